/*
 * Drives the public-area header. shouldGetData binds the title text, back, configs and help views,
 * wires their clicks, and then applies any stored arguments. Incoming data sets the title, which
 * buttons are shown and whether help is enabled. Data that arrives before the view exists is saved
 * as arguments and applied once the views are bound. Only displayHelp and title survive a state
 * save. Help clicks open the bank contacts dialog only while displayHelp is true.
 */
package obfuscated;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;

public class PublicAreaHeaderFragment extends BaseDataFragment
{

  private static final String LOG_TAG = "PublicAreaHeaderFragment";

  /**
   * This key is used both for incoming data and for saved state, and hasSavedData checks for it.
   */
  private static final String KEY_DISPLAY_HELP = "displayHelp";

  private static final String KEY_SHOW_BACK_BUTTON = "showBackButton";

  private static final String KEY_SHOW_CONFIGS_BUTTON = "showConfigsButton";

  private static final String KEY_TITLE = "title";

  /**
   * Sets whether the help icon is visible and whether clicking it does anything.
   */
  public boolean displayHelp;

  public boolean showConfigsButton;

  public String title;

  public ImageView helpImageView;

  public ImageView leftImageView;

  public ImageView configsImageView;

  public TextView leftText;

  /**
   * Adds the contacts fragment to the DialogContent container of the sliding activity. The commit
   * is scheduled by the fragment manager, not run immediately.
   */
  public final void showBankContactsDialog()
  {
    Logger2.d(LOG_TAG, "showBankContactsDialog will display a Dialog with the Bank Contacts");
    BankContactsFragment f = new BankContactsFragment();
    FragmentTransaction ft = getSlidingActivity().getSupportFragmentManager().beginTransaction();

    ft.add(R.id.DialogContent, f, "PreRegisterBankContactsFragment");
    ft.commit();
  }

  public final void updateHelpView()
  {
    Logger2.d(LOG_TAG, GeneralUtils.newBuilder("updateHelpView displayHelp=").append(displayHelp).toString());
    // The field stays null until shouldGetData binds it. INVISIBLE, unlike GONE, keeps the icon's
    // layout space.
    if (helpImageView != null)
    {
      if (displayHelp)
      {
        helpImageView.setVisibility(View.VISIBLE);
      }
      else
      {
        helpImageView.setVisibility(View.INVISIBLE);
      }
    }
  }

  @Override
  public boolean hasSavedData(Bundle savedInstanceState)
  {
    // saveState always writes this key, so its presence tells restored state apart from a fresh
    // start.
    return savedInstanceState != null && savedInstanceState.containsKey(KEY_DISPLAY_HELP);
  }

  @Override
  public void onFragmentDataReceived(Bundle data)
  {
    super.onFragmentDataReceived(data);
    // Without a view, the data is held as arguments, because onFragmentDataReceived2 writes to
    // views that are not bound yet.
    if (data != null && getView() == null)
    {
      setArguments(data);
    }
    else
    {
      if (data != null)
      {
        onFragmentDataReceived2(data);
      }
    }
  }

  @Override
  public void restoreInstanceState(Bundle savedInstanceState)
  {
    // A missing key gives false, and a missing title gives null.
    displayHelp = savedInstanceState.getBoolean(KEY_DISPLAY_HELP, false);
    title = savedInstanceState.getString(KEY_TITLE);
    Logger2.d(LOG_TAG, GeneralUtils.newBuilder("restoreInstanceState displayHelp=").append(displayHelp).toString());
  }

  @Override
  public void saveState(Bundle bundle)
  {
    bundle.putBoolean(KEY_DISPLAY_HELP, displayHelp);
    bundle.putString(KEY_TITLE, title);
    Logger2.d(LOG_TAG, "saveInstanceState outState=" + bundle);
  }

  /**
   * Requires the header views to be bound already. For example, if the data has no
   * showConfigsButton key and getMaxLoginAttempts() returns 2, the configs button is shown. If
   * showBackButton is absent, the back arrow is GONE.
   */
  public final void onFragmentDataReceived2(Bundle data)
  {
    boolean defaultValue = ApplicationManager.instance.getMaxLoginAttempts() == 2;
    displayHelp = data.getBoolean(KEY_DISPLAY_HELP, false);
    showConfigsButton = data.getBoolean(KEY_SHOW_CONFIGS_BUTTON, defaultValue);
    title = data.getString(KEY_TITLE);
    // An empty or null title leaves the current text unchanged.
    if (!StringUtils.isNullOrEmpty(title))
    {
      leftText.setText(title.toUpperCase());
    }
    boolean showBackButton = data.getBoolean(KEY_SHOW_BACK_BUTTON, false);
    leftImageView.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
    configsImageView.setVisibility(showConfigsButton ? View.VISIBLE : View.GONE);
    Logger2.d(LOG_TAG, "onFragmentDataReceived displayHelp=" + displayHelp);
    updateHelpView();
  }

  @Override
  public void updateUI(String data)
  {
    // Reapplies help visibility after the base UI update.
    super.updateUI(data);
    updateHelpView();
  }

  @Override
  public boolean shouldGetData(View v)
  {
    leftText = (TextView) v.findViewById(R.id.HeaderPublicAreaLeftText);
    helpImageView = (ImageView) v.findViewById(R.id.HeaderPublicAreaRightText);
    leftImageView = (ImageView) v.findViewById(R.id.HeaderPublicAreaLeftImageView);
    configsImageView = (ImageView) v.findViewById(R.id.HeaderPublicAreaConfigsImageView);

    helpImageView.setOnClickListener(new ActivityClickListener(getActivity()) {

      @Override
      public void onClickAction()
      {
        // Clicks are dropped while help is disabled, even if the icon happens to be visible.
        if (!displayHelp)
        {
          Logger2.d(LOG_TAG, "createUI-helpImageView-onClick not displaying help, ignoring click");
          return;
        }
        showBankContactsDialog();
      }
    });

    // The button is only turned visible here, never hidden, so when attempts are not 2 the
    // layout's own visibility stays in effect.
    showConfigsButton = ApplicationManager.instance.getMaxLoginAttempts() == 2;
    if (showConfigsButton)
    {
      configsImageView.setVisibility(View.VISIBLE);
    }
    configsImageView.setOnClickListener((view) -> {
      getSlidingActivity().getFragmentNavigator().addContentFragment(TestOptionsFragment.Factory.create(), true);
    });

    leftImageView.setOnClickListener((view) -> {
      getSlidingActivity().onBackPressed();
    });

    // An empty font resource name keeps the default typeface.
    String tfName = getString(R.string.customHeaderFontName);
    if (!StringUtils.isNullOrEmpty(tfName))
    {
      Typeface tf = FontLoader.getTypeface(getActivity(), tfName);
      leftText.setTypeface(tf);
      Logger2.d(LOG_TAG, "createUI using customHeaderFontName=" + tfName);
    }
    // Applies any data that was stored as arguments by onFragmentDataReceived before the view
    // existed.
    if (getArguments() != null)
    {
      onFragmentDataReceived2(getArguments());
    }
    updateHelpView();
    return false;
  }

  @Override
  public void onViewClicked(View view)
  {
    // Only the leftMenuViewMain id does anything: it dismisses the activity's progress dialog.
    switch (view.getId())
    {
    case R.id.leftMenuViewMain:
      Logger2.d(LOG_TAG, "onViewClicked cancel dismissing this dialog");
      getSlidingActivity().dismissProgressDialog();
      break;
    default:
      break;
    }
  }

  @Override
  public String getFragmentTag()
  {
    return LOG_TAG;
  }

  @Override
  public int getLayoutId()
  {
    return R.layout.item_header_public_area;
  }

  @Override
  public boolean isCacheable()
  {
    return false;
  }

}
