/*
 * Converts one outbound general-ledger transaction structure into a Values message with a
 * ControlArea and a DataArea holding one Header. convert runs the inherited setup, wraps the
 * parameters in a StructureData and builds both areas from that one structure. buildHdr splits the
 * debit and credit GL accounts into cost-object and order-type parts through M2SConvExit, and
 * picks the cost column by the inherited interfaceName.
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

public class MapGLOut extends SAPData {
    public MapGLOut() {
    }

    /**
     * routeSenderSystem is passed to the control area builder and to every GL component lookup in
     * buildHdr.
     */
    public Values convert(Values params, UserInfo userInfo, String querySenderSystem, MboRemote iface, String routeSenderSystem) throws ServiceException, MXException, RemoteException {
        IfaceLog.enterProc(this, "convert");
        super.convert(params, userInfo, querySenderSystem, iface);

        Values output = new Values();
        StructureData structure = new StructureData(params, true);

        // Create the control area as usual
        Values controlArea = buildControlArea(structure, routeSenderSystem);

        // Create the data area
        Values dataArea = buildDataArea(structure, routeSenderSystem);

        // Construct the final output
        output.put("ControlArea", controlArea);
        output.put("DataArea", dataArea);

        IfaceLog.returnProc(this, "convert");
        return output;
    }

    private Values buildDataArea(StructureData structure, String routeSenderSystem) throws ServiceException, MXException, RemoteException {
        IfaceLog.enterProc(this, "buildDataArea");
        Values dataArea = new Values();

        // Build the Header
        Values hdr = buildHdr(structure, routeSenderSystem);
        dataArea.put("Header", hdr);

        IfaceLog.returnProc(this, "BuildDataArea");
        return dataArea;
    }

    private Values buildHdr(StructureData structure, String routeSenderSystem) throws ServiceException, MXException, RemoteException {
        IfaceLog.enterProc(this, "buildHdr");
        Values hdr = new Values();

		// Cost object and order type components of the debit and credit GL accounts
		String debitCost;
		String debitType;
		String creditCost;
		String creditType;
		String totalCost;
		// Each account is looked up once per component name, so the debit account fills MKOSTL and
		// MNEWKO and the credit account fills MKOSTL1 and MNEWKO1.
		debitCost = M2SConvExit.getGLComp(structure.getCurrentData("GLDEBITACCT"),"SAPGLCOSTOBJ", super.micutil, routeSenderSystem);
		debitType = M2SConvExit.getGLComp(structure.getCurrentData("GLDEBITACCT"),"SAPGLORDERTYPE", super.micutil, routeSenderSystem);
		creditCost = M2SConvExit.getGLComp(structure.getCurrentData("GLCREDITACCT"),"SAPGLCOSTOBJ", super.micutil, routeSenderSystem);
		creditType = M2SConvExit.getGLComp(structure.getCurrentData("GLCREDITACCT"),"SAPGLORDERTYPE", super.micutil, routeSenderSystem);
		// Only the exact, case-sensitive names "SERVRECTRANS" and "MATRECTRANS" send LOADEDCOST;
		// any other interface name sends LINECOST.
		if ((interfaceName.equals("SERVRECTRANS")) || (interfaceName.equals("MATRECTRANS")) )
			totalCost = structure.getCurrentData("LOADEDCOST");
		else
			totalCost = structure.getCurrentData("LINECOST");

        // Assign the values from the core structure to the header
        hdr.put("MIDENT", structure.getCurrentData("UTRANSTYPE"));		
        hdr.put("MBUKRS", companyCode);
        // MBLDAT comes from TRANSDATE and MBUDAT from STATUSDATE, both reformatted with the
        // pattern yyyyMMdd.
        hdr.put("MBLDAT", M2SConvExit.getSAPDate(structure.getCurrentData("TRANSDATE"), "yyyyMMdd"));
        hdr.put("MBUDAT", M2SConvExit.getSAPDate(structure.getCurrentData("STATUSDATE"), "yyyyMMdd"));

        hdr.put("MWAERS", structure.getCurrentData("CURRENCYCODE"));
		hdr.put("MNEWKO", debitType); 
		// The same total goes into MWRBTR and MWRBTR1, so the debit and credit sides always carry
		// equal amounts.
		hdr.put("MWRBTR", totalCost);
		hdr.put("MKOSTL", debitCost);
		hdr.put("MLIFNR", structure.getCurrentData("VENDOR"));
		hdr.put("MWRBTR1", totalCost);
		hdr.put("MKOSTL1", creditCost); 
		hdr.put("MNEWKO1", creditType); 
		// MMWSKZ is a fixed literal, not read from the structure.
		hdr.put("MMWSKZ", "V0");


        IfaceLog.returnProc(this, "buildHdr");
        return hdr;
    }


}
