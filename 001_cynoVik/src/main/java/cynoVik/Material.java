package cynoVik;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.util.Debug;

import ini.CIni;

public class Material {

 /**
  * Sends one SAP call per material segment found in the Material IDoc. True means the caller may
  * archive or delete the file, false means it keeps the file.
  */
 public static boolean MaterialProcedure(IData mxdata, CIni ConfigFile, String encoding, String filename, String ap)
 {
  return SegmentProcedure(mxdata, ConfigFile, encoding, filename, ap, "Material", "MARAM", "MATNR", "GetMaterial", "XITEM");
 }


 /**
  * The flow of Labor.LaborProcedure for the IDocs with one key field a segment: one call of
  * [ABAPs] abap per segment whose name starts with [IDocSegmentNames] segment, sending the
  * segment's field as IN_<field>, and each accepted reply written under type. False when the
  * config lacks a value, a call fails or a message could not be written.
  */
 static boolean SegmentProcedure(IData mxdata, CIni ConfigFile, String encoding, String filename, String ap, String idoc, String segment, String field, String abap, String type)
 {
  boolean returnValue = true;
  try {
   String SAPServer = ConfigFile.getSection("SAPServer").getValue("Name");
   String sapProcedure = ConfigFile.getSection("ABAPs").getValue(abap);
   if (SAPServer != null && sapProcedure != null) {
    IDataCursor fileCursor = mxdata.getCursor();
    fileCursor.first(ConfigFile.getSection("IDOCs").getValue(idoc));
    IDataCursor erCursor = ((IData)fileCursor.getValue()).getCursor();
    fileCursor.destroy();
    // The IDoc object's first entry is taken whatever its key.
    erCursor.first();
    IDataCursor segCursor = ((IData)erCursor.getValue()).getCursor();
    erCursor.destroy();
    while(segCursor.next()) {
     if(segCursor.getKey().startsWith(ConfigFile.getSection("IDocSegmentNames").getValue(segment))) {
      IDataCursor dataCursor = ((IData)segCursor.getValue()).getCursor();
      dataCursor.first(field);
      IData bapiIn = IDataFactory.create();
      IDataCursor bapiCursor = bapiIn.getCursor();
      bapiCursor.insertAfter("IN_"+field, dataCursor.getValue());
      bapiCursor.destroy();
      dataCursor.destroy();
      IData reply = BapiCall.InvokeOutboundRFC(bapiIn, sapProcedure, SAPServer, ap);
      // A failed connection stops the remaining calls, so the file stays in place.
      if(!(Utils.CheckSAPConnect(reply))) {
       return false;
      }
      if(Utils.CheckReturnType(reply) && !EROut.CreateIDocOut(reply, ConfigFile, filename, type, encoding, ap)) {
       returnValue = false;
      }
     }
    }
    segCursor.destroy();
    return returnValue;
   }
   else {
    System.out.println(ap+": Error Occured in method '"+idoc+"Procedure' : Problem in getting values from config-file");
    LogHandler.writeLog(filename, "There may be Problem in getting values from config-file", null, true, ap, false);
    return false;
   }
  }
  catch (Exception e) {
   String Error_msg = ap+": Error Occured in method '"+idoc+"Procedure' :"+e.toString(); // error message
   Debug.log(4, Error_msg);
   LogHandler.writeLog(filename, Error_msg, e, true, ap, false);
   return false;
  }
 }
}
