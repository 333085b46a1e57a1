/*
 * A pager for seeds with a single "all" tab backed by the full-list page, which is given the
 * pager's maps provider.
 */
package mcpe.minecraft.fleetwood.fleetwoodfragments;

import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums;

public class FleetwoodPagerFragmentSeeds extends FleetwoodBasePagerFragment {

    @Override
    protected void afterCreateView() {
    }

    @Override
    public FleetwoodBaseFragment createFragment(FragmentTypes fragmentType) {
        // Any tab type other than ALL leaves this null, so callers receive null and no provider is
        // set.
        FleetwoodBaseFragmentMapList result = null;
        if (fragmentType == FragmentTypes.ALL) {
            result = FleetwoodFragmentAllMaps.newInstance(FleetwoodEnums.DownloadFileType.SEEDS, mapSelectListener);
        }
        if (result != null) {
            result.fleetwood_setMapsProvider(mapsProvider);
        }
        return result;
    }

    @Override
    protected FragmentTypes[] updateCategories() {
        return new FragmentTypes[]{
                FragmentTypes.ALL,
        };
    }
}
