// Stand-in for the asset-management server's psdi.mbo.MboRemote: one row of a table.
package psdi.mbo;

import java.util.Map;

public class MboRemote {

    private final Map<String, String> row;

    public MboRemote(Map<String, String> row) {
        this.row = row;
    }

    public String getString(String attribute) {
        return row.get(attribute.toUpperCase());
    }
}
