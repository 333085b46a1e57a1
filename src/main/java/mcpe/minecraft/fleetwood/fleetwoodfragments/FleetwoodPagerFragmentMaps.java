/*
 * A pager for maps whose tabs depend on isRussian: five tabs, not spread evenly, or three tabs
 * spread evenly. createFragment picks the child page per tab. ALL and RUSSIAN use the full-list
 * page, CATEGORIES uses the categories page, and other tabs use a filtered page typed by
 * getFileType. Every child gets the pager's maps provider.
 */
package mcpe.minecraft.fleetwood.fleetwoodfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums;

public class FleetwoodPagerFragmentMaps extends FleetwoodBasePagerFragment {

    @Override
    protected int getViewId() {
        return R.layout.fleetwood_fragment_pager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This only delegates to the base class, which inflates getViewId's layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void afterCreateView() {
    }

    @Override
    public FleetwoodBaseFragment createFragment(FragmentTypes fragmentType) {
        FleetwoodBaseFragmentMapList result;
        if (fragmentType == FragmentTypes.ALL) {
            result = FleetwoodFragmentAllMaps.newInstance(FleetwoodEnums.DownloadFileType.MAPS, mapSelectListener);
        } else if (fragmentType == FragmentTypes.CATEGORIES) {
            result = FleetwoodFragmentCategories.newInstance(FleetwoodEnums.DownloadFileType.MAPS, categoriesSelectListener);
        }  else if (fragmentType == FragmentTypes.RUSSIAN) {
            result = FleetwoodFragmentAllMaps.newInstance(FleetwoodEnums.DownloadFileType.RUSSIAN, mapSelectListener);
        } else {
            result = FleetwoodFragmentFilteredMaps.newInstance(getFileType(fragmentType), mapSelectListener);
        }
        result.fleetwood_setMapsProvider(mapsProvider);
        return result;
    }

    /**
     * Translates a tab into the download type that a filtered page loads; for example TOP_10
     * becomes MAPS_TOP10. Any tab not listed falls back to MAPS.
     */
    private FleetwoodEnums.DownloadFileType getFileType(FragmentTypes fragmentType) {
        switch (fragmentType) {
            case TOP_10:
                return FleetwoodEnums.DownloadFileType.MAPS_TOP10;
            case RUSSIAN:
                return FleetwoodEnums.DownloadFileType.RUSSIAN;
            case EXCLUSIVE:
                return FleetwoodEnums.DownloadFileType.EXCLUSIVE;
        }
        return FleetwoodEnums.DownloadFileType.MAPS;
    }

    @Override
    protected FragmentTypes[] updateCategories() {
        // setDistributeEvenly is called in both branches, so the spacing always matches the tab
        // count just chosen.
        if (isRussian()) {
            slidingTabs.setDistributeEvenly(false);
            return new FragmentTypes[] {
                    FragmentTypes.ALL,
                    FragmentTypes.CATEGORIES,
                    FragmentTypes.TOP_10,
                    FragmentTypes.RUSSIAN,
                    FragmentTypes.EXCLUSIVE
            };
        } else {
            slidingTabs.setDistributeEvenly(true);
            return new FragmentTypes[] {
                    FragmentTypes.ALL,
                    FragmentTypes.CATEGORIES,
                    FragmentTypes.TOP_10
            };
        }
    }
}
