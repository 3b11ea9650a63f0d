/*
 * Each test runs a mapper from end to end and checks the converted fields. The run helper gives
 * MapperHost the mapper's name, its sample message samples/<mapper>.xml, the system code SAPR3 and
 * a user site. Inbound results are read field by field straight off the returned Values. Outbound
 * results are read under DataArea and then Header. The message helper builds a bare message from a
 * header, for cases no sample covers.
 */
package psdi.iface.sap.extexit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.wm.app.b2b.client.ServiceException;
import com.wm.util.Values;

import example.MapperHost;
import org.junit.Test;
import psdi.iface.util.IfaceException;
import psdi.security.UserInfo;

/** Each mapper through convert as the example calls it, on the sample message of samples/. */
public class MapperTest {

    /**
     * The sample path comes from the mapper name, so every mapper under test needs
     * samples/<name>.xml. A null site means SAPConvert.getSAPControl can match only control rows
     * without a SITEID.
     */
    private static Values run(String mapper, String site) throws Exception {
        return MapperHost.run(mapper, "samples/" + mapper + ".xml", "SAPR3", site);
    }

    /**
     * Outbound mappers put their fields under DataArea and then Header. This helper always runs as
     * site NORTH.
     */
    private static Values header(String mapper) throws Exception {
        return run(mapper, "NORTH").getValues("DataArea").getValues("Header");
    }

    /**
     * The expected strings follow the forms of S2MConvExit: yyyy-MM-dd dates, units such as PC,
     * and conversion factors with trailing zeros stripped. LABORCODE keeps its leading zeros.
     */
    @Test
    public void inboundMappersConvertTheHeader() throws Exception {
        Values labor = run("MapLMIn", null);
        assertEquals("00001234", labor.getString("LABORCODE"));
        assertEquals("0.5", labor.getString("AVAILFACTOR"));
        assertEquals("1980-02-14", labor.getString("BIRTHDATE"));
        assertEquals("SAPR3", labor.getString("OWNERSYSID"));
        assertEquals("MapLMIn-1", labor.getString("TRANSID"));
        assertEquals("4100-LAB1", run("MapLCIn", null).getString("LABORCODE"));
        assertEquals("Anna Berg", run("MapLCIn", null).getString("NAME"));
        // A header with only a surname must give NAME "Berg", with no separator left over from the
        // missing first name.
        Values surnameOnly = new Values();
        surnameOnly.put("NACHN", "Berg");
        assertEquals("Berg", new MapLCIn().convert(message(surnameOnly), new Values(), new UserInfo(), "SAPR3").getString("NAME"));
        Values issue = run("MapISUIn", null);
        assertEquals("2.5", issue.getString("UNITCOST"));
        assertEquals("41000077", issue.getString("REFWO"));
        Values inventory = run("MapInventoryIn", null);
        assertEquals("PC", inventory.getString("ORDERUNIT"));
        // The trailing minus moves to the front and the three decimals stay, unlike the conversion
        // factor, whose trailing zeros are stripped.
        assertEquals("-12.000", inventory.getString("CURBAL"));
        assertEquals("2.5", inventory.getString("CONVERSION"));
        assertEquals("100200", run("MapItemsIn", null).getString("ITEMNUM"));
        // The long description keeps its trailing spaces, so it is not trimmed on the way in.
        assertEquals("Deep groove ball bearing        ", run("MapLongDescIn", null).getString("LONGDESC"));
    }

    /**
     * The user is at site NORTH, yet the transaction gets SOUTH, so SITEID follows the work order
     * number and not the user.
     */
    @Test
    public void laborTransactionTakesTheSiteOfTheWorkOrderPrefix() throws Exception {
        Values transaction = run("MapLPYIn", "NORTH");
        assertEquals("SOUTH", transaction.getString("SITEID"));
        assertEquals("42001234", transaction.getString("REFWO"));
        assertEquals("2024-03-05", transaction.getString("STARTDATE"));
        assertEquals("2024-03-05", transaction.getString("FINISHDATE"));
    }

    /**
     * MXException builds its message as group#key, so a header with no work order must raise
     * exactly group iface, key SKIP_TRANSACTION.
     */
    @Test
    public void laborTransactionWithoutWorkOrderIsSkipped() {
        IfaceException skip = assertThrows(IfaceException.class,
                () -> new MapLPYIn().convert(message(new Values()), new Values(), new UserInfo(), "SAPR3"));
        assertEquals("iface#SKIP_TRANSACTION", skip.getMessage());
    }

    /**
     * Each invoice line must get exactly one INVOICECOST whose LINECOST equals the line's own
     * INVOICELINECOST, including the negative -5.00 on the second line.
     */
    @Test
    public void invoiceHasOneCostUnderEachLineAndTheSitePrefix() throws Exception {
        Values invoice = run("MapMMAPIn", "SOUTH");
        assertEquals("425100000123", invoice.getString("INVOICENUM"));
        Values[] lines = invoice.getValuesArray("INVOICELINE");
        assertEquals(2, lines.length);
        assertEquals("-5.00", lines[1].getString("INVOICELINECOST"));
        for (Values line : lines) {
            assertEquals(1, line.getValuesArray("INVOICECOST").length);
            assertEquals(line.getString("INVOICELINECOST"), line.getValuesArray("INVOICECOST")[0].getString("LINECOST"));
        }
        assertEquals("41000077", lines[0].getValuesArray("INVOICECOST")[0].getString("REFWO"));
    }

    /**
     * The same header-less message makes MapItemsIn throw ServiceException but MapMMAPIn throw
     * IfaceException, so these mappers fail in different ways on bad input.
     */
    @Test
    public void missingDataAreaOrHeaderThrows() {
        Values noDataArea = new Values();
        assertThrows(ServiceException.class, () -> new MapLMIn().convert(noDataArea, new Values(), new UserInfo(), "SAPR3"));
        Values noHeader = new Values();
        noHeader.put("DataArea", new Values());
        assertThrows(ServiceException.class, () -> new MapItemsIn().convert(noHeader, new Values(), new UserInfo(), "SAPR3"));
        assertThrows(IfaceException.class, () -> new MapMMAPIn().convert(noHeader, new Values(), new UserInfo(), "SAPR3"));
    }

    /**
     * UTRANSTYPE shows up in ControlArea because SAPData.buildControlArea copies it from the
     * structure. Dates go out as yyyyMMdd and quantities with a trailing minus (2.5-), the reverse
     * of the inbound conversions.
     */
    @Test
    public void outboundMappersBuildTheHeaderFromControls() throws Exception {
        Values gl = run("MapGLOut", "NORTH");
        assertEquals("XGLOUT", gl.getValues("ControlArea").getString("UTRANSTYPE"));
        Values glHeader = gl.getValues("DataArea").getValues("Header");
        assertEquals("1000", glHeader.getString("MBUKRS"));
        assertEquals("20240305", glHeader.getString("MBLDAT"));
        assertEquals("4100", glHeader.getString("MKOSTL"));
        assertEquals("MAT", glHeader.getString("MNEWKO1"));
        assertEquals("40.00", glHeader.getString("MWRBTR"));
        Values issue = header("MapISUOut");
        assertEquals("262", issue.getString("MBWART"));
        assertEquals("1000", issue.getString("MWERKS"));
        // getSAPControl prefers the control row of the user's site, so site SOUTH gives a
        // different MWERKS (1200) from NORTH (1000).
        assertEquals("1200", MapperHost.run("MapISUOut", "samples/MapISUOut.xml", "SAPR3", "SOUTH")
                .getValues("DataArea").getValues("Header").getString("MWERKS"));
        Values labor = header("MapLPYOut");
        assertEquals("2.5-", labor.getString("MLVBSU"));
        assertEquals("41000077", labor.getString("MEAUFN"));
    }

    /**
     * The empty ControlArea lets SAPData.createControlArea find a Values to copy from. The header
     * becomes the only content of DataArea.
     */
    private static Values message(Values header) {
        Values dataArea = new Values();
        dataArea.put("Header", header);
        Values message = new Values();
        message.put("DataArea", dataArea);
        message.put("ControlArea", new Values());
        return message;
    }
}
