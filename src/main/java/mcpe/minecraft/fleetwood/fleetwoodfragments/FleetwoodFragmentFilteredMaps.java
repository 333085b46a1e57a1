package mcpe.minecraft.fleetwood.fleetwoodfragments;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums;

/**
 * The items of one download type, narrowed to one category when the arguments name one. As a
 * pager tab it shows a whole type (community add-ons, top 10, exclusive); opened from the
 * categories list it reads the type from "urlResId" and the category from "Category".
 */
public class FleetwoodFragmentFilteredMaps extends FleetwoodFragmentAllMaps {

    public static final String ARG_CATEGORY = "Category";
    public static final String ARG_URL_RES_ID = "urlResId";

    private String category;

    public static FleetwoodFragmentFilteredMaps newInstance(FleetwoodEnums.DownloadFileType downloadFileType, FleetwoodBaseFragmentMapList.NavigationListener navigationListener) {
        FleetwoodFragmentFilteredMaps fragment = new FleetwoodFragmentFilteredMaps();
        fragment.setDownloadFileType(downloadFileType);
        fragment.mapSelectListener = navigationListener;
        return fragment;
    }

    @Override
    public void fleetwood_parseBundle(Bundle bundle) {
        super.fleetwood_parseBundle(bundle);
        category = bundle.getString(ARG_CATEGORY);
        if (bundle.containsKey(ARG_URL_RES_ID)) {
            setDownloadFileType(FleetwoodEnums.DownloadFileType.getByResId(bundle.getInt(ARG_URL_RES_ID)));
        }
    }

    /**
     * Shown again with another category or type: the list is read again.
     */
    @Override
    public void fleetwood_refreshAfterBundle() {
        if (getView() != null) {
            subscribeToMaps();
            fleetwood_scrollUp();
        }
    }

    @Override
    protected List<FleetwoodMapModel> fleetwood_filterMaps(List<FleetwoodMapModel> maps) {
        if (category == null || category.isEmpty()) return maps;
        ArrayList<FleetwoodMapModel> filtered = new ArrayList<>();
        for (FleetwoodMapModel map : maps) {
            if (category.equals(map.getCategory())) {
                filtered.add(map);
            }
        }
        return filtered;
    }
}
