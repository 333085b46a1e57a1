/*
 * Builds the shaders pager, which has two tabs, ALL and then CATEGORIES, of SHADERS list
 * fragments, with a banner view above them. A banner listener can arrive before or after
 * inflation. fleetwood_setBannerListener stores it and applies it if the banner already exists,
 * and onCreateView applies any stored listener once the banner is found. onCreateView also
 * registers a banner holder with the base class, so page changes and show/hide calls toggle the
 * banner's visibility.
 */
package mcpe.minecraft.fleetwood.fleetwoodfragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums;
import mcpe.minecraft.fleetwood.fleetwoodinterfaces.FleetwoodBannerHolder;
import mcpe.minecraft.fleetwood.fleetwoodviews.FleetwoodBannerView;

public class FleetwoodPagerFragmentShaders extends FleetwoodBasePagerFragment {

    /**
     * Kept so that a listener set before onCreateView can still be attached once the banner view
     * is found.
     */
    private FleetwoodBannerView.BannerListener bannerListener;
    /**
     * Null until onCreateView runs, or if the layout has no R.id.banner_view, so every use checks
     * for null first.
     */
    private FleetwoodBannerView bannerView;

    public void fleetwood_setBannerListener(FleetwoodBannerView.BannerListener listener) {
        this.bannerListener = listener;
        if (bannerView != null) bannerView.setListener(listener);
    }

    @Override protected int getViewId() { return R.layout.fleetwood_fragment_pager_with_banner; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        bannerView = v.findViewById(R.id.banner_view);
        if (bannerView != null && bannerListener != null) {
            bannerView.setListener(bannerListener);
        }

        // The holder reads the bannerView field rather than a captured local, so it acts on
        // whatever the field holds when it is called.
        setBannerHolder(new FleetwoodBannerHolder() {
            @Override
            public void updateItemsVisibility(int position) {
                if (bannerView == null) return;
                // Position 0 is ALL because updateCategories lists ALL first, so position 1
                // (CATEGORIES) gives GONE.
                boolean visible = position == 0; // Shaders banner on All tab only
                bannerView.setVisibility(visible ? View.VISIBLE : View.GONE);
                Log.d("Banner", "ShadersPager.updateItemsVisibility pos=" + position + " visible=" + visible);
            }

            @Override
            public void fleetwood_showBanner() {
                if (bannerView != null) {
                    bannerView.setVisibility(View.VISIBLE);
                    Log.d("Banner", "ShadersPager.showBanner()");
                }
            }

            @Override
            public void fleetwood_hideBanner() {
                if (bannerView != null) {
                    bannerView.setVisibility(View.GONE);
                    Log.d("Banner", "ShadersPager.hideBanner()");
                }
            }
        });
        Log.d("Banner", "ShadersPager.onCreateView: bannerView=" + (bannerView != null));
        return v;
    }

    @Override
    public FleetwoodBaseFragment createFragment(FragmentTypes type){
        Log.d("TabsSwap", "ShadersPager.createFragment type=" + type);
        FleetwoodBaseFragmentMapList fragment;
        if (type == FragmentTypes.ALL){
            fragment = FleetwoodFragmentAllMaps.newInstance(FleetwoodEnums.DownloadFileType.SHADERS, mapSelectListener);
        } else if (type == FragmentTypes.CATEGORIES) {
            fragment = FleetwoodFragmentCategories.newInstance(FleetwoodEnums.DownloadFileType.SHADERS, categoriesSelectListener);
        } else{
            // fallback
            fragment = FleetwoodFragmentAllMaps.newInstance(FleetwoodEnums.DownloadFileType.SHADERS, mapSelectListener);
        }
        // Set after either branch, so both fragment kinds share the pager's provider.
        fragment.fleetwood_setMapsProvider(mapsProvider);
        return fragment;
    }

    @Override
    protected void afterCreateView() {
        if (viewPager != null) {
            // Passing false skips the scroll animation, so the pager opens directly on the first
            // tab.
            viewPager.setCurrentItem(0, false);
            Log.d("TabsSwap", "ShadersPager.afterCreateView: setCurrentItem(0) -> ALL");
        }
    }

    @Override
    protected FragmentTypes[] updateCategories() {
        Log.d("TabsSwap", "ShadersPager.updateCategories -> ALL, CATEGORIES");
        // This order fixes the tab indices, with 0 as ALL and 1 as CATEGORIES, which
        // afterCreateView and the banner rule rely on.
        return new FragmentTypes[]{FragmentTypes.ALL, FragmentTypes.CATEGORIES};
    }
}
