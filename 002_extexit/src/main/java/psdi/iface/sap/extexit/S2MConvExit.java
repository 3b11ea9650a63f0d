package psdi.iface.sap.extexit;

import java.math.BigDecimal;
import java.math.MathContext;

import psdi.iface.mic.MicSetUtil;

/**
 * Conversions of values from the SAP side to the asset-management side.
 */
public class S2MConvExit
{
    /**
     * yyyyMMdd to yyyy-MM-dd; blank or 00000000 gives null.
     */
    public static String getMAXDate(String s)
    {
        if(isBlank(s) || s.trim().equals("00000000"))
            return null;
        s = s.trim();
        return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8);
    }

    public static String removeLeadingZero(String s)
    {
        return s == null ? null : s.trim().replaceFirst("^0+(?=.)", "");
    }

    /**
     * s divided by s1, as a decimal string.
     */
    public static String calcConversionFactorRate(String s, String s1)
    {
        return new BigDecimal(s.trim()).divide(new BigDecimal(s1.trim()), MathContext.DECIMAL64).stripTrailingZeros().toPlainString();
    }

    /**
     * The work order number without leading zeros, null when blank.
     */
    public static String getWonumIn(String s, MicSetUtil micsetutil, String s1)
    {
        return isBlank(s) ? null : removeLeadingZero(s);
    }

    /**
     * The purchase order number without leading zeros, null when blank.
     */
    public static String getPOIn(String s, MicSetUtil micsetutil, String s1)
    {
        return isBlank(s) ? null : removeLeadingZero(s);
    }

    /**
     * Non-stock material (NLAG) is a non-stocked item, every other material type is stocked.
     */
    public static String translateMaterialType(String s)
    {
        return s != null && s.trim().equals("NLAG") ? "NS" : "STK";
    }

    /**
     * German unit codes become their English ones; other languages keep the unit.
     */
    public static String convUomByLanguage(String s, String s1)
    {
        if(s == null || !(s1.equals("D") || s1.equals("DE")))
            return s;
        s = s.trim();
        if(s.equals("ST"))
            return "PC";
        if(s.equals("STD"))
            return "H";
        return s;
    }

    /**
     * The order unit, else the base unit, by language.
     */
    public static String getUOM(String s, String s1, String s2)
    {
        return convUomByLanguage(isBlank(s) ? s1 : s, s2);
    }

    /**
     * A trailing minus moves to the front, for example 12.5- gives -12.5.
     */
    public static String moveNegativeSign(String s)
    {
        if(s == null || !s.trim().endsWith("-"))
            return s;
        s = s.trim();
        return "-" + s.substring(0, s.length() - 1);
    }

    /**
     * Employee group 9 is outside labor.
     */
    public static boolean getLaborOutsideStatus(String s)
    {
        return s.equals("9");
    }

    /**
     * H (credit) makes the amount negative, any other indicator leaves it as it is.
     */
    public static String calNegOrPositiveByDrOrCr(String s, String s1)
    {
        if(s == null || !"H".equals(s1))
            return s;
        return new BigDecimal(moveNegativeSign(s).trim()).negate().toPlainString();
    }

    private static boolean isBlank(String s)
    {
        return s == null || s.trim().equals("");
    }
}
