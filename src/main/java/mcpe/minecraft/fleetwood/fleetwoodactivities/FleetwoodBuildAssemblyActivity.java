/*
 * Turns the items of a persisted build cart into one archive that can be imported, in two steps
 * driven by one button. The cart is read through FleetwoodDownloadOptionsActivity.BuildCartManager
 * and shown as three fixed sections. The first press copies or downloads each item into
 * build_staging, unzips it and builds a compatibility report on a single background thread. The
 * second press builds a .mcworld when a MAP item was prepared, injecting the other packs into it,
 * or otherwise a .mcaddon through SimplePackZipperRepack. The prepared list, the isPrepared flag
 * and the button's enabled state carry state between the steps, and any cart change through
 * refreshList sends the button back to the check step. Finished files are exposed through a
 * FileProvider URI and opened in an installed game package when one is found.
 */
package mcpe.minecraft.fleetwood.fleetwoodactivities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.Appodeal;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.fleetwoodadapters.FleetwoodBuildAssemblyAdapter;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.SimplePackZipperRepack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * FleetwoodBuildAssemblyActivity
 * --------------------------------------------------------------
 * Экран «Сборка пакета» (Build constructor).
 *
 * UX-флоу:
 *  1) Пользователь формирует список (MAP/ADDONS/TEXTURES) — всё в RecyclerView (секции + пусто).
 *  2) Нажимает «Проверить и подготовить» — скачивание/распаковка, прогресс + авто-проверка.
 *  3) Кнопка меняет текст на «Собрать», сами позиции не теряются.
 *  4) «Собрать» — при наличии MAP собирает .mcworld (аддоны/текстуры инжектятся в карту), иначе .mcaddon, и открывает системное окно — скорее всего, в Minecraft.
 *
 * Прогресс:
 *  - Download & unzip (0..90%)
 *  - Compat analysis (90..100%)
 *  - Overall = (90 * download + 10 * verify) / 100
 */
public class FleetwoodBuildAssemblyActivity extends AppCompatActivity {

    private static final String TAG = "FleetwoodBuildAssemblyActivity";

    // UI
    private RecyclerView rv;
    private FleetwoodBuildAssemblyAdapter adapter;

    /**
     * Single button for both steps. Its text switches between the check and build labels, and its
     * enabled state doubles as the busy flag that Clear all and both steps rely on while the io
     * thread works.
     */
    private Button btnCheckOrBuild;
    private Button btnImportFromDevice;
    private View btnClearAll;
    private TextView tvHint;

    // Progress UI
    private ProgressBar assemblyProgressBar;
    private TextView assemblyProgressPercent;
    private View assemblyProgressContainer;
    private TextView assemblyProgressTitle;

    // IO
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    /**
     * io runs download, unzip, report and assembly jobs one after another on one worker thread. ui
     * posts their results back to the main thread, where all view and dialog updates happen.
     */
    private final Handler ui = new Handler(Looper.getMainLooper());
    /**
     * Folder under internal files that holds one numbered subfolder per prepared item.
     * clearStaging wipes it before each check, and Clear all wipes it too.
     */
    private File stagingRoot;

    // Импорт локального файла
    private ActivityResultLauncher<String[]> openDocumentPicker;

    // Индикация готовности подготовки к сборке
    private boolean isPrepared = false;

    // Хранение подготовленных паков между этапами
    private static class PreparedPack {
        /**
         * Record of one item that survived download and unzip. It holds the local archive copy,
         * the folder it was unpacked into, and the cart title and type that assembly later uses
         * for ordering, naming and choosing the base world.
         */
        final String displayName;
        final String sourceUrlOrUri;
        final File archiveFile;
        final File unpackedDir;
        final FleetwoodDownloadOptionsActivity.PackType type;

        PreparedPack(String displayName, String sourceUrlOrUri, File archiveFile, File unpackedDir, FleetwoodDownloadOptionsActivity.PackType type) {
            this.displayName = displayName;
            this.sourceUrlOrUri = sourceUrlOrUri;
            this.archiveFile = archiveFile;
            this.unpackedDir = unpackedDir;
            this.type = type;
        }
    }

    /**
     * Filled on the io thread during a check and read by doAssemble. It is cleared at the start of
     * every check, so it only reflects the last run.
     */
    private final List<PreparedPack> prepared = new ArrayList<>();

    // =====================================================================
    // Прогресс: константы и состояние
    // =====================================================================
    private static final int WEIGHT_DOWNLOAD = 90; // до 90%
    /**
     * The two weights sum to 100, so the overall percentage stays within 0..100;
     * updateOverallProgress does the arithmetic.
     */
    private static final int WEIGHT_VERIFY   = 10; // 90..100%
    /**
     * In this class it is only ever set to 0 or 100: zeroed when a check starts or the panel is
     * reset, and set to 100 once a check ends with at least one prepared item.
     */
    private int verifyProgress = 0;             // 0..100 (верификация/совместимость)

    // =====================================================================
    // Переменные для гарантированного отступа под CTA через edge-to-edge
    // =====================================================================
    private View rootView;         // root контейнер activity_build_assembly.xml
    private View topActions;       // LinearLayout с картинкой и кнопками сверху

    /** Кеш базовых паддингов контейнера top_actions (чтобы применять дельту) */
    private int topActionsBasePaddingTop = -1;
    /**
     * -1 means "not cached yet". Once cached, the insets listener adds the bar height to these
     * stored values rather than to the current padding, so repeated inset dispatches never stack
     * up.
     */
    private int topActionsBasePaddingBottom = -1;

    /** Кеш базовых маржинов кнопки CTA (чтобы применять дельту) */
    private int btnBaseMarginBottom = -1, btnBaseMarginLeft = -1, btnBaseMarginRight = -1, btnBaseMarginTop = -1;

    /**
     * Only reference to the compatibility dialog on screen. onStop and onDestroy use it to dismiss
     * the dialog, and a new report uses it to replace the old one.
     */
    private AlertDialog compatDialog;

    /**
     * Wires the whole screen: views, insets, ad view, list adapter, progress area, staging folder
     * and click handlers. The document picker launcher is registered here because Activity Result
     * API launchers must be registered before the activity reaches the started state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_assembly);

        // --- Получаем корень и контейнер кнопок в нём ---
        rootView = findViewById(R.id.root);
        topActions = findViewById(R.id.top_actions);

        // Подключаем отступы под bottom-навигацию и статус-бар
        Log.d(TAG, "onCreate: installEdgeToEdgeInsets()");
        // This runs before the main button is looked up below, so the margin cache inside is
        // filled lazily by the insets listener rather than right here.
        installEdgeToEdgeInsets();

        // --- MREC показываем сразу ---
        Appodeal.setMrecViewId(R.id.appodeal_mrec_view);
        // The view id is registered first, then the banner is requested right away with the given
        // placement name.
        Appodeal.show(this, Appodeal.MREC, "BuildAssemblyMREC");

        // --- recycler ---
        rv = findViewById(R.id.rv_items);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Remove callback from the adapter. Placeholder rows carry an empty url, so removing them
        // does nothing. A real row is dropped from the cart by its url, its private imported copy
        // is deleted if it has one, and the list is rebuilt.
        adapter = new FleetwoodBuildAssemblyAdapter(item -> {
            if (!TextUtils.isEmpty(item.url)) {
                FleetwoodDownloadOptionsActivity.BuildCartManager.removeByUrl(this, item.url);
                tryDeleteLocalImportedCopy(item.url);
                refreshList(); // после удаления возвращаем «пусто» при необходимости
            }
        });
        rv.setAdapter(adapter);

        // --- bottom panel ---
        btnCheckOrBuild = findViewById(R.id.btn_check_or_build);
        btnImportFromDevice = findViewById(R.id.btn_import_from_device);
        btnClearAll = findViewById(R.id.btn_clear_all);
        tvHint = findViewById(R.id.tv_hint);

        // progress
        assemblyProgressBar = findViewById(R.id.assemblyProgressBar);
        assemblyProgressPercent = findViewById(R.id.assemblyProgressPercent);
        assemblyProgressTitle = findViewById(R.id.assemblyProgressTitle);

        // Resets the bar, percent text and title before the container is looked up; each view is
        // null-checked inside that method.
        initProgressUi();

        assemblyProgressContainer = findViewById(R.id.assemblyProgressContainer);
        if (assemblyProgressContainer != null) assemblyProgressContainer.setVisibility(View.GONE);

        // Staging lives in internal storage. The mkdirs result is ignored; if the folder can't be
        // made, the later file writes throw and the item counts as failed.
        stagingRoot = new File(getFilesDir(), "build_staging");
        if (!stagingRoot.exists()) //noinspection ResultOfMethodCallIgnored
            stagingRoot.mkdirs();

        // The first build of the list also resets isPrepared and the button label to the check
        // step.
        refreshList();

        // Until a check ends with at least one prepared item, the button runs doCheckAndPrepare;
        // after that it runs doAssemble. Any later cart change flips it back through refreshList.
        btnCheckOrBuild.setOnClickListener(v -> {
            if (!isPrepared) {
                doCheckAndPrepare(); // шаг 1: проверить/подготовить
            } else {
                doAssemble();        // шаг 2: собрать
            }
        });

        btnClearAll.setOnClickListener(v -> {
            // Nothing is cleared while a check or build runs on the io thread, which keeps the
            // check button disabled until it ends.
            if (!btnCheckOrBuild.isEnabled()) return;
            // Clearing also removes every locally imported file and the staging tree, so nothing
            // from the old cart can be assembled afterwards.
            FleetwoodDownloadOptionsActivity.BuildCartManager.clear(this);
            deleteRec(new File(getFilesDir(), "user_imports"));
            clearStaging();
            isPrepared = false;
            btnCheckOrBuild.setText(getString(R.string.ba_check_button));
            resetProgressUi();
            hideProgressUi();
            refreshList(); // возвращаем все 3 «пустые» секции
        });

        // Файл-менеджер (OpenDocument) — с попыткой взять постоянное разрешение на чтение
        openDocumentPicker = registerForActivityResult(
                new ActivityResultContracts.OpenDocument(),
                uri -> {
                    // A null uri means the picker was cancelled.
                    if (uri == null) return;

                    // 1) берём постоянное разрешение (ничего страшного если откажут)
                    try {
                        getContentResolver().takePersistableUriPermission(
                                uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                        );
                        Log.d(TAG, "Persistable read granted: " + uri);
                    } catch (Exception ex) {
                        Log.w(TAG, "Persistable permission not granted (maybe already or provider disallows): " + uri, ex);
                    }

                    // Uses the provider's display name, else the last path segment. An empty
                    // result becomes imported.zip, which detectTypeFromName classes as an addon.
                    String name = getFileName(uri);
                    if (TextUtils.isEmpty(name)) name = "imported.zip";

                    FleetwoodDownloadOptionsActivity.PackType type = detectTypeFromName(name);

                    // 2) копируем в приватное user_imports -> file://...
                    File local = importExternalUriToLocalFile(uri, name);
                    if (local != null && local.exists() && local.length() > 0) {
                        String fileUrl = Uri.fromFile(local).toString(); // file://...
                        Log.d(TAG, "Local import saved: " + local.getAbsolutePath() + " bytes=" + local.length());

                        FleetwoodDownloadOptionsActivity.BuildCartManager.addItem(this, name, fileUrl, type);
                        refreshList();
                    } else {
                        // 3) ТОЛЬКО если импорт не удался — fallback на content:// (чтобы как минимум не потерять)
                        String contentUrl = uri.toString();
                        Log.w(TAG, "Local import failed, fallback to content URI in cart: " + contentUrl);

                        // The content URI is stored as the cart url, so the check step reads it
                        // through the ContentResolver branch of downloadToFile.
                        FleetwoodDownloadOptionsActivity.BuildCartManager.addItem(this, name, contentUrl, type);
                        refreshList();
                    }
                });

        btnImportFromDevice.setOnClickListener(v -> {
            try {
                // более мягкий фильтр + */* как “спасательный”
                String[] mime = new String[]{
                        "application/zip",
                        "application/octet-stream",
                        "application/x-zip-compressed",
                        "*/*"
                };
                openDocumentPicker.launch(mime);
            } catch (Exception e) {
                Log.e(TAG, "OpenDocument launch failed", e);
                Toast.makeText(this, getString(R.string.ba_err_open_file_manager), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // =====================================================================
    // Жизненный цикл
    // =====================================================================
    @Override protected void onStop() {
        super.onStop();
        // Защита от "View not attached to window manager" при уходе в фон
        dismissCompatDialogIfAny("onStop");
    }

    @Override protected void onDestroy() {
        // ВАЖНО: при уничтожении Activity — всегда убираем диалог, иначе будет WindowLeaked
        dismissCompatDialogIfAny("onDestroy");
        super.onDestroy();
        // The dialog is dismissed first, then the worker is stopped. shutdownNow interrupts the
        // running job and discards any queued ones.
        io.shutdownNow();
    }

    // =====================================================================
    // Edge-to-edge insets: отступ для top_actions и CTA под status/system bars
    // =====================================================================
    private void installEdgeToEdgeInsets() {
        // Without the root container there is nothing to attach the listener to, so all inset
        // handling is skipped.
        if (rootView == null) {
            Log.w(TAG, "installEdgeToEdgeInsets: root is null");
            return;
        }

        // 1) Кешируем базовые паддинги top_actions (чтобы потом их не "потерять")
        if (topActions != null && topActionsBasePaddingTop < 0) {
            // Captured once, before any inset is applied, so these values are the layout's own
            // paddings.
            topActionsBasePaddingTop = topActions.getPaddingTop();
            topActionsBasePaddingBottom = topActions.getPaddingBottom();
            Log.d(TAG, "Cache top_actions base paddings: top=" + topActionsBasePaddingTop +
                    " bottom=" + topActionsBasePaddingBottom);
        }

        // 2) Кешируем базовые маржины CTA (все 4 значения)
        if (btnCheckOrBuild != null && btnBaseMarginBottom < 0) {
            // Only MarginLayoutParams carry margins; under any other parent layout the button is
            // left untouched.
            ViewGroup.LayoutParams lp = btnCheckOrBuild.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
                cacheCtaBaseMargins(mp);
            }
        }

        // 3) Слушатель insets на корневом контейнере
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            // systemBars covers the status bar at the top and the navigation bar or gesture area
            // at the bottom; only top and bottom are used.
            Insets sb = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            int top = sb.top;      // высота статус-бара
            int bottom = sb.bottom;// высота навигационной панели (жестовой/классической)

            // -------- top_actions: добавляем top к базовому паддингу --------
            if (topActions != null) {
                int baseTop = Math.max(0, topActionsBasePaddingTop);
                int baseBottom = Math.max(0, topActionsBasePaddingBottom);

                // Example: a base padding of 8px and a 24px status bar give 32px. A later dispatch
                // with the same bar recomputes 32 from the cached 8, so the padding does not grow
                // on each pass. The equality check skips a relayout when nothing changed.
                int desiredTop = baseTop + top;
                if (topActions.getPaddingTop() != desiredTop) {
                    topActions.setPadding(
                            topActions.getPaddingLeft(),
                            desiredTop,
                            topActions.getPaddingRight(),
                            baseBottom
                    );
                    Log.d(TAG, "Insets: top_actions paddingTop=" + desiredTop + " (statusTop=" + top + ")");
                }
            }

            // -------- CTA: добавляем bottom к базовому margin.bottom --------
            if (btnCheckOrBuild != null) {
                ViewGroup.LayoutParams lp = btnCheckOrBuild.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;

                    // Если вдруг не успели закешировать — закешируем сейчас
                    if (btnBaseMarginBottom < 0) {
                        cacheCtaBaseMargins(mp);
                    }

                    int baseBottom = Math.max(0, btnBaseMarginBottom);
                    int desiredBottom = baseBottom + bottom;

                    // All four margins are reset from the cache, so the button always ends up at
                    // its layout margins plus the navigation-bar height. setLayoutParams is what
                    // makes the change lay out again.
                    if (mp.bottomMargin != desiredBottom) {
                        // Чтобы не мутировать чужие значения, ставим все маржины “явно”
                        mp.leftMargin = Math.max(0, btnBaseMarginLeft);
                        mp.topMargin = Math.max(0, btnBaseMarginTop);
                        mp.rightMargin = Math.max(0, btnBaseMarginRight);
                        mp.bottomMargin = desiredBottom;

                        btnCheckOrBuild.setLayoutParams(mp);
                        Log.d(TAG, "Insets: CTA bottomMargin=" + desiredBottom + " (navBottom=" + bottom + ")");
                    }
                }
            }

            // Возвращаем insets дальше
            return insets;
        });

        // Принудительно применяем insets сразу
        ViewCompat.requestApplyInsets(rootView);
    }

    /** Кешируем базовые маржины кнопки CTA, чтобы потом корректно применять дельту. */
    private void cacheCtaBaseMargins(ViewGroup.MarginLayoutParams mp) {
        // Records all four margins together. A non-negative btnBaseMarginBottom serves as the
        // "already cached" flag, so both call sites skip this once it has run.
        btnBaseMarginLeft = mp.leftMargin;
        btnBaseMarginTop = mp.topMargin;
        btnBaseMarginRight = mp.rightMargin;
        btnBaseMarginBottom = mp.bottomMargin;

        Log.d(TAG, "Cache CTA base margins: l=" + btnBaseMarginLeft +
                " t=" + btnBaseMarginTop + " r=" + btnBaseMarginRight +
                " b=" + btnBaseMarginBottom);
    }

    // =====================================================================
    // refreshList: Building list UI
    // =====================================================================
    private void refreshList() {
        // The list is rebuilt after every change to the cart, which an earlier preparation no
        // longer matches, so the next press runs a fresh check.
        isPrepared = false;
        // The label goes back to the check step together with the flag above.
        btnCheckOrBuild.setText(getString(R.string.ba_check_button));
        // Snapshot of the persisted cart; it is re-read below if extra maps are trimmed.
        List<FleetwoodDownloadOptionsActivity.BuildItem> src = FleetwoodDownloadOptionsActivity.BuildCartManager.getItems(this);

        // поддержка одной карты
        boolean hasMap = false;
        for (FleetwoodDownloadOptionsActivity.BuildItem b : src)
            if (b.type == FleetwoodDownloadOptionsActivity.PackType.MAP) { hasMap = true; }
        // Only one base world is supported. When the cart holds two or more MAP items,
        // keepOnlyFirstMap trims it and the cart is read again, so the list and any later check
        // see a single map.
        if (hasMap) {
            int maps = 0;
            for (FleetwoodDownloadOptionsActivity.BuildItem b : src) if (b.type == FleetwoodDownloadOptionsActivity.PackType.MAP) maps++;
            if (maps > 1) {
                FleetwoodDownloadOptionsActivity.BuildCartManager.keepOnlyFirstMap(this);
                src = FleetwoodDownloadOptionsActivity.BuildCartManager.getItems(this);
            }
        }

        // собираем UI: каждая секция имеет заголовок + либо элементы, либо серую плашку «Не выбрано»
        List<FleetwoodBuildAssemblyAdapter.BuildItemUi> ui = new ArrayList<>();

        // MAPS
        ui.add(FleetwoodBuildAssemblyAdapter.BuildItemUi.section(getString(R.string.ba_section_map)));
        // Each of the three sections gets a header and then either its items or one placeholder
        // row with an empty url and the section's type. The list therefore always shows three
        // blocks, even for an empty cart.
        boolean anyMap = false;
        for (FleetwoodDownloadOptionsActivity.BuildItem b : src) {
            if (b.type == FleetwoodDownloadOptionsActivity.PackType.MAP) {
                ui.add(FleetwoodBuildAssemblyAdapter.BuildItemUi.entry(b.title, b.url, b.type));
                anyMap = true;
            }
        }
        if (!anyMap) {
            ui.add(FleetwoodBuildAssemblyAdapter.BuildItemUi.entry(getString(R.string.ba_not_selected), "", FleetwoodDownloadOptionsActivity.PackType.MAP));
        }

        // ADDONS
        ui.add(FleetwoodBuildAssemblyAdapter.BuildItemUi.section(getString(R.string.ba_section_addons)));
        boolean anyAddon = false;
        for (FleetwoodDownloadOptionsActivity.BuildItem b : src) {
            if (b.type == FleetwoodDownloadOptionsActivity.PackType.ADDON) {
                ui.add(FleetwoodBuildAssemblyAdapter.BuildItemUi.entry(b.title, b.url, b.type));
                anyAddon = true;
            }
        }
        if (!anyAddon) {
            ui.add(FleetwoodBuildAssemblyAdapter.BuildItemUi.entry(getString(R.string.ba_not_selected), "", FleetwoodDownloadOptionsActivity.PackType.ADDON));
        }

        // TEXTURES/SKINS
        ui.add(FleetwoodBuildAssemblyAdapter.BuildItemUi.section(getString(R.string.ba_section_textures)));
        boolean anyTex = false;
        for (FleetwoodDownloadOptionsActivity.BuildItem b : src) {
            // SKIN items are listed under the textures section, while the section's placeholder is
            // typed TEXTURE.
            if (b.type == FleetwoodDownloadOptionsActivity.PackType.TEXTURE || b.type == FleetwoodDownloadOptionsActivity.PackType.SKIN) {
                ui.add(FleetwoodBuildAssemblyAdapter.BuildItemUi.entry(b.title, b.url, b.type));
                anyTex = true;
            }
        }
        if (!anyTex) {
            ui.add(FleetwoodBuildAssemblyAdapter.BuildItemUi.entry(getString(R.string.ba_not_selected), "", FleetwoodDownloadOptionsActivity.PackType.TEXTURE));
        }

        // Hands the flat list of headers and rows to the adapter.
        adapter.submit(ui);
    }

    // =====================================================================
    // Проверка и подготовка (с общим прогрессом)
    // =====================================================================
    /** Скачивание -> распаковка -> лог совместимости по UUID, с обновлением прогресса. */
    private void doCheckAndPrepare() {
        // The worker iterates the cart snapshot taken here. An empty cart ends with a toast and
        // starts no background work.
        final List<FleetwoodDownloadOptionsActivity.BuildItem> items = FleetwoodDownloadOptionsActivity.BuildCartManager.getItems(this);
        if (items.isEmpty()) {
            Toast.makeText(this, getString(R.string.ba_toast_nothing_to_check), Toast.LENGTH_SHORT).show();
            hideProgressUi();
            return;
        }

        // UI: показать прогресс, скрыть подсказку
        showProgressUi();
        initProgressUi();

        // The button stays disabled until the final ui runnable below. Clear all checks this state
        // and refuses to clear during the run.
        btnCheckOrBuild.setEnabled(false);
        Toast.makeText(this, getString(R.string.ba_toast_downloading_unpacking), Toast.LENGTH_SHORT).show();

        // Сброс состояния и прогресса
        clearStaging();
        // The download share counts whole items: with 4 items, each finished one adds 25% of the
        // 90% slice.
        totalItems = items.size();
        completedItems = 0;
        verifyProgress = 0;
        setProgressStageText(getString(R.string.ba_stage_preparing_files));
        updateOverallProgress();

        // Everything from here runs on the single io thread; UI changes are posted back through
        // ui.
        io.submit(() -> {
            // Dropping the previous results first means a rerun in which every item fails leaves
            // prepared empty, and doAssemble then refuses to run.
            prepared.clear();
            // idx numbers the staging folders and advances only after an item succeeds, so the
            // prefixes 01_, 02_ and so on count the successful items.
            int idx = 1;
            for (FleetwoodDownloadOptionsActivity.BuildItem it : items) {
                try {
                    // Example: index 3 and the title Мой пак give 03_Moy_pak, an ASCII folder
                    // name.
                    String base = safeBaseName(idx, it.title);
                    File itemDir = new File(stagingRoot, base);
                    //noinspection ResultOfMethodCallIgnored
                    itemDir.mkdirs();

                    // The archive name gets an extension guessed from the url; for example, a url
                    // containing .mcaddon gives 03_Moy_pak.mcaddon. The extension only affects the
                    // file name, since unzipArchive reads every one of them as a zip.
                    File archive = new File(itemDir, base + getNormalizedExt(it.url));
                    Log.d(TAG, "Prepare #" + idx + " [" + it.type + "] " + it.title + " <- " + it.url);

                    downloadToFile(it.url, archive);
                    Log.d(TAG, "Downloaded bytes=" + archive.length());

                    File unpacked = new File(itemDir, "unpacked");
                    //noinspection ResultOfMethodCallIgnored
                    unpacked.mkdirs();
                    unzipArchive(archive, unpacked);
                    Log.d(TAG, "Unzip OK -> " + unpacked.getAbsolutePath());

                    // Only fully unzipped items are recorded, with the title and type taken from
                    // the cart.
                    prepared.add(new PreparedPack(it.title, it.url, archive, unpacked, it.type));

                    // completedItems is written on the io thread and read by the posted
                    // updateOverallProgress on the main thread.
                    completedItems++;
                    ui.post(this::updateOverallProgress);

                    idx++;
                } catch (Exception e) {
                    // A failed item is logged and announced with its title, and the loop moves on
                    // to the next one, so one bad link does not abort the whole check.
                    Log.e(TAG, "prepare failed for " + it.url, e);
                    ui.post(() -> Toast.makeText(this, getString(R.string.ba_err_item_failed, it.title), Toast.LENGTH_SHORT).show());
                }
            }

            // лог совместимости (один раз)
            ui.post(() -> setProgressStageText(getString(R.string.ba_stage_checking_compat)));

            // (Опционально) версию движка читаем и прокидываем в репакер
            int[] eng = getInstalledEngineVersion(); // может быть null
            // Собираем и аккуратно выводим
            // Nested archives are unzipped and manifests read here, on the io thread; the runnable
            // below only shows the result.
            List<File> packs = new ArrayList<>();
            // Only addon, texture and skin items are scanned for manifest folders; a MAP item is
            // not part of the report.
            for (PreparedPack pp : prepared) {
                if (pp.type == FleetwoodDownloadOptionsActivity.PackType.ADDON
                        || pp.type == FleetwoodDownloadOptionsActivity.PackType.TEXTURE
                        || pp.type == FleetwoodDownloadOptionsActivity.PackType.SKIN) {
                    packs.addAll(collectPackRoots(pp.unpackedDir));
                }
            }
            // The report is built here on the io thread. When the engine version is null, every
            // min_engine check in the report is skipped.
            String report = buildCompatReport(packs, eng);

            ui.post(() -> {
                // The check counts as successful when at least one item was prepared, even if
                // others failed; the button label and the toast both follow this flag.
                isPrepared = !prepared.isEmpty();
                btnCheckOrBuild.setEnabled(true);
                btnCheckOrBuild.setText(getString(isPrepared ? R.string.ba_btn_build : R.string.ba_check_button));
                Toast.makeText(this, getString(isPrepared ? R.string.ba_prepared_ok : R.string.ba_prepared_fail), Toast.LENGTH_SHORT).show();

                if (isPrepared) {
                    // Passes the detected engine version to the repacker for a later .mcaddon
                    // build; doAssemble sets it again before building.
                    if (eng != null) SimplePackZipperRepack.setCurrentEngineVersion(eng);

                    // Example: with 3 of 3 items done the total is (100*90 + 100*10)/100 = 100%.
                    // With one of three items failed it is (66*90 + 100*10)/100 = 69%.
                    verifyProgress = 100;
                    updateOverallProgress();

                    writeReportToCache(report); // в кэш пишем полный отчёт
                    safeShowCompatDialogCustom(report); // и показываем его в диалоге
                    setProgressStageText(getString(R.string.ba_stage_done));
                }
                // The panel is hidden in both outcomes, right after the final percentage is set.
                hideProgressUi();
            });
        });
    }

    // =====================================================================
    // Сборка
    // =====================================================================
    /**
     * Сборка:
     *  - если есть MAP → .mcworld (базовая карта + инжект аддонов/текстур в нужные папки)
     *  - иначе → .mcaddon (мерж RP/BP через repacker)
     */
    private void doAssemble() {
        // prepared is empty before the first check and after a check in which every item failed.
        if (prepared.isEmpty()) {
            Toast.makeText(this, getString(R.string.ba_toast_press_check_first), Toast.LENGTH_SHORT).show();
            return;
        }
        // The button is re-enabled only from the posted success or failure runnable of the job
        // below.
        btnCheckOrBuild.setEnabled(false);

        // (Опционально) версию движка читаем и прокидываем в репакер
        int[] eng = getInstalledEngineVersion(); // может быть null
        if (eng != null) {
            SimplePackZipperRepack.setCurrentEngineVersion(eng);
            Log.d(TAG, "Engine version set for repacker: " + eng[0] + "." + eng[1] + "." + eng[2]);
        }

        // 1) найдём базовую карту (первую)
        PreparedPack base = null;
        // The first prepared MAP becomes the base world. refreshList keeps the cart to one map, so
        // normally there is only one candidate.
        for (PreparedPack p : prepared) if (p.type == FleetwoodDownloadOptionsActivity.PackType.MAP) { base = p; break; }

        if (base != null) {
            // ===== ВЕТКА .MCWORLD (инжект аддонов/текстур в базовую карту) =====
            Toast.makeText(this, getString(R.string.ba_toast_assembling_mcworld), Toast.LENGTH_SHORT).show();

            // Output goes to the external cache when it is available, else the internal cache,
            // under a name like My_World-<millis>.mcworld. The timestamp keeps repeated builds
            // from overwriting each other.
            File out = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                    makeSafe(base.displayName) + "-" + System.currentTimeMillis() + ".mcworld");

            // Copied into effectively final locals so the lambda below can capture them.
            File finalBaseDir = base.unpackedDir;
            PreparedPack finalBase = base;

            io.submit(() -> {
                try {
                    // Сбор кандидатов RP/BP
                    List<File> allRoots = new ArrayList<>();
                    // The base map is skipped by identity. Any other MAP is skipped as well, since
                    // only addon, texture and skin types pass the filter.
                    for (PreparedPack p : prepared) {
                        if (p == finalBase) continue;
                        if (p.type == FleetwoodDownloadOptionsActivity.PackType.ADDON
                                || p.type == FleetwoodDownloadOptionsActivity.PackType.TEXTURE
                                || p.type == FleetwoodDownloadOptionsActivity.PackType.SKIN) {
                            allRoots.addAll(collectPackRoots(p.unpackedDir));
                        }
                    }
                    List<File> selected = allRoots;
                    if (!allRoots.isEmpty()) {
                        // Keeps one folder per manifest UUID: the highest version whose
                        // min_engine_version fits the installed engine. Folders without a readable
                        // UUID pass through unchanged.
                        selected = pickLatestPerUuid(allRoots, eng);
                    } // только UUID-дубли в репаке -> выбираем лучшую сборку

                    // Injection edits the base map's unpacked folder in place. A second build on
                    // the same staging finds the earlier packs in the world json files, keyed by
                    // UUID and version, and does not copy them again.
                    if (!selected.isEmpty()) {
                        injectPacksIntoWorld(finalBaseDir, selected); // копируем в resource_packs/behavior_packs + обновляем *world_packs.json
                    }
                    // The whole world folder, including injected packs and the rewritten json
                    // files, becomes the .mcworld, with entry paths relative to that folder.
                    zipDirectory(finalBaseDir, out);
                    ui.post(() -> {
                        btnCheckOrBuild.setEnabled(true);
                        shareAsMinecraftImport(out);
                    });
                } catch (Exception e) {
                    Log.e(TAG, "assemble .mcworld failed", e);
                    ui.post(() -> {
                        btnCheckOrBuild.setEnabled(true);
                        Toast.makeText(this, getString(R.string.ba_err_assemble_mcworld), Toast.LENGTH_SHORT).show();
                    });
                }
            });

        } else {
            // ===== ВЕТКА .MCADDON =====
            Toast.makeText(this, getString(R.string.ba_toast_assembling_mcaddon), Toast.LENGTH_SHORT).show();

            // упорядочим порядок наложения
            List<PreparedPack> ordered = new ArrayList<>(prepared);
            // Sorts by type rank, then by title ignoring case. For example, addon b, texture A and
            // addon a become addon a, addon b, texture A.
            Collections.sort(ordered, new Comparator<PreparedPack>() {
                @Override public int compare(PreparedPack a, PreparedPack b) {
                    int ra = rank(a.type), rb = rank(b.type);
                    if (ra != rb) return ra - rb;
                    return a.displayName.compareToIgnoreCase(b.displayName);
                }
                int rank(FleetwoodDownloadOptionsActivity.PackType t) {
                    if (t == FleetwoodDownloadOptionsActivity.PackType.MAP) return 0;
                    if (t == FleetwoodDownloadOptionsActivity.PackType.ADDON) return 1;
                    return 2; // TEXTURE/SKIN
                }
            });

            // Each prepared folder goes to the repacker together with its title, in the sorted
            // order.
            List<SimplePackZipperRepack.DirInput> dirInputs = new ArrayList<>();
            for (PreparedPack pp : ordered) dirInputs.add(new SimplePackZipperRepack.DirInput(pp.unpackedDir, pp.displayName));

            File out = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                    "Build-" + System.currentTimeMillis() + ".mcaddon");

            io.submit(() -> {
                try {
                    // The result is offered for opening only when mergeRepacked returns without
                    // throwing. Any exception re-enables the button and shows an error toast.
                    SimplePackZipperRepack.mergeRepacked(dirInputs, out);
                    ui.post(() -> {
                        btnCheckOrBuild.setEnabled(true);
                        shareAsMinecraftImport(out);
                    });
                } catch (Exception e) {
                    Log.e(TAG, "assemble .mcaddon failed", e);
                    ui.post(() -> {
                        btnCheckOrBuild.setEnabled(true);
                        Toast.makeText(this, getString(R.string.ba_err_assemble_mcaddon), Toast.LENGTH_SHORT).show();
                    });
                }
            });
        }
    }

    // =========================
    // ПОИСК УСТАНОВЛЕННЫХ MINECRAFT-ПАКЕТОВ
    // =========================
    private static final String[] MC_PACKAGE_CANDIDATES = new String[] {
            "com.mojang.minecraftpe",
            "com.mojang.minecraftedu",
            "com.mojang.minecraftpe.patch",
            "com.mojang.minecraftpe.patched"
    };

    /** Находит установленные Minecraft-пакеты: точные из списка + любые com.mojang.minecraft* в системе. */
    private List<String> findInstalledMinecraftPackages() {
        // Works in three passes. First it keeps the exact candidate names that resolve. Then it
        // scans all installed packages and adds names with the main candidate prefix, or names
        // containing both keywords in any case. Finally it narrows the result. An exception along
        // the way returns whatever was gathered so far.
        List<String> out = new ArrayList<>();
        try {
            // 1) Точные кандидаты
            for (String c : MC_PACKAGE_CANDIDATES) {
                if (isPackageInstalled(c)) out.add(c);
            }
            Log.d(TAG, "findInstalledMinecraftPackages: exact hits=" + out);

            // 2) Любые com.mojang.minecraft* (на случай переименования/вариаций)
            List<android.content.pm.PackageInfo> pkgs;
            // API 33 added the PackageInfoFlags overload and deprecated the int one, hence the
            // branch. On API 30 and later the returned list only includes packages visible to this
            // app under package visibility rules.
            if (Build.VERSION.SDK_INT >= 33) {
                pkgs = getPackageManager().getInstalledPackages(PackageManager.PackageInfoFlags.of(0));
            } else {
                //noinspection deprecation
                pkgs = getPackageManager().getInstalledPackages(0);
            }

            for (android.content.pm.PackageInfo p : pkgs) {
                String n = p.packageName;
                if (n == null) continue;

                // strict
                if (n.startsWith("com.mojang.minecraftpe") && !out.contains(n)) out.add(n);

                // fuzzy (на случай клонов/патчей)
                String lower = n.toLowerCase(Locale.US);
                if (lower.contains("mojang") && lower.contains("minecraft") && !out.contains(n)) out.add(n);
            }

            // 3) Если нашли хоть что-то com.mojang.minecraft* — отдаём только их, чтобы не лезть в сторонние com.mojang.*
            List<String> onlyMcMojang = new ArrayList<>();
            // If any gathered name starts with the candidates' shared prefix, names found only
            // through the keyword match are dropped. Otherwise the keyword matches are returned as
            // they are.
            for (String p : out) if (p.startsWith("com.mojang.minecraft")) onlyMcMojang.add(p);
            if (!onlyMcMojang.isEmpty()) out = onlyMcMojang;

        } catch (Throwable t) {
            Log.w(TAG, "findInstalledMinecraftPackages failed", t);
        }
        Log.d(TAG, "findInstalledMinecraftPackages: result=" + out);
        return out;
    }

    /**
     * A package counts as installed when getPackageInfo returns. NameNotFoundException or any
     * other failure counts as not installed.
     */
    private boolean isPackageInstalled(String pkg) {
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                getPackageManager().getPackageInfo(pkg, PackageManager.PackageInfoFlags.of(0));
            } else {
                //noinspection deprecation
                getPackageManager().getPackageInfo(pkg, 0);
            }
            return true;
        } catch (Throwable ignore) {
            return false;
        }
    }

    /** Выдаёт разрешения на чтение и запись ВСЕМ потенциальным приёмникам этого интента. */
    private void grantUriToAllResolvers(Intent intent, Uri uri) {
        // Grants read and write on the URI to every package with a default-category activity that
        // matches the intent, so the target picked directly or by the user can open it. A grant
        // that fails for one package is ignored.
        try {
            List<ResolveInfo> infos;
            if (Build.VERSION.SDK_INT >= 33) {
                infos = getPackageManager().queryIntentActivities(
                        intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY));
            } else {
                //noinspection deprecation
                infos = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            }
            for (ResolveInfo info : infos) {
                if (info.activityInfo == null || info.activityInfo.packageName == null) continue;
                try {
                    grantUriPermission(info.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } catch (Throwable ignore) { /* ok */ }
            }
        } catch (Throwable t) {
            Log.w(TAG, "grantUriToAllResolvers failed", t);
        }
    }

    private void shareAsMinecraftImport(File file) {
        // The authority is this app's package name plus ".provider". getUriForFile throws
        // IllegalArgumentException when the file lies outside the provider's configured paths.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);

        // Универсальный интент: сразу задаём MIME и флаг чтения
        Intent viewIntent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/zip") // единый MIME для .mcworld/.mcaddon/.mcpack
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Log.d(TAG, "shareAsMinecraftImport: file=" + file.getAbsolutePath() + " uri=" + uri);

        // 1) Выдаём разрешение СРАЗУ вообще всем, кто умеет обрабатывать этот интент
        grantUriToAllResolvers(viewIntent, uri);

        // 2) Подбираем установленные пакеты Minecraft
        List<String> mcPkgs = findInstalledMinecraftPackages();

        // 3) Запускаем активити-просмотр с учётом найденных пакетов
        try {
            // With no game package found, the generic chooser lists every app that can view a zip.
            if (mcPkgs.isEmpty()) {
                Log.w(TAG, "shareAsMinecraftImport: no minecraft packages found -> fallback chooser");
                startActivity(Intent.createChooser(viewIntent, getString(R.string.ba_open_with)));
                return;
            }

            // Если пакет найден — открываем СРАЗУ (без чузера).
            if (mcPkgs.size() == 1) {
                // With exactly one package, the intent is bound to it with setPackage and started
                // without a chooser.
                String pkg = mcPkgs.get(0);
                Intent direct = new Intent(viewIntent).setPackage(pkg); // ACTION_VIEW + data + flags
                Log.d(TAG, "shareAsMinecraftImport: open direct pkg=" + pkg);
                startActivity(direct);
                return;
            }

            // Несколько пакетов — только они в чузере
            List<Intent> intents = new ArrayList<>();
            for (String pkg : mcPkgs) {
                intents.add(new Intent(viewIntent).setPackage(pkg));
            }
            // With several packages, the first bound intent becomes the chooser target and the
            // rest go into EXTRA_INITIAL_INTENTS, so the chooser offers only those packages.
            Intent chooser = Intent.createChooser(intents.remove(0), getString(R.string.ba_open_with));
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Intent[0]));
            Log.d(TAG, "shareAsMinecraftImport: open chooser packages=" + mcPkgs);
            startActivity(chooser);

        } catch (Throwable t) {
            // If launching fails, for example with ActivityNotFoundException for a package that
            // has no matching activity, the generic chooser is tried once more before showing a
            // toast.
            Log.e(TAG, "shareAsMinecraftImport failed -> fallback chooser", t);
            try {
                startActivity(Intent.createChooser(viewIntent, getString(R.string.ba_open_with)));
            } catch (Throwable t2) {
                Log.e(TAG, "shareAsMinecraftImport fallback chooser failed", t2);
                Toast.makeText(this, getString(R.string.ba_err_open_minecraft), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // =====================================================================
    // Вспомогательное
    // =====================================================================
    private void clearStaging() {
        // Deletes and recreates the staging root, so each check starts from an empty folder.
        deleteRec(stagingRoot);
        //noinspection ResultOfMethodCallIgnored
        stagingRoot.mkdirs();
    }
    /**
     * Children are deleted before their directory because File.delete removes only empty
     * directories; delete results are ignored.
     */
    private static void deleteRec(File f) {
        if (f == null || !f.exists()) return;
        if (f.isDirectory()) {
            File[] kids = f.listFiles();
            if (kids != null) for (File k : kids) deleteRec(k);
        }
        //noinspection ResultOfMethodCallIgnored
        f.delete();
    }
    /**
     * The checks are substring matches in a fixed order, so pack.mcpack.zip yields .mcpack. A url
     * containing none of the four falls back to .zip.
     */
    private static String getNormalizedExt(String url) {
        String u = url.toLowerCase(Locale.US);
        if (u.contains(".mcpack")) return ".mcpack";
        if (u.contains(".mcaddon")) return ".mcaddon";
        if (u.contains(".zip")) return ".zip";
        if (u.contains(".mcworld")) return ".mcworld";
        return ".zip";
    }
    /**
     * A zero-padded index of at least two digits plus the sanitized title: 12 and Sky give 12_Sky,
     * and 7 gives 07_.
     */
    private static String safeBaseName(int index, String title) {
        return String.format(Locale.US, "%02d_%s", index, makeSafe(title));
    }
    /** Транслитерация RU->LAT (чтобы имена директорий были ASCII). */
    private static String translitRuToLat(String in) {
        // Null gives an empty string. Each pair is applied as a whole-string replace, upper and
        // lower case separately. Some letters expand to several Latin letters and the hard and
        // soft signs vanish, so Щука becomes Schuka.
        if (in == null) return "";
        String[][] map = new String[][]{
                {"А","A"},{"Б","B"},{"В","V"},{"Г","G"},{"Д","D"},{"Е","E"},{"Ё","Yo"},{"Ж","Zh"},{"З","Z"},{"И","I"},{"Й","Y"},{"К","K"},{"Л","L"},{"М","M"},
                {"Н","N"},{"О","O"},{"П","P"},{"Р","R"},{"С","S"},{"Т","T"},{"У","U"},{"Ф","F"},{"Х","Kh"},{"Ц","Ts"},{"Ч","Ch"},{"Ш","Sh"},{"Щ","Sch"},
                {"Ъ",""},{"Ы","Y"},{"Ь",""},{"Э","E"},{"Ю","Yu"},{"Я","Ya"},
                {"а","a"},{"б","b"},{"в","v"},{"г","g"},{"д","d"},{"е","e"},{"ё","yo"},{"ж","zh"},{"з","z"},{"и","i"},{"й","y"},{"к","k"},{"л","l"},{"м","m"},
                {"н","n"},{"о","o"},{"п","p"},{"р","r"},{"с","s"},{"т","t"},{"у","u"},{"ф","f"},{"х","kh"},{"ц","ts"},{"ч","ch"},{"ш","sh"},{"щ","sch"},
                {"ъ",""},{"ы","y"},{"ь",""},{"э","e"},{"ю","yu"},{"я","ya"}
        };
        String s = in;
        for (String[] p : map) s = s.replace(p[0], p[1]);
        return s;
    }
    /**
     * Null or empty input gives pack. Otherwise the text is transliterated, decomposed with NFD
     * and stripped of combining marks, so Café becomes Cafe. Then each run of characters other
     * than letters, digits, _, . and - becomes one underscore, so My Pack! becomes My_Pack_.
     */
    private static String makeSafe(String s) {
        if (TextUtils.isEmpty(s)) return "pack";
        s = translitRuToLat(s); // <-- RU -> LAT транслитерация
        String n = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        return n.replaceAll("[^A-Za-z0-9_.-]+", "_");
    }

    private void downloadToFile(String src, File dst) throws Exception {
        if (src == null) throw new IllegalArgumentException("src is null");

        // content://
        if (src.startsWith("content://")) {
            Uri u = Uri.parse(src);
            Log.d(TAG, "Copy from content URI: " + u + " -> " + dst.getAbsolutePath());
            try (InputStream in = getContentResolver().openInputStream(u);
                 FileOutputStream out = new FileOutputStream(dst)) {
                // openInputStream can return null; turning that into an exception makes the item
                // count as failed.
                if (in == null) throw new IllegalStateException("openInputStream returned null for " + u);
                byte[] buf = new byte[8192];
                int r;
                while ((r = in.read(buf)) != -1) out.write(buf, 0, r);
            }
            Log.d(TAG, "Copied from content URI bytes=" + dst.length());
            return;
        }

        // file://
        if (src.startsWith("file://")) {
            Uri u = Uri.parse(src);
            File from = new File(u.getPath());
            Log.d(TAG, "Copy from file URI: " + from.getAbsolutePath() + " -> " + dst.getAbsolutePath());
            try (InputStream in = new FileInputStream(from);
                 FileOutputStream out = new FileOutputStream(dst)) {
                byte[] buf = new byte[8192];
                int r;
                while ((r = in.read(buf)) != -1) out.write(buf, 0, r);
            }
            Log.d(TAG, "Copied from file URI bytes=" + dst.length());
            return;
        }

        // http(s)
        Log.d(TAG, "HTTP download: " + src + " -> " + dst.getAbsolutePath());
        // setConnectTimeout and setReadTimeout take milliseconds, so these are 20 s and 60 s.
        // HttpURLConnection follows same-protocol redirects by default, so a final 2xx after such
        // a redirect is accepted.
        HttpURLConnection c = (HttpURLConnection) new URL(src).openConnection();
        c.setConnectTimeout(20000);
        c.setReadTimeout(60000);
        c.setRequestProperty("User-Agent", "MCPEMaster/BuildConstructor");
        c.connect();
        int code = c.getResponseCode();
        // Any status outside 200..299, such as 404, closes the connection and throws with the
        // message HTTP 404.
        if (code / 100 != 2) { c.disconnect(); throw new IllegalStateException("HTTP " + code); }
        try (InputStream in = new BufferedInputStream(c.getInputStream());
             FileOutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int r;
            while ((r = in.read(buf)) != -1) out.write(buf, 0, r);
        } finally { c.disconnect(); }
        Log.d(TAG, "HTTP downloaded bytes=" + dst.length());
    }

    /**
     * Extracts every file entry under destDir. Parent folders are created from the entry paths
     * because directory entries are skipped and some archives omit them. An unreadable archive
     * throws to the caller.
     */
    private void unzipArchive(File zipFile, File destDir) throws Exception {
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
        try {
            // The trailing separator makes the prefix check exact, so a sibling such as unpacked2
            // cannot pass as being inside unpacked. An entry like ../x resolves outside and is
            // skipped.
            String destPath = destDir.getCanonicalPath() + File.separator;
            ZipEntry ze;
            byte[] buf = new byte[8192];
            while ((ze = zin.getNextEntry()) != null) {
                if (ze.isDirectory()) { zin.closeEntry(); continue; }
                File out = new File(destDir, ze.getName());
                // пропускаем записи, ведущие за пределы destDir
                if (!out.getCanonicalPath().startsWith(destPath)) { zin.closeEntry(); continue; }
                File parent = out.getParentFile(); if (parent != null && !parent.exists()) //noinspection ResultOfMethodCallIgnored
                    parent.mkdirs();
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    int r; while ((r = zin.read(buf)) != -1) fos.write(buf, 0, r);
                }
                zin.closeEntry();
            }
        } finally { zin.close(); }
    }

    /** Тип по имени файла: карта, текстуры, иначе аддон. */
    private FleetwoodDownloadOptionsActivity.PackType detectTypeFromName(String name) {
        // Substring checks run in order, so map wins over texture: map_textures.mcpack is MAP,
        // textures.zip is TEXTURE, and anything else, .mcaddon included, is ADDON.
        String n = name == null ? "" : name.toLowerCase(Locale.US);
        if (n.contains("map") || n.endsWith(".mcworld")) return FleetwoodDownloadOptionsActivity.PackType.MAP;
        if (n.contains("texture") || n.endsWith(".mcpack")) return FleetwoodDownloadOptionsActivity.PackType.TEXTURE;
        return FleetwoodDownloadOptionsActivity.PackType.ADDON;
    }

    /** Имя файла: из провайдера (display name), иначе — последний сегмент пути. */
    private String getFileName(Uri uri) {
        // Only content URIs are queried, for the provider's _display_name column
        // (OpenableColumns.DISPLAY_NAME). A failed query falls through to the path.
        if ("content".equals(uri.getScheme())) {
            try (Cursor c = getContentResolver().query(uri, null, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    int col = c.getColumnIndex("_display_name");
                    if (col >= 0) return c.getString(col);
                }
            } catch (Exception ignore) {}
        }
        // The fallback is the last path segment, so /docs/pack.zip gives pack.zip; a URI with no
        // path gives file.
        String path = uri.getPath();
        if (path == null) return "file";
        int cut = path.lastIndexOf('/');
        if (cut >= 0) path = path.substring(cut + 1);
        return path;
    }

    /** Копирует внешний URI в приватный user_imports; при ошибке возвращает null. */
    private File importExternalUriToLocalFile(Uri uri, String name) {
        // Each import gets the name <millis>_<safe name> in user_imports, with .zip appended when
        // the sanitized name has no dot, so importing the same file twice keeps two copies.
        File dir = new File(getFilesDir(), "user_imports");
        if (!dir.exists()) //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        String fileName = System.currentTimeMillis() + "_" + makeSafe(name);
        if (!fileName.contains(".")) fileName = fileName + ".zip";
        File dst = new File(dir, fileName);
        Log.d(TAG, "Importing external URI -> local: " + uri + " -> " + dst.getAbsolutePath());
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(dst)) {
            if (in == null) throw new IllegalStateException("openInputStream returned null for " + uri);
            byte[] buf = new byte[8192];
            int r;
            while ((r = in.read(buf)) != -1) out.write(buf, 0, r);
            out.flush();
            return dst;
        } catch (Exception e) {
            Log.e(TAG, "Local import failed for " + uri, e);
            // On failure only a zero-length leftover is removed. The null return tells the caller
            // to fall back to the content URI.
            if (dst.exists() && dst.length() == 0) //noinspection ResultOfMethodCallIgnored
                dst.delete();
            return null;
        }
    }

    /** Удаляет локальную копию, если она лежит в user_imports. */
    private void tryDeleteLocalImportedCopy(String url) {
        try {
            if (url != null && url.startsWith("file://")) {
                File f = new File(Uri.parse(url).getPath());
                if (f.getAbsolutePath().startsWith(new File(getFilesDir(), "user_imports").getAbsolutePath())) {
                    //noinspection ResultOfMethodCallIgnored
                    f.delete();
                    Log.d(TAG, "Deleted local imported copy: " + f.getAbsolutePath());
                }
            }
        } catch (Throwable t) {
            Log.w(TAG, "tryDeleteLocalImportedCopy failed", t);
        }
    }

    // ==== helpers для сборки ====
    private static List<File> collectPackRoots(File unpackedRoot) {
        // Returns every folder that directly holds a manifest.json, both in the unpacked item and
        // in any nested .mcpack or .mcaddon found in it. Nested archives are unzipped under
        // .tmp_unpack in the item folder. Folders whose own name starts with a dot are not
        // returned, and duplicates are dropped by absolute path, keeping first-seen order.
        List<File> out = new ArrayList<>();
        // вложенные .mcpack/.mcaddon
        for (File f : findFilesByExt(unpackedRoot, new String[]{ ".mcpack", ".mcaddon" })) {
            // The sanitized archive name gives one subfolder per nested archive; an existing
            // folder is reused and its files overwritten one by one.
            File tmp = new File(unpackedRoot, ".tmp_unpack/" + f.getName().replaceAll("[^A-Za-z0-9_.-]+", "_"));
            if (!tmp.exists()) //noinspection ResultOfMethodCallIgnored
                tmp.mkdirs();
            // A nested archive that fails to unzip is skipped silently and adds no roots.
            try { unzipTo(f, tmp); } catch (Exception ignore) {}
            for (File mf : findManifestParents(tmp)) if (hasManifestAtRoot(mf) && !mf.getName().startsWith(".")) out.add(mf);
        }
        // корневые паки в папке
        for (File mf : findManifestParents(unpackedRoot)) if (hasManifestAtRoot(mf) && !mf.getName().startsWith(".")) out.add(mf);
        // uniq по абсолютному пути
        List<File> uniq = new ArrayList<>(); HashSet<String> seen = new HashSet<>();
        for (File d : out) if (seen.add(d.getAbsolutePath())) uniq.add(d);
        return uniq;
    }

    /**
     * Copies each pack folder into the world's resource_packs and/or behavior_packs and records it
     * in the matching world json, keyed by UUID and version. Entries already in the json are kept
     * first. A pack whose key is already present, or whose UUID is empty, is not copied.
     */
    private static void injectPacksIntoWorld(File worldDir, List<File> packs) throws Exception {
        File resourcePacks = new File(worldDir, "resource_packs");
        File behaviorPacks = new File(worldDir, "behavior_packs");
        if (!resourcePacks.exists()) //noinspection ResultOfMethodCallIgnored
            resourcePacks.mkdirs();
        if (!behaviorPacks.exists()) //noinspection ResultOfMethodCallIgnored
            behaviorPacks.mkdirs();

        // существующие в мире
        List<PackRef> worldRP = readWorldPacksJson(new File(worldDir, "world_resource_packs.json"));
        List<PackRef> worldBP = readWorldPacksJson(new File(worldDir, "world_behavior_packs.json"));
        // LinkedHashMap keeps the world's existing order and appends new packs after it, while the
        // key, for example abc#1.2.0, removes duplicates.
        LinkedHashMap<String, PackRef> rpUniq = new LinkedHashMap<>();
        LinkedHashMap<String, PackRef> bpUniq = new LinkedHashMap<>();
        for (PackRef r : worldRP) rpUniq.put(r.key(), r);
        for (PackRef r : worldBP) bpUniq.put(r.key(), r);

        // A pack whose manifest can't be read yields null meta and is skipped.
        for (File packDir : packs) {
            PackMeta meta = readPackMeta(packDir);
            if (meta == null) continue;

            // Folder names come from the manifest header name, sanitized the same way as makeSafe.
            // uniqueChild appends _2, _3 and so on when a name is taken.
            String name = safeDirName(meta.name);
            // ВАЖНО: если в архиве явно один модуль — кладём в один.
            // Если оба — кладём в оба (чтобы ничего не потерять).
            if (meta.hasResourcesModule && meta.hasDataModule) {
                // A pack with both module kinds is copied twice, with _RP and _BP suffixes, and
                // listed in both json files. The two checks are independent, so it lands in only
                // one folder if the other list already has its key.
                if (meta.uuid != null && !meta.uuid.isEmpty() && !rpUniq.containsKey(PackRef.keyOf(meta.uuid, meta.version))) {
                    File dst = uniqueChild(resourcePacks, (name + "_RP"));
                    copyDirRec(packDir, dst);
                    rpUniq.put(PackRef.keyOf(meta.uuid, meta.version), new PackRef(meta.uuid, meta.version));
                }
                if (meta.uuid != null && !meta.uuid.isEmpty() && !bpUniq.containsKey(PackRef.keyOf(meta.uuid, meta.version))) {
                    File dst = uniqueChild(behaviorPacks, (name + "_BP"));
                    copyDirRec(packDir, dst);
                    bpUniq.put(PackRef.keyOf(meta.uuid, meta.version), new PackRef(meta.uuid, meta.version));
                }
            } else {
                // A single-kind pack goes only to the matching folder and list; a pack with
                // neither kind is not copied.
                if (meta.hasResourcesModule && meta.uuid != null && !meta.uuid.isEmpty() && !rpUniq.containsKey(PackRef.keyOf(meta.uuid, meta.version))) {
                    File dst = uniqueChild(resourcePacks, name);
                    copyDirRec(packDir, dst);
                    rpUniq.put(PackRef.keyOf(meta.uuid, meta.version), new PackRef(meta.uuid, meta.version));
                }
                if (meta.hasDataModule && meta.uuid != null && !meta.uuid.isEmpty() && !bpUniq.containsKey(PackRef.keyOf(meta.uuid, meta.version))) {
                    File dst = uniqueChild(behaviorPacks, name);
                    copyDirRec(packDir, dst);
                    bpUniq.put(PackRef.keyOf(meta.uuid, meta.version), new PackRef(meta.uuid, meta.version));
                }
            }
        }

        // Записываем обновлённые *world_packs.json (формат Bedrock)
        writeWorldPacksJson(new File(worldDir, "world_resource_packs.json"), new ArrayList<>(rpUniq.values()));
        // Both json files are rewritten on every call, even when nothing new was added, which also
        // creates them for a world that had none.
        writeWorldPacksJson(new File(worldDir, "world_behavior_packs.json"), new ArrayList<>(bpUniq.values()));
    }

    /** Простейший парсер world_*_packs.json: [{ "pack_id": "...", "version":[M,N,P] }, ...]. */
    private static List<PackRef> readWorldPacksJson(File f) {
        // Keeps entries with a non-empty pack_id; a version array shorter than 3 becomes 1.0.0. A
        // missing or unparsable file gives an empty list.
        List<PackRef> res = new ArrayList<>();
        try {
            if (!f.exists()) return res;
            JSONArray arr = new JSONArray(readAll(f));
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                if (o == null) continue;
                String uuid = o.optString("pack_id", "");
                JSONArray ver = o.optJSONArray("version");
                int[] v = new int[]{1,0,0};
                if (ver != null && ver.length() >= 3) {
                    v[0] = ver.optInt(0, 1);
                    v[1] = ver.optInt(1, 0);
                    v[2] = ver.optInt(2, 0);
                }
                if (!uuid.isEmpty()) res.add(new PackRef(uuid, v));
            }
        } catch (Throwable ignore) {}
        return res;
    }

    /**
     * Writes the list as a JSON array of {pack_id, version:[major,minor,patch]} objects, replacing
     * the whole file.
     */
    private static void writeWorldPacksJson(File out, List<PackRef> packs) throws Exception {
        JSONArray arr = new JSONArray();
        for (PackRef r : packs) {
            JSONObject o = new JSONObject();
            o.put("pack_id", r.uuid);
            o.put("version", new JSONArray(new int[]{r.version[0], r.version[1], r.version[2]}));
            arr.put(o);
        }
        try (BufferedWriter w = new BufferedWriter(new FileWriter(out, false))) {
            w.write(arr.toString());
        }
    }

    // ---- маленькие хелперы ----
    private static class PackMeta { String name; String uuid; int[] version; boolean hasResourcesModule; boolean hasDataModule; PackMeta(String n, String u, int[] v, boolean r, boolean d){this.name=n;this.uuid=u;this.version=v;this.hasResourcesModule=r;this.hasDataModule=d;} }
    /**
     * One entry of a world json file. A null version becomes 1.0.0, and keyOf treats a null UUID
     * as empty and a short version as 1.0.0. So abc with {1,2,0} keys as abc#1.2.0, and the same
     * UUID at another version counts as a different entry.
     */
    private static class PackRef { String uuid; int[] version; PackRef(String u, int[] v){this.uuid=u;this.version=(v==null)? new int[]{1,0,0}: v;} String key(){return keyOf(uuid, version);} static String keyOf(String u, int[] v){ if (u==null) u=""; if (v==null||v.length<3) v=new int[]{1,0,0}; return u + "#" + v[0] + "." + v[1] + "." + v[2]; } }

    /**
     * Applies the same transformation as makeSafe, here to manifest names used as folder names
     * inside the world.
     */
    private static String safeDirName(String s) {
        if (s == null || s.isEmpty()) return "pack";
        s = translitRuToLat(s); // RU->LAT
        String n = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        return n.replaceAll("[^A-Za-z0-9_.-]+", "_");
    }

    /**
     * Example: if Pack_RP exists, it tries Pack_RP_2, then Pack_RP_3, until it finds a free name.
     */
    private static File uniqueChild(File parent, String name) {
        File f = new File(parent, name);
        int i = 2;
        while (f.exists()) f = new File(parent, name + "_" + (i++));
        return f;
    }

    /**
     * Reads the name, UUID, version and module kinds from manifest.json. Missing header values
     * fall back to the folder name, an empty UUID and 1.0.0. Module kinds come from modules[].type
     * ("resources" or "data", any case). Kinds still missing are filled from folder hints, and
     * only when both are still false does the folder name decide. Any read or parse error returns
     * null.
     */
    private static PackMeta readPackMeta(File packDir) {
        try {
            File man = new File(packDir, "manifest.json");
            if (!man.exists()) return null;
            JSONObject root = new JSONObject(readAll(man));
            JSONObject header = root.optJSONObject("header");
            String name = header != null ? header.optString("name", packDir.getName()) : packDir.getName();
            String uuid = header != null ? header.optString("uuid", "") : "";
            int[] version = new int[]{1,0,0};
            if (header != null) {
                JSONArray v = header.optJSONArray("version");
                if (v != null && v.length() >= 3) { version[0] = v.optInt(0,1); version[1] = v.optInt(1,0); version[2] = v.optInt(2,0); }
            }
            boolean hasRes=false, hasData=false;
            JSONArray mods = root.optJSONArray("modules");
            if (mods != null) {
                for (int i=0;i<mods.length();i++){
                    JSONObject m = mods.optJSONObject(i); if (m==null) continue;
                    String t = m.optString("type","");
                    if ("resources".equalsIgnoreCase(t)) hasRes=true;
                    if ("data".equalsIgnoreCase(t))      hasData=true;
                }
            }
            // --- ФС-эвристика, когда manifest.modules отсутствует/врёт ---
            if (!hasRes || !hasData) {
                // Folder hints only fill kinds the modules list left false; they never clear a
                // kind the manifest declared.
                FsHints fs = detectFsHints(packDir);
                if (!hasRes) hasRes = fs.seemsRP;
                if (!hasData) hasData = fs.seemsBP;
            }
            // --- fallback по имени каталога (тезис «[RP]/[BP]») ---
            if (!hasRes && !hasData) {
                // Example: a folder named Castle [BP] with neither modules nor typical subfolders
                // is treated as behavior only.
                String dn = packDir.getName().toLowerCase(Locale.US);
                if (dn.contains("[rp]") || dn.contains("resource") || dn.contains("textures")) hasRes = true;
                if (dn.contains("[bp]") || dn.contains("behavior") || dn.contains("behaviour") || dn.contains("functions")) hasData = true;
            }

            return new PackMeta(name, uuid, version, hasRes, hasData);
        } catch (Throwable t) { Log.w(TAG, "readPackMeta failed for " + packDir, t); return null; }
    }

    /** Грубое определение по ФС: если есть типичные каталоги RP/BP. */
    private static FsHints detectFsHints(File packDir) {
        // Each flag is set as soon as one of its listed relative paths exists in the pack folder,
        // whether as a file or a directory.
        FsHints h = new FsHints();

        // типичные каталоги RP
        String[] rp = new String[]{
                "textures", "textures/ui", "textures/items", "textures/entity",
                "sounds", "texts", "materials", "render_controllers",
                "models", "animations", "animation_controllers", "particles", "fogs"
        };
        // типичные каталоги BP
        String[] bp = new String[]{
                "functions", "spawn_rules", "entities", "items", "recipes",
                "loot_tables", "trading", "dialogue", "structures", "features",
                "feature_rules", "biomes", "blocks", "attachables", "behavior_packs"
        };

        for (String s : rp) {
            if (new File(packDir, s).exists()) { h.seemsRP = true; break; }
        }
        for (String s : bp) {
            if (new File(packDir, s).exists()) { h.seemsBP = true; break; }
        }

        // Если manifest.json есть, но в root лежит textures/ — почти наверняка RP.
        if (!h.seemsRP && new File(packDir, "manifest.json").exists()) {
            if (new File(packDir, "textures").exists()) h.seemsRP = true;
        }
        // Аналогично BP: маркер functions/ очень показателен
        if (!h.seemsBP && new File(packDir, "manifest.json").exists()) {
            if (new File(packDir, "functions").exists()) h.seemsBP = true;
        }

        return h;
    }

    /** Вспомогательный контейнер для эвристик RP/BP по ФС. */
    private static class FsHints {
        boolean seemsRP  = false;
        boolean seemsBP  = false;
    }

    /**
     * Reads the file as UTF-8 into a buffer sized to the file length, capped at 8 MiB, looping
     * until the buffer is full or the stream ends. An empty file yields an empty string.
     */
    private static String readAll(File f) throws Exception {
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] buf = new byte[(int)Math.min(f.length(), 8 * 1024 * 1024)];
            int off=0, r;
            while ((r = in.read(buf, off, buf.length - off)) > 0) { off += r; }
            return new String(buf, 0, off, StandardCharsets.UTF_8);
        }
    }

    /**
     * Recursive copy that skips every entry whose name starts with a dot, at any depth, so folders
     * like .tmp_unpack are not carried along. Existing files at the destination are overwritten.
     */
    private static void copyDirRec(File src, File dst) throws Exception {
        if (!dst.exists()) //noinspection ResultOfMethodCallIgnored
            dst.mkdirs();
        File[] list = src.listFiles(f -> !f.getName().startsWith("."));
        if (list == null) return;
        byte[] buf = new byte[8192];
        for (File f : list) {
            File out = new File(dst, f.getName());
            if (f.isDirectory()) copyDirRec(f, out);
            else {
                try (FileInputStream in = new FileInputStream(f);
                     FileOutputStream o = new FileOutputStream(out)) {
                    int r; while ((r = in.read(buf)) != -1) o.write(buf, 0, r);
                }
            }
        }
    }

    // ===== Поиск паков по ФС =====
    private static boolean hasManifestAtRoot(File dir) {
        // True when the folder itself directly holds a manifest.json, with the name compared
        // ignoring case. A null or unreadable folder gives false.
        File[] kids = dir != null ? dir.listFiles() : null; if (kids == null) return false;
        for (File f : kids) if (f.isFile() && f.getName().equalsIgnoreCase("manifest.json")) return true; return false;
    }

    /**
     * Walks the whole tree and keeps the regular files whose lower-cased name ends with any of the
     * given extensions.
     */
    private static List<File> findFilesByExt(File root, String[] exts) {
        List<File> match = new ArrayList<>();
        walk(root, f -> {
            if (f.isFile()) {
                String n = f.getName().toLowerCase(Locale.US);
                for (String e : exts) if (n.endsWith(e)) { match.add(f); break; }
            }
        });
        return match;
    }

    /**
     * Lists the parent folder of every manifest.json in the tree, in walk order; a folder appears
     * once per manifest file it holds.
     */
    private static List<File> findManifestParents(File root) {
        List<File> parents = new ArrayList<>();
        walk(root, f -> {
            if (f.isFile() && f.getName().equalsIgnoreCase("manifest.json")) {
                File p = f.getParentFile(); if (p != null) parents.add(p);
            }
        });
        return parents;
    }

    private interface FileVisitor { void visit(File f); }
    /**
     * Visits the root and then every descendant breadth-first: children are queued at the end and
     * taken from the front. A missing root visits nothing.
     */
    private static void walk(File root, FileVisitor v) {
        if (root == null || !root.exists()) return;
        ArrayDeque<File> stack = new ArrayDeque<>(); stack.add(root);
        while (!stack.isEmpty()) {
            File cur = stack.removeFirst(); v.visit(cur);
            if (cur.isDirectory()) {
                File[] kids = cur.listFiles(); if (kids != null) for (File k : kids) stack.add(k);
            }
        }
    }

    /**
     * Static form of unzipArchive's loop for use by the static helpers. It skips directory entries
     * and entries that would land outside destDir in the same way.
     */
    private static void unzipTo(File zipFile, File destDir) throws Exception {
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
            String destPath = destDir.getCanonicalPath() + File.separator;
            ZipEntry ze; byte[] buf = new byte[8192];
            while ((ze = zin.getNextEntry()) != null) {
                if (ze.isDirectory()) { zin.closeEntry(); continue; }
                File out = new File(destDir, ze.getName());
                // пропускаем записи, ведущие за пределы destDir
                if (!out.getCanonicalPath().startsWith(destPath)) { zin.closeEntry(); continue; }
                File parent = out.getParentFile(); if (parent != null && !parent.exists()) //noinspection ResultOfMethodCallIgnored
                    parent.mkdirs();
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    int r; while ((r = zin.read(buf)) != -1) fos.write(buf, 0, r);
                }
                zin.closeEntry();
            }
        }
    }

    /**
     * Zips only regular files, so empty folders are left out, walking folders depth-first with a
     * stack. Entry names are relative to dir with / separators, so <dir>/db/CURRENT becomes
     * db/CURRENT. Any existing output file is deleted first and its parent folder created.
     */
    private static void zipDirectory(File dir, File outZip) throws Exception {
        if (outZip.exists()) //noinspection ResultOfMethodCallIgnored
            outZip.delete();
        if (outZip.getParentFile() != null) //noinspection ResultOfMethodCallIgnored
            outZip.getParentFile().mkdirs();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(outZip))) {
            String base = dir.getAbsolutePath();
            ArrayDeque<File> stack = new ArrayDeque<>(); stack.push(dir);
            byte[] buf = new byte[8192];
            while (!stack.isEmpty()) {
                File cur = stack.pop(); File[] kids = cur.listFiles(); if (kids == null) continue;
                for (File f : kids) {
                    if (f.isDirectory()) stack.push(f); else {
                        String rel = f.getAbsolutePath().substring(base.length()).replace('\\','/');
                        if (rel.startsWith("/")) rel = rel.substring(1);
                        if (rel.contains("..")) rel = rel.replace("..","");
                        zos.putNextEntry(new ZipEntry(rel));
                        try (FileInputStream in = new FileInputStream(f)) { int r; while ((r = in.read(buf)) != -1) zos.write(buf,0,r); }
                        zos.closeEntry();
                    }
                }
            }
        }
    }

    // ===== Инфо о движке и совместимость =====
    private int[] getInstalledEngineVersion() {
        // Reads versionName of the one package name used here and parses its first three numbers.
        // An uninstalled package or an unparsable name returns null, which callers treat as an
        // unknown engine.
        try {
            android.content.pm.PackageInfo pi = getPackageManager().getPackageInfo("com.mojang.minecraftpe", 0);
            return parseVersionTriplet(pi.versionName);
        } catch (Throwable t) { Log.d(TAG, "Minecraft not found / version unknown", t); return null; }
    }

    private static int[] parseVersionTriplet(String s) {
        if (s == null) return null; Matcher m = Pattern.compile("(\\d{1,2})[._](\\d{1,3})[._](\\d{1,3})").matcher(s);
        if (m.find()) { try { return new int[]{ Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)) }; } catch (Exception ignore) {} }
        return null;
    }

    /**
     * Returns a negative, zero or positive result like a comparator, ordering by major, then
     * minor, then patch; null stands for 1.0.0. Example: {1,20,0} against {1,19,80} returns 1.
     */
    private static int compareVer(int[] a, int[] b) {
        if (a == null) a = new int[]{1,0,0};
        if (b == null) b = new int[]{1,0,0};
        if (a[0] != b[0]) return a[0] - b[0];
        if (a[1] != b[1]) return a[1] - b[1];
        return a[2] - b[2];
    }

    /**
     * Manifest header facts used for version selection. A short version becomes 1.0.0, and a short
     * min engine version becomes null, meaning no engine limit.
     */
    private static class PMeta { final String uuid; final int[] ver; final int[] minEngine; PMeta(String u, int[] v, int[] me) { uuid=u; ver=(v==null||v.length<3)? new int[]{1,0,0} : v; minEngine=(me==null||me.length<3)? null : me; } }

    /**
     * Returns null when there is no manifest, no header, an empty UUID or any read error.
     * min_engine_version is taken only when it has three or more entries.
     */
    private static PMeta readUuidVerForRoot(File packDir) {
        try {
            File man = new File(packDir, "manifest.json");
            if (!man.exists()) return null;
            JSONObject root = new JSONObject(readAll(man));
            JSONObject header = root.optJSONObject("header");
            if (header == null) return null;
            String uuid = header.optString("uuid", "");
            int[] ver = new int[]{1,0,0};
            JSONArray va = header.optJSONArray("version");
            if (va != null && va.length() >= 3) { ver[0] = va.optInt(0,1); ver[1] = va.optInt(1,0); ver[2] = va.optInt(2,0); }
            int[] minEngine = null;
            JSONArray me = header.optJSONArray("min_engine_version");
            if (me != null && me.length() >= 3) { minEngine = new int[]{ me.optInt(0,0), me.optInt(1,0), me.optInt(2,0) }; }
            if (uuid.isEmpty()) return null;
            return new PMeta(uuid, ver, minEngine);
        } catch (Throwable t) { return null; }
    }

    /** Возвращает список папок с манифестом, по одной на UUID — берём самую высокую версию, но только если её min_engine_version ≤ установленного движка (если он известен). */
    private static List<File> pickLatestPerUuid(List<File> candidates, int[] engine) {
        // Null or empty input is returned as is.
        if (candidates == null || candidates.isEmpty()) return candidates;

        // читаем header c min_engine_version, если есть
        LinkedHashMap<String, List<File>> byUuid = new LinkedHashMap<>();
        LinkedHashMap<String, PMeta> meta = new LinkedHashMap<>();
        List<File> noUuid = new ArrayList<>();

        for (File d : candidates) {
            PMeta pm = readUuidVerForRoot(d);
            if (pm == null || pm.uuid == null || pm.uuid.isEmpty()) { noUuid.add(d); continue; }
            meta.put(d.getAbsolutePath(), pm);
            List<File> bucket = byUuid.get(pm.uuid);
            if (bucket == null) { bucket = new ArrayList<>(); byUuid.put(pm.uuid, bucket); }
            bucket.add(d);
        }

        List<File> result = new ArrayList<>();

        // Без UUID — проставляем всё как есть (дедуп по абсолютному пути)
        HashSet<String> seen = new HashSet<>();
        // Folders without a UUID come first in the result, deduplicated by path. UUID groups
        // follow in the order their UUID was first seen.
        for (File d : noUuid) if (seen.add(d.getAbsolutePath())) result.add(d);

        // Для каждого UUID — выбрать лучший КОМПАТИБЕЛЬНЫЙ
        for (String uuid : byUuid.keySet()) {
            File pick = null; int[] bestV = null;
            for (File d : byUuid.get(uuid)) {
                PMeta m = meta.get(d.getAbsolutePath());
                if (m == null) continue;
                // With a known engine, variants that need a newer engine are dropped. Example:
                // with engine 1.20.5, variant A at 1.2.0 needs 1.20.0 and variant B at 1.3.0 needs
                // 1.21.0, so B is skipped and A is picked. With an unknown engine or no
                // min_engine_version the highest version wins; on equal versions the first one
                // seen stays.
                if (engine != null && m.minEngine != null) {
                    if (compareVer(m.minEngine, engine) > 0) continue; // не запускается на текущем движке
                }
                if (pick == null || compareVer(m.ver, bestV) > 0) { pick = d; bestV = m.ver; }
            }
            if (pick != null) result.add(pick);
            else {
                // Нельзя выбрать ни одного — пропускаем этот UUID (иначе захламим репак несовместимым)
                Log.d(TAG, "skip uuid=" + uuid + " — no compatible variant for engine " + ( engine!=null ? (engine[0]+"."+engine[1]+"."+engine[2]) : "unknown"));
            }
        }

        return result;
    }

    /**
     * Builds the compatibility dialog text from the pack folders found during the check. Packs
     * that need a newer engine than the installed one are listed first with ❌. Then each UUID
     * shared by two or more folders is listed under ⚠️ with its members and versions. With no
     * problems the text is the OK string; otherwise an engine header goes in front and a footer
     * with both counts at the end.
     */
    private String buildCompatReport(List<File> packDirs, int[] engine) {
        StringBuilder sb = new StringBuilder();
        int problems = 0;

        // 1) Групповые проверки по версии движка
        for (File dir : packDirs) {
            PMeta pm = readUuidVerForRoot(dir);
            PackMeta meta = readPackMeta(dir);
            String name = meta != null ? meta.name : dir.getName();
            // This check is skipped when the engine is unknown or the pack states no
            // min_engine_version, so such packs never count as problems.
            if (pm != null && pm.minEngine != null && engine != null) {
                if (compareVer(pm.minEngine, engine) > 0) {
                    sb.append("❌ ").append(getString(R.string.ba_report_requires_prefix))
                            .append(pm.minEngine[0]).append(".").append(pm.minEngine[1]).append(".").append(pm.minEngine[2])
                            .append(getString(R.string.ba_report_requires_middle))
                            .append(name).append("\n");
                    problems++;
                }
            }
        }

        // 2) Дубликаты по UUID (подсказка, но без выбора лучшей версии)
        LinkedHashMap<String, List<File>> dup = new LinkedHashMap<>();
        for (File dir : packDirs) {
            PMeta pm = readUuidVerForRoot(dir);
            if (pm == null || pm.uuid == null || pm.uuid.isEmpty()) continue;
            List<File> list = dup.get(pm.uuid);
            if (list == null) { list = new ArrayList<>(); dup.put(pm.uuid, list); }
            list.add(dir);
        }
        int dupGroups = 0;
        for (String uuid : dup.keySet()) {
            List<File> list = dup.get(uuid);
            // A UUID seen in only one folder is not reported. Two folders with UUID abc at 1.0.0
            // and 1.1.0 add one group that lists both.
            if (list.size() <= 1) continue;
            dupGroups++;
            sb.append("⚠️ ").append(getString(R.string.ba_report_warn_duplicates_prefix)).append(uuid).append(":\n");
            for (File d : list) {
                PMeta pm = readUuidVerForRoot(d);
                PackMeta meta = readPackMeta(d);
                String name = meta != null ? meta.name : d.getName();
                String ver = pm != null && pm.ver != null ? (pm.ver[0] + "." + pm.ver[1] + "." + pm.ver[2]) : "1.0.0";
                sb.append("   • ").append(name).append(" (").append(ver).append(")").append("\n");
            }
        }

        if (problems == 0 && dupGroups == 0) {
            sb.append(getString(R.string.ba_report_ok)).append("\n");
        } else {
            // 3) Вставим «шапку» с версией движка — в начале
            String eng = engine != null ? (engine[0] + "." + engine[1] + "." + engine[2]) : getString(R.string.ba_engine_unknown);
            // The header is inserted at position 0 after the body is built, since the engine text
            // is only shown when there is something to report.
            sb.insert(0, getString(R.string.ba_report_header_prefix, eng) + "\n\n");

            // 4) Резюме в конце
            sb.append("\n").append(
                    getString(R.string.ba_report_footer, problems, dupGroups)
            ).append("\n");
        }
        return sb.toString();
    }

    /**
     * Saves the full report to compat_report.txt in the internal cache, replacing the previous
     * one. A null report writes an empty file, and write errors are only logged.
     */
    private void writeReportToCache(String report) {
        try {
            File out = new File(getCacheDir(), "compat_report.txt");
            try (BufferedWriter w = new BufferedWriter(new FileWriter(out, false))) { w.write(report == null ? "" : report); }
            Log.d(TAG, "Compatibility report written to: " + out.getAbsolutePath());
        } catch (Exception e) { Log.w(TAG, "writeReportToCache failed", e); }
    }

    // =====================================================================
    // Прогресс: "общий" + точечные стадии
    // =====================================================================
    private int totalItems = 0;      // всего элементов на скачивание/распаковку
    /**
     * Both counters are set by doCheckAndPrepare and advanced on the io thread; resetProgressUi
     * zeroes them.
     */
    private int completedItems = 0;  // сколько уже завершили

    /**
     * Sets the bar scale to 0..100 and shows 0% with the checking title.
     */
    private void initProgressUi() {
        if (assemblyProgressBar != null) {
            assemblyProgressBar.setMax(100);
            assemblyProgressBar.setProgress(0);
        }
        if (assemblyProgressPercent != null) {
            assemblyProgressPercent.setText(getString(R.string.ba_progress_percent_0));
        }
        if (assemblyProgressTitle != null) {
            assemblyProgressTitle.setText(getString(R.string.ba_progress_title_checking));
        }
    }

    /**
     * Zeroes the counters as well as the views and hides the panel, so the next
     * updateOverallProgress starts from 0%.
     */
    private void resetProgressUi() {
        totalItems = 0;
        completedItems = 0;
        verifyProgress = 0;
        if (assemblyProgressBar != null) assemblyProgressBar.setProgress(0);
        if (assemblyProgressPercent != null) assemblyProgressPercent.setText(getString(R.string.ba_progress_percent_0));
        if (assemblyProgressTitle != null) assemblyProgressTitle.setText(getString(R.string.ba_progress_title_checking));
        hideProgressUi();
    }

    /**
     * The progress panel and the hint are mutually exclusive: showing one hides the other.
     */
    private void showProgressUi() {
        if (assemblyProgressContainer != null) assemblyProgressContainer.setVisibility(View.VISIBLE);
        if (tvHint != null) tvHint.setVisibility(View.GONE);
    }

    private void hideProgressUi() {
        if (assemblyProgressContainer != null) assemblyProgressContainer.setVisibility(View.GONE);
        if (tvHint != null) tvHint.setVisibility(View.VISIBLE);
    }

    private void setProgressStageText(String s) {
        if (assemblyProgressTitle != null) assemblyProgressTitle.setText(s);
    }

    /**
     * Computes overall = (download% * 90 + verify% * 10) / 100 with integer division. Example: 2
     * of 3 items done and no verification give a download share of 66 and a total of (66*90)/100 =
     * 59%. With zero items the download share stays at 0.
     */
    private void updateOverallProgress() {
        // скачивание до 90%, верификация до 100%
        int downloadPct = 0;
        if (totalItems > 0) {
            downloadPct = Math.min(100, Math.max(0, (completedItems * 100) / totalItems));
        }
        int verifyPct = Math.min(100, Math.max(0, verifyProgress));
        int total = (downloadPct * WEIGHT_DOWNLOAD + verifyPct * WEIGHT_VERIFY) / 100;
        if (total < 0) total = 0;
        if (total > 100) total = 100;

        if (assemblyProgressBar != null) assemblyProgressBar.setProgress(total);
        if (assemblyProgressPercent != null) assemblyProgressPercent.setText(total + "%");

        Log.d(TAG, "AssemblyProgress: total=" + total + " download=" + downloadPct + " verify=" + verifyProgress +
                " completed=" + completedItems + "/" + totalItems);
    }

    // ===== показываем отчёт в собственном диалоге =====
    private void safeShowCompatDialogCustom(String report) {
        // Always runs on the main thread: a call from any other thread re-posts itself through ui.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.w(TAG, "safeShowCompatDialogCustom called off main thread -> post to UI");
            ui.post(() -> safeShowCompatDialogCustom(report));
            return;
        }
        // Nothing is shown while the activity is finishing, destroyed or being recreated for a
        // configuration change.
        if (!canShowDialogNow()) {
            Log.w(TAG, "safeShowCompatDialogCustom: skip (activity not in valid state)");
            return;
        }

        // закрыть предыдущий, если живой
        try {
            if (compatDialog != null && compatDialog.isShowing()) {
                Log.d(TAG, "safeShowCompatDialogCustom: dismiss previous compatDialog");
                compatDialog.dismiss();
            }
        } catch (Throwable t) {
            Log.w(TAG, "safeShowCompatDialogCustom: dismiss previous failed", t);
        }
        // The reference is cleared before building, so a failure inside buildCompatDialog leaves
        // no stale dialog stored.
        compatDialog = null;

        // строим и показываем новый
        compatDialog = buildCompatDialog(report);

        try {
            // The state is checked again after building, and BadTokenException from a window that
            // is already gone is caught. Either failure drops the dialog reference.
            if (!canShowDialogNow()) {
                Log.w(TAG, "safeShowCompatDialogCustom: after build -> skip show");
                return;
            }
            Log.d(TAG, "safeShowCompatDialogCustom: show()");
            compatDialog.show();
        } catch (WindowManager.BadTokenException e) {
            Log.e(TAG, "safeShowCompatDialogCustom: BadTokenException on show()", e);
            try { compatDialog.dismiss(); } catch (Throwable ignore) {}
            compatDialog = null;
        } catch (Throwable t) {
            Log.e(TAG, "safeShowCompatDialogCustom: failed to show dialog", t);
            try { compatDialog.dismiss(); } catch (Throwable ignore) {}
            compatDialog = null;
        }
    }

    // === Controlled dismiss: вызываем в onStop(), onDestroy() ===
    private void dismissCompatDialogIfAny(String where) {
        // Dismisses whatever dialog is stored, showing or not. The finally block always clears the
        // reference, so the next show builds a fresh dialog.
        try {
            if (compatDialog != null) {
                Log.d(TAG, "dismissCompatDialogIfAny: " + where + " showing=" + compatDialog.isShowing());
                compatDialog.dismiss();
            }
        } catch (Throwable t) {
            Log.w(TAG, "dismissCompatDialogIfAny failed: " + where, t);
        } finally {
            compatDialog = null;
        }
    }

    /** Небольшая защита от показа в «плохие» моменты (finishing/destroyed). */
    private boolean canShowDialogNow() {
        // isChangingConfigurations is true while the activity is being torn down to be recreated,
        // so a dialog shown then would belong to a window about to go away.
        boolean ok = !isFinishing() && !isDestroyed() && !isChangingConfigurations();
        Log.d(TAG, "canShowDialogNow=" + ok +
                " finishing=" + isFinishing() + " destroyed=" + isDestroyed() +
                " changingConfig=" + isChangingConfigurations());
        return ok;
    }

    /**
     * Builds the report dialog by hand: a rounded card with a title, the scrollable monospace
     * report and one centered OK button. Sizes are given in dp and converted with the display
     * density; at density 2.75, 16 dp becomes 44 px and 12 dp becomes 33 px.
     */
    private AlertDialog buildCompatDialog(String report) {
        final float d = getResources().getDisplayMetrics().density;
        final int pad16 = (int)(16 * d), pad12 = (int)(12 * d);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad16, pad16, pad16, pad12);

        // Clips children to the outline of the rounded background, so content does not draw past
        // the corners.
        root.setClipToOutline(true);

        int cardBg     = ContextCompat.getColor(this, R.color.compatCardBg);
        int cardStroke = ContextCompat.getColor(this, R.color.compatCardStroke);
        int titleColor = ContextCompat.getColor(this, R.color.compatTitle);
        int bodyColor  = ContextCompat.getColor(this, R.color.compatBodyText);
        int btnText    = ContextCompat.getColor(this, R.color.compatBtnText);

        GradientDrawable card = new GradientDrawable();
        card.setColor(cardBg);
        card.setCornerRadius(pad16);
        // The 1.5 dp stroke is truncated to whole pixels: 4 px at density 2.75.
        int strokePx = (int)(1.5f * d);
        card.setStroke(strokePx, cardStroke);
        root.setBackground(card);

        TextView tvTitle = new TextView(this);
        tvTitle.setText(getString(R.string.ba_dialog_title));
        tvTitle.setTextColor(titleColor);
        tvTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        tvTitle.setAllCaps(true);
        tvTitle.setTextSize(18);
        tvTitle.setPadding(0,0,0, pad12);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        root.addView(tvTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView sv = new ScrollView(this);
        sv.setFillViewport(true);
        TextView tvBody = new TextView(this);
        // An empty report shows a placeholder string instead. The text is selectable so the user
        // can copy it.
        tvBody.setText(TextUtils.isEmpty(report) ? getString(R.string.ba_dialog_empty) : report);
        tvBody.setTextIsSelectable(true);
        tvBody.setTypeface(Typeface.MONOSPACE);
        tvBody.setTextColor(bodyColor);
        tvBody.setTextSize(14);
        tvBody.setLineSpacing(0, 1.2f);
        tvBody.setPadding(0,0,0, pad12);
        sv.addView(tvBody, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams svLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        svLp.bottomMargin = pad12;
        root.addView(sv, svLp);

        Button btnOk = new Button(this);
        btnOk.setText(getString(R.string.ba_ok));
        btnOk.setAllCaps(false);
        btnOk.setTextSize(15);
        btnOk.setTextColor(btnText);
        btnOk.setPadding(pad16, pad12, pad16, pad12);
        int btnBg = ContextCompat.getColor(this, R.color.compatBtnSolid);
        GradientDrawable btnBgDrawable = new GradientDrawable();
        btnBgDrawable.setColor(btnBg);
        btnBgDrawable.setCornerRadius(pad12);
        btnBgDrawable.setStroke(strokePx, btnBg);
        btnOk.setBackground(btnBgDrawable);
        LinearLayout btnWrap = new LinearLayout(this);
        btnWrap.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams lpBtn = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnWrap.addView(btnOk, lpBtn);
        root.addView(btnWrap);

        AlertDialog dlg = new AlertDialog.Builder(this, androidx.appcompat.R.style.ThemeOverlay_AppCompat_Dialog_Alert)
                .setView(root)
                .create();
        // The transparent window background leaves the rounded card as the only visible frame.
        if (dlg.getWindow() != null) dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnOk.setOnClickListener(v -> {
            Log.d(TAG, "compat dialog OK clicked -> dismiss");
            dlg.dismiss();
        });

        // After the dialog shows, a post to root waits for layout, then caps the scroll area when
        // the whole card is taller than 65% of the screen. Example: a 2000 px screen gives a 1300
        // px limit. With a 60 px title, a 120 px button and pad16 = 44, the scroll area gets 1300
        // - 312 = 988 px.
        dlg.setOnShowListener(dlgI -> {
            int maxH = (int)(getResources().getDisplayMetrics().heightPixels * 0.65f);
            root.post(() -> {
                int reserved = tvTitle.getHeight() + btnOk.getHeight() + pad16*3;
                if (root.getHeight() > maxH) {
                    ViewGroup.LayoutParams lp = sv.getLayoutParams();
                    lp.height = Math.max(0, maxH - reserved);
                    sv.setLayoutParams(lp);
                }
            });
        });
        return dlg;
    }
}
