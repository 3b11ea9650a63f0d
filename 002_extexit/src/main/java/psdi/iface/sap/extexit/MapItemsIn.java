/*
 * Maps one inbound message, whose DataArea must contain a Header, onto the inherited structure as
 * an item record. convert checks both levels and stores them in fields, then runs
 * createControlArea and createHeaderData in that order, because createHeaderData reads the stored
 * header. Only four header fields are mapped; the rest are fixed defaults.
 */
package psdi.iface.sap.extexit;

import com.wm.app.b2b.client.ServiceException;
import com.wm.util.Values;

import java.rmi.RemoteException;

import psdi.iface.util.IfaceLog;
import psdi.security.UserInfo;
import psdi.util.MXException;

public class MapItemsIn extends SAPData {
    public MapItemsIn() {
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
            throw new ServiceException("No ITEM Header found");
        }

        createControlArea(control, inbound,serverSystemCode);
        createHeaderData(control, inbound,serverSystemCode);
		IfaceLog.returnProc(this,"convert");
        return getData().getStructure();
    }

    public void createHeaderData(Values control, Values inbound,String serverSystemCode) throws ServiceException, MXException, RemoteException {
        // Do the common stuff
        super.createHeaderData(control, inbound,serverSystemCode);

        struc.setCurrentData("UTRANSTYPE", header.getString("IDENT"));
        // Leading zeros are stripped from MATNR through S2MConvExit before it becomes ITEMNUM.
        struc.setCurrentData("ITEMNUM", S2MConvExit.removeLeadingZero(header.getString("MATNR")));
        struc.setCurrentData("DESCRIPTION", header.getString("MAKTX"));
        struc.setCurrentData("USERDATA1", header.getString("SPRAS"));
        
        
        // The lot type is set to NOLOT and each flag to the inherited sNo value, regardless of the
        // message.
        struc.setCurrentData("LOTTYPE", "NOLOT");
        struc.setCurrentData("OUTSIDE", sNo);
        struc.setCurrentData("ROTATING", sNo);
        struc.setCurrentData("CAPITALIZED", sNo);
        
        struc.setCurrentData("SPAREPARTAUTOADD", sNo);
        struc.setCurrentData("INSPECTIONREQUIRED", sNo);
    }

}
