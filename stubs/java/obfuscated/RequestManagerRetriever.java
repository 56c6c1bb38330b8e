// Stand-in for Glide 3's RequestManagerRetriever, as the copies in obfuscated call it.
package obfuscated;

import androidx.fragment.app.FragmentManager;

/**
 * Finds or adds the view-less fragment that ties requests to an activity's lifecycle.
 */
public class RequestManagerRetriever {
    public static final String FRAGMENT_TAG = "com.bumptech.glide.manager";
    public static final RequestManagerRetriever INSTANCE = new RequestManagerRetriever();

    public RequestManagerFragment getSupportRequestManagerFragment(FragmentManager fm) {
        RequestManagerFragment current = (RequestManagerFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (current == null) {
            current = new RequestManagerFragment();
            fm.beginTransaction().add(current, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return current;
    }
}
