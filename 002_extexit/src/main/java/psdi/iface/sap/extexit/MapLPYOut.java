/*
 * Maps an outbound labor transaction from the integration structure into an SAP message. convert
 * wraps params in a StructureData and returns Values holding a ControlArea and a DataArea. The
 * DataArea holds a single Header carrying the SAP fields. buildDataArea and buildHdr only read the
 * structure. The GL account parts and the work order number are resolved through micutil for the
 * route's sender system.
 */
package psdi.iface.sap.extexit;

import com.wm.app.b2b.client.ServiceException;
import com.wm.util.Values;

import java.rmi.RemoteException;

import psdi.iface.mic.StructureData;
import psdi.iface.util.IfaceLog;
import psdi.mbo.MboRemote;
import psdi.security.UserInfo;
import psdi.util.MXException;

public class MapLPYOut extends SAPData
{

    public MapLPYOut()
    {
    }

    public Values convert(Values params, UserInfo userInfo, String querySenderSystem, MboRemote iface, String routeSenderSystem)
        throws ServiceException, MXException, RemoteException
    {
        IfaceLog.enterProc(this,"convert");
        super.convert(params, userInfo, querySenderSystem, iface);
        Values output = new Values();
        // One StructureData feeds both the control area and the data area.
        StructureData structure = new StructureData(params, true);
        output.put("ControlArea", buildControlArea(structure, routeSenderSystem));
        output.put("DataArea", buildDataArea(structure, routeSenderSystem));
        IfaceLog.returnProc(this,"convert");
        return output;
    }

    private Values buildDataArea(StructureData structure, String routeSenderSystem)
        throws ServiceException, MXException, RemoteException
    {
        IfaceLog.enterProc(this,"buildDataArea");
        Values dataArea = new Values();
        dataArea.put("Header", buildHdr(structure, routeSenderSystem));
        IfaceLog.returnProc(this,"buildDataArea");
        return dataArea;
    }

    private Values buildHdr(StructureData structure, String routeSenderSystem)
        throws ServiceException, MXException, RemoteException
    {
        IfaceLog.enterProc(this,"buildHdr");
        Values hdr = new Values();
        hdr.put("MIDENT", structure.getCurrentData("UTRANSTYPE"));
        // The company code comes from the inherited companyCode field, not from the structure.
        hdr.put("MBUKRS", super.companyCode);
        hdr.put("MBLDAT", M2SConvExit.getSAPDate(structure.getCurrentData("TRANSDATE"), "yyyyMMdd"));
        hdr.put("MBUDAT", M2SConvExit.getSAPDate(structure.getCurrentData("ENTERDATE"), "yyyyMMdd"));
        // MSKOST and MLSTAR are two parts of the same GL credit account, chosen by the
        // SAPGLCOSTOBJ and SAPGLORDERTYPE keys.
        hdr.put("MSKOST", M2SConvExit.getGLComp(structure.getCurrentData("GLCREDITACCT"), "SAPGLCOSTOBJ", micutil, routeSenderSystem));
        hdr.put("MLSTAR", M2SConvExit.getGLComp(structure.getCurrentData("GLCREDITACCT"), "SAPGLORDERTYPE", micutil, routeSenderSystem));
        // The pattern has a separate part for negative values after the semicolon.
        hdr.put("MLVBSU", M2SConvExit.formatToSAP(structure.getCurrentData("REGULARHRS"), "#.###;#.###-"));
        // The SAP order is derived from REFWO, with the GL debit account also passed to
        // getWonumOut.
        hdr.put("MEAUFN", M2SConvExit.getWonumOut(structure.getCurrentData("REFWO"), structure.getCurrentData("GLDEBITACCT"), micutil, routeSenderSystem));
        IfaceLog.returnProc(this,"buildHdr");
        return hdr;
    }
}
