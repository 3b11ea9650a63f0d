// Stand-in for the asset-management server psdi.server.MXServer: its tables live in an in-memory
// H2 database loaded from mxserver.sql, and it serves as its own data dictionary and translator.
package psdi.server;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;

public class MXServer {

    private static MXServer server;
    private final Connection connection;

    private MXServer() throws SQLException {
        connection = DriverManager.getConnection(
                "jdbc:h2:mem:mxserver;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE;INIT=RUNSCRIPT FROM 'classpath:mxserver.sql'");
    }

    public static synchronized MXServer getMXServer() {
        if (server == null) {
            try {
                server = new MXServer();
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    public MboSetRemote getMboSet(String table, UserInfo userInfo) {
        return new MboSetRemote(connection, table);
    }

    public MXServer getMaximoDD() {
        return this;
    }

    public MXServer getTranslator() {
        return this;
    }

    /** The default external value of an internal value in a synonym domain, null when none. */
    public String toExternalDefaultValue(String domain, String internal) {
        try (PreparedStatement statement = connection.prepareStatement(
                "select VALUE from SYNONYMDOMAIN where DOMAINID = ? and MAXVALUE = ? and DEFAULTS = 1")) {
            statement.setString(1, domain);
            statement.setString(2, internal);
            try (ResultSet result = statement.executeQuery()) {
                return result.next() ? result.getString(1) : null;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
