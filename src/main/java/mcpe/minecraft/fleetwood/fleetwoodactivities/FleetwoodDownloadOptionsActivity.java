/*
 * Shows the download choices for one pack described by Intent extras: a latest URL and
 * comma-separated backup URLs, each a button whose second line gets a remote file size fetched on
 * a background thread. A click asks for notification permission on Android 13 and later, then
 * starts DownloadFileService, whose ResultReceiver drives the progress views on the main thread
 * and may hand the finished file to a matching app. BuildCartManager keeps a build list in
 * SharedPreferences with at most one MAP, and the URL added is the one whose parsed version best
 * fits the installed MINECRAFT_PACKAGE version.
 */
package mcpe.minecraft.fleetwood.fleetwoodactivities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.MrecCallbacks;
import com.appodeal.ads.MrecView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums;
import mcpe.minecraft.fleetwood.fleetwoodservices.DownloadFileService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Per-download state lives in fields set by onCreate and onDownload, while the build cart lives
 * only in SharedPreferences through BuildCartManager, so every instance of this screen sees the
 * same cart.
 */
public class FleetwoodDownloadOptionsActivity extends AppCompatActivity {

    private static final String TAG = "FleetwoodDownloadOptionsActivity";

    // --- Extras ---
    public static final String EXTRA_ITEM_TYPE_ENUM = "EXTRA_ITEM_TYPE_ENUM";
    /**
     * The three type extras are tried in the order ENUM, MAPTYPE, STRING by
     * resolvePackTypeFromIntent; the first that names a known constant decides currentItemType.
     */
    public static final String EXTRA_ITEM_MAPTYPE = "EXTRA_ITEM_MAPTYPE";
    public static final String EXTRA_ITEM_TYPE_STRING = "EXTRA_ITEM_TYPE_STRING";
    public static final String EXTRA_LATEST_URL = "EXTRA_LATEST_URL";
    /**
     * Holds all backup URLs as one string separated by commas with optional surrounding spaces,
     * split in onCreate.
     */
    public static final String EXTRA_BACKUP_URL = "EXTRA_BACKUP_URL";
    public static final String EXTRA_MAP_NAME = "EXTRA_MAP_NAME";

    // --- Build cart ---
    public enum PackType {MAP, ADDON, TEXTURE, SKIN}

    /**
     * Entry of the build cart; url is the identity used for duplicate checks and removal, and type
     * is stored by its enum name.
     */
    public static class BuildItem {
        public final String title;
        public final String url;
        public final PackType type;

        public BuildItem(String title, String url, PackType type) {
            this.title = title;
            this.url = url;
            this.type = type;
        }
    }

    /**
     * Static helpers over one JSON array string under KEY_ITEMS in the private PREFS file; every
     * call reads the whole list fresh and save rewrites it whole, so there is no in-memory copy to
     * keep in sync.
     */
    public static class BuildCartManager {
        static final String PREFS = "build_cart_prefs";
        static final String KEY_ITEMS = "items";

        /**
         * Returns true as soon as any stored item has type MAP; an empty or unreadable cart gives
         * false.
         */
        public static boolean hasMap(AppCompatActivity a) {
            for (BuildItem it : getItems(a)) {
                if (it.type == PackType.MAP) return true;
            }
            return false;
        }

        /**
         * Returns false without writing when the URL is already stored, whatever its type, or when
         * a MAP is added while one is present; otherwise appends the item and saves.
         */
        public static boolean addItem(AppCompatActivity a, String title, String url, PackType type) {
            List<BuildItem> list = getItems(a);
            // 1) дубликат по url
            for (BuildItem it : list) {
                // The comparison is exact and case-sensitive, so two spellings of the same link
                // count as different items.
                if (it.url.equals(url)) return false;
            }
            // 2) в сборке может быть только одна карта
            if (type == PackType.MAP) {
                for (BuildItem it : list) {
                    if (it.type == PackType.MAP) return false;
                }
            }
            // New items go last, which keeps the stored order equal to the order of adding.
            list.add(new BuildItem(title, url, type));
            save(a, list);
            return true;
        }

        /**
         * Removes the key rather than writing an empty array; getItems then falls back to "[]" and
         * returns an empty list.
         */
        public static void clear(AppCompatActivity a) {
            var sp = a.getSharedPreferences(PREFS, MODE_PRIVATE);
            sp.edit().remove(KEY_ITEMS).apply();
        }

        /**
         * A missing title becomes "", a missing type becomes TEXTURE, and entries whose url is
         * empty are skipped.
         */
        public static List<BuildItem> getItems(AppCompatActivity a) {
            var sp = a.getSharedPreferences(PREFS, MODE_PRIVATE);
            String raw = sp.getString(KEY_ITEMS, "[]");
            List<BuildItem> out = new ArrayList<>();
            try {
                JSONArray arr = new JSONArray(raw);
                for (int i = 0; i < arr.length(); i++) {
                    String t = arr.getJSONObject(i).optString("title", "");
                    String u = arr.getJSONObject(i).optString("url", "");
                    // PackType.valueOf throws on a type name it does not know, and the catch below
                    // then ends the loop, so only the entries before that one are returned.
                    String ty = arr.getJSONObject(i).optString("type", "TEXTURE");
                    if (!u.isEmpty()) {
                        out.add(new BuildItem(t, u, PackType.valueOf(ty)));
                    }
                }
            } catch (Exception ignored) {
            }
            // Never null; malformed JSON yields whatever was collected before the error, often an
            // empty list.
            return out;
        }

        /**
         * Serialises the list in its current order as objects with title, url and type keys,
         * replacing the stored array.
         */
        public static void save(AppCompatActivity a, List<BuildItem> list) {
            JSONArray arr = new JSONArray();
            try {
                for (BuildItem it : list) {
                    JSONObject o = new JSONObject();
                    o.put("title", it.title);
                    o.put("url", it.url);
                    o.put("type", it.type.name());
                    arr.put(o);
                }
            } catch (Exception ignored) {
            }
            var sp = a.getSharedPreferences(PREFS, MODE_PRIVATE);
            // apply writes to disk asynchronously, but later reads through getSharedPreferences in
            // this process already see the new value.
            sp.edit().putString(KEY_ITEMS, arr.toString()).apply();
        }

        /**
         * Removes every entry with this exact url and saves only when something was removed; the
         * url must not be null because equals is called on it.
         */
        public static boolean removeByUrl(AppCompatActivity a, String url) {
            List<BuildItem> list = getItems(a);
            boolean removed = false;
            // Walking from the end means a removal shifts only entries already checked, so no
            // index is skipped.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (url.equals(list.get(i).url)) { list.remove(i); removed = true; }
            }
            if (removed) save(a, list);
            return removed;
        }

        /**
         * The first MAP in stored order is kept and every later MAP is removed. The list is always
         * saved, even when unchanged.
         */
        public static void keepOnlyFirstMap(AppCompatActivity a) {
            List<BuildItem> list = getItems(a);
            boolean first = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).type == PackType.MAP) {
                    if (!first) { first = true; continue; }
                    // Stepping i back after the removal makes the loop recheck the slot the next
                    // entry moved into; for MAP, MAP, MAP the second and third are removed in
                    // turn.
                    list.remove(i--);
                }
            }
            save(a, list);
        }

    }

    // --- Views ---
    private Button latestDownloadButton;
    private ProgressBar progressBar;
    private TextView progressText;
    private Button cancelButton;

    private TextView archiveHeader;
    private LinearLayout archiveButtonsContainer;

    private SwitchMaterial autoImportSwitch;
    private TextView importNotification;
    private Button btnOpenEditor;

    private MrecView appodealMrecView;

    /**
     * The button disabled for the running download; re-enabled in onDownloadComplete and when a
     * new download replaces it.
     */
    private Button currentDownloadingButton;

    // state
    private String lastDownloadUrl;
    /**
     * Auto-import choice captured when a download starts; the completion branch of
     * progressReceiver reads this and not the switch, so flipping the switch mid-download does not
     * change what happens at the end.
     */
    private boolean lastAutoImport = true;

    /**
     * Decides build-cart rules such as the single-MAP limit; TEXTURE until onCreate resolves it
     * from the Intent.
     */
    private PackType currentItemType = PackType.TEXTURE;
    /**
     * Backup URLs in Intent order, reused by the add-to-build handler as extra candidates after
     * latestUrl.
     */
    private final List<String> backupUrlsFromIntent = new ArrayList<>();

    // --- responses / pending actions ---
    private ActivityResultLauncher<String> requestPostNotifications;
    /**
     * The download to run once notification permission is granted; the launcher callback clears it
     * after either answer.
     */
    private Runnable pendingAfterPermission;

    // --- other UI ---
    private LinearLayout detailsProgressBarContainer;
    private View cardConstructor;
    private TextView tvBuildCompact;
    private Button btnAddToBuild, btnClearBuild, btnAssembleNow;

    private String mapNameFromIntent;
    /**
     * Latest URL from the Intent; empty or null hides the latest button and blocks adding to the
     * build.
     */
    private String latestUrl;

    // progress receiver
    private ResultReceiver progressReceiver;

    private static final String MINECRAFT_PATCH_PACKAGE = "com.mojang.minecraftpe.patch";
    private static final String MINECRAFT_PACKAGE = "com.mojang.minecraftpe";
    /**
     * Used only as the last resort in findMinecraftHandlerPackageFromList, matching package names
     * that start with either prefix.
     */
    private static final String[] MINECRAFT_PACKAGE_PREFIXES = {
            "com.mojang.minecraftpe",
            "com.mojang.minecraftedu"
    };
    private static final String ADDON_EDITOR_PKG = "com.minecraft.addonstudio";
    /**
     * Web page used when the market intent aimed at the Play Store app cannot be started.
     */
    private static final String ADDON_EDITOR_PLAY_HTTP =
            "https://play.google.com/store/apps/details?id=" + ADDON_EDITOR_PKG;
/**
 * Binds views, wires listeners, reads the Intent and builds the download buttons; when the Intent
 * has no links the method finishes before registering the permission launcher, the receiver or any
 * button.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_download_options);
    Log.d(TAG, "onCreate: screen opened");

    // bind views
    latestDownloadButton = findViewById(R.id.btn_download_latest);
    progressBar = findViewById(R.id.progress_bar);
    progressText = findViewById(R.id.progress_text);
    cancelButton = findViewById(R.id.btn_cancel_download);

    archiveHeader = findViewById(R.id.tv_archive_header);
    archiveButtonsContainer = findViewById(R.id.archive_buttons_container);

    autoImportSwitch = findViewById(R.id.switch_auto_import);
    importNotification = findViewById(R.id.import_notification);

    appodealMrecView = findViewById(R.id.appodeal_mrec_view);

    // ---- Open addon editor (promo card)
    btnOpenEditor = findViewById(R.id.btn_open_editor);
    // The promo button is optional in the layout, so a missing view only logs.
    if (btnOpenEditor != null) {
        Log.d(TAG, "btn_open_editor bound");
        btnOpenEditor.setOnClickListener(v -> {
            Log.d(TAG, "btn_open_editor clicked");
            openAddonEditorStart();
        });
    } else {
        Log.w(TAG, "btn_open_editor is null (promo card not in layout?)");
    }

    // progress container
    detailsProgressBarContainer = findViewById(R.id.detailsProgressBarContainer);

    // The XML padding has to be stored before applyBottomInsetsToProgressContainer installs its
    // listener, since the listener adds the system bar height to this stored base on every pass.
    if (detailsProgressBarContainer != null) {
        // сохраняем текущий padding из XML
        baseProgressContainerPaddingBottomPx = detailsProgressBarContainer.getPaddingBottom();
        Log.d(TAG, "progressBarContainer found, basePaddingBottomPx=" + baseProgressContainerPaddingBottomPx);
        applyBottomInsetsToProgressContainer();
    } else {
        Log.w(TAG, "progressBarContainer is null (R.id.detailsProgressBarContainer not found)");
    }

    // These build-card views may be absent; every later use checks for null.
    cardConstructor = findViewById(R.id.card_constructor);
    tvBuildCompact = findViewById(R.id.tv_build_compact);
    btnAddToBuild = findViewById(R.id.btn_add_to_build);
    btnClearBuild = findViewById(R.id.btn_clear_build);
    btnAssembleNow = findViewById(R.id.btn_assemble_now);

    if (cardConstructor != null) {
        cardConstructor.setVisibility(View.VISIBLE);
    }

    // Автоимпорт: переключатель
    autoImportSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
        Log.d(TAG, "autoImport toggled: " + isChecked);
        // The import notice is visible only while auto-import is off.
        importNotification.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        setPreferredImportType(isChecked);
    });

    // Seeds lastAutoImport and the notice from the switch state, because the change listener does
    // not fire for the initial value.
    lastAutoImport = autoImportSwitch.isChecked();
    Log.d(TAG, "autoImport initial: " + lastAutoImport);
    setPreferredImportType(autoImportSwitch.isChecked());
    importNotification.setVisibility(autoImportSwitch.isChecked() ? View.GONE : View.VISIBLE);

    // Shows the banner at once if loaded, else registers a callback that shows it when loading
    // finishes.
    showAppodealMrecAd();

    // input
    mapNameFromIntent = getIntent().getStringExtra(EXTRA_MAP_NAME);
    latestUrl = getIntent().getStringExtra(EXTRA_LATEST_URL);
    // Backup URLs arrive as one comma-separated string and are split further down.
    String backupRaw = getIntent().getStringExtra(EXTRA_BACKUP_URL);
    // Must run before the build handlers read currentItemType.
    currentItemType = resolvePackTypeFromIntent();
    Log.d(TAG, "Resolved currentItemType=" + currentItemType);
    Log.d(TAG, "mapName=" + mapNameFromIntent + ", latestUrl=" + latestUrl + ", backupRaw=" + backupRaw);

    // The screen closes only when there is neither a latest URL nor any backup text. Callers pass
    // "" for a missing latest URL.
    if (TextUtils.isEmpty(latestUrl) && (backupRaw == null || backupRaw.isEmpty())) {
        Toast.makeText(this, getString(R.string.do_no_links), Toast.LENGTH_SHORT).show();
        finish();
        return;
    }

    // Falls back to a generic file title when no map name was passed.
    setTitle(getString(R.string.do_title_download,
            mapNameFromIntent == null ? getString(R.string.do_title_file) : mapNameFromIntent));

    // permission launcher
    requestPostNotifications = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            granted -> {
                // Registered in onCreate because the Activity Result API needs launchers
                // registered before the activity is started. A grant runs the stored download; a
                // denial shows a hint and opens this app's notification settings instead.
                if (granted) {
                    if (pendingAfterPermission != null) pendingAfterPermission.run();
                } else {
                    Toast.makeText(this, getString(R.string.do_enable_notifications_hint), Toast.LENGTH_LONG).show();
                    openAppNotificationSettings();
                }
                pendingAfterPermission = null;
            }
    );

    // progress receiver
    progressReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // The receiver is built on the main looper, so these callbacks run on the UI thread
            // and may touch views directly. Each terminal code hides the progress views through
            // onDownloadComplete before showing its own result.
            if (resultCode == DownloadFileService.CODE_PROGRESS) { // прогресс
                int progress = resultData.getInt("progress");
                updateProgressBar(progress);

            } else if (resultCode == DownloadFileService.CODE_COMPLETE) { // загрузка завершена
                onDownloadComplete();
                // May be null; openDownloadedFile then shows the opening-error toast.
                Uri uri = resultData.getParcelable("uri");

                // MIME from service first
                String mime = resultData.getString("mimetype", "application/octet-stream");

                Log.d(TAG, "CODE_COMPLETE: uri=" + uri + ", mime=" + mime + ", lastAutoImport=" + lastAutoImport);

                // Uses the flag captured in performDownload, not the current switch state.
                if (lastAutoImport) {
                    openDownloadedFile(uri, mime);
                } else {
                    Log.d(TAG, "AutoImport OFF -> skip openDownloadedFile(), file saved to Downloads");
                    Toast.makeText(
                            FleetwoodDownloadOptionsActivity.this,
                            "Saved to Downloads",
                            Toast.LENGTH_SHORT
                    ).show();
                }

            } else if (resultCode == DownloadFileService.CODE_ERROR) { // ошибка
                onDownloadComplete();
                // The service's message wins; the localized generic error is used only when the
                // bundle has none.
                String msg = resultData.getString("errorMessage", getString(R.string.do_download_error));
                Toast.makeText(FleetwoodDownloadOptionsActivity.this, msg, Toast.LENGTH_SHORT).show();

            } else if (resultCode == DownloadFileService.CODE_CANCELLED) { // отмена
                // After onCancelDownload the views are already hidden, so this repeats the same
                // hiding.
                onDownloadComplete();
                Toast.makeText(FleetwoodDownloadOptionsActivity.this,
                        getString(R.string.do_download_canceled), Toast.LENGTH_SHORT).show();
            }
        }
    };

    // LATEST button: download -> show size
    if (!TextUtils.isEmpty(latestUrl)) {
        // The plain title is set first, then loadAndShowFileSizeOnButton replaces it with the
        // title plus "…" and later the size.
        String latestTitle = getString(R.string.download_latest_version);
        setButtonTitleWithSize(latestDownloadButton, latestTitle, null);
        loadAndShowFileSizeOnButton(latestUrl, latestDownloadButton, latestTitle);

        // latestUrl is not reassigned after onCreate, so every click downloads the same URL.
        latestDownloadButton.setOnClickListener(v -> onDownload(latestUrl, latestDownloadButton));
        latestDownloadButton.setVisibility(View.VISIBLE);
    } else {
        latestDownloadButton.setVisibility(View.GONE);
    }

    cancelButton.setOnClickListener(v -> onCancelDownload());

    // BACKUPS: comma-separated, keep version title, append size, persist order
    if (backupRaw != null && !backupRaw.isEmpty()) {
        List<String> backupUrls = new ArrayList<>();
        // Splits on commas with any surrounding whitespace and drops empty pieces; "a.zip ,
        // b.zip,,c.zip" gives a.zip, b.zip and c.zip.
        for (String s : backupRaw.split("\\s*,\\s*")) {
            if (!s.isEmpty()) backupUrls.add(s);
        }

        // Kept in a field because the add-to-build handler runs later and needs these as
        // engine-match candidates.
        backupUrlsFromIntent.clear();
        backupUrlsFromIntent.addAll(backupUrls);

        if (!backupUrls.isEmpty()) {
            archiveHeader.setVisibility(View.VISIBLE);
            archiveButtonsContainer.setVisibility(View.VISIBLE);

            for (String url : backupUrls) {
                try {
                    // A file name holding an X.Y or X.Y.Z version titles the button with
                    // download_for_version and that version, so ".../pack_1_20_1.mcaddon" shows
                    // 1.20.1; otherwise the title is the download label and the file name.
                    String version = extractVersionFromUrl(url);
                    String baseTitle;

                    if (!TextUtils.isEmpty(version)) {
                        // базовый текст не меняем
                        baseTitle = getString(R.string.download_for_version) + " " + version;
                    } else {
                        baseTitle = getString(R.string.download) + " " + extractFileNameFromUrl(url);
                    }

                    // Each button keeps its own url, so a click starts that backup's download.
                    Button btn = createDownloadButton(baseTitle, url);

                    // добавляем размер под версией в ТОЙ ЖЕ кнопке
                    loadAndShowFileSizeOnButton(url, btn, baseTitle);

                    // A failure for one URL is logged and skipped, so the remaining backup buttons
                    // are still added.
                    archiveButtonsContainer.addView(btn);
                } catch (Exception e) {
                    Log.e(TAG, "backup button error: " + url, e);
                }
            }
        } else {
            // With no nonblank backup left after splitting, the header is hidden.
            archiveHeader.setVisibility(View.GONE);
        }

    } else {
        archiveHeader.setVisibility(View.GONE);
    }

    // ===================== BUILD (constructor) =====================
    if (btnAddToBuild != null) {
        // The name prefers the Intent's map name and falls back to the last path part of
        // latestUrl.
        btnAddToBuild.setOnClickListener(v -> {
            // имя элемента
            String name = !TextUtils.isEmpty(mapNameFromIntent)
                    ? mapNameFromIntent
                    : extractFileNameFromUrl(latestUrl == null ? "" : latestUrl);

            // выбранный текущий url
            String chosenUrl = (latestUrl == null) ? "" : latestUrl;

            // Only latestUrl gates adding, so a screen opened with backups alone refuses with the
            // no-URL toast; a MAP is also refused here when the cart already holds one.
            if (TextUtils.isEmpty(chosenUrl)) {
                Toast.makeText(this, getString(R.string.do_no_url_to_add), Toast.LENGTH_SHORT).show();
                return;
            }

            // только 1 карта
            if (currentItemType == PackType.MAP && BuildCartManager.hasMap(this)) {
                Toast.makeText(this, getString(R.string.do_only_one_map), Toast.LENGTH_SHORT).show();
                return;
            }

            // выбираем лучший url по движку устройства
            List<String> candidates = new ArrayList<>();
            // latestUrl goes first, so when no candidate carries a version the latest URL is the
            // one kept.
            candidates.add(chosenUrl);
            if (!backupUrlsFromIntent.isEmpty()) candidates.addAll(backupUrlsFromIntent);

            // Null when the MINECRAFT_PACKAGE app is missing or its version name has no three-part
            // number; pickBestUrlForEngine then ignores the engine.
            int[] engine = getInstalledEngineVersion(); // может быть null
            // With engine 1.20.50, a latest ".../pack_1.21.0.zip" and a backup
            // ".../pack_1.20.1.zip", the backup is picked and the toast below tells the user.
            String bestUrl = pickBestUrlForEngine(candidates, engine);

            // если выбрали не то, что “текущее”, — скажем пользователю
            if (!TextUtils.equals(bestUrl, chosenUrl)) {
                Log.d(TAG, "Selected archived URL by engine: " + bestUrl +
                        " (engine=" + (engine != null
                        ? engine[0] + "." + engine[1] + "." + engine[2]
                        : "unknown") + ")");
                Toast.makeText(this, getString(R.string.do_picked_best_for_engine), Toast.LENGTH_SHORT).show();
            }

            // добавляем уже bestUrl
            boolean ok = BuildCartManager.addItem(this, name, bestUrl, currentItemType);

            // addItem does not say why it refused, so for a MAP both a duplicate URL and an
            // existing map show the map message.
            if (!ok && currentItemType == PackType.MAP) {
                Toast.makeText(this, getString(R.string.do_map_already_in_build), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, ok
                        ? getString(R.string.do_added_to_build)
                        : getString(R.string.do_already_in_build), Toast.LENGTH_SHORT).show();
            }

            // Counters are refreshed whatever the outcome.
            updateBuildUi();
        });
    }

    if (btnClearBuild != null) {
        btnClearBuild.setOnClickListener(v -> {
            // Empties the shared cart for every screen, not only this item.
            BuildCartManager.clear(this);
            updateBuildUi();
            Toast.makeText(this, getString(R.string.do_build_cleared), Toast.LENGTH_SHORT).show();
        });
    }

    if (btnAssembleNow != null) {
        btnAssembleNow.setOnClickListener(v -> {
            Log.d(TAG, "open FleetwoodBuildAssemblyActivity");
            Intent i = new Intent(this, FleetwoodBuildAssemblyActivity.class);
            startActivity(i);
        });
    }

    // Fills the counters for a cart that may already hold items from earlier screens.
    updateBuildUi();
}

    /**
     * Tries the Play Store app first and its web page second; a toast appears only when both fail.
     */
    private void openAddonEditorStart() {
        Log.d(TAG, "openAddonEditorStart: click -> open Google Play page, pkg=" + ADDON_EDITOR_PKG);

        // 1) Пытаемся открыть ПРИЛОЖЕНИЕ Google Play (market)
        try {
            Uri marketUri = Uri.parse("market://details?id=" + ADDON_EDITOR_PKG);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // явно указываем приложение Play
            marketIntent.setPackage("com.android.vending");

            Log.d(TAG, "openAddonEditorStart: try market intent=" + marketUri);
            // With the package set, startActivity throws ActivityNotFoundException when the store
            // app is absent, which sends control to the browser fallback.
            startActivity(marketIntent);
            Log.d(TAG, "openAddonEditorStart: opened Play Store app");
            return;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "openAddonEditorStart: Play Store not found, fallback to браузер", e);
        } catch (Throwable t) {
            Log.w(TAG, "openAddonEditorStart: market open failed, fallback to браузер", t);
        }

        // 2) Фоллбек — браузер
        try {
            Uri webUri = Uri.parse(ADDON_EDITOR_PLAY_HTTP);
            Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
            Log.d(TAG, "openAddonEditorStart: try web intent=" + webUri);
            startActivity(webIntent);
            Log.d(TAG, "openAddonEditorStart: opened browser Play page");
        } catch (Throwable t) {
            Log.e(TAG, "openAddonEditorStart: browser open failed", t);
            Toast.makeText(this, "Can't open Google Play", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Bottom padding from the XML, stored once in onCreate; stays 0 if the container is missing.
     */
    private int baseProgressContainerPaddingBottomPx = 0;

    /**
     * Installs a listener that keeps the container's bottom padding above the system bars, then
     * asks for a fresh insets pass so it takes effect at once.
     */
    private void applyBottomInsetsToProgressContainer() {
        if (detailsProgressBarContainer == null) return;

        Log.d(TAG, "applyBottomInsetsToProgressContainer: setOnApplyWindowInsetsListener");

        ViewCompat.setOnApplyWindowInsetsListener(detailsProgressBarContainer, (v, insets) -> {
            Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            // Base plus current bar height, not current padding plus bar height, so repeated
            // passes never pile up: a 16 px base and a 48 px bar give 64 px every time.
            int newPaddingBottom = baseProgressContainerPaddingBottomPx + sysBars.bottom;

            Log.d(TAG, "onApplyWindowInsets: systemBars.bottom=" + sysBars.bottom
                    + ", setPaddingBottom=" + newPaddingBottom);

            v.setPadding(
                    v.getPaddingLeft(),
                    v.getPaddingTop(),
                    v.getPaddingRight(),
                    newPaddingBottom
            );

            // Returned unconsumed so child views still receive the insets.
            return insets;
        });

        Log.d(TAG, "applyBottomInsetsToProgressContainer: requestApplyInsets");
        ViewCompat.requestApplyInsets(detailsProgressBarContainer);
    }



    /**
     * Refreshes counters in case another screen changed the cart, re-targets and shows the MREC
     * banner, and re-applies insets.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateBuildUi();
        Log.d(TAG, "onResume: show MREC");

        try {
            // Each ad call is wrapped so an ad failure never stops the screen from resuming.
            Appodeal.setMrecViewId(R.id.appodeal_mrec_view);
            Log.d(TAG, "onResume: setMrecViewId ok");
        } catch (Throwable t) {
            Log.w(TAG, "onResume: setMrecViewId failed", t);
        }

        // Posting defers the show call until after onResume returns.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Appodeal.show(this, Appodeal.MREC, "DownloadOptionsMREC");
                Log.d(TAG, "onResume: Appodeal.show(MREC) called");
            } catch (Throwable t) {
                Log.w(TAG, "onResume: Appodeal.show(MREC) failed", t);
            }
        });

        // пере-применим insets, если контейнер есть
        if (detailsProgressBarContainer != null) {
            // The container may have changed visibility while paused; a new pass reapplies its
            // bottom padding.
            ViewCompat.requestApplyInsets(detailsProgressBarContainer);

        }
    }





    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: hide MREC");

        try {
            // Pairs with the show in onResume.
            Appodeal.hide(this, Appodeal.MREC);
            Log.d(TAG, "onPause: Appodeal.hide(MREC) called");
        } catch (Throwable t) {
            Log.w(TAG, "onPause: Appodeal.hide(MREC) failed", t);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // аккуратно гасим потоки
        Log.d(TAG, "onDestroy: shutdown sizeExecutor");
        // shutdownNow drops queued size lookups and interrupts the running one.
        try { sizeExecutor.shutdownNow(); } catch (Throwable ignored) {}
    }

    // ===================== BUILD UI =====================
    private void updateBuildUi() {
        // SKIN items are counted with TEXTURE, so the summary has three numbers for four types.
        int mapCount = 0, addonCount = 0, textureCount = 0;
        List<BuildItem> items = BuildCartManager.getItems(this);
        for (BuildItem it : items) {
            switch (it.type) {
                case MAP -> mapCount++;
                case ADDON -> addonCount++;
                case TEXTURE, SKIN -> textureCount++;
            }
        }
        Log.d(TAG, "Build counters -> maps=" + mapCount + ", addons=" + addonCount + ", textures=" + textureCount);

        if (tvBuildCompact != null) {
            tvBuildCompact.setText(getString(R.string.do_build_compact_counts, mapCount, addonCount, textureCount));
        }
    }

    // ===================== DOWNLOAD FLOW =====================
    private Button createDownloadButton(String title, String url) {
        // Backup buttons are created in code, so they take default Button styling rather than
        // styling from the layout.
        Button btn = new Button(this);
        setButtonTitleWithSize(btn, title, null);
        // Passes the button itself so performDownload can disable it while its download runs.
        btn.setOnClickListener(v -> onDownload(url, btn));
        return btn;
    }

    private void onDownload(String url, Button clickedButton) {
        lastDownloadUrl = url;
        // The switch state is read at click time and carried through the permission request to
        // performDownload.
        lastAutoImport = autoImportSwitch.isChecked();
        Log.d(TAG, "onDownload: url=" + url + ", autoImport=" + lastAutoImport);
        startDownloadWithPermission(url, clickedButton, lastAutoImport);
    }

    private void startDownloadWithPermission(@NonNull String url, Button clickedButton, boolean autoImport) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33; older versions go straight
        // to the download.
        if (Build.VERSION.SDK_INT >= 33) {
            boolean systemEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
            boolean hasRuntime = ContextCompat.checkSelfPermission(
                    this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;

            // Asks when either the runtime permission is missing or notifications are off for the
            // app in system settings.
            if (!systemEnabled || !hasRuntime) {

                // The runnable keeps the url, button and auto-import flag as of this click; a
                // second click before the answer replaces it.
                pendingAfterPermission = () -> {
                    Log.d(TAG, "pendingAfterPermission: run, autoImport=" + autoImport);
                    performDownload(url, clickedButton, autoImport);
                };
                requestPostNotifications.launch(Manifest.permission.POST_NOTIFICATIONS);
                return;
            }
        }
        performDownload(url, clickedButton, autoImport);
    }

    private void performDownload(String url, Button clickedButton, boolean autoImport) {
        // Set again here because the permission path runs later, and the receiver reads this field
        // on completion.
        lastAutoImport = autoImport;

        Log.d(TAG, "performDownload: url=" + url + ", autoImport=" + autoImport);

        if (detailsProgressBarContainer != null) {
            detailsProgressBarContainer.setVisibility(View.VISIBLE);
            Log.d(TAG, "performDownload: showing progressBarContainer -> requestApplyInsets");
            ViewCompat.requestApplyInsets(detailsProgressBarContainer);

        }

        // Reset to 0 so the bar does not show the previous download's last value before the first
        // progress callback.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);

        if (clickedButton != null) {
            // A new download replaces a running one, so the replaced one's button is enabled again.
            if (currentDownloadingButton != null) currentDownloadingButton.setEnabled(true);
            clickedButton.setEnabled(false);
            currentDownloadingButton = clickedButton;
        }

        // The fourth argument is null and the fifth is the negation of autoImport; progress and
        // the final result come back through progressReceiver.
        DownloadFileService.Companion.launchDownload(this, url, progressReceiver, null, !autoImport);

    }

    /**
     * The value is shown as a percent, so 42 reads 42%.
     */
    private void updateProgressBar(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }

    /**
     * Only hides views and re-enables the button, so calling it twice, as cancel does, leaves the
     * same state.
     */
    private void onDownloadComplete() {
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        if (detailsProgressBarContainer != null) detailsProgressBarContainer.setVisibility(View.GONE);
        if (currentDownloadingButton != null) currentDownloadingButton.setEnabled(true);
    }

    /**
     * Sends ACTION_CANCEL to the service and hides the progress views at once instead of waiting
     * for CODE_CANCELLED.
     */
    private void onCancelDownload() {
        Intent intent = new Intent(this, DownloadFileService.class);
        intent.setAction(DownloadFileService.ACTION_CANCEL);
        startService(intent);
        onDownloadComplete();
    }

    private void openDownloadedFile(@Nullable Uri uri, @Nullable String mimeFromService) {
        if (uri == null) {
            Log.w(TAG, "openDownloadedFile: uri is null");
            Toast.makeText(this, getString(R.string.do_error_opening_file), Toast.LENGTH_SHORT).show();
            return;
        }

        // A null or blank MIME type becomes application/octet-stream, and surrounding spaces are
        // trimmed.
        final String mime = (mimeFromService == null || mimeFromService.trim().isEmpty())
                ? "application/octet-stream" : mimeFromService.trim();

        Log.d(TAG, "openDownloadedFile: uri=" + uri + ", mime=" + mime);

        PackageManager pm = getPackageManager();

        // 1) базовый intent на просмотр файла
        Intent base = new Intent(Intent.ACTION_VIEW);
        base.addCategory(Intent.CATEGORY_DEFAULT);
        base.setDataAndType(uri, mime);
        // The grant flag passes read access to a content URI on to the receiving activity.
        base.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // ClipData помогает Android корректно выдавать доступ к содержимому content://
        try {
            // ClipData carries the URI so the grant flag also covers it; a failure here only loses
            // that and is logged.
            base.setClipData(ClipData.newUri(getContentResolver(), "file", uri));
            Log.d(TAG, "openDownloadedFile: clipData set");
        } catch (Throwable t) {
            Log.w(TAG, "openDownloadedFile: clipData set failed", t);
        }

        // 2) Узнаём, кто может открыть именно этот mime
        List<ResolveInfo> exactHandlers = queryHandlers(pm, base);
        // Null from queryHandlers counts as zero handlers.
        Log.d(TAG, "openDownloadedFile: exactHandlers=" + (exactHandlers == null ? 0 : exactHandlers.size()));

        // Chooses only among handlers for the exact MIME type.
        String mcPkg = findMinecraftHandlerPackageFromList(exactHandlers);
        Log.d(TAG, "openDownloadedFile: minecraft handler pkg=" + mcPkg);

        // 3) Если Minecraft есть в списке — пытаемся открыть сразу ему
        if (!TextUtils.isEmpty(mcPkg)) {
            // A copy of base aimed at one package, so no chooser appears.
            Intent mcIntent = new Intent(base);
            mcIntent.setPackage(mcPkg);

            // Explicit per-package grants in addition to the flag.
            grantUriToResolvedPackages(uri, mcIntent, pm);

            // Checked first because starting an unresolvable explicit intent throws; a failed
            // start falls through to the choosers.
            if (canResolve(pm, mcIntent)) {
                try {
                    Log.d(TAG, "openDownloadedFile: startActivity -> Minecraft pkg=" + mcPkg);
                    startActivity(mcIntent);
                    return;
                } catch (ActivityNotFoundException anf) {
                    Log.w(TAG, "openDownloadedFile: Minecraft start failed", anf);
                } catch (Throwable t) {
                    Log.w(TAG, "openDownloadedFile: Minecraft start failed (other)", t);
                }
            } else {
                Log.w(TAG, "openDownloadedFile: mcIntent not resolvable even though mcPkg found");
            }
        }

        // 4) Если для точного mime ничего нет — fallback на "*/*"
        if (exactHandlers == null || exactHandlers.isEmpty()) {
            // Also reached after a failed direct start, but only when no handler matched the exact
            // MIME type.
            Log.w(TAG, "openDownloadedFile: no handlers for mime=" + mime + " -> fallback to */*");

            Intent anyType = new Intent(Intent.ACTION_VIEW);
            anyType.addCategory(Intent.CATEGORY_DEFAULT);
            anyType.setDataAndType(uri, "*/*");
            anyType.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try { anyType.setClipData(ClipData.newUri(getContentResolver(), "file", uri)); } catch (Throwable ignored) {}

            grantUriToResolvedPackages(uri, anyType, pm);

            if (canResolve(pm, anyType)) {
                try {
                    Intent chooser = Intent.createChooser(anyType, "Open with");
                    Log.d(TAG, "openDownloadedFile: startActivity chooser (*/*)");
                    startActivity(chooser);
                    return;
                } catch (ActivityNotFoundException anf) {
                    Log.e(TAG, "openDownloadedFile: chooser(*/*) failed", anf);
                } catch (Throwable t) {
                    Log.e(TAG, "openDownloadedFile: chooser(*/*) failed (other)", t);
                }
            } else {
                Log.w(TAG, "openDownloadedFile: still no handlers even for */*");
            }
        }

        // 5) Обычный chooser по base intent
        grantUriToResolvedPackages(uri, base, pm);

        // When exactHandlers was empty this normally does not resolve, and control goes on to the
        // share sheet.
        if (canResolve(pm, base)) {
            try {
                Intent chooser = Intent.createChooser(base, "Open with");
                Log.d(TAG, "openDownloadedFile: startActivity chooser (exact mime)");
                startActivity(chooser);
                return;
            } catch (ActivityNotFoundException anf) {
                Log.e(TAG, "openDownloadedFile: chooser(exact) failed", anf);
            } catch (Throwable t) {
                Log.e(TAG, "openDownloadedFile: chooser(exact) failed (other)", t);
            }
        } else {
            Log.w(TAG, "openDownloadedFile: base intent not resolvable");
        }

        // 6) Последний фоллбек
        Toast.makeText(this, getString(R.string.do_error_opening_file), Toast.LENGTH_LONG).show();
        Log.w(TAG, "openDownloadedFile: no activity could handle the file");

        try {
            // ACTION_SEND with the file as EXTRA_STREAM lets any sharing target take the file when
            // nothing can view it.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType(mime);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try { share.setClipData(ClipData.newUri(getContentResolver(), "file", uri)); } catch (Throwable ignored) {}

            grantUriToResolvedPackages(uri, share, pm);

            if (canResolve(pm, share)) {
                Log.d(TAG, "openDownloadedFile: fallback -> share chooser");
                startActivity(Intent.createChooser(share, "Share"));
                return;
            }
        } catch (Throwable t) {
            Log.w(TAG, "openDownloadedFile: share fallback failed", t);
        }

        // Last step: opens this app's details page in system settings.
        tryOpenAppDetails(getPackageName());
    }


    /**
     * Any exception counts as unresolvable, so callers can branch without their own try.
     */
    private boolean canResolve(PackageManager pm, Intent intent) {
        try {
            return intent.resolveActivity(pm) != null;
        } catch (Throwable t) {
            Log.w(TAG, "canResolve failed", t);
            return false;
        }
    }

    /**
     * Returns null rather than throwing; callers treat null like an empty list.
     */
    private List<ResolveInfo> queryHandlers(PackageManager pm, Intent intent) {
        try {
            return pm.queryIntentActivities(intent, 0);
        } catch (Throwable t) {
            Log.w(TAG, "queryHandlers failed", t);
            return null;
        }
    }



    /**
     * Grants read access on uri to every package that currently resolves intent; a failed query
     * only logs.
     */
    private void grantUriToResolvedPackages(Uri uri, Intent intent, PackageManager pm) {
        try {
            List<ResolveInfo> resolved = pm.queryIntentActivities(intent, 0);
            if (resolved == null || resolved.isEmpty()) {
                Log.d(TAG, "grantUriToResolvedPackages: no resolve infos");
                return;
            }

            for (ResolveInfo ri : resolved) {
                if (ri == null || ri.activityInfo == null) continue;
                String pkg = ri.activityInfo.packageName;
                try {
                    // Exceptions are swallowed per package, so one refusal does not stop grants to
                    // the rest.
                    grantUriPermission(pkg, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Throwable ignored) {}
            }

            Log.d(TAG, "grantUriToResolvedPackages: granted to " + resolved.size() + " packages");

        } catch (Throwable t) {
            Log.w(TAG, "grantUriToResolvedPackages failed", t);
        }
    }

    /**
     * Priority: MINECRAFT_PACKAGE at once if present; else the first of the patch or edu packages
     * in list order; else the first package starting with either prefix; else null.
     */
    @Nullable
    private String findMinecraftHandlerPackageFromList(@Nullable List<ResolveInfo> resolved) {
        if (resolved == null || resolved.isEmpty()) return null;

        // Пытаемся по ТОЧНОМУ package name, с приоритетом стандартного MCPE
        String preferred = null;

        for (ResolveInfo ri : resolved) {
            if (ri == null || ri.activityInfo == null) continue;
            String pkg = ri.activityInfo.packageName;
            if (TextUtils.isEmpty(pkg)) continue;

            // 1. Самый приоритетный вариант — основной Minecraft
            if (MINECRAFT_PACKAGE.equals(pkg)) {
                return pkg;
            }

            // 2. Затем patch-версию
            if (MINECRAFT_PATCH_PACKAGE.equals(pkg)) {
                // preferred is set only while still null, so whichever of patch and edu comes
                // first wins; for [edu, patch] the result is edu.
                if (preferred == null) preferred = pkg;
            }

            // 3. Затем EDU, если ничего другого не нашли
            if ("com.mojang.minecraftedu".equals(pkg)) {
                if (preferred == null) preferred = pkg;
            }
        }

        if (preferred != null) {
            return preferred;
        }

        // Fallback: если ни один точный пакет не попал в resolved,
        // смотрим по префиксам
        for (ResolveInfo ri : resolved) {
            if (ri == null || ri.activityInfo == null) continue;
            String pkg = ri.activityInfo.packageName;
            if (TextUtils.isEmpty(pkg)) continue;

            // Matches any package whose name begins with one of the prefixes, including names
            // longer than the prefix itself.
            for (String prefix : MINECRAFT_PACKAGE_PREFIXES) {
                if (pkg.startsWith(prefix)) {
                    return pkg;
                }
            }
        }

        return null;
    }



    /**
     * Null or empty package names are ignored; a failure to open settings is only logged.
     */
    private void tryOpenAppDetails(String targetPackage) {
        if (TextUtils.isEmpty(targetPackage)) return;
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.parse("package:" + targetPackage));
            startActivity(intent);
        } catch (Throwable t) {
            Log.w(TAG, "tryOpenAppDetails failed: pkg=" + targetPackage, t);
        }
    }


    /**
     * Only logs the choice; nothing is stored.
     */
    private void setPreferredImportType(boolean autoImport) {
        Log.d(TAG, "preferred_import_type=" + (autoImport ? "auto_import" : "manual_import"));
    }

    /**
     * Opens the per-app notification settings; if that throws, falls back to the app details page.
     */
    private void openAppNotificationSettings() {
        try {
            Intent i = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            startActivity(i);
        } catch (Throwable t) {
            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.parse("package:" + getPackageName()));
            startActivity(i);
        }
    }

    // ===================== APPODEAL =====================
    private void showAppodealMrecAd() {
        // The MREC view id is set before showing so the banner goes into this layout's view.
        Appodeal.setMrecViewId(R.id.appodeal_mrec_view);
        if (Appodeal.isLoaded(Appodeal.MREC)) {
            Appodeal.show(this, Appodeal.MREC, "DownloadOptionsMREC");
        } else {
            // Only onMrecLoaded acts, showing the banner when loading completes; the other
            // callbacks are empty.
            Appodeal.setMrecCallbacks(new MrecCallbacks() {
                @Override public void onMrecLoaded(boolean b) { Appodeal.show(FleetwoodDownloadOptionsActivity.this, Appodeal.MREC); }
                @Override public void onMrecFailedToLoad() {}
                @Override public void onMrecShown() {}
                @Override public void onMrecShowFailed() {}
                @Override public void onMrecClicked() {}
                @Override public void onMrecExpired() {}
            });
        }
    }

    // ===================== HELPERS =====================
    private String extractFileNameFromUrl(String url) {
        // The last path segment leaves out any query, so a URL ending in /x/pack.mcaddon?dl=1
        // gives "pack.mcaddon"; without a segment it falls back to the text after the last '/'.
        Uri uri = Uri.parse(url);
        return uri.getLastPathSegment() != null ? uri.getLastPathSegment() : url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Returns "" unless the file name holds a version of two or three numbers of one or two digits
     * each.
     */
    private String extractVersionFromUrl(String url) {
        try {
            // The text after the last '/', lower-cased with Locale.US so the result does not
            // depend on the device language.
            String filename = url.split("/")[url.split("/").length - 1].toLowerCase(Locale.US);
            // The lazy prefix finds the earliest match and underscores become dots:
            // "pack_1_20_1.mcaddon" gives "1.20.1". With no match replaceAll returns the name
            // unchanged, which the check below rejects.
            String version = filename.replaceAll(".*?(\\d{1,2}[._]\\d{1,2}(?:[._]\\d{1,2})?).*", "$1")
                    .replace("_", ".");
            if (version.matches("\\d{1,2}\\.\\d{1,2}(\\.\\d{1,2})?")) return version;
        } catch (Exception ignored) {}
        return "";
    }

    // ===================== FILE SIZE (CACHE + UI UPDATE) =====================
    private final Map<String, Long> sizeCacheBytes = new HashMap<>();
    /**
     * One background thread runs all size lookups in order, and sizeCacheBytes is read and written
     * only inside those tasks; the cache holds positive sizes only, keyed by URL.
     */
    private final ExecutorService sizeExecutor = Executors.newSingleThreadExecutor();
    /**
     * Carries results back to the UI thread, where button text must be changed.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows "…" at once, then replaces it with the size or, when the size is unknown, the bare
     * title; a null or empty url or a null button does nothing.
     */
    private void loadAndShowFileSizeOnButton(@Nullable String url, @Nullable Button btn, @NonNull String baseTitle) {
        if (TextUtils.isEmpty(url) || btn == null) return;

        Log.d(TAG, "loadAndShowFileSizeOnButton: start url=" + url);

        // сразу показываем базовый заголовок + "…"
        setButtonTitleWithSize(btn, baseTitle, "…");

        sizeExecutor.execute(() -> {
            // A hit needs the same URL requested twice, such as the latest URL also listed among
            // the backups.
            Long cached = sizeCacheBytes.get(url);
            if (cached != null && cached > 0) {
                String pretty = formatBytes(cached);
                Log.d(TAG, "fileSize cache hit: bytes=" + cached + ", pretty=" + pretty);
                mainHandler.post(() -> setButtonTitleWithSize(btn, baseTitle, pretty));
                return;
            }

            // Blocking network call: up to two requests, each bounded by 7 s connect and 7 s read
            // timeouts.
            long bytes = fetchRemoteSizeBytes(url);
            Log.d(TAG, "fileSize fetched: bytes=" + bytes + " url=" + url);

            if (bytes > 0) {
                sizeCacheBytes.put(url, bytes);
                String pretty = formatBytes(bytes);
                mainHandler.post(() -> setButtonTitleWithSize(btn, baseTitle, pretty));
            } else {
                // Unknown size removes the "…" placeholder.
                mainHandler.post(() -> setButtonTitleWithSize(btn, baseTitle, null));
            }
        });
    }

    /**
     * A null or empty size sets the plain title; otherwise a second line is added, smaller, normal
     * weight and semi-transparent.
     */
    private void setButtonTitleWithSize(@Nullable Button btn, @NonNull String baseTitle, @Nullable String prettySize) {
        if (btn == null) return;

        if (TextUtils.isEmpty(prettySize)) {
            btn.setText(baseTitle);
            return;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(baseTitle).append("\n");

        // start and end bound only the size text, so the spans leave the title untouched.
        int start = ssb.length();
        ssb.append(prettySize);
        int end = ssb.length();

        // мельче чем обычный текст
        ssb.setSpan(new RelativeSizeSpan(0.72f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // не жирный
        ssb.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // полупрозрачный
        try {
            int c = btn.getCurrentTextColor();
            // Alpha 180 of 255 is about 70 percent opacity of the button's current text color.
            int semi = ColorUtils.setAlphaComponent(c, 180);
            ssb.setSpan(new ForegroundColorSpan(semi), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Throwable ignored) {}

        btn.setText(ssb);
    }

    /**
     * Returns size in bytes (HEAD -> fallback GET Range 0-0 / Content-Range).
     * Returns -1 if unknown.
     */
    private long fetchRemoteSizeBytes(@NonNull String url) {
        // One variable serves both requests; each finally block disconnects the connection opened
        // just before it.
        HttpURLConnection conn = null;
        try {
            // 1) HEAD
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(7000);
            conn.setReadTimeout(7000);
            conn.setRequestMethod("HEAD");
            // identity encoding asks for an uncompressed response so Content-Length reflects the
            // file's real byte count.
            conn.setRequestProperty("Accept-Encoding", "identity");

            Log.d(TAG, "fetchRemoteSizeBytes: HEAD -> " + url);

            int code = conn.getResponseCode();
            long len = conn.getContentLengthLong(); // может быть -1

            Log.d(TAG, "fetchRemoteSizeBytes: HEAD code=" + code + ", contentLengthLong=" + len);

            // Any 2xx or 3xx with a positive length is accepted; a missing length of -1 or a 0
            // moves on to the range request.
            if (code >= 200 && code < 400 && len > 0) {
                return len;
            }
        } catch (Throwable t) {
            Log.w(TAG, "fetchRemoteSizeBytes: HEAD failed url=" + url, t);
        } finally {
            if (conn != null) {
                try { conn.disconnect(); } catch (Throwable ignored) {}
            }
        }

        // 2) Fallback: GET bytes=0-0 и читаем Content-Range: bytes 0-0/123456
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(7000);
            conn.setReadTimeout(7000);
            // Asks for the first byte only; a server that supports ranges answers with a
            // Content-Range whose part after '/' is the full size.
            conn.setRequestProperty("Range", "bytes=0-0");
            conn.setRequestProperty("Accept-Encoding", "identity");

            Log.d(TAG, "fetchRemoteSizeBytes: RANGE -> " + url);

            int code = conn.getResponseCode();
            String cr = conn.getHeaderField("Content-Range");

            Log.d(TAG, "fetchRemoteSizeBytes: RANGE code=" + code + ", Content-Range=" + cr);

            if (!TextUtils.isEmpty(cr)) {
                int slash = cr.lastIndexOf('/');
                if (slash >= 0 && slash + 1 < cr.length()) {
                    String totalStr = cr.substring(slash + 1).trim();
                    try {
                        long total = Long.parseLong(totalStr);
                        if (total > 0) return total;
                    } catch (Throwable ignored) {}
                }
            }
        } catch (Throwable t) {
            Log.w(TAG, "fetchRemoteSizeBytes: RANGE failed url=" + url, t);
        } finally {
            if (conn != null) {
                try { conn.disconnect(); } catch (Throwable ignored) {}
            }
        }

        // -1 means unknown; loadAndShowFileSizeOnButton then shows the plain title.
        return -1;
    }

    /**
     * Binary units with Locale.US decimal dots: 500 gives "500 B", 2048 gives "2 KB", 1572864
     * gives "1.5 MB".
     */
    private String formatBytes(long bytes) {
        // GB / MB / KB — чтобы было красиво и привычно
        if (bytes >= 1024L * 1024L * 1024L) {
            double gb = bytes / (1024.0 * 1024.0 * 1024.0);
            return String.format(Locale.US, "%.2f GB", gb);
        }
        if (bytes >= 1024L * 1024L) {
            double mb = bytes / (1024.0 * 1024.0);
            return String.format(Locale.US, "%.1f MB", mb);
        }
        if (bytes >= 1024L) {
            double kb = bytes / 1024.0;
            return String.format(Locale.US, "%.0f KB", kb);
        }
        return bytes + " B";
    }



    // ===================== ENGINE VERSION + PICK BEST URL =====================

    /** Возвращает [major, minor, build] или null если не нашли */
    @Nullable
    private int[] getInstalledEngineVersion() {
        // Only the main MINECRAFT_PACKAGE is checked; a missing package throws
        // NameNotFoundException and gives null.
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(MINECRAFT_PACKAGE, 0);
            // A null versionName gives null from parseVersionTriplet.
            return parseVersionTriplet(pi.versionName);
        } catch (Exception ignored) {
            return null;
        }
    }

    @Nullable
    private static int[] parseVersionTriplet(@Nullable String s) {
        if (s == null) return null;
        String str = s.trim();
        Pattern p = Pattern.compile("(\\d{1,2})[._](\\d{1,3})[._](\\d{1,3})");
        Matcher m = p.matcher(str);
        if (m.find()) {
            try {
                int a = Integer.parseInt(m.group(1));
                int b = Integer.parseInt(m.group(2));
                int c = Integer.parseInt(m.group(3));
                return new int[]{a, b, c};
            } catch (Exception ignored) {}
        }
        return null;
    }

    /**
     * Orders by major, minor then build; null sorts below any version. Plain subtraction works
     * because each part is at most three digits.
     */
    private static int cmpVer(@Nullable int[] v1, @Nullable int[] v2) {
        if (v1 == null && v2 == null) return 0;
        if (v1 == null) return -1;
        if (v2 == null) return 1;
        if (v1[0] != v2[0]) return v1[0] - v2[0];
        if (v1[1] != v2[1]) return v1[1] - v2[1];
        return v1[2] - v2[2];
    }

    /**
     * Выбираем “лучшую” ссылку из кандидатов (current + backups):
     * 1) если у кандидатов есть версии -> берём максимальную <= engine
     * 2) иначе берём максимальную версию среди кандидатов (первый без версии считается 0.0.0)
     * 3) иначе возвращаем первый кандидат
     */
    private static String pickBestUrlForEngine(@Nullable List<String> candidates, @Nullable int[] engine) {
        // Null or empty input gives null.
        if (candidates == null || candidates.isEmpty()) return null;

        String bestLeEngineUrl = null;
        int[] bestLeEngineVer = null;

        String maxVersionedUrl = null;
        int[] maxVersionedVer = null;

        for (String u : candidates) {
            int[] v = parseVersionTriplet(u);
            // The first candidate without a version stands in as 0.0.0, so any later versioned
            // candidate replaces it; later unversioned candidates are ignored.
            if (v == null) {
                if (maxVersionedUrl == null) {
                    maxVersionedVer = new int[]{0, 0, 0};
                    maxVersionedUrl = u;
                }
                continue;
            }

            // max versioned
            if (maxVersionedVer == null || cmpVer(v, maxVersionedVer) > 0) {
                maxVersionedVer = v;
                maxVersionedUrl = u;
            }

            // best <= engine
            if (engine != null) {
                // With engine [1, 20, 50], 1.20.1 qualifies while 1.21.0 does not, because its
                // minor 21 exceeds 20.
                if (cmpVer(v, engine) <= 0) {
                    if (bestLeEngineVer == null || cmpVer(v, bestLeEngineVer) > 0) {
                        bestLeEngineVer = v;
                        bestLeEngineUrl = u;
                    }
                }
            }
        }

        // A version at or below the engine wins; with a null engine or nothing at or below it, the
        // highest version is taken, and with no versions at all the first candidate.
        if (bestLeEngineUrl != null) return bestLeEngineUrl;
        return (maxVersionedUrl != null) ? maxVersionedUrl : candidates.get(0);
    }

    /**
     * A bad enum or map type name falls through to the next extra, ending at
     * parsePackTypeFromExtra, which never fails.
     */
    private PackType resolvePackTypeFromIntent() {
        String enumName = getIntent().getStringExtra(EXTRA_ITEM_TYPE_ENUM);
        String mapType = getIntent().getStringExtra(EXTRA_ITEM_MAPTYPE);
        String legacyString = getIntent().getStringExtra(EXTRA_ITEM_TYPE_STRING);

        Log.d(TAG, "resolvePackTypeFromIntent raw -> enum=" + enumName +
                ", mapType=" + mapType + ", str=" + legacyString);

        // valueOf throws for unknown names and the catch turns that into a fall-through, so enum
        // "FOO" with mapType "MAP" resolves to MAP.
        if (!TextUtils.isEmpty(enumName)) {
            try {
                FleetwoodEnums.DownloadFileType type = FleetwoodEnums.DownloadFileType.valueOf(enumName);
                PackType resolved = mapEnumToPackType(type);
                Log.d(TAG, "downloadFileType resolved to " + resolved);
                return resolved;
            } catch (Throwable err) {
                Log.w(TAG, "Unknown DownloadFileType: " + enumName, err);
            }
        }

        if (!TextUtils.isEmpty(mapType)) {
            try {
                FleetwoodMapModel.MapType parsed = FleetwoodMapModel.MapType.valueOf(mapType);
                PackType resolved = mapMapTypeToPackType(parsed);
                Log.d(TAG, "mapType resolved to " + resolved);
                return resolved;
            } catch (Throwable err) {
                Log.w(TAG, "Unknown MapType: " + mapType, err);
            }
        }

        PackType resolved = parsePackTypeFromExtra(legacyString);
        Log.d(TAG, "string fallback resolved to " + resolved);
        return resolved;
    }

    /**
     * SHADERS is grouped with TEXTURES, and every other value defaults to TEXTURE.
     */
    private static PackType mapEnumToPackType(FleetwoodEnums.DownloadFileType type) {
        return switch (type) {
            case MAPS, MAPS_TOP10, RUSSIAN, EXCLUSIVE -> PackType.MAP;
            case ADDONS, COMMUNITY_ADDONS -> PackType.ADDON;
            case SKINS, SKINPACKS -> PackType.SKIN;
            case TEXTURES, SHADERS -> PackType.TEXTURE;
            default -> PackType.TEXTURE;
        };
    }

    /**
     * Any value not listed maps to TEXTURE.
     */
    private static PackType mapMapTypeToPackType(FleetwoodMapModel.MapType type) {
        return switch (type) {
            case MAP -> PackType.MAP;
            case ADDON -> PackType.ADDON;
            case TEXTURE -> PackType.TEXTURE;
            case SKIN -> PackType.SKIN;
            default -> PackType.TEXTURE;
        };
    }

    /**
     * Case-insensitive exact match: "Map" gives MAP, while "maps", "texture" or null give TEXTURE.
     */
    private static PackType parsePackTypeFromExtra(@Nullable String s) {
        if (s == null) return PackType.TEXTURE;
        String t = s.toLowerCase(Locale.US);
        if ("map".equals(t)) return PackType.MAP;
        if ("addon".equals(t)) return PackType.ADDON;
        if ("skin".equals(t)) return PackType.SKIN;
        return PackType.TEXTURE;
    }


}
