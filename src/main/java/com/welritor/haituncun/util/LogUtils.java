package com.welritor.haituncun.util;

import android.util.Log;

/**
 * Logcat helpers. Messages with arguments are formatted with String.format; a Throwable passed
 * as the last argument of error() is logged with its stack trace.
 */
public class LogUtils {

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder(msg);
            for (Object arg : args) {
                builder.append(' ').append(arg);
            }
            return builder.toString();
        }
    }

    public static void log(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void error(String tag, String msg, Object... args) {
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            Object[] rest = new Object[args.length - 1];
            System.arraycopy(args, 0, rest, 0, rest.length);
            Log.e(tag, format(msg, rest), (Throwable) args[args.length - 1]);
        } else {
            Log.e(tag, format(msg, args));
        }
    }

    /**
     * Records a value that was stored under key (e.g. the telephone after a bind).
     */
    public static void saveValue(String key, String value) {
        Log.i(key, "saved value: " + value);
    }
}
