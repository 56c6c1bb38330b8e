/*
 * Binds a sectioned, expandable list of accounts for a settings screen. Each child row shows an
 * account's name, number and image, plus default, visible and edit icons. Tapping an icon goes
 * through a static helper into defaultClick, visibleClick or editClick, and each of these hands
 * the account, the tapped view and a Bundle to the listener given to the constructor; the Bundle's
 * "action" int is 1, 2 or 0. Icon tints come from mSelectedAccountNumber and
 * mHiddenAccountNumbers, which are read at each bind. The clickBlocked flag decides whether
 * getChildView loads the account image. Group headers show upper-cased section titles, and a
 * header click only logs and redraws.
 */
package obfuscated;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class AccountsSectionAdapter extends AccountsSectionAdapter2 {
    /**
     * Main application colour, read once in the constructor and used for section header text, so
     * later changes to the app colour are not picked up.
     */
    public int accentColor;
    public ImageLoader2 imageLoader;
    /**
     * Account numbers whose visible icon is tinted with the disabled colour; null means no account
     * counts as hidden.
     */
    public List<String> mHiddenAccountNumbers;
    public SectionedListAdapter.SectionedListListener<Account> mListener;
    /**
     * Account number whose default icon gets the main colour; null leaves every default icon in
     * the disabled colour.
     */
    public String mSelectedAccountNumber;
    public SlidingMenusActivity mSlidingMenusActivity;
    /**
     * When true, getChildView skips loading account images. Within this class it is only ever
     * assigned false: at construction and in defaultClick and visibleClick.
     */
    public boolean clickBlocked = false;
    /**
     * Secondary application colour, read once, used to tint the visible icon of accounts not
     * listed in mHiddenAccountNumbers.
     */
    public int visibleIconColor;

    /**
     * View holder kept as each row view's tag so a reused row skips the findViewById lookups;
     * getChildView casts the tag back, so any reused view must have been created by that method.
     */
    public static class AccountRowHolder {
        public ImageView accountImage;

        public TextView accountName;

        public TextView accountNumber;

        public ImageView defaultIcon;

        public ImageView visibleIcon;

        public ImageView editIcon;

        public AccountRowHolder() {
        }
    }

    /**
     * The application context must be an ApplicationManager, otherwise the two colour lookups
     * throw ClassCastException. The collapsible flag and listener go to the superclass and are
     * also stored here.
     */
    public AccountsSectionAdapter(SlidingMenusActivity slidingMenusActivity, Map<String, List<Account>> map, boolean collapsible, SectionedListAdapter.SectionedListListener<Account> sectionedListListener, List<String> hiddenAccountNumbers, String selectedAccountNumber) {
        super(slidingMenusActivity, map, collapsible, sectionedListListener);
        this.expandable = collapsible;
        this.mListener = sectionedListListener;
        this.mSlidingMenusActivity = slidingMenusActivity;
        this.mHiddenAccountNumbers = hiddenAccountNumbers;
        this.mSelectedAccountNumber = selectedAccountNumber;
        this.imageLoader = new ImageLoader2();
        this.clickBlocked = false;
        this.accentColor = ((ApplicationManager) this.mSlidingMenusActivity.getApplicationContext()).getMainColor();
        this.visibleIconColor = ((ApplicationManager) this.mSlidingMenusActivity.getApplicationContext()).getSecondaryColor();
    }

    /**
     * Entry points used by the anonymous icon listeners in getChildView; each forwards straight to
     * the matching instance method.
     */
    public static void handleDefaultClick(AccountsSectionAdapter accountsSectionAdapter, Account account, View view) {
        accountsSectionAdapter.defaultClick(account, view);
    }

    public static void handleVisibleClick(AccountsSectionAdapter accountsSectionAdapter, Account account, View view) {
        accountsSectionAdapter.visibleClick(account, view);
    }

    public static void handleEditClick(AccountsSectionAdapter accountsSectionAdapter, Account account, View view) {
        accountsSectionAdapter.editClick(account, view);
    }

    /**
     * Sends action 1 for the default icon, clearing clickBlocked before the listener runs so the
     * next rebind loads images again.
     */
    public final void defaultClick(Account account, View view) {
        Logger2.debug("AccountsSettingsSectionAdapter", "defaultClick name %s", account.getName());
        this.clickBlocked = false;
        Bundle bundle = new Bundle();
        bundle.putInt("action", 1);
        this.mListener.onRowClicked(account, view, bundle);
    }

    /**
     * Sends action 0; unlike the other two click handlers it leaves clickBlocked as it is.
     */
    public final void editClick(Account account, View view) {
        Logger2.debug("AccountsSettingsSectionAdapter", "editClick name %s", account.getName());
        Bundle bundle = new Bundle();
        bundle.putInt("action", 0);
        this.mListener.onRowClicked(account, view, bundle);
    }

    /**
     * Sends action 2 for the visible icon and clears clickBlocked before the listener runs.
     */
    public final void visibleClick(Account account, View view) {
        Logger2.debug("AccountsSettingsSectionAdapter", "visibleClick name " + account.getName());
        this.clickBlocked = false;
        Bundle bundle = new Bundle();
        bundle.putInt("action", 2);
        this.mListener.onRowClicked(account, view, bundle);
    }

    /**
     * Reports every position as disabled, whatever its index.
     */
    @Override
    public boolean isEnabled(int i) {
        return false;
    }

    /**
     * i is the section index and i2 the row within it. A row is inflated only when no view is
     * offered for reuse. When the account is null the row is returned as found, so a reused row
     * keeps whatever it showed last.
     */
    @Override
    public View getChildView(final int i, final int i2, View view2, ViewGroup viewGroup) {
        AccountRowHolder accountRowHolder;
        View rowView;
        // Throws if either index falls outside rowItems.
        final Account account = this.rowItems.get(i).get(i2);
        if (view2 == null) {
            // attachToRoot is false so the list, not the inflater, adds the row to its parent.
            rowView = LayoutInflater.from(this.mSlidingMenusActivity).inflate(R.layout.item_account_settings, viewGroup, false);
            accountRowHolder = new AccountRowHolder();
            accountRowHolder.accountImage = (ImageView) rowView.findViewById(R.id.AccountImageView);
            accountRowHolder.accountName = (TextView) rowView.findViewById(R.id.AccountNameView);
            accountRowHolder.accountNumber = (TextView) rowView.findViewById(R.id.NumberView);
            accountRowHolder.defaultIcon = (ImageView) rowView.findViewById(R.id.imgDefault);
            accountRowHolder.visibleIcon = (ImageView) rowView.findViewById(R.id.imgVisible);
            accountRowHolder.editIcon = (ImageView) rowView.findViewById(R.id.imgEdit);
            rowView.setTag(accountRowHolder);
        } else {
            accountRowHolder = (AccountRowHolder) view2.getTag();
            rowView = view2;
        }
        if (account != null) {
            accountRowHolder.accountName.setText(StringUtils.objectToString(AppUtils.getAccountDisplayName(account)));
            accountRowHolder.accountNumber.setText(StringUtils.objectToString(account.getDisplayNumber()));
            // The visible icon appears only for current
            // accounts.
            accountRowHolder.visibleIcon.setVisibility(AppUtils.isCurrentAccount(account) ? View.VISIBLE : View.GONE);
            Logger2.trace("AccountsSettingsSectionAdapter", "getRowView section=%s row=%s block=%s", Integer.valueOf(i), Integer.valueOf(i2), Boolean.valueOf(this.clickBlocked));
            // While clickBlocked is true the image view keeps its previous picture.
            if (!this.clickBlocked) {
                this.imageLoader.loadImage(this.context, accountRowHolder.accountImage, account);
            }
            // The drawable, tint and listener of each icon are set again on every bind because a
            // reused row still carries those of the account it showed before.
            accountRowHolder.defaultIcon.setImageDrawable(this.mSlidingMenusActivity.getResources().getDrawable(R.drawable.ic_medal));
            // Example: with mSelectedAccountNumber "123", only the row whose getAccountNumber() is
            // "123" gets the main colour, fetched here at each bind rather than taken from
            // accentColor; every other row gets disabledBgColor.
            if (this.mSelectedAccountNumber != null && this.mSelectedAccountNumber.equals(account.getAccountNumber())) {
                accountRowHolder.defaultIcon.setColorFilter(this.mSlidingMenusActivity.getApplicationManager().getMainColor());
            } else {
                accountRowHolder.defaultIcon.setColorFilter(this.mSlidingMenusActivity.getResources().getColor(R.color.disabledBgColor));
            }
            // A fresh listener per bind captures this row's account and replaces the one bound to
            // the previous account.
            accountRowHolder.defaultIcon.setOnClickListener(new ActivityClickListener(this.mSlidingMenusActivity) {
                @Override
                public void onClick(View view3) {
                    AccountsSectionAdapter.handleDefaultClick(AccountsSectionAdapter.this, account, view3);
                }
            });
            accountRowHolder.visibleIcon.setImageDrawable(this.mSlidingMenusActivity.getResources().getDrawable(R.drawable.ic_visible));
            // A null list, or a number not in it, counts as visible and gets visibleIconColor.
            if (this.mHiddenAccountNumbers != null && this.mHiddenAccountNumbers.contains(account.getAccountNumber())) {
                accountRowHolder.visibleIcon.setColorFilter(this.mSlidingMenusActivity.getResources().getColor(R.color.disabledBgColor));
            } else {
                accountRowHolder.visibleIcon.setColorFilter(this.visibleIconColor);
            }
            accountRowHolder.visibleIcon.setOnClickListener(new ActivityClickListener(this.mSlidingMenusActivity) {
                @Override
                public void onClick(View view3) {
                    AccountsSectionAdapter.handleVisibleClick(AccountsSectionAdapter.this, account, view3);
                }
            });
            accountRowHolder.editIcon.setImageDrawable(this.mSlidingMenusActivity.getResources().getDrawable(R.drawable.ic_edit));
            // The edit icon's visibility is never set here, unlike the other two icons.
            accountRowHolder.editIcon.setOnClickListener(new ActivityClickListener(this.mSlidingMenusActivity) {
                @Override
                public void onClick(View view3) {
                    AccountsSectionAdapter.handleEditClick(AccountsSectionAdapter.this, account, view3);
                }
            });
            // Shows the default icon only when getType() equals "CurrentAccount" exactly; this
            // string check is separate from the AppUtils.isCurrentAccount test used for the
            // visible icon, and a null type throws.
            if (account.getType().equals("CurrentAccount")) {
                accountRowHolder.defaultIcon.setVisibility(View.VISIBLE);
            } else {
                accountRowHolder.defaultIcon.setVisibility(View.GONE);
            }
        }
        return rowView;
    }

    /**
     * Only stores the number; rows change when they are next bound, so the list needs a redraw to
     * show it.
     */
    public void setSelectedAccountNumber(String accountNumber) {
        this.mSelectedAccountNumber = accountNumber;
    }

    /**
     * Inflates the header only when no view is offered for reuse, and sets its colour and text on
     * every call; toUpperCase uses the default locale.
     */
    @Override
    public View getGroupView(final int i, View view2, ViewGroup viewGroup) {
        if (view2 == null) {
            view2 = LayoutInflater.from(this.mSlidingMenusActivity).inflate(R.layout.item_account_management_list_section, viewGroup, false);
        }
        ((TextView) view2.findViewById(R.id.AccountSectionText)).setTextColor(this.accentColor);
        ((TextView) view2.findViewById(R.id.AccountSectionText)).setText(this.sectionTitles.get(i).toUpperCase());
        // With expandable false the header gets no click listener.
        if (this.expandable) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view3) {
                    // Expanded state is read but not used; collapsing sections is disabled
                    AccountsSectionAdapter.this.sectionCollapsed.get(i).booleanValue();
                    Logger2.debug("AccountsSettingsSectionAdapter", "getSectionHeaderView-onClick collapsable sections disable");
                    // Redraws every row without changing any section's collapsed state.
                    AccountsSectionAdapter.this.notifyDataSetChanged();
                }
            });
        }
        return view2;
    }
}
