/*
 * Builds an expandable, sectioned list of bank accounts for the sliding-menu activity. The
 * constructor groups accounts into sections in the order set by a string-array resource, and the
 * view, type, enabled and click methods all index the shared sectionTitles, rowItems and
 * sectionCollapsed lists by section and row. Rows whose uid matches one of three banner ids are
 * drawn as image banners; clicking one launches a companion app or opens the banner link. Every
 * other row is drawn as an account, and its click goes to the superclass. Section headers toggle
 * their collapsed state only while the adapter is not loading.
 */
package obfuscated;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class AccountsSectionAdapter2 extends SectionedListAdapter<Account> {
    /**
     * The ordinals of these constants are the child view types returned by getChildType, and their
     * count is the type count reported to the list.
     */
    public enum RowType {
        ROW_TYPE_ACCOUNT,
        ROW_TYPE_BANNER
    }

    /**
     * One loader shared by every account row this adapter binds, handed to bindAccountViewDetailed
     * on each call.
     */
    public ImageLoader2 imageLoader = new ImageLoader2();

    /**
     * Instantiates this class with the specified accounts separated by type.
     *
     * @param context              The context.
     * @param accountsByType       The map with accounts separated by type.
     * @param toggleSectionsOnClick True if this list should expand/collapse sections on click. False otherwise.
     * @param listener             The listener for this list.
     */
    public AccountsSectionAdapter2(SlidingMenusActivity context, Map<String, List<Account>> accountsByType, boolean toggleSectionsOnClick, SectionedListListener<Account> listener) {
        // The header colour is the application's secondary colour, so the activity's application
        // context must be an ApplicationManager or this cast throws.
        super(((ApplicationManager) context.getApplicationContext()).getSecondaryColor(), toggleSectionsOnClick, listener, context);

        sectionTitles = new ArrayList<>();
        rowItems = new ArrayList<>();

        // A null map leaves zero sections, and the collapse-flag list built below is then empty
        // too.
        if (accountsByType != null) {
            // The resource array alone fixes section order, and a map key missing from the array
            // never becomes a section. For example, with the array ordered CardAccount then
            // LoanAccount, a map holding both gives the card section index 0 and the loan section
            // index 1.
            String[] accountTypesOrder = this.context.getResources().getStringArray(R.array.accountTypesOrder);
            for (String accountType : accountTypesOrder) {
                List<Account> accountsOfType = accountsByType.get(accountType);
                int count = GeneralUtils.collectionSize(accountsOfType);
                // Types with no accounts add nothing to either list, which keeps sectionTitles and
                // rowItems the same length so one section index reads both.
                if (count > 0) {
                    String title;
                    // Both current-account types get the same title, so if both are present two
                    // sections show identical headers; unrecognised types still get a section but
                    // with an empty title.
                    if ("CurrentAccount".equalsIgnoreCase(accountType) || "CurrentAccountNegotiable".equalsIgnoreCase(accountType)) {
                        title = this.context.getString(R.string.accountsCurrentEntryText);
                    } else if ("CardAccount".equalsIgnoreCase(accountType)) {
                        title = this.context.getString(R.string.accountsCardEntryText);
                    } else if ("TimeDepositAccount".equalsIgnoreCase(accountType)) {
                        title = this.context.getString(R.string.accountsTimeEntryText);
                    } else if ("SecuritiesAccount".equalsIgnoreCase(accountType)) {
                        title = this.context.getString(R.string.accountsStockEntryText);
                    } else if ("LoanAccount".equalsIgnoreCase(accountType)) {
                        title = this.context.getString(R.string.accountsLoanEntryText);
                    } else {
                        title = "";
                    }
                    sectionTitles.add(title);
                    rowItems.add(accountsOfType);
                }
                // Logged for every type in the resource array, including those that produced no
                // section.
                Logger.debug("AccountsSectionAdapter", "setAccountsByType accountType=%s accountsOfTypeCount=%s", accountType, count);
            }
        }
        int sectionsCount = sectionTitles.size();
        // One flag per section, all starting expanded (false), in the same order as sectionTitles.
        sectionCollapsed = new ArrayList<>(sectionsCount);
        for (int i = 0; i < sectionsCount; i++) {
            sectionCollapsed.add(false);
        }
    }

    /**
     * Returns the number of row types created by getChildView(int, int, View, ViewGroup).
     *
     * @see #getChildView(int, int, View, ViewGroup)
     */
    @Override
    public int getGroupTypeCount() {
        // Returns 2, which must cover every value getChildType can return so recycled views are
        // matched to the right layout.
        return AccountsSectionAdapter2.RowType.values().length;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are never enabled, and an account row is disabled when the account is blocked.
        // The section and row are looked up first but used only for non-header positions.
        int section = getSectionForPosition(position);
        int row = getRowForPosition(position);
        boolean isEnabled = !isHeaderPosition(position);
        if (isEnabled) {
            Account account = rowItems.get(section).get(row);
            isEnabled = !AppUtils.isBlockedAccount(account);
        }
        return isEnabled;
    }

    @Override
    public String getLogTag() {
        return "AccountsSectionAdapter";
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);

        Account account = rowItems.get(groupPosition).get(childPosition);

        int type = getChildType(groupPosition, childPosition);
        // Banner rows and account rows use different layouts. A recycled convertView is reused
        // as-is because the list only passes back a view of the same child type.
        if (type == RowType.ROW_TYPE_BANNER.ordinal()) {
            if (convertView == null) {
                convertView = GuiUtils.inflateLayout(inflater, R.layout.item_accounts_banner, parent, false);
            }
            ImageView ivAccountBanner = (ImageView) convertView.findViewById(R.id.iv_banner);
            // only update banner if it wasn't loaded previously
            Object associatedBitmap = ivAccountBanner.getTag(R.id.AssociatedBitmapTag);
            Object associatedBitmapType = ivAccountBanner.getTag(R.id.AssociatedBitmapType);
            String associatedBitmapTypeName = associatedBitmapType != null ? associatedBitmapType.toString() : null;
            // Reload when the image view has no bitmap tag, or when its type tag names a different
            // uid, which happens when a view recycled from another banner arrives here. A bitmap
            // tag with an empty or missing type tag counts as already loaded.
            if (associatedBitmap == null || (!StringUtils.isNullOrEmpty(associatedBitmapTypeName) && !associatedBitmapTypeName.equalsIgnoreCase(account.getUid()))) {
                SlidingMenusActivity slidingMenusActivity = (SlidingMenusActivity) context;
                // A new task is started on each reload with this banner's image url, the target
                // view and the uid.
                new BannerImageTask(account.getImageUrl(), ivAccountBanner, account.getUid()).execute();
            }
        } else {
            // row type account
            if (convertView == null) {
                convertView = GuiUtils.inflateLayout(inflater, R.layout.item_account, parent, false);
            }

            // Account rows are rebound in full on every call, because a recycled view may still
            // hold another account's data.
            AppUtils.bindAccountViewDetailed(account, convertView, context, imageLoader, true, true);
        }

        return convertView;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        Account account = rowItems.get(groupPosition).get(childPosition);
        // Three fixed uids, compared ignoring case, mark banner rows; any other uid is an ordinary
        // account row.
        return "bannerAccountInsuranceUid".equalsIgnoreCase(account.getUid()) || "bannerAccountUid".equalsIgnoreCase(account.getUid()) || "bannerByAreaAccountUid".equalsIgnoreCase(account.getUid()) ? RowType.ROW_TYPE_BANNER.ordinal() : RowType.ROW_TYPE_ACCOUNT.ordinal();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
        Account account = rowItems.get(groupPosition).get(childPosition);
        // Each banner uid has its own click action; only the final else reaches the superclass's
        // row handling.
        if ("bannerAccountUid".equalsIgnoreCase(account.getUid())) {
            // Securities account: open the invest app if installed, the banner url otherwise
            boolean investAppInstalled = false;
            if (context != null) {
                String packageName = context.getPackageName();
                // The running app's package name decides which companion package to look for. Any
                // other package never counts as installed and falls through to the banner link.
                boolean isMillennium = packageName != null && packageName.contains("wit.android.bcpBankingApp.millennium");
                boolean isActivoBank = packageName != null && packageName.contains("wit.android.bcpBankingApp.activoBank");
                if (isMillennium || isActivoBank) {
                    String investAppPackage = isMillennium
                            ? GeneralUtils.concat("pt.bcp.investApp.millennium", "")
                            : GeneralUtils.concat("pt.bcp.investApp.activobank", "");
                    try {
                        // getPackageInfo throws NameNotFoundException when the package is absent,
                        // so reaching the next line proves it is installed.
                        context.getPackageManager().getPackageInfo(investAppPackage, PackageManager.GET_ACTIVITIES);
                        investAppInstalled = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        investAppInstalled = false;
                    }
                }
            }
            if (investAppInstalled) {
                Logger.info("AccountsSectionAdapter", "onRowItemClick user clicked on Securities banner and InvestApp is installed. Opening it.");
                if (context != null) {
                    String packageName = context.getPackageName();
                    String investAppPackage;
                    // The companion package is derived again from the package name, using the same
                    // rule as above.
                    if (packageName != null && packageName.contains("wit.android.bcpBankingApp.millennium")) {
                        investAppPackage = GeneralUtils.concat("pt.bcp.investApp.millennium", "");
                    } else if (packageName != null && packageName.contains("wit.android.bcpBankingApp.activoBank")) {
                        investAppPackage = GeneralUtils.concat("pt.bcp.investApp.activobank", "");
                    } else {
                        return;
                    }
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(investAppPackage);
                    if (launchIntent != null) {
                        // NEW_TASK makes the companion app open in its own task rather than inside
                        // this app's task.
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launchIntent);
                    } else {
                        Logger.warn("Utils", "openInvestApp investApp intent not found, doing nothing.");
                    }
                }
            } else {
                // Fallback when the companion app is absent: the account's link url is opened, and
                // nothing happens if it is null or empty.
                String securitiesUrl = account.getLinkUrl();
                Logger.info("AccountsSectionAdapter", "onRowItemClick user clicked on Securities banner. Opening url=%s", securitiesUrl);
                if (!StringUtils.isNullOrEmpty(securitiesUrl)) {
                    GeneralUtils.openUrl(context, securitiesUrl);
                }
            }
        } else if ("bannerAccountInsuranceUid".equalsIgnoreCase(account.getUid())) {
            // Insurance account: open the insurance app if installed, the banner url otherwise
            boolean segurosAppInstalled = false;
            if (context != null) {
                String packageName = context.getPackageName();
                // The insurance app is looked for only when the running package contains the
                // Millennium package name; otherwise the link url below is used.
                if (packageName != null && packageName.contains("wit.android.bcpBankingApp.millennium")) {
                    String segurosAppPackage = GeneralUtils.concat("com.millennium", ".mseguros");
                    try {
                        context.getPackageManager().getPackageInfo(segurosAppPackage, PackageManager.GET_ACTIVITIES);
                        segurosAppInstalled = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        segurosAppInstalled = false;
                    }
                }
            }
            if (segurosAppInstalled) {
                Logger.info("AccountsSectionAdapter", "onRowItemClick user clicked on Securities banner and InvestApp is installed. Opening it.");
                if (context != null) {
                    String packageName = context.getPackageName();
                    if (packageName != null && packageName.contains("wit.android.bcpBankingApp.millennium")) {
                        String segurosAppPackage = GeneralUtils.concat("com.millennium", ".mseguros");
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(segurosAppPackage);
                        if (launchIntent != null) {
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(launchIntent);
                        } else {
                            Logger.warn("Utils", "openInvestApp investApp intent not found, doing nothing.");
                        }
                    }
                }
            } else {
                String insuranceUrl = account.getLinkUrl();
                Logger.info("AccountsSectionAdapter", "onRowItemClick user clicked on Securities banner. Opening url=%s", insuranceUrl);
                if (!StringUtils.isNullOrEmpty(insuranceUrl)) {
                    GeneralUtils.openUrl(context, insuranceUrl);
                }
            }
        } else if ("bannerByAreaAccountUid".equalsIgnoreCase(account.getUid())) {
            // Area banners have no companion app and always go straight to their link url.
            String url = account.getLinkUrl();
            Logger.info("AccountsSectionAdapter", "onRowItemClick user clicked on banner by area url=%s", url);
            if (!StringUtils.isNullOrEmpty(url)) {
                GeneralUtils.openUrl(context, url);
            }
        } else {
            // Non-banner rows keep the superclass's click behaviour.
            super.onItemClick(parent, view, groupPosition, childPosition, id);
        }
    }

    @Override
    public View getGroupView(final int groupPosition, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = GuiUtils.inflateLayout(inflater, R.layout.item_account_list_section, parent, false);
        }
        final TextView tvSectionText = convertView.findViewById(R.id.AccountSectionText);
        tvSectionText.setTextColor(layoutRes);
        // Titles are upper-cased with the default locale; a section of an unrecognised type shows
        // a blank header.
        tvSectionText.setText(sectionTitles.get(groupPosition).toUpperCase());

        // listener for collapsing a section
        if (expandable) {
            // The listener is attached again on every bind and captures this call's groupPosition,
            // so a recycled header view toggles the section it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canToggleSections(AccountsSectionAdapter2.this)) {
                        if (sectionCollapsed.get(groupPosition)) {
                            Logger.info("AccountsSectionAdapter", "onClick user opened section %s", groupPosition);
                            sectionCollapsed.set(groupPosition, false);
                        } else {
                            Logger.info("AccountsSectionAdapter", "onClick user collapsed section %s", groupPosition);
                            sectionCollapsed.set(groupPosition, true);
                        }
                        // Redraws the list so the changed collapse flag takes effect.
                        notifyDataSetChanged();
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Sections can be toggled only while the adapter's loading flag is false, so header taps
     * during a load are ignored.
     */
    public static boolean canToggleSections(AccountsSectionAdapter2 accountsSectionAdapter2) {
        return ! accountsSectionAdapter2.loading;
    }
}
