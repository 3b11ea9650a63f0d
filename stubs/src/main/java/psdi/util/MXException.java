// Stand-in for the asset-management server's psdi.util.MXException: an error named by a message
// group and key.
package psdi.util;

public class MXException extends Exception {

    public MXException(String group, String key) {
        super(group + "#" + key);
    }
}
