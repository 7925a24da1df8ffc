package pl.quanenex.commons.util.log;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log tagged with the simple name of the owning class. Messages are
 * String.format patterns.
 */
public class Logger {

    private final String tag;

    public Logger(Class<?> clz) {
        this.tag = clz.getSimpleName();
    }

    public void d(String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public void e(Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    public void e(Throwable throwable, String msg, Object... args) {
        Log.e(tag, format(msg, args), throwable);
    }

    private static String format(String msg, Object... args) {
        return args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }
}
