// Stand-in for the ERP server behind the adapter service pub.sap.client:invoke. erp.xml names
// the server and its functions: a lookup function answers with the first record whose fields
// match every IN_<field> param, a posting function (with a first document number) accepts the
// call and answers with a new document number. Every reply carries RETURN with TYPE S or E.
package services;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;

import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads erp.xml again on every call and keeps the issued document numbers only in a static map, so
 * numbering starts over with each JVM. A lookup ignores params without the IN_ prefix, and nested
 * elements of a matched record come back as nested IData.
 */
public class ErpAdapter {

    public static final String NAME = "pub.sap.client:invoke";
    private static final Map<String, Long> documents = new HashMap<>();

    public static synchronized IData invoke(IData input) throws ServiceException {
        Element erp = load();
        Map<String, Object> params = new HashMap<>();
        IDataCursor cursor = input.getCursor();
        while (cursor.next()) {
            params.put(cursor.getKey(), cursor.getValue());
        }
        if (!erp.getAttribute("server").equals(params.get("serverName"))) {
            throw new ServiceException("No connection to SAP server " + params.get("serverName"));
        }
        Element function = null;
        NodeList functions = erp.getElementsByTagName("function");
        for (int i = 0; i < functions.getLength(); i++) {
            if (((Element) functions.item(i)).getAttribute("name").equals(params.get("rfcname"))) {
                function = (Element) functions.item(i);
            }
        }
        if (function == null) {
            throw new ServiceException("Function " + params.get("rfcname") + " not found");
        }
        IData reply = IDataFactory.create();
        IDataCursor replyCursor = reply.getCursor();
        if (!function.getAttribute("documents").isEmpty()) {
            // The first posting to a function stores 0 and later ones add one, so documents="5000"
            // yields 5000, then 5001, then 5002.
            long number = documents.merge(function.getAttribute("name"), 0L, (n, zero) -> n + 1)
                    + Long.parseLong(function.getAttribute("documents"));
            replyCursor.insertAfter("DOCUMENT", Long.toString(number));
            replyCursor.insertAfter("RETURN", result("S", "Document " + number + " posted"));
            return reply;
        }
        for (Node record = function.getFirstChild(); record != null; record = record.getNextSibling()) {
            if (record instanceof Element && matches((Element) record, params)) {
                for (Node field = record.getFirstChild(); field != null; field = field.getNextSibling()) {
                    if (field instanceof Element) {
                        replyCursor.insertAfter(((Element) field).getTagName(), toValue((Element) field));
                    }
                }
                replyCursor.insertAfter("RETURN", result("S", "Record found"));
                return reply;
            }
        }
        replyCursor.insertAfter("RETURN", result("E", "No record matches " + params));
        return reply;
    }

    private static boolean matches(Element record, Map<String, Object> params) {
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getKey().startsWith("IN_")) {
                NodeList field = record.getElementsByTagName(param.getKey().substring(3));
                if (field.getLength() == 0 || !field.item(0).getTextContent().trim().equals(param.getValue())) {
                    return false;
                }
            }
        }
        return true;
    }

    private static Object toValue(Element element) {
        IData data = IDataFactory.create();
        IDataCursor cursor = data.getCursor();
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                cursor.insertAfter(((Element) child).getTagName(), toValue((Element) child));
            }
        }
        return cursor.first() ? data : element.getTextContent().trim();
    }

    private static IData result(String type, String message) {
        IData result = IDataFactory.create();
        IDataCursor cursor = result.getCursor();
        cursor.insertAfter("TYPE", type);
        cursor.insertAfter("MESSAGE", message);
        return result;
    }

    private static Element load() throws ServiceException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(ErpAdapter.class.getResourceAsStream("/erp.xml")).getDocumentElement();
        } catch (Exception e) {
            throw new ServiceException("erp.xml: " + e);
        }
    }
}
