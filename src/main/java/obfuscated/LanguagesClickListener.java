/*
 * Opens the languages list on a payment form when tapped. It makes the list visible, blurs the
 * window behind the fragment's background view, and slides the fragment's languages container up
 * from the bottom.
 */
package obfuscated;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;

public class LanguagesClickListener extends ActivityClickListener {
   public final View view;
   public final ListView listView;
   public final PaymentFormFragment2 fragment;

   public LanguagesClickListener(PaymentFormFragment2 fragment, Activity activity, ListView listView, View v) {
      super(activity);
      this.fragment = fragment;
      this.listView = listView;
      this.view = v;
   }

   @Override
   public void onClick(View v) {
      // The base listener's onClick runs first.
      super.onClick(v);
      Logger2.debug(PaymentFormFragment2.TAG, "onClick user clicked to see the languages list.");
      this.listView.setVisibility(View.VISIBLE);
      // The blur uses the view given to the constructor, not the view that was tapped.
      GuiUtils.applyBlurWindow(this.fragment.getSlidingActivity(), this.fragment.backgroundView, false, this.view);
      Animation.AnimationListener slideUpListener = new Animation.AnimationListener() {
         @Override
         public void onAnimationEnd(Animation animation) {}

         @Override
         public void onAnimationRepeat(Animation animation) {}

         @Override
         public void onAnimationStart(Animation animation) {
            // The container becomes visible when the slide starts, so it shows while it moves
            // instead of appearing only at the end.
            LanguagesClickListener.this.fragment.languagesContainer.setVisibility(View.VISIBLE);
         }
      };
      ViewAnimations.slideUpFromBottom(this.fragment.languagesContainer, this.fragment.getSlidingActivity(), slideUpListener);
   }
}
