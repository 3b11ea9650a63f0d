// Stand-in for the integration server's com.wm.data.IDataCursor. A new cursor stands before the
// first entry; a move that finds nothing leaves it there, where getKey and getValue give null
// and insertAfter inserts at the start.
package com.wm.data;

public class IDataCursor {

    private final IData data;
    private int position = -1;

    IDataCursor(IData data) {
        this.data = data;
    }

    private boolean moveTo(int index) {
        position = index >= 0 && index < data.entries.size() ? index : -1;
        return position >= 0;
    }

    public boolean first() {
        return moveTo(0);
    }

    public boolean first(String key) {
        for (int i = 0; i < data.entries.size(); i++) {
            if (data.entries.get(i)[0].equals(key)) {
                return moveTo(i);
            }
        }
        return moveTo(-1);
    }

    public boolean last() {
        return moveTo(data.entries.size() - 1);
    }

    public boolean next() {
        return moveTo(position + 1);
    }

    public boolean hasMoreData() {
        return position + 1 < data.entries.size();
    }

    public void insertAfter(String key, Object value) {
        data.entries.add(++position, new Object[] {key, value});
    }

    /** Removes the entry under the cursor; the cursor then stands before the entry that followed. */
    public boolean delete() {
        if (position < 0) {
            return false;
        }
        data.entries.remove(position--);
        return true;
    }

    public String getKey() {
        return position < 0 ? null : (String) data.entries.get(position)[0];
    }

    public Object getValue() {
        return position < 0 ? null : data.entries.get(position)[1];
    }

    public void destroy() {
    }
}
