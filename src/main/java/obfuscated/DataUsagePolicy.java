/*
 * Enumerates data usage policies with the integer codes 0 to 4, plus -1 for UNRECOGNIZED. The
 * constructor ignores its argument, so each code is recorded only in BY_CODE.
 */
package obfuscated;

import android.util.SparseArray;

public enum DataUsagePolicy {
    DEFAULT(0),
    UNMETERED_ONLY(1),
    UNMETERED_OR_DAILY(2),
    FAST_IF_RADIO_AWAKE(3),
    NEVER(4),
    UNRECOGNIZED(-1);
    
    /**
     * For example, BY_CODE.get(2) returns UNMETERED_OR_DAILY, and an unmapped code returns null.
     */
    public static final SparseArray<DataUsagePolicy> BY_CODE = new SparseArray<>();

    static {
        BY_CODE.put(0, DEFAULT);
        BY_CODE.put(1, UNMETERED_ONLY);
        BY_CODE.put(2, UNMETERED_OR_DAILY);
        BY_CODE.put(3, FAST_IF_RADIO_AWAKE);
        BY_CODE.put(4, NEVER);
        BY_CODE.put(-1, UNRECOGNIZED);
    }

    DataUsagePolicy(int value) {}
}
