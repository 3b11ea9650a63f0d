/*
 * Maps one inbound SAP labor transaction message into the integration structure. convert validates
 * the DataArea and Header and builds the control area. It then calls setSiteId before
 * createHeaderData. setSiteId resolves the work order from RAUFNR, picks the site from
 * IFACE_CONTROL prefix rows, sets that site on the user and rebuilds micutil. createHeaderData
 * then writes that site into SITEID and resolves REFWO with the rebuilt micutil. A message whose
 * work order resolves to null or an empty string stops with an IfaceException before any header
 * data is written.
 */
package psdi.iface.sap.extexit;

import com.wm.app.b2b.client.ServiceException;
import com.wm.util.Values;

import java.rmi.RemoteException;

import psdi.iface.mic.MicSetUtil;
import psdi.iface.util.IfaceException;
import psdi.iface.util.IfaceLog;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;

public class MapLPYIn extends SAPData
{
    private Values dataArea;
    private Values header;
    /**
     * Filled by setSiteId; it keeps its earlier value, null on a new instance, when no prefix row
     * matches.
     */
    private String siteid;

    public MapLPYIn()
    {
    }

    public Values convert(Values inbound, Values control, UserInfo userInfo, String serverSystemCode)
        throws ServiceException, MXException, RemoteException
    {
        IfaceLog.enterProc(this,"convert");
        super.convert(inbound, control, userInfo);
        dataArea = inbound.getValues("DataArea");
        if(dataArea == null)
            throw new ServiceException("No Data Area found");
        header = dataArea.getValues("Header");
        if(header == null)
            throw new ServiceException("No Labor Transaction Code Header found");
        createControlArea(control, inbound, serverSystemCode);
        // Must come before createHeaderData, which writes siteid into SITEID and uses the micutil
        // that this call may replace.
        setSiteId(userInfo, serverSystemCode);
        createHeaderData(control, inbound, serverSystemCode);
        IfaceLog.returnProc(this,"convert");
        return getData().getStructure();
    }

    public void createHeaderData(Values control, Values inbound, String serverSystemCode)
        throws ServiceException, MXException, RemoteException
    {
        IfaceLog.enterProc(this,"createHeaderData");
        super.createHeaderData(control, inbound, serverSystemCode);
        struc.setCurrentData("UTRANSTYPE", header.getString("IDENT"));
        // TRANSDATE, STARTDATE and FINISHDATE all come from the same WORKDATE, so start and finish
        // share a date and only the times differ.
        struc.setCurrentData("TRANSDATE", S2MConvExit.getMAXDate(header.getString("WORKDATE")));
        struc.setCurrentData("LABORCODE", header.getString("PERNR"));
        // SKOSTL and LSTAR are joined with a hyphen; for example, "4711" and "1000" give
        // "4711-1000".
        struc.setCurrentData("CRAFT", header.getString("SKOSTL") + "-" + header.getString("LSTAR"));
        struc.setCurrentData("REGULARHRS", header.getString("CHOURS_NOR"));
        struc.setCurrentData("OTHRS", header.getString("CHOURS_OVT"));
        struc.setCurrentData("ENTERBY", header.getString("ERNAM"));
        struc.setCurrentData("ENTERDATE", S2MConvExit.getMAXDate(header.getString("ERSDA")));
        struc.setCurrentData("STARTDATE", S2MConvExit.getMAXDate(header.getString("WORKDATE")));
        struc.setCurrentData("STARTTIME", header.getString("BEGUZ"));
        struc.setCurrentData("FINISHDATE", S2MConvExit.getMAXDate(header.getString("WORKDATE")));
        struc.setCurrentData("FINISHTIME", header.getString("ENDUZ"));
        struc.setCurrentData("TRANSTYPE", header.getString("TRANSTYPE"));
        struc.setCurrentData("ROLLUP", SAPData.sNo);
        struc.setCurrentData("GENAPPRSERVRECEIPT", SAPData.sYes);
        struc.setCurrentData("SOURCESYSID", inbound.getValues("ControlArea").getString("SENDER"));
        struc.setCurrentData("OWNERSYSID", inbound.getValues("ControlArea").getString("SENDER"));
        struc.setCurrentData("EXTERNALREFID", header.getString("COUNTER"));
        struc.setCurrentData("SITEID", siteid);
        // Resolved again here, this time with the micutil rebuilt for the chosen site.
        struc.setCurrentData("REFWO", S2MConvExit.getWonumIn(header.getString("RAUFNR"), micutil, serverSystemCode));
        struc.setCurrentData("ENTEREDASTASK", SAPData.sNo);
        IfaceLog.returnProc(this,"createHeaderData");
    }

    public void setSiteId(UserInfo userInfo, String serverSystemCode)
        throws ServiceException, MXException, RemoteException
    {
        IfaceLog.enterProc(this,"setSiteId");
        // This lookup uses the micutil from before any site is chosen.
        String wonum = S2MConvExit.getWonumIn(header.getString("RAUFNR"), micutil, serverSystemCode);
        if(wonum == null || wonum.equals(""))
        {
            System.out.println("\t->Error: No Workorder number.");
            IfaceLog.writeLog(this,"Error: No Workorder number.");
            // Thrown before any query runs, so no site is set for a null or empty work order.
            throw new IfaceException("iface", "SKIP_TRANSACTION");
        }
        // Selects the SAPSITEPREF rows for this server system that have a site, with the values
        // bound through setObject.
        SqlFormat sqlformat = new SqlFormat(getUserInfo(), "list_name = :1 and control_name = :2 and siteid is not null");
        sqlformat.setObject(1, "IFACE_CONTROL", "LIST_NAME", serverSystemCode);
        sqlformat.setObject(2, "IFACE_CONTROL", "CONTROL_NAME", "SAPSITEPREF");
        MboSetRemote mboset = MXServer.getMXServer().getMboSet("IFACE_CONTROL", getUserInfo());
        mboset.setWhere(sqlformat.format());
        // The site whose prefix starts the work order number is taken
        for(MboRemote mboremote = mboset.moveNext(); mboremote != null; mboremote = mboset.moveNext())
            if(wonum.startsWith(mboremote.getString("VALUE")))
            {
                // For example, wonum "AB1001" matches a row whose VALUE is "AB". The first
                // matching row in the set's order wins, and the break stops the search.
                siteid = mboremote.getString("SITEID");
                userInfo.setSite(siteid);
                // micutil is rebuilt after the site change, so later lookups use a MicSetUtil made
                // from the current user info.
                micutil = new MicSetUtil(getUserInfo());
                break;
            }

        // Reached whether or not a row matched.
        mboset.close();
        IfaceLog.returnProc(this,"setSiteId");
    }
}
