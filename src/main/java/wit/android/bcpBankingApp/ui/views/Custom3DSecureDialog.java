/*
 * Shows the 3-D Secure popups for a pending operation, choosing one layout and one set of
 * behaviours from the dialogType argument. The base class's onCreateView calls readArguments
 * before getLayoutId, so dialogType, timestamp and pendingOperation are known before the layout is
 * picked and before onViewCreated configures it. The default type runs a countdown until timestamp
 * and fills in store, description and amount. The authCredentials type hosts a
 * Secure3DConfirmationFragment in a child container, and the error, expired and success types
 * relabel the OK button. onCredentialsError dismisses the dialog, finishes the operation and shows
 * the message as an alert.
 */
package wit.android.bcpBankingApp.ui.views;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import obfuscated.AppUtils;
import obfuscated.AuthTimeoutTimer;
import obfuscated.CountdownAnimator;
import obfuscated.CredentialsListener;
import androidx.fragment.app.FragmentTransaction;
import obfuscated.GeneralUtils;
import kotlin.jvm.internal.Intrinsics;
import obfuscated.Logger2;
import obfuscated.MbWayRegistration;
import obfuscated.ParserMarker;
import obfuscated.SecureDateTime;
import obfuscated.Secure3DConfirmationFragment;
import obfuscated.StringUtils;

import pt.millennium.corpApp.R;

public class Custom3DSecureDialog extends CustomPopUpDialog implements View.OnClickListener, CredentialsListener
{
	/**
	 * Selects the layout and behaviour. It is "default" when the argument is absent, and any
	 * unmatched value also gets the default layout.
	 */
	public String dialogType;

	/**
	 * The moment the countdown ends, compared against SecureDateTime's current time; a value not
	 * later than now dismisses the default dialog.
	 */
	public long timestamp;

	public FrameLayout containerLayout;

	/**
	 * May be set directly before the view exists; readArguments only takes the serialized
	 * operation from the arguments while this is still null.
	 */
	public MbWayRegistration pendingOperation;

	/**
	 * Handed to the CountdownAnimator built for the default type.
	 */
	public CountdownAnimator.CountdownCallback timerListener;

	/**
	 * Set through setCredentials before the view is created; only the authCredentials type reads
	 * it, passing it to the confirmation fragment.
	 */
	public ParserMarker credentials;

	/**
	 * Makes the inflated content visible; this dialog is registered as the confirmation fragment's
	 * content-ready callback in onViewCreated.
	 */
	@Override
	public void showContent()
	{
		contentView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onViewCreated(View root, Bundle savedInstanceState)
	{
		// The super call binds title, body and buttons from the layout, so the setOkButtonText
		// calls below find okButton when the layout has one.
		super.onViewCreated(root, savedInstanceState);
		// Container that hosts the credentials fragment.
		containerLayout = (FrameLayout) root.findViewById(R.id.containerLt);
		MbWayRegistration pendingOP = pendingOperation;

		switch (dialogType) {
			case "authCredentials": {
				ParserMarker cred = credentials;
				// The dialog passes itself as callback, so the fragment reaches it through
				// CredentialsListener. The transaction uses the child fragment manager and back
				// stack, under the fragment's own tag.
				Secure3DConfirmationFragment f = Secure3DConfirmationFragment.Companion.newInstance(pendingOP, cred);
				f.setContentReadyCallback(Custom3DSecureDialog.this);
				containerLayout.setVisibility(View.VISIBLE);
				FragmentTransaction t = getChildFragmentManager().beginTransaction();
				t.add(R.id.containerLt, f, f.getFragmentTag());
				t.addToBackStack(f.getFragmentTag());
				t.show(f);
				t.commit();
			}
		}

		switch (dialogType) {
			case "default": {
				// timerStartTime is unboxed below, so it must be set whenever timestamp is still
				// in the future.
				Long rem = getMenuActivity().getNavigationState().timerStartTime;
				if (timestamp > SecureDateTime.getInstance().getCurrentTime()) {
					Long rem2 = rem;
					LottieAnimationView timerLottie = (LottieAnimationView) this.contentView.findViewById(R.id.timer_lottie_animation);
					TextView timerTextView = (TextView) this.contentView.findViewById(R.id.small_timer_tv);
					CountdownAnimator animator = new CountdownAnimator(this.timerListener, timerLottie, timerTextView, rem2.longValue(), timestamp);
					// Stored in the navigation state, which is shared through the menu activity.
					getMenuActivity().getNavigationState().countdownAnimator = animator;
					Logger2.debug("TimerAnimation", GeneralUtils.newBuilder("Total duration in ms: ").append(animator.getRemainingMillis() + 1000L).toString());
					// The timer runs one second past the animator's remaining time and ticks every
					// 500 ms. For example, 29000 ms remaining gives a 30000 ms timer with about 60
					// ticks. The started timer is then stored on the animator.
					CountDownTimer p = new AuthTimeoutTimer(animator, animator.getRemainingMillis() + 1000L, 500L).start();
					Intrinsics.checkNotNullExpressionValue(p, "object : CountDownTimer(\u2026      }\n        }.start()");
					animator.timer = p;
				} else {
					// Already expired: the dialog is dismissed, yet the fields below are still
					// filled.
					dismiss();
				}
				((TextView)root.findViewById(R.id.text_store)).setText(pendingOP.getStoreName());
				((TextView)root.findViewById(R.id.text_description)).setText((String) pendingOP.fields.get("Description"));
				// A zero amount leaves the value text empty. Otherwise the text is the number
				// formatted with the integer from the AmountRest field, one space, then the
				// currency.
				if (pendingOP.getAmount().doubleValue() == 0.0d) {
					((TextView)root.findViewById(R.id.text_value)).setText("");
				} else {
					TextView textView = (TextView)root.findViewById(R.id.text_value);
					textView.setText(String.format("%s %s", new Object[] { StringUtils.formatNumber(pendingOP.getAmount(), AppUtils.getIntegerValue(pendingOP.fields, "AmountRest").intValue(), false), pendingOP.getCurrency() }));
				}
			}
		}

		switch (dialogType) {
			case "error": {
				bodyView.setTypeface(null, Typeface.BOLD);
				setOkButtonText(getString(R.string.secure_3d_return_to_accounts));
			}
		}

		if (dialogType.equals("authenticationError") || dialogType.equals("expired")) {
			setOkButtonText(getString(R.string.secure_3d_return_to_accounts));
		}

		// contains is case-sensitive, so "success" does not match "rejectSuccess"; the second test
		// is what catches that type.
		if ((dialogType.contains("success")) || (dialogType.contains("rejectSuccess"))) {
			// Back runs the OK listener but returns false, so the cancelable dialog still handles
			// the key itself. Only the key release is acted on, so this runs once per press.
			dialog.setOnKeyListener((dialog, keyCode, event) -> {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP &&
						okListener != null) {
					okListener.bindView(null, null);
				}
				return false;
			});
			setOkButtonText(getString(R.string.secure_3d_return_to_accounts));
		}
	}

	@Override
	public int getLayoutId()
	{
		int layout = R.layout.screen_dialog_3d_secure;
		switch (dialogType) {
			case "authCredentials":
				layout = R.layout.dialog_secure_3d_credentials;
				break;
			case "reject":
				layout = R.layout.screen_dialog_3d_secure_decline;
				break;
			case "rejectSuccess":
				layout = R.layout.screen_dialog_3d_secure_reject_success;
				break;
			case "success":
				layout = R.layout.screen_dialog_3d_secure_success;
				break;
			case "error":
			case "expired":
				layout = R.layout.screen_dialog_3d_secure_error;
				break;
			case "authenticationError":
				layout = R.layout.screen_dialog_3d_secure_auth_error;
				break;
		}
		return layout;
	}

	@Override
	public void readArguments(Bundle args)
	{
		super.readArguments(args);
		// Must be set before getLayoutId runs, since that method switches on it.
		dialogType = args.getString("dialogType", "default");
		timestamp = args.getLong("timestamp");
		if (this.pendingOperation == null) {
			pendingOperation = (MbWayRegistration) args.getSerializable("pendingOperation");
		}
	}

	public void setCredentials(ParserMarker credentials)
	{
		this.credentials = credentials;
	}

	/* Component Listener */

	@Override
	public void onCredentialsError(String errorMessage)
	{
		// Dismisses first, then ends the pending operation through the navigation state, logs the
		// message, and shows it in an alert on the menu activity.
		dismiss();
		getMenuActivity().getNavigationState().finishOperation(getMenuActivity(), pendingOperation);
		Logger2.error("Custom3DSecureDialog", "Error while getting credentials type, showing errorMsg=%s", errorMessage);
		getMenuActivity().showAlert(null, errorMessage);
	}
}
