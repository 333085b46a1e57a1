/*
 * Builds a ViewPager whose pages are child fragments made by the subclass, one for each
 * FragmentTypes entry returned by updateCategories. onCreateView reads that array before setting
 * the adapter, and the adapter uses it for the page count, the titles and the type handed to
 * createFragment. Each page the adapter instantiates is recorded by position, so forceRefresh and
 * fleetwood_scrollUp can reach the page on screen. The listeners are stored for subclasses to hand
 * to the fragments they create, and the banner holder, if set, is told each newly selected
 * position.
 */
package mcpe.minecraft.fleetwood.fleetwoodfragments;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Locale;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.fleetwoodinterfaces.FleetwoodBannerHolder;
import mcpe.minecraft.fleetwood.fleetwoodtoolbar.FleetwoodSlidingTabLayout;

/**
 * One bottom tab: a strip of sub-tabs over a ViewPager. The subclass names the sub-tabs in
 * updateCategories and makes the fragment of each in createFragment.
 */
public abstract class FleetwoodBasePagerFragment extends FleetwoodBaseFragment {

    /**
     * Each entry carries the string resource of its sub-tab title, which getPageTitle reads.
     */
    public enum FragmentTypes {
        ALL(R.string.fleetwood_tab_title_all),
        CATEGORIES(R.string.fleetwood_tab_title_categories),
        TOP_10(R.string.fleetwood_tab_title_top_10),
        RUSSIAN(R.string.fleetwood_tab_title_russian),
        EXCLUSIVE(R.string.fleetwood_tab_title_exclusive),
        COMMUNITY_ADDONS(R.string.fleetwood_tab_title_community_addons);

        private final int titleResId;

        FragmentTypes(int titleResId) {
            this.titleResId = titleResId;
        }

        public int getTitleResId() {
            return titleResId;
        }
    }

    protected ViewPager viewPager;
    protected FleetwoodSlidingTabLayout slidingTabs;

    protected FleetwoodBaseFragmentMapList.NavigationListener mapSelectListener;
    protected FleetwoodFragmentCategories.CategoriesSelectListener categoriesSelectListener;

    private FleetwoodBannerHolder bannerHolder;
    /**
     * Empty until onCreateView, so the adapter's count would be zero before then.
     */
    private FragmentTypes[] fragmentTypes = new FragmentTypes[0];
    /**
     * Maps a page position to the fragment last instantiated there.
     */
    private final SparseArray<Fragment> pages = new SparseArray<>();

    protected int getViewId() {
        return R.layout.fleetwood_fragment_pager;
    }

    protected abstract void afterCreateView();

    public abstract FleetwoodBaseFragment createFragment(FragmentTypes type);

    protected abstract FragmentTypes[] updateCategories();

    public void fleetwood_setMapSelectListener(FleetwoodBaseFragmentMapList.NavigationListener listener) {
        this.mapSelectListener = listener;
    }

    public void fleetwood_setCategoriesSelectListener(FleetwoodFragmentCategories.CategoriesSelectListener listener) {
        this.categoriesSelectListener = listener;
    }

    protected void setBannerHolder(FleetwoodBannerHolder bannerHolder) {
        this.bannerHolder = bannerHolder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, getViewId(), container, false);
        View view = binding.getRoot();
        viewPager = view.findViewById(R.id.view_pager);
        slidingTabs = view.findViewById(R.id.sliding_tabs);

        // Drops entries from an earlier view, so a lookup before the new pages are instantiated
        // gives null instead of an old fragment.
        pages.clear();
        // Must come before setAdapter, because the adapter's getCount and getItem read this array.
        fragmentTypes = updateCategories();
        viewPager.setAdapter(new PagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Without a holder, a page change only switches the page.
                if (bannerHolder != null) {
                    bannerHolder.updateItemsVisibility(position);
                }
            }
        });
        slidingTabs.setViewPager(viewPager);

        // Runs once viewPager and slidingTabs are set, so subclasses can use both.
        afterCreateView();
        return view;
    }

    /**
     * Russian-speaking users get the extra RUSSIAN and EXCLUSIVE sub-tabs.
     */
    protected boolean isRussian() {
        // Uses the first locale of the configuration; a device in ru_RU gives true, one in en_US
        // gives false.
        Locale locale = getResources().getConfiguration().getLocales().get(0);
        return locale != null && "ru".equalsIgnoreCase(locale.getLanguage());
    }

    /**
     * Reloads the list of the sub-tab on screen.
     */
    public void forceRefresh() {
        // Only list pages can reload; when no page is recorded for the current position, nothing
        // happens.
        Fragment current = getCurrentFragment();
        if (current instanceof FleetwoodBaseFragmentMapList) {
            ((FleetwoodBaseFragmentMapList) current).forceRefresh();
        }
    }

    @Override
    public void fleetwood_scrollUp() {
        Fragment current = getCurrentFragment();
        if (current instanceof FleetwoodBaseFragment) {
            ((FleetwoodBaseFragment) current).fleetwood_scrollUp();
        }
    }

    @Nullable
    private Fragment getCurrentFragment() {
        // Null before onCreateView has run.
        if (viewPager == null) return null;
        // Null when the page at the current position has not been instantiated yet.
        return pages.get(viewPager.getCurrentItem());
    }

    private class PagerAdapter extends FragmentPagerAdapter {

        PagerAdapter() {
            // With this behaviour only the page on screen reaches the resumed state; the others
            // stop at started.
            super(getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Called only when the fragment manager holds no fragment for the position; e.g.
            // position 1 of {ALL, CATEGORIES} makes the CATEGORIES page.
            return createFragment(fragmentTypes[position]);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The page may be one the fragment manager kept rather than a new one from getItem.
            Fragment page = (Fragment) super.instantiateItem(container, position);
            pages.put(position, page);
            return page;
        }

        @Override
        public int getCount() {
            return fragmentTypes.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(fragmentTypes[position].getTitleResId());
        }
    }
}
