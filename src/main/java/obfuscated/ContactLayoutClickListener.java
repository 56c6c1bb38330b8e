package obfuscated;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;
import wit.android.bcpBankingApp.ui.views.VerticalScrollView;

/**
 * The contact selector button of a form field: opens the contact list under the field, sized from
 * the field down to the bottom of the screen, or closes it when it is open. While the list is open
 * the outer scroll view passes vertical moves to it.
 */
public class ContactLayoutClickListener extends ClickAction {
    public final LinearLayout listLayout;
    public final VerticalScrollView scrollView;
    public final SlidingMenusActivity host;
    /** Distance from the top of the form root to the bottom of the screen. */
    public final int offsetY;
    /** Screen height. */
    public final int height;
    public final RelativeLayout wrapperLayout;
    public final ListView listView;

    public ContactLayoutClickListener(SlidingMenusActivity activity, LinearLayout listLayout, VerticalScrollView scrollView,
                                      SlidingMenusActivity host, int offsetY, int height, RelativeLayout wrapperLayout, ListView listView) {
        super(activity);
        this.listLayout = listLayout;
        this.scrollView = scrollView;
        this.host = host;
        this.offsetY = offsetY;
        this.height = height;
        this.wrapperLayout = wrapperLayout;
        this.listView = listView;
    }

    @Override
    public void onClickAction() {
        if (listLayout.getVisibility() == View.VISIBLE) {
            closeList();
        } else {
            openList();
        }
    }

    public final void openList() {
        Logger2.info("GuiUtils", "contact selector opening list offsetY=" + offsetY + " height=" + height);
        scrollView.setRedirectingMoveToSelf(true);
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        lp.height = offsetY + scrollView.getScrollY();
        listView.setLayoutParams(lp);
        wrapperLayout.setVisibility(View.VISIBLE);
        ViewAnimations.collapseHeight(listLayout, null);
    }

    public final void closeList() {
        scrollView.setRedirectingMoveToSelf(false);
        ViewAnimations.expandHeight(listLayout, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
