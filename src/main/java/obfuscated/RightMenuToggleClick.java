/*
 * Header click handler that toggles the right sliding menu of the fragment's activity, logging
 * before each toggle.
 */
package obfuscated;

import android.app.Activity;

public class RightMenuToggleClick extends ActivityClickListener {

        public final LoggedInHeaderFragment fragment;

        public RightMenuToggleClick(LoggedInHeaderFragment fragment, Activity activity) {
            super(activity);
            this.fragment = fragment;
        }

        @Override
        public void onClickAction() {
            Logger2.info("LoggedInHeaderFragment", "updateHeaderRightImage toggling Right Sliding Menu");
            // Reaches the menu through the fragment's activity, not the activity given to the
            // superclass constructor.
            this.fragment.getSlidingActivity().getSlidingMenu().toggleRightMenu(true);
        }
    }
