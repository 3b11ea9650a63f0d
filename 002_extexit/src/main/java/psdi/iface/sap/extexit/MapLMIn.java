/*
 * Maps one inbound SAP labor message into the integration structure. convert checks that the
 * message has a DataArea holding a Header and keeps both in fields. It then builds the control
 * area and calls createHeaderData, which copies the Header values into the current row.
 * createHeaderData reads the header field, so it must run only after convert has set it. Values
 * with no source in the message are filled with fixed defaults, such as quantity 1, zero hour
 * totals, non-craft and not accepting workflow mail.
 */
package psdi.iface.sap.extexit;

import com.wm.app.b2b.client.ServiceException;
import com.wm.util.Values;

import java.rmi.RemoteException;

import psdi.iface.util.IfaceLog;
import psdi.security.UserInfo;
import psdi.util.MXException;

public class MapLMIn extends SAPData
{
    /**
     * Set by convert for each message and read by createHeaderData, so both keep the last message
     * converted.
     */
    private Values dataArea;
    private Values header;

    public MapLMIn()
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
            throw new ServiceException("No Labor Code Header found");
        createControlArea(control, inbound, serverSystemCode);
        createHeaderData(control, inbound, serverSystemCode);
        IfaceLog.returnProc(this,"convert");
        // The result is the structure built up in the shared data object, not the inbound Values.
        return getData().getStructure();
    }

    public void createHeaderData(Values control, Values inbound, String serverSystemCode)
        throws ServiceException, MXException, RemoteException
    {
        IfaceLog.enterProc(this,"createHeaderData");
        super.createHeaderData(control, inbound, serverSystemCode);
        struc.setCurrentData("UTRANSTYPE", header.getString("IDENT"));
        struc.setCurrentData("LABORCODE", header.getString("PERNR"));
        struc.setCurrentData("QUANTITY", "1");
        struc.setCurrentData("NAME", header.getString("CNAME"));
        struc.setCurrentData("ADDRESS1", header.getString("STRAS"));
        struc.setCurrentData("ADDRESS2", header.getString("ORT01"));
        struc.setCurrentData("ADDRESS3", header.getString("STATE"));
        struc.setCurrentData("ADDRESS4", header.getString("PSTLZ"));
        struc.setCurrentData("PHONENUM", header.getString("TELNR"));
        // A missing or whitespace-only BET01, such as "  ", gives a pay rate of "0" instead of an
        // empty value.
        if(header.getString("BET01") == null || header.getString("BET01").trim().equals(""))
            struc.setCurrentData("PAYRATE", "0");
        else
            struc.setCurrentData("PAYRATE", header.getString("BET01"));
        struc.setCurrentData("OTSCALE", header.getString("BET02"));
        struc.setCurrentData("BIRTHDATE", S2MConvExit.getMAXDate(header.getString("GBDAT")));
        struc.setCurrentData("REPORTEDHRS", "0");
        struc.setCurrentData("YTDOTHERS", "0");
        struc.setCurrentData("YTDHRSREFUSED", "0");
        struc.setCurrentData("SKILL", header.getString("QTEXT"));
        struc.setCurrentData("HIREDATE", S2MConvExit.getMAXDate(header.getString("BEGDA")));
        struc.setCurrentData("ISCRAFT", SAPData.sNo);
        // PERSG is trimmed before the lookup, and a null PERSG throws at the trim. LIFNR is copied
        // into VENDOR only when the group counts as outside, so inside labor gets no VENDOR from
        // this method.
        if(S2MConvExit.getLaborOutsideStatus(header.getString("PERSG").trim()))
        {
            struc.setCurrentData("OUTSIDE", SAPData.sYes);
            struc.setCurrentData("VENDOR", header.getString("LIFNR"));
        } else
        {
            struc.setCurrentData("OUTSIDE", SAPData.sNo);
        }
        // Employment percentage is converted to a factor, capped at 1
        if(header.getString("EMPCT") == null || header.getString("EMPCT").equals(""))
            struc.setCurrentData("AVAILFACTOR", "0");
        else
        if(Float.parseFloat(header.getString("EMPCT")) > 100F)
            struc.setCurrentData("AVAILFACTOR", "1");
        else
            struc.setCurrentData("AVAILFACTOR", S2MConvExit.calcConversionFactorRate(header.getString("EMPCT"), "100"));
        struc.setCurrentData("CALLID", header.getString("USRID_MAIL"));
        struc.setCurrentData("TYPE", header.getString("STELL"));
        // Only a STATUS of Y in either case, such as "y", marks the labor as disabled; null or any
        // other value gives No.
        if(header.getString("STATUS") != null && header.getString("STATUS").equalsIgnoreCase("Y"))
            struc.setCurrentData("DISABLED", SAPData.sYes);
        else
            struc.setCurrentData("DISABLED", SAPData.sNo);
        struc.setCurrentData("SERVICEPROVIDER", header.getString("MSTBR"));
        struc.setCurrentData("PAGEPIN", header.getString("USRID_PHON"));
        // Source and owner system are both the SENDER of the inbound ControlArea.
        struc.setCurrentData("SOURCESYSID", inbound.getValues("ControlArea").getString("SENDER"));
        struc.setCurrentData("OWNERSYSID", inbound.getValues("ControlArea").getString("SENDER"));
        struc.setCurrentData("ACCEPTINGWFMAIL", SAPData.sNo);
        IfaceLog.returnProc(this,"createHeaderData");
    }
}
