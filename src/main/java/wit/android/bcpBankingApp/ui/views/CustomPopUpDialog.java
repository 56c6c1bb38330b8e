/*
 * Base popup dialog fragment with a title, a body and up to three buttons, set up from fragment
 * arguments. Setup follows the lifecycle. onCreateDialog makes the dialog cancelable by Back but
 * not by touching outside. onCreateView removes the title bar, sets a transparent inset
 * background, calls readArguments and inflates getLayoutId. onViewCreated then finds the standard
 * views and wires them according to modalLayout. Subclasses override readArguments and getLayoutId
 * to supply their own arguments and layout. A button with a ViewBinder runs it and then dismisses;
 * a button without one uses onClick, which only dismisses.
 */
package wit.android.bcpBankingApp.ui.views;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import obfuscated.GuiUtils;
import obfuscated.ModalType;
import obfuscated.StringUtils;
import obfuscated.ViewBinder;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class CustomPopUpDialog extends DialogFragment implements View.OnClickListener
{
	/**
	 * "modalOneButton" or "modalTwoButtons" selects a configuration in onViewCreated; any other
	 * value leaves the views as inflated.
	 */
	public String modalLayout;

	public String titleText;

	public String bodyText;

	public String positiveText;

	public String negativeText;

	/**
	 * Invoked with bindView(null, null) when its button is tapped, just before the dialog
	 * dismisses.
	 */
	public ViewBinder okListener;

	public ViewBinder yesListener;

	public ViewBinder noListener;

	/**
	 * Found in contentView by the standard ids; a layout lacking one of those ids leaves the field
	 * null, and the setters below check for that.
	 */
	public BankingTextView titleView;

	public BankingTextView bodyView;

	public Button okButton;

	public Button yesButton;

	public Button noButton;

	public View contentView;

	/**
	 * The dialog built in onCreateDialog, kept so subclasses can attach listeners such as a key
	 * handler.
	 */
	public Dialog dialog;

	/**
	 * Read from the dismissOnPause argument, true when absent, and exposed through
	 * isDismissOnPause.
	 */
	public boolean dismissOnPause = true;

	public void setNoListener(ViewBinder noListener)
	{
		this.noListener = noListener;
	}

	public void setOkListener(ViewBinder onClickListener)
	{
		okListener = onClickListener;
	}

	public void setYesListener(ViewBinder yesListener)
	{
		this.yesListener = yesListener;
	}

	public final void setYesButtonVisible(boolean value)
	{
		if (yesButton != null) {
			if (value) {
				yesButton.setVisibility(View.VISIBLE);
			} else {
				yesButton.setVisibility(View.GONE);
			}
		}
	}

	public final void setBodyVisible(boolean value)
	{
		if (bodyView != null) {
			if (value) {
				bodyView.setVisibility(View.VISIBLE);
			} else {
				bodyView.setVisibility(View.GONE);
			}
		}
	}

	public final void setTitleVisible(boolean value)
	{
		if (titleView != null) {
			if (value) {
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
			}
		}
	}

	public final void setBodyText(String text)
	{
		if (bodyView != null) {
			bodyView.setText(text);
		}
	}

	public void setOkButtonText(String text)
	{
		if (okButton != null) {
			okButton.setText(text);
		}
	}

	public final void setTitleText(String text)
	{
		if (titleView != null) {
			titleView.setText(text);
		}
	}

	/**
	 * The hosting activity must be a SlidingMenusActivity, or the cast throws ClassCastException.
	 */
	public SlidingMenusActivity getMenuActivity()
	{
		return (SlidingMenusActivity) getActivity();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();

		if ((yesButton != null) && (yesButton.getId() == id)) {
			dismiss();
		} else if ((noButton != null) && (noButton.getId() == id)) {
			dismiss();
		} else if ((okButton != null) && (okButton.getId() == id)) {
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		dialog = super.onCreateDialog(savedInstanceState);

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_inset_transparent));
		// Arguments are read before inflating because subclasses choose their layout in
		// getLayoutId from values set by readArguments.
		readArguments(getArguments());

		contentView = inflater.inflate(getLayoutId(), container, false);
		return contentView;
	}

	@Override
	public void onResume()
	{
		// Recomputed on every resume, so a changed display width is applied.
		Window window = getDialog().getWindow();
		Point point = new Point();
		window.getWindowManager().getDefaultDisplay().getSize(point);
		// Dialog width is the screen width minus a 48dp margin
		double dialogFactor = (100 - ((GuiUtils.dpToPx(ApplicationManager.instance.getApplicationContext(), 48.0F) * 100) / point.x)) / 100.0;
		// On a 1080 px wide screen where 48dp is 144 px, the margin is about 13 percent. The
		// factor is then about 0.87 and the window about 936 to 940 px wide. Height wraps the
		// content.
		window.setLayout((int)(dialogFactor * point.x), WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		super.onResume();
	}

	@Override
	public void onViewCreated(final View root, Bundle savedInstanceState)
	{
		// Lookups only run when onCreateView has inflated contentView.
		if (contentView != null) {
			titleView = ((BankingTextView) contentView.findViewById(R.id.title));
			bodyView = ((BankingTextView) contentView.findViewById(R.id.body));
			okButton = ((Button) contentView.findViewById(R.id.button_ok));
			yesButton = ((Button) contentView.findViewById(R.id.button_yes));
			noButton = ((Button) contentView.findViewById(R.id.button_no));
		}

		// Each configuration first forces visibility, then hides the title or body when its text
		// is null or empty.
		switch (modalLayout) {
			case "modalOneButton":
				setTitleVisible(true);
				setBodyVisible(true);
				setOkButtonVisible(true);
				setYesButtonVisible(false);
				setNoButtonVisible(false);
				if (okListener != null) {
					okButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v)
						{
							okListener.bindView(null, null);
							dismiss();
						}
					});
				} else {
					okButton.setOnClickListener(this);
				}
				if (StringUtils.isNotEmpty(titleText)) {
					setTitleText(titleText);
				} else {
					setTitleVisible(false);
				}
				if (StringUtils.isNotEmpty(bodyText)) {
					setBodyText(bodyText);
				} else {
					setBodyVisible(false);
				}
				// Only null falls back to the default OK label; an empty positiveText is applied
				// as an empty label.
				if (positiveText != null) {
					setOkButtonText(positiveText);
				} else {
					setOkButtonText(getString(R.string.customPopupDialogOk));
				}
				break;
			case "modalTwoButtons":
				setTitleVisible(true);
				setBodyVisible(true);
				setOkButtonVisible(false);
				setYesButtonVisible(true);
				setNoButtonVisible(true);
				if (yesListener != null) {
					yesButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v)
						{
							yesListener.bindView(null, null);
							dismiss();
						}
					});
				} else {
					yesButton.setOnClickListener(this);
				}
				if (noListener != null) {
					noButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v)
						{
							noListener.bindView(null, null);
							dismiss();
						}
					});
				} else {
					noButton.setOnClickListener(this);
				}
				if (StringUtils.isNotEmpty(titleText)) {
					setTitleText(titleText);
				} else {
					setTitleVisible(false);
				}
				if (StringUtils.isNotEmpty(bodyText)) {
					setBodyText(bodyText);
				} else {
					setBodyVisible(false);
				}
				// In the two-button layout, a null or empty text hides that button instead of
				// giving it a default label.
				if (StringUtils.isNotEmpty(positiveText)) {
					if (yesButton != null) {
						yesButton.setText(positiveText);
					}
				} else {
					yesButton.setVisibility(View.GONE);
				}
				if (StringUtils.isNotEmpty(negativeText)) {
					if (noButton != null) {
						noButton.setText(negativeText);
					}
				} else {
					noButton.setVisibility(View.GONE);
				}
				break;
		}
	}

	public int getLayoutId()
	{
		return R.layout.screen_dialog;
	}

	public boolean isDismissOnPause()
	{
		return dismissOnPause;
	}

	/**
	 * Null arguments leave every field at its current value.
	 */
	public void readArguments(Bundle args)
	{
		if (args != null) {
			titleText = args.getString("titleText");
			bodyText = args.getString("bodyText");
			modalLayout = args.getString("modalLayout");
			String inter = "modalType";
			if (args.containsKey(inter)) {
				// The modalType argument is only passed through ModalType.valueOf, and the result
				// is not kept.
				ModalType.valueOf(args.getString(inter));
			}
			positiveText = args.getString("positiveText");
			negativeText = args.getString("negativeText");
			dismissOnPause = args.getBoolean("dismissOnPause", true);
		}
	}

	public final void setNoButtonVisible(boolean value)
	{
		if (noButton != null) {
			if (value) {
				noButton.setVisibility(View.VISIBLE);
			} else {
				noButton.setVisibility(View.GONE);
			}
		}
	}

	public final void setOkButtonVisible(boolean value)
	{
		if (okButton != null) {
			if (value) {
				okButton.setVisibility(View.VISIBLE);
			} else {
				okButton.setVisibility(View.GONE);
			}
		}
	}
}
