/*
 * Runs one exit class from psdi.iface.sap.extexit outside the server. The XML file becomes a tree
 * of Values and a UserInfo carries the optional site. convert is then called by reflection with
 * the inbound or the outbound signature, chosen by whether the class name ends in Out, and main
 * prints the returned Values as an indented tree.
 */
package example;

import com.wm.util.Values;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.MXServer;

/**
 * Does the asset-management server's part for one mapping exit: reads a message (inbound) or a
 * record (outbound, Map*Out) from an XML file, calls the exit's convert and prints what comes back.
 * Usage: MapperHost MapperClass file.xml systemCode [site]
 */
public class MapperHost {

    public static void main(String[] args) throws Exception {
        print("", run(args[0], args[1], args[2], args.length > 3 ? args[3] : null));
    }

    public static Values run(String mapper, String file, String system, String site) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file)).getDocumentElement();
        Values values = (Values) toValues(root);
        UserInfo userInfo = new UserInfo();
        userInfo.setSite(site);
        Class<?> exit = Class.forName("psdi.iface.sap.extexit." + mapper);
        Object instance = exit.getDeclaredConstructor().newInstance();
        // Inbound exits get the message Values, a fresh empty Values, the user and the system
        // code.
        if (!mapper.endsWith("Out")) {
            return (Values) exit.getMethod("convert", Values.class, Values.class, UserInfo.class, String.class)
                    .invoke(instance, values, new Values(), userInfo, system);
        }
        // Outbound exits also get an interface record: the first IFACE_OUT row, as moveNext
        // returns it, whose ifacename equals the file's root tag. The system code fills both
        // string parameters.
        SqlFormat where = new SqlFormat(userInfo, "ifacename = :1");
        where.setObject(1, "IFACE_OUT", "IFACENAME", root.getTagName());
        MboSetRemote ifaces = MXServer.getMXServer().getMboSet("IFACE_OUT", userInfo);
        ifaces.setWhere(where.format());
        return (Values) exit.getMethod("convert", Values.class, UserInfo.class, String.class, MboRemote.class, String.class)
                .invoke(instance, values, userInfo, system, ifaces.moveNext(), system);
    }

    /** An element with children becomes Values, a repeated child an array of them; a leaf its text. */
    private static Object toValues(Element element) {
        Values values = new Values();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                Element child = (Element) node;
                Object value = toValues(child);
                // When getValuesArray already finds records under the tag, the new record is added
                // to a copy of them and the longer array is put in their place; leaf text never
                // joins an array.
                if (value instanceof Values && values.getValuesArray(child.getTagName()) != null) {
                    List<Values> list = new ArrayList<>(List.of(values.getValuesArray(child.getTagName())));
                    list.add((Values) value);
                    value = list.toArray(new Values[0]);
                }
                values.put(child.getTagName(), value);
            }
        }
        // An element without element children yields its trimmed text, so an empty element gives
        // an empty string rather than an empty Values.
        return values.isEmpty() ? element.getTextContent().trim() : values;
    }

    private static void print(String indent, Values values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // Each record of an array prints under its tag with an index, as Line[0] and Line[1],
            // with its fields indented beneath.
            if (entry.getValue() instanceof Values[]) {
                Values[] records = (Values[]) entry.getValue();
                for (int i = 0; i < records.length; i++) {
                    System.out.println(indent + entry.getKey() + "[" + i + "]");
                    print(indent + "  ", records[i]);
                }
            } else if (entry.getValue() instanceof Values) {
                System.out.println(indent + entry.getKey());
                print(indent + "  ", (Values) entry.getValue());
            } else {
                System.out.println(indent + entry.getKey() + " = " + entry.getValue());
            }
        }
    }
}
