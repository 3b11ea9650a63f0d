// Stand-in for the integration server's com.wm.util.Debug: the server log is standard error.
package com.wm.util;

public class Debug {

    public static void log(int level, String message) {
        System.err.println("[" + level + "] " + message);
    }
}
