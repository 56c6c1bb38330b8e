package obfuscated;

import android.os.Bundle;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Click on a custom right image of the logged-in header: asks the screen that set the image
 * (by its tag) to refresh its data.
 */
public class HeaderCustomClickListener extends ActivityClickListener {
    public final LoggedInHeaderFragment fragment;
    public final SlidingMenusActivity slidingActivity;
    public final String senderTag;

    public HeaderCustomClickListener(LoggedInHeaderFragment fragment, SlidingMenusActivity activity, String senderTag) {
        super(activity);
        this.fragment = fragment;
        this.slidingActivity = activity;
        this.senderTag = senderTag;
    }

    @Override
    public void onClickAction() {
        Logger2.info(fragment.getLogTag(), "headerCustomRightImage-onClick asking %s to refresh", senderTag);
        Bundle data = new Bundle(1);
        data.putInt("reqType", 1);
        slidingActivity.showFragment(senderTag, data);
    }
}
