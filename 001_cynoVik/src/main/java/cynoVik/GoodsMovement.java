package cynoVik;

import com.wm.data.IData;

import ini.CIni;

public class GoodsMovement {

 /**
  * Sends one SAP call per goods movement segment found in the GoodsMovement IDoc. True means the caller may
  * archive or delete the file, false means it keeps the file.
  */
 public static boolean GoodsMovementProcedure(IData mxdata, CIni ConfigFile, String encoding, String filename, String ap)
 {
  return Material.SegmentProcedure(mxdata, ConfigFile, encoding, filename, ap, "GoodsMovement", "MBXYH", "MBLNR", "GetGoodsMovement", "XISU");
 }
}
