/*
 * A page listing every item of one download type. The adapter is kept on the instance so it
 * survives view recreation. The first data set builds the adapter, and later sets replace its
 * contents. Card taps and button taps both select the item at that position.
 */
package mcpe.minecraft.fleetwood.fleetwoodfragments;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mcpe.minecraft.fleetwood.FleetwoodAllMapsAdapterListener;
import mcpe.minecraft.fleetwood.fleetwoodadapters.FleetwoodAllMapsAdapter;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums;

public class FleetwoodFragmentAllMaps extends FleetwoodBaseFragmentMapListKt implements FleetwoodAllMapsAdapterListener {

    private static final String TAG = "FleetwoodFragmentAllMaps";

    private FleetwoodAllMapsAdapter mapsAdapter;

    /**
     * The type and listener are set on the instance, not passed through setArguments, so they
     * exist only on the instance this factory returns.
     */
    public static FleetwoodFragmentAllMaps newInstance(FleetwoodEnums.DownloadFileType downloadFileType, FleetwoodBaseFragmentMapList.NavigationListener navigationListener) {
        FleetwoodFragmentAllMaps fragment = new FleetwoodFragmentAllMaps();
        fragment.setDownloadFileType(downloadFileType);
        fragment.mapSelectListener = navigationListener;
        return fragment;
    }

    /**
     * A view made again (the page back from the pager, say) shows the adapter the instance keeps.
     */
    @Override
    protected void afterCreateView() {
        if (mapsAdapter != null) {
            binding.listView.setAdapter(mapsAdapter);
        }
    }

    protected void fleetwood_initAdapter(List<FleetwoodMapModel> data) {
        mapsAdapter = new FleetwoodAllMapsAdapter(data, this);
        binding.listView.setAdapter(mapsAdapter);
    }

    @Override
    protected void fleetwood_updateAdapter(List<FleetwoodMapModel> data) {
        if (mapsAdapter == null) {
            fleetwood_initAdapter(data);
        } else {
            // The cast requires callers to pass an ArrayList; any other List implementation throws
            // ClassCastException here.
            mapsAdapter.fleetwood_updateData((ArrayList<FleetwoodMapModel>) data);
        }
    }

    @Override
    public void onCardClicked(View view, int position) {
        onMapSelect(position);
    }

    /**
     * Both click kinds lead to the same selection by position.
     */
    @Override
    public void onButtonClicked(View view, int position) {
        onMapSelect(position);
    }
}
