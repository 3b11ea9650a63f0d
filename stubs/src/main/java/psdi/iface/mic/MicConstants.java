// Stand-in for the asset-management server's psdi.iface.mic.MicConstants: the external yes/no
// values of its interfaces.
package psdi.iface.mic;

public interface MicConstants {

    String sYes = "Y";
    String sNo = "N";
}
