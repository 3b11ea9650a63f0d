/*
 * Converts one outbound inventory-use structure into a Values message with a ControlArea and a
 * DataArea holding one Header. convert runs the inherited setup, wraps the parameters in a
 * StructureData and builds both areas from it. buildHdr chooses the movement type from whether
 * REFWO is set and from the sign of QUANTITY. It takes the cost object from the debit GL account
 * through M2SConvExit.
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

public class MapISUOut extends SAPData {
    public MapISUOut() {
    }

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
        Values dataArea = new Values();

        // Build the Header
        Values hdr = buildHdr(structure, routeSenderSystem);
        dataArea.put("Header", hdr);

        return dataArea;
    }

    private Values buildHdr(StructureData structure, String routeSenderSystem) throws ServiceException, MXException, RemoteException {
        IfaceLog.enterProc(this, "buildHdr");
        Values hdr = new Values();
        // QUANTITY is read as a double only to test its sign; MERFMG still sends the original
        // text.
        double convfactor = structure.getCurrentDataAsDouble("QUANTITY");		

        
        // Assign the values from the core structure to the header
        hdr.put("MIDENT", structure.getCurrentData("UTRANSTYPE"));
        hdr.put("MBLDAT", M2SConvExit.getSAPDate(structure.getCurrentData("TRANSDATE"), "yyyyMMdd"));
        // MBLDAT comes from TRANSDATE and MBUDAT from ACTUALDATE, both formatted as yyyyMMdd.
        hdr.put("MBUDAT", M2SConvExit.getSAPDate(structure.getCurrentData("ACTUALDATE"), "yyyyMMdd"));
        hdr.put("MWERKS", plant);
        hdr.put("MLGORT", structure.getCurrentData("STORELOC"));
		// Movement type depends on the work order reference and the sign of the quantity
		if (structure.isCurrentDataNull("REFWO")){
			if (convfactor < 0)
				hdr.put("MBWART", "202");
			if (convfactor > 0)
				hdr.put("MBWART", "201");
		}
		else {
		// Work order issue
			if (convfactor < 0)
				hdr.put("MBWART", "262");
			if (convfactor > 0)
				hdr.put("MBWART", "261");
		}

		// Only the cost-object component of the debit account is sent; no credit account is read.
		hdr.put("MKOSTL", M2SConvExit.getGLComp(structure.getCurrentData("GLDEBITACCT"),"SAPGLCOSTOBJ", super.micutil, routeSenderSystem));
		
		hdr.put("MMATNR", structure.getCurrentData("ITEMNUM"));
		hdr.put("MERFMG", structure.getCurrentData("QUANTITY"));

        IfaceLog.returnProc(this, "buildHdr");
        return hdr;
    }


}
