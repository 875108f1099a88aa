/*
 * Writes messages to the Android log under one fixed tag, prefixing each with the class, method,
 * line and file of the calling code. The error, info and debug writers build the same prefix and
 * differ only in the Log level they use. The four short methods forward to those writers. The
 * static enabled flag gates all three writers, and when it is false nothing is formatted or
 * logged.
 */
package evtenia.net.mobile.chinamobile.utils;

import android.util.Log;

public final class LogUtils {

    /**
     * The single tag shared by every level.
     */
    private static String logTag = "日志：";
    private static boolean enabled = true;

    // Index 3 of the stack trace is the caller of these methods on Android (the JVM has one frame
    // less, so a thread's run() calling them directly has no frame 3: the last one is used then)
    public static void logError(String msg) {
        if (enabled) {
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            // Math.min keeps the index inside the array when the trace has fewer than four frames.
            StackTraceElement stackTraceElement = trace[Math.min(3, trace.length - 1)];
            msg = String.format("%s.%s()  \n Line:%d  (%s)",
                    stackTraceElement.getClassName(),
                    stackTraceElement.getMethodName(),
                    stackTraceElement.getLineNumber(),
                    stackTraceElement.getFileName())
                    + "-->" + msg;
            Log.e(logTag, msg);
        }
    }

    /**
     * Same prefix as logError, written at info level.
     */
    public static void logInfo(String msg) {
        if (enabled) {
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            StackTraceElement stackTraceElement = trace[Math.min(3, trace.length - 1)];
            msg = String.format("%s.%s()  \n Line:%d  (%s)",
                    stackTraceElement.getClassName(),
                    stackTraceElement.getMethodName(),
                    stackTraceElement.getLineNumber(),
                    stackTraceElement.getFileName())
                    + "-->" + msg;
            Log.i(logTag, msg);
        }
    }

    /**
     * Same prefix again, written at debug level.
     */
    public static void logDebug(String msg) {
        if (enabled) {
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            StackTraceElement stackTraceElement = trace[Math.min(3, trace.length - 1)];
            msg = String.format("%s.%s()  \n Line:%d  (%s)",
                    stackTraceElement.getClassName(),
                    stackTraceElement.getMethodName(),
                    stackTraceElement.getLineNumber(),
                    stackTraceElement.getFileName())
                    + "-->" + msg;
            Log.d(logTag, msg);
        }
    }


    public static void debug(String msg) {
        logDebug(msg);
    }

    public static void info(String msg) {
        logInfo(msg);
    }

    /**
     * log writes at debug level, exactly as debug does.
     */
    public static void log(String msg) {
        logDebug(msg);
    }

    /**
     * loge forwards to the error level.
     */
    public static void loge(String msg) {
        logError(msg);
    }
}
