package mcpe.minecraft.fleetwood.fleetwoodnetwork;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches a JSON list from a url. Its answer arrives on the calling thread's looper: the list goes
 * to onJsonLoaded, and a failed request or a body that is no JSON list goes to the OnErrorCallback.
 */
public abstract class FleetwoodBaseJsonLoader {

    public interface OnErrorCallback {
        void onError(String error);
    }

    protected final Context context;
    private final AsyncHttpClient client = new AsyncHttpClient();

    protected FleetwoodBaseJsonLoader(Context context) {
        this.context = context;
        // No retries here: callers such as the banner carousel move on to the next mirror instead.
        client.setMaxRetriesAndTimeout(0, AsyncHttpClient.DEFAULT_RETRY_SLEEP_TIME_MILLIS);
    }

    public void load(String url, final OnErrorCallback callback) {
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                onJsonLoaded(response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onError("Expected a JSON list from " + url);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                callback.onError("Expected a JSON list from " + url);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onError(statusCode + " " + throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                callback.onError(statusCode + " " + throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onError(statusCode + " " + throwable);
            }
        });
    }

    protected abstract void onJsonLoaded(JSONArray json);
}
