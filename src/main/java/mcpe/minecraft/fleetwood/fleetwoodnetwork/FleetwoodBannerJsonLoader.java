package mcpe.minecraft.fleetwood.fleetwoodnetwork;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodBannerModel;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodJsonParseHelper;

/**
 * Loads the banner list. Banners that parseBanner refuses (an INFO banner without its map) are
 * left out; a list that is no list of objects is a failure.
 */
public class FleetwoodBannerJsonLoader extends FleetwoodBaseJsonLoader {

    public interface ResultListener {
        void onSuccess(List<FleetwoodBannerModel> bannerList);

        void onFailure(String error);
    }

    private final ResultListener listener;

    public FleetwoodBannerJsonLoader(Context context, ResultListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onJsonLoaded(JSONArray json) {
        List<FleetwoodBannerModel> banners = new ArrayList<>();
        try {
            for (int i = 0; i < json.length(); i++) {
                FleetwoodBannerModel banner = FleetwoodJsonParseHelper.parseBanner(json.getJSONObject(i));
                if (banner != null) banners.add(banner);
            }
        } catch (JSONException e) {
            listener.onFailure(e.getMessage());
            return;
        }
        listener.onSuccess(banners);
    }
}
