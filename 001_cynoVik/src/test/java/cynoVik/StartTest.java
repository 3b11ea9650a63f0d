/*
 * Tests each service of Start end to end under packages/mroMxSapR3LINK. Samples are copied into
 * the run folders and the service is called with a pipeline built from key and value pairs. Each
 * test then checks which files remain, were archived or were written to out, and what the pipeline
 * holds afterwards. The in, out and archive folders are emptied before every test, so files from
 * one test never reach the next.
 */
package cynoVik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;

/** Each service through Start as the integration server calls it, in the module's folder. */
public class StartTest {

    /**
     * Same relative root as LogHandler's log path, so the tests must run from the directory the
     * services treat as the server's working directory.
     */
    private static final Path HOME = Paths.get("packages", "mroMxSapR3LINK");

    @Before
    public void clearRunFolders() throws Exception {
        for (String folder : new String[] {"in", "out", "archive"}) {
            if (Files.exists(HOME.resolve(folder))) {
                try (Stream<Path> paths = Files.walk(HOME.resolve(folder))) {
                    // Reverse order puts each folder's contents before the folder itself, so files
                    // go first and the emptied folders, root included, can then be deleted.
                    paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
        }
    }

    /**
     * Files.copy without options fails when the target exists, which the cleanup before each test
     * prevents.
     */
    private static void drop(String sample, String folder) throws Exception {
        Files.createDirectories(HOME.resolve(folder));
        Files.copy(Paths.get("samples", sample), HOME.resolve(folder).resolve(sample));
    }

    /**
     * Sorted so the assertions do not depend on the order File.list returns.
     */
    private static String[] list(String folder) {
        String[] names = HOME.resolve(folder).toFile().list();
        Arrays.sort(names);
        return names;
    }

    private static IData pipeline(Object... keysAndValues) {
        IData pipeline = IDataFactory.create();
        IDataCursor cursor = pipeline.getCursor();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            cursor.insertAfter((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return pipeline;
    }

    private static Object get(IData data, String key) {
        IDataCursor cursor = data.getCursor();
        cursor.first(key);
        return cursor.getValue();
    }

    private static IData idocProcess(String config) throws Exception {
        IData pipeline = pipeline("configFileName", config, "processName", "IDocProcess");
        Start.IDocProcess(pipeline);
        return pipeline;
    }

    @Test
    public void batchProcessWritesOneMessagePerRecordAndDeletesTheFile() throws Exception {
        drop("batch.xml", "in/batch");
        Start.BatchProcess(pipeline("configFileName", "BatchProcess.ini", "processName", "BatchProcess"));
        // An empty in/batch means the file was deleted after processing.
        assertArrayEquals(new String[0], list("in/batch"));
        // Names follow EROut's pattern file_type_n, with n counting from 0 per name, so two XITEM
        // records give _0 and _1 and the single XLC record gives _0.
        assertArrayEquals(new String[] {"batch_XITEM_0.xml", "batch_XITEM_1.xml", "batch_XLC_0.xml"}, list("out"));
        String message = new String(Files.readAllBytes(HOME.resolve("out/batch_XITEM_1.xml")), "UTF-8");
        assertTrue(message, message.contains("<SENDER>SAPR3</SENDER>") && message.contains("<IDENT>XITEM</IDENT>")
                && message.contains("<MAKTX>Gasket</MAKTX>") && message.contains("<TDLINE>and seal</TDLINE>"));
    }

    @Test
    public void idocProcessWritesTheMessagesOfEachIDocTypeAndArchivesTheFiles() throws Exception {
        for (String sample : new String[] {"goodsmovement.xml", "labor.xml", "material.xml", "purchasing.xml"}) {
            drop(sample, "in/idoc");
        }
        idocProcess("IDocProcess.ini");
        assertArrayEquals(new String[0], list("in/idoc"));
        assertArrayEquals(new String[] {"goodsmovement.xml", "labor.xml", "material.xml", "purchasing.xml"}, list("archive"));
        assertArrayEquals(new String[] {"goodsmovement_XISU_0.xml", "labor_XHRLI_0.xml", "labor_XHRLI_1.xml",
                "material_XITEM_0.xml", "material_XITEM_1.xml", "purchasing_XMMAP_0.xml"}, list("out"));
        String invoice = new String(Files.readAllBytes(HOME.resolve("out/purchasing_XMMAP_0.xml")), "UTF-8");
        // Splitting on the opening tag yields one more piece than there are tags, so 2 means two
        // Line elements in the message.
        assertEquals(2, invoice.split("<Line>").length - 1);
        assertTrue(new String(Files.readAllBytes(HOME.resolve("out/labor_XHRLI_1.xml")), "UTF-8").contains("<PERNR>00001235</PERNR>"));
    }

    @Test
    public void idocIsKeptWhenTheServerIsUnknownOrASegmentUnreadableAndArchivedWhenItsTypeIs() throws Exception {
        // A copy of the IDoc config with an unknown server name; finally removes it even when the
        // assertion fails, so later tests see only the original configs.
        Path config = HOME.resolve("config/WrongServer.ini");
        Files.write(config, new String(Files.readAllBytes(HOME.resolve("config/IDocProcess.ini")), "UTF-8")
                .replace("Name=SAPR3", "Name=NOSUCHSERVER").getBytes("UTF-8"));
        try {
            drop("labor.xml", "in/idoc");
            idocProcess("WrongServer.ini");
            // With the server unknown, the file is expected to stay in the input folder.
            assertArrayEquals(new String[] {"labor.xml"}, list("in/idoc"));
        } finally {
            Files.delete(config);
        }
        // The kept file is renamed and given a root that matches no [IDOCs] name, which
        // GetIDocType maps to 0; such a file is expected to be archived with no message written.
        Files.move(HOME.resolve("in/idoc/labor.xml"), HOME.resolve("in/idoc/unknown.xml"));
        Files.write(HOME.resolve("in/idoc/unknown.xml"), "<FOO><IDOC/></FOO>".getBytes("UTF-8"));
        idocProcess("IDocProcess.ini");
        assertArrayEquals(new String[] {"unknown.xml"}, list("archive"));
        assertTrue(!Files.exists(HOME.resolve("out")) || list("out").length == 0);
        // The labor sample without its OTYPE element is expected to be kept, not archived.
        Files.write(HOME.resolve("in/idoc/labor.xml"), new String(Files.readAllBytes(Paths.get("samples", "labor.xml")), "UTF-8")
                .replace("<OTYPE>O</OTYPE>", "").getBytes("UTF-8"));
        idocProcess("IDocProcess.ini");
        assertArrayEquals(new String[] {"labor.xml"}, list("in/idoc"));
    }

    @Test
    public void sapInboundPostsToTheFunctionOfTheTransactionType() throws Exception {
        String xmldata = new String(Files.readAllBytes(Paths.get("samples", "inbound.xml")), "UTF-8");
        IData posted = pipeline("configFileName", "IDocProcess.ini", "processName", "SAPInbound", "UTRANSTYPE", "XGLOUT",
                "TRANSID", "1", "xmldata", xmldata);
        Start.SAPInbound(posted);
        assertEquals("SUCCESS", get(posted, "STATUS"));
        assertEquals("OK", get(posted, "errorCode"));
        // An unconfigured transaction type is expected to give FAIL with the hint to the error
        // log.
        IData unknown = pipeline("configFileName", "IDocProcess.ini", "processName", "SAPInbound", "UTRANSTYPE", "XNONE",
                "TRANSID", "2", "xmldata", xmldata);
        Start.SAPInbound(unknown);
        assertEquals("FAIL", get(unknown, "STATUS"));
        assertEquals("FAIL - see the SAPInbound-error-logfile", get(unknown, "errorCode"));
    }

    @Test
    public void receiveFromMaximoStoresTheTransactionOnce() throws Exception {
        // nanoTime makes the TRANSID new on every run, so a transaction stored by an earlier run
        // cannot turn the first call into a duplicate.
        String er = "<ER><ControlArea><TRANSID>T-" + System.nanoTime() + "</TRANSID><DESTINATION>GL</DESTINATION>"
                + "<UTRANSTYPE>XGLOUT</UTRANSTYPE></ControlArea><DataArea><Header><MIDENT>XGLOUT</MIDENT></Header></DataArea></ER>";
        IData first = pipeline("mxdata", Utils.XML2IData(er, "test", false));
        Start.ReceiveFromMaximo(first);
        assertEquals("SUCCESS", get(first, "STATUS"));
        assertNull(get(first, "mxdata"));
        // The same message sent again is expected to be refused, with an error naming the
        // destination and TRANSID joined by a bar.
        IData again = pipeline("mxdata", Utils.XML2IData(er, "test", false));
        Start.ReceiveFromMaximo(again);
        assertEquals("FAIL", get(again, "STATUS"));
        assertTrue((String) get(again, "errorCode"), ((String) get(again, "errorCode")).startsWith("FAIL - transaction GL|T-"));
        // A pipeline without mxdata, and an mxdata whose root is not ER, each get their own FAIL
        // code.
        IData noMxdata = pipeline("other", "1");
        Start.ReceiveFromMaximo(noMxdata);
        assertEquals("FAIL - no mxdata", get(noMxdata, "errorCode"));
        IData noER = pipeline("mxdata", Utils.XML2IData("<DOC><A>1</A></DOC>", "test", false));
        Start.ReceiveFromMaximo(noER);
        assertEquals("FAIL - no ER", get(noER, "errorCode"));
    }
}
