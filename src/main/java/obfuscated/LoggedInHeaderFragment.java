/*
 * Drives the header bar of the logged-in area: a title, a left button that either goes back or
 * opens the left menu, and a right button. shouldGetData binds the views, loads both left
 * drawables and applies any title already held. Later, onFragmentDataReceived restyles the header
 * from a Bundle keyed by "reqType", "headerTitle", "showBackButton", "headerIsInvisible",
 * "headerCustomRightDrawable" and "senderFragmentTag". headerTitle and reqType survive recreation
 * through saveState and restoreInstanceState. Clicks on the left image arrive in onViewClicked,
 * because the fragment registers itself as that image's listener.
 */
package obfuscated;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Header Fragment at the top of the app, inside the Logged-In Area.
 */
public class LoggedInHeaderFragment extends BaseDataFragment {
    
    public View rootView;    
    
    public int reqType;

    public String headerTitle;
    
    public TextView titleView;

    public ImageView leftImage;
    
    public ImageView rightImage;    
    
    public Drawable leftDrawable;
    
    public Drawable backDrawable;    
    
    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        headerTitle = savedInstanceState.getString("headerTitle");
        reqType = savedInstanceState.getInt("reqType");
        Logger2.debug("LoggedInHeaderFragment", "restoreInstanceState headerTitle=%s", headerTitle);        
    }
    
    @Override
    public boolean hasSavedData(Bundle savedInstanceState) {
        // Only the title decides here. A state saved with a null headerTitle counts as no saved
        // data, even though reqType was stored too.
        if (savedInstanceState != null && (savedInstanceState.getString("headerTitle") != null)) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public void saveState(Bundle savedInstanceState) {
        savedInstanceState.putString("headerTitle", headerTitle);
        savedInstanceState.putInt("reqType", reqType);
        Logger2.debug("LoggedInHeaderFragment", "saveInstanceState outState=%s", savedInstanceState);
    }        
    
    @Override
    public int getLayoutId() {
        return R.layout.item_header_loggedin;
    }
    
    @Override
    public boolean shouldGetData(View rootView) {                

        SlidingMenusActivity activity = getSlidingActivity();        
        this.rootView = rootView;

        // Both drawables are loaded here so that onFragmentDataReceived can switch the left icon
        // between them.
        leftDrawable = ResourceUtils.getDrawable(getActivity(), R.drawable.header_left_menu);
        backDrawable = ResourceUtils.getDrawable(getActivity(), R.drawable.back_card);

        rootView.setBackgroundColor(activity.getApplicationManager().getMainColor());        

        leftImage = (ImageView) rootView.findViewById(
                R.id.HeaderLeftImage);
        leftImage.setOnClickListener(this);

        rightImage = (ImageView) rootView.findViewById(
                R.id.HeaderRightImage);
        // This first listener toggles the right menu. onFragmentDataReceived replaces it whenever
        // a type 1 update arrives while the views exist.
        rightImage.setOnClickListener(new ActivityClickListener(activity) {
            @Override
            public void onClickAction() {
                Logger2.verbose("LoggedInHeaderFragment",
                        "createUI-headerRightImage-onClick toggling Right Sliding Menu");

                getSlidingActivity().getSlidingMenu().toggleRightMenu(true);
            }
        });            
        
        titleView = (TextView) rootView.findViewById(R.id.HeaderTitleView);        
        
        // A title that was restored or received before the views existed is applied here, with its
        // case unchanged.
        if (headerTitle != null) {
            Logger2.debug("LoggedInHeaderFragment", "createUI setting headerTitle to [%s]",
                    headerTitle);            
            titleView.setText(headerTitle);
        }

        // An empty or missing font name keeps the typeface defined by the layout.
        String fontName = getString(R.string.customHeaderFontName);
        if (!StringUtils.isNullOrEmpty(fontName)) {

            Typeface font = FontLoader.getTypeface(getActivity(), fontName);
            titleView.setTypeface(font);

            Logger2.debug("LoggedInHeaderFragment", "createUI using customHeaderFontName=%s", fontName);
        }

        Logger2.debug("LoggedInHeaderFragment", "createUI done");
        return false;
    }

    @Override
    public void onFragmentDataReceived(Bundle data) {
        super.onFragmentDataReceived(data);

        if (data != null) {

            // A Bundle without "reqType" is treated as type 1. Any other type is stored in reqType
            // but changes nothing else.
            reqType = data.getInt("reqType", 1);
            Logger2.info("LoggedInHeaderFragment", "onFragmentDataReceived received data with with reqType=%s", reqType);

            if (reqType == 1) {

                headerTitle = data.getString("headerTitle");
                // If the views are not built yet, only headerTitle is kept for shouldGetData to
                // apply, and the other keys of this Bundle are dropped.
                if (titleView == null) {

                    Logger2.debug("LoggedInHeaderFragment",
                            "updateHeader headerTitleView is null, not updating headerTitle=[%s] yet ",
                            headerTitle);

                } else {

                    rootView.setBackgroundColor(getSlidingActivity().getApplicationManager().getMainColor());                

                    titleView.setTextColor(Color.WHITE);

                    if (!StringUtils.isNullOrEmpty(headerTitle)) {
                        // A null or empty title leaves the previous text in place. A non-empty
                        // title is upper-cased, so "Accounts" becomes "ACCOUNTS".
                        titleView.setText(headerTitle.toUpperCase());
                    }
                    Logger2.debug("LoggedInHeaderFragment", "updateHeader updating headerTitle to [%s]",
                            headerTitle);

                    boolean useBackButton = data.getBoolean("showBackButton", false);
                    boolean headerIsInvisible = data.getBoolean("headerIsInvisible", false);

                    // headerIsInvisible hides only the left image. INVISIBLE keeps the image's
                    // space in the layout.
                    leftImage.setVisibility(headerIsInvisible ? View.INVISIBLE : View.VISIBLE);
                    // showBackButton only picks the picture. onViewClicked decides the actual
                    // action from the content fragment.
                    leftImage.setImageDrawable(useBackButton?backDrawable:leftDrawable);

                    Bitmap headerCustomRightDrawable = (Bitmap)data.getParcelable("headerCustomRightDrawable");

                    // Without a custom bitmap, the right image gets the default menu icon and
                    // listener but is hidden. With a bitmap, it is shown and its clicks go to
                    // HeaderCustomClickListener together with the sender's tag.
                    if (headerCustomRightDrawable == null) {

                        rightImage.setVisibility(View.INVISIBLE);
                        rightImage.setImageResource(R.drawable.header_right_menu);
                        rightImage.setOnClickListener(new RightMenuToggleClick(this, getSlidingActivity()));

                    } else {

                        String senderTag = data.getString("senderFragmentTag");

                        rightImage.setVisibility(View.VISIBLE);
                        rightImage.setImageBitmap(headerCustomRightDrawable);
                        rightImage.setOnClickListener(new HeaderCustomClickListener(this, getSlidingActivity(), senderTag));
                    }
                }
            }
        }
    }        
    
    @Override
    public void onViewClicked(View view) {        

        if (view.getId() == R.id.HeaderLeftImage) {

            Logger2.verbose("LoggedInHeaderFragment", "onViewClicked HeaderLeftImage");

            FragmentNavigator fn = getSlidingActivity().getFragmentNavigator();
            BaseDataFragment cf = fn.contentFragment;

            // The keyboard is hidden first, whichever action follows.
            GuiUtils.hideKeyboard(getActivity());

            // The current content fragment decides the action: go back when it asks for a back
            // button, otherwise toggle the left sliding menu.
            if (cf.showBackButton()) {
                fn.onBackPressed();
            } else {
                getSlidingActivity().getSlidingMenu().toggleLeftMenu(true);
            }
        }
    }
    
    @Override
    public String getFragmentTag() {
        return "LoggedInHeaderFragment";
    }
    
    @Override
    public boolean isCacheable() {
        return false;
    }    
}
