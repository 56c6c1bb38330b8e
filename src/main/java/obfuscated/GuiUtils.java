/*
 * Static helpers for an Android screen layer. They build layered bordered backgrounds, wire focus
 * listeners that swap those backgrounds, show or hide the soft keyboard, and blur window or view
 * snapshots with RenderScript. The larger routines fill account, contact and mixed-item selectors,
 * in which a ViewPager, its four page dots and an expandable ListView stay in step through the
 * views and lists their listeners capture. Editable-field setup passes through a chain of
 * overloads into setupEditableFieldFull, which installs focus handling and then
 * applyEditableInputRules; that method picks an input type and a character filter from a type
 * string. The main text watchers are kept in view tags, so setting up the same field again
 * replaces them instead of adding more.
 */
package obfuscated;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ReplacementTransformationMethod;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;
import wit.android.bcpBankingApp.ui.views.AccessibilityEditText;
import wit.android.bcpBankingApp.ui.views.BankingTextView;
import wit.android.bcpBankingApp.ui.views.VerticalScrollView;

/**
 * Declared abstract and holding only static members, so callers use it without an instance and
 * never subclass it for state.
 */
public abstract class GuiUtils {

    /**
     * Aliases of the platform dialog button slots. The dialog helpers below always fill the
     * negative slot first, and the email validation in showContactInputDialog enables or disables
     * NEGATIVE_BUTTON, which holds the OK action there.
     */
    public static final int NEGATIVE_BUTTON = DialogInterface.BUTTON_NEGATIVE;
    public static final int POSITIVE_BUTTON = DialogInterface.BUTTON_POSITIVE;

    /**
     * Returns the same drawable resource for every non-null application object, and 0 (no
     * resource) when getApplicationContext returns null. The cast runs before the null check and
     * throws ClassCastException if the application class is not ApplicationManager, so callers
     * must run inside that application.
     */
    public static int getSelectorBackground(Context context) {

        ApplicationManager application = (ApplicationManager) (context.getApplicationContext());
        if (application == null) {
            return 0;
        }

        int selectorBackgroundResource = R.drawable.bg_selector_millennium;

        return selectorBackgroundResource;
    }

    /**
     * White goes in as the focusColor argument of bindFocusBorderColor, which uses it as the fill
     * in both focus states, so only the border colour changes as the view gains or loses focus.
     */
    public static void setDefaultStrokedBackground(final SlidingMenusActivity activity, final View view) {

        final int strokeColour = activity.getResources().getColor(R.color.white);

        bindFocusBorderColor(activity, view, strokeColour);
    }

    /**
     * When unfocused, the view shows a 3-pixel border in the disabled background colour over a
     * white fill. When focused, setStrokedBackground replaces that with a 6-pixel border in the
     * application's secondary colour over the normal grey fill, so fill and border width both
     * change with focus.
     */
    public static void setFocusBorderHighlight(final SlidingMenusActivity activity, final View view) {
        view.setBackground(null);
        setBorderedBackground(view, activity.getResources().getColor(R.color.disabledBgColor),activity.getResources().getColor(R.color.white));

        // clearFocus runs before the listener is attached, so dropping any current focus does not
        // call the listener, and the view starts with the unfocused background set just above.
        // Attaching the listener replaces any focus listener the view had, because a View holds
        // only one.
        view.clearFocus();
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setStrokedBackground(activity, view, activity.getApplicationManager().getSecondaryColor());
                }
                else {
                    setBorderedBackground(view, activity.getResources().getColor(R.color.disabledBgColor), activity.getResources().getColor(R.color.white));
                }
            }
        });
    }

    /**
     * Builds a two-layer background: layer 0 is a grey filled rectangle and layer 1 is a
     * stroke-only rectangle in strokeColor. LayerDrawable draws its layers in array order, so the
     * border paints over the fill. The fill colour is read from the activity's resources, so the
     * activity must be alive.
     */
    public static void setStrokedBackground(final Activity activity, final View view, int strokeColor) {

        ShapeDrawable backgroundShape = new ShapeDrawable(new RectShape());
        Paint paint1 = backgroundShape.getPaint();
        paint1.setStyle(Paint.Style.FILL);
        paint1.setColor(activity.getResources().getColor(R.color.normalGrey));

        ShapeDrawable backgroundBorder = new ShapeDrawable(new RectShape());
        Paint paint2 = backgroundBorder.getPaint();
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setColor(strokeColor);

        // Define the stroke line size
        final float strokeWidth = 6.0f;

        // The stroke width is in pixels and is centred on the rectangle edge, so about half of it
        // lies outside the drawable's bounds.
        paint2.setStrokeWidth(strokeWidth);

        // Layer both drawables
        Drawable[] array = new Drawable[2];
        array[0] = backgroundShape;
        array[1] = backgroundBorder;
        LayerDrawable backgroundDrawable = new LayerDrawable(array);
        view.setBackground(backgroundDrawable);
    }

    /**
     * Forces an attempt to give the focus to the given view (an Edit Text field)
     * and to bring up the soft keyboard if needed.
     *
     * @param target the view we want to give focus and to where the keyboard specified
     *               will aim to "put" contents into.
     */
    public static void showSoftKeyboard(View target) {

        // requestFocus returns false when the view cannot take focus, for example when it is not
        // focusable or not visible. In that case no keyboard request is made at all; only the
        // error is logged.
        if (target.requestFocus()) {
            Logger2.d("GuiUtils", "showSoftKeyboard view=" + target + " has focus, showing keyboard");
            InputMethodManager imm = (InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT is a request the input method may decline. When showSoftInput reports
            // false, the toggle below is used as a second attempt.
            boolean shown = imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
            Logger2.d("GuiUtils", "showSoftKeyboard view=" + target + " has focus, keyboard shown=" + shown);

            if (!shown) {
                // toggleSoftInput flips the keyboard's current state instead of forcing it open,
                // so this fallback opens it only when the keyboard is hidden at that moment.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                StringLog.appendAndLog(new StringBuilder().append("showSoftKeyboard view=").append(target),
                        " has focus, toggled keyboard", "GuiUtils");
            }
        }
        else {
            Logger2.e("GuiUtils", "showSoftKeyboard view=" + target + " has no focus");
        }
    }

    /**
     * The colour is the application's secondary colour value, already resolved, not a resource id.
     * The same TextView is returned so that calls can be chained.
     */
    public static TextView setBrandTextColor(TextView textView){
        ApplicationManager am = (ApplicationManager) (textView.getContext().getApplicationContext());
        int secondaryColor = am.getSecondaryColor();
        textView.setTextColor(secondaryColor);
        return textView;
    }

    /**
     * view must be a TextView; the cast throws ClassCastException for any other view. The same
     * object is returned for chaining.
     */
    public static TextView setTextResourceAndColor(View view, int textResId, int colorResId){
        TextView tv = (TextView) view;
        tv.setText(textResId);
        tv.setTextColor(colorResId);
        return tv;
    }
    public static TextView setUpperCaseTextAndColor(View view, String textValue, int colorResId){
        TextView tv = (TextView) view;
        // A null textValue throws NullPointerException here. String.toUpperCase() with no argument
        // follows the device's default locale.
        tv.setText(textValue.toUpperCase());
        tv.setTextColor(colorResId);
        return tv;
    }
    /**
     * Styles the toggle control with four new rounded GradientDrawables. The "on" label gets the
     * main brand colour, taken from the static ApplicationManager.instance and not from context.
     * The "off" label gets the disabled-button colour. The thumb layout gets grey, and the whole
     * track gets the disabled colour plus a 3-pixel darker grey stroke. A separate drawable is
     * made for each view because they differ in colour, and sharing one GradientDrawable would
     * share its mutable colour state.
     */
    @SuppressWarnings("deprecation")
    public static void setToggleButtons(Context context,View view, String textOnValue,String textOffValue,
                                        LinearLayout unselectedButtonLayout,RelativeLayout bg) {
        GradientDrawable buttonDrawable;
        ApplicationManager am = ApplicationManager.instance;
        int mainColor = am.getMainColor();


        TextView textOn = (TextView) view.findViewById(R.id.textOn);
        textOn.setText(textOnValue);
        buttonDrawable = new GradientDrawable();
        // setCornerRadius takes pixels, so the rounding of 8 looks smaller on denser screens.
        buttonDrawable.setCornerRadius(8);
        buttonDrawable.setColor(mainColor);
        textOn.setBackground(buttonDrawable);

        TextView textOff = (TextView) view.findViewById(R.id.textOff);
        textOff.setText(textOffValue);
        buttonDrawable = new GradientDrawable();
        buttonDrawable.setCornerRadius(8);
        buttonDrawable.setColor(context.getResources().getColor(R.color.buttonDisabled));
        textOff.setBackground(buttonDrawable);

        buttonDrawable = new GradientDrawable();
        buttonDrawable.setCornerRadius(8);
        buttonDrawable.setColor(context.getResources().getColor(R.color.buttonGreyBg));
        unselectedButtonLayout.setBackground(buttonDrawable);

        buttonDrawable = new GradientDrawable();
        buttonDrawable.setCornerRadius(8);
        buttonDrawable.setStroke(3, context.getResources().getColor(R.color.buttonGreyBgDarker));
        buttonDrawable.setColor(context.getResources().getColor(R.color.buttonDisabled));
        bg.setBackground(buttonDrawable);
    }

    public static TextView setTextView(View view, String textValue){
        TextView tv = (TextView) view;
        tv.setText(textValue);
        return tv;
    }

    /**
     * getString applies args to the resource with String.format rules before Html.fromHtml parses
     * the result. Any markup inside the argument text is therefore parsed as well.
     */
    public static TextView setHtmlFormattedText(View view, int htmlFormatStringId, Object... args){
        TextView tv = (TextView) view;
        Context ctx = tv.getContext();
        String htmlText = ctx.getString(htmlFormatStringId, args);
        tv.setText(Html.fromHtml(htmlText));
        return tv;
    }

    /**
     * Argument order is stroke first, then fill. Every caller in this file passes its colours in
     * that order, for example setBorderedBackground(view, disabled colour, focusColor) in
     * bindFocusBorderColor. The layering matches setStrokedBackground, but the border is 3 pixels
     * instead of 6 and the fill is given by the caller.
     */
    public static void setBorderedBackground(View view, int strokeColor, int fillColor) {
        ShapeDrawable backgroundShape = new ShapeDrawable(new RectShape());
        Paint paint1 = backgroundShape.getPaint();
        paint1.setStyle(Paint.Style.FILL);
        paint1.setColor(fillColor);

        ShapeDrawable backgroundBorder = new ShapeDrawable(new RectShape());
        Paint paint2 = backgroundBorder.getPaint();
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setColor(strokeColor);

        // Define the stroke line size
        final float strokeWidth = 3.0f;

        paint2.setStrokeWidth(strokeWidth);

        // Layer both drawables
        Drawable[] array = new Drawable[2];
        array[0] = backgroundShape;
        array[1] = backgroundBorder;
        LayerDrawable backgroundDrawable = new LayerDrawable(array);
        view.setBackground(backgroundDrawable);
    }

    /**
     * focusColor is the fill in both focus states. Only the 3-pixel border changes: it uses the
     * secondary brand colour while focused and the disabled background colour otherwise. The
     * listener replaces any earlier focus listener on the view.
     */
    public static void bindFocusBorderColor(final SlidingMenusActivity activity, final View view, final int focusColor) {
        view.setBackground(null);
        setBorderedBackground(view, activity.getResources().getColor(R.color.disabledBgColor), focusColor);

        // Focus is cleared before the listener exists, so this change does not call it, and the
        // view keeps the unfocused look set on the line above.
        view.clearFocus();
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View xview, boolean hasFocus) {
                if (hasFocus) {
                    setBorderedBackground(view, activity.getApplicationManager().getSecondaryColor(), focusColor);
                }
                else {
                    setBorderedBackground(view, activity.getResources().getColor(R.color.disabledBgColor), focusColor);
                }
            }
        });
    }

    public static void setBackgroundDrawable(View view, Drawable layerDrawable) {
        view.setBackground(layerDrawable);
    }

    /**
     * The path that closes the list. The selectors' arrow handlers call it when the list layout is
     * already VISIBLE, and the list-row handlers call it after a choice. It turns off move
     * redirection when the scroll view is a VerticalScrollView, installs ScrollTouchListener, runs
     * the height animation on listLayout, and turns both arrow views counter-clockwise. The layout
     * argument is not read.
     */
    public static void configureScrollView(final SlidingMenusActivity activity, final View listLayout, final View layout, final View moreImageView, final View moreImageViewList, final ScrollView scrollView) {

        if (scrollView instanceof VerticalScrollView) {
            ((VerticalScrollView) scrollView).setRedirectingMoveToSelf(false);
        }
        scrollView.setOnTouchListener(new ScrollTouchListener());

        ViewAnimations.expandHeight(listLayout, new ViewTouchListener(listLayout));

        ViewAnimations.rotateCounterClockwise(activity, moreImageView);

        ViewAnimations.rotateCounterClockwise(activity, moreImageViewList);
    }

    /**
     * The opening counterpart, called when the list layout is not visible. It turns move
     * redirection on, enlarges the list, installs the expanded touch listener, animates listLayout
     * and turns both arrows clockwise. Its arrow turns run opposite to configureScrollView, so the
     * two must be called alternately to keep the arrows consistent.
     */
    public static void configureExpandableScrollView(final SlidingMenusActivity activity,
                                                     final View listLayout, final View layout, final View moreImageView, final View moreImageViewList, final ScrollView scrollView, final View root, final ListView l, int listHeight) {

        if (scrollView instanceof VerticalScrollView) {
            ((VerticalScrollView) scrollView).setRedirectingMoveToSelf(true);
        }

        // Change the height of the list
        ViewGroup.LayoutParams lp = l.getLayoutParams();
        // The list height is the space below the selector plus how far the scroll view has already
        // scrolled. For example, a listHeight of 1320 and a scrollY of 200 give 1520 pixels. The
        // LayoutParams object is changed in place.
        lp.height = listHeight + scrollView.getScrollY();

        scrollView.setOnTouchListener(new ScrollTouchListenerExpanded());

        ViewAnimations.collapseHeight(listLayout, new ViewTouchListenerExpanded(listLayout));

        ViewAnimations.rotateClockwise(activity, moreImageView);

        ViewAnimations.rotateClockwise(activity, moreImageViewList);

    }

    /**
     * Shows the contact selector with hiding switched off, so whether it appears depends only on
     * the featureUseBeneficiaries resource flag and on the contacts list.
     */
    public static void addContactSelector(SlidingMenusActivity activity, View layout, View root, ArrayList<Beneficiary> contacts, final ContactAdapter.ContactClickListener contactClickListener) {
        addContactSelectorLogic(activity, layout, root, contacts, contactClickListener, false);
    }

    public static void addContactSelectorLogic(final SlidingMenusActivity activity, final View layout, final View root, final ArrayList<Beneficiary> contacts, final ContactAdapter.ContactClickListener contactClickListener, boolean hideBeneficiares) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Full display height in pixels. Together with the root's on-screen top it gives offsetY,
        // the space below the selector; for example, 1920 minus a top of 600 gives 1320.
        // getLocationOnScreen gives useful values only after the root has been laid out.
        final int height = size.y;

        int[] location = new int[2];
        root.getLocationOnScreen(location);
        final int offsetY = height - location[1];
        ApplicationManager am = (ApplicationManager) (activity.getApplication());

        final LinearLayout imageLayout = (LinearLayout) root.findViewById(R.id.editableImageLayoutFake);
        final LinearLayout listLayout = (LinearLayout) layout.findViewById(R.id.editableListViewLayout);
        final ListView fundsListView = (ListView) layout.findViewById(R.id.editableListView);
        final VerticalScrollView scrollView = (VerticalScrollView) layout.findViewById(R.id.ScrollView);
        final ImageView expandImageView = (ImageView) layout.findViewById(R.id.editableImageView);
        final RelativeLayout wrapperLayout = (RelativeLayout) layout.findViewById(R.id.editableListViewLayoutMain);

        // Change the selector background color
        int selectorBackgroundResource = getSelectorBackground(activity);

        imageLayout.setBackground(activity.getResources().getDrawable(selectorBackgroundResource));
        boolean hasBeneficiaries = activity.getResources().getBoolean(R.bool.featureUseBeneficiaries);
        // The selector shows only when the caller does not ask to hide it and the resource flag is
        // true. Otherwise both the trigger and the list wrapper are set to GONE, and no adapter or
        // listener is attached.
        if (!hideBeneficiares && hasBeneficiaries) {
            // With no contacts, the trigger is disabled and gets a different icon, and the method
            // returns before any adapter or click listener is set. Any adapter set by an earlier
            // call stays on the list.
            if (ResponseUtils.isListEmpty(contacts)) {
                Logger2.info("GuiUtils", "addContactSelectorLogic no contacts to display, returning");
                imageLayout.setEnabled(false);
                expandImageView.setImageDrawable(ColorResolver.getDrawable(activity, R.drawable.hdr02_hit));
                return;
            }
            else {
                imageLayout.setEnabled(true);
                expandImageView.setImageDrawable(ColorResolver.getDrawable(activity, R.drawable.ic_star));
            }

            // Set adapter
            ContactAdapter adapter = new ContactAdapter(activity, contacts, contactClickListener);

            // Set the header
            final TextView headerView = (TextView) layout.findViewById(R.id.itemContactSelectorHeader);
            headerView.setText(R.string.operationsTransferContactListHeader);
            // The header row and the trigger image get click listeners built from the same
            // arguments, including the shared offsetY and display height, so either one acts on
            // the same list, scroll view and wrapper.
            headerView.setOnClickListener(new ContactHeaderClickListener(activity, listLayout, scrollView, activity, offsetY, height, wrapperLayout, fundsListView));

            fundsListView.setDividerHeight(0);
            fundsListView.setAdapter(adapter);
            fundsListView.setVisibility(View.VISIBLE);
            // The list layout starts GONE. It is shown only through the listeners attached here,
            // and a row click hides it again with a scale animation.
            listLayout.setVisibility(View.GONE);

            // Change the background color
            int mainColor = am.getSecondaryColor();
            // The list background uses the secondary colour, even though the local variable is
            // named mainColor.
            listLayout.setBackgroundColor(mainColor);

            imageLayout.setOnClickListener(new ContactLayoutClickListener(activity, listLayout, scrollView, activity, offsetY, height, wrapperLayout, fundsListView));

            fundsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    scrollView.setRedirectingMoveToSelf(false);
                    // ListView positions include any header views added to the list, so they are
                    // subtracted to get the contact index. With one header, row 3 maps to
                    // contacts.get(2). Move redirection is switched off before the list hides,
                    // which matches what configureScrollView does for the other selectors.
                    contactClickListener.onContactSelected(contacts.get(position - fundsListView.getHeaderViewsCount()));
                    ViewAnimations.hideWithScale(listLayout, activity.getApplicationContext());
                }
            });
        } else {
            Logger2.info("GuiUtils", "addContactSelectorLogic hideBeneficiaries=" + hideBeneficiares + " featureUseBeneficiaries=" + hasBeneficiaries + " target not using beneficiares, not showing contact selector button.");
            imageLayout.setVisibility(View.GONE);
            layout.findViewById(R.id.editableListViewLayoutMain).setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the account selector: a ViewPager with one page per account, up to four page dots
     * plus a "more" marker, and an optional full list that the two arrow views open and close.
     * Page changes report the chosen account through callback, a list-row click moves the pager,
     * and currentAccount picks the starting page.
     */
    public static void addAccountSelectorLogic(final SlidingMenusActivity activity,
                                               final View root, final ArrayList<Account> accounts,
                                               final View layout, final Account currentAccount,
                                               final AccountPagerAdapter.AccountClickListener callback) {
        final ViewPager pager = (ViewPager) root.findViewById(R.id.SrcAccViewPager);
        final LinearLayout layout2 = (LinearLayout) root.findViewById(R.id.SrcAccPagerIndicatorsLayout);
        final LinearLayout layoutIndicators = (LinearLayout) root.findViewById(R.id.SrcAccIndicators);

        final View indicator1 = layoutIndicators.findViewById(R.id.indIc1);
        final View indicator2 = layoutIndicators.findViewById(R.id.indIc2);
        final View indicator3 = layoutIndicators.findViewById(R.id.indIc3);
        final View indicator4 = layoutIndicators.findViewById(R.id.indIc4);
        final View indicatorMore = layoutIndicators.findViewById(R.id.indMore);

        final View moreImageView = root.findViewById(R.id.SrcAccMoreImageView);
        final View moreImageViewList = layout.findViewById(R.id.SrcAccMoreImageViewList);
        final LinearLayout listLayout = (LinearLayout) layout.findViewById(R.id.SrcAccListViewLayout);

        final ListView accountsListView = (ListView) layout.findViewById(R.id.SrcAccListView);
        final ScrollView scrollView = (ScrollView) layout.findViewById(R.id.ScrollView);

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        final int height = size.y;

        int[] location = new int[2];
        root.getLocationOnScreen(location);

        final int offsetY = height - location[1];
        ViewGroup.LayoutParams lp = accountsListView.getLayoutParams();
        // The full list is sized to the space below the selector, for example 1920 − 600 = 1320
        // pixels. configureExpandableScrollView later adds the scroll offset when the list opens.
        lp.height = offsetY;

        // With no accounts, the pager area, dots and arrows are hidden and the "no accounts" view
        // is shown. The return means no adapter or listener is set. The else branch undoes this
        // for a later call that does have accounts.
        if (ResponseUtils.isListEmpty(accounts)) {
            Logger2.info("GuiUtils", "addAccountSelectorLogic with no accounts to display. Returning.");
            layout2.setVisibility(View.GONE);
            layoutIndicators.setVisibility(View.GONE);
            moreImageView.setVisibility(View.GONE);
            moreImageViewList.setVisibility(View.GONE);
            root.findViewById(R.id.SrcAccNoAccsView).setVisibility(View.VISIBLE);
            return;
        }
        else {
            Logger2.d("GuiUtils", "addAccountSelectorLogic " + ResponseUtils.collectionSize(accounts) + " accounts to display");
            layout2.setVisibility(View.VISIBLE);
            layoutIndicators.setVisibility(View.VISIBLE);
            moreImageView.setVisibility(View.VISIBLE);
            moreImageViewList.setVisibility(View.VISIBLE);
            root.findViewById(R.id.SrcAccNoAccsView).setVisibility(View.GONE);
        }

        AccountPagerAdapter pagerAdapter = new AccountPagerAdapter(activity, accounts);
        pager.setAdapter(pagerAdapter);

        // Set the indicator rules
        switch (accounts.size()) {
            case 4:
                indicator1.setVisibility(View.VISIBLE);
                indicator2.setVisibility(View.VISIBLE);
                indicator3.setVisibility(View.VISIBLE);
                indicator4.setVisibility(View.VISIBLE);
                indicatorMore.setVisibility(View.GONE);
                break;

            case 3:
                indicator1.setVisibility(View.VISIBLE);
                indicator2.setVisibility(View.VISIBLE);
                indicator3.setVisibility(View.VISIBLE);
                indicator4.setVisibility(View.GONE);
                indicatorMore.setVisibility(View.GONE);
                break;

            case 2:
                indicator1.setVisibility(View.VISIBLE);
                indicator2.setVisibility(View.VISIBLE);
                indicator3.setVisibility(View.GONE);
                indicator4.setVisibility(View.GONE);
                indicatorMore.setVisibility(View.GONE);
                break;

            case 1:
                indicator1.setVisibility(View.VISIBLE);
                indicator2.setVisibility(View.GONE);
                indicator3.setVisibility(View.GONE);
                indicator4.setVisibility(View.GONE);
                indicatorMore.setVisibility(View.GONE);
                break;

            case 0:
                layoutIndicators.setVisibility(View.GONE);
                break;

            default:
                indicator1.setVisibility(View.VISIBLE);
                indicator2.setVisibility(View.VISIBLE);
                indicator3.setVisibility(View.VISIBLE);
                indicator4.setVisibility(View.VISIBLE);
                indicatorMore.setVisibility(View.VISIBLE);
                break;
        }

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            /**
             * Invoked when a new page becomes selected.
             *
             * @param position Position index of the newly selected page
             */
            @Override
            public void onPageSelected(int position) {

                // Pages 0 to 3 highlight the matching dot. From page 4 on, every dot is drawn as
                // unselected, which stands for pages past the four dots. Every branch reports
                // accounts.get(position), which is valid because the pager adapter is built from
                // the same list.
                switch (position) {
                    case 0:
                        indicator1.setBackgroundResource(R.drawable.paginator_selected);
                        indicator2.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator3.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator4.setBackgroundResource(R.drawable.paginator_unselected);
                        callback.onAccountSelected(accounts.get(position));
                        break;

                    case 1:
                        indicator1.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator2.setBackgroundResource(R.drawable.paginator_selected);
                        indicator3.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator4.setBackgroundResource(R.drawable.paginator_unselected);
                        callback.onAccountSelected(accounts.get(position));
                        break;

                    case 2:
                        indicator1.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator2.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator3.setBackgroundResource(R.drawable.paginator_selected);
                        indicator4.setBackgroundResource(R.drawable.paginator_unselected);
                        callback.onAccountSelected(accounts.get(position));
                        break;

                    case 3:
                        indicator1.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator2.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator3.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator4.setBackgroundResource(R.drawable.paginator_selected);
                        callback.onAccountSelected(accounts.get(position));
                        break;

                    default:
                        indicator1.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator2.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator3.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator4.setBackgroundResource(R.drawable.paginator_unselected);
                        callback.onAccountSelected(accounts.get(position));
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // No implementation needed
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // No implementation needed
            }
        });

        // ViewPager calls onPageSelected only when the current item actually changes. Starting at
        // 0 therefore reports nothing, while the loop below reports the matching account whenever
        // it sits at index 1 or higher.
        pager.setCurrentItem(0);
        // ViewPager treats an off-screen limit below 1 as 1, so the pages next to the current one
        // are still kept.
        pager.setOffscreenPageLimit(0);

        if (currentAccount != null) {
            int i = 0;
            for (Account account : accounts) {
                // The first account whose id matches, ignoring case, wins.
                // currentAccount.getAccountId() must not be null, or equalsIgnoreCase throws
                // NullPointerException.
                if (currentAccount.getAccountId().equalsIgnoreCase(account.getAccountId())) {
                    pager.setCurrentItem(i);
                    break;
                }
                i++;
            }
        }

        // With zero or one account there is no list to open, so both arrows are hidden. The return
        // leaves the list without an adapter or click listeners.
        if (accounts.size() < 2) {
            moreImageView.setVisibility(View.GONE);
            moreImageViewList.setVisibility(View.GONE);
            return;
        }

        AccountListAdapter adapter = new AccountListAdapter(activity, accounts);

        accountsListView.setAdapter(adapter);
        accountsListView.setDividerHeight(0);

        // Both arrows run the same toggle. A VISIBLE listLayout means the list is open, so it is
        // closed; otherwise it is opened with offsetY as the base height. Because listLayout's
        // visibility is the shared state, either arrow can close a list the other one opened.
        moreImageView.setOnClickListener(new ClickAction(activity) {

            @Override
            public void onClick(View v) {
                super.onClick(v);

                if (listLayout.getVisibility() == View.VISIBLE) {
                    configureScrollView((SlidingMenusActivity) activity, listLayout, layout2, moreImageView, moreImageViewList, scrollView);
                }
                else {
                    configureExpandableScrollView((SlidingMenusActivity) activity, listLayout, layout2, moreImageView, moreImageViewList, scrollView, root, accountsListView, offsetY);
                }
            }
        });

        moreImageViewList.setOnClickListener(new ClickAction(activity) {

            @Override
            public void onClick(View v) {
                super.onClick(v);

                if (listLayout.getVisibility() == View.VISIBLE) {
                    configureScrollView((SlidingMenusActivity) activity, listLayout, layout2, moreImageView, moreImageViewList, scrollView);
                }
                else {
                    configureExpandableScrollView((SlidingMenusActivity) activity, listLayout, layout2, moreImageView, moreImageViewList, scrollView, root, accountsListView, offsetY);
                }
            }
        });

        accountsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both adapters receive the same accounts list, and the row position is used
                // directly as the page index. Setting the page calls onPageSelected, which reports
                // the account, and then the list closes.
                pager.setCurrentItem(position);

                configureScrollView(activity, listLayout, layout2, moreImageView, moreImageViewList, scrollView);
            }
        });
    }

    /**
     * Rows are appended to cardDetailRootValues and never cleared here, so calling this twice
     * shows every pair twice. Inflating with a null parent means the layout_ attributes on the row
     * layout's root are not applied.
     */
    public static void fillCardDetails(final Activity activity, final View root, List<Pair<String, String>> infoList){
        LinearLayout layoutValues = (LinearLayout) root.findViewById(R.id.cardDetailRootValues);

        for (Pair<String, String> item : infoList) {
            View view = activity.getLayoutInflater().inflate(R.layout.generic_label_value, null);

            // Set the data
            TextView label = (TextView) view.findViewById(R.id.label);
            label.setText(item.first);
            TextView value = (TextView) view.findViewById(R.id.value);
            value.setText(item.second);
            layoutValues.addView(view);
        }
    }

    /**
     * Uses the application's main colour value, while setBrandTextColor uses the secondary one.
     * The same TextView is returned for chaining.
     */
    public static TextView setPrimaryTextColor(TextView textView) {
        ApplicationManager am = (ApplicationManager) (textView.getContext().getApplicationContext());
        textView.setTextColor(am.getMainColor());
        return textView;
    }

    public static TextView setTextAndColor(View view, String textValue, int colorResId){
        TextView tv = (TextView) view;
        tv.setText(textValue);
        tv.setTextColor(colorResId);
        return tv;
    }

    public static TextView setHtmlText(View view, String htmlText){
        TextView tv = (TextView) view;
        tv.setText(Html.fromHtml(htmlText));
        return tv;
    }

    /**
     * Shows the given views by setting their visibility to
     * <code>View.VISIBLE</code>
     *
     * @param values the views to be shown.
     */
    public static void showViews(View... values) {
        setViewsVisibility(View.VISIBLE, values);
    }

    /**
     * Sets the visibility of the given views
     *
     * @param visibility the desired visibility as in
     *                   <code>View.VISIBLE</code> or
     *                   <code>View.INVISIBLE</code> or <code>View.GONE</code>.
     * @param values     the target views to be modified.
     */
    public static void setViewsVisibility(int visibility, View... values) {
        // An empty argument list returns at once. Null entries in the array are skipped, so
        // callers may pass views that were not found.
        if (ResponseUtils.arrayLength2(values) < 1) {
            return;
        }
        for (View view : values) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Redraws the decoded image through a SRC_IN colour filter. Each pixel keeps its own alpha but
     * takes the tint colour, so the shape stays and the colour changes. inputDrawableId must name
     * a bitmap image, because BitmapFactory.decodeResource returns null for resources it cannot
     * decode, such as vector drawables. The result is a new ARGB_8888 bitmap the same size as the
     * source.
     */
    public static Bitmap createTintedBitmap(Resources resources, int inputDrawableId, int tintColorId) {
        Bitmap bmp = BitmapFactory.decodeResource(resources, inputDrawableId);
        Bitmap bmpFinal = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmpFinal);
        Paint mPaint = new Paint();
        int tintColor = resources.getColor(tintColorId);
        mPaint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, 0, 0, mPaint);
        return bmpFinal;
    }

    public static void setTitleResourceAndValue(View viewContainer, int titleStringId, String value) {
        View titleView = viewContainer.findViewById(R.id.txtTitle);
        // The title goes through setHtmlFormattedText with no format arguments, so the string
        // resource may contain markup, and it is parsed as HTML.
        setHtmlFormattedText(titleView, titleStringId);

        // Set the data
        TextView etContent = (TextView) viewContainer.findViewById(R.id.txtValue);
        etContent.setText(value);
    }

    public static void setTitleAndValue(View viewContainer, String title, String value) {
        // Set the category
        TextView category = (TextView) viewContainer.findViewById(R.id.txtTitle);
        category.setText(title);

        // Set the data
        TextView etContent = (TextView) viewContainer.findViewById(R.id.txtValue);
        etContent.setText(value);

    }

    /**
     * Shows a left and a right bottom menu on a fixed background colour. A side is set to
     * INVISIBLE, which keeps its layout space, only when both its text and its icon are null. If
     * just one of the two is null, unboxing the other Integer to int throws NullPointerException.
     */
    public static void setupBottomMenus(final SlidingMenusActivity activity, View view,
                                        Integer leftText, Integer leftIcon,
                                        Integer rightText, Integer rightIcon,
                                        final MenuCallback callback) {
        // Change color (bg)
        view.setBackgroundColor(activity.getResources().getColor(R.color.bottomMenuBg));

        View leftMenu = view.findViewById(R.id.leftMenuViewMain);
        if(leftText==null && leftIcon==null) {
            leftMenu.setVisibility(View.INVISIBLE);
        }else {
            leftMenu.setVisibility(View.VISIBLE);
            // The left side uses LeftMenuClickListener with the shared callback, the alternate
            // text colour set by setMenuIconAndText and the grey selector. The right side below
            // uses white text and the selector from getSelectorBackground.
            leftMenu.setOnClickListener(new LeftMenuClickListener(activity, callback));

            View leftMenu2 = view.findViewById(R.id.leftMenuViewChild);
            setMenuIconAndText(activity, leftMenu2, leftIcon, leftText);
            int selectorResource = R.drawable.bg_selector_grey;
            leftMenu.setBackground(activity.getResources().getDrawable(selectorResource));
        }

        View rightMenu = view.findViewById(R.id.rightMenuViewMain);
        if(rightText==null && rightIcon==null) {
            rightMenu.setVisibility(View.INVISIBLE);
        }else {
            rightMenu.setVisibility(View.VISIBLE);
            rightMenu.setOnClickListener(new RightMenuClickListener(activity, callback));

            View rightMenu2 = view.findViewById(R.id.rightMenuViewChild);
            // Unboxing here throws NullPointerException if only one of rightText and rightIcon was
            // given.
            int iconResId = rightIcon;
            int textResId = rightText;
            Drawable drawable = activity.getResources().getDrawable(iconResId);
            ((ImageView) rightMenu2.findViewById(R.id.icon)).setImageDrawable(drawable);
            ((TextView) rightMenu2.findViewById(R.id.text)).setText(textResId);
            ((TextView) rightMenu2.findViewById(R.id.text)).setTextColor(Color.WHITE);
            // Change background by color
            int selectorBackgroundResource = getSelectorBackground(activity);
            rightMenu.setBackground(activity.getResources().getDrawable(selectorBackgroundResource));
        }
    }

    /**
     * Shows a contact input dialog, which requests the contact (phone number or e-mail) from the user.
     *
     * @param activity the application's activity.
     * @param index    the submit operation type index.
     * @param byEmail  if <code>true</code>, the user will be requested to enter
     *                 a <b>EMAIL</b>. Otherwise, the user will be prompted to
     *                 enter a <b>PHONE NUMBER</b>.
     */
    public static void showContactInputDialog(final SlidingMenusActivity activity, final Integer index, final boolean byEmail, final TransactionKind info) {

        final EditText contactInput = new AccessibilityEditText(activity);
        final Resources r = activity.getResources();

        final String message;
        final int maxLength;
        // Email entry uses EmailKeyListener and an email length limit from an integer resource.
        // Phone entry uses the plain number input type and an SMS length limit. The same choice
        // later selects which notification type text is sent.
        if (byEmail) {
            contactInput.setKeyListener(new EmailKeyListener(activity));
            message = r.getString(R.string.operationsDoneInsertDestinationEmail);
            maxLength = r.getInteger(R.integer.transactionDoneEmailMaxLength);
        } else {
            contactInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            message = r.getString(R.string.operationsDoneInsertDestinationSMS);
            maxLength = r.getInteger(R.integer.transactionDoneSMSMaxLength);
        }

        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        // setFilters replaces any filters the field already had, so only this length limit
        // applies.
        contactInput.setFilters(FilterArray);
        contactInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    inputMgr.showSoftInput(contactInput, 0);
                }
                else {
                    inputMgr.hideSoftInputFromWindow(contactInput.getWindowToken(), 0);
                }
            }
        });

        final AlertDialog messageDialog = new AlertDialog.Builder(activity).create();

        messageDialog.setView(contactInput);
        messageDialog.setMessage(message);

        // Set the buttons
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String enteredValue = contactInput.getText().toString();

                String contactTypeDesc;
                if (byEmail) {
                    StringLog.concatAndLog("user entered email=", enteredValue, "GuiUtils");
                    contactTypeDesc = r.getString(R.string.transactionNotificationMsgTypeEmail);
                } else {
                    StringLog.concatAndLog("user entered phone nr=", enteredValue, "GuiUtils");
                    contactTypeDesc = r.getString(R.string.transactionNotificationMsgTypeSMS);
                }
                // With a TransactionKind, the longer overload is used, which also names
                // Participant.Other. Without one, the shorter overload gets only the index, type
                // text and entered value. The dialog is dismissed in both cases, after the send
                // call returns.
                if (info != null) {
                    Utils.sendOperationNotification(activity, index, contactTypeDesc, enteredValue, info, Participant.Other);
                } else {
                    Utils.sendOperationNotification(activity, index, contactTypeDesc, enteredValue);
                }
                messageDialog.dismiss();
            }
        };

        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                messageDialog.dismiss();
                // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard closed when the activity
                // window gets focus back after the dialog is gone.
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        };

        // The OK button goes in the negative slot
        setDialogButtons(messageDialog,
                r.getString(R.string.operationsDoneInsertDestinationOK), okListener,
                r.getString(R.string.operationsDoneInsertDestinationCancel), cancelListener);

        // Force the keyboard to be shown
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is forced open before the dialog is shown, so the input field can receive
        // typing straight away.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        activity.showAlertDialog(messageDialog);

        int emailValidateFormat = activity.getResources().getInteger(R.integer.validateEmailAddressFormat);
        // Email validation is added only for email entry and only when the integer resource equals
        // exactly 1. Any other value leaves the OK button always enabled.
        if (byEmail && emailValidateFormat == 1) {
            Logger2.info("GuiUtils", "Adding email address format validation (email=" + byEmail + " validate=" + emailValidateFormat + ")");
            // getButton is called after showAlertDialog because an AlertDialog creates its buttons
            // when it is first shown, and before that getButton returns null. The button starts
            // disabled because the field starts empty.
            messageDialog.getButton(NEGATIVE_BUTTON).setEnabled(false);

            contactInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Each change checks the whole current text again. The button is enabled only
                    // when EmailValidator gives a non-null value that EMAIL_PATTERN matches in
                    // full (matches(), not find()). Deleting back to an invalid value disables it
                    // again.
                    boolean isValid = false;
                    if (editable != null) {
                        long start = System.currentTimeMillis();

                        EmailValidator validator = new EmailValidator(editable.toString());
                        String email = validator.value;

                        if (email != null && EmailValidator.EMAIL_PATTERN.matcher(email).matches()) {
                            // It matches
                            isValid = true;
                        }

                        long time = System.currentTimeMillis() - start;

                        Logger2.info("GuiUtils", "checking took " + time);
                    }
                    messageDialog.getButton(NEGATIVE_BUTTON).setEnabled(isValid);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Nothing to do
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Nothing to do
                }
            });
        }
    }

    public static void addDivider(ViewGroup introLayout, LayoutInflater inflater) {
        // With a null root, attachToRoot has no effect, and inflate returns the divider view
        // itself, which is then added to introLayout.
        View view = inflater.inflate(R.layout.item_divider_layout, null, true);
        introLayout.addView(view);
    }

    public static View inflateLayout(LayoutInflater inflater, int id, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(id, container, attachToRoot);
    }

    @SuppressWarnings("null")
    public static void hideKeyboard(final Activity activity) {
        // A null activity is logged and ignored instead of throwing.
        if (activity == null) {
            Logger2.warn("GuiUtils", "hideKeyboard received activity is null");
            return;
        }

        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();

        // hideSoftInputFromWindow needs a window token from some attached view. When nothing has
        // focus, the header layout supplies it. If that layout is also missing, no hide call is
        // made, and only the soft-input mode below keeps the keyboard closed.
        if (currentFocus == null) {
            // No view has focus: use the header layout's window token to hide the keyboard
            currentFocus = activity.findViewById(R.id.ScreenHeaderContentLayout);

            if(currentFocus != null){
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }

            // This prevents auto show the keyboard if the user leaves and return
            // to the app.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        else {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Takes the disclaimer text and action URL for the given step from the content list and
     * returns the text, or "" when there is none. As a side effect, layout gets a click listener
     * that opens the URL in a content fragment titled by urlTxt, or loses its listener when there
     * is no URL or no text. Linked disclaimers also get the alternate text colour.
     */
    public static String getDisclaimerAndGoTo(final SlidingMenusActivity activity, final View layout, final OutContentResponse[] contents, final String step, final String urlTxt) {
        Pair<String, String> disclaimerUrlGoto = null;
        if (!ResponseUtils.isArrayEmpty(contents)) {
            Logger2.info("Utils", "getGenericContentDisclaimerAndGoTo getting disclaimer and action url go to for contents=%s and step%s", contents, step);
            if (!ResponseUtils.isArrayEmpty(contents) && !StringUtils.isNullOrEmpty(step)) {
                String disclaimer = "";
                String urlGoTo = "";
                // Every content whose step matches, ignoring case, is examined, and the loop does
                // not stop at the first match. A later match with non-empty text replaces the
                // disclaimer. The URL is replaced only by a match whose first sub-element has an
                // action, so with two matches the text can come from the second and the URL from
                // the first.
                for (OutContentResponse genCont : contents) {
                    if (step.equalsIgnoreCase(genCont.getStep())) {
                        SubContentElement[] elements = genCont.getSubContent();
                        if(!ResponseUtils.isArrayEmpty(elements)){
                            // Only the first sub-element of a matching content is read; any
                            // further elements are ignored.
                            SubContentElement element = elements[0];
                            if(!StringUtils.isNullOrEmpty(element.getContent())){
                                disclaimer = element.getContent();
                                if(element.getWithAction()) {
                                    urlGoTo = element.getAction();
                                }
                            }
                        }
                    }
                }
                Logger2.info("Utils", "getGenericContentDisclaimerAndGoTo returning with disclaimer=%s and urlGoto=%s", disclaimer, urlGoTo);
                disclaimerUrlGoto = Pair.create(disclaimer, urlGoTo);
            } else {
                disclaimerUrlGoto = Pair.create("", "");
            }
        }
        String disclaims = "";
        // disclaimerUrlGoto is still null when contents is empty. Like an empty disclaimer, that
        // clears the layout's click listener and returns "".
        if (disclaimerUrlGoto != null && !StringUtils.isNullOrEmpty(disclaimerUrlGoto.first)) {
            disclaims = disclaimerUrlGoto.first;
            final String urlGoto = disclaimerUrlGoto.second;
            if (StringUtils.isNullOrEmpty(urlGoto)) {
                layout.setOnClickListener(null);
            } else {
                // The colour goes on layout itself when it is a BankingTextView, otherwise on its
                // DisclaimerTextViewText child if that child exists and is a BankingTextView.
                // Other views keep their colour but still become clickable.
                if (layout instanceof BankingTextView) {
                    ((BankingTextView) layout).setTextColor(activity.getResources().getColor(R.color.millenniumAlt));
                }
                else {
                    View txtDisclaimer = layout.findViewById(R.id.DisclaimerTextViewText);
                    if (txtDisclaimer != null) {
                        if (txtDisclaimer instanceof BankingTextView) {
                            ((BankingTextView) txtDisclaimer).setTextColor(activity.getResources().getColor(R.color.millenniumAlt));
                        }
                    }
                }
                // ClickAction's onClickAction is overridden here, while other handlers in this
                // file override onClick. urlGoto and urlTxt are captured when the listener is
                // built.
                layout.setOnClickListener(new ClickAction(activity) {

                    @Override
                    public void onClickAction() {
                        Logger2.info("GuiUtils", "getOperationGenericContentDisclaimer-onClick user clicked on disclaimer, opening webview with urlGoto=%s.", urlGoto);
                        ((SlidingMenusActivity) activity).getFragmentNavigator().addContentFragment(WebUrlBuilder.build(urlTxt, urlGoto), true);
                    }

                });
            }
        } else {
            layout.setOnClickListener(null);
        }
        Logger2.info("GuiUtils", "getOperationGenericContentDisclaimer got generic operation's disclaimer=%s for contents=%s step=%s webViewTitle=%s", disclaims,
                StringUtils.joinObjectsWithSpaces(contents), step, urlTxt);

        return disclaims;
    }

    /**
     * The first text and listener always go in the negative slot. showContactInputDialog relies on
     * this by passing its OK action first.
     */
    public static void setDialogButtons(AlertDialog messageDialog, String negativeText, DialogInterface.OnClickListener negativeListener, String positiveText, DialogInterface.OnClickListener positiveListener) {
        setDialogButtonsWithCancel(messageDialog, negativeText, negativeListener, positiveText, positiveListener, null);
    }

    /**
     * The negative button is always set. The positive button is set only when positiveText is not
     * null, so a null text leaves a single-button dialog. A null cancel listener leaves any
     * earlier one on the dialog in place.
     */
    public static void setDialogButtonsWithCancel(AlertDialog messageDialog, String negativeText, DialogInterface.OnClickListener negativeListener, String positiveText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnCancelListener cancel) {
        messageDialog.setButton(NEGATIVE_BUTTON, negativeText, negativeListener);
        if (positiveText != null) {
            messageDialog.setButton(POSITIVE_BUTTON, positiveText, positiveListener);
        }

        if (cancel != null) {
            messageDialog.setOnCancelListener(cancel);
        }
    }

    /**
     * Same slot rules as setDialogButtonsWithCancel, but with ClickAction listeners. These calls
     * compile only because ClickAction implements DialogInterface.OnClickListener.
     */
    public static void setDialogActionButtons(AlertDialog messageDialog, String negativeText, ClickAction negativeListener, String positiveText, ClickAction positiveListener, final DialogInterface.OnCancelListener cancel) {
        messageDialog.setButton(NEGATIVE_BUTTON, negativeText, negativeListener);
        if (positiveText != null) {
            messageDialog.setButton(POSITIVE_BUTTON, positiveText, positiveListener);
        }

        if (cancel != null) {
            messageDialog.setOnCancelListener(cancel);
        }
    }

    /**
     * Gives a single button in the negative slot. Positive text and cancel are null, so no second
     * button is added and the cancel listener is left alone.
     */
    public static void setDialogButton(AlertDialog messageDialog, String okString, ClickAction cancelListener) {
        setDialogActionButtons(messageDialog, okString, cancelListener, null, null, null);
    }

    /**
     * Works like setHtmlFormattedText but sets the parsed markup as the hint instead of the text.
     */
    public static TextView setHintHtml(View view, int hintFormatStringId, Object... args){
        TextView tv = (TextView) view;
        Context ctx = tv.getContext();
        String htmlText = ctx.getString(hintFormatStringId, args);
        tv.setHint(Html.fromHtml(htmlText));
        return tv;
    }

    /**
     * Reads outWidth and outHeight, which BitmapFactory fills during a decode such as a
     * bounds-only pass. The result is 1 unless the image is larger than the request in either
     * dimension. For a landscape image it uses the height ratio, otherwise the width ratio.
     * Example: a 4000x3000 image with a 1000x1000 request gives a heightRatio of round(3.0) = 3
     * and a widthRatio of 4; width is larger, so the result is 3. The decoder rounds inSampleSize
     * down to a power of two, here 2.
     */
    public static int calculateInSampleSize(

            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float)height/ (float)reqHeight);
            final int widthRatio = Math.round((float)width / (float) reqWidth);

            if (width > height) {
                inSampleSize = heightRatio;
            }
            else {
                inSampleSize = widthRatio;
            }
        }

        return inSampleSize;
    }

    /**
     * A variant of setupBottomMenus. Colours and drawables go through ColorResolver, both sides
     * use setMenuIconAndText and the grey selector, and clicks call the callback directly through
     * ClickAction after its own onClick runs. The same unboxing rule applies: a side with only one
     * of text and icon set throws NullPointerException.
     */
    public static void setupBottomMenusWithColor(final Activity activity,
                                                 View view, Integer leftText, Integer leftIcon, Integer rightText, Integer rightIcon,
                                                 final MenuCallback callback) {

        // Change color (bg)
        int color = ColorResolver.getColor(activity, R.color.bottomMenuBg);
        view.setBackgroundColor(color);
        View leftMenu = view.findViewById(R.id.leftMenuViewMain);

        if(leftText==null && leftIcon==null) {
            leftMenu.setVisibility(View.INVISIBLE);
        }else {

            leftMenu.setVisibility(View.VISIBLE);
            leftMenu.setOnClickListener(new ClickAction(activity) {

                @Override
                public void onClick(View v) {
                    super.onClick(v);

                    callback.onLeftMenuClicked();
                }
            });
            View leftMenu2 = view.findViewById(R.id.leftMenuViewChild);

            setMenuIconAndText(activity, leftMenu2, leftIcon, leftText);
            int selectorResource = R.drawable.bg_selector_grey;
            Drawable selectorValue = ColorResolver.getDrawable(activity, selectorResource);
            leftMenu.setBackground(selectorValue);
        }

        View rightMenu = view.findViewById(R.id.rightMenuViewMain);
        if(rightText==null && rightIcon==null) {
            rightMenu.setVisibility(View.INVISIBLE);
        }else {
            rightMenu.setVisibility(View.VISIBLE);
            rightMenu.setOnClickListener(new ClickAction(activity) {

                @Override
                public void onClick(View v) {
                    super.onClick(v);

                    callback.onRightMenuClicked();
                }
            });
            View rightMenu2 = view.findViewById(R.id.rightMenuViewChild);

            setMenuIconAndText(activity, rightMenu2, rightIcon, rightText);

            int selectorResource = R.drawable.bg_selector_grey;
            Drawable selectorValue = ColorResolver.getDrawable(activity, selectorResource);
            rightMenu.setBackground(selectorValue);
        }
    }

    /**
     * Looks up the icon and text views by fixed ids inside menuView, so the menu layout must
     * contain R.id.icon and R.id.text. The text is always given the alternate colour resource.
     */
    public static void setMenuIconAndText(Activity activity, View menuView, int btnDrawable, int btnText) {
        Drawable drawable = ColorResolver.getDrawable(activity, btnDrawable);
        int color = activity.getResources().getColor(R.color.millenniumAlt);
        ImageView imgIcon = ((ImageView) menuView.findViewById(R.id.icon));
        imgIcon.setImageDrawable(drawable);
        TextView txtText = ((TextView) menuView.findViewById(R.id.text));
        txtText.setText(btnText);
        txtText.setTextColor(color);
    }

    /**
     * With a comma, the part before the first comma and the part from the comma on together always
     * have the same length as the whole string. The check is therefore amount.length() ==
     * maximvalueLength: for example "1234,56" with a maximum of 7 gives 4 + 3 = 7, true. Without a
     * comma, the result is true only for exactly 5 characters, whatever the maximum. A null amount
     * throws NullPointerException.
     */
    public static boolean isAmountWithinLength(int maximvalueLength, String amount){
        boolean rforWithinLength=false;
        if (amount.indexOf(",") != -1) {
            String accountInitialEuro = amount.substring(0, amount.indexOf(","));
            String accountFinalCents = amount.substring(amount.indexOf(","), amount.length());
            int accountInitialCount = accountInitialEuro.length();
            int accountFinalCount = accountFinalCents.length();
            if ((accountInitialCount + accountFinalCount) == maximvalueLength) {
                rforWithinLength = true;
            }
        }else{
            if(amount.length() == 5){
                rforWithinLength = true;
            }
        }
        return rforWithinLength;
    }

    /**
     * Styles the toggle through setToggleButtons and attaches ToggleClickListener to the track.
     * When isvalueSelected is true, performClick runs that same listener once, as a tap would. A
     * null isvalueSelected throws NullPointerException on unboxing.
     */
    public static void setupToggle(final SlidingMenusActivity activity, final View view,
                                   final ToggleListener listener,
                                   final String textOnValue, final String textOffValue,
                                   final Boolean isvalueSelected) {
        final ApplicationManager am = activity.getApplicationManager();

        final LinearLayout unselectedButtonLayout = (LinearLayout) view.findViewById(R.id.thumb);
        final RelativeLayout bg = (RelativeLayout) view.findViewById(R.id.toggleLayout);
        setToggleButtons(activity,view,textOnValue, textOffValue, unselectedButtonLayout, bg);

        bg.setOnClickListener(new ToggleClickListener(activity, view, textOnValue, textOffValue, unselectedButtonLayout, bg, am, listener));

        if(isvalueSelected.booleanValue()){
            bg.performClick();
        }
    }

    @SuppressWarnings("deprecation")
    public static void showBlurredAnimated(SlidingMenusActivity activity, View parent, View blur, final View loader) {
        // The blur uses the top-anchored crop (bottom is false), so the captured strip starts
        // below the status bar and header. If capture or blur fails, the loader still slides in,
        // just without the blurred backdrop.
        GuiUtils.applyBlurWindow(activity, parent, false, blur);

        ViewAnimations.slideUpFromBottom(loader, activity, new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The loader becomes visible when the animation starts, not earlier, so it does
                // not appear in place before sliding.
                loader.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    /**
     * Captures the window strip behind view, blurs it with radius 10 and shows it as blur's
     * background. A StackOverflowError in either step is logged, and the method returns without
     * touching blur. fastBlur recycles the screenshot bitmap, so that bitmap must not be used
     * after the call.
     */
    @SuppressWarnings("deprecation")
    public static void applyBlurWindow(SlidingMenusActivity activity, View view, boolean bottom, View blur) {
        Bitmap bitmap = null;
        try {
            bitmap = getWindowScreenshot(activity, view, bottom);
        }
        catch (StackOverflowError e) {
            Logger2.warn("GuiUtils", "applyBlurWindow StackOverflowError while getting bitmap screen shot from window.");
        }

        if (bitmap == null) {
            return;
        }

        Bitmap bitmapBlurred = null;
        try {
            bitmapBlurred = GuiUtils.fastBlur(activity, bitmap, 10);
        } catch (StackOverflowError e) {
            Logger2.warn("GuiUtils", "applyBlurWindow StackOverflowError while applying blur to the window.");
        }

        if (bitmapBlurred == null) {
            return;
        }

        BitmapDrawable bd = new BitmapDrawable(activity.getResources(), bitmapBlurred);
        blur.setBackground(bd);
        blur.setVisibility(View.VISIBLE);
    }

    /**
     * Renders the whole decor view into its drawing cache, then crops a view-sized strip. With
     * bottom true, the strip is the last view.getHeight() rows. Otherwise it starts below the
     * status bar plus the header dimension; for example, a status bar of 63 and a header of 168
     * pixels start it at row 231. createBitmap throws IllegalArgumentException if the strip
     * extends past the captured bitmap, so view must fit inside the window in that position.
     */
    public static Bitmap getWindowScreenshot(SlidingMenusActivity activity, View view, boolean bottom) {
        View rootView = activity.getWindow().getDecorView();
        // The cache is destroyed first so buildDrawingCache renders the current screen instead of
        // returning an older capture.
        rootView.destroyDrawingCache();
        rootView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rootView.buildDrawingCache(true);
        Bitmap bitmap = rootView.getDrawingCache(true);

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        int headerResId = R.dimen.headerHeight;
        int headerSize = activity.getResources().getDimensionPixelSize(headerResId);
        int headerHeight = statusBarHeight + headerSize;

        return bottom ?
                Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() - view.getHeight(), view.getWidth(), view.getHeight()) :
                Bitmap.createBitmap(bitmap, 0, headerHeight, view.getWidth(), view.getHeight());
    }

    /**
     * Blurs view's own rendering and sets the result as its background, returning view, or null
     * when capture or blur fails. copy is true here because fastBlurWithCopy recycles the bitmap
     * it is given: the copy is recycled, and the view's drawing-cache bitmap is left intact.
     */
    public static View applyBlurView(SlidingMenusActivity activity, View view) {
        Bitmap bitmap = null;
        try {
            view.destroyDrawingCache();
            view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
        }
        catch (StackOverflowError e) {
            Logger2.info("GuiUtils", "applyBlurView StackOverflowError while getting bitmap from view", e);
        }

        if (bitmap == null) {
            return null;
        }

        Bitmap bitmapBlurred = null;
        try {
            bitmapBlurred = GuiUtils.fastBlurWithCopy(activity, bitmap, 10, true);
        } catch (StackOverflowError e) {
            Logger2.info("GuiUtils", "applyBlurView StackOverflowError while applying blur effect", e);
        }

        if (bitmapBlurred == null) {
            return null;
        }

        BitmapDrawable bd = new BitmapDrawable(activity.getResources(), bitmapBlurred);
        view.setBackground(bd);

        return view;
    }

    /**
     * Returns the view's drawing-cache bitmap itself, rebuilt on each call. A later
     * destroyDrawingCache on the view frees it, so a caller that keeps the bitmap should copy it.
     */
    public static Bitmap getViewBitmap(View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Copies pixel data through an int array into a new ARGB_8888 bitmap, which is the format the
     * blur needs. The array costs width × height ints; for a 1080x1920 capture that is 2,073,600
     * ints, about 8 MB, on top of both bitmaps.
     */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        final int x = bitmap.getWidth();
        final int y = bitmap.getHeight();

        final int[] pixels = new int[x * y];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        newBitmap.setPixels(pixels, 0, newBitmap.getWidth(), 0, 0, newBitmap.getWidth(), newBitmap.getHeight());
        return newBitmap;
    }

    /**
     * Blurs without an extra copy, so the bitmap passed in is recycled and must not be drawn or
     * reused by the caller afterwards.
     */
    public static Bitmap fastBlur(Context context, Bitmap bitmap, int radius) {
        return fastBlurWithCopy(context, bitmap, radius, false);
    }

    @SuppressWarnings("deprecation")
    public static Bitmap fastBlurWithCopy(Context context, Bitmap bitmap, int radius, boolean copy) {
        long start = System.currentTimeMillis();

        // If copying fails with an Exception, the failure is only logged, and the original bitmap
        // continues through the blur and is recycled below.
        if (copy) {
            try {
                bitmap = copyBitmap(bitmap);
            } catch (Exception e) {
                Logger2.warn("GuiUtils", "fastblur:", e.getMessage());
            }
        }

        // A mutable copy in the same format. Its pixels are read into the input allocation and
        // overwritten with the blurred output, and it is the object returned.
        Bitmap bitmapOriginal = bitmap.copy(bitmap.getConfig(), true);

        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, bitmapOriginal, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createTyped(rs, input.getType());
        // ScriptIntrinsicBlur works on 4-channel 8-bit pixels, matching ARGB_8888 bitmaps, and
        // accepts a radius above 0 and up to 25; the callers here pass 10.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setRadius(radius);
        script.setInput(input);
        script.forEach(output);
        output.copyTo(bitmapOriginal);
        // The input bitmap is recycled and every RenderScript object is destroyed as soon as the
        // output has been copied back, so a new RenderScript context is created and freed on each
        // call.
        bitmap.recycle();
        output.destroy();
        script.destroy();
        input.destroy();
        rs.destroy();

        long diff = System.currentTimeMillis() - start;
        Logger2.info("FastBlur took: ", diff + " ms");

        return bitmapOriginal;
    }

    public static void setHintAndEnabled(View viewContainer, String hint, Boolean enabled) {
        // Set the data
        final EditText editText = (EditText) viewContainer.findViewById(R.id.editableTextHintValue);

        editText.setHint(hint);
        // Both the field and its container are enabled or disabled together. A null enabled throws
        // NullPointerException on unboxing.
        editText.setEnabled(enabled);
        viewContainer.setEnabled(enabled);
    }

    /**
     * Each of these overloads ends in setupEditableFieldFull. Those that pass a single maxLength
     * use it as both the minimum and the maximum, so the length rules are never re-applied on
     * focus changes. Where no default value is passed, leaving focus never clears the text.
     */
    public static void setupEditableField(final SlidingMenusActivity activity, final String type,
                                          final View root, final String hint, int maxLength,
                                          final AmountChangeListener callback) {
        setupEditableFieldWithHintFocus(activity, type, root, hint, maxLength, null, callback, null, null);
    }

    public static void setupEditableFieldWithListener(final SlidingMenusActivity activity, final String type,
                                                      final View root, final String hint, int maxLength,
                                                      final AmountChangeListener callback,
                                                      final FragmentTitleProvider callbackDelegate) {
        setupEditableFieldWithHintFocus(activity, type, root, hint, maxLength, null, callback, callbackDelegate, null);
    }

    public static void setupEditableFieldWithFocus(final SlidingMenusActivity activity, final String type,
                                                   final View root, final String hint, int maxLength,
                                                   final AmountChangeListener callback,
                                                   final FragmentTitleProvider callbackDelegate,
                                                   final View.OnFocusChangeListener parentFocus) {
        setupEditableFieldWithHintFocus(activity, type, root, hint, maxLength, null, callback, callbackDelegate, parentFocus);
    }

    /**
     * The only overload that passes a defaultValue. On focus loss, text equal to it, ignoring
     * case, is cleared and reported through onValueCleared.
     */
    public static void setupEditableFieldWithHint(final SlidingMenusActivity activity, final String type,
                                                  final View root, final String hint, int maxLength,
                                                  final String defaultValue,
                                                  final AmountChangeListener callback) {
        setupEditableFieldWithHintFocus(activity, type, root, hint, maxLength, defaultValue, callback, null, null);
    }

    public static void setupEditableFieldWithHintFocus(final SlidingMenusActivity activity, final String type,
                                                       final View root, final String hint, int maxLength,
                                                       final String defaultValue,
                                                       final AmountChangeListener callback,
                                                       final FragmentTitleProvider callbackDelegate,
                                                       final View.OnFocusChangeListener parentFocus) {
        setupEditableFieldRange(activity, type, root, hint, maxLength, maxLength, defaultValue, callback, callbackDelegate, parentFocus);
    }

    /**
     * Always passes isRange false. minLength and maxLength may differ here, which turns on the
     * focus-dependent length switch in setupEditableFieldFull.
     */
    public static void setupEditableFieldRange(final SlidingMenusActivity activity, final String type,
                                               final View root, final String hint, int minLength, int maxLength,
                                               final String defaultValue,
                                               final AmountChangeListener callback,
                                               final FragmentTitleProvider callbackDelegate,
                                               final View.OnFocusChangeListener parentFocus) {
        // No range
        setupEditableFieldFull(activity, type, root, hint, minLength, maxLength, defaultValue, false, callback, callbackDelegate, parentFocus);
    }

    /**
     * Wires a hint-style field inside root: a click on root focuses the EditText, and focus
     * changes swap the root's background, the keyboard and the clear icon and call parentFocus.
     * The last step applies the type-specific input rules with maxLength. root must contain
     * editableTextHintValue; the clear icon id is optional.
     */
    public static void setupEditableFieldFull(final SlidingMenusActivity activity, final String type,
                                              final View root, final String hint, final int minLength, final int maxLength,
                                              final String defaultValue,
                                              final boolean isRange,
                                              final AmountChangeListener callback,
                                              final FragmentTitleProvider callbackDelegate,
                                              final View.OnFocusChangeListener parentFocus) {
        // Set the data
        final EditText editText = (EditText) root.findViewById(R.id.editableTextHintValue);
        final ImageView clearImageView = (ImageView) root.findViewById(R.id.editableTextHintImageView);

        // Focus is cleared before the focus listener is set, so this change does not call it.
        root.clearFocus();
        root.setOnClickListener(new ClickAction(activity) {

            @Override
            public void onClick(View v) {
                editText.requestFocus();
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Only when the two limits differ are the input rules re-applied on every focus
                // change: minLength while focused, maxLength after leaving. For example, with
                // limits 10 and 14 the field takes 10 characters while being edited and 14
                // afterwards. Re-applying also replaces the tagged watchers and the filters.
                if (minLength != maxLength) {
                    applyEditableInputRules(activity, editText, type, hint, hasFocus ? minLength : maxLength, clearImageView, root, isRange, callback, callbackDelegate);
                }

                // The caller's focus listener runs after the length rules but before the
                // background and keyboard changes.
                if (parentFocus != null) {
                    parentFocus.onFocusChange(v, hasFocus);
                }

                if (hasFocus) {
                    inputMgr.showSoftInput(editText, 0);

                    // Builds the same 3-pixel layered look as setBorderedBackground(root,
                    // secondary colour, field background colour), inline.
                    ShapeDrawable backgroundShape = new ShapeDrawable(new RectShape());
                    Paint paint1 = backgroundShape.getPaint();
                    paint1.setStyle(Paint.Style.FILL);
                    paint1.setColor(activity.getResources().getColor(R.color.operationFieldBg));

                    ShapeDrawable backgroundBorder = new ShapeDrawable(new RectShape());
                    Paint paint2 = backgroundBorder.getPaint();
                    paint2.setStyle(Paint.Style.STROKE);
                    paint2.setColor(activity.getApplicationManager().getSecondaryColor());

                    // Define the stroke line size
                    final float strokeWidth = 3.0f;

                    paint2.setStrokeWidth(strokeWidth);

                    // Layer both drawables
                    Drawable[] array = new Drawable[2];
                    array[0] = backgroundShape;
                    array[1] = backgroundBorder;
                    LayerDrawable backgroundDrawable = new LayerDrawable(array);
                    GuiUtils.setBackgroundDrawable(root, backgroundDrawable);

                    // The clear icon shows on focus only if the field already has text.
                    if (!StringUtils.isNullOrEmpty(editText.getText().toString())) {
                        if (clearImageView != null) {
                            clearImageView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else {
                    inputMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    // Clear the field when it still holds the default value
                    if (!TextUtils.isEmpty(defaultValue) && editText.getText() != null
                            && !TextUtils.isEmpty(editText.getText().toString())
                            && editText.getText().toString().equalsIgnoreCase(defaultValue)) {
                        editText.setText("");
                        // Return the value
                        callback.onValueCleared();
                    }

                    // A plain colour replaces the layered focused background, which removes the
                    // border.
                    root.setBackgroundColor(activity.getResources().getColor(R.color.operationFieldBg));

                    if (clearImageView != null) {
                        clearImageView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // The first application uses maxLength, so a field that has not yet been focused accepts
        // the longer limit.
        applyEditableInputRules(activity, editText, type, hint, maxLength, clearImageView, root, isRange, callback, callbackDelegate);
    }

    /**
     * Sets the keyboard action to Done, then picks the raw input type and the allowed character
     * set from type, and installs the clear-icon handler, the hint watcher, the filters and the
     * main watcher. Both watchers are stored in view tags, so calling this again replaces them
     * instead of adding more. type must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    @SuppressWarnings("deprecation")
    public static void applyEditableInputRules(final SlidingMenusActivity activity,
                                               final EditText editText,
                                               final String type,
                                               final String hint, int maxLength, final View clearImageView,
                                               final View root,
                                               final boolean isRange,
                                               final AmountChangeListener callback,
                                               final FragmentTitleProvider callbackDelegate) {
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        String imeChars = "";
        // A type that matches no case keeps the field's current input type and leaves imeChars
        // empty, so only the length filter is set.
        switch (type) {
            case "editableAmount":
                Logger2.d("GuiUtils", "addEditableInputLogic formatting an AMOUNT editable field.");
                // setRawInputType changes only the input type the keyboard sees. Unlike
                // setInputType, it does not replace the key listener or the transformation method.
                editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                imeChars = activity.getString(R.string.amountValidChars);
                break;

            case "editableText":
                Logger2.d("GuiUtils", "addEditableInputLogic formatting a TEXT editable field.");
                editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
                break;

            case "editableNumeric":
                Logger2.d("GuiUtils", "addEditableInputLogic formatting a NUMERIC editable field.");
                editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                imeChars = activity.getString(R.string.numericValidChars);
                break;

            case "editableNumericAndSpace":
                Logger2.d("GuiUtils", "addEditableInputLogic formatting a NUMERIC and SPACE editable field.");
                editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                imeChars = activity.getString(R.string.numericValidCharsAndSpace);
                break;

            case "editableAlphaNumericPassword":
                Logger2.d("GuiUtils", "addEditableInputLogic formatting an ALPHA-NUMERIC editable field.");
                imeChars = activity.getString(R.string.alphaNumericValidChars);
                // Builds two arrays of equal length: each allowed character is paired with the
                // single replacement character, so the field displays every allowed character as
                // that symbol while keeping the real text.
                final char[] charsOrig = new char[imeChars.length()];
                final char[] charsDest = new char[imeChars.length()];
                char passChar = activity.getString(R.string.passwordReplacement).charAt(0);

                for (int i = 0; i < imeChars.length(); i++) {
                    charsOrig[i] = imeChars.charAt(i);
                    charsDest[i] = passChar;
                }

                // The visible-password variation makes keyboards treat the input as a password in
                // plain form, for example without suggestions. The masking itself comes from the
                // transformation below.
                editText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                editText.setTransformationMethod(new ReplacementTransformationMethod() {

                    @Override
                    protected char[] getReplacement() {
                        return charsDest;
                    }

                    @Override
                    protected char[] getOriginal() {
                        return charsOrig;
                    }
                });
                break;

            case "editableAlphaNumeric":
                Logger2.d("GuiUtils", "addEditableInputLogic formatting an ALPHA-NUMERIC editable field.");
                editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
                imeChars = activity.getString(R.string.alphaNumericValidChars);
                break;

            case "editableDescription":
                Logger2.d("GuiUtils", "addEditableInputLogic formatting a description-like editable field.");
                editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
                imeChars = activity.getString(R.string.descriptionValidChars);
                break;

            case "editableMakedPhone":
                Logger2.d("GuiUtils", "addEditableInputLogic formatting an AMOUNT editable field.");
                editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                imeChars = "0123456789\u25cf";
                break;
        }

        // Check if it is fresh
        if (!editText.getText().toString().equals("") && clearImageView!=null && editText.hasFocus()) {
            clearImageView.setVisibility(View.VISIBLE);
        }

        if(clearImageView != null) {
            // After the base class's click handling, the callback is told the value was cleared.
            clearImageView.setOnClickListener(new ClearTextClickListener2(activity, editText) {

                @Override
                public void onClick(View v) {
                    super.onClick(v);

                    callback.onValueCleared();
                }
            });
        }

        // Set the hint
        TextView hintText = (TextView) root.findViewById(R.id.editableTextHintText);
        // The hint views are found again by id inside root. When called from
        // setupEditableFieldFull, editable is the same view as editText.
        final EditText editable = (EditText) root.findViewById(R.id.editableTextHintValue);
        final ImageView hidableImage = (ImageView) root.findViewById(R.id.editableTextHintImageView);

        // Check if we have to set any pre-defined hint
        if (hint != null) {
            editable.setHint(hint);
        }

        // hintText shows the hint only when the field already has text; for an empty field this
        // method leaves hintText unchanged.
        if (!editable.getText().toString().equals("")) {
            hintText.setText(hint);

            if(hidableImage!=null && editable.hasFocus()) {
                hidableImage.setVisibility(View.VISIBLE);
            }
        }

        // The previous HintTextWatcher is kept in a tag under the hint view's id. It is removed
        // before the new one is added, so repeated setup leaves exactly one.
        TextWatcher hintWatcher = (TextWatcher) editable.getTag(R.id.editableTextHintText);
        if (hintWatcher != null) {
            editable.removeTextChangedListener(hintWatcher);
        }
        hintWatcher = new HintTextWatcher(editable, hintText, hint, hidableImage);
        editable.addTextChangedListener(hintWatcher);
        editable.setTag(R.id.editableTextHintText, hintWatcher);

        int maxLengthValue = maxLength;

        // Set the input filter
        InputFilter.LengthFilter numericFilter = new InputFilter.LengthFilter(maxLengthValue);

        final String allowedChars = imeChars;
        // Rejects the whole inserted piece when any of its characters is not allowed; returning
        // null keeps the input as typed. For example, with allowed characters "0123456789,"
        // pasting "12a" inserts nothing, not "12".
        InputFilter customFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                for (int i = start; i < end; i++) {
                    String sourceChar = Character.toString(source.charAt(i));
                    if (!allowedChars.contains(sourceChar)) {
                        return "";
                    }
                }

                return null;
            }

        };

        // Set the limit of the input
        if (StringUtils.isNullOrEmpty(imeChars)) {
            editText.setFilters(new InputFilter[]{numericFilter});
        }
        else {
            editText.setFilters(new InputFilter[]{numericFilter, customFilter});
        }

        // Get the TextWatcher for this field and unregister the old one
        TextWatcher watcher = (TextWatcher) editText.getTag(R.id.tag_text_watcher);
        if (watcher != null) {
            Logger2.d("GuiUtils", "addEditableInputLogic field already has TextWatcher, removing it.");
            editText.removeTextChangedListener(watcher);
        }

        watcher = new EditableInputTextWatcher(activity, root, clearImageView, type, maxLength, hint, editText, callback, callbackDelegate);
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.tag_text_watcher, watcher);

        // Set focus and enable focus in touch mode
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }

    public static void setLabelAndValue(LinearLayout ll, String labelValue, String textValue) {
        View label = ll.findViewById(R.id.editableTextHintText);
        View value = ll.findViewById(R.id.editableTextHintValue);
        TextView tvLabel = (TextView) label;
        tvLabel.setText(labelValue);
        TextView tvValue = (TextView) value;
        tvValue.setText(textValue);
    }

    /**
     * Starts the picker on date and keeps later changes within the optional limits. A change
     * before the lower limit or after the upper limit is reset to that limit and returns without
     * calling listener, so listener only sees dates within range. Months are zero-based, as in
     * Calendar.
     */
    public static void setupDatePickerRange(DatePicker picker, Date date, Date limitInferior, Date limitSuperior, final DatePicker.OnDateChangedListener listener) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        final int minYear;
        final int minMonth;
        final int minDay;
        // -1 marks a missing limit, and the checks below skip any limit whose year is -1.
        if (limitInferior == null) {
            minYear = -1;
            minMonth = -1;
            minDay = -1;
        } else {
            calendar.setTime(limitInferior);
            minYear = calendar.get(Calendar.YEAR);
            minMonth = calendar.get(Calendar.MONTH);
            minDay = calendar.get(Calendar.DAY_OF_MONTH);
        }

        final int maxYear;
        final int maxMonth;
        final int maxDay;
        if (limitSuperior == null) {
            maxYear = -1;
            maxMonth = -1;
            maxDay = -1;
        } else {
            calendar.setTime(limitSuperior);
            maxYear = calendar.get(Calendar.YEAR);
            maxMonth = calendar.get(Calendar.MONTH);
            maxDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
        picker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                // Compares year, then month, then day. For example, with a lower limit of year Y,
                // month 2, day 10, a pick of Y/2/5 fails only the day test and is reset to Y/2/10,
                // while Y/3/1 passes because its month is later.
                if (minYear != -1 && (year < minYear || (month < minMonth && year == minYear) ||
                        (day < minDay && year == minYear && month == minMonth))) {
                    // Set in the min date/time.
                    Logger2.d("GuiUtils", "onDateChanged date (" + year + "/" + month + "/" + day +")" +
                            " below min (" + minYear + "/" + minMonth + "/" + minDay + ")," +
                            " setting min date/time");
                    view.updateDate(minYear, minMonth, minDay);
                    return;
                } else if (maxYear != -1 && (year > maxYear || (month > maxMonth && year == maxYear) ||
                        (day > maxDay && year == maxYear && month == maxMonth))) {
                    // Set in the max date/time.
                    Logger2.d("GuiUtils", "onDateChanged date (" + year + "/" + month + "/" + day +")" +
                            " above max (" + maxYear + "/" + maxMonth + "/" + maxDay + ")," +
                            " setting max date/time");
                    view.updateDate(maxYear, maxMonth, maxDay);
                    return;
                }

                Logger2.d("GuiUtils", "onDateChanged setting date=(" + year + "/" + month + "/" + day + ")");
                Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.YEAR, year);
                newDate.set(Calendar.MONTH, month);
                newDate.set(Calendar.DATE, day);

                if (listener != null) {
                    listener.onDateChanged(view, year, month, day);
                }
            }
        });
    }

    /**
     * Same structure as addAccountSelectorLogic, but the items come from a map of groups. All
     * groups are flattened into one list for the pager. The list view shows the groups with their
     * header rows, and row positions are converted back to pager indices. Selections report the
     * item and the account that ResponseUtils.findAccount finds for it in accountsMap.
     */
    public static void addItemSelectorLogic(final SlidingMenusActivity activity, final View root,
                                            final LinkedHashMap<String, ArrayList<Object>> map,
                                            final HashMap<String, Account> accountsMap, String[] headers,
                                            boolean adapterFlag, Object currentItem, final View layout,
                                            final ItemSelectorAdapter.OnItemSelectedListener<Object> callback) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        final int height = size.y;

        int[] location = new int[2];
        root.getLocationOnScreen(location);

        final int offsetY = height - location[1];

        final ViewPager pager = (ViewPager) root.findViewById(R.id.SrcAccViewPager);
        final LinearLayout layout2 = (LinearLayout) root.findViewById(R.id.SrcAccPagerIndicatorsLayout);
        final LinearLayout layoutIndicators = (LinearLayout) root.findViewById(R.id.SrcAccIndicators);

        final View indicator1 = layoutIndicators.findViewById(R.id.indIc1);
        final View indicator2 = layoutIndicators.findViewById(R.id.indIc2);
        final View indicator3 = layoutIndicators.findViewById(R.id.indIc3);
        final View indicator4 = layoutIndicators.findViewById(R.id.indIc4);
        final View indicatorMore = layoutIndicators.findViewById(R.id.indMore);

        final View moreImageView = root.findViewById(R.id.SrcAccMoreImageView);
        final View moreImageViewList = layout.findViewById(R.id.SrcAccMoreImageViewList);
        final LinearLayout listLayout = (LinearLayout) layout.findViewById(R.id.SrcAccListViewLayout);

        final ListView itemsListView = (ListView) layout.findViewById(R.id.SrcAccListView);
        final ScrollView scrollView = (ScrollView) layout.findViewById(R.id.ScrollView);

        // With an empty map, the pager area, dots and arrows are hidden and the "no data" view is
        // shown. Nothing else is set up.
        if (ResponseUtils.isMapEmpty(map)) {
            Logger2.info("GuiUtils", "addAccountSelectorLogic with no data to display. Returning.");
            layout2.setVisibility(View.GONE);
            layoutIndicators.setVisibility(View.GONE);
            moreImageView.setVisibility(View.GONE);
            moreImageViewList.setVisibility(View.GONE);
            root.findViewById(R.id.SrcAccNoAccsView).setVisibility(View.VISIBLE);
            return;
        }

        layout2.setVisibility(View.VISIBLE);
        layoutIndicators.setVisibility(View.VISIBLE);
        moreImageView.setVisibility(View.VISIBLE);
        moreImageViewList.setVisibility(View.VISIBLE);
        root.findViewById(R.id.SrcAccNoAccsView).setVisibility(View.GONE);

        ViewGroup.LayoutParams lp = itemsListView.getLayoutParams();
        lp.height = offsetY;

        // Flatten all groups into a single list for the pager
        final ArrayList<Object> items = new ArrayList<>();
        int itemCount = 0;
        // A LinkedHashMap iterates in insertion order, so the pager order matches the order of
        // groups and items in the list. Every key must map to a non-null list, or size() throws
        // NullPointerException. For example, groups of 2 and 3 items give itemCount 5, so all four
        // dots and the "more" marker show.
        for (String key : map.keySet()) {
            itemCount = map.get(key).size() + itemCount;
            items.addAll(map.get(key));
        }

        pager.setAdapter(new ItemPagerAdapter(activity, items));

        // Set the indicator rules
        switch (itemCount) {
            case 4:
                indicator1.setVisibility(View.VISIBLE);
                indicator2.setVisibility(View.VISIBLE);
                indicator3.setVisibility(View.VISIBLE);
                indicator4.setVisibility(View.VISIBLE);
                indicatorMore.setVisibility(View.GONE);
                break;

            case 3:
                indicator1.setVisibility(View.VISIBLE);
                indicator2.setVisibility(View.VISIBLE);
                indicator3.setVisibility(View.VISIBLE);
                indicator4.setVisibility(View.GONE);
                indicatorMore.setVisibility(View.GONE);
                break;

            case 2:
                indicator1.setVisibility(View.VISIBLE);
                indicator2.setVisibility(View.VISIBLE);
                indicator3.setVisibility(View.GONE);
                indicator4.setVisibility(View.GONE);
                indicatorMore.setVisibility(View.GONE);
                break;

            case 1:
                indicator1.setVisibility(View.VISIBLE);
                indicator2.setVisibility(View.GONE);
                indicator3.setVisibility(View.GONE);
                indicator4.setVisibility(View.GONE);
                indicatorMore.setVisibility(View.GONE);
                break;

            case 0:
                layoutIndicators.setVisibility(View.GONE);
                break;

            default:
                indicator1.setVisibility(View.VISIBLE);
                indicator2.setVisibility(View.VISIBLE);
                indicator3.setVisibility(View.VISIBLE);
                indicator4.setVisibility(View.VISIBLE);
                indicatorMore.setVisibility(View.VISIBLE);
                break;
        }

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                switch (position) {
                    case 0:
                        indicator1.setBackgroundResource(R.drawable.paginator_selected);
                        indicator2.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator3.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator4.setBackgroundResource(R.drawable.paginator_unselected);
                        // Each page change passes the item itself, a null second argument, and the
                        // account found for that item in accountsMap.
                        callback.onItemSelected(items.get(position), null, ResponseUtils.findAccount(items.get(position), accountsMap));
                        break;

                    case 1:
                        indicator1.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator2.setBackgroundResource(R.drawable.paginator_selected);
                        indicator3.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator4.setBackgroundResource(R.drawable.paginator_unselected);
                        callback.onItemSelected(items.get(position), null, ResponseUtils.findAccount(items.get(position), accountsMap));
                        break;

                    case 2:
                        indicator1.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator2.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator3.setBackgroundResource(R.drawable.paginator_selected);
                        indicator4.setBackgroundResource(R.drawable.paginator_unselected);
                        callback.onItemSelected(items.get(position), null, ResponseUtils.findAccount(items.get(position), accountsMap));
                        break;

                    case 3:
                        indicator1.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator2.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator3.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator4.setBackgroundResource(R.drawable.paginator_selected);
                        callback.onItemSelected(items.get(position), null, ResponseUtils.findAccount(items.get(position), accountsMap));
                        break;

                    default:
                        indicator1.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator2.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator3.setBackgroundResource(R.drawable.paginator_unselected);
                        indicator4.setBackgroundResource(R.drawable.paginator_unselected);
                        callback.onItemSelected(items.get(position), null, ResponseUtils.findAccount(items.get(position), accountsMap));
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // No implementation needed
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // No implementation needed
            }
        });

        pager.setCurrentItem(0);
        pager.setOffscreenPageLimit(0);

        // The current item is matched by product identifier for TermDepositProduct and by account
        // id for Account; items of other types are never compared. The first match moves the
        // pager, and a match at index 1 or higher calls onPageSelected and the callback.
        if (currentItem != null) {
            String currentId;
            if (currentItem instanceof TermDepositProduct) {
                currentId = ProductUtils.getIdentifier((TermDepositProduct) currentItem);
            } else if (currentItem instanceof Account) {
                currentId = ((Account) currentItem).getAccountId();
            } else {
                currentId = "";
            }
            int i = 0;
            for (Object item : items) {
                if (item instanceof TermDepositProduct) {
                    if (currentId.equalsIgnoreCase(ProductUtils.getIdentifier((TermDepositProduct) item))) {
                        pager.setCurrentItem(i);
                        break;
                    }
                } else if (item instanceof Account && currentId.equalsIgnoreCase(((Account) item).getAccountId())) {
                    pager.setCurrentItem(i);
                    break;
                }
                i++;
            }
        }

        // With fewer than two items there is no list: the arrows are hidden and no adapter or row
        // listener is set.
        if (itemCount < 2) {
            moreImageView.setVisibility(View.GONE);
            moreImageViewList.setVisibility(View.GONE);
            return;
        }

        itemsListView.setAdapter(new ItemSelectorAdapter(activity, map, accountsMap, headers, adapterFlag, false, callback));
        itemsListView.setDividerHeight(0);

        // One ClickAction instance is shared by both arrows. The open or closed state is read from
        // listLayout's visibility each time.
        ClickAction moreClickAction = new ClickAction(activity) {

            @Override
            public void onClick(View v) {
                super.onClick(v);

                if (listLayout.getVisibility() == View.VISIBLE) {
                    configureScrollView((SlidingMenusActivity) activity, listLayout, layout2, moreImageView, moreImageViewList, scrollView);
                }
                else {
                    configureExpandableScrollView((SlidingMenusActivity) activity, listLayout, layout2, moreImageView, moreImageViewList, scrollView, root, itemsListView, offsetY);
                }
            }
        };
        moreImageView.setOnClickListener(moreClickAction);
        moreImageViewList.setOnClickListener(moreClickAction);

        itemsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skip the group headers that precede the clicked row
                int pagerPosition = 0;
                if (map != null) {
                    if (map.keySet().size() != 1) {
                        int headerCount = 0;
                        for (String key : map.keySet()) {
                            if (pagerPosition >= position) {
                                break;
                            }
                            headerCount++;
                            pagerPosition++;
                            for (Object item : map.get(key)) {
                                if (pagerPosition <= position) {
                                    pagerPosition++;
                                }
                            }
                        }
                        pagerPosition = position - headerCount;
                    } else {
                        pagerPosition = position - 1;
                    }
                }
                pager.setCurrentItem(pagerPosition);

                configureScrollView(activity, listLayout, layout2, moreImageView, moreImageViewList, scrollView);
            }
        });
    }

    /**
     * A false condition uses GONE, so the view also gives up its layout space. A null target is
     * ignored by setViewsVisibility.
     */
    public static void setVisibleIf(boolean condition, View target) {
        if (condition) {
            setViewsVisibility(View.VISIBLE, target);
        } else {
            setViewsVisibility(View.GONE, target);
        }
    }

    /**
     * Sets up a hint field for a caller-supplied EditText. Its type rules are fixed: the input
     * type is not changed and only the length filter is installed. Leaving focus always reports
     * the current text through onValueConfirmed, even when it has not changed. Clearing hides
     * hideOnClear and reports onValueCleared.
     */
    public static void setupEditableActionField(final SlidingMenusActivity activity, final View root,
                                                final View hideOnClear, final String hint, int maxLength,
                                                final EditText editText,
                                                final EditableValueListener listener,
                                                final FragmentTitleProvider callbackDelegate) {
        final ImageView clearImageView = (ImageView) root.findViewById(R.id.editableTextHintImageView);

        // Focus is cleared before the focus listener is attached, so this change does not confirm
        // a value.
        root.clearFocus();
        root.setOnClickListener(new ClickAction(activity) {

            @Override
            public void onClickAction() {
                editText.requestFocus();
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    inputMgr.showSoftInput(editText, 0);

                    ShapeDrawable backgroundShape = new ShapeDrawable(new RectShape());
                    Paint paint1 = backgroundShape.getPaint();
                    paint1.setStyle(Paint.Style.FILL);
                    paint1.setColor(activity.getResources().getColor(R.color.operationFieldBg));

                    ShapeDrawable backgroundBorder = new ShapeDrawable(new RectShape());
                    Paint paint2 = backgroundBorder.getPaint();
                    paint2.setStyle(Paint.Style.STROKE);
                    paint2.setColor(activity.getApplicationManager().getSecondaryColor());

                    // Define the stroke line size
                    final float strokeWidth = 3.0f;

                    paint2.setStrokeWidth(strokeWidth);

                    // Layer both drawables
                    Drawable[] array = new Drawable[2];
                    array[0] = backgroundShape;
                    array[1] = backgroundBorder;
                    LayerDrawable backgroundDrawable = new LayerDrawable(array);
                    GuiUtils.setBackgroundDrawable(root, backgroundDrawable);

                    if (!StringUtils.isNullOrEmpty(editText.getText().toString())) {
                        if (clearImageView != null) {
                            clearImageView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else {
                    inputMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    root.setBackgroundColor(activity.getResources().getColor(R.color.operationFieldBg));

                    if (clearImageView != null) {
                        clearImageView.setVisibility(View.INVISIBLE);
                    }

                    // The text is reported after the keyboard is hidden and the background is
                    // reset, so the listener sees the field in its unfocused state.
                    listener.onValueConfirmed(editText.getText().toString());
                }
            }
        });

        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Check if it is fresh
        if (!editText.getText().toString().equals("") && clearImageView != null && editText.hasFocus()) {
            clearImageView.setVisibility(View.VISIBLE);
        }

        if (clearImageView != null) {
            clearImageView.setOnClickListener(new ClearTextClickListener2(activity, editText) {

                @Override
                public void onClick(View v) {
                    super.onClick(v);

                    // hideOnClear is set to GONE after the base class's clear handling. A null
                    // hideOnClear is skipped by setViewsVisibility.
                    setViewsVisibility(View.GONE, new View[]{hideOnClear});
                    listener.onValueCleared();
                }
            });
        }

        // Set the hint
        TextView hintText = (TextView) root.findViewById(R.id.editableTextHintText);
        final ImageView hidableImage = (ImageView) root.findViewById(R.id.editableTextHintImageView);

        // Check if we have to set any pre-defined hint
        if (hint != null) {
            editText.setHint(hint);
        }

        if (!editText.getText().toString().equals("")) {
            hintText.setText(hint);

            if (hidableImage != null && editText.hasFocus()) {
                hidableImage.setVisibility(View.VISIBLE);
            }
        }

        // This hint watcher is not stored in a tag, unlike the one in applyEditableInputRules.
        editText.addTextChangedListener(new ActionHintTextWatcher(editText, hintText, hint, hidableImage));

        // Set the input filter
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLength);

        InputFilter customFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                for (int i = start; i < end; i++) {
                    String sourceChar = Character.toString(source.charAt(i));
                    if (!"".contains(sourceChar)) {
                        return "";
                    }
                }

                return null;
            }

        };

        // Set the limit of the input
        if (StringUtils.isNullOrEmpty("")) {
            editText.setFilters(new InputFilter[]{lengthFilter});
        }
        else {
            editText.setFilters(new InputFilter[]{lengthFilter, customFilter});
        }

        // Get the TextWatcher for this field and unregister the old one
        TextWatcher watcher = (TextWatcher) editText.getTag(R.id.tag_text_watcher);
        if (watcher != null) {
            Logger2.d("GuiUtils", "addEditableInputLogic field already has TextWatcher, removing it.");
            editText.removeTextChangedListener(watcher);
        }

        // hideOnClear is passed where applyEditableInputRules passes the clear icon, with a null
        // type and the EditableValueListener as the callback.
        watcher = new EditableInputTextWatcher(activity, root, hideOnClear, null, maxLength, hint, editText, listener, callbackDelegate);
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.tag_text_watcher, watcher);

        // Set focus and enable focus in touch mode
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }

    /**
     * Labels are chosen by the enum's ordinal: the first three constants map to normal, immediate
     * and urgent. Reordering or inserting constants in TransferMode changes which label each mode
     * gets. Any later constant returns null, and a null mode throws NullPointerException.
     */
    public static String getTransferModeLabel(Resources res, TransferMode mode) {
        switch (mode.ordinal()) {
            case 0:
                return res.getString(R.string.operationsTransferModeNormal);
            case 1:
                return res.getString(R.string.operationsTransferModeImmediate);
            case 2:
                return res.getString(R.string.operationsTransferModeUrgent);
            default:
                return null;
        }
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds to the
     * nearest pixel for non-negative values. For example, 3 dp at density 2.625 gives 7.875 + 0.5
     * = 8.375, which becomes 8 pixels.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    /**
     * Sets up a free-text field with a hint (the recipient name, the transfer description): the
     * editable field logic of type "editableText", with each change handed to the listener and a
     * cleared field reported as onDismiss. When the field loses focus its text is handed to
     * onError to be checked again. The invalid-characters notice starts hidden; the listener shows
     * it as it checks the text.
     */
    public static void setupTextHintField(final SlidingMenusActivity activity, final View root, final View invalidCharView,
                                          final String hint, int maxLength, final EditText editText,
                                          final TextChangeListener listener, final FragmentTitleProvider callbackDelegate) {
        setVisibleIf(false, invalidCharView);
        // Goes through setupEditableFieldWithFocus, so there is no default value and one maxLength
        // serves as both limits. Leaving focus therefore never clears the text, and the length
        // rules are applied only once.
        setupEditableFieldWithFocus(activity, "editableText", root, hint, maxLength, new AmountChangeListener() {

            @Override
            public void onValueChanged(String newVal) {
                listener.onTextChanged(newVal);
            }

            @Override
            public void onClearText() {
                listener.onDismiss();
            }
        }, callbackDelegate, new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only losing focus calls onError, and it passes the full current text of
                // editText, which must be the same field that root contains.
                if (!hasFocus) {
                    listener.onError(editText.getText().toString());
                }
            }
        });
    }
}
