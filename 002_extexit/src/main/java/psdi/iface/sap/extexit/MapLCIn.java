/*
 * Maps one inbound message, whose DataArea must contain a Header, onto the inherited structure as
 * a labor record. convert checks both levels and stores them in fields, then runs
 * createControlArea and createHeaderData in that order. createHeaderData reads the stored header
 * and also the inbound message's ControlArea. Codes and names are built by joining header fields,
 * and the remaining columns get fixed defaults.
 */
package psdi.iface.sap.extexit;

import com.wm.app.b2b.client.ServiceException;
import com.wm.util.Values;

import java.rmi.RemoteException;

import psdi.iface.util.IfaceLog;
import psdi.security.UserInfo;
import psdi.util.MXException;

public class MapLCIn extends SAPData {
    public MapLCIn() {
    }

    private Values dataArea = null;
    private Values header = null;

    public Values convert(Values inbound, Values control, UserInfo userInfo, String serverSystemCode) throws ServiceException, MXException, RemoteException {
        IfaceLog.enterProc(this,"convert");
        // Do the common stuff
        super.convert(inbound, control, userInfo);

        dataArea = inbound.getValues("DataArea");
        if (dataArea == null) {
            throw new ServiceException("No Data Area found");
        }
        header = dataArea.getValues("Header");

        //validating Header from Service
        if (header == null) {
            throw new ServiceException("No Labor Code Header found");
        }

        createControlArea(control, inbound,serverSystemCode);
        createHeaderData(control, inbound,serverSystemCode);
		IfaceLog.returnProc(this,"convert");
        return getData().getStructure();
    }

    public void createHeaderData(Values control, Values inbound,String serverSystemCode) throws ServiceException, MXException, RemoteException {
		IfaceLog.enterProc(this,"createHeaderData");
        // Do the common stuff
        super.createHeaderData(control, inbound,serverSystemCode);

        struc.setCurrentData("UTRANSTYPE", header.getString("IDENT"));
        // LABORCODE joins the cost center and the activity type with a hyphen, so KOSTL "100" and
        // LSTAR "A1" give "100-A1".
        struc.setCurrentData("LABORCODE", header.getString("KOSTL") + "-" + header.getString("LSTAR"));
        struc.setCurrentData("QUANTITY", "1");
        //BET01  Hourly rate
        //KOSTL  Cost Center
        //LSTAR  Activity type
        //VORNA  Employee first name
        //NACHN  Employee surname
        
        // Without a first name, NAME is the surname alone.
        struc.setCurrentData("NAME", (header.getString("VORNA") == null ? "" : header.getString("VORNA").trim() + " ") + header.getString("NACHN"));
        // A null or blank BET01 yields PAYRATE "0"; otherwise the value is sent as received,
        // without trimming.
        if (( header.getString("BET01") != null ) && (!header.getString("BET01").trim().equals("") ))
			struc.setCurrentData("PAYRATE", header.getString("BET01"));
		else
			struc.setCurrentData("PAYRATE", "0");
        struc.setCurrentData("OTSCALE", "1.5");
        struc.setCurrentData("REPORTEDHRS", "0");
        struc.setCurrentData("YTDOTHERS", "0");
        struc.setCurrentData("YTDHRSREFUSED", "0");
        struc.setCurrentData("ISCRAFT", sYes);
        struc.setCurrentData("OUTSIDE", sNo);
        struc.setCurrentData("AVAILFACTOR", "1");
        struc.setCurrentData("DISABLED", sNo);
        // Both system ids come from SENDER in the inbound ControlArea, not from serverSystemCode.
        struc.setCurrentData("SOURCESYSID", inbound.getValues("ControlArea").getString("SENDER"));
        struc.setCurrentData("OWNERSYSID",  inbound.getValues("ControlArea").getString("SENDER"));
        struc.setCurrentData("ACCEPTINGWFMAIL", sNo);
        // CONTROLACC puts the activity type first, then "|K", then the cost center, so the same
        // "100" and "A1" give "A1|K100".
        struc.setCurrentData("CONTROLACC", header.getString("LSTAR") + "|K" + header.getString("KOSTL"));
        IfaceLog.returnProc(this,"createHeaderData");
    }
}
