/*
 * Static logging entry points whose bodies are all empty, so every call does nothing. Private
 * helpers can build a message prefixed with the thread's name and id and one stack frame's file,
 * method and line, but none of the public methods calls them.
 */
package com.jalmerel.utils;

// 日志输出已关闭，所有方法均不输出任何内容
public class LogUtil {

    /**
     * A private constructor means the class is used only through its static methods.
     */
    private LogUtil() {

    }

    private static String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }

        // Native frames and frames of Thread itself are skipped, and the first remaining frame is
        // the one reported.
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }

            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }

            return "[" + Thread.currentThread().getName() + "("
                    + Thread.currentThread().getId() + "): " + st.getFileName()
                    + ":" + st.getMethodName() + ":" + st.getLineNumber() + "]";
        }

        return null;
    }

    private static String createMessage(String msg) {
        String functionName = getFunctionName();
        // With no frame found, the message is returned unchanged.
        String message = (functionName == null ? msg
                : (functionName + " - " + msg));
        return message;
    }

    public static void i(String tag, String message) {
    }

    public static void d(String tag, String message) {
    }

    public static void e(String tag, String message) {
    }

    public static void v(String tag, String message) {
    }

    public static void w(String tag, String message) {
    }

    public static void longStr(String tagString, String str) {
    }

    public static void error(String tag, Exception ex) {
    }
}
