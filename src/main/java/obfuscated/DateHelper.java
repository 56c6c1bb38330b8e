package obfuscated;

import java.util.Calendar;
import java.util.Date;

/**
 * The app's string helper ({@link StringUtils}) under the name that the date filter uses, with
 * its date members.
 */
public final class DateHelper extends StringUtils {

    /** Day/month/year as the filters show it; it holds no '-', which separates the two dates. */
    public static final String DISPLAY_FORMAT = "dd/MM/yyyy";

    private DateHelper() {
    }

    /**
     * The date as text in the given SimpleDateFormat pattern, or null for a null date.
     */
    public static String format(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    /**
     * Midnight at the start of the given day; month counts from 0, as in Calendar.
     */
    public static Date createDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }
}
