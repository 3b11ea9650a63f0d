/*
 * Maps one inbound message, whose DataArea must contain a Header, onto the inherited structure as
 * an inventory record. convert checks both levels and keeps them in fields, then calls
 * createControlArea and createHeaderData in that order. createHeaderData reads the stored header,
 * so it needs convert to run first. Header fields are copied straight across or converted through
 * S2MConvExit, with the trimmed language key used for units of measure. Fixed defaults fill the
 * flags that the message does not carry.
 */
package psdi.iface.sap.extexit;

import com.wm.app.b2b.client.ServiceException;
import com.wm.util.Values;

import java.rmi.RemoteException;

import psdi.iface.mic.MicConstants;
import psdi.iface.util.IfaceLog;
import psdi.security.UserInfo;
import psdi.util.MXException;

public class MapInventoryIn extends SAPData {
    public MapInventoryIn() {
    }

    /**
     * Populated by convert and read by createHeaderData; they keep the last message this instance
     * converted.
     */
    private Values dataArea = null;
    private Values header = null;

    public Values convert(Values inbound, Values control, UserInfo userInfo, String serverSystemCode) throws ServiceException, MXException, RemoteException {
        IfaceLog.enterProc(this, "convert");
        // Do the common stuff
        super.convert(inbound, control, userInfo);

        dataArea = inbound.getValues("DataArea");
        if (dataArea == null) {
            throw new ServiceException("No Data Area found");
        }
        header = dataArea.getValues("Header");

        //validating Header from Service
        if (header == null) {
            throw new ServiceException("No inventory header found");
        }

        createControlArea(control, inbound, serverSystemCode);
        createHeaderData(control, inbound, serverSystemCode);

        IfaceLog.returnProc(this, "convert");
        return getData().getStructure();
    }

    public void createHeaderData(Values control, Values inbound, String serverSystemCode) throws ServiceException, MXException, RemoteException {

    	IfaceLog.enterProc(this, "createHeaderData");
 
        //Do the common stuff
        super.createHeaderData(control, inbound, serverSystemCode);
 
        // The language is trimmed before it is used in the unit conversions, while USERDATA1
        // stores SPRAS as received.
        String lang = header.getString("SPRAS").trim();
 
        struc.setCurrentData("UTRANSTYPE", header.getString("IDENT"));
        struc.setCurrentData("ITEMNUM", S2MConvExit.removeLeadingZero(header.getString("MATNR")));
        struc.setCurrentData("DESCRIPTION", header.getString("MAKTX"));
        struc.setCurrentData("CATEGORY", S2MConvExit.translateMaterialType(header.getString("MTART")));
        
        struc.setCurrentData("USERDATA1", header.getString("SPRAS"));
        
        struc.setCurrentData("ISSUEUNIT", S2MConvExit.convUomByLanguage(header.getString("MEINS"), lang));
        // The order unit is derived from BSTME, with the base unit MEINS and the language also
        // passed.
        struc.setCurrentData("ORDERUNIT", S2MConvExit.getUOM(header.getString("BSTME"), header.getString("MEINS"), lang));
        struc.setCurrentData("DELIVERYTIME", header.getString("PLIFZ"));
        struc.setCurrentData("MINLEVEL", header.getString("MINBE"));
        struc.setCurrentData("SSTOCK", header.getString("EISBE"));
        struc.setCurrentData("ORDERQTY", header.getString("BSTMI"));
        struc.setCurrentData("MAXLEVEL", header.getString("MABST"));
        struc.setCurrentData("LOCATION", header.getString("LGORT"));
        // PHYSCNT and CURBAL both take LABST after moveNegativeSign, so a new record starts with
        // its count equal to its balance.
        struc.setCurrentData("PHYSCNT", S2MConvExit.moveNegativeSign(header.getString("LABST")));
        struc.setCurrentData("CURBAL", S2MConvExit.moveNegativeSign(header.getString("LABST")));
        struc.setCurrentData("BINNUM", header.getString("LGPBE"));
        struc.setCurrentData("STDCOST", header.getString("STPRS"));
        struc.setCurrentData("AVGCOST", header.getString("VERPR"));
        struc.setCurrentData("LASTCOST", header.getString("STPRV"));
        // CONVERSION is computed from UMREZ1 and UMREN1, in that argument order.
        struc.setCurrentData("CONVERSION", S2MConvExit.calcConversionFactorRate(header.getString("UMREZ1"), header.getString("UMREN1")));
        struc.setCurrentData("IL10", header.getString("PSTAT"));
        // The remaining fields are fixed defaults whatever the header holds: CCF "0", the three
        // flags set to No, and lot type NOLOT.
        struc.setCurrentData("CCF", "0");
        struc.setCurrentData("ROTATING", MicConstants.sNo);
        struc.setCurrentData("CAPITALIZED", MicConstants.sNo);
        
        struc.setCurrentData("OUTSIDE", MicConstants.sNo);
        struc.setCurrentData("LOTTYPE", "NOLOT");
        
        IfaceLog.returnProc(this, "createHeaderData");
    }
}
