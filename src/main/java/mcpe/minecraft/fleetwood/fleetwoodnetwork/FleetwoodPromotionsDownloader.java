/*
 * Reads the saved base url from shared prefs and appends the promotions path from resources. It
 * then fetches that address with a new AsyncHttpClient and parses the text body with Gson into an
 * array of promotions. Each outcome ends in a listener call: onSuccess with the list, or onFailure
 * for a missing base, a failed request or a body that Gson cannot read as an array.
 */
package mcpe.minecraft.fleetwood.fleetwoodnetwork;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Arrays;
import java.util.List;

import cz.msebera.android.httpclient.Header;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.fleetwoodgson.FleetwoodGsonPromotion;

/**
 * Loads the promotions list from the catalogue's working base (kept in the prefs
 * json_base_prefs) and reports it to the listener.
 */
public class FleetwoodPromotionsDownloader {

    private static final String TAG = "FleetwoodPromotionsDownloader";

    private final ResultListener listener;
    private final Context context;

    public FleetwoodPromotionsDownloader(ResultListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void fleetwood_loadPromotions() {
        // Without a saved base nothing is fetched, and onFailure runs at once, before this call
        // returns.
        String base = context.getSharedPreferences("json_base_prefs", Context.MODE_PRIVATE).getString("working_base", null);
        if (base == null) {
            listener.onFailure();
            return;
        }
        // The path is appended as it is, so the stored base must end where the path begins.
        new AsyncHttpClient().get(base + context.getString(R.string.fleetwood_url_promotions), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // An empty body makes Gson return null; Arrays.asList then throws, and that
                    // also ends in onFailure. The list passed on is a fixed-size view of the
                    // array.
                    FleetwoodGsonPromotion[] promotions = new Gson().fromJson(responseString, FleetwoodGsonPromotion[].class);
                    listener.onSuccess(Arrays.asList(promotions));
                } catch (Exception e) {
                    Log.w(TAG, "promotions: bad json", e);
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The status code and body are dropped; the listener learns only that the request
                // failed.
                listener.onFailure();
            }
        });
    }

    public interface ResultListener {
        void onSuccess(List<FleetwoodGsonPromotion> promotions);

        void onFailure();
    }
}
