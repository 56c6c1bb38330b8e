package obfuscated;

/**
 * The account picture loader under the name the account pager (AccountPagerAdapter) and
 * AppUtils.bindAccountView give it; the loading itself is ImageLoader2's.
 */
public class AccountSelectionTracker extends ImageLoader2 {
}
