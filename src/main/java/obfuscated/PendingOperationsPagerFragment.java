/*
 * Shows pending operations as tabs in a ViewPager. shouldGetData reads tab titles from a typed
 * array of string resources, then creates PendingPagerAdapter. The adapter takes its count and
 * upper-cased titles from tabTitles and makes one PendingOperationsFragment per position. The
 * TabPageIndicator is bound to the pager, a tap on the pager shows the filter view over a blur,
 * and a configured custom font is applied to the tab text views. Nothing is saved or restored.
 */
package obfuscated;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import pt.millennium.corpApp.R;

public class PendingOperationsPagerFragment extends BaseDataFragment {

    public ViewPager pager;
    public PendingPagerAdapter adapter;
    public List<String> tabTitles;
    public TabPageIndicator tabIndicator;

    @Override
    public boolean shouldGetData(final View rootView) {

        pager = (ViewPager) rootView.findViewById(R.id.ViewPager);

        // Each entry must be a string resource id; an entry that is not a resource gives 0 from
        // getResourceId.
        TypedArray pendingOpsTabs = getResources().obtainTypedArray(R.array.operationsPendingTabs);
        int numTabs = pendingOpsTabs.length();
        tabTitles = new ArrayList<String>(numTabs);

        for (int i = 0; i < numTabs; i++) {
            int resId = pendingOpsTabs.getResourceId(i, 0);
            tabTitles.add(getString(resId));
        }

        // The TypedArray must be recycled once the titles are copied out.
        pendingOpsTabs.recycle();

        // The child fragment manager makes the page fragments children of this fragment.
        adapter = new PendingPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

        final View filterView = rootView.findViewById(R.id.operationsFilterView);

        // Tapping the pager applies the filter view's blur and shows the filter over the content.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View blurView = filterView.findViewById(R.id.blurView);
                GuiUtils.applyBlurWindow(getSlidingActivity(), rootView, false, blurView);
                filterView.setVisibility(View.VISIBLE);
            }
        };

        pager.setOnClickListener(onClick);

        tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.TabPageIndicator);

        tabIndicator.setViewPager(pager);

        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Selecting the page at index 2 hides the soft keyboard; other pages leave it as
                // it is.
                if (pos == 2) {
                    GuiUtils.hideKeyboard(getActivity());
                }
            }

        };

        // The listener is set on the indicator after setViewPager rather than on the pager itself.
        tabIndicator.setOnPageChangeListener(listener);

        String customFont = getString(R.string.customFontName);

        // An empty or missing font name keeps the default typeface. The loop reaches only the
        // indicator's direct children and their immediate TextView children.
        if (!StringUtils.isNullOrEmpty(customFont)) {
            HorizontalScrollView indicator = tabIndicator;
            // apply the custom font to the tab title views
            Logger.debug(getFragmentTag(), "setCustomFont setting custom in TabPageIndicator=%s", customFont);
            int childCount = indicator.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = indicator.getChildAt(i);
                if (child instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) child;
                    int groupChildCount = group.getChildCount();
                    for (int j = 0; j < groupChildCount; j++) {
                        View groupChild = group.getChildAt(j);
                        if (groupChild instanceof TextView) {
                            ((TextView) groupChild).setTypeface(FontLoader.getTypeface(indicator.getContext(), customFont));
                        }
                    }
                } else if (child instanceof TextView) {
                    ((TextView) child).setTypeface(FontLoader.getTypeface(indicator.getContext(), customFont));
                }
            }
        }

        return false;
    }

    @Override
    public void saveState(final Bundle outState) {
    }

    @Override
    public void restoreInstanceState(final Bundle savedState) {
    }

    @Override
    public boolean hasSavedData(Bundle arguments) {
        return false;
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.operationsPending);
    }

    public class PendingPagerAdapter
        extends FragmentPagerAdapter {

        public PendingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // toUpperCase uses the default locale; the title list index equals the page position.
            String title = tabTitles.get(position).toUpperCase();

            Logger.debug(PendingOperationsPagerFragment.this.getTag(), "getPageTitle position=%s title=%s", position, title);

            return title;
        }

        @Override
        public int getCount() {
            // The count comes from tabTitles, which shouldGetData fills before creating the
            // adapter.
            return tabTitles.size();
        }

        /** One list of pending operations per tab. */
        @Override
        public Fragment getItem(int position) {
            return PendingOperationsFragment.newInstance(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // -1 is PagerAdapter.POSITION_UNCHANGED, so pages keep their positions when the
            // adapter is notified of changes.
            return -1;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_viewpager_with_indicator;
    }

    @Override
    public String getFragmentTag() {
        return "PendingOperationsViewPagerFragment";
    }
}
