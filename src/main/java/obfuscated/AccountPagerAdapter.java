/*
 * A ViewPager adapter that shows one account selector page for each entry in the accounts list.
 * For each position, instantiateItem inflates the page layout, removes its right padding, and
 * binds the account through AppUtils.bindAccountView. It then adds the view to the pager. The view
 * itself is returned as the page key, so isViewFromObject can compare by identity and destroyItem
 * can remove it directly. All pages share one selection tracker.
 */
package obfuscated;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import pt.millennium.corpApp.R;

public class AccountPagerAdapter extends PagerAdapter {
    public ArrayList<Account> accounts;
    public Context context;
    /**
     * Created once in the constructor and handed to every bound page, so selection state is shared
     * across pages rather than held per page.
     */
    public AccountSelectionTracker selectionTracker;

    public interface AccountClickListener {
        void onAccountSelected(Account account);
    }

    public AccountPagerAdapter(Context context, ArrayList<Account> accounts) {
        this.context = context;
        this.accounts = accounts;
        this.selectionTracker = new AccountSelectionTracker();
    }

    @Override // obfuscated.zj
    public int getCount() {
        // The size is read live from the list, so changes to accounts only show after the pager is
        // told the data set changed.
        return this.accounts.size();
    }

    @Override // obfuscated.zj
    public boolean isViewFromObject(View view, Object obj) {
        return view == ((View) obj);
    }

    @Override // obfuscated.zj
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // Inflated with no parent and without attaching, because the view is added to the pager by
        // hand below.
        View inflateLayout = GuiUtils.inflateLayout(LayoutInflater.from(this.context), R.layout.item_account_selector_account, null, false);
        View findViewById = inflateLayout.findViewById(R.id.AccountSelectorLayout);
        // Only the right padding is cleared; the left, top and bottom padding from the layout are
        // kept.
        findViewById.setPadding(findViewById.getPaddingLeft(), findViewById.getPaddingTop(), 0, findViewById.getPaddingBottom());
        AppUtils.bindAccountView(this.accounts.get(i), inflateLayout, this.context, this.selectionTracker);
        ((ViewPager) viewGroup).addView(inflateLayout, 0);
        return inflateLayout;
    }

    @Override // obfuscated.zj
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        ((ViewPager) viewGroup).removeView((View) obj);
    }
}
