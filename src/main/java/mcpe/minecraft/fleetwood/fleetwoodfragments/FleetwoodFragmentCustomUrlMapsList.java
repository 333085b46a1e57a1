package mcpe.minecraft.fleetwood.fleetwoodfragments;

import android.os.Bundle;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;

/**
 * The items of a list that a banner points to by url. The list is loaded through the provider's
 * custom-url subject, kept in the database under its url (so an unlocked item stays unlocked and
 * a failed load still shows what was kept) and shown from there.
 */
public class FleetwoodFragmentCustomUrlMapsList extends FleetwoodFragmentAllMaps {

    public static final String ARG_URL = "url";
    public static final String ARG_MAP_TYPE = "MapType";

    private String url;
    private FleetwoodMapModel.MapType mapType = FleetwoodMapModel.MapType.NONE;
    private String shownUrl;

    @Override
    public void fleetwood_parseBundle(Bundle bundle) {
        super.fleetwood_parseBundle(bundle);
        url = bundle.getString(ARG_URL);
        String typeString = bundle.getString(ARG_MAP_TYPE);
        mapType = typeString != null ? FleetwoodMapModel.MapType.Companion.getMapType(typeString) : FleetwoodMapModel.MapType.NONE;
    }

    /**
     * Shown again for another url: that list is loaded; back on the same list nothing reloads.
     */
    @Override
    public void fleetwood_refreshAfterBundle() {
        if (getView() != null && url != null && !url.equals(shownUrl)) {
            subscribeToMaps();
        }
    }

    @Override
    protected Observable<List<FleetwoodMapModel>> fleetwood_mapsObservable() {
        final String key = url;
        shownUrl = key;
        if (key == null) return Observable.just(new java.util.ArrayList<>());
        return mapsProvider.getCustomUrlMapsSubject(key, mapType)
                .observeOn(Schedulers.io())
                .map(maps -> {
                    mapsProvider.saveCustomKeysMaps(maps, key);
                    return key;
                })
                .flatMapSingle(customKey -> mapsProvider.readCustomKeyMapsFromDatabase(customKey));
    }

    @Override
    protected void refresh() {
        subscribeToMaps();
    }
}
