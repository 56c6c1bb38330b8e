/*
 * Lists the two alias kinds; fromValue accepts only the exact, case-sensitive constant names.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

public enum AliasTypeEnum {

    PHONE,
    EMAIL;

    public final String value() {
        return name();
    }

    public static AliasTypeEnum fromValue(String v) {
        return valueOf(v);
    }
}
