package cynoVik;

import com.wm.util.Debug;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

public class LogHandler {

 /**
  * Relative path, resolved against the server's working directory like Start's config path.
  */
 private static String logPath = "packages"+File.separator+"mroMxSapR3LINK"+File.separator+"logs";

 /**
  * Appends to <ap>.log, or <ap>-error.log when isError. header writes a dated header line first.
  * Never throws.
  */
 public static void writeLog(String filename, String message, Exception exception, boolean isError, String ap, boolean header)
 {
  try {
   new File(logPath).mkdirs();
   try (PrintWriter out = new PrintWriter(new FileWriter(new File(logPath, ap+(isError ? "-error" : "")+".log"), true))) {
    if(header) {
     out.println("########## "+ap+" "+new Date());
    }
    if(message != null) {
     out.println((isError ? new Date()+" " : "")+(filename != null ? filename+": " : "")+message);
    }
    if(exception != null) {
     exception.printStackTrace(out);
    }
   }
  }
  catch (Exception e) {
   Debug.log(4, ap+": Error Occured in method 'LogHandler.writeLog' :"+e.toString());
  }
 }
}
