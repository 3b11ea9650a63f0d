// Stand-in for the asset-management server's psdi.mbo.SqlFormat: fills the :n markers of a where
// clause with the values set for them, as quoted SQL literals.
package psdi.mbo;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import psdi.security.UserInfo;

public class SqlFormat {

    private final String where;
    private final Map<Integer, String> values = new HashMap<>();

    public SqlFormat(UserInfo userInfo, String where) {
        this.where = where;
    }

    public void setObject(int position, String table, String column, String value) {
        values.put(position, value);
    }

    public String format() {
        StringBuilder sql = new StringBuilder();
        Matcher marker = Pattern.compile(":(\\d+)").matcher(where);
        while (marker.find()) {
            String value = values.get(Integer.valueOf(marker.group(1)));
            String literal = value == null ? "null" : "'" + value.replace("'", "''") + "'";
            marker.appendReplacement(sql, Matcher.quoteReplacement(literal));
        }
        return marker.appendTail(sql).toString();
    }
}
