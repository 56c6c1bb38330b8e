/*
 * Lists four states in declared order; value and fromValue convert by exact constant name, so
 * fromValue(s.value()) returns s.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

public enum StateMBwayEnum {

    INSTALLED,
    REGISTERED,
    REGISTERED_WITHOUT_CARDS,
    REGISTERED_WITH_CARDS;

    public final String value() {
        return name();
    }

    public static StateMBwayEnum fromValue(String v) {
        return valueOf(v);
    }
}
