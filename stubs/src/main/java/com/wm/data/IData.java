// Stand-in for the integration server's com.wm.data.IData: a pipeline document, an ordered list of
// named values in which a name may repeat.
package com.wm.data;

import java.util.ArrayList;
import java.util.List;

public class IData {

    final List<Object[]> entries = new ArrayList<>();

    public IDataCursor getCursor() {
        return new IDataCursor(this);
    }
}
