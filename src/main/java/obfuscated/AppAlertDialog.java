/*
 * Builds and lays out an alert dialog in two phases, with the AlertController as the state both
 * phases share. The Builder gathers options in an AlertParams, and create() copies them onto the
 * controller, choosing list adapters, click listeners and the custom view. onCreate then inflates
 * the layout and places the controller's title, message, buttons, list and custom view into their
 * panels, hiding whatever is empty. Key events go to the controller's scroll view before the
 * dialog's default handling.
 */
package obfuscated;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

public class AppAlertDialog extends Dialog2 implements DialogInterface {

  /**
   * create() checks mIconView and mMessageView for null because onCreate is where this class looks
   * those views up.
   */
  public final AlertController alertController;

  /**
   * The theme resolved here is also passed to the dialog, so the builder's context and the dialog
   * use one theme.
   */
  public static class Builder {
    public final AlertController.AlertParams
            params;
    public final int mTheme;

    /**
     * Passing 0 always falls through to the alertDialogTheme attribute; resolving that id again
     * returns it unchanged when its top byte is nonzero, so the wrapper context and mTheme agree.
     */
    public Builder(Context context) {
      int themeResId = resolveDialogTheme(context, 0);
      this.params = new AlertController.AlertParams(new ContextThemeWrapper(context, resolveDialogTheme(context, themeResId)));
      this.mTheme = themeResId;
    }

    /**
     * Returns the themed wrapper context, so views inflated with it pick up the dialog theme.
     */
    public Context getContext2() {
      return this.params.mContext;
    }

    /**
     * Each call makes a new dialog from the current params and returns it without showing it.
     */
    public AppAlertDialog create() {
      final AppAlertDialog dialog = new AppAlertDialog(this.params.mContext, this.mTheme);
      AlertController controller = dialog.alertController;

      // title and icon
      if (this.params.mCustomTitleView != null) {
        // A custom title view replaces the text title and every icon setting; none of them is
        // copied in this branch.
        controller.mCustomTitleView = this.params.mCustomTitleView;
      } else {
        if (this.params.mTitle != null) {
          controller.setTitle(this.params.mTitle);
        }
        // The icon drawable, the icon resource id and the theme attribute icon are applied in that
        // order, each only when set; the drawable path clears mIconId because onCreate prefers a
        // nonzero id over the drawable.
        Drawable icon = this.params.mIcon;
        if (icon != null) {
          controller.mIcon = icon;
          controller.mIconId = 0;
          if (controller.mIconView != null) {
            controller.mIconView.setVisibility(View.VISIBLE);
            controller.mIconView.setImageDrawable(icon);
          }
        }
        if (this.params.mIconId != 0) {
          controller.setIcon(this.params.mIconId);
        }
        if (this.params.mIconAttrId != 0) {
          controller.setIcon(controller.getIconAttributeResId(this.params.mIconAttrId));
        }
      }

      // The message view is updated directly only if it already exists; otherwise onCreate reads
      // mMessage later.
      CharSequence message = this.params.mMessage;
      if (message != null) {
        controller.mMessage = message;
        if (controller.mMessageView != null) {
          controller.mMessageView.setText(message);
        }
      }

      // buttons: -1 positive, -2 negative, -3 neutral
      if (this.params.mPositiveButtonText != null || this.params.mPositiveButtonIcon != null) {
        // A button is created when either its text or its icon is set, so an icon-only button is
        // kept.
        controller.setButton(-1, this.params.mPositiveButtonText, this.params.mPositiveButtonListener, null, this.params.mPositiveButtonIcon);
      }
      if (this.params.mNegativeButtonText != null || this.params.mNegativeButtonIcon != null) {
        controller.setButton(-2, this.params.mNegativeButtonText, this.params.mNegativeButtonListener, null, this.params.mNegativeButtonIcon);
      }
      if (this.params.mNeutralButtonText != null || this.params.mNeutralButtonIcon != null) {
        controller.setButton(-3, this.params.mNeutralButtonText, this.params.mNeutralButtonListener, null, this.params.mNeutralButtonIcon);
      }

      // item list
      if (this.params.mItems != null || this.params.mCursor != null || this.params.mAdapter != null) {
        // The list is inflated without a parent; onCreate can later put it in the scroll view's
        // place when there is no message.
        AlertController.RecycleListView listView = (AlertController.RecycleListView) this.params.mInflater.inflate(controller.mListLayout, null);
        ListAdapter adapter;
        // Multi-choice uses checked adapters over the cursor or the items; otherwise the row
        // layout follows the single-choice flag and the source is, in order, the cursor, a caller
        // adapter, then the plain items.
        if (this.params.mIsMultiChoice) {
          Cursor cursor = this.params.mCursor;
          if (cursor == null) {
            adapter = new CheckedListAdapter(this.params, this.params.mContext, controller.mMultiChoiceItemLayout, android.R.id.text1, this.params.mItems, listView);
          } else {
            adapter = new CheckedListCursorAdapter(this.params, this.params.mContext, cursor, false, listView, controller);
          }
        } else {
          int layout = this.params.mIsSingleChoice ? controller.mSingleChoiceItemLayout : controller.mListItemLayout;
          Cursor cursor = this.params.mCursor;
          if (cursor != null) {
            // The cursor column named by mLabelColumn is bound to text1 in each row.
            adapter = new SimpleCursorAdapter(this.params.mContext, layout, cursor, new String[]{this.params.mLabelColumn},
                    new int[]{android.R.id.text1});
          } else {
            adapter = this.params.mAdapter;
            if (adapter == null) {
              adapter = new AlertController.CheckedItemAdapter(this.params.mContext, layout, android.R.id.text1, this.params.mItems);
            }
          }
        }
        controller.mAdapter = adapter;
        // The checked index is applied in onCreate once the adapter is attached; only values above
        // -1 are applied.
        controller.mCheckedItem = this.params.mCheckedItem;
        // A plain click listener wins over a checkbox listener; at most one item click listener is
        // installed.
        if (this.params.mOnClickListener != null) {
          listView.setOnItemClickListener(new DialogItemClickListener(this.params, controller));
        } else if (this.params.mOnCheckboxClickListener != null) {
          listView.setOnItemClickListener(new MultiChoiceClickListener(this.params, listView, controller));
        }
        AdapterView.OnItemSelectedListener listener = this.params.mOnItemSelectedListener;
        if (listener != null) {
          listView.setOnItemSelectedListener(listener);
        }
        // Single choice is tested first; with neither flag the list keeps its default choice mode.
        if (this.params.mIsSingleChoice) {
          listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else if (this.params.mIsMultiChoice) {
          listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        controller.mListView = listView;
      }

      // custom view
      View view = this.params.mView;
      // A View object takes precedence over a layout resource id, and spacing is copied only when
      // requested; with neither set, the controller's view fields are left untouched.
      if (view != null) {
        if (this.params.mViewSpacingSpecified) {
          int left = this.params.mViewSpacingLeft;
          int top = this.params.mViewSpacingTop;
          int right = this.params.mViewSpacingRight;
          int bottom = this.params.mViewSpacingBottom;
          controller.mView = view;
          controller.mViewLayoutResId = 0;
          controller.mViewSpacingSpecified = true;
          controller.mViewSpacingLeft = left;
          controller.mViewSpacingTop = top;
          controller.mViewSpacingRight = right;
          controller.mViewSpacingBottom = bottom;
        } else {
          controller.mView = view;
          controller.mViewLayoutResId = 0;
          controller.mViewSpacingSpecified = false;
        }
      } else {
        int viewLayoutResId = this.params.mViewLayoutResId;
        if (viewLayoutResId != 0) {
          controller.mView = null;
          controller.mViewLayoutResId = viewLayoutResId;
          controller.mViewSpacingSpecified = false;
        }
      }

      dialog.setCancelable(this.params.mCancelable);
      // Touch-outside cancelling is enabled only for cancelable dialogs; for other dialogs this
      // setting is not changed here.
      if(this.params.mCancelable) {
        dialog.setCanceledOnTouchOutside(true);
      }

      // Cancel and dismiss listeners are set even when null, while the key listener is set only
      // when present.
      dialog.setOnCancelListener(this.params.mOnCancelListener);
      dialog.setOnDismissListener(this.params.mOnDismissListener);
      if(this.params.mOnKeyListener != null) {
        dialog.setOnKeyListener(this.params.mOnKeyListener);
      }

      return dialog;
    }
  }

  /**
   * The theme is resolved again here, so passing 0 picks the context's alertDialogTheme attribute.
   */
  public AppAlertDialog(Context context, int themeResId) {
    super(context, resolveDialogTheme(context, themeResId));
    this.alertController = new AlertController(this.getContext(), this, this.getWindow());
  }

  /**
   * An id whose top 8 bits are nonzero is returned as is; smaller values fall back to the theme
   * attribute. For example 0 >>> 24 is 0, so 0 resolves through alertDialogTheme.
   */
  public static int resolveDialogTheme(Context context, int resid) {
    if(resid >>> 24 >= 1) {
      return resid;
    } else {
      TypedValue outValue = new TypedValue();
      context.getTheme().resolveAttribute(AndroidAttrs.alertDialogTheme, outValue, true);
      return outValue.resourceId;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AlertController controller = this.alertController;
    // The side-button layout is used only when one is set and the layout hint equals 1; every
    // other case takes the standard alert layout.
    int contentView = controller.mButtonPanelSideLayout;
    if (contentView == 0) {
      contentView = controller.mAlertDialogLayout;
    } else if (controller.mButtonPanelLayoutHint != 1) {
      contentView = controller.mAlertDialogLayout;
    }
    controller.mDialog.setContentView(contentView);

    // Panels are found under parentPanel; the same ids are searched again inside customPanel
    // below, and resolvePanel picks one of each pair.
    View parentPanel = controller.mWindow.findViewById(ViewIds.parentPanel);
    View defaultTopPanel = parentPanel.findViewById(ViewIds.topPanel);
    View defaultContentPanel = parentPanel.findViewById(ViewIds.contentPanel);
    View defaultButtonPanel = parentPanel.findViewById(ViewIds.buttonPanel);
    ViewGroup customPanel = (ViewGroup) parentPanel.findViewById(ViewIds.customPanel);

    // custom view
    View customView = controller.mView;
    if (customView == null) {
      if (controller.mViewLayoutResId != 0) {
        // The view is inflated without being attached, then added to the custom frame below at
        // match-parent size.
        customView = LayoutInflater.from(controller.mContext).inflate(controller.mViewLayoutResId, customPanel, false);
      } else {
        customView = null;
      }
    }
    boolean hasCustomView = customView != null;
    // canTextInput decides this for a custom view; without a custom view the flag is always set.
    if (!hasCustomView || !AlertController.canTextInput(customView)) {
      // keep the soft keyboard apart from the dialog when nothing takes text input
      controller.mWindow.setFlags(131072, 131072);
    }
    if (hasCustomView) {
      FrameLayout custom = (FrameLayout) controller.mWindow.findViewById(ViewIds.custom);
      custom.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      if (controller.mViewSpacingSpecified) {
        custom.setPadding(controller.mViewSpacingLeft, controller.mViewSpacingTop, controller.mViewSpacingRight, controller.mViewSpacingBottom);
      }
      // With a list present, the custom panel's weight is zeroed so it takes no share of the spare
      // height.
      if (controller.mListView != null) {
        ((LinearLayoutCompat.LayoutParams) customPanel.getLayoutParams()).weight = 0.0F;
      }
    } else {
      customPanel.setVisibility(View.GONE);
    }

    View customTopPanel = customPanel.findViewById(ViewIds.topPanel);
    View customContentPanel = customPanel.findViewById(ViewIds.contentPanel);
    View customButtonPanel = customPanel.findViewById(ViewIds.buttonPanel);
    ViewGroup topPanel = controller.resolvePanel(customTopPanel, defaultTopPanel);
    ViewGroup contentPanel = controller.resolvePanel(customContentPanel, defaultContentPanel);
    ViewGroup buttonPanel = controller.resolvePanel(customButtonPanel, defaultButtonPanel);

    // message
    controller.mScrollView = (NestedScrollView) controller.mWindow.findViewById(ViewIds.scrollView);
    // The scroll view neither takes focus nor joins nested scrolling; keys reach it through
    // onKeyDown and onKeyUp instead.
    controller.mScrollView.setFocusable(false);
    controller.mScrollView.setNestedScrollingEnabled(false);
    controller.mMessageView = (TextView) contentPanel.findViewById(android.R.id.message);
    TextView messageView = controller.mMessageView;
    // If the layout has no message view, the message and list handling below is skipped entirely.
    if (messageView != null) {
      CharSequence message = controller.mMessage;
      if (message != null) {
        messageView.setText(message);
      } else {
        messageView.setVisibility(View.GONE);
        controller.mScrollView.removeView(controller.mMessageView);
        if (controller.mListView != null) {
          // the list takes the place of the scroll view
          ViewGroup scrollParent = (ViewGroup) controller.mScrollView.getParent();
          // The list goes in at the scroll view's old index, so it keeps the same place among its
          // siblings.
          int childIndex = scrollParent.indexOfChild(controller.mScrollView);
          scrollParent.removeViewAt(childIndex);
          scrollParent.addView(controller.mListView, childIndex, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
          // With neither a message nor a list, the whole content panel is hidden.
          contentPanel.setVisibility(View.GONE);
        }
      }
    }

    // buttons; whichButtons holds 1 = positive, 2 = negative, 4 = neutral
    controller.mButtonPositive = (Button) buttonPanel.findViewById(android.R.id.button1);
    // All three buttons share one click handler. A button is hidden (GONE) when it has
    // neither text nor an icon.
    controller.mButtonPositive.setOnClickListener(controller.mButtonHandler);
    // The positive button sets the mask to 0 or 1 directly, then negative and neutral OR in 2 and
    // 4; positive plus neutral gives 1 | 4 = 5.
    int whichButtons;
    if (TextUtils.isEmpty(controller.mButtonPositiveText) && controller.mButtonPositiveIcon == null) {
      controller.mButtonPositive.setVisibility(View.GONE);
      whichButtons = 0;
    } else {
      controller.mButtonPositive.setText(controller.mButtonPositiveText);
      Drawable positiveIcon = controller.mButtonPositiveIcon;
      if (positiveIcon != null) {
        int iconSize = controller.mButtonIconDimen;
        // Icons get square bounds of mButtonIconDimen first, because setCompoundDrawables draws
        // with the bounds the caller set.
        positiveIcon.setBounds(0, 0, iconSize, iconSize);
        controller.mButtonPositive.setCompoundDrawables(controller.mButtonPositiveIcon, null, null, null);
      }
      controller.mButtonPositive.setVisibility(View.VISIBLE);
      whichButtons = 1;
    }
    controller.mButtonNegative = (Button) buttonPanel.findViewById(android.R.id.button2);
    controller.mButtonNegative.setOnClickListener(controller.mButtonHandler);
    if (TextUtils.isEmpty(controller.mButtonNegativeText) && controller.mButtonNegativeIcon == null) {
      controller.mButtonNegative.setVisibility(View.GONE);
    } else {
      controller.mButtonNegative.setText(controller.mButtonNegativeText);
      Drawable negativeIcon = controller.mButtonNegativeIcon;
      if (negativeIcon != null) {
        int iconSize = controller.mButtonIconDimen;
        negativeIcon.setBounds(0, 0, iconSize, iconSize);
        controller.mButtonNegative.setCompoundDrawables(controller.mButtonNegativeIcon, null, null, null);
      }
      controller.mButtonNegative.setVisibility(View.VISIBLE);
      whichButtons |= 2;
    }
    controller.mButtonNeutral = (Button) buttonPanel.findViewById(android.R.id.button3);
    controller.mButtonNeutral.setOnClickListener(controller.mButtonHandler);
    if (TextUtils.isEmpty(controller.mButtonNeutralText) && controller.mButtonNeutralIcon == null) {
      controller.mButtonNeutral.setVisibility(View.GONE);
    } else {
      controller.mButtonNeutral.setText(controller.mButtonNeutralText);
      Drawable neutralIcon = controller.mButtonNeutralIcon;
      if (neutralIcon != null) {
        int iconSize = controller.mButtonIconDimen;
        neutralIcon.setBounds(0, 0, iconSize, iconSize);
        controller.mButtonNeutral.setCompoundDrawables(controller.mButtonNeutralIcon, null, null, null);
      }
      controller.mButtonNeutral.setVisibility(View.VISIBLE);
      whichButtons |= 4;
    }
    Context context = controller.mContext;
    TypedValue outValue = new TypedValue();
    context.getTheme().resolveAttribute(AndroidAttrs.alertDialogCenterButtons, outValue, true);
    // Centering happens only when the theme's alertDialogCenterButtons is nonzero and exactly one
    // button is shown; masks such as 3 or 5 match no case.
    if (outValue.data != 0) {
      if (whichButtons == 1) {
        controller.centerButton(controller.mButtonPositive);
      } else if (whichButtons == 2) {
        controller.centerButton(controller.mButtonNegative);
      } else if (whichButtons == 4) {
        controller.centerButton(controller.mButtonNeutral);
      }
    }
    // With no buttons, the whole button panel is hidden.
    if (whichButtons == 0) {
      buttonPanel.setVisibility(View.GONE);
    }

    // title
    if (controller.mCustomTitleView != null) {
      ViewGroup.LayoutParams titleParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // The custom title goes at index 0 of the top panel, ahead of its other children, and the
      // default title template is hidden.
      topPanel.addView(controller.mCustomTitleView, 0, titleParams);
      controller.mWindow.findViewById(ViewIds.title_template).setVisibility(View.GONE);
    } else {
      controller.mIconView = (ImageView) controller.mWindow.findViewById(android.R.id.icon);
      // The text title shows only when it is non-empty and mShowTitle is set; an icon resource id
      // is preferred over a drawable.
      if (!TextUtils.isEmpty(controller.mTitle) && controller.mShowTitle) {
        controller.mTitleView = (TextView) controller.mWindow.findViewById(ViewIds.alertTitle);
        controller.mTitleView.setText(controller.mTitle);
        int iconId = controller.mIconId;
        if (iconId != 0) {
          controller.mIconView.setImageResource(iconId);
        } else {
          Drawable icon = controller.mIcon;
          if (icon != null) {
            controller.mIconView.setImageDrawable(icon);
          } else {
            // With no icon, the title takes the icon view's padding before the icon is hidden.
            controller.mTitleView.setPadding(controller.mIconView.getPaddingLeft(), controller.mIconView.getPaddingTop(),
                    controller.mIconView.getPaddingRight(), controller.mIconView.getPaddingBottom());
            controller.mIconView.setVisibility(View.GONE);
          }
        }
      } else {
        // With no title to show, the template, the icon and the whole top panel are hidden.
        controller.mWindow.findViewById(ViewIds.title_template).setVisibility(View.GONE);
        controller.mIconView.setVisibility(View.GONE);
        topPanel.setVisibility(View.GONE);
      }
    }

    // These flags are read after every panel's visibility is settled and drive the spacers,
    // divider and scroll indicators below.
    boolean hasCustomPanel = customPanel.getVisibility() != View.GONE;
    boolean hasTopPanel = topPanel != null && topPanel.getVisibility() != View.GONE;
    boolean hasButtonPanel = buttonPanel.getVisibility() != View.GONE;
    if (!hasButtonPanel) {
      View spacer = contentPanel.findViewById(ViewIds.textSpacerNoButtons);
      if (spacer != null) {
        spacer.setVisibility(View.VISIBLE);
      }
    }
    // The title divider appears only when a title sits above a message or a list.
    if (hasTopPanel) {
      FrameLayout scrollView = controller.mScrollView;
      if (scrollView != null) {
        scrollView.setClipToPadding(true);
      }
      View divider;
      if (controller.mMessage == null && controller.mListView == null) {
        divider = null;
      } else {
        divider = topPanel.findViewById(ViewIds.titleDividerNoCustom);
      }
      if (divider != null) {
        divider.setVisibility(View.VISIBLE);
      }
    } else {
      // Without a title, the content's top spacer is shown instead.
      View spacer = contentPanel.findViewById(ViewIds.textSpacerNoTitle);
      if (spacer != null) {
        spacer.setVisibility(View.VISIBLE);
      }
    }
    ListView listView = controller.mListView;
    // setHasDecor tells the list whether a title and a button panel surround it.
    if (listView instanceof AlertController.RecycleListView) {
      ((AlertController.RecycleListView) listView).setHasDecor(hasTopPanel, hasButtonPanel);
    }

    // scroll indicators
    if (!hasCustomPanel) {
      // Scroll indicators apply only when there is no custom panel, and the list is preferred over
      // the scroll view as the scrolling content.
      ViewGroup content = controller.mListView;
      if (content == null) {
        content = controller.mScrollView;
      }
      if (content != null) {
        // Bit 1 asks for a top indicator when a title is shown, and bit 2 for a bottom one when
        // buttons are shown; mask 3 lets both be changed. A title with no buttons gives 1.
        int indicators = (hasTopPanel ? 1 : 0) | (hasButtonPanel ? 2 : 0);
        View indicatorUp = controller.mWindow.findViewById(ViewIds.scrollIndicatorUp);
        View indicatorDown = controller.mWindow.findViewById(ViewIds.scrollIndicatorDown);
        ViewCompat.setScrollIndicators(content, indicators, 3);
        if (indicatorUp != null) {
          // The separate indicator views are dropped from the content panel once the content
          // view's own indicators are set.
          contentPanel.removeView(indicatorUp);
        }
        if (indicatorDown != null) {
          contentPanel.removeView(indicatorDown);
        }
      }
    }

    ListView list = controller.mListView;
    if (list != null) {
      ListAdapter adapter = controller.mAdapter;
      if (adapter != null) {
        list.setAdapter(adapter);
        int checkedItem = controller.mCheckedItem;
        // -1 means nothing checked; any index from 0 is both checked and scrolled to.
        if (checkedItem > -1) {
          list.setItemChecked(checkedItem, true);
          list.setSelection(checkedItem);
        }
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The scroll view gets the key first, so a long message can be scrolled by keys; only keys it
    // does not consume reach the dialog's default handling.
    return this.alertController.mScrollView != null && this.alertController.mScrollView.executeKeyEvent(event)?true:super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Key-up follows the same order as onKeyDown.
    return this.alertController.mScrollView != null && this.alertController.mScrollView.executeKeyEvent(event)?true:super.onKeyUp(keyCode, event);
  }

  @Override
  public void setTitle(CharSequence title) {
    super.setTitle(title);
    // The title is kept on the controller so onCreate can use it later, and it is pushed to the
    // title view if that view already exists.
    this.alertController.mTitle = title;
    if(this.alertController.mTitleView != null) {
      this.alertController.mTitleView.setText(title);
    }

  }
}
