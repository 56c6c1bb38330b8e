/*
 * Static logging front end: each public method only fixes an android.util.Log priority and whether
 * a Throwable comes along, then hands everything to write. write is the single place that checks
 * enabled, builds the text through format and prints one entry. The flag is static and read on
 * every call, so changing it affects the next call anywhere in the app, with no set-up step or
 * instance. Formatting never throws out to the caller: a pattern that does not fit its arguments
 * still yields an entry.
 */
package obfuscated;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * The app's logger. Every call takes a tag and a message whose String.format placeholders (%s)
 * are filled from the arguments; the forms with a Throwable also log its stack trace. The many
 * method names are the app's level names: verbose/trace, debug/d/log/logDebug/a/aTag,
 * info/i/logInfo/c/event/infoFormat, warn/w/warning/logWarn/logWarning and
 * error/e/logError/logException/b. Output goes to android.util.Log, and nothing is written while
 * {@link #enabled} is false (SplashStartupTask turns logging off in production).
 * Logger, AppLog and AppLogger are this logger under the names that other files use.
 */
public class Logger2 {

    /** Whether anything is logged. */
    public static boolean enabled = true;

    /**
     * Protected so that alias classes such as Logger can extend this one; all members are static,
     * so no instance is ever needed.
     */
    protected Logger2() {
    }

    /**
     * VERBOSE is the lowest priority; verbose and trace differ only in name, and neither has a
     * Throwable form.
     */
    public static void verbose(String tag, String message, Object... args) {
        write(Log.VERBOSE, tag, message, null, args);
    }

    public static void trace(String tag, String message, Object... args) {
        write(Log.VERBOSE, tag, message, null, args);
    }

    public static void debug(String tag, String message, Object... args) {
        write(Log.DEBUG, tag, message, null, args);
    }

    /**
     * Java picks this overload whenever the third argument's static type is a Throwable, since it
     * is more specific than the varargs-only form. debug(tag, "failed", ex) therefore logs the
     * message plus ex's stack trace, with args empty.
     */
    public static void debug(String tag, String message, Throwable error, Object... args) {
        write(Log.DEBUG, tag, message, error, args);
    }

    public static void d(String tag, String message, Object... args) {
        write(Log.DEBUG, tag, message, null, args);
    }

    public static void log(String tag, String message, Object... args) {
        write(Log.DEBUG, tag, message, null, args);
    }

    public static void log(String tag, String message, Throwable error, Object... args) {
        write(Log.DEBUG, tag, message, error, args);
    }

    public static void logDebug(String tag, String message, Object... args) {
        write(Log.DEBUG, tag, message, null, args);
    }

    public static void a(String tag, String message, Object... args) {
        write(Log.DEBUG, tag, message, null, args);
    }

    public static void a(String tag, String message, Throwable error, Object... args) {
        write(Log.DEBUG, tag, message, error, args);
    }

    public static void aTag(String tag, String message, Object... args) {
        write(Log.DEBUG, tag, message, null, args);
    }

    public static void aTag(String tag, String message, Throwable error, Object... args) {
        write(Log.DEBUG, tag, message, error, args);
    }

    public static void info(String tag, String message, Object... args) {
        write(Log.INFO, tag, message, null, args);
    }

    public static void info(String tag, String message, Throwable error, Object... args) {
        write(Log.INFO, tag, message, error, args);
    }

    public static void i(String tag, String message, Object... args) {
        write(Log.INFO, tag, message, null, args);
    }

    public static void logInfo(String tag, String message, Object... args) {
        write(Log.INFO, tag, message, null, args);
    }

    public static void c(String tag, String message, Object... args) {
        write(Log.INFO, tag, message, null, args);
    }

    public static void event(String tag, String message, Object... args) {
        write(Log.INFO, tag, message, null, args);
    }

    public static void infoFormat(String tag, String message, Object... args) {
        write(Log.INFO, tag, message, null, args);
    }

    public static void warn(String tag, String message, Object... args) {
        write(Log.WARN, tag, message, null, args);
    }

    public static void warn(String tag, String message, Throwable error, Object... args) {
        write(Log.WARN, tag, message, error, args);
    }

    public static void w(String tag, String message, Object... args) {
        write(Log.WARN, tag, message, null, args);
    }

    public static void warning(String tag, String message, Object... args) {
        write(Log.WARN, tag, message, null, args);
    }

    public static void logWarn(String tag, String message, Object... args) {
        write(Log.WARN, tag, message, null, args);
    }

    public static void logWarning(String tag, String message, Object... args) {
        write(Log.WARN, tag, message, null, args);
    }

    public static void error(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, null, args);
    }

    public static void error(String tag, String message, Throwable error, Object... args) {
        write(Log.ERROR, tag, message, error, args);
    }

    /**
     * Names with no Throwable overload, such as e, take an exception as a plain argument: e(tag,
     * "failed", ex) formats "failed" with args {ex}, String.format ignores the unused argument,
     * and neither the exception nor its stack trace appears.
     */
    public static void e(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, null, args);
    }

    public static void logError(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, null, args);
    }

    public static void logError(String tag, String message, Throwable error, Object... args) {
        write(Log.ERROR, tag, message, error, args);
    }

    public static void logException(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, null, args);
    }

    public static void logException(String tag, String message, Throwable error, Object... args) {
        write(Log.ERROR, tag, message, error, args);
    }

    public static void b(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, null, args);
    }

    private static void write(int priority, String tag, String message, Throwable error, Object[] args) {
        // Checked before any formatting, so while logging is off no String.format work or
        // stack-trace building is done.
        if (!enabled) {
            return;
        }
        String text = format(message, args);
        if (error != null) {
            // The stack trace goes after a newline so it follows the formatted message inside the
            // same entry rather than as a separate one.
            text = text + '\n' + Log.getStackTraceString(error);
        }
        Log.println(priority, tag, text);
    }

    /**
     * Fills the placeholders; a message that does not fit its arguments is logged as it is,
     * followed by the arguments.
     */
    private static String format(String message, Object[] args) {
        // Without arguments the message is not run through String.format, so a literal % such as
        // "100%" is kept as typed; a null message becomes the text "null".
        if (args == null || args.length == 0) {
            return String.valueOf(message);
        }
        try {
            // Locale.US keeps number formatting fixed whatever the device locale, e.g. %.2f of 1.5
            // always gives "1.50" with a dot.
            return String.format(Locale.US, String.valueOf(message), args);
        } catch (IllegalFormatException e) {
            // Reached for patterns String.format rejects, e.g. "%s and %s" with the single
            // argument 7 gives "%s and %s [7]"; surplus arguments do not throw and are simply
            // dropped.
            return message + " " + Arrays.toString(args);
        }
    }
}
