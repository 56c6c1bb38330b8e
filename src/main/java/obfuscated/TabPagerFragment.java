/*
 * Base screen that hosts child fragments in a ViewPager with a tab strip. shouldGetData reads a
 * typed array of title string ids from the subclass and builds one title and one child per id, in
 * matching order. It attaches a state pager adapter over those lists and shows the tab strip, a
 * single-tab label or neither. Selecting a page gives that child focus, and settling scrolls hide
 * the keyboard. Incoming data naming a child by tag switches to it and forwards the rest of the
 * bundle. titles and pagerFragments must stay in step because the adapter indexes both by
 * position.
 */
package obfuscated;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pt.millennium.corpApp.R;

/**
 * tab indicator/page support class. hosts multiple fragments (see {@link #pagerFragments}),
 * one in each page.
 */
public abstract class TabPagerFragment extends BaseDataFragment {

    /** page indicator views */
    public TabPageIndicator tabIndicator;
    /**
     * Layout whose label holds the first page title; it is shown only for a lone page whose
     * fragment tag equals AccountDetailsFragment.TAG.
     */
    public RelativeLayout singleTabLayout;

    /** viewpager tied to {@link TabPageIndicator} */
    public ViewPager pager;

    /** fragments being hosted, 1 for each page */
    public List<BaseDataFragment> pagerFragments;

    public int currentPage;

    /** titles for {@link #pagerFragments} */
    public List<String> titles;
    /**
     * Created in shouldGetData; it reads titles and pagerFragments on each call rather than
     * keeping its own copies.
     */
    public TabAdapter adapter;

    /**
     * id of the typed array resource that holds the string resource ids of the page titles.
     *
     * @see #createFragment(int)
     * @return res array
     */
    public abstract int getPagesArrayId();

    /**
     * create the fragment for the page whose title has the string resource id `titleId`.
     * this will be used to fill in the page contents.
     *
     * @param titleId string resource id of the page title
     * @see #getPagesArrayId()
     * @return platform page
     */
    public abstract BaseDataFragment createFragment(int titleId);

    /**
     * shows or hides {@link #singleTabLayout}.
     *
     * @param updateIndicator show/hide {@link #singleTabLayout}
     */
    public void setSingleTabVisible(boolean updateIndicator) {
        Logger2.debug(getFragmentTag(),
                "toggleIndicatorVisibility changing indicator {@link #tabIndicator} visibility to show=%s",
                updateIndicator);
        if (updateIndicator) {
            singleTabLayout.setVisibility(View.VISIBLE);
        }
        else {
            singleTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * shows or hides the tab indicator.
     *
     * @param updateIndicator show/hide {@link #tabIndicator}
     */
    public void setTabIndicatorVisible(boolean updateIndicator) {
        Logger2.debug(getFragmentTag(),
                "toggleIndicatorVisibility changing indicator visibility to show=%s", updateIndicator);
        if (updateIndicator) {
            tabIndicator.setVisibility(View.VISIBLE);
        }
        else {
            tabIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Linear search for the first child whose getFragmentTag equals tag; on a match the pager
     * moves to that position and the child is returned. tag must be non-null because equals is
     * called on it. Before shouldGetData has built the list, it logs and returns null.
     */
    public BaseDataFragment selectFragmentByTag(String tag) {
        if (pagerFragments == null) {
            Logger2.error(getFragmentTag(),
                    "setSelectedFragment pagerFragments is null, unable to select fragment with tag[%s]",
                    tag);
            return null;
        }
        BaseDataFragment foundFragment = null;
        int fragmentPos = -1;
        for (int i = 0; i < pagerFragments.size(); ++i) {
            BaseDataFragment frag = pagerFragments.get(i);
            if (tag.equals(frag.getFragmentTag())) {
                foundFragment = frag;
                fragmentPos = i;
                break;
            }
        }
        if (fragmentPos == -1) {
            Logger2.error(getFragmentTag(),
                    "setSelectedFragment fragment with tag[%s] not found", tag);
            // foundFragment is still null here, so a missing tag returns null and leaves the pager
            // where it was.
            return foundFragment;
        }
        pager.setCurrentItem(fragmentPos);
        return foundFragment;
    }

    /**
     * Same first-match lookup as selectFragmentByTag, but the pager is not moved.
     */
    public BaseDataFragment findFragmentByTag(String tag) {
        if (pagerFragments != null) {
            Iterator<BaseDataFragment> it = pagerFragments.iterator();
            while (it.hasNext()) {
                BaseDataFragment frag = it.next();
                if (tag.equals(frag.getFragmentTag())) {
                    return frag;
                }
            }
        }
        return null;
    }

    // ---------- Fragment
    @Override
    public int getLayoutId() {
        return R.layout.item_viewpager_with_indicator;
    }

    @Override
    public boolean shouldGetData(final View itemViewHolder) {
        pager = (ViewPager) itemViewHolder.findViewById(R.id.ViewPager);
        // Each array entry is a string resource id that serves as both the page title and the key
        // createFragment builds the page from.
        TypedArray ta = getResources().obtainTypedArray(getPagesArrayId());
        int N = ta.length();

        titles = new ArrayList<String>(N);
        pagerFragments = new ArrayList<BaseDataFragment>(N);
        for (int i = 0; i < N; i++) {
            // An entry that is not a resource yields 0, and getString throws for 0.
            final int id = ta.getResourceId(i, 0);
            titles.add(getString(id));
            pagerFragments.add(createFragment(id));
            Logger2.debug(getFragmentTag(),
                    "createUI title=%s frag=%s", titles.get(i), pagerFragments.get(i));
        }
        // All ids are read before the TypedArray is recycled, since it must not be used
        // afterwards.
        ta.recycle();

        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        adapter = new TabAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

        // 1.1. single tab mode
        singleTabLayout = (RelativeLayout) itemViewHolder.findViewById(R.id.singleTabView);
        TextView indicatorLabel = (TextView) singleTabLayout.findViewById(R.id.indicatorLabelView);
        // The typed array needs at least one entry; an empty one makes titles.get(0) throw.
        indicatorLabel.setText(titles.get(0));

        // 1.2. tab indicator mode
        tabIndicator = (TabPageIndicator) itemViewHolder.findViewById(R.id.TabPageIndicator);
        tabIndicator.setViewPager(pager);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float min, int max) {
            }

            @Override
            public void onPageSelected(int index) {
                Logger2.debug(getFragmentTag(),
                        "onPageSelected index=%s: %s", index, pagerFragments.get(index));
                BaseDataFragment fragment = pagerFragments.get(index);
                // tell the fragment it is being currently viewed
                fragment.onReceiveFocus();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // Only the settling state hides the keyboard, while the pager moves to its
                    // final page.
                    case ViewPager.SCROLL_STATE_SETTLING:
                        GuiUtils.hideKeyboard(getActivity());
                        break;
                }
            }
        });

        // Two or more pages show the tab strip. A single page shows the label only when its tag
        // equals AccountDetailsFragment.TAG; otherwise both are hidden.
        if (N > 1) {
            setSingleTabVisible(false);
            setTabIndicatorVisible(true);
        }
        else {
            if (pagerFragments != null && pagerFragments.size() > 0
                    && pagerFragments.get(0).getFragmentTag().equals(AccountDetailsFragment.TAG)) {
                setTabIndicatorVisible(false);
                setSingleTabVisible(true);
            }
            else {
                setSingleTabVisible(false);
                setTabIndicatorVisible(false);
            }
        }

        String customFontName = getString(R.string.customFontName);
        // A missing or empty font name leaves the default typeface.
        if (!StringUtils.isNullOrEmpty(customFontName)) {
            HorizontalScrollView indicator = tabIndicator;
            Logger2.debug(getFragmentTag(),
                    "setCustomFont setting custom in TabPageIndicator=%s", customFontName);

            // Walks the indicator's children two levels deep and applies the font to each TextView
            // found directly or inside a child ViewGroup; deeper views are not visited.
            int childCount = indicator.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View subView = indicator.getChildAt(i);
                if (subView instanceof ViewGroup) {
                    ViewGroup subViewGroup = (ViewGroup) subView;

                    int childCount2 = subViewGroup.getChildCount();
                    for (int j = 0; j < childCount2; j++) {
                        View innerView = subViewGroup.getChildAt(j);

                        if (innerView instanceof TextView) {
                            TextView tv = (TextView) innerView;
                            tv.setTypeface(FontLoader.getTypeface(indicator.getContext(), customFontName));
                        }
                    }
                }
                else if (subView instanceof TextView) {
                    TextView tv = (TextView) subView;
                    tv.setTypeface(FontLoader.getTypeface(indicator.getContext(), customFontName));
                }
            }
        }

        return false;
    }

    @Override
    public void onFragmentDataReceived(Bundle data) {
        super.onFragmentDataReceived(data);

        // The setSelectedFragment key names the child to switch to; with no match the method
        // returns and nothing is forwarded.
        if (data != null && data.containsKey("setSelectedFragment")) {
            String fragmentTag = data.getString("setSelectedFragment");
            BaseDataFragment inputFragment = selectFragmentByTag(fragmentTag);

            if (inputFragment == null) {
                Logger2.debug(getFragmentTag(),
                        "onFragmentDataReceived setSelectedFragment no fragment"
                                + " selected, nothing else to do");
                return;
            }

            Logger2.debug(getFragmentTag(),
                    "onFragmentDataReceived setSelectedFragment sending other data to " + inputFragment.getTag());
            // The key is removed before forwarding, so the child does not see it; the caller's
            // bundle is changed as well.
            data.remove("setSelectedFragment");

            inputFragment.onFragmentDataReceived(data);
        }
    }

    // ---------- Inner
    public class TabAdapter extends FragmentStatePagerAdapter {
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = titles.get(position);
            // getTag resolves to the enclosing fragment's tag, since the adapter is not itself a
            // fragment.
            Logger2.debug(getTag(),
                    "getPageTitle position=%s title=%s", position, title);
            return title;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt child rather than creating a new one.
            return pagerFragments.get(position);
        }

        @Override
        public int getCount() {
            return pagerFragments.size();
        }

        /**
         * position of the given fragment in {@link #pagerFragments}, or {@link #POSITION_NONE}
         * when it is no longer listed there.
         */
        @Override
        public int getItemPosition(Object object) {
            // indexOf compares with equals; a child still in the list keeps its place, and a
            // removed one gets POSITION_NONE so the pager drops that page when its data next
            // changes.
            int position = pagerFragments.indexOf(object);
            if (position >= 0) {
                Logger2.debug(getTag(),
                        "getItemPosition object=%s returning position=%s", object, position);
                return position;
            }
            else {
                // this object is no longer in pagerFragments
                Logger2.debug(getTag(),
                        "getItemPosition object=%s position=%s, returning POSITION_NONE", object, position);
                return POSITION_NONE;
            }
        }
    }
}
