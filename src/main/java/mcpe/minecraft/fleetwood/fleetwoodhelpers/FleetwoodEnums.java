/*
 * Builds download URLs for content categories and picks which mirror host serves them.
 * DownloadFileType.getFullUrl turns a category's resource string into a relative ".json" path, and
 * resolveBaseWithFallback prefixes a base host. The base comes from a one-hour SharedPreferences
 * cache, or from an ordered candidate list probed either inline (background threads) or by a
 * single-thread executor (main thread). The candidate order and the probe style (HEAD or guarded
 * GET) depend on FORCE_RU_BASE or a Russian primary locale. The "ru_pick" entry keeps one randomly
 * chosen mirror at the front of that list for an hour.
 */
package mcpe.minecraft.fleetwood.fleetwoodhelpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayAddons;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayAllMaps;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayCommunityAddons;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayExclusiveMaps;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayRussianMaps;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewaySeeds;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayShaders;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewaySkinPacks;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewaySkins;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayTextures;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayTop10Maps;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwoodmodel.Tags;

public class FleetwoodEnums {

    private static final String TAG = "FleetwoodEnums";

    /*  ====== PRIMARY / RU MIRRORS ======  */
    private static final String PRIMARY_BASE = "https://content.example/";
    /**
     * The order here is kept, after the sticky pick, when candidates() builds the fallback list.
     */
    private static final String[] RU_MIRRORS = new String[] {
            "https://203.0.113.10/",
            "https://203.0.113.11/",
            "https://203.0.113.12/",
            "https://203.0.113.13/"
    };

    /*  ====== CACHE ======  */
    private static final String PREFS = "json_base_prefs";
    /**
     * The cache holds only the base host, not a full URL, so one working base serves every
     * category until it expires.
     */
    private static final String KEY_BASE = "working_base";
    /**
     * Stores an absolute expiry time in epoch milliseconds, not a duration; a missing value reads
     * as 0 and counts as expired.
     */
    private static final String KEY_TTL = "working_base_ttl";
    /**
     * 60 × 60 × 1000 = 3,600,000 ms.
     */
    private static final long CACHE_TTL_MS = 60L * 60L * 1000L; // 1 час

    /*  ====== STICKY ру-зеркало  ====== */
    private static final String KEY_RU_PICK = "ru_pick";        // выбранное РУ зеркало
    /**
     * Also an absolute expiry in epoch milliseconds, set only when a new mirror is picked.
     */
    private static final String KEY_RU_PICK_TTL = "ru_pick_ttl";
    private static final long PICK_TTL_MS = 60L * 60L * 1000L;  // 1 час

    /*  ====== ТАЙМАУТЫ ====== */
    private static final int CONNECT_TIMEOUT_MS = 2500;
    /**
     * The read timeout applies to each blocking read, so a probe whose server sends nothing for
     * 3.5 s fails through the exception path.
     */
    private static final int READ_TIMEOUT_MS = 3500;

    /*  ====== ПРОВЕРКА БЫСТРОГО СТАРТА  ====== */
    // Читаем не больше этого объёма.
    private static final int MAX_PROBE_BYTES = 96 * 1024;       // ~96 КБ
    // Смотрим скорость по окнам
    private static final long WINDOW_MS = 1500L;
    /**
     * 25 × 1024 = 25,600 bytes per second; a window measured below this counts as slow.
     */
    private static final int MIN_SPEED_BPS = 25 * 1024;         // 25 КБ/с
    /**
     * A window carrying fewer than 256 bytes is slow whatever its computed rate.
     */
    private static final int MIN_WINDOW_BYTES = 256;            // окно с меньшим объёмом считается медленным
    private static final long STALL_MS = 3000L;                 // >=3с без байтов => фейл
    private static final long MAX_SLOW_MS = 8000L;              // >=8с суммарно «слишком медленно» => фейл
    /**
     * 12 × 1024 = 12,288 bytes of body must arrive before the slow and stall counters are applied.
     */
    private static final long START_GUARD_AFTER_BYTES = 12 * 1024; // начинаем строжить после ~12 КБ

    /*  ====== Фоновый прогрев (async warmup)  ====== */
    private static final ExecutorService PROBE_EXEC = Executors.newSingleThreadExecutor();

    /*  ====== Force-флаг ====== */
    private static volatile boolean FORCE_RU_BASE = false;

    /* ====================================================== */
    /*  ==========  PUBLIC HELPERS / OVERRIDES  ============  */
    /* ====================================================== */

    /** Принудительно использовать ру-зеркала как ПЕРВЫЙ вариант.  */
    public static void setForceRuBase(boolean enable) {
        // The flag only changes candidate order and probe style; an already cached base stays in
        // use until its TTL passes or clearBaseCache runs.
        FORCE_RU_BASE = enable;
        Log.d(TAG, "setForceRuBase=" + enable);
    }

    /** Полностью сбрасывает кэш выбора base. */
    public static void clearBaseCache(Context ctx) {
        // Clears both the working base and the sticky mirror, so the next resolve probes again and
        // may pick a different mirror; apply() writes asynchronously.
        SharedPreferences sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sp.edit()
                .remove(KEY_BASE)
                .remove(KEY_TTL)
                .remove(KEY_RU_PICK)
                .remove(KEY_RU_PICK_TTL)
                .apply();
        Log.d(TAG, "clearBaseCache() done");
    }

    /* ===================== внутренняя логика ===================== */

    private static boolean isRussianLocale(Context c) {
        // Only the first locale in the configuration's list decides; a device with Russian listed
        // second is not treated as Russian.
        Locale primary = c.getResources().getConfiguration().getLocales().get(0);
        return primary != null && "ru".equalsIgnoreCase(primary.getLanguage());
    }

    /** Возвращает ОДНО и то же зеркало в рамках TTL (sticky). */
    private static String pickRuMirrorSticky(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        String stored = sp.getString(KEY_RU_PICK, null);
        long ttl = sp.getLong(KEY_RU_PICK_TTL, 0L);

        // A stored pick is reused as is until its expiry, and reuse does not extend the expiry.
        if (stored != null && now < ttl) {
            return stored;
        }

        // если нет живого stored — выбираем случайный
        int idx = (int) (Math.random() * RU_MIRRORS.length);
        String pick = RU_MIRRORS[idx];

        // The pick is saved even if the mirror later fails probing; it stays first in the list
        // until the hour ends.
        sp.edit()
                .putString(KEY_RU_PICK, pick)
                .putLong(KEY_RU_PICK_TTL, now + PICK_TTL_MS)
                .apply();

        return pick;
    }

    /**
     * Собираем кандидатов:
     * - один sticky RU
     * - затем остальные RU_MIRRORS
     * - затем PRIMARY
     * Для не-RU пользователей PRIMARY ставится первым.
     */
    private static String[] candidates(Context ctx) {
        // Computed here and again by the caller; both read the same volatile flag and locale.
        boolean ru = FORCE_RU_BASE || isRussianLocale(ctx);

        String sticky = pickRuMirrorSticky(ctx);

        // Four mirrors plus PRIMARY give five slots; the sticky mirror is skipped in the loop, so
        // exactly five are filled.
        String[] out = new String[RU_MIRRORS.length + 1];
        int i = 0;
        out[i++] = sticky; // sticky первым

        // затем остальные RU зеркала
        for (String m : RU_MIRRORS) {
            // Skipping the sticky mirror keeps it from appearing twice.
            if (!m.equals(sticky)) {
                out[i++] = m;
            }
        }
        // в конце PRIMARY
        out[i++] = PRIMARY_BASE;

        // For RU-like users PRIMARY is tried last, after all mirrors.
        if (ru) return out;

        // иначе PRIMARY вперёд RU
        String[] alt = new String[out.length];
        alt[0] = PRIMARY_BASE;
        // Copying only length − 1 entries drops the trailing PRIMARY, so it appears once; e.g. out
        // [m2, m0, m1, m3, P] becomes [P, m2, m0, m1, m3].
        System.arraycopy(out, 0, alt, 1, out.length - 1);
        return alt;
    }

    /**
     * Основной резолвер base.
     * 1. Берём кэш (если живой).
     * 2. Если main thread и кэша нет → возвращаем candidates[0], а в фоне пингуем.
     * 3. Если не main thread → пробуем по очереди и возвращаем первый рабочий.
     */
    private static String resolveBaseWithFallback(Context ctx, String relative) {
        SharedPreferences sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        String cached = sp.getString(KEY_BASE, null);
        long ttl = sp.getLong(KEY_TTL, 0L);

        // A live cached base skips candidate building, the sticky pick and all probing.
        if (cached != null && now < ttl) {
            return cached;
        }

        final String[] bases = candidates(ctx);
        final boolean ruLike = FORCE_RU_BASE || isRussianLocale(ctx);

        // Threads without a Looper get null from myLooper() and take the probing branch.
        final boolean isMain = Looper.myLooper() == Looper.getMainLooper();

        if (isMain) {
            // на UI потоке: прогреваем в фоне и сразу возвращаем первый вариант
            String primary = bases[0];
            // No probe runs here, so the returned base is unverified and nothing is cached yet;
            // each uncached main-thread call queues another warmup, and the single-thread executor
            // runs them one after another.
            asyncWarmup(ctx.getApplicationContext(), bases, relative, ruLike);
            return primary;
        } else {
            // не главный поток — можно тратить время, пробуем по очереди
            for (String base : bases) {
                // RU-like users get the GET probe that reads up to 96 KB of the body; others only
                // get a HEAD status check.
                if (ruLike) {
                    if (probeJsonGuarded(base + relative)) {
                        // now was captured before probing, so the hour counts from the start of
                        // the call, not from the successful probe.
                        sp.edit()
                                .putString(KEY_BASE, base)
                                .putLong(KEY_TTL, now + CACHE_TTL_MS)
                                .apply();
                        return base;
                    }
                } else {
                    if (probeUrlHEAD(base + relative)) {
                        sp.edit()
                                .putString(KEY_BASE, base)
                                .putLong(KEY_TTL, now + CACHE_TTL_MS)
                                .apply();
                        return base;
                    }
                }
            }
            // fallback
            return bases[0];
        }
    }

    /** Асинхронный прогрев, чтобы со временем обновить кэш на рабочий base. */
    private static void asyncWarmup(Context app,
                                    String[] bases,
                                    String relative,
                                    boolean ruLike) {
        // The task holds the application context passed in, not the caller's context.
        PROBE_EXEC.submit(() -> {
            try {
                long now = System.currentTimeMillis();
                for (String base : bases) {
                    // Same probe choice as the inline branch, so a base cached by warmup passed
                    // the same test.
                    boolean ok = ruLike
                            ? probeJsonGuarded(base + relative)
                            : probeUrlHEAD(base + relative);
                    if (ok) {
                        SharedPreferences sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                        sp.edit()
                                .putString(KEY_BASE, base)
                                .putLong(KEY_TTL, now + CACHE_TTL_MS)
                                .apply();
                        // Only the first working base is written; later candidates are not probed.
                        return;
                    }
                }
            } catch (Throwable t) {
                // Throwable is caught so a failure is logged instead of ending the task silently.
                Log.e(TAG, "asyncWarmup error", t);
            }
        });
    }

    /** HEAD-запрос — проверка, что зеркало живое. */
    private static boolean probeUrlHEAD(String urlStr) {
        HttpURLConnection con = null;
        try {
            URL url = new URL(urlStr);
            con = (HttpURLConnection) url.openConnection();
            // Redirects are followed, so the status checked is that of the final response.
            con.setInstanceFollowRedirects(true);
            con.setRequestMethod("HEAD");
            con.setConnectTimeout(CONNECT_TIMEOUT_MS);
            con.setReadTimeout(READ_TIMEOUT_MS);

            // getResponseCode throws on connection failure or timeout, which leads to the false
            // return.
            int code = con.getResponseCode();
            // Any 2xx or 3xx status counts as alive.
            if (code >= 200 && code < 400) {
                if (code == 403 || code == 451) return false;
                return true;
            }
        } catch (Exception ignore) {
        } finally {
            // Disconnecting in finally releases the connection on success, failure and early
            // return.
            if (con != null) con.disconnect();
        }
        return false;
    }

    /**
     * Проверка зеркала: GET JSON и чтение до MAX_PROBE_BYTES.
     * После START_GUARD_AFTER_BYTES зеркало считается плохим, если данные
     * долго не приходят (STALL_MS) или слишком долго идут медленно (MAX_SLOW_MS).
     */
    private static boolean probeJsonGuarded(String urlStr) {
        HttpURLConnection con = null;
        try {
            URL url = new URL(urlStr);
            con = (HttpURLConnection) url.openConnection();
            con.setInstanceFollowRedirects(true);
            con.setRequestMethod("GET");
            con.setConnectTimeout(CONNECT_TIMEOUT_MS);
            con.setReadTimeout(READ_TIMEOUT_MS);
            con.setRequestProperty("Accept", "application/json");
            // Asking for gzip means the server may compress, so the stream is unwrapped below only
            // when the response says so.
            con.setRequestProperty("Accept-Encoding", "gzip");

            int code = con.getResponseCode();
            // 451 is the standard status for content unavailable for legal reasons; it and 403
            // count as a failed mirror.
            if (code == 403 || code == 451) return false;
            if (code < 200 || code >= 400) return false;

            // Counts bytes after decompression, since reads go through the GZIP wrapper when
            // present.
            long totalRead = 0;

            // поддержка gzip
            String enc = con.getContentEncoding();
            InputStream src = con.getInputStream();
            // Matching with contains() also accepts encoding values that list gzip among others.
            if (enc != null && enc.toLowerCase(Locale.ROOT).contains("gzip")) {
                src = new GZIPInputStream(src);
            }
            // The 16 KB buffer sits above the decompressor, so the probe reads decompressed data
            // in 8 KB chunks.
            BufferedInputStream in = new BufferedInputStream(src, 16 * 1024);

            byte[] buf = new byte[8 * 1024];
            long startMs = System.currentTimeMillis();

            long windowBytes = 0;
            long windowStart = startMs;
            long slowAccum = 0;
            long stallAccum = 0;

            boolean guard = false; // включаем жёсткий контроль после START_GUARD_AFTER_BYTES

            // Stops at 96 × 1024 = 98,304 bytes; with an 8 KB buffer that is about 12 reads, the
            // last one possibly overshooting the limit.
            while (totalRead < MAX_PROBE_BYTES) {
                int n = in.read(buf);
                // A body shorter than the limit ends here and still counts as a pass.
                if (n == -1) break;

                totalRead += n;
                windowBytes += n;

                long now = System.currentTimeMillis();
                // Windows are measured only when a read returns, so a window lasts from its start
                // to the first read at or past 1.5 s.
                long dt = now - windowStart;

                if (dt >= WINDOW_MS) {
                    // Crossing 12,288 bytes resets both counters, so nothing counted before the
                    // guard turns on can cause a failure.
                    if (!guard && totalRead >= START_GUARD_AFTER_BYTES) {
                        guard = true;
                        slowAccum = 0;
                        stallAccum = 0;
                    }

                    // Example: 30,000 bytes over a 1,500 ms window give 30,000 × 1000 / 1500 =
                    // 20,000 B/s, under 25,600, so the window is slow; max(1, dt) avoids division
                    // by zero.
                    long bps = (windowBytes * 1000L) / Math.max(1, dt);
                    // A window can be slow either because it carried under 256 bytes or because
                    // its rate was under 25,600 B/s.
                    boolean slow = (windowBytes < MIN_WINDOW_BYTES) || (bps < MIN_SPEED_BPS);

                    if (guard) {
                        if (windowBytes == 0) stallAccum += dt;
                        else stallAccum = 0;

                        if (slow) slowAccum += dt;
                        else slowAccum = 0;

                        // The slow time adds up only over consecutive slow windows; one fast
                        // window resets slowAccum to zero.
                        if (stallAccum >= STALL_MS || slowAccum >= MAX_SLOW_MS) {
                            // считаем, что зеркало сейчас "мусор" → fail
                            return false;
                        }
                    }

                    // Starting the next window at this read's time means the next window includes
                    // any waiting before the following read returns.
                    windowBytes = 0;
                    windowStart = now;
                }
            }

            // Дочитали без stall — считаем OK.
            return true;

        } catch (Exception ignore) {
            // Malformed URLs, connection errors, read timeouts and gzip errors all make the mirror
            // count as failed.
            return false;
        } finally {
            if (con != null) con.disconnect();
        }
    }

    /* ====================== ЭНУМ ТИПОВ СКАЧИВАНИЯ ===================== */

    public enum DownloadFileType {
        /**
         * Each constant pairs a URL-part string resource, a map type, a gateway class holding a
         * TABLE_NAME field, and a title string resource.
         */
        MAPS(
                R.string.fleetwood_url_part_maps,
                FleetwoodMapModel.MapType.MAP,
                FleetwoodGatewayAllMaps.class,
                R.string.fleetwood_page_title_maps
        ),
        MAPS_TOP10(
                R.string.fleetwood_url_part_maps_top_10,
                FleetwoodMapModel.MapType.MAP,
                FleetwoodGatewayTop10Maps.class,
                R.string.fleetwood_tab_title_top_10
        ),
        ADDONS(
                R.string.fleetwood_url_part_addons,
                FleetwoodMapModel.MapType.MAP,
                FleetwoodGatewayAddons.class,
                R.string.fleetwood_page_title_addons
        ),
        COMMUNITY_ADDONS(
                R.string.fleetwood_url_part_community_addons,
                FleetwoodMapModel.MapType.MAP,
                FleetwoodGatewayCommunityAddons.class,
                R.string.fleetwood_tab_title_community_addons
        ),
        TEXTURES(
                R.string.fleetwood_url_part_textures,
                FleetwoodMapModel.MapType.MAP,
                FleetwoodGatewayTextures.class,
                R.string.fleetwood_page_title_textures
        ),
        SHADERS(
                R.string.fleetwood_url_part_shaders,
                FleetwoodMapModel.MapType.MAP,
                FleetwoodGatewayShaders.class,
                R.string.fleetwood_tab_title_shaders
        ),
        /**
         * SKINS is the only constant with MapType.SKIN; SKINPACKS uses MAP.
         */
        SKINS(
                R.string.fleetwood_url_part_skins,
                FleetwoodMapModel.MapType.SKIN,
                FleetwoodGatewaySkins.class,
                R.string.fleetwood_page_title_skins
        ),
        SKINPACKS(
                R.string.fleetwood_url_part_skin_packs,
                FleetwoodMapModel.MapType.MAP,
                FleetwoodGatewaySkinPacks.class,
                R.string.fleetwood_tab_title_packs
        ),
        SEEDS(
                R.string.fleetwood_url_part_seeds,
                FleetwoodMapModel.MapType.MAP,
                FleetwoodGatewaySeeds.class,
                R.string.fleetwood_page_title_seeds
        ),
        RUSSIAN(
                R.string.fleetwood_url_part_russian,
                FleetwoodMapModel.MapType.MAP,
                FleetwoodGatewayRussianMaps.class,
                R.string.fleetwood_tab_title_russian
        ),
        EXCLUSIVE(
                R.string.fleetwood_url_part_exclusive_ru,
                FleetwoodMapModel.MapType.MAP,
                FleetwoodGatewayExclusiveMaps.class,
                R.string.fleetwood_tab_title_exclusive
        );

        /**
         * These hold Android resource ids, not text; getFullUrl resolves the URL part through a
         * Context.
         */
        private int  urlPartResId, titleResId;
        private FleetwoodMapModel.MapType mapType;
        private Class gatewayClass;

        /**
         * Groups the categories into five tag sets from the Kotlin Tags companion; constants
         * sharing a case get the same set.
         */
        public Set<Tags> getTagsSet() {
            switch (this) {
                case MAPS:
                case MAPS_TOP10:
                case RUSSIAN:
                case EXCLUSIVE:
                    return Tags.Companion.getMapsTags();
                case ADDONS:
                case COMMUNITY_ADDONS:
                    return Tags.Companion.getAddonsTags();
                case TEXTURES:
                case SHADERS:
                    return Tags.Companion.getTextureTags();
                case SEEDS:
                    return Tags.Companion.getSeedsTags();
                case SKINS:
                case SKINPACKS:
                    return Tags.Companion.getSkinTags();
                default:
                    // Every current constant has a case, so this branch is taken only if a
                    // constant is added without one.
                    return Tags.Companion.getAllTagsSet();
            }
        }

        DownloadFileType(int urlPartResId,
                         FleetwoodMapModel.MapType mapType,
                         Class gatewayClass,
                         int titleResId) {
            this.urlPartResId = urlPartResId;
            this.mapType = mapType;
            this.titleResId = titleResId;
            this.gatewayClass = gatewayClass;
        }

        public String getTableName() {
            try {
                // getField finds only public fields, and get(null) reads a static one; any
                // failure, such as a missing field, falls back below.
                Field f = gatewayClass.getField("TABLE_NAME");
                return (String) f.get(null);
            } catch (Exception e) {
                e.printStackTrace();
                // The fallback table name is used for every failure, so a wrong gateway class
                // quietly reads from this table.
                return "all_maps";
            }
        }

        public FleetwoodMapModel.MapType getMapType() { return mapType; }

        /**
         * On the main thread this can return a URL on an unprobed base, while a later call may
         * return a different base once warmup has cached one.
         */
        public  String getFullUrl(Context ctx) {
            // собираем относительный путь
            String relative = ctx.getString(urlPartResId) + ".json";

            // пытаемся получить рабочий base
            String base = resolveBaseWithFallback(ctx, relative);
            // Bases end with "/" and the relative part has no leading slash, so plain
            // concatenation forms the path.
            return base + relative;
        }

        public int getTitleResId() {
            return titleResId;
        }

        public int getUrlPartResId() {
            return  urlPartResId;
        }

        public Class getGatewayClass() {
            return gatewayClass;
        }

        /**
         * Compares against each constant's URL-part id in turn; the first match wins, and an
         * unknown id falls back to MAPS.
         */
        public static DownloadFileType getByResId(int resId) {
            if (resId == MAPS.urlPartResId)
                return MAPS;
            else if (resId == MAPS_TOP10.urlPartResId)
                return MAPS_TOP10;
            else if (resId == ADDONS.urlPartResId)
                return ADDONS;
            else if (resId == COMMUNITY_ADDONS.urlPartResId)
                return COMMUNITY_ADDONS;
            else if (resId == TEXTURES.urlPartResId)
                return TEXTURES;
            else if (resId == SHADERS.urlPartResId)
                return SHADERS;
            else if (resId == SEEDS.urlPartResId)
                return SEEDS;
            else if (resId == SKINS.urlPartResId)
                return SKINS;
            else if (resId == SKINPACKS.urlPartResId)
                return SKINPACKS;
            else if (resId == RUSSIAN.urlPartResId)
                return RUSSIAN;
            else if (resId == EXCLUSIVE.urlPartResId)
                return EXCLUSIVE;
            else
                return MAPS;
        }
    }
}
