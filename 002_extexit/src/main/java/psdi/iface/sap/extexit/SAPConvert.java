package psdi.iface.sap.extexit;

import java.rmi.RemoteException;

import psdi.iface.mic.MicSetUtil;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Reads the interface controls of a system.
 */
public class SAPConvert
{
    /**
     * The VALUE of the control in the list of the system: the row of the user's site, else the
     * row without a site, else null.
     */
    public static String getSAPControl(String control, MicSetUtil micutil, String systemCode)
        throws MXException, RemoteException
    {
        SqlFormat sqlformat = new SqlFormat(micutil.getUserInfo(), "list_name = :1 and control_name = :2");
        sqlformat.setObject(1, "IFACE_CONTROL", "LIST_NAME", systemCode);
        sqlformat.setObject(2, "IFACE_CONTROL", "CONTROL_NAME", control);
        MboSetRemote mboset = MXServer.getMXServer().getMboSet("IFACE_CONTROL", micutil.getUserInfo());
        mboset.setWhere(sqlformat.format());
        String site = micutil.getUserInfo().getSite();
        String value = null;
        for(MboRemote mboremote = mboset.moveNext(); mboremote != null; mboremote = mboset.moveNext())
        {
            if(site != null && site.equals(mboremote.getString("SITEID")))
            {
                value = mboremote.getString("VALUE");
                break;
            }
            if(mboremote.getString("SITEID") == null)
                value = mboremote.getString("VALUE");
        }
        mboset.close();
        return value;
    }
}
