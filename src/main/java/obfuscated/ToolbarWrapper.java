/*
 * Drives an appcompat Toolbar as an action bar: it keeps its own copies of title, subtitle, icons
 * and custom views and pushes them to the Toolbar only as the displayOptions bit mask allows. In
 * this code bit 1 prefers the logo over the icon, 2 shows a logo, 4 shows the navigation icon and
 * its description, 8 shows title and subtitle, and 16 shows the custom navigation view. The
 * constructor reads the toolbar's current state and, optionally, the ActionBar style;
 * setDisplayOptions then reapplies whatever the changed bits affect, so state set earlier is held
 * until its bit turns on.
 */
package obfuscated;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

public class ToolbarWrapper implements ToolbarActions {
   public Window.Callback windowCallback;
   public Toolbar toolbar;
   public CharSequence title;
   public CharSequence subtitle;
   public Drawable icon;
   public Drawable logo;
   public Drawable navigationIcon;
   /**
    * Fallback used by updateNavigationIcon when navigationIcon is null.
    */
   public Drawable defaultNavigationIcon;
   public int displayOptions;
   public View customView;
   public View customNavView;
   public ActionMenuPresenter menuPresenter;
   public boolean mMenuPrepared;
   public int navigationMode;
   public CharSequence navigationContentDescription;
   public int navigationContentDescRes;
   /**
    * Once true, setWindowTitle no longer changes the title.
    */
   public boolean titleSet;

   public ToolbarWrapper(Toolbar toolbar, boolean applyStyle) {
      this.navigationMode = 0;
      this.navigationContentDescRes = 0;
      this.toolbar = toolbar;
      this.title = toolbar.getTitle();
      this.subtitle = toolbar.getSubtitle();
      this.titleSet = this.title != null;
      this.navigationIcon = toolbar.getNavigationIcon();
      StyledAttributes attributes = StyledAttributes.obtainStyledAttributes(toolbar.getContext(), null, AppCompatAttrs.ActionBar, AndroidAttrs.actionBarStyle, 0);
      this.defaultNavigationIcon = attributes.getDrawable(AppCompatAttrs.ActionBar_homeAsUpIndicator);
      if (applyStyle) {
         CharSequence text = attributes.getText(AppCompatAttrs.ActionBar_title);
         if (!TextUtils.isEmpty(text)) {
            this.titleSet = true;
            // displayOptions is still 0 here, so the title is only stored; the later
            // setDisplayOptions call pushes it once bit 8 is set.
            this.setTitleInternal(text);
         }

         text = attributes.getText(AppCompatAttrs.ActionBar_subtitle);
         if (!TextUtils.isEmpty(text)) {
            this.subtitle = text;
            // Likewise false at this point; the subtitle reaches the toolbar through
            // setDisplayOptions.
            if ((this.displayOptions & 8) != 0) {
               this.toolbar.setSubtitle(text);
            }
         }

         Drawable drawable = attributes.getDrawable(AppCompatAttrs.ActionBar_logo);
         if (drawable != null) {
            // With no logo bits set yet, updateLogo passes null to the toolbar; the logo appears
            // when setDisplayOptions turns bit 2 on.
            this.setLogo(drawable);
         }

         drawable = attributes.getDrawable(AppCompatAttrs.ActionBar_icon);
         if (drawable != null) {
            this.icon = drawable;
            this.updateLogo();
         }

         // The style's up indicator fills in only when the toolbar had no navigation icon; with
         // bit 4 still clear, updateNavigationIcon leaves the toolbar without one until
         // setDisplayOptions sets bit 4.
         if (this.navigationIcon == null) {
            drawable = this.defaultNavigationIcon;
            if (drawable != null) {
               this.navigationIcon = drawable;
               this.updateNavigationIcon();
            }
         }

         // With a style value of 0 no bit flips, so the title, subtitle and logo stored above stay
         // off the toolbar.
         this.setDisplayOptions(attributes.getInt(AppCompatAttrs.ActionBar_displayOptions, 0));
         int value = attributes.getResourceId(AppCompatAttrs.ActionBar_customNavigationLayout, 0);
         if (value != 0) {
            View view = LayoutInflater.from(this.toolbar.getContext()).inflate(value, this.toolbar, false);
            View oldView = this.customNavView;
            // The old view is in the toolbar only while bit 16 is set, so it is removed only then.
            if (oldView != null && (this.displayOptions & 16) != 0) {
               this.toolbar.removeView(oldView);
            }

            this.customNavView = view;
            if (view != null && (this.displayOptions & 16) != 0) {
               this.toolbar.addView(this.customNavView);
            }

            // If bit 16 was already set, the view was added above and this changes nothing;
            // otherwise the flipped bit makes setDisplayOptions add it, so the view is added once
            // either way.
            this.setDisplayOptions(this.displayOptions | 16);
         }

         value = attributes.getDimensionPixelSize(AppCompatAttrs.ActionBar_height, 0);
         // A zero or missing height leaves the layout params untouched.
         if (value > 0) {
            ViewGroup.LayoutParams layoutParams = this.toolbar.getLayoutParams();
            layoutParams.height = value;
            this.toolbar.setLayoutParams(layoutParams);
         }

         value = attributes.getDimensionPixelOffset(AppCompatAttrs.ActionBar_contentInsetStart, -1);
         int insetEnd = attributes.getDimensionPixelOffset(AppCompatAttrs.ActionBar_contentInsetEnd, -1);
         // -1 marks an inset the style lacks; if either is given, both are set and the missing one
         // becomes 0, so start 16 and end -1 give (16, 0).
         if (value >= 0 || insetEnd >= 0) {
            this.toolbar.setContentInsetsRelative(Math.max(value, 0), Math.max(insetEnd, 0));
         }

         value = attributes.getResourceId(AppCompatAttrs.ActionBar_titleTextStyle, 0);
         if (value != 0) {
            this.toolbar.setTitleTextAppearance(this.toolbar.getContext(), value);
         }

         value = attributes.getResourceId(AppCompatAttrs.ActionBar_subtitleTextStyle, 0);
         if (value != 0) {
            this.toolbar.setSubtitleTextAppearance(this.toolbar.getContext(), value);
         }

         value = attributes.getResourceId(AppCompatAttrs.ActionBar_popupTheme, 0);
         if (value != 0) {
            this.toolbar.setPopupTheme(value);
         }
      } else {
         int options;
         if (this.toolbar.getNavigationIcon() != null) {
            // 15 sets bits 1, 2, 4 and 8; 11 leaves out bit 4, hiding navigation. The value is
            // assigned directly, so nothing is pushed to the toolbar.
            options = 15;
            this.defaultNavigationIcon = this.toolbar.getNavigationIcon();
         } else {
            options = 11;
         }

         this.displayOptions = options;
      }

      // The typed array is recycled after its last read and must not be used again.
      attributes.typedArray.recycle();
      // Adopts the standard up description, and applies it only if the toolbar has none of its
      // own.
      if (AppCompatStrings.abc_action_bar_up_description != this.navigationContentDescRes) {
         this.navigationContentDescRes = AppCompatStrings.abc_action_bar_up_description;
         if (TextUtils.isEmpty(this.toolbar.getNavigationContentDescription())) {
            int descriptionRes = this.navigationContentDescRes;
            String description;
            if (descriptionRes != 0) {
               description = this.getContext().getString(descriptionRes);
            } else {
               description = null;
            }

            this.navigationContentDescription = description;
            this.updateNavigationContentDescription();
         }
      }

      // Whatever text ended up on the toolbar becomes the stored description.
      this.navigationContentDescription = this.toolbar.getNavigationContentDescription();
      this.toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
   }

   public Context getContext() {
      return this.toolbar.getContext();
   }

   public void setWindowTitle(CharSequence title) {
      // Ignored once a title came from the toolbar or the style.
      if (!this.titleSet) {
         this.title = title;
         if ((this.displayOptions & 8) != 0) {
            this.toolbar.setTitle(title);
         }
      }

   }

   public void setCollapsible(boolean collapsible) {
   }

   public void onDestroyMenu() {
   }

   public void onCollapseMenu() {
   }

   public void setCustomView(CollapsibleView view)
   {
      View oldView = customView;
      if (oldView != null)
      {
         ViewParent parent = oldView.getParent();
         ViewGroup toolbarGroup = toolbar;
         // Removes the old view only if the toolbar is still its parent.
         if (parent == toolbarGroup) {
            toolbarGroup.removeView(customView);
         }
      }

      customView = view;
      // The new view is always stored, but added, at index 0, only when navigationMode is 2.
      if ((view != null) && (navigationMode == 2))
      {
         toolbar.addView(customView, 0);
         // Read after addView so these are the params the toolbar assigned; the view then wraps
         // its content at the start-bottom corner.
         Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams)customView.getLayoutParams();
         layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
         layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
         layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
         view.setAllowCollapse(true);
      }
   }

   public ViewAnimatorCompat animateToVisibility(final int visibility, long duration) {
      ViewAnimatorCompat animator = ClipBoundsCompat.animate(this.toolbar);
      // VISIBLE fades in to alpha 1. Any other value fades out to 0.
      animator.alpha(visibility == View.VISIBLE ? 1.0F : 0.0F);
      animator.setDuration(duration);
      animator.setListener(
              new AnimatorListener() {
                 public boolean canceled = false;

                 @Override
                 public void onAnimationCancel(View view) {
                    this.canceled = true;
                 }

                 @Override
                 public void onAnimationEnd(View view) {
                    // A canceled run skips the final visibility, so a canceled fade-out leaves the
                    // toolbar visible.
                    if(!this.canceled) {
                       toolbar.setVisibility(visibility);
                    }
                 }

                 @Override
                 public void onAnimationStart(View view) {
                    // The toolbar is made visible on start so a fade-in can be seen.
                    toolbar.setVisibility(View.VISIBLE);
                 }
              }
      );
      return animator;
   }

   public final void updateNavigationContentDescription() {
      if ((this.displayOptions & 4) != 0) {
         // Text takes precedence; the resource id is used only when the text is empty.
         if (TextUtils.isEmpty(this.navigationContentDescription)) {
            this.toolbar.setNavigationContentDescription(this.navigationContentDescRes);
         } else {
            this.toolbar.setNavigationContentDescription(this.navigationContentDescription);
         }
      }

   }

   public final void updateLogo() {
      Drawable logo = null;
      int options = this.displayOptions;
      // Example: options 3 shows the logo, or the icon if the logo is null; options 2 shows the
      // icon; without bit 2 the toolbar logo is cleared.
      if ((options & 2) != 0) {
         if ((options & 1) != 0) {
            logo = this.logo;
            if (logo == null) {
               logo = this.icon;
            }
         } else {
            logo = this.icon;
         }
      }

      this.toolbar.setLogo(logo);
   }

   public final void updateNavigationIcon() {
      if ((this.displayOptions & 4) != 0) {
         Toolbar toolbar = this.toolbar;
         Drawable icon = this.navigationIcon;
         // Falls back to the style's default indicator when none was set.
         if (icon == null) {
            icon = this.defaultNavigationIcon;
         }

         toolbar.setNavigationIcon(icon);
      } else {
         this.toolbar.setNavigationIcon(null);
      }

   }

   public final void setTitleInternal(CharSequence title) {
      this.title = title;
      if ((this.displayOptions & 8) != 0) {
         this.toolbar.setTitle(title);
      }

   }

   public void setLogo(Drawable logo) {
      this.logo = logo;
      this.updateLogo();
   }

   public void setDisplayOptions(int options) {
      // XOR gives the bits that flipped; for example old 11 and new 15 give 4, so only the
      // navigation description and icon are refreshed.
      int changed = this.displayOptions ^ options;
      this.displayOptions = options;
      if (changed != 0) {
         if ((changed & 4) != 0) {
            if ((options & 4) != 0) {
               this.updateNavigationContentDescription();
            }

            this.updateNavigationIcon();
         }

         if ((changed & 3) != 0) {
            this.updateLogo();
         }

         if ((changed & 8) != 0) {
            if ((options & 8) != 0) {
               this.toolbar.setTitle(this.title);
               this.toolbar.setSubtitle(this.subtitle);
            } else {
               // Clearing the toolbar keeps the stored title and subtitle for when bit 8 returns.
               this.toolbar.setTitle(null);
               this.toolbar.setSubtitle(null);
            }
         }

         // Adds or removes the custom navigation view as bit 16 flips; without a view nothing
         // happens.
         if ((changed & 16) != 0 && this.customNavView != null) {
            if ((options & 16) != 0) {
               this.toolbar.addView(this.customNavView);
            } else {
               this.toolbar.removeView(this.customNavView);
            }
         }
      }

   }
}
