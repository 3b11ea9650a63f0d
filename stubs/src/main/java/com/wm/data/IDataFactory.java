// Stand-in for the integration server's com.wm.data.IDataFactory.
package com.wm.data;

public class IDataFactory {

    public static IData create() {
        return new IData();
    }
}
