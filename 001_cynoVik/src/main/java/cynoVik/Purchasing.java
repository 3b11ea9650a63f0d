package cynoVik;

import com.wm.data.IData;

import ini.CIni;

public class Purchasing {

 /**
  * Sends one SAP call per purchasing document segment found in the Purchasing IDoc. True means the caller may
  * archive or delete the file, false means it keeps the file.
  */
 public static boolean PurchasingProcedure(IData mxdata, CIni ConfigFile, String encoding, String filename, String ap)
 {
  return Material.SegmentProcedure(mxdata, ConfigFile, encoding, filename, ap, "Purchasing", "EDK01", "BELNR", "GetPurchasing", "XMMAP");
 }
}
