package cynoVik;

import com.wm.app.b2b.server.Service;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.util.Debug;

public class BapiCall {

 /**
  * Calls the SAP function rfcname on serverName through the SAP adapter service, with the fields
  * of params. Returns the reply, or null (logged) when the call fails.
  */
 public static IData InvokeOutboundRFC(IData params, String rfcname, String serverName, String ap)
 {
  try {
   IData input = IDataFactory.create();
   IDataCursor inputCursor = input.getCursor();
   inputCursor.insertAfter("serverName", serverName);
   inputCursor.insertAfter("rfcname", rfcname);
   IDataCursor paramsCursor = params.getCursor();
   while(paramsCursor.next()) {
    inputCursor.insertAfter(paramsCursor.getKey(), paramsCursor.getValue());
   }
   paramsCursor.destroy();
   inputCursor.destroy();
   return Service.doInvoke("pub.sap.client", "invoke", input);
  }
  catch (Exception e) {
   String Error_msg = ap+": Error Occured in method 'BapiCall.InvokeOutboundRFC' :"+e.toString(); // error message
   Debug.log(4, Error_msg);
   LogHandler.writeLog(null, Error_msg, null, true, ap, false);
   return null;
  }
 }
}
