/*
 * Finds a currency in a list by its numeric code, first cutting a code longer than three digits
 * down by its last digit.
 */
package obfuscated

import sibs.hcesdk.implementlib.utils.EnumCurrencies

class CurrencyLookup {
    companion object {
        fun findCurrencyByCode(currencyList: List<EnumCurrencies>, code3: Int): EnumCurrencies? {
            var code = code3
            val amountAsString = code3.toString()
            // For example, 9781 has four digits and becomes 978, while 978 stays as it is; the
            // code is cut by only one digit.
            if (amountAsString.length > 3) {
                code = amountAsString.removeRange(amountAsString.length - 1, amountAsString.length).toInt()
            }

            val filteredList = ArrayList<EnumCurrencies>()
            for (currencyCode in currencyList) {
                if (currencyCode.currencyCode == code) {
                    filteredList.add(currencyCode)
                }
            }
            // If several entries share the code, the first in list order wins; no match or an
            // empty list gives null.
            return if (!filteredList.isEmpty()) filteredList[0] else null
        }
    }
}
