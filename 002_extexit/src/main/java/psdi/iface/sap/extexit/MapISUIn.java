/*
 * Maps one inbound message, whose DataArea must contain a Header, onto the inherited structure as
 * an inventory-use record. convert checks both levels and stores them in fields, then calls
 * createControlArea and createHeaderData in that order. createHeaderData reads the stored header,
 * so it depends on convert having run first. Each header field is either copied or converted
 * through S2MConvExit into a named column, and the result comes from getData().getStructure().
 */
package psdi.iface.sap.extexit;

import com.wm.app.b2b.client.ServiceException;
import com.wm.util.Values;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.iface.util.IfaceLog;
import psdi.security.UserInfo;
import psdi.util.MXException;

public class MapISUIn extends SAPData {
    public MapISUIn() {
    }

    /**
     * Set by convert and read by createHeaderData; they hold the last message this instance
     * converted.
     */
    private Values dataArea = null;
    private Values header = null;

    public Values convert(Values inbound, Values control, UserInfo userInfo, String serverSystemCode) throws ServiceException, MXException, RemoteException {
        IfaceLog.enterProc(this,"convert");
        // Do the common stuff
        super.convert(inbound, control, userInfo);
        dataArea = inbound.getValues("DataArea");

        // A missing DataArea or Header throws a ServiceException before createControlArea or
        // createHeaderData run.
        if (dataArea == null) {
            throw new ServiceException("No Data Area found");
        }

        header = dataArea.getValues("Header");

        //validating Header from Service
        if (header == null) {
            throw new ServiceException("No ITEM Header found");
        }
        createControlArea(control, inbound,serverSystemCode);
        createHeaderData(control, inbound,serverSystemCode);

        return getData().getStructure();
    }

    public void createHeaderData(Values control, Values inbound,String serverSystemCode) throws ServiceException, MXException, RemoteException {
        IfaceLog.enterProc(this,"createHeaderData");

        // Do the common stuff
        super.createHeaderData(control);

        struc.setCurrentData("UTRANSTYPE", header.getString("IDENT"));
        // The external reference joins MBLNR, MJAHR and ZEILE with hyphens, so "A1", "B2" and "3"
        // give "A1-B2-3".
        struc.setCurrentData("EXTERNALREFID", header.getString("MBLNR") + "-" + header.getString("MJAHR") + "-" + header.getString("ZEILE"));
        struc.setCurrentData("TRANSDATE", S2MConvExit.getMAXDate(header.getString("BUDAT")));
        struc.setCurrentData("USERDATA1", header.getString("BWART")); // movement type

        struc.setCurrentData("ITEMNUM", S2MConvExit.removeLeadingZero(header.getString("MATNR")));

        struc.setCurrentData("STORELOC", header.getString("LGORT"));

        struc.setCurrentData("QUANTITY", header.getString("MENGE"));
        struc.setCurrentData("RECEIVEDUNIT", header.getString("ERFME"));
        struc.setCurrentData("LINECOST", header.getString("DMBTR"));
        // UNITCOST and ACTUALCOST get the result of the same call on DMBTR and ERFMG, so the two
        // always match.
        struc.setCurrentData("UNITCOST", S2MConvExit.calcConversionFactorRate(header.getString("DMBTR"),header.getString("ERFMG"))); 
        struc.setCurrentData("ACTUALCOST", S2MConvExit.calcConversionFactorRate(header.getString("DMBTR"),header.getString("ERFMG"))); 
        struc.setCurrentData("ISSUETO", header.getString("WEMPF"));
        struc.setCurrentData("REQUESTNUM", header.getString("SGTXT"));
        struc.setCurrentData("ACTUALDATE", S2MConvExit.getMAXDate(header.getString("BLDAT")));
        struc.setCurrentData("REFWO", S2MConvExit.getWonumIn(header.getString("AUFNR"), micutil, serverSystemCode));

        struc.setCurrentData("CHANGEBY", header.getString("SENDER"));
        struc.setCurrentData("ENTERBY", header.getString("SENDER"));

        // Last step, Set values to satellite system
        struc.setCurrentData("CONVERSION", "1");
        // All three system ids are set to serverSystemCode. APISEQ is the current time in
        // milliseconds as text, and IMPORTTIMESTAMP comes from a second Date, so the two values
        // may differ slightly.
        struc.setCurrentData("SOURCESYSID", serverSystemCode);
        struc.setCurrentData("OWNERSYSID", serverSystemCode);
        struc.setCurrentData("SENDERSYSID", serverSystemCode);
        struc.setCurrentData("APISEQ", Long.toString(new Date().getTime()));
        struc.setCurrentData("IMPORTTIMESTAMP", new Date());
        IfaceLog.returnProc(this,"createHeaderData");
    }

}
