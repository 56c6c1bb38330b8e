/*
 * Static helpers for an Android app: checks and clean-ups for user text, amount and number
 * formatting, parsing and formatting of server timestamps, display formatting for card numbers and
 * IBANs, joining arrays and collections into log text, and passphrase-based byte encryption. The
 * number formatters read the shared decimalSeparator and groupingSeparator fields on every call.
 * parseDateTime shares one zoned parser and is synchronized. Encryption and decryption both pass
 * through cipherAesOrCustom. That method sends everything to cipherAesCbc, which caches one
 * derived key in cachedKey and cachedKeySource, except decryption while
 * CacheManager.dataReencryptionNeeded is set, which takes its key from a DigestState seeded with
 * the passphrase.
 */
package obfuscated;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;

/**
 * All members are static, so the class holds no instance state; its public static fields act as
 * process-wide settings and caches for the methods below.
 */
public class StringUtils {
    /**
     * Decimal separator read by formatNumber, formatAmountTwoDecimals, formatDecimalNoGrouping and
     * formatAmountGrouped on every call, so reassigning it changes all later output; with the
     * defaults 1234.5 prints as "1.234,50".
     */
    public static char decimalSeparator = ',';
    /**
     * Grouping separator for the grouped formatters; formatDecimalNoGrouping does not read it
     * because grouping is switched off there.
     */
    public static char groupingSeparator = '.';
    /**
     * Key last derived by cipherAesCbc; it is replaced together with cachedKeySource whenever a
     * different key source arrives.
     */
    public static SecretKey cachedKey;
    /**
     * Key source that cachedKey was derived from; it stays null until the first cipherAesCbc call,
     * and that null forces the first derivation.
     */
    public static String cachedKeySource;
    /**
     * Matches strings made only of ASCII digits, including the empty string, since the star allows
     * zero repetitions.
     */
    public static final Pattern digitsPattern  = Pattern.compile("[0-9]*");
    /**
     * Shared parser for timestamps whose numeric zone such as +0100 follows a space;
     * SimpleDateFormat is not thread-safe, so parseDateTime, its user here, is synchronized.
     */
    public static DateFormat dateTimeFormat  = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z");

    /**
     * True when there is no view, no text or zero characters; text made only of whitespace counts
     * as not empty.
     */
    public static boolean isTextViewEmpty(TextView textView) {
        if (textView == null || textView.getText() == null || textView.getText().length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Formats the calendar day in the device time zone and then appends a fixed UTC midnight
     * suffix, so the day is kept but the instant can differ from the input; null gives null.
     */
    public static String toIsoDateAtMidnight(Date date) {
        if (date == null) {
            return null;
        } else {
            return (new SimpleDateFormat("yyyy-MM-dd")).format(date) + "T00:00:00+00:00";
        }
    }

    /**
     * Renders the instant in UTC and appends a literal Z; unlike formatDateWithZone there is no
     * null check here.
     */
    public static String toIsoDateTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date) + "Z";
    }

    /**
     * Parses with parseDateTime and reformats as yyyy/MM/dd; any failure is logged under the
     * caller's tag and prefix and gives null instead of an exception.
     */
    public static String formatDateTimeAsSlashDate(String dateTimeStr, String tag, String baseStr) {
        String formattedDate;
        try {
            formattedDate = formatDate(parseDateTime(dateTimeStr), "yyyy/MM/dd");
        } catch (Exception e) {
            AppLogger.logException(tag, baseStr + " error parsing dateTime=[" + dateTimeStr + "]", e);
            formattedDate = null;
        }
        return formattedDate;
    }

    /**
     * Treats the input as a whole number of cents: "123456" becomes 1234.56, printed "1.234,56"
     * with the default separators. Null or non-numeric input is logged and gives "0".
     */
    public static String formatAmount(String amount) {
        GeneralUtils.logDebugConcat("formatAmount formatting amount=", amount, "StringUtils");
        try {
            return formatAmountTwoDecimals(Double.valueOf(Double.valueOf(amount).doubleValue() / 100.0d));
        } catch (Exception e) {
            AppLogger.logError("StringUtils", "formatAmount error while formatting amount=" + amount + ", returing 0");
            return "0";
        }
    }
    
    /**
     * Accepts either comma or dot as a separator and keeps only the last one as the decimal point.
     */
    public static Double parseAmountToDouble(String amountStr) {
        Double value = 0.0d;
        try {
            // Commas become dots first, so the European and English styles both reach the same
            // dot-only form.
            amountStr = amountStr.replaceAll(",", ".");
            // Removes dots from the left until one remains, so "1.234,56" turns into "1.234.56"
            // and then "1234.56"; "1,5" ends as "1.5" with no removal.
            while (amountStr.indexOf(".") != amountStr.lastIndexOf(".")) {
                amountStr = amountStr.replaceFirst("\\.", "");
            }
            value = Double.valueOf(amountStr);
        } catch (Exception nfe) {
            AppLogger.logException("StringUtils", "formatDoubleValue NumberFormatException while formatting amountStr=" + amountStr, nfe);
        }
        return value;
    }
    
    /**
     * Null passes through unchanged; "12.345-6" becomes "123456".
     */
    public static String stripDashesAndDots(String str) {
        if (str == null) {
            return str;
        }
        return str.replace("-", "").replace(".", "");
    }
    
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(String cs) {
        return !TextUtils.isEmpty(cs);
    }

    /**
     * Unlike isNullOrEmpty, text made only of whitespace counts as blank.
     */
    public static boolean isBlank(String cs) {
        return cs == null || cs.trim().isEmpty();
    }
    
    /**
     * Tries the shared zoned format first. On ParseException it tries a format without a zone,
     * read in the device time zone. A ParseException from that second attempt propagates to the
     * caller.
     */
    public static synchronized Date parseDateTime(String dateTimeStr) throws ParseException {
        try {
            try {
                return dateTimeFormat.parse(dateTimeStr);
            } catch (ParseException ex) {
                AppLogger.logWarning("StringUtils", "parseDateTimeValue dateTime=" + dateTimeStr + " failed, trying without timezone");
                return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(dateTimeStr);
            }
        } catch (Throwable thrown) {
            // Rethrows the caught throwable unchanged; ParseException is declared, so callers
            // still see a checked exception.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Parsed in the device default time zone; DateFormat.parse reads from the start and ignores
     * trailing text, so a full timestamp string also parses to its day.
     */
    public static Date parseDate(String dateStr) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
    }

    /**
     * Removes every leading '0': "000123" becomes "123" and "000" becomes ""; null and "" return
     * as given.
     */
    public static String stripLeadingZeros(String str) {
        if (str != null) {
            if (str.length() == 0) {
                return str;
            }
            while (str.length() > 0 && str.charAt(0) == '0') {
                str = str.substring(1);
            }
        }
        return str;
    }

    /**
     * Removes only the space character; trim then strips any remaining leading or trailing
     * characters at or below U+0020, such as tabs. Null gives null.
     */
    public static String removeSpaces(String str) {
        return str == null ? null : str.replace(" ", "").trim();
    }

    /**
     * Accepts only letters, digits, space and the punctuation - ? : ( ) . , ' + /, and then
     * rejects a slash at either end or a double slash; "" passes. "A/B" is valid, while "/AB",
     * "AB/" and "A//B" are not. A null argument throws.
     */
    public static boolean isValidText(String cs) {
        if (cs.matches("[0-9A-Za-z-?:().,'+ /]*")) {
            boolean valid = true;
            // A single "/" is the only one-character string that the length check below would
            // otherwise accept.
            if (cs.length() == 1 && cs.matches("/")) {
                valid = false;
            }
            // Strings shorter than two characters skip the end and double-slash checks.
            if (cs.length() < 2) {
                return valid;
            }
            String firstChar = Character.toString(cs.charAt(0));
            String lastChar = Character.toString(cs.charAt(cs.length() - 1));
            if (firstChar.matches("/") || lastChar.matches("/")) {
                valid = false;
            }
            if (valid && cs.contains("//")) {
                return false;
            }
            return valid;
        }
        return false;
    }

    /**
     * Strips spaces and then inserts one after every block of accountIBANGrouping characters, a
     * size read from resources. With a block of 4, a 25-character IBAN becomes six groups of four
     * and a final group of one.
     */
    public static String formatIban(Activity activity, String iban) {
        String groupedIban = "";
        String newIban = iban.replace(" ", "");
        int maxBlockSize = activity.getResources().getInteger(R.integer.accountIBANGrouping);
        // The strict greater-than leaves a remainder of exactly one block for the final concat, so
        // the result never ends with a space.
        while (newIban.length() > maxBlockSize) {
            groupedIban = GeneralUtils.newBuilder(groupedIban).append(newIban.substring(0, maxBlockSize)).append(" ").toString();
            newIban = newIban.substring(maxBlockSize);
        }
        return GeneralUtils.concat(groupedIban, newIban);
    }

    /**
     * Turns a server timestamp into a display label. Today gives the today string; up to seven
     * days back gives the yesterday string or a weekday name, both only when the
     * featureUseLastWeekDateFormat flag is on. Anything else gives dd/MM/yyyy. Parse errors are
     * logged and give "".
     */
    public static String formatTransactionDate(Context context, String dateTimeStr) {
        Calendar todayCalendar = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the switch below
        // relies on those numbers.
        int todayValue = todayCalendar.get(Calendar.DAY_OF_WEEK);
        int dayOfWeek;
        String dateText = null;
        try {
            Calendar invoiceCalendar = Calendar.getInstance();
            Date parsedDate = parseDateTime(dateTimeStr);
            invoiceCalendar.setTime(parsedDate);
            dayOfWeek = invoiceCalendar.get(Calendar.DAY_OF_WEEK);
            boolean showWeekDayFormat = context.getResources().getBoolean(R.bool.featureUseLastWeekDateFormat);
            // Positive only for timestamps before now, so future times fall through to the numeric
            // date.
            long diffInMs = todayCalendar.getTimeInMillis() - invoiceCalendar.getTimeInMillis();
            if (showWeekDayFormat && DateUtils.isToday(invoiceCalendar.getTimeInMillis())) {
                dateText = context.getString(R.string.todayDate);
            } else if (showWeekDayFormat && diffInMs > 0 && diffInMs < 604800000) {
                // Yesterday is found from weekday numbers, not elapsed hours. Today Wednesday (4)
                // and timestamp Tuesday (3) differ by 1. The second test covers the wrap from
                // Sunday (1) back to Saturday (7).
                if (todayValue - dayOfWeek == 1 || !(todayValue != 1 || dayOfWeek != 7)) {
                    dateText = context.getString(R.string.yesterdayDate);
                } else {
                    switch (dayOfWeek) {
                        case 1:
                            dateText = context.getString(R.string.sundayDate);
                            break;
                        case 2:
                            dateText = context.getString(R.string.mondayDate);
                            break;
                        case 3:
                            dateText = context.getString(R.string.tuesdayDate);
                            break;
                        case 4:
                            dateText = context.getString(R.string.wednesdayDate);
                            break;
                        case 5:
                            dateText = context.getString(R.string.thursdayDate);
                            break;
                        case 6:
                            dateText = context.getString(R.string.fridayDate);
                            break;
                        // The default covers 7, Saturday, the only value left after the cases
                        // above.
                        default:
                            dateText = context.getString(R.string.saturdayDate);
                            break;
                    }
                }
            }
            // Reached when the flag is off, or when the timestamp is older than a week or in the
            // future.
            if (dateText == null) {
                dateText = formatDate(invoiceCalendar.getTime(), "dd/MM/yyyy");
            }
        } catch (Exception e) {
            AppLogger.logException("StringUtils", "formatTransactionDate dateTimeStr=[" + dateTimeStr + "] error", e);
        }
        // A label left null by a parse failure comes back as "".
        return objectToString(dateText);
    }

    /**
     * Places a dash between consecutive characters: "1234" becomes "1-2-3-4"; "" stays "" and null
     * throws.
     */
    public static String joinCharsWithDashes(String text) {
        StringBuilder accountNumberWithDashes = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            accountNumberWithDashes.append(text.charAt(i));
            if (i != text.length() - 1) {
                accountNumberWithDashes.append("-");
            }
        }
        return accountNumberWithDashes.toString();
    }

    /**
     * Decomposes accented letters with NFD and then deletes the combining marks, so "ação" becomes
     * "acao"; null and "" return as given.
     */
    public static String removeDiacritics(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        String normalized = Normalizer.normalize(str, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(normalized).replaceAll("");
    }

    /**
     * Formats with exactly numberOfDigits fraction digits, groups of three and the shared
     * separators: 1234567.891 with 2 digits gives "1.234.567,89". Null gives "" unless parseNull
     * is set, in which case it is formatted as zero, e.g. "0,00".
     */
    public static String formatNumber(Double value, int numberOfDigits, boolean parseNull) {
        if (value == null) {
            if (parseNull) {
                value = Double.valueOf(0.0d);
            } else {
                return "";
            }
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(decimalSeparator);
        symbols.setGroupingSeparator(groupingSeparator);
        DecimalFormat formatter = new DecimalFormat();
        formatter.setGroupingUsed(true);
        formatter.setMaximumFractionDigits(numberOfDigits);
        formatter.setMinimumFractionDigits(numberOfDigits);
        // Keeps a zero before the separator, so 0.5 with 2 digits prints "0,50" rather than ",50".
        formatter.setMinimumIntegerDigits(1);
        formatter.setGroupingSize(3);
        formatter.setDecimalFormatSymbols(symbols);
        return formatter.format(value);
    }

    /**
     * Null and unparseable input are logged under the caller's tag and return null; Long.valueOf
     * rejects surrounding spaces, so " 12" also returns null.
     */
    public static Long parseLong(String longAsStr, String tag, String baseStr) {
        if (longAsStr == null) {
            AppLogger.logWarning(tag, baseStr + " longAsStr=null, returning null");
            return null;
        }
        try {
            return Long.valueOf(longAsStr);
        } catch (Exception e) {
            AppLogger.logException(tag, baseStr + " error parsing longAsStr=" + longAsStr + ", returning null", e);
            return null;
        }
    }

    /**
     * Cuts the text at the first ';', or at the first ':' when there is no ';', and then keeps at
     * most the last numberOfChars characters: "ABC12345;x" with 4 gives "2345".
     */
    public static String takeLastChars(String text, int numberOfChars) {
        if (text.contains(";") || text.contains(":")) {
            // ';' wins even when a ':' comes earlier, so "a:b;c" is cut at the ';' and becomes
            // "a:b".
            int cutIndex = text.contains(";") ? text.indexOf(";") : text.indexOf(":");
            text = text.replace(text.substring(cutIndex, text.length()), "");
        }
        if (text.length() <= numberOfChars) {
            return text;
        }
        return text.substring(text.length() - numberOfChars);
    }

    /**
     * Same as formatNumber with two digits, except null always gives ""; 1234.5 gives "1.234,50".
     */
    public static String formatAmountTwoDecimals(Double value) {
        if (value == null) {
            return "";
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(decimalSeparator);
        symbols.setGroupingSeparator(groupingSeparator);
        DecimalFormat formatter = new DecimalFormat();
        formatter.setGroupingUsed(true);
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);
        formatter.setMinimumIntegerDigits(1);
        formatter.setGroupingSize(3);
        formatter.setDecimalFormatSymbols(symbols);
        return formatter.format(value);
    }
    
    /**
     * An offset is a signed integer followed by a unit: "d" days, "w" weeks, "m" months or "y"
     * years, as in "-3d" or "1m"; "td" keeps the day. When no parse error occurs, the result is
     * set to local midnight.
     */
    public static Date applyDateOffset(Date initDate, String dateOffset){
        Calendar cal = Calendar.getInstance();
        cal.setTime(initDate);
        try{
            // Checked before "d" because "td" also contains a d.
            if (dateOffset.contains("td")){
                cal.set(Calendar.MILLISECOND, 0);
            }else if (dateOffset.contains("d")){
                // Everything before the first unit letter must be an integer, so "-3d" adds minus
                // three days.
                dateOffset = dateOffset.substring(0, dateOffset.indexOf("d"));
                cal.add(Calendar.DATE, Integer.parseInt(dateOffset));
            }else if (dateOffset.contains("w")){
                dateOffset = dateOffset.substring(0, dateOffset.indexOf("w"));
                // Adding to WEEK_OF_MONTH moves by whole weeks, so "2w" lands fourteen days later.
                cal.add(Calendar.WEEK_OF_MONTH, Integer.parseInt(dateOffset));
            }else if (dateOffset.contains("m")){
                dateOffset = dateOffset.substring(0, dateOffset.indexOf("m"));
                cal.add(Calendar.MONTH, Integer.parseInt(dateOffset));
            }else if (dateOffset.contains("y")){
                dateOffset = dateOffset.substring(0, dateOffset.indexOf("y"));
                cal.add(Calendar.YEAR, Integer.parseInt(dateOffset));
            }
            // Truncates to local midnight after the shift, so the time of day from initDate never
            // survives a successful call.
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
        }catch (Exception e) {
            AppLogger.logException("StringUtils", "getDateWithOffset error while parsing initDate=" + initDate + " offset=" + dateOffset, e);
        }
        return cal.getTime();
    }

    /**
     * A new SimpleDateFormat on each call keeps callers from sharing mutable parser state; a null
     * date gives null.
     */
    public static String formatDate(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Local time followed by the zone offset in effect at that instant, so daylight saving is
     * reflected per date; null gives null.
     */
    public static String formatDateWithOffset(Date date) {
        if (date == null) {
            return null;
        }
        String sign = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(TimeZone.getDefault());
        DecimalFormat intFormat = new DecimalFormat("00");
        // getOffset returns the milliseconds to add to UTC. A negative offset is made positive
        // once the sign is taken, so the divisions below stay non-negative.
        int offset = format.getTimeZone().getOffset(date.getTime());
        if (offset < 0) {
            sign = "-";
            offset = -offset;
        } else {
            sign = "+";
        }
        // For an offset of -16200000 ms the sign is "-", 16200000 / 3600000 gives 4 hours, and the
        // remainder 1800000 / 60000 gives 30 minutes, printed as "-04:30".
        int offsetHours = offset / 3600000;
        int offsetMins = (offset - (3600000 * offsetHours)) / 60000;
        return format.format(date) + sign + intFormat.format(offsetHours) + ":" + intFormat.format(offsetMins);
    }

    /**
     * Same rules as formatTransactionDate, except that a timestamp from today shows its local
     * HH:mm instead of the today label.
     */
    public static String formatTransactionDateTime(Context context, String dateTimeStr) {
        Calendar currDate = Calendar.getInstance();
        int dayOfWeekValue = currDate.get(Calendar.DAY_OF_WEEK);
        String dateText = null;
        try {
            Calendar invoiceDate = Calendar.getInstance();
            invoiceDate.setTime(parseDateTime(dateTimeStr));
            int day = invoiceDate.get(Calendar.DAY_OF_WEEK); // Sunday = 1 through Saturday = 7
            boolean showDayOfWeek = context.getResources().getBoolean(R.bool.featureUseLastWeekDateFormat);
            long nrMsFromNow = currDate.getTimeInMillis() - invoiceDate.getTimeInMillis();
            if (showDayOfWeek && DateUtils.isToday(invoiceDate.getTimeInMillis())) {
                dateText = formatDate(invoiceDate.getTime(), "HH:mm");
            } else if (showDayOfWeek && nrMsFromNow > 0 && nrMsFromNow < 604800000) {
                // Same weekday arithmetic as formatTransactionDate: a difference of 1, or today
                // Sunday (1) with a Saturday (7) timestamp, means yesterday.
                if (dayOfWeekValue - day == 1 || !(dayOfWeekValue != 1 || day != 7)) {
                    dateText = context.getString(R.string.yesterdayDate);
                } else {
                    switch (day) {
                        case 1:
                            dateText = context.getString(R.string.sundayDate);
                            break;
                        case 2:
                            dateText = context.getString(R.string.mondayDate);
                            break;
                        case 3:
                            dateText = context.getString(R.string.tuesdayDate);
                            break;
                        case 4:
                            dateText = context.getString(R.string.wednesdayDate);
                            break;
                        case 5:
                            dateText = context.getString(R.string.thursdayDate);
                            break;
                        case 6:
                            dateText = context.getString(R.string.fridayDate);
                            break;
                        default:
                            dateText = context.getString(R.string.saturdayDate);
                            break;
                    }
                }
            }
            if (dateText == null) {
                dateText = formatDate(invoiceDate.getTime(), "dd/MM/yyyy");
            }
        } catch (Exception e) {
            AppLogger.logException("StringUtils", "formatTransactionDate dateTimeStr=[" + dateTimeStr + "] error", e);
        }
        return objectToString(dateText);
    }

    /**
     * Breaks the text into chunks of nrItemsPerLine separated by single spaces: "123456789" with 4
     * becomes "1234 5678 9". An empty text gives "".
     */
    public static String splitIntoGroups(String text, int nrItemsPerLine) {
        String newText = "";
        int i = 0;
        while (i < text.length()) {
            int newLineTriger = i + nrItemsPerLine;
            // The last chunk, full or partial, ends the loop without a trailing space.
            if (newLineTriger >= text.length()) {
                newText = GeneralUtils.newBuilder(newText).append(text.substring(i, text.length())).toString();
                break;
            } else {
                newText = GeneralUtils.newBuilder(newText).append(text.substring(i, newLineTriger)).append(" ").toString();
                i = newLineTriger;
            }
        }
        return newText;
    }

    /**
     * Always takes the AES/CBC path, because cipherAesOrCustom sends every encryption there.
     */
    public static byte[] encryptBytes(byte[] rawBytes, String keySource) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return cipherAesOrCustom(rawBytes, keySource, true);
    }

    /**
     * Derives a 128-bit AES key from keySource with PBKDF2, using ApplicationManager.encryptionKey
     * as the salt. It then runs AES/CBC/PKCS7Padding with ApplicationManager.encryptionIv as the
     * IV. Synchronized, so within this method the two cache fields are read and replaced together
     * and no two threads derive at once.
     */
    public static synchronized byte[] cipherAesCbc(byte[] rawBytes, String keySource, boolean isEncrypt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] salt = ApplicationManager.encryptionKey;
        byte[] iv = ApplicationManager.encryptionIv;
        // The derived key is cached until a different key source is used
        if (cachedKeySource == null || !cachedKeySource.equals(keySource)) {
            cachedKey = deriveKey(keySource, salt);
            cachedKeySource = keySource;
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // The same IV is passed for both directions, which lets a CBC decryption undo an earlier
        // CBC encryption with only the key source.
        cipher.init(isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, cachedKey, new IvParameterSpec(iv));
        return cipher.doFinal(rawBytes);
    }

    /**
     * Like parseLong: null or non-numeric input is logged under the caller's tag and returns null,
     * as does a value outside int range such as "3000000000".
     */
    public static Integer parseInteger(String intAsStr, String tag, String baseStr) {
        if (intAsStr == null) {
            AppLogger.logWarning(tag, baseStr + " integerAsStr=null, returning null");
            return null;
        }
        try {
            return Integer.valueOf(intAsStr);
        } catch (Exception e) {
            AppLogger.logException(tag, baseStr + " error parsing integerAsStr=" + intAsStr + ", returning null", e);
            return null;
        }
    }

    /**
     * Every element, the last included, is followed by a space, and null elements print as "null":
     * {"a", null} gives "a null ". A null array gives "null".
     */
    public static String concatWithTrailingSpaces(String[] strArray) {
        StringBuilder builder = new StringBuilder();
        if (strArray == null) {
            builder.append("null");
        } else {
            for (String str : strArray) {
                builder.append(str + " ");
            }
        }
        return builder.toString();
    }

    public static String joinWithSpaces(String[] strings) {
        return joinWithSeparator(strings, " ");
    }

    /**
     * A null base gives "" and drops the suffix entirely; otherwise base, a space and suffix are
     * joined by GeneralUtils.concatThree.
     */
    public static String appendWithSpace(String base, String suffix) {
        if (base == null) {
            return "";
        }
        return GeneralUtils.concatThree(base, " ", suffix);
    }

    /**
     * Collects a contact's non-null phone numbers into an array, skipping null entries. A null
     * contact or null phone array gives null, and an empty phone array gives an empty array.
     */
    public static String[] toStringArrayFromItems(Beneficiary contact) {
        if (contact == null) {
            return null;
        }
        BeneficiaryPhone[] items = contact.getTelephones();
        if (items == null) {
            return null;
        }
        List<String> itemsAsString = new ArrayList<>();
        for (BeneficiaryPhone item : items) {
            if (item != null) {
                String number = item.getNumber();
                if (number != null) {
                    itemsAsString.add(objectToString(number));
                }
            }
        }
        String[] result = new String[itemsAsString.size()];
        itemsAsString.toArray(result);
        return result;
    }

    /**
     * Zero-pads the entity to the paymentsEntitySize resource width, so 123 with width 5 becomes
     * "00123"; null gives "".
     */
    public static String formatPaymentEntity(Activity activity, Integer entity) {
        if (entity == null) {
            return "";
        }
        return padLeftWithZeros(String.valueOf(entity), activity.getResources().getInteger(R.integer.paymentsEntitySize));
    }

    /**
     * Prepends zeros until the length reaches size and never truncates: "42" with 5 gives "00042",
     * and "123456" with 5 stays as it is.
     */
    public static String padLeftWithZeros(String entity, int size) {
        String result = entity;
        while (result.length() < size) {
            result = GeneralUtils.concat("0", result);
        }
        return result;
    }

    /**
     * Like formatNumber without grouping: 1234.5 with 2 digits gives "1234,50". A null value is
     * formatted as zero through the recursive call; a null digit count throws.
     */
    public static String formatDecimalNoGrouping(Double value, Integer numberOfDigits) {
        if (value == null) {
            return formatDecimalNoGrouping(Double.valueOf(0.0d), numberOfDigits);
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(decimalSeparator);
        DecimalFormat formatter = new DecimalFormat();
        formatter.setGroupingUsed(false);
        formatter.setMaximumFractionDigits(numberOfDigits.intValue());
        formatter.setMinimumFractionDigits(numberOfDigits.intValue());
        formatter.setMinimumIntegerDigits(1);
        formatter.setDecimalFormatSymbols(symbols);
        return formatter.format(value);
    }

    /**
     * The string is turned into bytes with the platform default charset, so the decrypted bytes
     * have to be decoded with that same charset.
     */
    public static byte[] encryptString(String stringToEncrypt, String keySource) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return cipherAesOrCustom(stringToEncrypt.getBytes(), keySource, true);
    }

    /**
     * PBKDF2 with HMAC-SHA1, 1000 iterations and a 128-bit output. The result is rewrapped as an
     * AES SecretKeySpec so that Cipher accepts it as an AES key.
     */
    public static SecretKey deriveKey(String passPhrase, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        PBEKeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray(), salt, 1000, 128);
        SecretKey key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(keySpec);
        return new SecretKeySpec(key.getEncoded(), "AES");
    }

    /**
     * Encryption, and any call while CacheManager.dataReencryptionNeeded is false, goes to
     * cipherAesCbc. Otherwise decryption uses a 16-byte key produced by a DigestState seeded with
     * the passphrase bytes, with the provider's default AES transformation.
     */
    public static byte[] cipherAesOrCustom(byte[] data, String passPhrase, boolean isEncrypt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (!CacheManager.dataReencryptionNeeded || isEncrypt) {
            return cipherAesCbc(data, passPhrase, isEncrypt);
        }
        // Legacy decryption: the key is taken from a digest state seeded with the passphrase
        byte[] asciiBytes = passPhrase.getBytes();
        DigestState digestState = new DigestState();
        if (asciiBytes == null) {
            throw new NullPointerException("seed == null");
        }
        // When the new state reports state 2, five saved words are copied back into words[82]
        // onward before input is absorbed.
        if (digestState.state == 2) {
            System.arraycopy(digestState.savedWords, 0, digestState.words, 82, 5);
        }
        digestState.state = 1;
        if (asciiBytes.length != 0) {
            int[] words = digestState.words;
            // remainingBytes is the last valid index, so each test i <= remainingBytes below means
            // i < asciiBytes.length.
            int remainingBytes = asciiBytes.length - 1;
            // words[81] holds how many bytes of the current 64-byte block are already buffered;
            // its value shifted right by two gives the word index, and its low two bits give the
            // byte position within that word.
            int bufferedBytes = words[81];
            int destinationOffset = bufferedBytes >> 2;
            int currentDestinationSection = bufferedBytes & 3;
            // The new buffered count is taken modulo 64, the size of a 16-word block: 60 buffered
            // plus 10 new bytes gives 6.
            words[81] = (bufferedBytes + remainingBytes + 1) & 0x3f;
            int i = 0;
            fillWords:
            {
                // A partly filled word is completed first, placing bytes big-endian: byte position
                // 1 is shifted left by 16 and position 3 by 0.
                if (currentDestinationSection != 0) {
                    for (; i <= remainingBytes && currentDestinationSection < 4; currentDestinationSection++, i++) {
                        words[destinationOffset] |= (asciiBytes[i] & 0xff) << ((3 - currentDestinationSection) << 3);
                    }
                    // Once a word is complete the index advances, and a full block of 16 words
                    // goes to processBlock before filling restarts at word 0.
                    if (currentDestinationSection == 4) {
                        destinationOffset++;
                        if (destinationOffset == 16) {
                            DigestState.processBlock(words);
                            destinationOffset = 0;
                        }
                    }
                    // Input too short to finish the partial word leaves nothing more to pack.
                    if (i > remainingBytes) {
                        break fillWords;
                    }
                }
                // Whole four-byte groups are packed big-endian, one per word; 6 bytes starting on
                // a word boundary give one full word here.
                int wordCount = (remainingBytes - i + 1) >> 2;
                for (int word = 0; word < wordCount; word++) {
                    words[destinationOffset] = (asciiBytes[i] & 0xff) << 24 | (asciiBytes[i + 1] & 0xff) << 16
                            | (asciiBytes[i + 2] & 0xff) << 8 | asciiBytes[i + 3] & 0xff;
                    i += 4;
                    if (++destinationOffset >= 16) {
                        DigestState.processBlock(words);
                        destinationOffset = 0;
                    }
                }
                // Up to three trailing bytes go into the high end of the next word, with the lower
                // bytes zero; continuing the 6-byte case, bytes 5 and 6 fill the top 16 bits.
                int leftBytes = remainingBytes - i + 1;
                if (leftBytes != 0) {
                    int lastWord = (asciiBytes[i] & 0xff) << 24;
                    if (leftBytes != 1) {
                        lastWord |= (asciiBytes[i + 1] & 0xff) << 16;
                        if (leftBytes != 2) {
                            lastWord |= (asciiBytes[i + 2] & 0xff) << 8;
                        }
                    }
                    // The partial word is written but destinationOffset is not advanced; words[81]
                    // already counts those bytes.
                    words[destinationOffset] = lastWord;
                }
            }
            // The total absorbed length is kept as a 64-bit count, apart from the position within
            // the block.
            digestState.byteCount += (long) asciiBytes.length;
        }
        // The 16 generated bytes become a 128-bit AES key.
        byte[] rawKeyBytes = new byte[16];
        digestState.generateBytes(rawKeyBytes);
        SecretKeySpec keySpec = new SecretKeySpec(rawKeyBytes, "AES");
        // Cipher.getInstance("AES") leaves mode and padding to the provider default, and mode 2 is
        // Cipher.DECRYPT_MODE, so this branch only decrypts.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(2, keySpec);
        return cipher.doFinal(data);
    }

    /**
     * Lowercases the text in the default locale, splits it on runs of whitespace and capitalizes
     * each word, joining with single spaces: "jOHN   smith" gives "John Smith". Null or "" gives
     * "".
     */
    public static String toTitleCase(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String[] words = str.toLowerCase().split("\\s+");
        StringBuilder newStr = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            String tempStr = words[i];
            if (!TextUtils.isEmpty(tempStr)) {
                if (i > 0 && tempStr.length() > 0) {
                    newStr.append(" ");
                }
                newStr.append(tempStr.substring(0, 1).toUpperCase() + tempStr.substring(1));
            }
        }
        return newStr.toString();
    }

    /**
     * Calls cipherAesOrCustom with isEncrypt false, so CacheManager.dataReencryptionNeeded chooses
     * between AES/CBC and the digest-seeded key.
     */
    public static byte[] decryptBytes(byte[] encryptedData, String keySource) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return cipherAesOrCustom(encryptedData, keySource, false);
    }

    /**
     * Hashes the ISO-8859-1 bytes of msg with SHA-1 and returns 40 lowercase hex digits. getBytes
     * writes '?' for characters outside ISO-8859-1, so such characters hash alike.
     */
    public static String sha1Hex(String msg) throws NoSuchAlgorithmException {
        MessageDigest mda = MessageDigest.getInstance("SHA-1");
        // ISO-8859-1 gives exactly one byte per char, so msg.length() equals the byte count.
        mda.update(msg.getBytes(StandardCharsets.ISO_8859_1), 0, msg.length());
        byte[] sha1hash = mda.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < sha1hash.length; i++) {
            // The masked shift yields the high nibble 0..15; the loop below writes it, then the
            // low nibble, and then stops.
            int halfbyte = (sha1hash[i] >>> 4) & 15;
            int twoHalves = 0;
            while (true) {
                if (halfbyte < 0 || halfbyte > 9) {
                    // Nibbles 10..15 map to 'A'..'F' (65 is 'A'), and XOR 32 turns them lowercase,
                    // so the byte 0xAB prints as "ab".
                    sb.append((char) (((halfbyte - 10) + 65) ^ 32));
                } else {
                    // 48 is '0', so nibbles 0..9 print as their digits.
                    sb.append((char) (halfbyte + 48));
                }
                halfbyte = sha1hash[i] & 15;
                int twoHalves2 = twoHalves + 1;
                // twoHalves is 0 on the first pass and 1 on the second, so exactly two characters
                // are written per byte.
                if (twoHalves >= 1) {
                    break;
                }
                twoHalves = twoHalves2;
            }
        }
        return sb.toString();
    }

    /**
     * Returns the value of the first option whose language matches the app language code, ignoring
     * case; no match or a null array gives null.
     */
    public static String getLocalizedValue(Context context, BeneficiaryDetail[] options) {
        String marketCode = ((ApplicationManager) context.getApplicationContext()).getLanguageCode();
        if (options != null) {
            for (BeneficiaryDetail option : options) {
                if (marketCode.equalsIgnoreCase(option.getLanguage())) {
                    return option.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Matches the same way as getLocalizedValue, but with no language match it falls back to the
     * first option's value; only a null or empty list gives null.
     */
    public static String getLocalizedValueFromList(Context context, List<BeneficiaryDetail> options) {
        String marketCode = ((ApplicationManager) context.getApplicationContext()).getLanguageCode();
        if (options != null) {
            for (BeneficiaryDetail option : options) {
                if (marketCode.equalsIgnoreCase(option.getLanguage())) {
                    return option.getValue();
                }
            }
        }
        if (options == null || options.isEmpty()) {
            return null;
        }
        return options.get(0).getValue();
    }

    /**
     * Looks up a generic message by id in the cached configuration descriptions. It returns the
     * message text in the app language, else its first option, else defaultVal.
     */
    public static String resolveValueForId(Context context, int referenceId, String defaultVal) {
        String result = null;
        ApplicationManager appManager = (ApplicationManager) context.getApplicationContext();
        String language = appManager.getLanguageCode();
        DescriptionModel[] messages = appManager.getCacheManager().getTransConfigDescsTable().getGenericMessages();
        for (DescriptionModel message : messages) {
            if (message.getId().intValue() == referenceId) {
                for (BeneficiaryDetail option : message.getOptions()) {
                    // Language matching here is case-sensitive, unlike in the two
                    // getLocalizedValue methods.
                    if (language.equals(option.getLanguage())) {
                        result = option.getValue();
                        break;
                    }
                }
                // Falls back to the first option of the matching message; a matching message with
                // no options leaves result null, and the search goes on with later messages.
                if (result == null && message.getOptions().length > 0) {
                    result = message.getOptions()[0].getValue();
                }
            }
            if (result != null) {
                break;
            }
        }
        if (result == null) {
            result = defaultVal;
        }
        return result;
    }

    /**
     * Masks a card number for display, keeping spaces where they are. Prepaid numbers keep their
     * last nine non-space characters. Other numbers keep everything from the last space, or their
     * last four non-space characters when there is no space. Null gives "", and numbers too short
     * to mask are returned unchanged.
     */
    public static String maskCardNumber(boolean isPrepaid, String cardNumber) {
        AppLogger.logDebug("StringUtils", "maskNumber isPrepaid=" + isPrepaid);
        String result = "";
        if (cardNumber == null) {
            AppLogger.logWarning("StringUtils", "maskNumber received null cardNumber, returning empty string");
            return result;
        }
        int length = cardNumber.length();
        int visibleLength;
        int finalResultSpacebar;
        char currChar;
        if (isPrepaid) {
            if (cardNumber.trim().length() > 9) {
                visibleLength = 0;
                finalResultSpacebar = 0;
                String visibleDigits = result;
                // Walks back from the end collecting characters, spaces included, until nine
                // non-space characters are gathered; finalResultSpacebar ends as the count of
                // characters taken.
                while (finalResultSpacebar < length && visibleLength < 9) {
                    currChar = cardNumber.charAt((length - 1) - finalResultSpacebar);
                    if (currChar != ' ') {
                        visibleLength++;
                    }
                    visibleDigits = new StringBuilder().append(currChar).append(visibleDigits).toString();
                    finalResultSpacebar++;
                }
                int visibleChars = finalResultSpacebar;
                // Each earlier non-space character becomes '*' and spaces stay, so the grouping is
                // kept.
                for (finalResultSpacebar = 0; finalResultSpacebar < length - visibleChars; finalResultSpacebar++) {
                    if (cardNumber.charAt(finalResultSpacebar) != ' ') {
                        result = new StringBuilder().append(result).append("*").toString();
                    } else {
                        result = new StringBuilder().append(result).append(" ").toString();
                    }
                }
                cardNumber = GeneralUtils.concat(result, visibleDigits);
            } else {
                GeneralUtils.logDebugConcat("maskNumber maskedNumber=", cardNumber, "StringUtils");
            }
        } else {
            // 32 is the space character.
            int indexBeforeLastFourChars = cardNumber.lastIndexOf(32);
            int i;
            if (indexBeforeLastFourChars == -1) {
                // Unspaced numbers with four or fewer characters after trimming are returned as
                // given; "1234567890123456" gives "************3456".
                if (cardNumber.trim().length() > 4) {
                    visibleLength = 0;
                    finalResultSpacebar = 0;
                    String unmaskedPart = result;
                    while (finalResultSpacebar < length && visibleLength < 4) {
                        currChar = cardNumber.charAt((length - 1) - finalResultSpacebar);
                        if (currChar != ' ') {
                            visibleLength++;
                        }
                        unmaskedPart = new StringBuilder().append(currChar).append(unmaskedPart).toString();
                        finalResultSpacebar++;
                    }
                    i = finalResultSpacebar;
                    for (finalResultSpacebar = 0; finalResultSpacebar < length - i; finalResultSpacebar++) {
                        if (cardNumber.charAt(finalResultSpacebar) != ' ') {
                            result = new StringBuilder().append(result).append("*").toString();
                        } else {
                            result = new StringBuilder().append(result).append(" ").toString();
                        }
                    }
                    cardNumber = GeneralUtils.concat(result, unmaskedPart);
                    GeneralUtils.logDebugBuilder(new StringBuilder().append("maskNumber maskedNumber=").append(cardNumber).append(" unmaskedDigits=").append(visibleLength)
                            .append(" unmaskedPart="), unmaskedPart, "StringUtils");
                } else {
                    GeneralUtils.logDebugConcat("maskNumber maskedNumber=", cardNumber, "StringUtils");
                }
            } else {
                // Masks everything before the last space and keeps the rest: "1234 5678 9012 3456"
                // gives "**** **** **** 3456".
                for (i = 0; i < indexBeforeLastFourChars; i++) {
                    if (cardNumber.charAt(i) != ' ') {
                        result = new StringBuilder().append(result).append("*").toString();
                    } else {
                        result = new StringBuilder().append(result).append(" ").toString();
                    }
                }
                cardNumber = GeneralUtils.newBuilder(result).append(cardNumber.substring(indexBeforeLastFourChars, length)).toString();
            }
        }
        return cardNumber;
    }

    /**
     * Puts the separator only between elements; null elements print "null", an empty array gives
     * "", and a null array gives null.
     */
    public static String joinWithSeparator(String[] strArray, String separator) {
        String stringValue = null;
        if (strArray != null) {
            StringBuffer resultBuffer = new StringBuffer();
            for (int i = 0; i < strArray.length; i++) {
                resultBuffer.append(strArray[i]);
                if (i != strArray.length - 1) {
                    resultBuffer.append(separator);
                }
            }
            stringValue = resultBuffer.toString();
        }
        return stringValue;
    }

    public static String joinObjectsWithSpaces(Object[] items) {
        return joinObjects(items, " ");
    }

    /**
     * Same join for any objects, through String.valueOf: {1, null, "x"} with "-" gives "1-null-x";
     * a null array gives null.
     */
    public static String joinObjects(Object[] items, String separator) {
        String stringValue = null;
        if (items != null) {
            StringBuffer resultBuffer = new StringBuffer();
            for (int i = 0; i < items.length; i++) {
                resultBuffer.append(items[i]);
                if (i != items.length - 1) {
                    resultBuffer.append(separator);
                }
            }
            stringValue = resultBuffer.toString();
        }
        return stringValue;
    }

    /**
     * Same join for TransactionPolicy arrays, using each element's toString.
     */
    public static String joinItems(TransactionPolicy[] items, String separator) {
        String stringValue = null;
        if (items != null) {
            StringBuffer resultBuffer = new StringBuffer();
            for (int i = 0; i < items.length; i++) {
                resultBuffer.append(items[i]);
                if (i != items.length - 1) {
                    resultBuffer.append(separator);
                }
            }
            stringValue = resultBuffer.toString();
        }
        return stringValue;
    }

    /**
     * Wraps the items in brackets with the separator after every item, the last included: 1 and 2
     * with ", " give "[1, 2, ]". An empty iterable gives "[]" and null gives "null".
     */
    public static String iterableToString(Iterable<?> iterable, String separator) {
        String stringValue = "null";
        if (iterable != null) {
            StringBuffer resultBuffer = new StringBuffer();
            resultBuffer.append("[");
            Iterator<?> it = iterable.iterator();
            while (it.hasNext()) {
                resultBuffer.append(it.next() + separator);
            }
            resultBuffer.append("]");
            stringValue = resultBuffer.toString();
        }
        return stringValue;
    }

    /**
     * Each entry prints as key, separator, value and newlineDelimeter, all inside brackets: {a=1}
     * with "=" and ";" gives "[a=1;]"; null gives "null".
     */
    public static String mapToString(AbstractMap<?, ?> abstractMap, String separator, String newlineDelimeter) {
        String stringValue = "null";
        if (abstractMap != null) {
            StringBuffer resultBuffer = new StringBuffer();
            resultBuffer.append("[");
            for (Map.Entry<?, ?> entry : abstractMap.entrySet()) {
                resultBuffer.append(entry.getKey() + separator + entry.getValue() + newlineDelimeter);
            }
            resultBuffer.append("]");
            stringValue = resultBuffer.toString();
        }
        return stringValue;
    }

    /**
     * Builds a log line from fixed keys of the credential fields map; a missing key prints "null",
     * because StringBuilder appends "null" for a null String.
     */
    public static String describeCredentials(SecurityCredentials credentials) {
        if (credentials == null) {
            return null;
        }
        return GeneralUtils.newBuilder("type=").append((String) credentials.fields.get("CredentialType")).append(" val=").append((String) credentials.fields.get("CredentialValue")).append(" tokenCardSuffix=").append((String) credentials.fields.get("TokenCardSuffix")).append(" transCorrelationID=").append((String) credentials.fields.get("TransactionCorrelationId")).append(" isForceDuplicateOp=").append(AppUtils.getBooleanValue(credentials.fields, "IsForceDuplicateOperation ")).toString();
    }

    /**
     * Returns the index of the first match, or -1. When trimAllStr is true the comparison ignores
     * case, when false it is exact, and no trimming is done in either case; a null element throws.
     */
    public static int indexOfString(String[] elements, String lookForStr, boolean trimAllStr) {
        for (int i = 0; i < elements.length; i++) {
            if (trimAllStr && elements[i].equalsIgnoreCase(lookForStr)) {
                return i;
            }
            if (!trimAllStr && elements[i].equals(lookForStr)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes the parts in array order, so an earlier removal can create a later match: parts
     * {"c", "ab"} turn "acb" into "ab" and then "". Null str returns null.
     */
    public static String removeAll(String str, String[] strParts) {
        if (str == null) {
            return str;
        }
        for (String s : strParts) {
            str = str.replace(s, "");
        }
        return str;
    }

    /**
     * Reports a service call outcome as log text. A missing CommonServiceOutput or ResultStatus is
     * named in the text; otherwise the success flag, code and message follow the group name.
     */
    public static String describeServiceResult(CacheRecord cacheRecord, String serviceGroupName) {
        CommonServiceOutput commonServiceOutput = AppUtils.getCommonServiceOutput(cacheRecord, serviceGroupName);
        if (commonServiceOutput == null) {
            return GeneralUtils.concat(serviceGroupName, " did not return CommonServiceOutput");
        }
        ResponseStatus resultStatus = commonServiceOutput.getResultStatus();
        if (resultStatus == null) {
            return GeneralUtils.concat(serviceGroupName, " did not return ResultStatus");
        }
        return GeneralUtils.newBuilderTwo(serviceGroupName, " success=").append(resultStatus.getSuccess()).append(" code=").append(resultStatus.getCode()).append(" msg=").append(resultStatus.getMessage()).toString();
    }

    /**
     * Null becomes ""; any other object is turned into text with String.valueOf.
     */
    public static String objectToString(Object object) {
        return object == null ? "" : String.valueOf(object);
    }

    /**
     * Adds toAppendStr after initStr, with the separator only when both are non-empty. ("a","b",",
     * ") gives "a, b", ("","b",", ") gives "b", and ("a",null,", ") gives "a". A null initStr is
     * treated as "".
     */
    public static String appendIfNotEmpty(String initStr, String toAppendStr, String separator) {
        String resultStr;
        if (TextUtils.isEmpty(initStr)) {
            resultStr = "";
        } else {
            resultStr = initStr;
        }
        if (!TextUtils.isEmpty(toAppendStr)) {
            if (!TextUtils.isEmpty(resultStr)) {
                resultStr = GeneralUtils.concat(resultStr, separator);
            }
            resultStr = GeneralUtils.concat(resultStr, toAppendStr);
        }
        return resultStr;
    }

    /**
     * Collects a contact's non-null email addresses into an array, skipping null entries. A null
     * contact or null address array gives null, and an empty one gives an empty array.
     */
    public static String[] toStringArrayFromEntries(Beneficiary contact) {
        if (contact == null) {
            return null;
        }
        BeneficiaryEmailAddress[] entries = contact.getEmailAddresses();
        if (entries == null) {
            return null;
        }
        List<String> entriesAsString = new ArrayList<>();
        for (BeneficiaryEmailAddress entry : entries) {
            if (entry != null) {
                String address = entry.getAddress();
                if (address != null) {
                    entriesAsString.add(objectToString(address));
                }
            }
        }
        String[] result = new String[entriesAsString.size()];
        entriesAsString.toArray(result);
        return result;
    }

    /**
     * Hashes the toString of the draft for the four listed subtypes; any other draft, null
     * included, hashes the empty string. A hashing error is logged and gives "".
     */
    public static String draftHash(TransferDraftSnapshot draft) {
        String draftStr = "";
        if (draft instanceof AccountPaymentRequest) {
            draftStr = ((AccountPaymentRequest) draft).toString();
        } else if (draft instanceof Transfer) {
            draftStr = ((Transfer) draft).toString();
        } else if (draft instanceof LiquidationInfo) {
            draftStr = ((LiquidationInfo) draft).toString();
        } else if (draft instanceof CardTransactionOrder) {
            draftStr = ((CardTransactionOrder) draft).toString();
        }
        String sha1hash = "";
        try {
            return sha1Hex(draftStr);
        } catch (Exception ex) {
            AppLogger.logException("StringUtils", "draftToSha1 error while generating draft hash", ex);
            return sha1hash;
        }
    }

    /**
     * Logs each fragment's lifecycle and visibility flags at debug level, with a separate line for
     * null entries; a null list throws.
     */
    public static void logFragments(String prefix, List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                AppLogger.logDebug(prefix, "logFragments fragment is null");
            } else {
                String tag = fragment.getTag();
                boolean isVisible = fragment.isVisible();
                boolean userVisibleHint = fragment.getUserVisibleHint();
                boolean isAdded = fragment.isAdded();
                boolean isDetached = fragment.isDetached();
                boolean isHidden = fragment.isHidden();
                boolean isInLayout = fragment.isInLayout();
                boolean isRemoving = fragment.isRemoving();
                boolean isResumed = fragment.isResumed();
                AppLogger.logDebug(prefix, "logFragments " + fragment + " tag=" + tag + " isVisible=" + isVisible + " UserVisibleHint=" + userVisibleHint + " isAdded=" + isAdded + " isDetached=" + isDetached + " isHidden=" + isHidden + " isInLayout=" + isInLayout + " isRemoving=" + isRemoving + " isResumed=" + isResumed);
            }
        }
    }

    /**
     * Copies the stream into memory with Utils.copyToByteStream and returns the copy at its start,
     * so callers read the copy rather than the consumed input. Null input returns null, and a copy
     * failure is logged and leaves null as the result.
     */
    public static ByteArrayInputStream logAndCopyStream(String logTag, String message, InputStream inputStream) {
        if (inputStream == null) {
            GeneralUtils.logDebugConcat(message, " inputStream is null", logTag);
            return null;
        }
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            byteArrayInputStream = Utils.copyToByteStream(inputStream);
            // ByteArrayInputStream supports mark, so mark followed by reset leaves the position
            // where the copy begins.
            if (byteArrayInputStream.markSupported()) {
                byteArrayInputStream.mark(0);
                byteArrayInputStream.reset();
            } else {
                AppLogger.logDebug(logTag, message + " unable to log the inputStream");
            }
        } catch (Exception e) {
            AppLogger.logException(logTag, message + " error logging/copying the inputStream", e);
        }
        return byteArrayInputStream;
    }

    public static String iterableToStringWithSpaces(Iterable<?> iterable) {
        return iterableToString(iterable, " ");
    }

    /**
     * Reads all remaining bytes and decodes them as UTF-8; for a ByteArrayInputStream, available()
     * is the exact remaining count, so one read takes everything. A null stream is caught and
     * gives null.
     */
    public static String streamToString(ByteArrayInputStream byteArrayInputStream) {
        String result = null;
        try {
            int insLengths = byteArrayInputStream.available();
            byte[] bytes = new byte[insLengths];
            byteArrayInputStream.read(bytes, 0, insLengths);
            result = new String(bytes, "UTF-8");
            return result;
        } catch (Exception e) {
            AppLogger.logException("StringUtils", "toString error", e);
            return result;
        }
    }

    /**
     * Like formatNumber but without null handling: a null value or a null digit count throws, and
     * the minimum integer digits stay at the formatter default.
     */
    public static String formatAmountGrouped(Double value, Integer numberOfDigits) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(decimalSeparator);
        symbols.setGroupingSeparator(groupingSeparator);
        DecimalFormat formatter = new DecimalFormat();
        formatter.setGroupingUsed(true);
        formatter.setMaximumFractionDigits(numberOfDigits.intValue());
        formatter.setMinimumFractionDigits(numberOfDigits.intValue());
        formatter.setGroupingSize(3);
        formatter.setDecimalFormatSymbols(symbols);
        return formatter.format(value);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
    /**
     * Gives the same text as describeServiceResult for this record and group name.
     */
    public static String describeResult(XmlRecord result, String serviceGroupName) {
        return describeServiceResult(result, serviceGroupName);
    }

    /** True for null or "". */
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /** The text of value, "" for null, as shown in a text view. */
    public static String toDisplayText(Object value) {
        return objectToString(value);
    }

    /**
     * Same as objectToString: "" for null, otherwise String.valueOf.
     */
    public static String toDisplayString(Object value) {
        return objectToString(value);
    }

    /**
     * Same text as describeCredentials, and null for null credentials.
     */
    public static String toLogString(SecurityCredentials credentials) {
        return describeCredentials(credentials);
    }

    /** "[a, b]" for a log line, "null" for null. */
    public static String toLogString(Object[] items) {
        // Calls joinObjects with ", " and wraps the result in brackets: {1, 2} gives "[1, 2]", and
        // an empty array gives "[]".
        return items == null ? "null" : "[" + joinObjects(items, ", ") + "]";
    }

    /** The items joined by separator, null for a null array. */
    public static String join(Object[] items, String separator) {
        return joinObjects(items, separator);
    }

    /** The items joined by spaces, null for a null array. */
    public static String join(Object[] items) {
        return joinObjectsWithSpaces(items);
    }

    /**
     * Converts the list to an array and joins it as joinObjects does; a null list gives null and
     * an empty one gives "".
     */
    public static String join(List<?> items, String separator) {
        return items == null ? null : joinObjects(items.toArray(), separator);
    }

    /** A date as the server takes it for day fields: yyyy-MM-dd, null for null. */
    public static String formatShortDate(Date date) {
        return formatDate(date, "yyyy-MM-dd");
    }

    /** A date and time with the device's offset, e.g. 2020-01-31T10:00:00+01:00. */
    public static String formatDate(Date date) {
        return formatDateWithOffset(date);
    }

    /** A date and time in UTC with the "Z" designator, e.g. 2020-01-31T09:00:00Z. */
    public static String formatDateWithZone(Date date) {
        if (date == null) {
            return null;
        }
        // The quoted Z is a literal letter; it marks UTC correctly only because the time zone is
        // set to UTC on the next line.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * Same 40-character lowercase hex SHA-1 as sha1Hex.
     */
    public static String sha1(String msg) throws NoSuchAlgorithmException {
        return sha1Hex(msg);
    }

    /**
     * Encrypts or decrypts according to isEncrypt, routed through cipherAesOrCustom like
     * encryptBytes and decryptBytes.
     */
    public static byte[] encrypt(byte[] data, String passPhrase, boolean isEncrypt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return cipherAesOrCustom(data, passPhrase, isEncrypt);
    }

    /**
     * Same output as logFragments for the same prefix and list.
     */
    public static void logEach(String prefix, List<Fragment> fragments) {
        logFragments(prefix, fragments);
    }
}
