package obfuscated;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Keeps the master plist that LoginTask downloads at each login: its entries go to the key-value
 * store of the activity's cache.
 */
public class MasterPlistTask {

    public final KeyValueCacheHandler cacheHandler;

    public MasterPlistTask(SlidingMenusActivity activity) {
        this.cacheHandler = activity.getApplicationManager().getCacheManager().getEncryptedKeysTable();
    }
}
