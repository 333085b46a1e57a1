/*
 * Keeps one list of content items per download category in step between a remote JSON endpoint,
 * the local database and an observable stream. When it is built, each category in the fields map
 * first pushes its stored rows into its BehaviorSubject and then fetches its URL. A successful
 * download is merged into the database on an IO thread, and the database is read again so
 * subscribers see the stored rows. Per-category flags in DownloadTypeFields stop a second start or
 * an overlapping download, and network failures other than 404 raise a rate-limited toast. The
 * provider also runs tag and text searches over the database, one-off downloads from any URL,
 * promotion loading, and favorite and unlock updates that publish the affected category again.
 */
package mcpe.minecraft.fleetwood.fleetwoodsingletons;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.fleetwooddatabase.FleetwoodDatabaseHelper;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel.MapType;
import mcpe.minecraft.fleetwood.fleetwoodgson.FleetwoodGsonPromotion;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodCommonHelper;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums.DownloadFileType;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodJsonParseHelper;
import mcpe.minecraft.fleetwood.fleetwoodmodel.Progress;
import mcpe.minecraft.fleetwood.fleetwoodnetwork.FleetwoodPromotionsDownloader;
import mcpe.minecraft.fleetwood.view_models.ViewModelSearchImpl.SearchValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FleetwoodMapsProvider {

    private static final String TAG = "FleetwoodMapsProvider";

    private static final int SEARCH_LIMIT_PER_TYPE = 5;

    private Application application;
    private FleetwoodDatabaseHelper databaseHelper;
    private FleetwoodLoadingSharedPrefs loadingPrefs;

    private HashMap<DownloadFileType, DownloadTypeFields> fieldsHashMap;

    /**
     * Each subject holds the latest database snapshot for one category; because a BehaviorSubject
     * replays its last value, a late subscriber gets the current list at once instead of waiting
     * for the next download.
     */
    private BehaviorSubject<List<FleetwoodMapModel>> subjectAllMaps;
    private BehaviorSubject<List<FleetwoodMapModel>> subjectTop10Maps;
    private BehaviorSubject<List<FleetwoodMapModel>> subjectAddons;
    private BehaviorSubject<List<FleetwoodMapModel>> subjectCommunityAddons;
    private BehaviorSubject<List<FleetwoodMapModel>> subjectSkins;
    private BehaviorSubject<List<FleetwoodMapModel>> subjectSeeds;
    private BehaviorSubject<List<FleetwoodMapModel>> subjectSkinPacks;
    private BehaviorSubject<List<FleetwoodMapModel>> subjectTextures;
    private BehaviorSubject<List<FleetwoodMapModel>> subjectShaders;
    private BehaviorSubject<List<FleetwoodMapModel>> subjectRussianMap;
    private BehaviorSubject<List<FleetwoodMapModel>> subjectExclusive;

    /**
     * Fed only by a successful promotions download; until then subscribers receive nothing.
     */
    private BehaviorSubject<List<FleetwoodGsonPromotion>> subjectPromotions;
    private FleetwoodPromotionsDownloader promotionsDownloader;
    /**
     * Set only on success, so after a failed download the next getPromotionsObservable call starts
     * a new request.
     */
    private boolean hasLoadPromotions = false;

    /**
     * Holds the pending database work; unsubscribeBag swaps in a fresh instance.
     */
    private CompositeDisposable disposeBag;

    private ErrorCallback errorCallback;

    // Toast dedup
    private static final long TOAST_DEDUP_WINDOW_MS = 25_000L;
    /**
     * With the 25 s window above, a toast is shown only if fewer than two have been shown in this
     * process and the same key was not shown within the last 25 s.
     */
    private static final int MAX_TOASTS_PER_SESSION = 2;

    /**
     * Toast bookkeeping read and written only by maybeShowServerToastOnce; the count is never
     * reset, so the limit lasts for the life of the provider.
     */
    private long lastToastAt = 0L;
    private String lastToastKey = "";
    private int toastCountThisSession = 0;

    /**
     * Process-wide instance created lazily by instance(Application).
     */
    private static FleetwoodMapsProvider instance;

    /**
     * Building the provider starts work at once: for each mapped category a database read and a
     * network refresh are queued before the constructor returns.
     */
    public FleetwoodMapsProvider(Application application) {
        // Subjects must exist before fleetwood_initFieldsMap, which stores references to them in
        // the fields map.
        this.subjectAllMaps = BehaviorSubject.create();
        this.subjectTop10Maps = BehaviorSubject.create();
        this.subjectAddons = BehaviorSubject.create();
        this.subjectCommunityAddons = BehaviorSubject.create();
        this.subjectSkins = BehaviorSubject.create();
        this.subjectSeeds = BehaviorSubject.create();
        this.subjectSkinPacks = BehaviorSubject.create();
        this.subjectTextures = BehaviorSubject.create();
        this.subjectShaders = BehaviorSubject.create();
        this.subjectRussianMap = BehaviorSubject.create();
        this.subjectExclusive = BehaviorSubject.create();

        this.subjectPromotions = BehaviorSubject.create();

        this.disposeBag = new CompositeDisposable();
        this.application = application;

        this.loadingPrefs = FleetwoodLoadingSharedPrefs.getInstance(application);
        this.databaseHelper = FleetwoodDatabaseHelper.shared(application.getApplicationContext());
        // onSuccess marks promotions as loaded and publishes them; onFailure only logs and leaves
        // the flag false, so a later request tries again.
        this.promotionsDownloader = new FleetwoodPromotionsDownloader(new FleetwoodPromotionsDownloader.ResultListener() {
            @Override
            public void onSuccess(List<FleetwoodGsonPromotion> promotions) {
                hasLoadPromotions = true;
                subjectPromotions.onNext(promotions);
            }

            @Override
            public void onFailure() {
                Log.w(TAG, "refreshPromotions: failed");
            }
        }, application.getApplicationContext());

        // The map has to be filled before the loop below, since fleetwood_initLoad finds its URL
        // and subject through getFields and returns early on a missing entry.
        fleetwood_initFieldsMap(application);

        // Every enum value is passed, but only values that have an entry in the fields map get
        // loaded.
        for (DownloadFileType downloadFileType : DownloadFileType.values()) {
            fleetwood_initLoad(downloadFileType);
        }
    }

    public Single<List<FleetwoodMapModel>> readCustomKeyMapsFromDatabase(String key) {
        // Runs the query on an IO thread and delivers the list on the main thread; nothing is
        // cached or published to a category subject.
        return Single.fromCallable(() -> databaseHelper.loadCustomKeyMaps(key))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Disposes all pending database jobs and replaces the container, since a disposed
     * CompositeDisposable disposes anything added later; without the swap, later saves and reads
     * would be cancelled at once.
     */
    public void unsubscribeBag() {
        FleetwoodCommonHelper.fleetwood_unsubscribeBag(disposeBag);
        disposeBag = new CompositeDisposable();
    }

    /**
     * Runs synchronously on the calling thread: for each selected category it loads rows matching
     * the chosen tags, concatenates them in category order, then narrows them by the search text
     * when there is any.
     */
    public List<FleetwoodMapModel> getMapsByFilter(SearchValues searchValues) {
        // An empty search returns an empty list rather than every stored item.
        if (searchValues.isEmpty()) return new ArrayList<>();

        // Trimmed so that a query of only spaces counts as no text and skips the word filter.
        String searchText = searchValues.getSearchText().trim();

        LinkedList<FleetwoodMapModel> mapModels = new LinkedList<>();

        List<DownloadFileType> filterFileTypes = searchValues.getCompleteFilteredTypesList();
        for (DownloadFileType downloadFileType : filterFileTypes) {
            List<FleetwoodMapModel> loadedMapsFiltered = databaseHelper.loadMapsFilteredByTags(downloadFileType, searchValues.getSelectedTagsList());
            mapModels.addAll(loadedMapsFiltered);
        }

        if (!searchText.isEmpty()) {
            return filterSearchFromMaps(mapModels, searchText);
        }

        return mapModels;
    }

    /**
     * Splits the text on single spaces and keeps each map whose appliesToFilters accepts the word
     * array; for example "red castle" becomes ["red", "castle"]. Two spaces in a row produce an
     * empty word in the array. Input order is kept.
     */
    private List<FleetwoodMapModel> filterSearchFromMaps(LinkedList<FleetwoodMapModel> mapModels, String searchText) {
        String[] searchWords = searchText.split(" ");
        LinkedList<FleetwoodMapModel> filterResult = new LinkedList<>();

        for (FleetwoodMapModel mapModel : mapModels) {
            if (mapModel.appliesToFilters(searchWords)) {
                filterResult.add(mapModel);
            }
        }

        return filterResult;
    }

    /**
     * Returns null for a category that fleetwood_initFieldsMap did not register; callers check for
     * this and return early.
     */
    private DownloadTypeFields getFields(DownloadFileType downloadFileType) {
        return fieldsHashMap.get(downloadFileType);
    }

    public void setErrorCallback(ErrorCallback callback) {
        this.errorCallback = callback;
    }

    /**
     * Pairs each registered category with its full URL, resolved once here, and its subject; the
     * resulting entry also carries that category's loading flags.
     */
    private void fleetwood_initFieldsMap(Application application) {
        fieldsHashMap = new HashMap<>();

        fieldsHashMap.put(
                DownloadFileType.MAPS,
                new DownloadTypeFields(
                        DownloadFileType.MAPS.getFullUrl(application),
                        subjectAllMaps
                )
        );

        fieldsHashMap.put(
                DownloadFileType.MAPS_TOP10,
                new DownloadTypeFields(
                        DownloadFileType.MAPS_TOP10.getFullUrl(application),
                        subjectTop10Maps
                )
        );

        fieldsHashMap.put(
                DownloadFileType.ADDONS,
                new DownloadTypeFields(
                        DownloadFileType.ADDONS.getFullUrl(application),
                        subjectAddons
                )
        );

        fieldsHashMap.put(
                DownloadFileType.COMMUNITY_ADDONS,
                new DownloadTypeFields(
                        DownloadFileType.COMMUNITY_ADDONS.getFullUrl(application),
                        subjectCommunityAddons
                )
        );

        fieldsHashMap.put(
                DownloadFileType.TEXTURES,
                new DownloadTypeFields(
                        DownloadFileType.TEXTURES.getFullUrl(application),
                        subjectTextures
                )
        );

        fieldsHashMap.put(
                DownloadFileType.SHADERS,
                new DownloadTypeFields(
                        DownloadFileType.SHADERS.getFullUrl(application),
                        subjectShaders
                )
        );

        fieldsHashMap.put(
                DownloadFileType.SKINS,
                new DownloadTypeFields(
                        DownloadFileType.SKINS.getFullUrl(application),
                        subjectSkins
                )
        );

        fieldsHashMap.put(
                DownloadFileType.SEEDS,
                new DownloadTypeFields(
                        DownloadFileType.SEEDS.getFullUrl(application),
                        subjectSeeds
                )
        );

        fieldsHashMap.put(
                DownloadFileType.SKINPACKS,
                new DownloadTypeFields(
                        DownloadFileType.SKINPACKS.getFullUrl(application),
                        subjectSkinPacks
                )
        );

        fieldsHashMap.put(
                DownloadFileType.RUSSIAN,
                new DownloadTypeFields(
                        DownloadFileType.RUSSIAN.getFullUrl(application),
                        subjectRussianMap
                )
        );

        fieldsHashMap.put(
                DownloadFileType.EXCLUSIVE,
                new DownloadTypeFields(
                        DownloadFileType.EXCLUSIVE.getFullUrl(application),
                        subjectExclusive
                )
        );
    }

    /**
     * Starts a promotions download only while no earlier download has succeeded; calls made while
     * one is still in flight start another.
     */
    private void refreshPromotions() {
        if (!hasLoadPromotions) {
            promotionsDownloader.fleetwood_loadPromotions();
        }
    }

    /**
     * Start-up path for one category: publish cached rows first, then fetch from the server.
     */
    private void fleetwood_initLoad(DownloadFileType downloadFileType) {
        DownloadTypeFields fields = getFields(downloadFileType);
        if (fields == null) return;

        // IMPORTANT: на каждом запуске приложения стартуем обновление с сервера,
        // но не дублируем именно для текущего процесса.
        if (fields.initialized) {
            Log.d(TAG, "fleetwood_initLoad: skip, already initialized type=" + downloadFileType.name());
            return;
        }

        // Set before any work so that a repeated call for the same category in this process
        // returns early.
        fields.initialized = true;

        // 1) Сразу показываем кэш из БД (если есть)
        readMapsFromDatabase(downloadFileType);

        // 2) И в фоне обновляемся с сервера (refresh сам поставит loading=true)
        Log.d(TAG, "fleetwood_initLoad: force refresh on app start type=" + downloadFileType.name() + " url=" + fields.url);
        // Passes no completion or progress subjects, so this start-up refresh reports only through
        // the category subject once the merge is saved.
        refresh(downloadFileType, null, null);
    }

    /**
     * Subscribers receive emissions on the computation scheduler, not the main thread; an
     * unregistered category yields a single empty list and then completes.
     */
    public Observable<List<FleetwoodMapModel>> getMapsObservable(DownloadFileType downloadFileType) {
        DownloadTypeFields downloadTypeFields = getFields(downloadFileType);
        if (downloadTypeFields == null) return Observable.just(new ArrayList<>());
        return downloadTypeFields.subject.observeOn(Schedulers.computation());
    }

    public Observable<List<FleetwoodGsonPromotion>> getPromotionsObservable() {
        // Subscribing also triggers a promotions download if none has succeeded yet.
        refreshPromotions();
        return subjectPromotions.observeOn(Schedulers.computation());
    }

    /**
     * The first call creates the provider and starts loading; later calls return the same object
     * and ignore their argument.
     */
    public static FleetwoodMapsProvider instance(Application application) {
        if (instance == null) {
            instance = new FleetwoodMapsProvider(application);
        }
        return instance;
    }

    // === Toast once-ish ===
    private void maybeShowServerToastOnce(String reasonKey) {
        // Guard for a provider built without an Application, since the message and toast both need
        // its context.
        if (application == null) return;

        long now = System.currentTimeMillis();

        // Example: a "net_fail_500" at 0 s is shown (count 1), the same key at 10 s is suppressed
        // by the window, "net_fail_0" at 12 s is shown (count 2), and every later key is
        // suppressed by this limit.
        if (toastCountThisSession >= MAX_TOASTS_PER_SESSION) {
            Log.d(TAG, "toast: suppressed (session limit reached) key=" + reasonKey);
            return;
        }

        // Only an identical key inside the window is suppressed; a different key is shown at once
        // if the session limit allows.
        if (reasonKey.equals(lastToastKey) && (now - lastToastAt) < TOAST_DEDUP_WINDOW_MS) {
            Log.d(TAG, "toast: suppressed (dedup window) key=" + reasonKey);
            return;
        }

        // State is updated before posting, so a second call arriving before the toast appears is
        // already deduplicated.
        lastToastKey = reasonKey;
        lastToastAt = now;
        toastCountThisSession++;

        final String msg = application.getApplicationContext().getString(R.string.server_problems);

        // Posting to the main looper lets this be called from any thread, since a Toast must be
        // built and shown on the main thread.
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(application.getApplicationContext(), msg, Toast.LENGTH_LONG).show()
        );

        Log.d(TAG, "toast: shown key=" + reasonKey + " count=" + toastCountThisSession);
    }

    /**
     * Fires one asynchronous GET and routes the result to the listener: progress as a percentage,
     * a parsed list on success, or onFailure on a network or parse error. A new client is made for
     * every call and returned to the caller.
     */
    private AsyncHttpClient loadMap(final String mapsurl, final MapType mapType, final MapsDownloadListener mapsDownloadListener) {
        final AsyncHttpClient client = new AsyncHttpClient();

        client.get(mapsurl, new JsonHttpResponseHandler() {

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // An unknown or zero length skips the report, which also avoids dividing by zero.
                if (totalSize <= 0) return;

                // The product is taken in long, so it cannot overflow int; for 512 of 2048 bytes,
                // 512 * 100 / 2048 gives 25.
                int progress = (int) ((bytesWritten * 100) / totalSize);
                mapsDownloadListener.onProgress(progress);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // A top-level JSON array is parsed directly.
                ArrayList<FleetwoodMapModel> mapModels = parseMapsArray(response, mapType, mapsDownloadListener);
                mapsDownloadListener.loadingFinished(mapModels);
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // A top-level object is searched for an array under "data", then "items", then
                // "list"; the first match wins.
                JSONArray mapList = null;
                if (response != null) {
                    mapList = response.optJSONArray("data");
                    if (mapList == null) mapList = response.optJSONArray("items");
                    if (mapList == null) mapList = response.optJSONArray("list");
                }

                // With no array under any of those keys, an empty list is passed on, so the caller
                // sees a successful load with no items.
                ArrayList<FleetwoodMapModel> mapModels =
                        parseMapsArray(mapList != null ? mapList : new JSONArray(), mapType, mapsDownloadListener);

                mapsDownloadListener.loadingFinished(mapModels);
                super.onSuccess(statusCode, headers, response);
            }

            private ArrayList<FleetwoodMapModel> parseMapsArray(JSONArray mapList, MapType type, MapsDownloadListener listener) {
                ArrayList<FleetwoodMapModel> modelsList = new ArrayList<>();

                // A malformed element is logged and reported through listener.onFailure, and the
                // loop carries on, so the remaining elements are still returned and
                // loadingFinished still follows. Elements that parseMap returns as null are
                // dropped.
                for (int i = 0; i < mapList.length(); i++) {
                    JSONObject jsonMapModel;
                    try {
                        jsonMapModel = mapList.getJSONObject(i);
                        FleetwoodMapModel mapModel = FleetwoodJsonParseHelper.parseMap(jsonMapModel, type);
                        if (mapModel != null) modelsList.add(mapModel);
                    } catch (JSONException e) {
                        Log.e(TAG, "parseMapsArray: json error url=" + mapsurl, e);
                        listener.onFailure();
                    }
                }

                return modelsList;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // All three failure overloads log and maybe toast in the same way, then notify the
                // listener.
                handleFailure(statusCode, throwable);
                mapsDownloadListener.onFailure();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handleFailure(statusCode, throwable);
                mapsDownloadListener.onFailure();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                handleFailure(statusCode, throwable);
                mapsDownloadListener.onFailure();
            }

            private void handleFailure(int statusCode, Throwable throwable) {
                // The throwable may be absent, so the literal "null" is logged in its place.
                String err = (throwable != null) ? throwable.getMessage() : "null";
                Log.e(TAG, "loadMap failed: status=" + statusCode + " url=" + mapsurl + " msg=" + err);

                // A 404 is only logged and never shows a toast, though the listener is still told
                // of the failure.
                if (statusCode == 404) {
                    // NEVER toast for 404
                    Log.w(TAG, "loadMap: 404 ignored (no toast). url=" + mapsurl);
                    return;
                }

                // Keying by status lets one repeated error be deduplicated while a different
                // status can still show its own toast; a connection error with no response arrives
                // here as status 0, giving "net_fail_0".
                String key = "net_fail_" + statusCode;
                maybeShowServerToastOnce(key);
            }
        });

        return client;
    }

    /**
     * Downloads one category and merges it into the database; isComplete receives "Finish" or
     * "Error" and progressSubject receives percentages, and either may be null.
     */
    public void refresh(DownloadFileType downloadFileType,
                        PublishSubject<String> isComplete,
                        PublishSubject<Progress> progressSubject) {

        DownloadTypeFields fields = getFields(downloadFileType);
        if (fields == null) return;

        // защита от двойной загрузки
        if (fields.loading) {
            Log.d(TAG, "refresh: skip, already loading type=" + downloadFileType.name());
            return;
        }

        // Cleared in both listener callbacks, so a call for the same category made while this
        // download runs is ignored until it ends.
        fields.loading = true;
        Log.d(TAG, "refresh: start type=" + downloadFileType.name() + " url=" + fields.url);

        fields.loadingClient = loadMap(fields.url, downloadFileType.getMapType(), new MapsDownloadListener() {
            @Override
            public void onProgress(int progress) {
                // Percentages from loadMap are wrapped as a value out of a fixed total of 100.
                if (progressSubject != null) progressSubject.onNext(new Progress(progress, 100));
            }

            @Override
            public void loadingFinished(ArrayList<FleetwoodMapModel> mapModels) {
                Log.d(TAG, "refresh: success type=" + downloadFileType.name() + " items=" + mapModels.size());
                // The save runs asynchronously and re-reads the database when done, so the
                // category subject updates after this callback has returned.
                saveMapsToDatabase(mapModels, downloadFileType);

                fields.loading = false;
                // didLoad is set only here, after a successful download.
                fields.didLoad = true;

                if (isComplete != null) isComplete.onNext("Finish");
            }

            @Override
            public void onFailure() {
                Log.w(TAG, "refresh: failed type=" + downloadFileType.name());
                fields.loading = false;
                // On failure the subject keeps its last stored list; only the completion subject
                // learns of the error.
                if (isComplete != null) isComplete.onNext("Error");
            }
        });
    }

    /**
     * Mirrors the fields map by hand; a category not listed returns null, and readMapsFromDatabase
     * then skips publishing.
     */
    private BehaviorSubject<List<FleetwoodMapModel>> getSubjectByType(DownloadFileType downloadFileType) {
        switch (downloadFileType) {
            case MAPS:
                return subjectAllMaps;
            case MAPS_TOP10:
                return subjectTop10Maps;
            case ADDONS:
                return subjectAddons;
            case COMMUNITY_ADDONS:
                return subjectCommunityAddons;
            case SKINS:
                return subjectSkins;
            case SKINPACKS:
                return subjectSkinPacks;
            case SEEDS:
                return subjectSeeds;
            case TEXTURES:
                return subjectTextures;
            case SHADERS:
                return subjectShaders;
            case RUSSIAN:
                return subjectRussianMap;
            case EXCLUSIVE:
                return subjectExclusive;
        }
        return null;
    }

    /**
     * Merges a downloaded list into the stored rows of one category on an IO thread, then re-reads
     * the category on the main thread to publish it. Items are matched by name: an identical one
     * is skipped, a changed one has its old row deleted and is saved again with the server's
     * fields, and an unknown one is saved as new. Stored rows missing from the download are left
     * in place.
     */
    private void saveMapsToDatabase(final ArrayList<FleetwoodMapModel> allMaps, final DownloadFileType downloadFileType) {
        disposeBag.add(
                Observable.fromCallable(() -> {

                    List<FleetwoodMapModel> dbMaps;
                    try {
                        // A failed read is treated as an empty database, so every downloaded item
                        // counts as new.
                        dbMaps = databaseHelper.loadMaps(downloadFileType);
                    } catch (Exception e) {
                        Log.e(TAG, "saveMapsToDatabase: loadMaps failed type=" + downloadFileType.name(), e);
                        dbMaps = new ArrayList<>();
                    }

                    List<FleetwoodMapModel> mapsForSave = new ArrayList<>();

                    for (FleetwoodMapModel map : allMaps) {
                        boolean isNewMap = true;

                        for (FleetwoodMapModel dbMap : dbMaps) {
                            // Only the first stored row with the same name is considered for each
                            // downloaded item.
                            if (map.getName().equals(dbMap.getName())) {
                                // Every compared field is dereferenced, so a null in any of them
                                // throws; the error ends in the subscriber's error handler, which
                                // logs it, and the category is not re-read.
                                if (map.getData().equals(dbMap.getData())
                                        && map.getUrl().equals(dbMap.getUrl())
                                        && map.getImage().equals(dbMap.getImage())
                                        && map.getScr().equals((dbMap.getScr()))
                                        && map.getDescription().equals(dbMap.getDescription())
                                        && map.getV().equals(dbMap.getV())
                                        && map.getTiktok().equals(dbMap.getTiktok())
                                        && map.getUrlBackup().equals(dbMap.getUrlBackup())
                                        && map.isPremium() == dbMap.isPremium()) {
                                    isNewMap = false;
                                    break;
                                }

                                // The stored object is reused with only the server-owned fields
                                // overwritten, so any other state it holds goes into the new save
                                // unchanged.
                                databaseHelper.deleteMap(dbMap);

                                dbMap.setUrl(map.getUrl());
                                dbMap.setData(map.getData());
                                dbMap.setImage(map.getImage());
                                dbMap.setScr(map.getScr());
                                dbMap.setDescription(map.getDescription());
                                dbMap.setV(map.getV());
                                dbMap.setTiktok(map.getTiktok());
                                dbMap.setUrlBackup(map.getUrlBackup());
                                dbMap.setPremium(map.isPremium());

                                // Inserting at index 0 reverses the order: a download of A, B, C
                                // that is all new or changed is saved as C, B, A.
                                mapsForSave.add(0, dbMap);

                                isNewMap = false;
                                break;
                            }
                        }

                        if (isNewMap) {
                            mapsForSave.add(0, map);
                        }
                    }

                    // A download with nothing new or changed skips the write, but the category is
                    // still re-read and published.
                    if (!mapsForSave.isEmpty()) {
                        try {
                            databaseHelper.saveMaps(mapsForSave, downloadFileType.getGatewayClass());
                        } catch (Exception e) {
                            Log.e(TAG, "saveMapsToDatabase: saveMaps failed type=" + downloadFileType.name(), e);
                        }
                    }

                    // The value itself is ignored; success only triggers the re-read.
                    return true;
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                aBoolean -> readMapsFromDatabase(downloadFileType),
                                throwable -> Log.e(TAG, "saveMapsToDatabase: rx failed type=" + downloadFileType.name(), throwable)
                        )
        );
    }

    /**
     * Loads all stored rows for a category on an IO thread and publishes them to its subject on
     * the main thread; a failed load publishes an empty list, replacing whatever the subject held.
     */
    private void readMapsFromDatabase(final DownloadFileType downloadFileType) {
        disposeBag.add(
                Observable.fromCallable(() -> {
                    try {
                        return databaseHelper.loadMaps(downloadFileType);
                    } catch (Exception e) {
                        Log.e(TAG, "readMapsFromDatabase: loadMaps failed type=" + downloadFileType.name(), e);
                        return new ArrayList<FleetwoodMapModel>();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                loadedMaps -> {
                                    BehaviorSubject<List<FleetwoodMapModel>> subject = getSubjectByType(downloadFileType);
                                    if (subject != null) subject.onNext(loadedMaps);
                                    Log.d(TAG, "readMapsFromDatabase: type=" + downloadFileType.name() + " items=" + loadedMaps.size());
                                },
                                throwable -> Log.e(TAG, "readMapsFromDatabase: rx failed type=" + downloadFileType.name(), throwable)
                        )
        );
    }

    /**
     * Unlocks in the database on an IO thread; an exception counts as not unlocked.
     */
    public void unlockMap(final FleetwoodMapModel mapModel) {
        disposeBag.add(
                Observable.fromCallable(() -> {
                    try {
                        return databaseHelper.unlockMap(mapModel);
                    } catch (Exception e) {
                        Log.e(TAG, "unlockMap: failed", e);
                        return false;
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                unlocked -> {
                                    // Custom-key maps are not re-published, since they are not
                                    // held in a category subject; other maps re-read their
                                    // category so subscribers see the new state.
                                    if (unlocked && !mapModel.isCustomKey()) {
                                        readMapsFromDatabase(mapModel.getDownloadFileType());
                                    }
                                },
                                throwable -> Log.w(TAG, "unlockMap: rx failed", throwable)
                        )
        );
    }

    /**
     * Same flow as unlockMap: update on an IO thread, treat an exception as no change, and
     * re-publish the category only for a successful update of a non-custom-key map.
     */
    public void setFavoriteMap(final FleetwoodMapModel mapModel, final boolean favoriteStatus) {
        disposeBag.add(
                Observable.fromCallable(() -> {
                    try {
                        return databaseHelper.setFavoriteMap(mapModel, favoriteStatus);
                    } catch (Exception e) {
                        Log.e(TAG, "setFavoriteMap: failed", e);
                        return false;
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                updated -> {
                                    if (updated && !mapModel.isCustomKey()) {
                                        readMapsFromDatabase(mapModel.getDownloadFileType());
                                    }
                                },
                                throwable -> Log.w(TAG, "setFavoriteMap: rx failed", throwable)
                        )
        );
    }

    /**
     * Queries the database directly on the calling thread.
     */
    public boolean getFavoriteStatus(final String name) {
        return databaseHelper.isFavorite(name);
    }

    /**
     * Mutable per-category state, one per fields map entry, written from the main thread and from
     * HTTP callbacks.
     */
    private static class DownloadTypeFields {
        String url;
        BehaviorSubject<List<FleetwoodMapModel>> subject;

        /**
         * True while a request is in flight; refresh checks it to avoid overlapping downloads.
         */
        boolean loading = false;
        boolean didLoad = false;

        /**
         * Guards fleetwood_initLoad so each category starts only once per process.
         */
        boolean initialized = false;

        /**
         * Client of the most recent refresh, replaced on each call.
         */
        AsyncHttpClient loadingClient;

        public DownloadTypeFields(String url, BehaviorSubject<List<FleetwoodMapModel>> subject) {
            this.url = url;
            this.subject = subject;
        }
    }

    /**
     * One-off download from any URL: results go only to the returned subject and are not saved,
     * and no loading guard applies, so repeated calls each start a request. A failure emits an
     * empty list, and non-404 failures can still raise the shared toast.
     */
    public BehaviorSubject<List<FleetwoodMapModel>> getCustomUrlMapsSubject(String mapsurl, MapType mapType) {
        BehaviorSubject<List<FleetwoodMapModel>> mapsSubject = BehaviorSubject.create();

        loadMap(mapsurl, mapType, new MapsDownloadListener() {
            @Override
            public void loadingFinished(ArrayList<FleetwoodMapModel> mapModels) {
                mapsSubject.onNext(mapModels);
            }

            @Override
            public void onFailure() {
                mapsSubject.onNext(new ArrayList<>());
            }

            @Override
            public void onProgress(int progress) {
            }
        });

        return mapsSubject;
    }

    /**
     * Writes synchronously on the calling thread, unlike the category saves, which run on the IO
     * scheduler.
     */
    public void saveCustomKeysMaps(final List<FleetwoodMapModel> mapModels, String customKey) {
        databaseHelper.saveCustomKeyMaps(mapModels, customKey);
    }

    /**
     * Callbacks come from loadMap: onProgress with 0-100 while data arrives, onFailure on a
     * network failure or per malformed element, and loadingFinished on any 2xx JSON response.
     */
    public interface MapsDownloadListener {
        void loadingFinished(ArrayList<FleetwoodMapModel> mapModels);
        void onFailure();
        void onProgress(int progress);
    }

    /**
     * Only stored by setErrorCallback.
     */
    public interface ErrorCallback {
        void onError(String url);
    }
}
