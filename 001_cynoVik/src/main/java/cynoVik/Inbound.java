/*
 * Posts one inbound message to SAP. The transaction type selects the function in the config, and
 * the Header record under the message's DataArea, with TRANSID appended, becomes the call's
 * parameters for BapiCall. The reply is checked first for absence and then for an error or abort
 * RETURN, and each failure returns false.
 */
package cynoVik;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.util.Debug;

import ini.CIni;

public class Inbound {

 /**
  * Posts the Header of the message's DataArea, with TRANSID, to the SAP function [ABAPs]
  * <UTRANSTYPE>. False, logged, when no function is configured, the call fails or SAP answers
  * with an error.
  */
 public static boolean InboundProcedure(IData xmldata, CIni ConfigFile, String TRANSID, String UTRANSTYPE, String ap)
 {
  try {
   String SAPServer = ConfigFile.getSection("SAPServer").getValue("Name");
   String sapProcedure = ConfigFile.getSection("ABAPs").getValue(UTRANSTYPE);
   if (SAPServer == null || sapProcedure == null) {
    LogHandler.writeLog(TRANSID, "No SAP function configured for UTRANSTYPE "+UTRANSTYPE, null, true, ap, false);
    return false;
   }
   IDataCursor xmlCursor = xmldata.getCursor();
   xmlCursor.first("DataArea");
   IDataCursor dataCursor = ((IData)xmlCursor.getValue()).getCursor();
   xmlCursor.destroy();
   dataCursor.first("Header");
   IData params = (IData)dataCursor.getValue();
   dataCursor.destroy();
   IDataCursor paramsCursor = params.getCursor();
   // Moving to the last field makes insertAfter place TRANSID after the Header's own fields.
   paramsCursor.last();
   paramsCursor.insertAfter("TRANSID", TRANSID);
   paramsCursor.destroy();
   IData reply = BapiCall.InvokeOutboundRFC(params, sapProcedure, SAPServer, ap);
   // A null reply has already been logged by BapiCall, so this path returns without writing a
   // second log line.
   if(!(Utils.CheckSAPConnect(reply))) {
    return false;
   }
   if(!(Utils.CheckReturnType(reply))) {
    LogHandler.writeLog(TRANSID, "SAP function "+sapProcedure+" answered with an error", null, true, ap, false);
    return false;
   }
   return true;
  }
  catch (Exception e) {
   String Error_msg = ap+": Error Occured in method 'Inbound.InboundProcedure' :"+e.toString(); // error message
   Debug.log(4, Error_msg);
   LogHandler.writeLog(TRANSID, Error_msg, e, true, ap, false);
   return false;
  }
 }
}
