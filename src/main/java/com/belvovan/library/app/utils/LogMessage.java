package com.belvovan.library.app.utils;

/**
 * One message kept by LogUtils: its android.util.Log level, tag and text.
 */
public class LogMessage {

    private final int level;
    private final String tag;
    private final String message;

    public LogMessage(int level, String tag, String message) {
        this.level = level;
        this.tag = tag;
        this.message = message;
    }
}
