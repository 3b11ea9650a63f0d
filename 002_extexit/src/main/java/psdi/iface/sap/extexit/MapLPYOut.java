package psdi.iface.sap.extexit;

import com.wm.app.b2b.client.ServiceException;
import com.wm.util.Values;

import java.rmi.RemoteException;

import psdi.iface.mic.StructureData;
import psdi.iface.util.IfaceLog;
import psdi.mbo.MboRemote;
import psdi.security.UserInfo;
import psdi.util.MXException;

/**
 * Builds the outbound SAP labor message: a ControlArea plus a DataArea holding one Header.
 */
public class MapLPYOut extends SAPData
{

    public MapLPYOut()
    {
    }

    public Values convert(Values values, UserInfo userinfo, String s, MboRemote mboremote, String s1)
        throws ServiceException, MXException, RemoteException
    {
        IfaceLog.enterProc(this,"convert");
        super.convert(values, userinfo, s, mboremote);
        Values values1 = new Values();
        StructureData structuredata = new StructureData(values, true);
        values1.put("ControlArea", buildControlArea(structuredata, s1));
        values1.put("DataArea", buildDataArea(structuredata, s1));
        IfaceLog.returnProc(this,"convert");
        return values1;
    }

    private Values buildDataArea(StructureData structuredata, String s)
        throws ServiceException, MXException, RemoteException
    {
        IfaceLog.enterProc(this,"buildDataArea");
        Values values = new Values();
        values.put("Header", buildHdr(structuredata, s));
        IfaceLog.returnProc(this,"buildDataArea");
        return values;
    }

    private Values buildHdr(StructureData structuredata, String s)
        throws ServiceException, MXException, RemoteException
    {
        IfaceLog.enterProc(this,"buildHdr");
        Values values = new Values();
        values.put("MIDENT", structuredata.getCurrentData("UTRANSTYPE"));
        values.put("MBUKRS", super.companyCode);
        // Dates are sent as yyyyMMdd, for example 2024-03-05 becomes 20240305.
        values.put("MBLDAT", M2SConvExit.getSAPDate(structuredata.getCurrentData("TRANSDATE"), "yyyyMMdd"));
        values.put("MBUDAT", M2SConvExit.getSAPDate(structuredata.getCurrentData("ENTERDATE"), "yyyyMMdd"));
        // Cost object and order type are two components of the same GL credit account.
        values.put("MSKOST", M2SConvExit.getGLComp(structuredata.getCurrentData("GLCREDITACCT"), "SAPGLCOSTOBJ", micutil, s));
        values.put("MLSTAR", M2SConvExit.getGLComp(structuredata.getCurrentData("GLCREDITACCT"), "SAPGLORDERTYPE", micutil, s));
        // In this pattern the negative subpattern puts the minus sign after the number, for
        // example -2.5 gives 2.5-.
        values.put("MLVBSU", M2SConvExit.formatToSAP(structuredata.getCurrentData("REGULARHRS"), "#.###;#.###-"));
        // The order number is derived from REFWO, with GLDEBITACCT as a second input.
        values.put("MEAUFN", M2SConvExit.getWonumOut(structuredata.getCurrentData("REFWO"), structuredata.getCurrentData("GLDEBITACCT"), micutil, s));
        IfaceLog.returnProc(this,"buildHdr");
        return values;
    }
}
