/*
 * Shows two sub-tabs over the SKINS type, all skins and their categories, and gives each page the
 * listener of its kind plus the pager's maps provider.
 */
package mcpe.minecraft.fleetwood.fleetwoodfragments;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums;

/**
 * The skins bottom tab: all skins and their categories.
 */
public class FleetwoodPagerFragmentSkins extends FleetwoodBasePagerFragment {

    @Override
    protected int getViewId() {
        return R.layout.fleetwood_fragment_pager;
    }

    @Override
    protected void afterCreateView() {
    }

    @Override
    public FleetwoodBaseFragment createFragment(FragmentTypes fragmentType) {
        FleetwoodBaseFragmentMapList result;
        if (fragmentType == FragmentTypes.CATEGORIES) {
            result = FleetwoodFragmentCategories.newInstance(FleetwoodEnums.DownloadFileType.SKINS, categoriesSelectListener);
        } else {
            result = FleetwoodFragmentAllMaps.newInstance(FleetwoodEnums.DownloadFileType.SKINS, mapSelectListener);
        }
        // Each page gets the provider when it is made, since list pages read their stream from it
        // once their view exists.
        result.fleetwood_setMapsProvider(mapsProvider);
        return result;
    }

    @Override
    protected FragmentTypes[] updateCategories() {
        // The order sets page positions: 0 is ALL, 1 is CATEGORIES.
        return new FragmentTypes[]{FragmentTypes.ALL, FragmentTypes.CATEGORIES};
    }
}
