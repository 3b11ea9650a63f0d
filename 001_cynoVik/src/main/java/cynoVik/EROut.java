package cynoVik;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.util.Debug;

import ini.CIni;

import java.io.File;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EROut {

 /**
  * Writes the reply as one message of the given type into [EROut] Path, named from filename and
  * type and never over an earlier one: ControlArea SENDER, UTRANSTYPE, TRANSID; DataArea Header
  * with IDENT and every text field of the reply; each other field but RETURN as its own element
  * of DataArea. True when written.
  */
 public static boolean CreateIDocOut(IData reply, CIni ConfigFile, String filename, String type, String encoding, String ap)
 {
  try {
   File dir = new File(ConfigFile.getSection("EROut").getValue("Path"));
   dir.mkdirs();
   Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
   Element er = doc.createElement("ER");
   doc.appendChild(er);
   Element controlArea = Append(er, "ControlArea", null);
   Append(controlArea, "SENDER", ConfigFile.getSection("SAPServer").getValue("Name"));
   Append(controlArea, "UTRANSTYPE", type);
   Append(controlArea, "TRANSID", UUID.randomUUID().toString());
   Element dataArea = Append(er, "DataArea", null);
   Element header = Append(dataArea, "Header", null);
   Append(header, "IDENT", type);
   IDataCursor replyCursor = reply.getCursor();
   while(replyCursor.next()) {
    if(replyCursor.getValue() instanceof String) {
     Append(header, replyCursor.getKey(), replyCursor.getValue());
    }
    else if(!replyCursor.getKey().equals("RETURN")) {
     Append(dataArea, replyCursor.getKey(), replyCursor.getValue());
    }
   }
   replyCursor.destroy();
   File out = null;
   for(int i = 0; out == null || out.exists(); i++) {
    out = new File(dir, filename+"_"+type+"_"+i+".xml");
   }
   Transformer transformer = TransformerFactory.newInstance().newTransformer();
   transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
   transformer.setOutputProperty(OutputKeys.INDENT, "yes");
   transformer.transform(new DOMSource(doc), new StreamResult(out));
   return true;
  }
  catch (Exception e) {
   String Error_msg = ap+": Error Occured in method 'EROut.CreateIDocOut' :"+e.toString(); // error message
   Debug.log(4, Error_msg);
   LogHandler.writeLog(filename, Error_msg, e, true, ap, false);
   return false;
  }
 }

 /**
  * Appends value under key: text as it is, an IData as an element of its fields, each value of an
  * array as its own element.
  */
 private static Element Append(Element parent, String key, Object value)
 {
  if(value instanceof Object[]) {
   for(Object item : (Object[])value) {
    Append(parent, key, item);
   }
   return null;
  }
  Element element = parent.getOwnerDocument().createElement(key);
  parent.appendChild(element);
  if(value instanceof IData) {
   IDataCursor dataCursor = ((IData)value).getCursor();
   while(dataCursor.next()) {
    Append(element, dataCursor.getKey(), dataCursor.getValue());
   }
   dataCursor.destroy();
  }
  else if(value != null) {
   element.setTextContent(value.toString());
  }
  return element;
 }
}
