// Stand-in for the KLog logging library: writes to android.util.Log, tagged with the caller's class.
package com.socks.library;

import android.util.Log;

public class KLog {

    public static void e() {
        log(Log.ERROR, null, "execute");
    }

    public static void e(Object msg) {
        log(Log.ERROR, null, msg);
    }

    public static void e(String tag, Object... msgs) {
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            sb.append(sb.length() == 0 ? "" : " ").append(text(msg));
        }
        log(Log.ERROR, tag, sb);
    }

    public static void d(Object msg) {
        log(Log.DEBUG, null, msg);
    }

    private static void log(int priority, String tag, Object msg) {
        if (tag == null) {
            // [0] is log itself, [1] the public method, [2] its caller.
            String name = new Throwable().getStackTrace()[2].getClassName();
            tag = name.substring(name.lastIndexOf('.') + 1);
        }
        Log.println(priority, tag, text(msg));
    }

    private static String text(Object msg) {
        return msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
    }
}
