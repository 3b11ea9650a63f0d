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
    public static String getSAPDate(String date, String pattern)
    {
        if(date == null || date.trim().equals(""))
            return null;
        return LocalDate.parse(date.trim().substring(0, 10)).format(DateTimeFormatter.ofPattern(pattern));
    }

    /**
     * The component of the dash-separated GL account at the position (from 1) that the control
     * holds; null when the account has no such component.
     */
    public static String getGLComp(String glAccount, String control, MicSetUtil micutil, String systemCode)
        throws MXException, RemoteException
    {
        String position = SAPConvert.getSAPControl(control, micutil, systemCode);
        if(glAccount == null || position == null)
            return null;
        String components[] = glAccount.split("-");
        int index = Integer.parseInt(position.trim());
        return index >= 1 && index <= components.length ? components[index - 1] : null;
    }

    public static String formatToSAP(String number, String pattern)
    {
        if(number == null)
            return null;
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ROOT)).format(new BigDecimal(number.trim()));
    }

    /**
     * The work order, else the cost object of the GL debit account.
     */
    public static String getWonumOut(String refwo, String glDebitAccount, MicSetUtil micutil, String systemCode)
        throws MXException, RemoteException
    {
        if(refwo != null && !refwo.trim().equals(""))
            return refwo.trim();
        return getGLComp(glDebitAccount, "SAPGLCOSTOBJ", micutil, systemCode);
    }
}
