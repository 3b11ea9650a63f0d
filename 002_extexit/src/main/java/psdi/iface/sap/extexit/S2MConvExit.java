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
    public static String getMAXDate(String date)
    {
        if(isBlank(date) || date.trim().equals("00000000"))
            return null;
        date = date.trim();
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
    }

    public static String removeLeadingZero(String value)
    {
        return value == null ? null : value.trim().replaceFirst("^0+(?=.)", "");
    }

    /**
     * numerator divided by denominator, as a decimal string.
     */
    public static String calcConversionFactorRate(String numerator, String denominator)
    {
        return new BigDecimal(numerator.trim()).divide(new BigDecimal(denominator.trim()), MathContext.DECIMAL64).stripTrailingZeros().toPlainString();
    }

    /**
     * The work order number without leading zeros, null when blank.
     */
    public static String getWonumIn(String wonum, MicSetUtil micutil, String systemCode)
    {
        return isBlank(wonum) ? null : removeLeadingZero(wonum);
    }

    /**
     * The purchase order number without leading zeros, null when blank.
     */
    public static String getPOIn(String ponum, MicSetUtil micutil, String systemCode)
    {
        return isBlank(ponum) ? null : removeLeadingZero(ponum);
    }

    /**
     * Non-stock material (NLAG) is a non-stocked item, every other material type is stocked.
     */
    public static String translateMaterialType(String materialType)
    {
        return materialType != null && materialType.trim().equals("NLAG") ? "NS" : "STK";
    }

    /**
     * German unit codes become their English ones; other languages keep the unit.
     */
    public static String convUomByLanguage(String unit, String language)
    {
        if(unit == null || !(language.equals("D") || language.equals("DE")))
            return unit;
        unit = unit.trim();
        if(unit.equals("ST"))
            return "PC";
        if(unit.equals("STD"))
            return "H";
        return unit;
    }

    /**
     * The order unit, else the base unit, by language.
     */
    public static String getUOM(String orderUnit, String baseUnit, String language)
    {
        return convUomByLanguage(isBlank(orderUnit) ? baseUnit : orderUnit, language);
    }

    /**
     * A trailing minus moves to the front, for example 12.5- gives -12.5.
     */
    public static String moveNegativeSign(String value)
    {
        if(value == null || !value.trim().endsWith("-"))
            return value;
        value = value.trim();
        return "-" + value.substring(0, value.length() - 1);
    }

    /**
     * Employee group 9 is outside labor.
     */
    public static boolean getLaborOutsideStatus(String employeeGroup)
    {
        return employeeGroup.equals("9");
    }

    /**
     * H (credit) makes the amount negative, any other indicator leaves it as it is.
     */
    public static String calNegOrPositiveByDrOrCr(String amount, String debitCredit)
    {
        if(amount == null || !"H".equals(debitCredit))
            return amount;
        return new BigDecimal(moveNegativeSign(amount).trim()).negate().toPlainString();
    }

    private static boolean isBlank(String value)
    {
        return value == null || value.trim().equals("");
    }
}
