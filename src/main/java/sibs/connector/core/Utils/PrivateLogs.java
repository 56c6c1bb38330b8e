/*
 * Routes log calls through a lazily created singleton to a level-specific method. Each message is
 * also appended to the static logs string. A null or empty tag falls back to the class TAG. The
 * entry points d, i, w and e map to VERBOSE, INFO, WARNING and ERROR in that order.
 */
package sibs.connector.core.Utils;

import java.util.Date;

import obfuscated.GeneralUtils;

public class PrivateLogs {

    public static String TAG = "HCE";
    public static PrivateLogs instance;
    public static String logs;

    public static boolean ENABLE = true;

    //Log Level definition.
    public enum LogLevel {VERBOSE, INFO, ERROR, WARNING}

    private void verbose(String TAG, String message) {
    }

    private void info(String TAG, String message) {
    }

    private void error(String TAG, String message) {
    }

    private void warning(String TAG, String message) {
    }

    //The handler for logging, non static method.
    private void _logging(final String TAG, String message, LogLevel l) {

        // Choose the right tag.
        String myTAG = !(TAG == null || TAG.isEmpty()) ? TAG :
                PrivateLogs.TAG;

        // Each level goes only to its own method; no case falls through to another.
        switch (l) {
            case ERROR:

                error(myTAG, message);
                break;
            case WARNING:

                warning(myTAG, message);
                break;
            case INFO:

                info(myTAG, message);
                break;
            case VERBOSE:

                verbose(myTAG, message);
                break;
        }

        // The builder holds the earlier logs, a separator, the current date and the chosen tag,
        // and GeneralUtils.appendTwo is given " ==> " and the message. Its result replaces logs,
        // and nothing here clears or trims it.
        logs = GeneralUtils.appendTwo(new StringBuilder().append(logs)
                        .append("\n=================================================\n\n")
                        .append(new Date()).append("\n ")
                        .append(myTAG),
                " ==> ",
                message);
    }

    /**
     * Debug messages are recorded at VERBOSE, since there is no separate debug level.
     */
    public static void d(final String TAG, String msg) {

        instance()._logging(TAG, msg, LogLevel.VERBOSE);
    }

    public static void i(final String TAG, String msg) {

        instance()._logging(TAG, msg, LogLevel.INFO);

    }

    public static void w(final String TAG, String msg) {

        instance()._logging(TAG, msg, LogLevel.WARNING);

    }

    public static void e(final String TAG, String msg) {

        instance()._logging(TAG, msg, LogLevel.ERROR);

    }

    //Singleton of this class.
    public static PrivateLogs instance() {

        // Created on first use by whichever entry point runs first.
        if (instance == null) instance = new PrivateLogs();
        return instance;
    }

}
