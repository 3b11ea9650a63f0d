// Stand-in for the asset-management server's psdi.iface.mic.StructureData: a record as Values,
// child records as arrays of Values under their level name, and a current record that the
// get and set calls work on.
package psdi.iface.mic;

import com.wm.util.Values;

public class StructureData {

    private final Values structure;
    private Values current;

    public StructureData() {
        this(new Values(), true);
    }

    public StructureData(Values structure, boolean atHeader) {
        this.structure = structure;
        this.current = structure;
    }

    public Values getStructure() {
        return structure;
    }

    public Values getCurrentData() {
        return current;
    }

    public String getCurrentData(String field) {
        return current.getString(field);
    }

    public double getCurrentDataAsDouble(String field) {
        return Double.parseDouble(getCurrentData(field));
    }

    public boolean isCurrentDataNull(String field) {
        String value = getCurrentData(field);
        return value == null || value.trim().isEmpty();
    }

    public void setCurrentData(String field, Object value) {
        current.put(field, value);
    }

    public void setMicData(Values record) {
        current = record;
    }

    public Values[] getLevelData(String level) {
        return structure.getValuesArray(level);
    }

    public Values[] getLevelData(String level, int index, String child) {
        return getLevelData(level)[index].getValuesArray(child);
    }
}
