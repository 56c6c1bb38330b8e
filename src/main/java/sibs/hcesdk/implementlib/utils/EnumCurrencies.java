/*
 * Maps numeric currency codes to display symbols, and lookups accept the code followed by one
 * extra digit.
 */
package sibs.hcesdk.implementlib.utils;

public enum EnumCurrencies {

    EURO(978, "€"),
    US_DOLLAR(840, "$"),
    US_DOLLAR_NEXT_DAY(997, "$"),
    US_DOLLAR_SAME_DAY(998, "$"),
    POUND(826,  "£");


    public final Integer currencyCode;
    public final String currencySymbolRes;

    EnumCurrencies(final Integer currencyCode, final String currencySymbolRes) {
        this.currencyCode = currencyCode;
        this.currencySymbolRes = currencySymbolRes;
    }

    public final String getCurrencySymbolRes() {
        return currencySymbolRes;
    }

    public final Integer getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Drops the last digit before matching, so 9782 becomes 978 and returns "€". A null or
     * unmatched code falls back to the euro symbol instead of failing.
     */
    public static String getCurrencySymbol(Integer code) {

        if(code != null){
            Integer currencyCode = code / 10; //removes last value

            for (EnumCurrencies en : EnumCurrencies.values()) {
                if (en.getCurrencyCode().equals(currencyCode)) {
                    return en.getCurrencySymbolRes();
                }
            }
        }

        return EnumCurrencies.EURO.getCurrencySymbolRes();
    }
}
