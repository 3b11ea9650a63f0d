package cynoVik;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.util.Debug;

import ini.CIni;

public class Batch {

 /**
  * Writes each record under the root element as one message, its element name as the type.
  * True when every record was written.
  */
 public static boolean BatchProcedure(IData mxdata, CIni ConfigFile, String encoding, String filename, String ap)
 {
  boolean returnValue = true;
  try {
   IDataCursor fileCursor = mxdata.getCursor();
   fileCursor.first();
   IDataCursor recordCursor = ((IData)fileCursor.getValue()).getCursor();
   fileCursor.destroy();
   while(recordCursor.next()) {
    // Records repeated under one name stand as one array.
    Object records = recordCursor.getValue();
    for(IData record : records instanceof IData[] ? (IData[])records : new IData[] {(IData)records}) {
     if(!EROut.CreateIDocOut(record, ConfigFile, filename, recordCursor.getKey(), encoding, ap)) {
      returnValue = false;
     }
    }
   }
   recordCursor.destroy();
   return returnValue;
  }
  catch (Exception e) {
   String Error_msg = ap+": Error Occured in method 'Batch.BatchProcedure' :"+e.toString(); // error message
   Debug.log(4, Error_msg);
   LogHandler.writeLog(filename, Error_msg, e, true, ap, false);
   return false;
  }
 }
}
