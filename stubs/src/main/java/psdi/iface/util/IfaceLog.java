// Stand-in for the asset-management server's interface log psdi.iface.util.IfaceLog: messages go
// to standard output; procedure entry and return traces are not kept.
package psdi.iface.util;

public class IfaceLog {

    public static void enterProc(Object caller, String proc) {
    }

    public static void returnProc(Object caller, String proc) {
    }

    public static void writeLog(Object caller, String message) {
        System.out.println(caller.getClass().getSimpleName() + ": " + message);
    }
}
