/*
 * Feeds a ViewPager one newly inflated page for each entry of items, and binds each page through
 * ItemSelectorAdapter.bindItem so that the pages look like the selector's list rows. Pages are not
 * recycled: instantiateItem returns the page view itself as the key, isViewFromObject matches that
 * key by identity, and destroyItem removes the view.
 */
package obfuscated;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Pages of the item selector (GuiUtils.addItemSelectorLogic): one page per item, an account shown
 * with its name and number, a product with its name.
 */
public class ItemPagerAdapter extends PagerAdapter {
    public final SlidingMenusActivity activity;
    public final List<Object> items;

    public ItemPagerAdapter(SlidingMenusActivity activity, List<Object> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without a parent (null, false), so it gets its layout params only
        // when it is added to the container.
        View page = GuiUtils.inflateLayout(LayoutInflater.from(activity), R.layout.item_account_selector_account, null, false);
        ItemSelectorAdapter.bindItem(items.get(position), page, activity);
        container.addView(page, 0);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
