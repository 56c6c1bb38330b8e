/*
 * Handles a tap on the amount control. After the base click handling runs, it shows the list of
 * amount values, hides the list of amount types, and fills the hint view with the HTML-formatted
 * amount hint. It then blurs the fragment's root view behind the amount values frame and slides
 * the amount types layout up from the bottom. The nested animation listener holds back that
 * layout's visibility until the slide-up actually starts.
 */
package obfuscated;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class AmountClickListener extends ActivityClickListener {
    public final BaseFragment3 fragment;
    public final ListView amountValuesList;
    public final ListView amountTypesList;
    public final TextView hintTextView;
    public final SlidingMenusActivity slidingActivity;
    public final View amountValuesFrame;
    public final View amountTypesLayout;

    class SlideUpListener implements Animation.AnimationListener {
        SlideUpListener() {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // The layout becomes visible only when the animation begins. The repeat and end
            // callbacks deliberately do nothing.
            AmountClickListener.this.amountTypesLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    }

    public AmountClickListener(BaseFragment3 paymentOperationFragment, Activity activity, ListView listAmountValues, ListView listAmountTypes, TextView hintTextView, SlidingMenusActivity slidingActivity, View flAmountValues, View llAmountTypes) {
        super(activity);
        this.fragment = paymentOperationFragment;
        this.amountValuesList = listAmountValues;
        this.amountTypesList = listAmountTypes;
        this.hintTextView = hintTextView;
        this.slidingActivity = slidingActivity;
        this.amountValuesFrame = flAmountValues;
        this.amountTypesLayout = llAmountTypes;
    }

    @Override
    public void onClick(View v) {
        // The base class handling runs before any of this fragment-specific view switching.
        super.onClick(v);
        Logger2.info("PaymentGenericOperationFragment", "onClick user clicked on Amount. Showing amounts list.");
        this.amountValuesList.setVisibility(View.VISIBLE);
        this.amountTypesList.setVisibility(View.GONE);
        // The empty argument array means the hint string is formatted with no substitutions.
        GuiUtils.setHtmlFormattedText(this.hintTextView, R.string.operationsHintAmount, new Object[0]);
        GuiUtils.applyBlurWindow(this.slidingActivity, this.fragment.rootView, false, this.amountValuesFrame);
        ViewAnimations.slideUpFromBottom(this.amountTypesLayout, this.slidingActivity, new SlideUpListener());
    }
}
