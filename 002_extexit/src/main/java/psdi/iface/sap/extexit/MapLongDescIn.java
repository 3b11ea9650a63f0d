/*
 * Maps an inbound SAP item long-text message into the integration structure. convert checks for
 * the DataArea and Header, keeps them in fields and builds the control area. createHeaderData then
 * writes the item number, the SPRAS value as USERDATA1, and one long description made from ten
 * text lines.
 */
package psdi.iface.sap.extexit;

import com.wm.app.b2b.client.ServiceException;
import com.wm.util.Values;

import java.rmi.RemoteException;

import psdi.iface.util.IfaceLog;
import psdi.security.UserInfo;
import psdi.util.MXException;

public class MapLongDescIn extends SAPData
{
    /**
     * Set by convert and read by createHeaderData.
     */
    private Values dataArea;
    private Values header;

    public MapLongDescIn()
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
            throw new ServiceException("No ITEM Header found");
        createControlArea(control, inbound, serverSystemCode);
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
        struc.setCurrentData("ITEMNUM", S2MConvExit.removeLeadingZero(header.getString("MATNR")));
        struc.setCurrentData("USERDATA1", header.getString("SPRAS"));
        // TDLINE0 to TDLINE9 are joined in order with one space between each and none after the
        // last. For example, "A", "B" and eight empty lines give "A B" followed by eight spaces.
        // All ten fields must be present, because concat on a null value throws.
        struc.setCurrentData("LONGDESC", header.getString("TDLINE0").concat(" ") + header.getString("TDLINE1").concat(" ") + header.getString("TDLINE2").concat(" ") + header.getString("TDLINE3").concat(" ") + header.getString("TDLINE4").concat(" ") + header.getString("TDLINE5").concat(" ") + header.getString("TDLINE6").concat(" ") + header.getString("TDLINE7").concat(" ") + header.getString("TDLINE8").concat(" ") + header.getString("TDLINE9"));
        IfaceLog.returnProc(this,"createHeaderData");
    }
}
