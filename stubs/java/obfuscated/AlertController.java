// Stand-in for appcompat's AlertController (package-private in the served library), as the dialog
// copies in obfuscated call it: AppAlertDialog and its Builder, list adapters and click listeners.
package obfuscated;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

/**
 * State of an alert dialog: title, icon, message, buttons, list and custom view, the layouts to
 * build them from, and the views once built. AppAlertDialog.onCreate builds the views.
 */
public class AlertController {
    public final Context mContext;
    public final Dialog2 mDialog;
    public final Window mWindow;
    public final int mButtonIconDimen;

    public CharSequence mTitle;
    public CharSequence mMessage;
    public ListView mListView;
    public View mView;
    public int mViewLayoutResId;
    public int mViewSpacingLeft;
    public int mViewSpacingTop;
    public int mViewSpacingRight;
    public int mViewSpacingBottom;
    public boolean mViewSpacingSpecified = false;

    public Button mButtonPositive;
    public CharSequence mButtonPositiveText;
    public DialogInterface.OnClickListener mButtonPositiveListener;
    public Drawable mButtonPositiveIcon;
    public Button mButtonNegative;
    public CharSequence mButtonNegativeText;
    public DialogInterface.OnClickListener mButtonNegativeListener;
    public Drawable mButtonNegativeIcon;
    public Button mButtonNeutral;
    public CharSequence mButtonNeutralText;
    public DialogInterface.OnClickListener mButtonNeutralListener;
    public Drawable mButtonNeutralIcon;

    public NestedScrollView mScrollView;
    public int mIconId = 0;
    public Drawable mIcon;
    public ImageView mIconView;
    public TextView mTitleView;
    public TextView mMessageView;
    public View mCustomTitleView;
    public ListAdapter mAdapter;
    public int mCheckedItem = -1;

    public int mAlertDialogLayout;
    public int mButtonPanelSideLayout;
    public int mListLayout;
    public int mMultiChoiceItemLayout;
    public int mSingleChoiceItemLayout;
    public int mListItemLayout;
    public boolean mShowTitle;
    public int mButtonPanelLayoutHint = 0;

    /**
     * Calls the listener of the clicked button with its DialogInterface.BUTTON_* id, then
     * dismisses the dialog.
     */
    public final View.OnClickListener mButtonHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Here the listener runs at once and the dismiss follows in the same call, unlike
            // appcompat, which sends the button's Message through a Handler and posts the dismiss,
            // so both run later.
            if (v == mButtonPositive && mButtonPositiveListener != null) {
                mButtonPositiveListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
            } else if (v == mButtonNegative && mButtonNegativeListener != null) {
                mButtonNegativeListener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
            } else if (v == mButtonNeutral && mButtonNeutralListener != null) {
                mButtonNeutralListener.onClick(mDialog, DialogInterface.BUTTON_NEUTRAL);
            }
            mDialog.dismiss();
        }
    };

    /**
     * Reads the layouts from the theme's alertDialogStyle and asks the dialog for no title bar of
     * its own.
     */
    public AlertController(Context context, Dialog2 di, Window window) {
        this.mContext = context;
        this.mDialog = di;
        this.mWindow = window;
        TypedArray a = context.obtainStyledAttributes(null, androidx.appcompat.R.styleable.AlertDialog,
                androidx.appcompat.R.attr.alertDialogStyle, 0);
        mAlertDialogLayout = a.getResourceId(androidx.appcompat.R.styleable.AlertDialog_android_layout, 0);
        mButtonPanelSideLayout = a.getResourceId(androidx.appcompat.R.styleable.AlertDialog_buttonPanelSideLayout, 0);
        mListLayout = a.getResourceId(androidx.appcompat.R.styleable.AlertDialog_listLayout, 0);
        mMultiChoiceItemLayout = a.getResourceId(androidx.appcompat.R.styleable.AlertDialog_multiChoiceItemLayout, 0);
        mSingleChoiceItemLayout = a.getResourceId(androidx.appcompat.R.styleable.AlertDialog_singleChoiceItemLayout, 0);
        mListItemLayout = a.getResourceId(androidx.appcompat.R.styleable.AlertDialog_listItemLayout, 0);
        mShowTitle = a.getBoolean(androidx.appcompat.R.styleable.AlertDialog_showTitle, true);
        mButtonIconDimen = a.getDimensionPixelSize(androidx.appcompat.R.styleable.AlertDialog_buttonIconDimen, 0);
        a.recycle();
        di.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * True when the view or one of its descendants takes text input.
     */
    public static boolean canTextInput(View v) {
        if (v.onCheckIsTextEditor()) {
            return true;
        }
        if (!(v instanceof ViewGroup)) {
            return false;
        }
        ViewGroup vg = (ViewGroup) v;
        int i = vg.getChildCount();
        while (i > 0) {
            i--;
            v = vg.getChildAt(i);
            if (canTextInput(v)) {
                return true;
            }
        }
        return false;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * A resource icon; 0 hides the icon when there is no drawable either.
     */
    public void setIcon(int resId) {
        mIcon = null;
        mIconId = resId;
        if (mIconView != null) {
            if (resId != 0) {
                mIconView.setVisibility(View.VISIBLE);
                mIconView.setImageResource(mIconId);
            } else {
                mIconView.setVisibility(View.GONE);
            }
        }
    }

    public int getIconAttributeResId(int attrId) {
        TypedValue out = new TypedValue();
        mContext.getTheme().resolveAttribute(attrId, out, true);
        return out.resourceId;
    }

    /**
     * Sets one of the three buttons (DialogInterface.BUTTON_POSITIVE, _NEGATIVE, _NEUTRAL). A
     * message is not sent here; the listener is called instead.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg,
            Drawable icon) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                mButtonPositiveText = text;
                mButtonPositiveListener = listener;
                mButtonPositiveIcon = icon;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                mButtonNegativeText = text;
                mButtonNegativeListener = listener;
                mButtonNegativeIcon = icon;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                mButtonNeutralText = text;
                mButtonNeutralListener = listener;
                mButtonNeutralIcon = icon;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * The custom panel when the layout has one, else the default panel; view stubs are inflated.
     */
    public ViewGroup resolvePanel(View customPanel, View defaultPanel) {
        if (customPanel == null) {
            if (defaultPanel instanceof ViewStub) {
                defaultPanel = ((ViewStub) defaultPanel).inflate();
            }
            return (ViewGroup) defaultPanel;
        }
        if (defaultPanel != null) {
            ViewParent parent = defaultPanel.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(defaultPanel);
            }
        }
        if (customPanel instanceof ViewStub) {
            customPanel = ((ViewStub) customPanel).inflate();
        }
        return (ViewGroup) customPanel;
    }

    public void centerButton(Button button) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.weight = .5f;
        button.setLayoutParams(params);
    }

    /**
     * List view of a dialog; its padding shrinks where the dialog has no title or no buttons.
     */
    public static class RecycleListView extends ListView {
        public final int paddingTopNoTitle;
        public final int paddingBottomNoButtons;

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray ta = context.obtainStyledAttributes(attrs, androidx.appcompat.R.styleable.RecycleListView);
            paddingBottomNoButtons = ta.getDimensionPixelOffset(
                    androidx.appcompat.R.styleable.RecycleListView_paddingBottomNoButtons, -1);
            paddingTopNoTitle = ta.getDimensionPixelOffset(androidx.appcompat.R.styleable.RecycleListView_paddingTopNoTitle, -1);
            ta.recycle();
        }

        public void setHasDecor(boolean hasTitle, boolean hasButtons) {
            if (!hasButtons || !hasTitle) {
                int paddingLeft = getPaddingLeft();
                int paddingTop = hasTitle ? getPaddingTop() : paddingTopNoTitle;
                int paddingRight = getPaddingRight();
                int paddingBottom = hasButtons ? getPaddingBottom() : paddingBottomNoButtons;
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
    }

    /**
     * Plain list of the item texts; items have stable ids.
     */
    public static class CheckedItemAdapter extends ArrayAdapter<CharSequence> {
        public CheckedItemAdapter(Context context, int resource, int textViewResourceId, CharSequence[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * What an AppAlertDialog.Builder collects before create() hands it to the controller.
     */
    public static class AlertParams {
        public final Context mContext;
        public final LayoutInflater mInflater;

        public int mIconId = 0;
        public Drawable mIcon;
        public int mIconAttrId = 0;
        public CharSequence mTitle;
        public View mCustomTitleView;
        public CharSequence mMessage;
        public CharSequence mPositiveButtonText;
        public Drawable mPositiveButtonIcon;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public Drawable mNegativeButtonIcon;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public CharSequence mNeutralButtonText;
        public Drawable mNeutralButtonIcon;
        public DialogInterface.OnClickListener mNeutralButtonListener;
        public boolean mCancelable;
        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnDismissListener mOnDismissListener;
        public DialogInterface.OnKeyListener mOnKeyListener;
        public CharSequence[] mItems;
        public ListAdapter mAdapter;
        public DialogInterface.OnClickListener mOnClickListener;
        public int mViewLayoutResId;
        public View mView;
        public int mViewSpacingLeft;
        public int mViewSpacingTop;
        public int mViewSpacingRight;
        public int mViewSpacingBottom;
        public boolean mViewSpacingSpecified = false;
        public boolean[] mCheckedItems;
        public boolean mIsMultiChoice;
        public boolean mIsSingleChoice;
        public int mCheckedItem = -1;
        public DialogInterface.OnMultiChoiceClickListener mOnCheckboxClickListener;
        public Cursor mCursor;
        public String mLabelColumn;
        public String mIsCheckedColumn;
        public AdapterView.OnItemSelectedListener mOnItemSelectedListener;

        public AlertParams(Context context) {
            mContext = context;
            mCancelable = true;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }
}
