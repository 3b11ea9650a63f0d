/*
 * Maps an inbound SAP invoice document into an invoice structure with one INVOICELINE per SAP line
 * and one INVOICECOST under each. convert validates the areas, builds the control and header data,
 * creates all the line rows, then loops over them. Each pass points struc at its line row before
 * createInvoiceLineData fills it. That method adds the cost row, moves struc onto it and calls
 * createInvoiceCostData. Every fill writes to the row struc currently points at, so the setMicData
 * calls decide where the data lands. The header's vendor and PO are taken from the first line
 * only.
 */
package psdi.iface.sap.extexit;

import com.wm.app.b2b.client.ServiceException;
import com.wm.util.Values;

import java.rmi.RemoteException;

import psdi.iface.mic.MicConstants;
import psdi.iface.util.IfaceException;
import psdi.iface.util.IfaceLog;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;

public class MapMMAPIn extends SAPData
{
    private Values dataArea;
    private Values header;
    /**
     * Set by convert before createHeaderData, which reads its first element, so at least one line
     * is needed.
     */
    private Values invoiceLines[];

    public MapMMAPIn()
    {
    }

    public Values convert(Values inbound, Values control, UserInfo userInfo, String serverSystemCode)
        throws ServiceException, MXException, RemoteException
    {
        IfaceLog.enterProc(this,"convert");
        super.convert(inbound, control, userInfo);
        dataArea = inbound.getValues("DataArea");
        if(dataArea == null)
            throw new IfaceException("ifacesap", "nodataarea");
        header = dataArea.getValues("Header");
        if(header == null)
            throw new IfaceException("ifacesap", "noheaderdata");
        invoiceLines = dataArea.getValuesArray("Line");
        // A message with no Line entries returns its own DataArea unchanged and builds no
        // structure.
        if(invoiceLines == null)
            return dataArea;
        createControlArea(control, inbound, serverSystemCode);
        createHeaderData(control, inbound, serverSystemCode);
        int lineCount = invoiceLines.length;
        // TOTALLINES is written on the header row before struc moves to the lines.
        struc.setCurrentData("TOTALLINES", lineCount);
        createLineData(control, "INVOICELINE", lineCount);
        for(int j = 0; j < lineCount; j++)
        {
            Values line = invoiceLines[j];
            // struc must point at row j before the fill, or the values would go to whichever row
            // was current before.
            struc.setMicData(struc.getLevelData("INVOICELINE")[j]);
            createInvoiceLineData(control, inbound, line, j, serverSystemCode);
        }

        IfaceLog.returnProc(this,"convert");
        return getData().getStructure();
    }

    public void createHeaderData(Values control, Values inbound, String serverSystemCode)
        throws ServiceException, MXException, RemoteException
    {
        IfaceLog.enterProc(this,"createHeaderData");
        super.createHeaderData(control, inbound, serverSystemCode);
        // BUDAT is converted once and reused as the enter, change and status date.
        String postingDate = S2MConvExit.getMAXDate(header.getString("BUDAT"));
        Values firstLine = invoiceLines[0];
        struc.setCurrentData("UTRANSTYPE", header.getString("IDENT"));
        struc.setCurrentData("ENTERDATE", postingDate);
        struc.setCurrentData("CHANGEDATE", postingDate);
        struc.setCurrentData("STATUSDATE", postingDate);
        struc.setCurrentData("CURRENCYCODE", header.getString("WAERS"));
        struc.setCurrentData("EXCHANGERATE", header.getString("KURSF"));
        // The SAPSITEPREF control value is put in front of BELNR to form the invoice number.
        struc.setCurrentData("INVOICENUM", SAPConvert.getSAPControl("SAPSITEPREF", micutil, serverSystemCode) + header.getString("BELNR"));
        struc.setCurrentData("VENDOR", S2MConvExit.removeLeadingZero(firstLine.getString("LIFNR")));
        struc.setCurrentData("PONUM", S2MConvExit.getPOIn(firstLine.getString("EBELN"), micutil, serverSystemCode));
        // Document type and status are set to the external values of the internal INVOICE and PAID
        // values in the INVTYPE and IVSTATUS lists.
        struc.setCurrentData("DOCUMENTTYPE", MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("INVTYPE", "INVOICE"));
        struc.setCurrentData("STATUS", MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("IVSTATUS", "PAID"));
        struc.setCurrentData("HISTORYFLAG", MicConstants.sNo);
        struc.setCurrentData("INCLUSIVE1", MicConstants.sYes);
        struc.setCurrentData("INCLUSIVE2", MicConstants.sYes);
        struc.setCurrentData("INCLUSIVE3", MicConstants.sYes);
        struc.setCurrentData("INCLUSIVE4", MicConstants.sYes);
        struc.setCurrentData("INCLUSIVE5", MicConstants.sYes);
        IfaceLog.returnProc(this,"createHeaderData");
    }

    public void createInvoiceLineData(Values control, Values inbound, Values line, int j, String serverSystemCode)
        throws ServiceException, MXException, RemoteException
    {
        IfaceLog.enterProc(this,"createInvoiceLineData");
        // BUZEI and COBL_NR are joined before leading zeros are stripped; for example, "001" and
        // "01" form "00101". The same number becomes the cost line number and ends the external
        // reference.
        String lineNum = S2MConvExit.removeLeadingZero(line.getString("BUZEI") + line.getString("COBL_NR"));
        struc.setCurrentData("INVOICEQTY", line.getString("ERFMG"));
        struc.setCurrentData("INVOICELINENUM", lineNum);
        struc.setCurrentData("RECEIPTREQD", MicConstants.sYes);
        struc.setCurrentData("INVOICELINEPONUM", S2MConvExit.getPOIn(line.getString("EBELN"), micutil, serverSystemCode));
        // EBELP and ZEKKN are joined the same way before leading zeros are stripped.
        struc.setCurrentData("POLINENUM", S2MConvExit.removeLeadingZero(line.getString("EBELP") + line.getString("ZEKKN")));
        // TXBHW is signed according to SHKZG, and the cost row gets the same signed amount as
        // LINECOST.
        struc.setCurrentData("INVOICELINECOST", S2MConvExit.calNegOrPositiveByDrOrCr(line.getString("TXBHW"), line.getString("SHKZG")));
        struc.setCurrentData("ITEMNUM", S2MConvExit.removeLeadingZero(line.getString("MATNR")));
        // EXTERNALREFID joins WERKS, GJAHR, BELNR and the line number with hyphens.
        struc.setCurrentData("EXTERNALREFID", line.getString("WERKS") + "-" + header.getString("GJAHR") + "-" + header.getString("BELNR") + "-" + lineNum);
        // Exactly one INVOICECOST row is created under line j. struc then moves to it, so
        // createInvoiceCostData writes the cost row and not the line.
        createNextLineData(struc.getCurrentData(), j, "INVOICELINE", "INVOICECOST", 1);
        struc.setMicData(struc.getLevelData("INVOICELINE", j, "INVOICECOST")[0]);
        createInvoiceCostData(control, inbound, line, serverSystemCode);
        IfaceLog.returnProc(this,"createInvoiceLineData");
    }

    public void createInvoiceCostData(Values control, Values inbound, Values line, String serverSystemCode)
        throws ServiceException, MXException, RemoteException
    {
        IfaceLog.enterProc(this,"createInvoiceCost");
        struc.setCurrentData("REFWO", S2MConvExit.getWonumIn(line.getString("AUFNR"), micutil, serverSystemCode));
        struc.setCurrentData("COSTLINENUM", S2MConvExit.removeLeadingZero(line.getString("BUZEI") + line.getString("COBL_NR")));
        // The single cost row carries the whole line, hence 100 percent with the same amount and
        // quantity as the line.
        struc.setCurrentData("PERCENTAGE", "100");
        struc.setCurrentData("CHARGESTORE", MicConstants.sNo);
        struc.setCurrentData("LINECOST", S2MConvExit.calNegOrPositiveByDrOrCr(line.getString("TXBHW"), line.getString("SHKZG")));
        struc.setCurrentData("QUANTITY", line.getString("ERFMG"));
        struc.setCurrentData("PRICEVAR", "0");
        IfaceLog.returnProc(this,"createInvoiceCost");
    }
}
