/*
 * Entry points for a webMethods Integration Server package that move data between XML files, SAP
 * and a transaction store. BatchProcess and IDocProcess read configFileName and processName from
 * the pipeline, load a CIni from configPath, list the XML files under the configured Path and hand
 * each one to a processing procedure. A file that succeeds is deleted (or archived in
 * IDocProcess), and a file that fails stays for the next run. SAPInbound and ReceiveFromMaximo
 * work on data that arrives in the pipeline and append STATUS, errorCode and result entries to it.
 * The only shared state is the static configPath.
 */
package cynoVik;

import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.util.Debug;

import ini.CIni;

import java.io.File;

/**
 * Holds static service methods only; it keeps no per-call state between invocations.
 */
public final class Start {

 /**
  * A relative directory; each service appends the configFileName taken from the pipeline to it
  * before building the CIni.
  */
 private static String configPath =  "packages"+File.separator+"mroMxSapR3LINK"+File.separator+"config"+File.separator;

 //BatchProcess
 public static final void BatchProcess(IData pipeline) throws ServiceException {
  // Declared outside the try so the catch block can prefix its message with the process name; it
  // is still null if the failure comes before processName is read.
  String ap = null;
  String filename = null;
  String logvalue;
  boolean log = false;
  try {
   IDataCursor pipelineCursor = pipeline.getCursor(); // pipeline-cursor
   pipelineCursor.first("configFileName"); // searching for config-file
   String CFName = (String)pipelineCursor.getValue(); // get config-file
   pipelineCursor.first("processName"); // searching for process-name
   ap = (String)pipelineCursor.getValue(); // get processname
   pipelineCursor.destroy(); // destroy pipeline-cursor
   pipelineCursor = null; // set pipeline-cursor to null 

   // A new CIni is built on every call, from configPath plus the pipeline's configFileName.
   CIni ConfigFile = new CIni(configPath + CFName);
   String location = ConfigFile.getSection("ToProcess").getValue("Path");   
   // A missing Path stops the run before any file is read or removed.
   if (location == null) {
    System.out.println(ap+": Error : Problem in getting process path");
    LogHandler.writeLog(null, "There may be Problem in getting process path", null, true, ap, false);
    return;
   } //end of if

   //lesen xml-dateien in location
   String[] filelist = Utils.GetXMLFiles(location, ConfigFile, ap);
   // GetXMLFiles returning null is reported as a path that does not exist.
   if (filelist == null) {
    System.out.println(ap+": Error : Path not exist  --> "+location);
    LogHandler.writeLog(null, "Error : Path not exist -->"+location, null, true, ap, false);
    return;
   } //end of if
   // An empty directory returns quietly, before the log header call below is made.
   if(filelist.length < 1) { // test if at least one file exists
    return;
   } //end of if

   logvalue = ConfigFile.getSection("ToProcess").getValue("Log");
   // Only a value starting with Y or y turns logging on; the call with true as its last argument
   // is made once per run, before the per-file entries.
   if(logvalue.startsWith("Y") || logvalue.startsWith("y")) {
    log = true;
    LogHandler.writeLog(null, null, null, false, ap, true);
   }

   //BEGIN PROCESSING ONE FILE
   String encoding = null; 
   String data = null;
   int truecounter= 0;
   int falsecounter= 0;
   for(int i=0; i < filelist.length; i++) {
    // The base name is everything before the first dot, so "a.b.xml" gives "a"; a name with no dot
    // makes indexOf return -1, substring throws, and the catch ends the whole run.
    filename = filelist[i].substring(0, filelist[i].indexOf("."));
    if(log) {
     LogHandler.writeLog(null, "Data: "+filename, null, false, ap, false);
    }
    data = Utils.GetXMLString(filelist[i], location, ap);  //alle dateiinhalt in data
    encoding = Utils.GetEncodingString(data);
    // The true flag passed to XML2IData differs from the false used by the other services. On
    // success the file is deleted, and on failure it is kept so the next run retries it; the two
    // counters feed the summary below.
    if(Batch.BatchProcedure(Utils.XML2IData(data, ap, true), ConfigFile, encoding, filename, ap) ) {
     Utils.DeleteXMLFile(filelist[i], location, ap);
     truecounter++;
    }
    else {
     //xml-datei nicht löschen
     falsecounter++;
    }
   }//END PROCESSING ONE FILE
   // The summary is written only when logging is on, so with logging off the counters have no
   // effect.
   if(log) {
    LogHandler.writeLog(null, "###############", null, false, ap, false);
    LogHandler.writeLog(null, "#  Total objects: "+filelist.length, null, false, ap, false);
    LogHandler.writeLog(null, "#  True: "+truecounter, null, false, ap, false);
    LogHandler.writeLog(null, "#  Failed: "+falsecounter, null, false, ap, false);
    LogHandler.writeLog(null, "###############\r\n", null, false, ap, false);
   }
  }
  catch (Exception e) {
   // Any exception aborts the remaining files; files already handled in this run stay deleted.
   String Error_msg = ap+": Error Occured in method 'Start.BatchProcess' :"+e.toString(); // error message
   Debug.log(4, Error_msg);
   LogHandler.writeLog(null, Error_msg, e, true, ap, false);
  }
 }


 //IDOC-Process
 public static final void IDocProcess(IData pipeline) throws ServiceException {
  String ap = null;
  boolean log = false;
  String logvalue;
  try {
   IDataCursor pipelineCursor = pipeline.getCursor(); // pipeline-cursor
   pipelineCursor.first("configFileName"); // searching for config-file
   String CFName = (String)pipelineCursor.getValue(); // get config-file
   pipelineCursor.first("processName"); // searching for process-name
   ap = (String)pipelineCursor.getValue(); // get processname
   pipelineCursor.destroy(); // destroy pipeline-cursor
   pipelineCursor = null; // set pipeline-cursor to null 

   int truecounter = 0;
   int falsecounter = 0;
   // Same configuration loading as BatchProcess; any exception from here on is handled by the
   // catch at the end.
   CIni ConfigFile = new CIni(configPath + CFName);
   String location = ConfigFile.getSection("ToProcess").getValue("Path"); 
   if (location == null) {
    System.out.println(ap+": Error : Problem in getting Process Path from config file");
    LogHandler.writeLog(null, "There may be Problem in getting Process Path from config file", null, true, ap, false);
    return;
   } //end of if

   //lesen xml-dateien in location
   String[] filelist = Utils.GetXMLFiles(location, ConfigFile, ap);
   if (filelist == null) {
    System.out.println(ap+": Error : Path not exist  --> "+location);
    LogHandler.writeLog(null, "Error Occured in method 'IDocProcess' : Path not exist -->"+location, null, true, ap, false);
    return;
   } //end of if
   if(filelist.length < 1) {
    return;
   } //end of if

   logvalue = ConfigFile.getSection("ToProcess").getValue("Log");
   if(logvalue.startsWith("Y") || logvalue.startsWith("y")) {
    log = true;
    LogHandler.writeLog(null, null, null, false, ap, true);
   }

   //BEGIN PROCESSING ONE FILE
   String encoding = null; 
   String data = null;
   IData mxdata = null;
   for(int i=0; i < filelist.length; i++) {
    // Declared inside the loop, so the catch block cannot name the file that failed; the first-dot
    // rule from BatchProcess applies.
    String filename = filelist[i].substring(0, filelist[i].indexOf("."));
    if(log) {
     LogHandler.writeLog(null, "Data: "+filename, null, false, ap, false);
    }
    data = Utils.GetXMLString(filelist[i], location, ap);
    encoding = Utils.GetEncodingString(data);
    // The false flag here matches SAPInbound and differs from the true used by BatchProcess.
    mxdata = Utils.XML2IData(data, ap, false);
   
    // Values 1 to 4 select the material, purchasing, goods movement and labor procedures; any
    // other value falls to default.
    int idocType = Utils.GetIDocType(mxdata, ConfigFile, log, ap);

    // Starts true, so the default branch leaves it true: an idocType of 7 is logged as unknown,
    // yet the file is still archived or deleted and counted as True.
    boolean processed = true;
    switch (idocType) {
     case 1 :
      processed = Material.MaterialProcedure(mxdata, ConfigFile, encoding, filename, ap);
      break;
     case 2 :
      processed = Purchasing.PurchasingProcedure(mxdata, ConfigFile, encoding, filename, ap);
      break;
     case 3 :
      processed = GoodsMovement.GoodsMovementProcedure(mxdata, ConfigFile, encoding, filename, ap);
      break;
     case 4 :
      processed = Labor.LaborProcedure(mxdata, ConfigFile, encoding, filename, ap);
      break;
     default : 
      String Error_msg = ap+": Unknown IDocType"; // error message
      Debug.log(4, Error_msg);
      LogHandler.writeLog(filename, Error_msg, null, true, ap, false);
      break;
    } // end of switch

    if(processed) {
     System.out.println("#*#* File: "+filelist[i]);
     // The Archive key is read twice; a value starting with Y or y moves the file to the Archive
     // Path, and any other value deletes it.
     if(ConfigFile.getSection("Archive").getValue("Archive").startsWith("Y") || ConfigFile.getSection("Archive").getValue("Archive").startsWith("y")) {
      Utils.ArchiveXMLFile(filelist[i], location, ConfigFile.getSection("Archive").getValue("Path"), ap);
     }
     else {
      Utils.DeleteXMLFile(filelist[i], location, ap);
     } //end of if
     truecounter++;
    }
    else {
     //xml-datei nicht löschen
     falsecounter++;
    } // end of processed
   } //END PROCESSING ONE FILE

   if(log) {
    LogHandler.writeLog(null, "###############", null, false, ap, false);
    LogHandler.writeLog(null, "#  Total objects: "+filelist.length, null, false, ap, false);
    LogHandler.writeLog(null, "#  True: "+truecounter, null, false, ap, false);
    LogHandler.writeLog(null, "#  Failed: "+falsecounter, null, false, ap, false);
    LogHandler.writeLog(null, "###############\r\n", null, false, ap, false);
   } 
  }
  catch (Exception e) {
   // As in BatchProcess, an exception ends the loop, and files processed earlier keep their
   // archive or delete outcome.
   String Error_msg = ap+": Error Occured in method 'Start.IDocProcess' :"+e.toString(); // error message
   Debug.log(4, Error_msg);
   LogHandler.writeLog(null, Error_msg, e, true, ap, false);
  }
 }


 //SAPInbound
 public static final void SAPInbound(IData pipeline) throws ServiceException {
  String ap = null;
  // Opened before the try so the catch can append the failure entries, and destroyed at the end on
  // every path that leaves normally.
  IDataCursor pipelineCursor = pipeline.getCursor(); // pipeline-cursor
  boolean log = false;
  try {
   pipelineCursor.first("configFileName"); // searching for config-file
   String CFName = (String)pipelineCursor.getValue(); // get config-file
   pipelineCursor.first("processName"); // searching for process-name
   ap = (String)pipelineCursor.getValue(); // get processname

   // These transport fields are only logged, except TRANSID and UTRANSTYPE, which are also passed
   // to InboundProcedure.
   pipelineCursor.first("UTRANSTYPE");
   String UTRANSTYPE = (String)pipelineCursor.getValue();
   pipelineCursor.first("SENDER");
   String SENDER = (String)pipelineCursor.getValue();
   pipelineCursor.first("TRANSID");
   String TRANSID = (String)pipelineCursor.getValue();
   pipelineCursor.first("VERSION");
   String VERSION = (String)pipelineCursor.getValue();
   pipelineCursor.first("DESTINATION");
   String DESTINATION = (String)pipelineCursor.getValue();
   pipelineCursor.first("xmldata");
   String xmldata = (String)pipelineCursor.getValue();
   CIni ConfigFile = new CIni(configPath + CFName);

   String logvalue = ConfigFile.getSection("ToProcess").getValue("Log");
   if(logvalue.startsWith("Y") || logvalue.startsWith("y")) {
    log = true;
    LogHandler.writeLog(null, null, null, false, ap, true);
    LogHandler.writeLog(null, "# Data to SAP:", null, false, ap, false);
    LogHandler.writeLog(null, "	--> Version: "+VERSION, null, false, ap, false);
    LogHandler.writeLog(null, "	--> Sender: "+SENDER, null, false, ap, false);
    LogHandler.writeLog(null, "	--> Destination: "+DESTINATION, null, false, ap, false);
    LogHandler.writeLog(null, "	--> TransID: "+TRANSID, null, false, ap, false);
    LogHandler.writeLog(null, "\r\n	--> Processing identifier: "+UTRANSTYPE, null, false, ap, false);
   }
   
   boolean Result = Inbound.InboundProcedure(Utils.XML2IData(xmldata, ap, false), ConfigFile, TRANSID, UTRANSTYPE, ap); 
   // last() followed by insertAfter appends STATUS, errorCode and result after every existing
   // pipeline entry, in that order.
   pipelineCursor.last(); // append the results at the end of the pipeline
   if(Result) { //everything was correct processed
    pipelineCursor.insertAfter("STATUS", "SUCCESS");
    pipelineCursor.insertAfter("errorCode", "OK");
    pipelineCursor.insertAfter("result", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<errorCode>OK</errorCode>");
   }
   else { //error occured
    pipelineCursor.insertAfter("STATUS", "FAIL");
    // The caller gets only a pointer to the log named after the process; details are in
    // LogHandler's error log.
    pipelineCursor.insertAfter("errorCode", "FAIL - see the "+ap+"-error-logfile");
    pipelineCursor.insertAfter("result", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<errorCode>FAIL - see the "+ap+"-error-logfile</errorCode>");
   }
   if(log) {
    LogHandler.writeLog(null, "\r\n", null, false, ap, false);
   }  
  }
  catch (Exception e) {
   String Error_msg = ap+": Error Occured in method 'Start.SapInbound' :"+e.toString(); // error message

   // The catch appends the same three keys as the normal path, with FAIL and the exception text,
   // so a caller always finds STATUS.
   pipelineCursor.last();
   pipelineCursor.insertAfter("STATUS", "FAIL");
   pipelineCursor.insertAfter("errorCode", "FAIL - "+Error_msg);
   pipelineCursor.insertAfter("result", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<errorCode>FAIL - "+Error_msg+"</errorCode>");
   Debug.log(4, Error_msg);
   LogHandler.writeLog(null, Error_msg, e, true, ap, false);
  }
  pipelineCursor.destroy();
 }


 //ReceiveFromMaximo
 public static final void ReceiveFromMaximo(IData pipeline)
         throws ServiceException
     {
      IDataCursor pipelineCursor = pipeline.getCursor();
      // A fixed process name, because this service reads no processName or config file from the
      // pipeline.
      String ap = "ReceiveFromMaximo";
      try {
       if (pipelineCursor.first("mxdata")) {
        IDataCursor outerCursor = ((IData)pipelineCursor.getValue()).getCursor();
        // mxdata is removed from the pipeline before processing, so the output pipeline carries
        // only the three result entries.
        pipelineCursor.delete();
        if (outerCursor.first("ER")) {
         IDataCursor mxdataCursor = ((IData)outerCursor.getValue()).getCursor();
         // Destroyed here on the ER path, which is why the else branch below destroys it
         // separately.
         outerCursor.destroy();
         outerCursor = null;
         // ControlArea supplies UTRANSTYPE, TRANSID and DESTINATION; DataArea is read later
         // through the same cursor.
         mxdataCursor.first("ControlArea");
         IData tempControlArea = (IData)mxdataCursor.getValue();
         IDataCursor tempCursor = tempControlArea.getCursor();
         tempCursor.first("UTRANSTYPE");
         String processingIdentifier = (String)tempCursor.getValue();
         tempCursor.first("TRANSID");
         String transID = (String)tempCursor.getValue();
         tempCursor.first("DESTINATION");
         String destination = (String)tempCursor.getValue();
         tempCursor.destroy();
         tempCursor = null;
         // prefix the transaction id with the destination
         if (!transID.startsWith(destination + "|"))
          transID = destination + "|" + transID;
         mxdataCursor.first("DataArea");
         IData tempDataArea = (IData)mxdataCursor.getValue();
         mxdataCursor.destroy();
         mxdataCursor = null;
         // The nesting built here is mrodata → trans(transname, transdata) →
         // controlData(controlarea, xmldata, dest); the invoked service receives it as mrodata.
         IData controlData = IDataFactory.create();
         IDataCursor controlCursor = controlData.getCursor();
         controlCursor.insertAfter("controlarea", tempControlArea);
         controlCursor.insertAfter("xmldata", tempDataArea);
         controlCursor.insertAfter("dest", destination);
         controlCursor.destroy();
         controlCursor = null;
         IData trans = IDataFactory.create();
         IDataCursor transcursor = trans.getCursor();
         transcursor.insertAfter("transname", transID);
         transcursor.insertAfter("transdata", controlData);
         transcursor.destroy();
         transcursor = null;
         IData mrodata = IDataFactory.create();
         IDataCursor mrocursor = mrodata.getCursor();
         mrocursor.insertAfter("mrodata", trans);
         // STATUS and errMsg are then read from mrodata itself, the IData passed in, not from the
         // value doInvoke returns.
         Service.doInvoke("mroRepository.receive", "storeTransaction", mrodata);
         mrocursor.first("STATUS");
         String status = (String)mrocursor.getValue();
         mrocursor.first("errMsg");
         String err = (String)mrocursor.getValue();
         mrocursor.destroy();
         mrocursor = null;
         pipelineCursor.last();
         pipelineCursor.insertAfter("STATUS", status);
         // Only the exact string "FAIL" reports the error text; any other status, including
         // unexpected ones, is echoed in STATUS with errorCode OK.
         if (status.equals("FAIL")) {
          pipelineCursor.insertAfter("errorCode", "FAIL - " + err);
          pipelineCursor.insertAfter("result", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<errorCode>FAIL - " + err + "</errorCode>");
         } else {
          pipelineCursor.insertAfter("errorCode", "OK");
          pipelineCursor.insertAfter("result", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<errorCode>OK</errorCode>");
         }
        } else {
         outerCursor.destroy();
         pipelineCursor.last();
         pipelineCursor.insertAfter("STATUS", "FAIL");
         pipelineCursor.insertAfter("errorCode", "FAIL - no ER");
         pipelineCursor.insertAfter("result", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<errorCode>FAIL - no ER</errorCode>");
        }
       } else {
        pipelineCursor.last();
        pipelineCursor.insertAfter("STATUS", "FAIL");
        pipelineCursor.insertAfter("errorCode", "FAIL - no mxdata");
        pipelineCursor.insertAfter("result", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<errorCode>FAIL - no mxdata</errorCode>");
        // Destroys and returns here so the cursor is not destroyed a second time at the end of the
        // method.
        pipelineCursor.destroy();
        return;
       }
      }
      catch(Exception e) {
       String basicError_msg = ap+": Error Occured in method 'Start.ReceiveFromMaximo' :"+e.toString(); // error message
       pipelineCursor.last();
       pipelineCursor.insertAfter("STATUS", "FAIL");
       // The errorCode text omits the process-name prefix that basicError_msg, used for result and
       // the debug log, carries.
       pipelineCursor.insertAfter("errorCode", "FAIL - Error Occured in method 'Start.ReceiveFromMaximo' :"+e.toString());
       pipelineCursor.insertAfter("result", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<errorCode>FAIL - "+basicError_msg+"</errorCode>");
       Debug.log(4, basicError_msg);
       LogHandler.writeLog(null, "There may be Problem in method ReceiveFromMaximo", e, true, ap, false);
      }
      pipelineCursor.destroy();
      pipelineCursor = null;
      return;
    }

} //end of Class
