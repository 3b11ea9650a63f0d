// Stand-in for the repository service mroRepository.receive:storeTransaction: keeps each
// transaction under its transname and writes STATUS (and errMsg) into the IData it received.
package services;

import com.wm.data.IData;
import com.wm.data.IDataCursor;

import java.util.HashMap;
import java.util.Map;

/**
 * Stored transactions live only in a static map for the life of the JVM. A missing or repeated
 * transname gives STATUS FAIL, and that transaction is not kept.
 */
public class Repository {

    public static final String NAME = "mroRepository.receive:storeTransaction";
    private static final Map<String, Object> transactions = new HashMap<>();

    public static synchronized IData storeTransaction(IData mrodata) {
        IDataCursor cursor = mrodata.getCursor();
        cursor.first("mrodata");
        IDataCursor trans = ((IData) cursor.getValue()).getCursor();
        trans.first("transname");
        String transname = (String) trans.getValue();
        trans.first("transdata");
        String error = transname == null ? "no transname"
                : transactions.containsKey(transname) ? "transaction " + transname + " is stored already" : null;
        if (error == null) {
            transactions.put(transname, trans.getValue());
        }
        cursor.last();
        cursor.insertAfter("STATUS", error == null ? "SUCCESS" : "FAIL");
        if (error != null) {
            cursor.insertAfter("errMsg", error);
        }
        return mrodata;
    }
}
