/*
 * Builds the textures pager, with the same two tabs as the shaders pager (ALL, then CATEGORIES)
 * but using the plain pager layout and no banner. createFragment picks an all-items or categories
 * list for the TEXTURES download type and gives it the shared maps provider, and afterCreateView
 * jumps to the first tab.
 */
package mcpe.minecraft.fleetwood.fleetwoodfragments;

import android.util.Log;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums;

public class FleetwoodPagerFragmentTextures extends FleetwoodBasePagerFragment {

    @Override protected int getViewId() { return R.layout.fleetwood_fragment_pager; }

    @Override
    public FleetwoodBaseFragment createFragment(FragmentTypes type){
        Log.d("TabsSwap", "TexturesPager.createFragment type=" + type);
        FleetwoodBaseFragmentMapList fragment;
        // Any type other than CATEGORIES falls back to the all-items list, so createFragment never
        // returns null.
        if (type == FragmentTypes.ALL){
            fragment = FleetwoodFragmentAllMaps.newInstance(FleetwoodEnums.DownloadFileType.TEXTURES, mapSelectListener);
        } else if (type == FragmentTypes.CATEGORIES) {
            fragment = FleetwoodFragmentCategories.newInstance(FleetwoodEnums.DownloadFileType.TEXTURES, categoriesSelectListener);
        } else{
            // fallback
            fragment = FleetwoodFragmentAllMaps.newInstance(FleetwoodEnums.DownloadFileType.TEXTURES, mapSelectListener);
        }
        fragment.fleetwood_setMapsProvider(mapsProvider);
        return fragment;
    }

    @Override
    protected void afterCreateView() {
        if (viewPager != null) {
            // Index 0 is ALL because of the order that updateCategories returns.
            viewPager.setCurrentItem(0, false);
            Log.d("TabsSwap", "TexturesPager.afterCreateView: setCurrentItem(0) -> ALL");
        }
    }

    @Override
    protected FragmentTypes[] updateCategories() {
        Log.d("TabsSwap", "TexturesPager.updateCategories -> ALL, CATEGORIES");
        return new FragmentTypes[]{FragmentTypes.ALL, FragmentTypes.CATEGORIES};
    }
}
