/*
 * Catches uncaught exceptions on one thread and turns the throwable and device details into text.
 * It reports them on a worker thread, then hands the crash to whatever handler was the process
 * default when init ran. init must be called before a crash for anything to be reported. The text
 * is kept in the package-visible stackTrace and deviceInfo fields, which CrashReportTask reads.
 */
package cn.lorreren.android.util;

import android.os.Build;

import cn.lorreren.android.info2.AppInfo;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    /**
     * Captured by init. If it is null, uncaughtException simply returns after reporting.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = null;

    String stackTrace = new String();
    String deviceInfo = new String();

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Installs this handler only on the given thread, not as the process default, so other threads
     * keep their own handlers.
     */
    public final void init(Thread thread) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        thread.setUncaughtExceptionHandler(this);
    }

    private static String formatThrowable(Throwable throwable) {

        StringBuilder content = new StringBuilder();
        /**
         * 将当前遇到的异常信息添加到StringBuffer中
         */
        String exceptionString = throwable.toString();
        content.append(exceptionString);
        content.append("\r\n");
        /**
         * 将当前遇到的异常信息的堆栈信息添加到StringBuffer中
         */
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        // The top-level trace is capped at 50 frames.
        int length = stackTraceElements.length <= 50 ? stackTraceElements.length
                : 50;
        for (int m = 0; m < length; m++) {
            StackTraceElement element = stackTraceElements[m];
            content.append("\t" + element + "\r\n");
        }
        /**
         * 寻找当前遇到的异常信息的致因(cause)，将其堆栈信息逐层添加到StringBuffer中
         */
        Throwable ourCause = throwable.getCause();
        if (ourCause != null) {
            // The cause chain starts at level 1, and appendCause walks it in a loop that stops
            // after level 5.
            appendCause(content, stackTraceElements, ourCause, 1);
        }
        String stackTraceString = content.toString();
        return stackTraceString;
    }

    /**
     * @param builder         StringBuilder用来储存异常堆栈信息
     * @param precedingTrace  父类异常的堆栈
     * @param thisCause       父类异常的致因(cause)
     * @param recursiveRef    累加器(用来控制添加子类异常信息的深度)
     */
    private static void appendCause(StringBuilder builder,
                                    StackTraceElement[] precedingTrace, Throwable thisCause,
                                    int recursiveRef) {

        /**
         * 递归深度为5层
         */
        int depth = 5;
        Throwable parent, cause;
        parent = thisCause;
        StackTraceElement[] thisTrace;
        while (true) {
            /**
             * 当前异常的堆栈信息
             */
            thisTrace = parent.getStackTrace();
            // Compares both traces from their last frames backward and stops at the first
            // difference, so frames shared with the enclosing exception are dropped. With 10
            // frames here, 8 there and the last 5 equal, v ends at 4 and frames 0–4 are printed.
            int v = thisTrace.length - 1;
            int w = precedingTrace.length - 1;
            for (; v >= 0 && w >= 0; v--, w--) {
                if (!thisTrace[v].equals(precedingTrace[w])) {
                    break;
                }
            }
            // m is an inclusive index, so up to 51 frames can be printed. If every frame is
            // shared, v is -1 and only the Caused by line is written.
            int m = v <= 50 ? v : 50;
            /**
             * 将当前异常的堆栈信息添加到StringBuffer中
             */
            builder.append("Caused by : " + parent + "\r\n");
            for (int i = 0; i <= m; i++) {
                StackTraceElement element = thisTrace[i];
                builder.append("\t" + element + "\r\n");
            }
            /**
             * 如果此时达到递归的边界，则退出递归
             */
            if (recursiveRef >= depth || parent.getCause() == null) {
                return;
            }
            /**
             * 递归添加父类异常的致因堆栈信息至StringBuffer中
             */
            cause = parent.getCause();
            parent = cause;
            // The current trace becomes the reference for trimming the next cause. Because
            // recursiveRef starts at 1, the fifth cause is printed before the limit stops the
            // loop.
            precedingTrace = thisTrace;
            ++recursiveRef;
        }
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {

        if (th != null) {
            LogUtil2.logInfo("CrashHandler", "app造成Crash 即将退出");

            // Both fields are set before the report thread starts, so Thread.start's
            // happens-before rule lets CrashReportTask see them.
            deviceInfo = Build.MODEL + "^^" + Build.VERSION.SDK_INT + "^^" + AppInfo.version;

            stackTrace = CrashHandler.formatThrowable(th);

            // Reports on a separate thread and waits for it, then passes the crash on to the saved
            // default handler.
            Thread reportThread = new Thread(new CrashReportTask(this));
            reportThread.start();
            try {
                // Joining keeps the crashing thread alive until the report finishes. If it is
                // interrupted, the flag is restored and the crash is passed on without waiting
                // further.
                reportThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        // A null throwable skips the report but is still passed to the saved handler.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, th);
        }else {
            return;
        }

    }

}
