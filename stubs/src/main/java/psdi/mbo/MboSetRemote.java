// Stand-in for the asset-management server's psdi.mbo.MboSetRemote: the rows of one table that
// match a where clause, read from the stand-in database when the set is first walked.
package psdi.mbo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MboSetRemote {

    private final Connection connection;
    private final String table;
    private String where = "1 = 1";
    private Iterator<MboRemote> rows;

    public MboSetRemote(Connection connection, String table) {
        this.connection = connection;
        this.table = table;
    }

    public void setWhere(String where) {
        this.where = where;
        rows = null;
    }

    public MboRemote moveNext() {
        if (rows == null) {
            rows = select().iterator();
        }
        return rows.hasNext() ? rows.next() : null;
    }

    public void close() {
        rows = null;
    }

    private List<MboRemote> select() {
        List<MboRemote> list = new ArrayList<>();
        try (Statement statement = connection.createStatement();
             ResultSet result = statement.executeQuery("select * from " + table + " where " + where)) {
            while (result.next()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) {
                    row.put(result.getMetaData().getColumnName(i).toUpperCase(), result.getString(i));
                }
                list.add(new MboRemote(row));
            }
        } catch (SQLException e) {
            // This stub turns any SQLException into an IllegalStateException. The real
            // MboSetRemote methods declare MXException and RemoteException instead.
            throw new IllegalStateException(e);
        }
        return list;
    }
}
