/*
 * Gates Android logging behind three static switches, all off until the info, debug and error
 * setters turn them on. logInfo and logDebug check their flag before writing. errorEnabled is
 * public so other classes can decide whether to print stack traces.
 */
package cn.lorreren.android.util;

import android.util.Log;

import java.util.Calendar;

public final class LogUtil2 {
    public static boolean errorEnabled = false;
    private static boolean infoEnabled = false;
    private static boolean debugEnabled = false;

    public static long logElapsed(String tag, String label, long base) {
        // base is an epoch-millisecond start time. With base 1000 and now 1250, this logs
        // label:250ms and returns 250.
        long elapse = Calendar.getInstance().getTimeInMillis() - base;
        LogUtil2.logInfo(tag, label + ":" + elapse + "ms");

        return elapse;
    }

    public static String formatException(Exception e) {
        StackTraceElement[] es = e.getStackTrace();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < es.length; i++) {
            // Only the first stack frame from a class whose name contains this package prefix is
            // reported. If none match, an empty string is returned.
            if (es[i].getClassName().contains("cn.lorreren.android")) {
                buffer.append("line: ");
                buffer.append(es[i].getLineNumber());
                buffer.append(", method: ");
                buffer.append(es[i].getMethodName());
                buffer.append(", ");
                buffer.append(e.toString());
                break;
            }
        }
        return buffer.toString();
    }

    public static void logInfo(final String tag, final String message) {
        if (infoEnabled)
            Log.i(tag, message);

    }

    public static void logDebug(final String tag, final String message) {
        if (debugEnabled)
            Log.d(tag, message);
    }

    public static void debug(boolean isDebug) {
        debugEnabled = isDebug;
    }

    public static void error(boolean isError) {
        errorEnabled = isError;
    }

    public static void info(boolean isInfo) {
        infoEnabled = isInfo;
    }
}
