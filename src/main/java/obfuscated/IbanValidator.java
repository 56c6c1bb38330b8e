/*
 * Validates IBAN strings in two stages. First, the first two characters, uppercased, must be a
 * code in the static length table, and the whole string must have exactly that length. Then a
 * mod-97 check runs on a numeric form of the rearranged string. The table is filled once by the
 * static initializer and read by every call.
 */
package obfuscated;

import java.math.BigInteger;
import java.util.HashMap;

public class IbanValidator {
    /**
     * Maps each country code to its full IBAN length; the map is public and mutable, so entries
     * added elsewhere change what isValidIban accepts.
     */
    public static HashMap<String, Integer> countryIbanLengths;

    static {
        HashMap<String, Integer> hashMap = new HashMap<>();
        countryIbanLengths = hashMap;
        hashMap.put("AL", 28);
        countryIbanLengths.put("AD", 24);
        countryIbanLengths.put("AO", 25);
        countryIbanLengths.put("AT", 20);
        countryIbanLengths.put("AZ", 28);
        countryIbanLengths.put("BH", 22);
        countryIbanLengths.put("BE", 16);
        countryIbanLengths.put("BA", 20);
        countryIbanLengths.put("BG", 22);
        countryIbanLengths.put("BR", 29);
        countryIbanLengths.put("CH", 21);
        countryIbanLengths.put("CR", 21);
        countryIbanLengths.put("CY", 28);
        countryIbanLengths.put("CZ", 24);
        countryIbanLengths.put("DE", 22);
        countryIbanLengths.put("DK", 18);
        countryIbanLengths.put("EE", 20);
        countryIbanLengths.put("ES", 24);
        countryIbanLengths.put("FO", 18);
        countryIbanLengths.put("FI", 18);
        countryIbanLengths.put("FR", 27);
        countryIbanLengths.put("GB", 22);
        countryIbanLengths.put("GE", 22);
        countryIbanLengths.put("GI", 23);
        countryIbanLengths.put("GL", 18);
        countryIbanLengths.put("GR", 27);
        countryIbanLengths.put("HU", 28);
        countryIbanLengths.put("HR", 21);
        countryIbanLengths.put("IE", 22);
        countryIbanLengths.put("IS", 26);
        countryIbanLengths.put("IT", 27);
        countryIbanLengths.put("LI", 21);
        countryIbanLengths.put("LT", 20);
        countryIbanLengths.put("LU", 20);
        countryIbanLengths.put("LV", 21);
        countryIbanLengths.put("MA", 24);
        countryIbanLengths.put("MC", 27);
        countryIbanLengths.put("MK", 19);
        countryIbanLengths.put("MT", 31);
        countryIbanLengths.put("NL", 18);
        countryIbanLengths.put("NO", 15);
        countryIbanLengths.put("PL", 28);
        countryIbanLengths.put("PT", 25);
        countryIbanLengths.put("RO", 24);
        countryIbanLengths.put("RS", 22);
        countryIbanLengths.put("SE", 24);
        countryIbanLengths.put("SI", 19);
        countryIbanLengths.put("SK", 24);
        countryIbanLengths.put("SM", 27);
        countryIbanLengths.put("TN", 24);
        countryIbanLengths.put("TR", 26);
    }

    public static boolean isValidIban(String iban) {
        int expectedLength;
        boolean z = false;
        if (iban == null) {
            return false;
        }
        // Strings shorter than two characters, or with an unknown prefix, get -1 and are rejected
        // by the check below.
        if (iban.length() >= 2) {
            Integer countryLength = countryIbanLengths.get(iban.substring(0, 2).toUpperCase());
            expectedLength = countryLength == null ? -1 : countryLength.intValue();
        } else {
            expectedLength = -1;
        }
        // Every table value is at least 15, so this only rejects the -1 cases, and it guarantees
        // that substring(4) below cannot run past the end.
        if (expectedLength < 4) {
            return false;
        }
        // The length is compared on the raw input, so spaces or grouping characters make an
        // otherwise correct IBAN fail.
        if (iban.length() != expectedLength) {
            return false;
        }
        // Move country code and check digits to the end, then turn letters into numbers starting at 10
        String ibanWithOneWayChange = iban.substring(4) + iban.substring(0, 4);
        StringBuffer numericIban = new StringBuffer();
        for (int i = 0; i < ibanWithOneWayChange.length(); i++) {
            if (Character.isDigit(ibanWithOneWayChange.charAt(i))) {
                numericIban.append(ibanWithOneWayChange.charAt(i));
            } else {
                char upperChar = Character.toUpperCase(ibanWithOneWayChange.charAt(i));
                // Any character that is neither a digit nor a letter from A to Z, such as a space
                // or a hyphen, ends the check as invalid.
                if (upperChar < 'A' || upperChar > 'Z') {
                    return false;
                }
                // Character.compareTo returns the difference of the two chars, so 'A' becomes 10,
                // 'B' 11 and 'Z' 35; for example "PT" appends "2529".
                numericIban.append(Character.valueOf(Character.toUpperCase(ibanWithOneWayChange.charAt(i))).compareTo(Character.valueOf('A')) + 10);
            }
        }
        // The numeric string can have dozens of digits, so BigInteger is used; only a remainder of
        // exactly 1 counts as valid.
        if (new BigInteger(numericIban.toString()).mod(new BigInteger("97")).intValue() == 1) {
            z = true;
        }
        return z;
    }
}
