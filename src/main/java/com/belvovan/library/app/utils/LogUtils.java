/*
 * Wraps android.util.Log with per-level switches and records every message that passes them on a
 * shared static stack. All flags are static and start false, so nothing is logged or recorded
 * until createInstance builds the single instance, whose constructor turns every level on. Only
 * SHOW_LOG can be changed afterwards, because the level setters are private.
 */
package com.belvovan.library.app.utils;

import android.util.Log;

import java.util.Stack;

public class LogUtils {

    public static final String SHOW_LOG_KEY = "log.show";
    private static LogUtils INSTANCE;

    private static boolean SHOW_LOG;
    private static boolean ERROR_LEVEL;
    private static boolean WARNING_LEVEL;
    private static boolean INFO_LEVEL;
    private static boolean DEBUG_LEVEL;
    private static boolean VERBOSE_LEVEL;
    /**
     * Each level method pushes every accepted message here, keeping the level, tag and text but
     * not the throwable.
     */
    private static Stack<LogMessage> msgStack = new Stack<LogMessage>();

    private LogUtils() {
        setSHOW_LOG(true);
        setWARNING_LEVEL(true);
        setVERBOSE_LEVEL(true);
        setINFO_LEVEL(true);
        setERROR_LEVEL(true);
        setDEBUG_LEVEL(true);
    }

    /**
     * Lazily creates the instance with no locking. Its only effect is the constructor's flag
     * settings, so it has to run once before any logging happens.
     */
    public static LogUtils createInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LogUtils();
        }
        return INSTANCE;
    }

    public static void i(String tag, String msg) {
        // Both the global switch and the level flag must be true, and the message is recorded
        // before it is written to logcat.
        if (SHOW_LOG && INFO_LEVEL) {
            msgStack.add(new LogMessage(Log.INFO, tag, msg));
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable throwable) {
        if (SHOW_LOG && INFO_LEVEL) {
            msgStack.add(new LogMessage(Log.INFO, tag, msg));
            Log.i(tag, msg, throwable);
        }
    }

    public static void d(String tag, String msg) {
        if (SHOW_LOG && DEBUG_LEVEL) {
            msgStack.add(new LogMessage(Log.DEBUG, tag, msg));
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable throwable) {
        if (SHOW_LOG && DEBUG_LEVEL) {
            msgStack.add(new LogMessage(Log.DEBUG, tag, msg));
            Log.d(tag, msg, throwable);
        }
    }

    public static void w(String tag, String msg) {
        if (SHOW_LOG && WARNING_LEVEL) {
            msgStack.add(new LogMessage(Log.WARN, tag, msg));
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable throwable) {
        if (SHOW_LOG && WARNING_LEVEL) {
            msgStack.add(new LogMessage(Log.WARN, tag, msg));
            Log.w(tag, msg, throwable);
        }
    }

    public static void e(String tag, String msg) {
        if (SHOW_LOG && ERROR_LEVEL) {
            msgStack.add(new LogMessage(Log.ERROR, tag, msg));
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (SHOW_LOG && ERROR_LEVEL) {
            msgStack.add(new LogMessage(Log.ERROR, tag, msg));
            Log.e(tag, msg, throwable);
        }
    }

    public static void v(String tag, String msg) {
        if (SHOW_LOG && VERBOSE_LEVEL) {
            msgStack.add(new LogMessage(Log.VERBOSE, tag, msg));
            Log.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable throwable) {
        if (SHOW_LOG && VERBOSE_LEVEL) {
            msgStack.add(new LogMessage(Log.VERBOSE, tag, msg));
            Log.v(tag, msg, throwable);
        }
    }


    /**
     * The one public switch: false silences and stops recording every level without changing the
     * level flags.
     */
    public static void setSHOW_LOG(boolean SHOW_LOG_val) {
        SHOW_LOG = SHOW_LOG_val;
    }

    private static void setERROR_LEVEL(boolean ERROR_LEVEL_val) {
        ERROR_LEVEL = ERROR_LEVEL_val;
    }

    private static void setWARNING_LEVEL(boolean WARNING_LEVEL_val) {
        WARNING_LEVEL = WARNING_LEVEL_val;
    }

    private static void setINFO_LEVEL(boolean INFO_LEVEL_val) {
        INFO_LEVEL = INFO_LEVEL_val;
    }

    private static void setDEBUG_LEVEL(boolean DEBUG_LEVEL_val) {
        DEBUG_LEVEL = DEBUG_LEVEL_val;
    }

    private static void setVERBOSE_LEVEL(boolean VERBOSE_LEVEL_val) {
        VERBOSE_LEVEL = VERBOSE_LEVEL_val;
    }

    /**
     * Returns the live stack rather than a copy, so callers see later messages, and any change
     * they make affects the stack itself.
     */
    public static Stack<LogMessage> getMessageStack() {
        return msgStack;
    }

}
