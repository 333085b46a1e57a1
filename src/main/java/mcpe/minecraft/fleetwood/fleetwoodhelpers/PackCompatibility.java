/*
 * Checks a set of unpacked resource and behavior pack directories for conflicts and sorts each
 * finding into error, warning or info lists. Each directory's manifest.json and a few known JSON
 * files are read into a PackInfo record. The records then go through per-pack checks (duplicate
 * header uuids, minimum engine version, dependencies). Next comes one CollisionIndex that maps
 * normalized file paths, texture and sound keys, and identifiers to the packs that own them, and
 * several report passes read it. An optional listener is told fixed percentages in between, and
 * init(Context) should be called first so that messages are localized rather than shown as raw
 * resource ids.
 */
package mcpe.minecraft.fleetwood.fleetwoodhelpers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import mcpe.minecraft.fleetwood.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * PackCompatibility: анализ совместимости набора паков (RP/BP) с прогрессом и локализованными сообщениями.
 *
 * - Статический API: PackCompatibility.analyze / analyzeWithProgress
 * - Проверки: дубли uuid, min_engine_version, dependencies, коллизии путей RP/BP (с хот-списком RP),
 *   ключи terrain/items/sounds, identifiers BP, несколько/одинаковые script modules
 * - Прогресс: 0–100 + строка-стадия (локализуемая)
 *
 * Возвращаемый CompatibilityResult.toString():
 *   сначала ошибки, затем предупреждения, затем инфо.
 */
public final class PackCompatibility {

    private static final String TAG = "PackCompatibility";

    /**
     * Holds only static members, so instances are never created.
     */
    private PackCompatibility() {}

    // ---------- i18n ----------
    private static Context appCtx;
    /**
     * Keeps the application context rather than the one passed in, so holding it in a static field
     * does not pin an Activity.
     */
    public static void init(@NonNull Context ctx){ appCtx = ctx.getApplicationContext(); }
    /**
     * Without init the lookup is skipped and callers get "#" plus the numeric resource id, so
     * results are still produced but unlocalized.
     */
    private static String S(int resId){ return (appCtx != null) ? appCtx.getString(resId) : "#" + resId; }
    /**
     * Fallback also appends the format arguments, e.g. args (3, "x") give "#" + id + "[3, x]", so
     * the values stay visible without resources.
     */
    private static String S(int resId, Object... args){
        return (appCtx != null) ? appCtx.getString(resId, args) :
               ("#" + resId + Arrays.toString(args));
    }

    // ====================== PUBLIC API ======================
    public static CompatibilityResult analyze(@Nullable List<File> packDirs,
                                              @Nullable int[] engineMin) {
        // Same analysis with no progress callbacks.
        return analyzeWithProgress(packDirs, engineMin, null);
    }

    /**
     * Runs every check in a fixed order, and that order decides the order of messages inside each
     * result list; the returned result is never null.
     */
    public static CompatibilityResult analyzeWithProgress(@Nullable List<File> packDirs,
                                                          @Nullable int[] engineMin,
                                                          @Nullable ProgressListener listener) {
        CompatibilityResult result = new CompatibilityResult();
        // Nothing to analyze: the listener jumps straight to 100 and the result has no entries at
        // all, not even the summary info.
        if (packDirs == null || packDirs.isEmpty()) {
            notifyProgress(listener, 100, S(R.string.pc_no_packs));
            return result;
        }

        // Стадия 1: чтение
        notifyProgress(listener, 0, S(R.string.pc_stage_reading));
        List<PackInfo> infos = new ArrayList<>();
        {
            int total = packDirs.size();
            for (int i = 0; i < total; i++) {
                File dir = packDirs.get(i);
                // Directories without a readable manifest header are dropped here without any
                // message in the result; readPackInfo only logs the failure.
                PackInfo pi = readPackInfo(dir);
                if (pi != null) infos.add(pi);
                // прогресс по чтению — 0..40%
                int pct = (total > 0) ? Math.min(40, (int)Math.round((double)(i + 1) / total * 40.0)) : 0;
                // Reading fills 0..40 in proportion to directories done, e.g. with 4 directories
                // the steps are 10, 20, 30, 40; the next stage then jumps to 50.
                notifyProgress(listener, pct, S(R.string.pc_stage_reading));
            }
        }
        // Every directory was unreadable, so no check runs and the result is again empty.
        if (infos.isEmpty()) {
            notifyProgress(listener, 100, S(R.string.pc_no_valid_packs));
            return result;
        }

        // 50% — проверки by-pack
        notifyProgress(listener, 50, S(R.string.pc_stage_checking_uuid));
        // The three per-pack checks only need the PackInfo list; the index below is not built
        // until they finish.
        checkDuplicateUuids(infos, result);

        notifyProgress(listener, 60, S(R.string.pc_stage_min_engine));
        checkEngineCompatibility(infos, engineMin, result);

        notifyProgress(listener, 70, S(R.string.pc_stage_dependencies));
        checkDependencies(infos, result);

        // 80% — глобальные коллизии
        notifyProgress(listener, 80, S(R.string.pc_stage_collision_indexes));
        // Built once and shared by all report passes and the ordering hints; building it walks
        // every file under every pack root.
        CollisionIndex idx = buildCollisionIndex(infos);

        notifyProgress(listener, 85, S(R.string.pc_stage_path_overlaps));
        reportPathOverlaps(idx, result);

        notifyProgress(listener, 90, S(R.string.pc_stage_rp_aggregators));
        reportAggregatorKeyOverlaps(idx, result);

        notifyProgress(listener, 95, S(R.string.pc_stage_bp_identifiers));
        reportBpIdentifierOverlaps(idx, result);

        notifyProgress(listener, 98, S(R.string.pc_stage_script_modules));
        reportScriptModuleRisks(infos, result);

        // Инфо-сводка
        suggestOrderingHints(idx, result);
        // Summary counts packs read plus the three RP/BP counters; a pack with neither flag falls
        // in no counter, so the three can sum to less than the first number.
        result.infos.add(S(R.string.pc_info_summary, infos.size(), idx.countRpOnly, idx.countBpOnly, idx.countCombo));

        notifyProgress(listener, 100, S(R.string.pc_done));
        return result;
    }

    private static void notifyProgress(@Nullable ProgressListener l, int pct, String stage) {
        // Percent is clamped to 0..100, and anything the listener throws is swallowed so a faulty
        // callback cannot abort the analysis; the call runs synchronously on the caller's thread.
        try { if (l != null) l.onProgress(Math.max(0, Math.min(100, pct)), stage); } catch (Throwable ignore) {}
    }

    // ====================== MODEL ======================

    private static class ScriptModule {
        /**
         * uuid, entry and language are empty strings, not null, when the manifest module omits
         * them.
         */
        final String moduleUuid;
        final String entry;
        final String language;
        ScriptModule(String moduleUuid, String entry, String language) {
            this.moduleUuid = moduleUuid; this.entry = entry; this.language = language;
        }
    }

    /**
     * One per readable pack directory; the key sets and script list start empty and are filled by
     * the collectors after construction.
     */
    private static class PackInfo {
        final File root;
        final String name;
        final String uuid;
        /**
         * Always three ints: readPackInfo supplies 1.0.0 when the header version is missing or has
         * fewer than three elements.
         */
        final int[] version;
        /**
         * Null when the header has no min_engine_version or it is not an array of at least three
         * values; such packs skip the engine check.
         */
        final int[] minEngine;
        /**
         * True when a module of type "resources" is declared, or when the directory layout
         * suggests it and no such module exists.
         */
        final boolean hasRP;
        final boolean hasBP;
        final List<Dependency> deps;

        // собранное для глобальных проверок
        final Set<String> terrainKeys = new HashSet<>();
        final Set<String> itemTexKeys = new HashSet<>();
        final Set<String> soundKeys   = new HashSet<>();
        final Set<String> entityIds   = new HashSet<>();
        final Set<String> itemIds     = new HashSet<>();
        final Set<String> blockIds    = new HashSet<>();
        final List<ScriptModule> scripts = new ArrayList<>();

        PackInfo(File root, String name, String uuid, int[] version, int[] minEngine,
                 boolean hasRP, boolean hasBP, List<Dependency> deps) {
            this.root = root;
            this.name = name;
            this.uuid = uuid;
            this.version = version;
            this.minEngine = minEngine;
            this.hasRP = hasRP;
            this.hasBP = hasBP;
            // Never null, so checks can iterate deps without guarding.
            this.deps = (deps != null) ? deps : Collections.emptyList();
        }
    }

    /**
     * version is null when the dependency gives none or fewer than three parts, which changes
     * which warning is used.
     */
    private static class Dependency {
        final String uuid;
        final int[] version;
        Dependency(String uuid, int[] version) { this.uuid = uuid; this.version = version; }
    }

    /** Результат с разделами errors/warnings/infos. toString() возвращает «ошибки → warnings → infos». */
    public static class CompatibilityResult {
        /**
         * Public mutable lists; callers can read or add entries directly.
         */
        public final List<String> errors   = new ArrayList<>();
        public final List<String> warnings = new ArrayList<>();
        public final List<String> infos    = new ArrayList<>();
        public boolean hasErrors()   { return !errors.isEmpty(); }
        public boolean hasWarnings() { return !warnings.isEmpty(); }
        public boolean hasInfos()    { return !infos.isEmpty(); }

        /**
         * Empty sections are left out; the warnings and infos headers are each preceded by a blank
         * line, so output without errors starts with a newline.
         */
        @Override public String toString() {
            StringBuilder sb = new StringBuilder();
            if (hasErrors()) {
                sb.append(S(R.string.pc_errors_header)).append('\n');
                for (String e : errors) sb.append(" • ").append(e).append('\n');
            }
            if (hasWarnings()) {
                sb.append("\n").append(S(R.string.pc_warnings_header)).append('\n');
                for (String w : warnings) sb.append(" • ").append(w).append('\n');
            }
            if (hasInfos()) {
                sb.append("\n").append(S(R.string.pc_infos_header)).append('\n');
                for (String i : infos) sb.append(" • ").append(i).append('\n');
            }
            return sb.toString();
        }
    }

    // ====================== READERS / PARSERS ======================

    private static PackInfo readPackInfo(@NonNull File root) {
        // Any failure in the body, such as malformed JSON or an I/O error, is logged and turns
        // into null, the same as a missing manifest.
        try {
            // обязательный(реком) — manifest.json
            File manifest = new File(root, "manifest.json");
            if (!manifest.exists()) return null;

            // readAll reads at most 8 MB, so a larger manifest is cut off and normally fails to
            // parse, which drops the pack.
            JSONObject mj = new JSONObject(readAll(manifest));
            JSONObject header = mj.optJSONObject("header");
            if (header == null) return null;

            // Falls back to the directory name so messages can still name the pack.
            String name = header.optString("name", root.getName());
            // Empty when missing; every uuid-based check skips empty uuids, so such a pack can
            // neither be flagged as a duplicate nor satisfy a dependency.
            String uuid = header.optString("uuid", "");
            int[] version = readTriplet(header.optJSONArray("version"), new int[]{1,0,0});

            int[] minEngine = null;
            // The key can be present but not an array of three, in which case minEngine stays
            // null.
            if (header.has("min_engine_version")) {
                minEngine = readTriplet(header.optJSONArray("min_engine_version"), null);
            }

            List<ScriptModule> scriptsLocal = new ArrayList<>();

            // modules
            boolean hasRP=false, hasBP=false;
            // Module types are compared case-insensitively; only script modules are kept as
            // records, the other two types just set the flags.
            JSONArray modules = mj.optJSONArray("modules");
            if (modules != null) {
                for (int i=0;i<modules.length();i++) {
                    JSONObject mo = modules.optJSONObject(i);
                    if (mo == null) continue;
                    String type = mo.optString("type","");
                    if ("resources".equalsIgnoreCase(type)) hasRP = true;
                    if ("data".equalsIgnoreCase(type)) hasBP = true;
                    if ("script".equalsIgnoreCase(type)) {
                        String muuid = mo.optString("uuid","");
                        String entry = mo.optString("entry","");
                        String lang = mo.optString("language","");
                        scriptsLocal.add(new ScriptModule(muuid, entry, lang));
                    }
                }
            }

            // dependencies (header или root)
            List<Dependency> deps = new ArrayList<>();
            // The header list wins whenever it is an array, even an empty one; the top-level list
            // is read only when the header has none.
            JSONArray darr = header.optJSONArray("dependencies");
            if (darr == null) darr = mj.optJSONArray("dependencies");
            if (darr != null) {
                for (int i=0;i<darr.length();i++) {
                    JSONObject d = darr.optJSONObject(i);
                    if (d == null) continue;
                    String dUuid = d.optString("uuid","");
                    int[] dver = readTriplet(d.optJSONArray("version"), null);
                    // Entries without a uuid cannot be matched to a provider and are dropped.
                    if (!dUuid.isEmpty()) deps.add(new Dependency(dUuid, dver));
                }
            }

            // fs-hints
            if (!hasRP || !hasBP) {
                FsHints hints = detectFsHints(root);
                if (!hasRP) hasRP = hints.seemsRP;
                if (!hasBP) hasBP = hints.seemsBP;
            }

            PackInfo pi = new PackInfo(root, name, uuid, version, minEngine, hasRP, hasBP, deps);

            // Соберём данные для глобал-проверок:
            collectAggregatorKeys(pi);  // terrain/items/sounds
            collectBpIdentifiers(pi);   // entity/item/block identifiers
            pi.scripts.addAll(scriptsLocal);

            return pi;
        } catch (Throwable t) {
            Log.w(TAG, "readPackInfo failed for " + root, t);
            return null;
        }
    }

    /**
     * Returns def (possibly null) when the array is null or shorter than three; extra elements are
     * ignored, and a part that is not a number falls back to def's part or 0, e.g. [1,"x",3] with
     * null def gives {1,0,3}.
     */
    private static int[] readTriplet(@Nullable JSONArray arr, @Nullable int[] def) {
        if (arr == null || arr.length() < 3) return def;
        return new int[]{ arr.optInt(0, def==null?0:def[0]),
                          arr.optInt(1, def==null?0:def[1]),
                          arr.optInt(2, def==null?0:def[2]) };
    }

    private static class FsHints {
        boolean seemsRP;
        boolean seemsBP;
    }

    /**
     * Guesses pack type from well-known top-level subpaths; exists() accepts a plain file as well
     * as a directory.
     */
    private static FsHints detectFsHints(@NonNull File root) {
        FsHints h = new FsHints();
        String[] rpDirs = {
                "textures", "textures/ui", "textures/items", "textures/entity",
                "sounds", "texts", "materials", "render_controllers", "models", "animations",
                "animation_controllers", "particles", "fogs"
        };
        String[] bpDirs = {
                "functions", "spawn_rules", "entities", "items", "recipes",
                "loot_tables", "trading", "dialogue", "structures", "features",
                "feature_rules", "biomes", "blocks", "attachables"
        };
        // One match is enough for each flag, so the loops stop at the first hit.
        for (String d: rpDirs) if (new File(root, d).exists()) { h.seemsRP = true; break; }
        for (String d: bpDirs) if (new File(root, d).exists()) { h.seemsBP = true; break; }
        if (!h.seemsRP && new File(root, "textures").exists()) h.seemsRP = true;
        if (!h.seemsBP && new File(root, "functions").exists()) h.seemsBP = true;
        return h;
    }

    // ====================== BY-PACK CHECKS ======================

    private static void checkDuplicateUuids(@NonNull List<PackInfo> packs,
                                            @NonNull CompatibilityResult out) {
        // Insertion order is kept so duplicate-uuid errors come out in the order the packs were
        // given.
        Map<String, List<PackInfo>> byUuid = new LinkedHashMap<>();
        for (PackInfo p : packs) {
            if (p.uuid == null || p.uuid.isEmpty()) continue;
            byUuid.computeIfAbsent(p.uuid, k -> new ArrayList<>()).add(p);
        }
        for (Map.Entry<String, List<PackInfo>> e : byUuid.entrySet()) {
            List<PackInfo> group = e.getValue();
            if (group.size() > 1) {
                // Sorts each duplicate group by version ascending, e.g. "A 1.0.0 vs B 1.2.0";
                // version is never null, so the comparators are safe.
                group.sort(Comparator
                        .comparing((PackInfo a) -> a.version[0])
                        .thenComparing(a -> a.version[1])
                        .thenComparing(a -> a.version[2]));
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < group.size(); i++) {
                    PackInfo p = group.get(i);
                    if (i>0) sb.append(" vs ");
                    sb.append(p.name).append(" ").append(fmtV(p.version));
                }
                out.errors.add(S(R.string.pc_err_duplicate_uuid, e.getKey(), sb.toString()));
            }
        }
    }

    private static void checkEngineCompatibility(@NonNull List<PackInfo> packs,
                                                 @Nullable int[] engineMin,
                                                 @NonNull CompatibilityResult out) {
        // With no engine version from the caller the check is skipped entirely.
        if (engineMin == null) return;
        for (PackInfo p : packs) {
            // Warns only when the pack needs a strictly newer engine, e.g. pack 1.20.0 against
            // 1.19.80: the second parts give 20-19 > 0.
            if (p.minEngine != null && cmpVer(p.minEngine, engineMin) > 0) {
                out.warnings.add(S(R.string.pc_warn_requires_min_engine,
                        p.name, fmtV(p.minEngine), fmtV(engineMin)));
            }
        }
    }

    private static void checkDependencies(@NonNull List<PackInfo> packs,
                                          @NonNull CompatibilityResult out) {
        // When several packs share a uuid, the highest version becomes the provider, and on a tie
        // the first one seen stays.
        Map<String, PackInfo> byUuid = new LinkedHashMap<>();
        for (PackInfo p : packs) {
            if (p.uuid == null || p.uuid.isEmpty()) continue;
            PackInfo prev = byUuid.get(p.uuid);
            if (prev == null || cmpVer(p.version, prev.version) > 0) byUuid.put(p.uuid, p);
        }
        for (PackInfo p : packs) {
            for (Dependency d : p.deps) {
                PackInfo prov = byUuid.get(d.uuid);
                // No pack in the set provides the uuid: only a warning, with the required version
                // shown when known.
                if (prov == null) {
                    if (d.version != null)
                        out.warnings.add(S(R.string.pc_warn_missing_dependency_ver,
                                p.name, d.uuid, fmtV(d.version)));
                    else
                        out.warnings.add(S(R.string.pc_warn_missing_dependency_nover,
                                p.name, d.uuid));
                } else if (d.version != null && cmpVer(prov.version, d.version) < 0) {
                    // The provider exists but is older than required, e.g. required 1.2.0 and
                    // provider 1.1.5 gives 1-2 < 0 on the second part, so this is an error; an
                    // equal or newer provider passes.
                    out.errors.add(S(R.string.pc_err_dependency_version,
                            p.name, d.uuid, fmtV(d.version), prov.name, fmtV(prov.version)));
                }
            }
        }
    }

    // ====================== GLOBAL INDEXES & CHECKS ======================

    private static class CollisionIndex {
        // packs by combo
        int countRpOnly = 0;
        int countBpOnly = 0;
        int countCombo  = 0;

        // relative file path -> packs containing it (RP and BP separately)
        final Map<String, List<PackInfo>> rpPathOwners = new LinkedHashMap<>();
        final Map<String, List<PackInfo>> bpPathOwners = new LinkedHashMap<>();

        // aggregators keys
        final Map<String, List<PackInfo>> terrainKeyOwners  = new LinkedHashMap<>();
        final Map<String, List<PackInfo>> itemTexKeyOwners  = new LinkedHashMap<>();
        final Map<String, List<PackInfo>> soundKeyOwners    = new LinkedHashMap<>();

        // BP identifiers
        final Map<String, List<PackInfo>> entityIdOwners    = new LinkedHashMap<>();
        final Map<String, List<PackInfo>> itemIdOwners      = new LinkedHashMap<>();
        final Map<String, List<PackInfo>> blockIdOwners     = new LinkedHashMap<>();
    }

    // ---- RP «горячий список»: пути, перезапись которых считается критичной ----
    private static final Set<String> HOT_RP_PATHS = new HashSet<>(Arrays.asList(
            "animation_controllers/player.json",
            "animations/player.json",
            "render_controllers/player.render_controllers.json",
            "models/entity/player.json",
            "textures/terrain_texture.json",
            "textures/item_texture.json",
            "sounds/sound_definitions.json"
    ));

    /**
     * Exact match against the hot set, or any JSON under render_controllers/ whose path contains
     * "player", e.g. "render_controllers/player_arm.json".
     */
    private static boolean isHotRpPath(String rel) {
        rel = normalizeRel(rel);
        if (HOT_RP_PATHS.contains(rel)) return true;
        if (rel.startsWith("render_controllers/") && rel.endsWith(".json") && rel.contains("player")) {
            return true;
        }
        return false;
    }

    private static CollisionIndex buildCollisionIndex(@NonNull List<PackInfo> packs) {
        CollisionIndex idx = new CollisionIndex();

        // собрать счётчики по комбо
        for (PackInfo p : packs) {
            // Uses the flags after the layout hints, the same ones used below for path indexing.
            if (p.hasRP && !p.hasBP) idx.countRpOnly++;
            else if (!p.hasRP && p.hasBP) idx.countBpOnly++;
            else if (p.hasRP && p.hasBP) idx.countCombo++;
        }

        // индексы путей
        for (PackInfo p : packs) {
            // walk also visits directories, including the root, so only plain files are indexed.
            walk(p.root, f -> {
                if (!f.isFile()) return;
                String rel = relativize(p.root, f);
                // Only the top-level manifest is skipped, since a manifest inside a subfolder has
                // a longer relative path.
                if (rel.equalsIgnoreCase("manifest.json")) return;

                // For a combined pack the same file lands in both maps, so a file shared by two
                // combined packs gives both an RP and a BP message.
                if (p.hasRP) {
                    idx.rpPathOwners.computeIfAbsent(normalizeRel(rel), k -> new ArrayList<>()).add(p);
                }
                if (p.hasBP) {
                    idx.bpPathOwners.computeIfAbsent(normalizeRel(rel), k -> new ArrayList<>()).add(p);
                }
            });

            // индексы агрегаторных ключей
            for (String k : p.terrainKeys) idx.terrainKeyOwners.computeIfAbsent(k, z->new ArrayList<>()).add(p);
            for (String k : p.itemTexKeys) idx.itemTexKeyOwners.computeIfAbsent(k, z->new ArrayList<>()).add(p);
            for (String k : p.soundKeys)   idx.soundKeyOwners.computeIfAbsent(k, z->new ArrayList<>()).add(p);

            // BP identifiers
            for (String k : p.entityIds) idx.entityIdOwners.computeIfAbsent(k, z->new ArrayList<>()).add(p);
            for (String k : p.itemIds)   idx.itemIdOwners.computeIfAbsent(k, z->new ArrayList<>()).add(p);
            for (String k : p.blockIds)  idx.blockIdOwners.computeIfAbsent(k, z->new ArrayList<>()).add(p);
        }
        return idx;
    }

    /**
     * A path owned by one pack is no conflict; for RP, hot paths become errors and the rest
     * warnings, while BP overlaps are always warnings.
     */
    private static void reportPathOverlaps(@NonNull CollisionIndex idx,
                                           @NonNull CompatibilityResult out) {
        // RP: дублирование файлов
        for (Map.Entry<String, List<PackInfo>> e : idx.rpPathOwners.entrySet()) {
            List<PackInfo> owners = e.getValue();
            if (owners.size() <= 1) continue;
            String rel = e.getKey();
            String names = joinPackNames(owners);
            if (isHotRpPath(rel)) {
                out.errors.add(S(R.string.pc_err_rp_critical_conflict, rel, names));
            } else {
                out.warnings.add(S(R.string.pc_warn_rp_overwrite, rel, names));
            }
        }
        // BP: дублирование файлов
        for (Map.Entry<String, List<PackInfo>> e : idx.bpPathOwners.entrySet()) {
            List<PackInfo> owners = e.getValue();
            if (owners.size() <= 1) continue;
            out.warnings.add(S(R.string.pc_warn_bp_overwrite, e.getKey(), joinPackNames(owners)));
        }
    }

    /**
     * Messages follow first-seen key order because the index maps keep insertion order.
     */
    private static void reportAggregatorKeyOverlaps(@NonNull CollisionIndex idx,
                                                    @NonNull CompatibilityResult out) {
        // terrain/item keys — дубль ключа считается ошибкой, sound keys — предупреждением
        for (Map.Entry<String, List<PackInfo>> e : idx.terrainKeyOwners.entrySet()) {
            if (e.getValue().size() <= 1) continue;
            out.errors.add(S(R.string.pc_err_terrain_keys_dupe, e.getKey(), joinPackNames(e.getValue())));
        }
        for (Map.Entry<String, List<PackInfo>> e : idx.itemTexKeyOwners.entrySet()) {
            if (e.getValue().size() <= 1) continue;
            out.errors.add(S(R.string.pc_err_item_keys_dupe, e.getKey(), joinPackNames(e.getValue())));
        }
        for (Map.Entry<String, List<PackInfo>> e : idx.soundKeyOwners.entrySet()) {
            if (e.getValue().size() <= 1) continue;
            out.warnings.add(S(R.string.pc_warn_sound_keys_dupe, e.getKey(), joinPackNames(e.getValue())));
        }
    }

    /**
     * Any identifier declared by more than one pack is an error, checked separately for entities,
     * items and blocks.
     */
    private static void reportBpIdentifierOverlaps(@NonNull CollisionIndex idx,
                                                   @NonNull CompatibilityResult out) {
        for (Map.Entry<String, List<PackInfo>> e : idx.entityIdOwners.entrySet()) {
            if (e.getValue().size() > 1) {
                out.errors.add(S(R.string.pc_err_entity_identifier_dupe, e.getKey(), joinPackNames(e.getValue())));
            }
        }
        for (Map.Entry<String, List<PackInfo>> e : idx.itemIdOwners.entrySet()) {
            if (e.getValue().size() > 1) {
                out.errors.add(S(R.string.pc_err_item_identifier_dupe, e.getKey(), joinPackNames(e.getValue())));
            }
        }
        for (Map.Entry<String, List<PackInfo>> e : idx.blockIdOwners.entrySet()) {
            if (e.getValue().size() > 1) {
                out.errors.add(S(R.string.pc_err_block_identifier_dupe, e.getKey(), joinPackNames(e.getValue())));
            }
        }
    }

    /**
     * Counts every script module in every pack, including those with no uuid or entry, so a single
     * pack with two script modules also triggers the first warning.
     */
    private static void reportScriptModuleRisks(@NonNull List<PackInfo> packs,
                                                @NonNull CompatibilityResult out) {
        // Сколько script-модулей в целом/разными uuid?
        Map<String, List<PackInfo>> uuidToPacks = new HashMap<>();
        Map<String, List<PackInfo>> entryToPacks = new HashMap<>();
        int count = 0;
        for (PackInfo p : packs) {
            for (ScriptModule m : p.scripts) {
                count++;
                if (!isEmpty(m.moduleUuid)) {
                    // A pack is added once per module, so two modules with the same uuid inside
                    // one pack also make a group of two and an error.
                    uuidToPacks.computeIfAbsent(m.moduleUuid, z->new ArrayList<>()).add(p);
                }
                if (!isEmpty(m.entry)) {
                    // Entries are compared exactly as written, with no path normalization, e.g.
                    // "scripts/main.js" in two packs gives a warning.
                    entryToPacks.computeIfAbsent(m.entry, z->new ArrayList<>()).add(p);
                }
            }
        }
        if (count > 1) {
            out.warnings.add(S(R.string.pc_warn_multiple_script_modules, count));
        }

        // These maps are HashMaps, so the order of these messages is not tied to pack order.
        for (Map.Entry<String, List<PackInfo>> e : uuidToPacks.entrySet()) {
            if (e.getValue().size() > 1) {
                out.errors.add(S(R.string.pc_err_same_script_uuid, e.getKey(), joinPackNames(e.getValue())));
            }
        }
        for (Map.Entry<String, List<PackInfo>> e : entryToPacks.entrySet()) {
            if (e.getValue().size() > 1) {
                out.warnings.add(S(R.string.pc_warn_same_script_entry, e.getKey(), joinPackNames(e.getValue())));
            }
        }
    }

    /**
     * Adds an info for each of four hot paths owned by more than one pack; these come on top of
     * the errors from reportPathOverlaps and precede the summary info.
     */
    private static void suggestOrderingHints(@NonNull CollisionIndex idx,
                                             @NonNull CompatibilityResult out) {
        String[] hotspots = {
                "animation_controllers/player.json",
                "render_controllers/player.render_controllers.json",
                "textures/terrain_texture.json",
                "textures/item_texture.json"
        };
        for (String rel : hotspots) {
            // Direct lookup works because the literals are already in normalized lowercase form.
            List<PackInfo> owners = idx.rpPathOwners.get(rel);
            if (owners != null && owners.size() > 1) {
                out.infos.add(S(R.string.pc_info_ordering_hint, rel, joinPackNames(owners)));
            }
        }
    }

    // ====================== COLLECTORS ======================

    private static void collectAggregatorKeys(@NonNull PackInfo p) {
        // Takes the top-level keys of texture_data, or of sound_definitions in the sound file; a
        // missing file adds nothing.
        collectJsonKeys(new File(p.root, "textures/terrain_texture.json"), new String[]{"texture_data"}, p.terrainKeys);
        collectJsonKeys(new File(p.root, "textures/item_texture.json"),    new String[]{"texture_data"}, p.itemTexKeys);
        collectJsonKeys(new File(p.root, "sounds/sound_definitions.json"), new String[]{"sound_definitions"}, p.soundKeys);
    }

    /**
     * Follows nestedKeys one object at a time; a missing level, a non-object value or a parse
     * error leaves outKeys unchanged without any message.
     */
    private static void collectJsonKeys(@NonNull File file,
                                        @NonNull String[] nestedKeys,
                                        @NonNull Set<String> outKeys) {
        try {
            if (!file.exists()) return;
            JSONObject root = new JSONObject(readAll(file));
            JSONObject obj = root;
            for (String k : nestedKeys) {
                if (obj == null) return;
                obj = obj.optJSONObject(k);
            }
            if (obj == null) return;
            Iterator<String> it = obj.keys();
            while (it.hasNext()) outKeys.add(it.next());
        } catch (Throwable ignore) {}
    }

    private static void collectBpIdentifiers(@NonNull PackInfo p) {
        // Identifiers are only gathered for packs detected as behavior packs.
        if (!p.hasBP) return;
        collectIdentifiersFromDir(new File(p.root, "entities"), p.entityIds);
        collectIdentifiersFromDir(new File(p.root, "items"),    p.itemIds);
        collectIdentifiersFromDir(new File(p.root, "blocks"),   p.blockIds);
    }

    /** Собирает все identifier из .json файлов каталога. */
    private static void collectIdentifiersFromDir(@NonNull File dir, @NonNull Set<String> out) {
        // Only .json files directly inside the directory are read; subdirectories are not
        // searched.
        if (!dir.exists() || !dir.isDirectory()) return;
        File[] files = dir.listFiles(jsonFilter());
        if (files == null) return;
        for (File f : files) {
            try {
                // Each file is parsed on its own, and a failure skips just that file.
                JSONObject root = new JSONObject(readAll(f));
                Set<String> here = new HashSet<>();
                // Picks up string values of any key named identifier, in any case and at any
                // depth, so identifiers nested outside description also count.
                deepCollectIdentifiers(root, here);
                // типичные места:
                JSONObject desc = root.optJSONObject("description");
                if (desc != null) {
                    String id = desc.optString("identifier","");
                    if (!id.isEmpty()) here.add(id);
                }
                // minecraft:entity → description
                JSONObject e = root.optJSONObject("minecraft:entity");
                if (e != null) {
                    JSONObject d2 = e.optJSONObject("description");
                    if (d2 != null) {
                        String id = d2.optString("identifier","");
                        if (!id.isEmpty()) here.add(id);
                    }
                }
                // Identifiers from one file are merged into the pack's set, so repeats within or
                // across a pack's files count once.
                out.addAll(here);
            } catch (Throwable ignore) {}
        }
    }

    /**
     * Recurses through objects and arrays; recursion depth equals the JSON nesting depth.
     */
    private static void deepCollectIdentifiers(Object node, Set<String> out) {
        if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            Iterator<String> it = o.keys();
            while (it.hasNext()) {
                String k = it.next();
                Object v = o.opt(k);
                if ("identifier".equalsIgnoreCase(k) && v instanceof String) {
                    String id = ((String) v).trim();
                    if (!id.isEmpty()) out.add(id);
                }
                deepCollectIdentifiers(v, out);
            }
        } else if (node instanceof JSONArray) {
            JSONArray a = (JSONArray) node;
            for (int i=0;i<a.length();i++) deepCollectIdentifiers(a.opt(i), out);
        }
    }

    private static FileFilter jsonFilter() {
        // Extension check ignores case, so ".JSON" files are read too.
        return f -> f != null && f.isFile() && f.getName().toLowerCase(Locale.US).endsWith(".json");
    }

    // ====================== UTILS ======================

    private interface FileVisitor { void visit(File f); }

    /**
     * Takes from the front and appends children at the back, so directories are visited
     * breadth-first; the root itself is visited first.
     */
    private static void walk(@Nullable File root, @NonNull FileVisitor v) {
        if (root == null || !root.exists()) return;
        ArrayDeque<File> stack = new ArrayDeque<>();
        stack.add(root);
        while (!stack.isEmpty()) {
            File cur = stack.removeFirst();
            v.visit(cur);
            if (cur.isDirectory()) {
                File[] ch = cur.listFiles();
                // listFiles returns null for unreadable directories, which are then skipped
                // without error.
                if (ch != null) for (File c : ch) stack.add(c);
            }
        }
    }

    /**
     * Strips the root's absolute path, e.g. root /p/A and file /p/A/textures/x.png give
     * "textures/x.png", then converts backslashes to slashes and drops a leading slash.
     */
    private static String relativize(File root, File file) {
        String rootPath = root.getAbsolutePath();
        String rel = file.getAbsolutePath();
        // если file вне root, возьмём хвост
        if (!rel.startsWith(rootPath)) {
            // Outside the root, the same number of leading characters is cut off so that a path is
            // still returned.
            rel = rel.substring(Math.min(rel.length(), rootPath.length()));
        } else {
            rel = rel.substring(rootPath.length());
        }
        rel = rel.replace('\\', '/');
        if (rel.startsWith("/")) rel = rel.substring(1);
        return rel;
    }

    private static String normalizeRel(String p){
        // Collapses slash runs and lowercases, e.g. "Textures//Terrain_Texture.json" becomes
        // "textures/terrain_texture.json", so paths are matched case-insensitively.
        return p.replace('\\','/').replaceAll("/+","/").toLowerCase(Locale.US);
    }

    private static String readAll(File f) throws Exception {
        try (FileInputStream fis = new FileInputStream(f)) {
            // читается не более 8 МБ
            int len = (int)Math.min(f.length(), 8*1024*1024);
            byte[] buf = new byte[len];
            int off = 0; int r;
            while ((r = fis.read(buf, off, len - off)) > 0) off += r;
            // Decodes only the bytes actually read; an empty file yields an empty string, which
            // the JSON parsers reject.
            return new String(buf, 0, off, StandardCharsets.UTF_8);
        }
    }

    /**
     * Whitespace-only strings count as empty.
     */
    private static boolean isEmpty(String s){ return s == null || s.trim().isEmpty(); }

    private static String fmtV(@Nullable int[] v){
        // Prints "?.?.?" for a missing version; otherwise it expects at least three parts, which
        // readTriplet always gives.
        if (v==null) return "?.?.?";
        return v[0]+"."+v[1]+"."+v[2];
    }

    /**
     * A null version orders before any real one; otherwise parts are compared in order and only
     * the sign of the result is used.
     */
    private static int cmpVer(@Nullable int[] a, @Nullable int[] b){
        if (a==null && b==null) return 0;
        if (a==null) return -1;
        if (b==null) return 1;
        // Example: {1,2,0} against {1,10,0} ties on the first part and returns 2-10 = -8, so the
        // first is older.
        if (a[0]!=b[0]) return a[0]-b[0];
        if (a[1]!=b[1]) return a[1]-b[1];
        return a[2]-b[2];
    }

    /**
     * Lists packs in the owners list's order as "name x.y.z", e.g. "A 1.0.0, B 2.1.0".
     */
    private static String joinPackNames(List<PackInfo> list){
        List<String> names = new ArrayList<>();
        for (PackInfo p : list) names.add(p.name + " " + fmtV(p.version));
        return TextUtils.join(", ", names);
    }

    // ====================== PROGRESS API ======================

    public interface ProgressListener {
        /**
         * @param percent 0..100
         * @param stage   короткое текстовое описание стадии (локализуемо)
         */
        void onProgress(int percent, @NonNull String stage);
    }
}
