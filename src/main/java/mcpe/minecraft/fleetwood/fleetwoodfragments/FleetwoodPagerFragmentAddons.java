/*
 * A pager for add-ons with three tabs: all add-ons, categories, and community add-ons.
 * createFragment maps each tab to its child page and hands the pager's maps provider to every
 * child before returning it.
 */
package mcpe.minecraft.fleetwood.fleetwoodfragments;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums;

public class FleetwoodPagerFragmentAddons extends FleetwoodBasePagerFragment {

    @Override
    protected int getViewId() {
        return R.layout.fleetwood_fragment_pager;
    }

    @Override
    protected void afterCreateView() {
    }

    @Override
    protected FragmentTypes[] updateCategories() {
        return new FragmentTypes[] {
                FragmentTypes.ALL,
                FragmentTypes.CATEGORIES,
                FragmentTypes.COMMUNITY_ADDONS
        };
    }

    @Override
    public FleetwoodBaseFragment createFragment(FragmentTypes fragmentType) {
        FleetwoodBaseFragmentMapList result;
        switch (fragmentType) {
            case ALL:
                result = FleetwoodFragmentAllMaps.newInstance(FleetwoodEnums.DownloadFileType.ADDONS, mapSelectListener);
                break;
            case CATEGORIES:
                // The categories page receives categoriesSelectListener rather than the map-select
                // listener.
                result = FleetwoodFragmentCategories.newInstance(FleetwoodEnums.DownloadFileType.ADDONS, categoriesSelectListener);
                break;
            case COMMUNITY_ADDONS:
                result = FleetwoodFragmentFilteredMaps.newInstance(FleetwoodEnums.DownloadFileType.COMMUNITY_ADDONS, mapSelectListener);
                break;
            // This branch is reached only for tab types that updateCategories does not list; it
            // yields a filtered add-ons page.
            default:
                result = FleetwoodFragmentFilteredMaps.newInstance(FleetwoodEnums.DownloadFileType.ADDONS, mapSelectListener);
                break;
        }
        result.fleetwood_setMapsProvider(mapsProvider);
        return result;
    }

}
