package obfuscated;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers of the schedule, filter and investment screens: the current date, a date from a
 * date picker's fields, and the two display formats.
 */
public class DataProvider {

    /** A day, as the screens show dates. */
    public static final String DATE_FORMAT = "yyyy/MM/dd";

    /** A day and time, as a quoted price's time is shown. */
    public static final String PRICE_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

    /** The day of an investment's last quote. */
    public static final String LAST_DATE_FORMAT = "yyyy/MM/dd";

    /** The day and time of a scheduled investment order. */
    public static final String SCHEDULE_DATE_FORMAT = "yyyy/MM/dd HH:mm";

    /** A day as the payment forms show it. */
    public static final String DISPLAY_FORMAT = "yyyy/MM/dd";

    public static Date currentDate() {
        return Calendar.getInstance().getTime();
    }

    /**
     * Midnight of the given day; month counts from 0, as a DatePicker reports it.
     */
    public static Date dateOf(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        return calendar.getTime();
    }

    public static Date buildDate(int year, int month, int dayOfMonth) {
        return dateOf(year, month, dayOfMonth);
    }

    /** A date as the server sends it (see StringUtils.parseDateTime), null when it does not parse. */
    public static Date parseDate(String text) {
        try {
            return StringUtils.parseDateTime(text);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    public static String formatDisplayDate(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    /** The date in the pattern, null for a null date. */
    public static String formatDate(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /** What an app error report carries besides the error: the device and the time it happened. */
    public static java.util.Map<String, String> getData() {
        java.util.Map<String, String> data = new java.util.LinkedHashMap<>();
        data.put("DeviceModel", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
        data.put("OsVersion", android.os.Build.VERSION.RELEASE);
        data.put("Date", new SimpleDateFormat(PRICE_DATE_FORMAT).format(new Date()));
        return data;
    }
}
