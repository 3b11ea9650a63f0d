package cynoVik;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.util.Debug;

import ini.CIni;

public class Labor {

 /**
  * Sends one SAP call per person number found in the Labor IDoc. True means the caller may archive
  * or delete the file, false means it keeps the file.
  */
 public static boolean LaborProcedure(IData mxdata, CIni ConfigFile, String encoding, String filename, String ap)
 {
  boolean returnValue = true;
  try {
   String SAPServer = ConfigFile.getSection("SAPServer").getValue("Name");
   String sapProcedure = ConfigFile.getSection("ABAPs").getValue("GetLabor");
   if (SAPServer != null && sapProcedure != null) {
    IData[] params = GetLaborParams(mxdata, ConfigFile, ap);
    // Null comes back when GetLaborParams caught an exception, so the file stays in place. With no
    // PLOGI segment of OTYPE "P" the array is empty: nothing to send.
    if(params == null) {
     return false;
    } //end of if
    IData reply = null;
    for (int i = 0; i < params.length; i++) {
     reply = BapiCall.InvokeOutboundRFC(params[i], sapProcedure, SAPServer, ap);
     // A failed connection stops the remaining calls, so the file stays in place.
     if(!(Utils.CheckSAPConnect(reply))) {
      return false;
     }
     // A message that could not be written keeps returnValue false.
     if(Utils.CheckReturnType(reply)) {
      returnValue = EROut.CreateIDocOut(reply, ConfigFile, filename, "XHRLI", encoding, ap) && returnValue;
     } //end of if
    } //end of for
    return returnValue;
   }
   else {
    System.out.println(ap+": Error Occured in method 'Labor.LaborProcedure' : Problem in getting values from config-file");
    LogHandler.writeLog(filename, "There may be Problem in getting values from config-file", null, true, ap, false);
    return false;
   } //end of if
  } //end of try
  catch (Exception e) {
   String Error_msg = ap+": Error Occured in method 'Labor.LaborProcedure' :"+e.toString(); // error message
   Debug.log(4, Error_msg);
   LogHandler.writeLog(filename, Error_msg, e, true, ap, false);
   return false;
  } //end of catch
 }


 /**
  * Builds one IData per PLOGI segment with OTYPE "P", each holding IN_OBJID. Returns an empty
  * array when there is no such segment, and null on any exception.
  */
 public static IData[] GetLaborParams(IData mxdata, CIni ConfigFile, String ap)
 {
  boolean log = false;
  try {
   String logvalue = ConfigFile.getSection("ToProcess").getValue("Log");
   if(logvalue.startsWith("Y") || logvalue.startsWith("y")) {
    log = true;
   }
   IData MainObject = null;
   IDataCursor fileCursor = null;
   IDataCursor erCursor = null;
   IDataCursor segCursor = null;
   IDataCursor dataCursor = null;
   IData punkt = null;
   int puncounter = 0;
   fileCursor = mxdata.getCursor();
   fileCursor.first(ConfigFile.getSection("IDOCs").getValue("Labor"));
   MainObject = (IData)fileCursor.getValue();
   fileCursor.destroy();
   fileCursor = null;
   erCursor = MainObject.getCursor();
   // The IDoc object's first entry is taken whatever its key.
   erCursor.first();
   MainObject = (IData)erCursor.getValue();
   erCursor.destroy();
   erCursor = null;
   segCursor = MainObject.getCursor();
   while(segCursor.hasMoreData()) {
    segCursor.next();
    IData SegmentObject = null;
    IDataCursor erDataCursor = null;
    {
     if(log) {
      LogHandler.writeLog(null, "\tSegment name: "+segCursor.getKey(), null, false, ap, false);
     }
     // Prefix match, so numbered segment keys such as PLOGI1 and PLOGI2 all qualify.
     if(segCursor.getKey().startsWith(ConfigFile.getSection("IDocSegmentNames").getValue("PLOGI"))) {
      SegmentObject = (IData)segCursor.getValue();
      {
       dataCursor = SegmentObject.getCursor();
       dataCursor.first("OTYPE");
       String OTYPE = (String)dataCursor.getValue();
       if(log) {
        LogHandler.writeLog(null, "\t\tField (name - value): IN_OTYPE - "+OTYPE, null, false, ap, false);
       }
       // A segment without OTYPE throws here, and the whole method returns null.
       if(OTYPE.equals("P")) {
        dataCursor.first("OBJID");
        String IN_OBJID = (String)dataCursor.getValue();
        dataCursor.destroy();
        if(log) {
         LogHandler.writeLog(null, "\t\tField (name - value): IN_OBJID - "+IN_OBJID, null, false, ap, false);
        }
        IData bapiIn = IDataFactory.create();
        {
         erDataCursor = bapiIn.getCursor();
         erDataCursor.first();
	 erDataCursor.insertAfter("IN_OBJID", IN_OBJID);
         erDataCursor.destroy();
         erDataCursor = null;
        }
        // Keys bapiIn0, bapiIn1, ... stay unique, and puncounter ends equal to the entry count.
        String INPUT = "bapiIn"+puncounter++;
        if(punkt == null) {
         punkt = IDataFactory.create();
        }
        dataCursor = punkt.getCursor();
        dataCursor.last();
        dataCursor.insertAfter(INPUT, bapiIn);
        dataCursor.destroy();
        dataCursor = null;
        bapiIn = null;
       } //end of if OTYPE P
       else {
        dataCursor.destroy();
       }
      } //end of retrieving field values
     } //end of if PLOGI
    } //end of new segment
   } //end of while segment
   segCursor.destroy();
   IData[] params = new IData[puncounter];
   if(punkt == null) {
    return params;
   }
   dataCursor = punkt.getCursor();
   int i = 0;
   // Reads punkt in insertion order.
   for(i=0; i < puncounter; i++) {
    dataCursor.next();
    params[i] = (IData)dataCursor.getValue();
   }
   dataCursor.destroy();
   dataCursor = null;
   return params;
  }
  catch (Exception e) {
   String Error_msg = ap+": Error Occured in method 'Labor.GetLaborParams' :"+e.toString(); // error message
   Debug.log(4, Error_msg);
   LogHandler.writeLog(null, Error_msg, e, true, ap, false);
   return null;
  } //end of catch
 } //end of GetLaborParams
} //end of class
