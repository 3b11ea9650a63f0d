package cynoVik;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;

import ini.CIni;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class Utils {

 /**
  * Names of the .xml files in location, sorted. Null when location is no directory.
  */
 public static String[] GetXMLFiles(String location, CIni ConfigFile, String ap)
 {
  File dir = new File(location);
  if(!dir.isDirectory()) {
   return null;
  }
  String[] filelist = dir.list((parent, name) -> name.toLowerCase().endsWith(".xml"));
  Arrays.sort(filelist);
  return filelist;
 }


 /**
  * The file's text, decoded in the encoding that its XML declaration names.
  */
 public static String GetXMLString(String file, String location, String ap) throws IOException
 {
  byte[] bytes = Files.readAllBytes(new File(location, file).toPath());
  return new String(bytes, GetEncodingString(new String(bytes, StandardCharsets.ISO_8859_1)));
 }


 /**
  * The encoding named in the XML declaration, UTF-8 when none.
  */
 public static String GetEncodingString(String data)
 {
  Matcher matcher = Pattern.compile("^\\s*<\\?xml[^>]*encoding\\s*=\\s*[\"']([^\"']+)[\"']").matcher(data);
  return matcher.find() ? matcher.group(1) : "UTF-8";
 }


 /**
  * The document as IData with the root element as its one key. An element with children is an
  * IData, a leaf its trimmed text. With arrays, elements repeated under one parent become one
  * array entry; without, every element stays its own entry in document order.
  */
 public static IData XML2IData(String data, String ap, boolean arrays) throws Exception
 {
  Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(data))).getDocumentElement();
  IData mxdata = IDataFactory.create();
  IDataCursor mxCursor = mxdata.getCursor();
  mxCursor.insertAfter(root.getTagName(), ToIData(root, arrays));
  mxCursor.destroy();
  return mxdata;
 }

 private static Object ToIData(Element element, boolean arrays)
 {
  IData data = IDataFactory.create();
  IDataCursor dataCursor = data.getCursor();
  for(Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
   if(node instanceof Element) {
    String key = ((Element)node).getTagName();
    Object value = ToIData((Element)node, arrays);
    if(arrays && dataCursor.first(key)) {
     // The repeated element joins the array that stands where it first occurred.
     Object old = dataCursor.getValue();
     Object[] list = old instanceof Object[] ? (Object[])old : new Object[] {old};
     Object[] joined = Arrays.copyOf(list, list.length + 1, value instanceof IData ? IData[].class : String[].class);
     joined[list.length] = value;
     dataCursor.delete();
     value = joined;
    }
    else {
     dataCursor.last();
    }
    dataCursor.insertAfter(key, value);
   }
  }
  boolean children = dataCursor.first();
  dataCursor.destroy();
  return children ? data : element.getTextContent().trim();
 }


 /**
  * 1 Material, 2 Purchasing, 3 GoodsMovement, 4 Labor when the root key is the IDoc named in
  * [IDOCs], else 0.
  */
 public static int GetIDocType(IData mxdata, CIni ConfigFile, boolean log, String ap)
 {
  IDataCursor fileCursor = mxdata.getCursor();
  fileCursor.first();
  String root = fileCursor.getKey();
  fileCursor.destroy();
  if(log) {
   LogHandler.writeLog(null, "IDoc: "+root, null, false, ap, false);
  }
  String[] types = {"Material", "Purchasing", "GoodsMovement", "Labor"};
  for(int i = 0; i < types.length; i++) {
   if(root != null && root.equals(ConfigFile.getSection("IDOCs").getValue(types[i]))) {
    return i + 1;
   }
  }
  return 0;
 }


 public static boolean DeleteXMLFile(String file, String location, String ap)
 {
  return new File(location, file).delete();
 }


 /**
  * Moves the file into the archive path, replacing an archived file of the same name.
  */
 public static void ArchiveXMLFile(String file, String location, String archive, String ap) throws IOException
 {
  new File(archive).mkdirs();
  Files.move(new File(location, file).toPath(), new File(archive, file).toPath(), StandardCopyOption.REPLACE_EXISTING);
 }


 /**
  * False when there is no reply, that is, the SAP call failed.
  */
 public static boolean CheckSAPConnect(IData reply)
 {
  return reply != null;
 }


 /**
  * False when the reply's RETURN TYPE is E (error) or A (abort).
  */
 public static boolean CheckReturnType(IData reply)
 {
  IDataCursor replyCursor = reply.getCursor();
  replyCursor.first("RETURN");
  IData result = (IData)replyCursor.getValue();
  replyCursor.destroy();
  if(result == null) {
   return true;
  }
  IDataCursor resultCursor = result.getCursor();
  resultCursor.first("TYPE");
  String type = (String)resultCursor.getValue();
  resultCursor.destroy();
  return !("E".equals(type) || "A".equals(type));
 }
}
