/*
 * Turns an integer amount in minor units into a scaled BigDecimal and into a locale-formatted
 * string followed by the currency symbol. The last digit of the currency code sets the number of
 * decimal places, and getFormatedStringValue formats the value built by getFormatedDecimalNumber.
 */
package sibs.intra.sw.mbwaysdk.implementation.utils;

import android.content.res.Resources;
import android.os.Build;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

import sibs.hcesdk.component.Settings2;
import sibs.hcesdk.implementlib.utils.EnumCurrencies;

public class ConverterAmount {
    /**
     * Converts the amount into a formated string value
     *
     * @return Formated string
     */
    public static final String getFormatedStringValue(int value, int intCurrencyCode) {
        NumberFormat nf = null;
        // The language and country from the stored settings are used only when both are non-empty;
        // otherwise the system locale applies, taken from the locale list on Android N and later.
        if (!Settings2.SettingsStore.getHceLa().isEmpty() && !Settings2.SettingsStore.getHceCa().isEmpty()) {
            Locale tet = new Locale(Settings2.SettingsStore.getHceLa(), Settings2.SettingsStore.getHceCa());
            nf = NumberFormat.getInstance(tet);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                nf = NumberFormat.getInstance(Resources.getSystem().getConfiguration().getLocales().get(0));
            } else {
                nf = NumberFormat.getInstance(Resources.getSystem().getConfiguration().locale);
            }
        }
        int rightDecimalPlaces = intCurrencyCode % 10;

        // Equal min and max force exactly that many digits, e.g. value 123450 with a code ending
        // in 2 gives 1,234.50 under en-US, with the symbol appended directly after it with no
        // space.
        nf.setMinimumFractionDigits(rightDecimalPlaces);
        nf.setMaximumFractionDigits(rightDecimalPlaces);
        BigDecimal bigDecValue = getFormatedDecimalNumber(value, intCurrencyCode);
        String fromatedString = nf.format(bigDecValue);
        return fromatedString + (EnumCurrencies.getCurrencySymbol(intCurrencyCode));
    }

    /**
     * Converts the amount into a BigDecimal value scaled to the currency's decimal places
     */
    public static final BigDecimal getFormatedDecimalNumber(int value, int intCurrencyCode) {
        int decimalPlaces;
        decimalPlaces = intCurrencyCode % 10;
        BigDecimal bdValue = new BigDecimal(value);
        // Dividing by 10 always ends exactly, so divide needs no rounding mode, and setScale only
        // pads: 1200 with 2 places becomes 12, then 12.00, while 0 places skips the loop.
        for (int i = decimalPlaces; i > 0; i--) {
            bdValue = bdValue.divide(new BigDecimal(10));
        }
        BigDecimal bigDecValue = bdValue.setScale(decimalPlaces, RoundingMode.HALF_UP);

        return bigDecValue;
    }
}
