// Stand-in for the asset-management server's psdi.iface.util.IfaceException.
package psdi.iface.util;

import psdi.util.MXException;

public class IfaceException extends MXException {

    public IfaceException(String group, String key) {
        super(group, key);
    }
}
