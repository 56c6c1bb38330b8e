/*
 * Turns an integer amount into a decimal, then into a locale-formatted string with a currency
 * symbol appended. The last digit of the currency code sets the number of decimal places, and the
 * rest selects the symbol through EnumCurrencies.
 */
package sibs.hcesdk.implementlib.utils;

import android.content.res.Resources;
import android.os.Build;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

import sibs.hcesdk.component.Settings2;

public class ConverterAmount {

    /**
     * Divides by 10 once per decimal place; for example, amount 5445 with code 9782 gives 544.5
     * and then 54.45, set to scale 2. Each division by 10 is exact, so the HALF_UP rounding never
     * changes a digit.
     */
    public static final BigDecimal getFormatedDecimalNumber(int amount, int currencyCode) {
        // the last digit of the currency code holds the number of decimal places
        int numberDigits = currencyCode % 10;
        BigDecimal valueString = new BigDecimal(amount);

        BigDecimal current = valueString;
        while (numberDigits > 0) {
            current = current.divide(new BigDecimal(10));
            numberDigits--;
        }

        return current.setScale(currencyCode % 10, RoundingMode.HALF_UP);
    }

    public static final String getFormatedStringValue(int amount, int currencyCode) { // amount = 5445 --> "54,45€"

        Locale currentSystemLocale;

        // The stored language and country are used only when both are non-empty. Otherwise the
        // system locale is taken, read through getLocales() on Android N and later.
        if(!Settings2.SettingsStore.getHceLa().isEmpty() && !Settings2.SettingsStore.getHceCa().isEmpty()){
            currentSystemLocale = new Locale(Settings2.SettingsStore.getHceLa(), Settings2.SettingsStore.getHceCa());
        }else {
            currentSystemLocale = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
                    ? Resources.getSystem().getConfiguration().getLocales().get(0)
                    : Resources.getSystem().getConfiguration().locale;
        }

        NumberFormat n = NumberFormat.getInstance(currentSystemLocale);
        int numberDigits = currencyCode % 10;
        // Minimum and maximum fraction digits are both set to the code's last digit, so 54.45
        // prints with exactly two decimals. The decimal separator comes from the locale.
        n.setMinimumFractionDigits(numberDigits);
        n.setMaximumFractionDigits(numberDigits);
        String symbol = EnumCurrencies.getCurrencySymbol(currencyCode);

        return n.format(getFormatedDecimalNumber(amount, currencyCode)) + symbol;
    }



}
