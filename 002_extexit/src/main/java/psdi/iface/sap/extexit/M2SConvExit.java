package psdi.iface.sap.extexit;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import psdi.iface.mic.MicSetUtil;
import psdi.util.MXException;

/**
 * Conversions of values from the asset-management side to the SAP side.
 */
public class M2SConvExit
{
    /**
     * A yyyy-MM-dd date, with or without a time, in the given pattern; null when blank.
     */
    public static String getSAPDate(String s, String s1)
    {
        if(s == null || s.trim().equals(""))
            return null;
        return LocalDate.parse(s.trim().substring(0, 10)).format(DateTimeFormatter.ofPattern(s1));
    }

    /**
     * The component of the dash-separated GL account at the position (from 1) that the control
     * holds; null when the account has no such component.
     */
    public static String getGLComp(String s, String s1, MicSetUtil micsetutil, String s2)
        throws MXException, RemoteException
    {
        String s3 = SAPConvert.getSAPControl(s1, micsetutil, s2);
        if(s == null || s3 == null)
            return null;
        String as[] = s.split("-");
        int i = Integer.parseInt(s3.trim());
        return i >= 1 && i <= as.length ? as[i - 1] : null;
    }

    public static String formatToSAP(String s, String s1)
    {
        if(s == null)
            return null;
        return new DecimalFormat(s1, DecimalFormatSymbols.getInstance(Locale.ROOT)).format(new BigDecimal(s.trim()));
    }

    /**
     * The work order, else the cost object of the GL debit account.
     */
    public static String getWonumOut(String s, String s1, MicSetUtil micsetutil, String s2)
        throws MXException, RemoteException
    {
        if(s != null && !s.trim().equals(""))
            return s.trim();
        return getGLComp(s1, "SAPGLCOSTOBJ", micsetutil, s2);
    }
}
