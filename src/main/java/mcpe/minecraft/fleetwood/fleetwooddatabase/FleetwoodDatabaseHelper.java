/*
 * Keeps the app's local SQLite catalog of downloadable content (maps, addons, textures, shaders,
 * skins, skin packs, seeds and related lists), one table per kind, each handled by a gateway
 * object built around an open SQLiteDatabase. Callers get one shared helper, which creates the
 * tables through the gateways on first open and upgrades older schemas step by step, ending with a
 * JSON archives column on each table in its list. Loading, saving, unlocking and favoriting
 * usually pick a gateway class from the content's download type and build it reflectively. The
 * unified favorite methods instead run raw SQL over the table list, reading or writing the
 * is_favorite column directly.
 */
package mcpe.minecraft.fleetwood.fleetwooddatabase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayAddons;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayAllMaps;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayCommunityAddons;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayCustomUrls;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayExclusiveMaps;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayMapsBase;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayRussianMaps;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewaySeeds;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayShaders;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewaySkinPacks;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewaySkins;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayTextures;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayTop10Maps;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodUnifiedFavoriteItem;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Single SQLiteOpenHelper for the whole catalog; the database file and schema version below decide
 * whether Android calls onCreate or onUpgrade when it is first opened.
 */
public class FleetwoodDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "FleetwoodDatabaseHelper";

    /**
     * Lazily set by shared(Context) and then reused for the life of the process.
     */
    private static FleetwoodDatabaseHelper shared;

    public static final long EMPTY_ID = -1;

    /**
     * Schema versions at which upgradeDatabase runs a step; an upgrade crossing a value runs that
     * step.
     */
    private static final int RECREATE_ALL = 3;
    private static final int ADD_IMAGES_AND_CUSTOM_KEYS = 4;
    private static final int ADD_TAGS_AND_VERSIONS_KEYS = 5;

    private static final String DATABASE_NAME = "mcpe_master_database_v05.db";
    /**
     * Raising this number makes Android call onUpgrade with the stored version as oldVersion.
     */
    private static final int DATABASE_VERSION = 9;

    /**
     * Tables that schema steps, drops and the unified favorite methods loop over, in this order;
     * getUnifiedFavoriteStatus answers from the first table in this order that has a matching row.
     */
    private List<String> allTablesList = Arrays.asList(
            "all_maps",
            "top_10_maps",
            "addons",
            "textures",
            "shaders",
            "skins",
            "skin_packs",
            "seeds",
            "community_addons",
            "exclusive_maps",
            "russian_maps",
            "custom_urls"
    );

    /**
     * The first call's context builds the helper; later calls return the same instance and ignore
     * their context argument.
     */
    public static FleetwoodDatabaseHelper shared(Context context) {
        if (shared == null) {
            shared = new FleetwoodDatabaseHelper(context);
        }
        return shared;
    }

    private FleetwoodDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All twelve table creations share one try, so an exception from one gateway skips the
        // creations after it; the archives step below still runs.
        try {
            new FleetwoodGatewayRussianMaps(db).createTable();
            new FleetwoodGatewayAllMaps(db).createTable();
            new FleetwoodGatewayTop10Maps(db).createTable();
            new FleetwoodGatewayAddons(db).createTable();
            new FleetwoodGatewaySkins(db).createTable();
            new FleetwoodGatewaySkinPacks(db).createTable();
            new FleetwoodGatewaySeeds(db).createTable();
            new FleetwoodGatewayTextures(db).createTable();
            new FleetwoodGatewayShaders(db).createTable();
            new FleetwoodGatewayExclusiveMaps(db).createTable();
            new FleetwoodGatewayCustomUrls(db).createTable();
            new FleetwoodGatewayCommunityAddons(db).createTable();
        } catch (Exception e) {
            Log.e(TAG, "onCreate error", e);
        }
        // Runs after the tables exist, because ALTER TABLE needs an existing table; a failure on
        // any table is logged inside addArchivesColumn and does not stop the others.
        addArchivesColumn(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any database older than version 9 first gets the steps up to version 5, then the archives
        // column; existing rows receive '[]'.
        if (oldVersion < 9) {
            // Worked cases: from version 2 the tables are rebuilt, then the archives column is
            // added; from 4 only the tags and versions step runs before archives; from 6 or later
            // neither numbered step applies and only archives is added.
            try {
                upgradeDatabase(db, oldVersion, newVersion);
                addArchivesColumn(db);
            } catch (Exception e) {
                Log.e(TAG, "Error upgrading database", e);
            }
        }

    }

    /**
     * Each table gets its own try, so a table that already has the column or does not exist logs
     * an error and the loop moves on to the next one.
     */
    private void addArchivesColumn(SQLiteDatabase db) {
        for (String tableName : allTablesList) {
            try {
                // SQLite only accepts a NOT NULL column added to an existing table if it has a default
                String sql = String.format("ALTER TABLE %s ADD COLUMN archives TEXT NOT NULL DEFAULT '[]'", tableName);
                Log.d(TAG, "Executing SQL: " + sql);
                db.execSQL(sql);
                Log.d(TAG, "Added archives column to table: " + tableName);
            } catch (Exception e) {
                Log.e(TAG, "Error adding archives column to " + tableName, e);
            }
        }
    }

    /**
     * Reads the first all_maps row whose name matches and parses its JSON text; no match, a query
     * error or unparseable JSON each leave the empty list as the result.
     */
    public List<String> getArchivesForMap(String mapName) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<String> archives = new ArrayList<>();
        Cursor cursor = null;

        try {
            String query = "SELECT archives FROM all_maps WHERE name = ?";
            cursor = db.rawQuery(query, new String[]{mapName});

            if (cursor.moveToFirst()) {
                String archivesJson = cursor.getString(0);
                archives = parseJsonArray(archivesJson);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error fetching archives for map: " + mapName, e);
        } finally {
            if (cursor != null) cursor.close();
        }

        return archives;
    }

    /**
     * Stores the list as JSON text, for example a list holding a.zip and b.zip becomes
     * ["a.zip","b.zip"], on every all_maps row with that name; execSQL reports no row count, so
     * true is returned even when no row matched.
     */
    public boolean saveArchivesForMap(String mapName, List<String> archives) {
        SQLiteDatabase db = this.getWritableDatabase();
        String updateQuery = "UPDATE all_maps SET archives = ? WHERE name = ?";
        JSONArray archivesJson = new JSONArray(archives);

        try {
            db.execSQL(updateQuery, new Object[]{archivesJson.toString(), mapName});
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error saving archives for map: " + mapName, e);
            return false;
        }
    }

    private void addNewColumns(SQLiteDatabase db) {
        for (String table : allTablesList) {
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN TABLE_KEY_AUTHOR TEXT");
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN TABLE_KEY_TIKTOK TEXT");
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN TABLE_KEY_EXPERIMENTAL INTEGER DEFAULT 0");
        }
    }

    private void addFavoriteColumn(SQLiteDatabase db) {
        for (String table : allTablesList) {
            try {
                String sql = String.format("ALTER TABLE %s ADD COLUMN is_favorite INTEGER DEFAULT 0", table);
                db.execSQL(sql);
                Log.d(TAG, "Added is_favorite column to table: " + table);
            } catch (Exception e) {
                Log.e(TAG, "Error adding is_favorite column to table: " + table, e);
            }
        }
    }

    /**
     * Each step runs once, only when the upgrade range crosses its version. Steps run in ascending
     * order; recreate builds the tables with every column, so the column additions after it are
     * skipped.
     */
    private void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Returns right after recreating, since onCreate has just built every table from scratch
        // and the later column steps have nothing left to add.
        if (oldVersion < RECREATE_ALL && newVersion >= RECREATE_ALL) {
            recreate(db);
            return;
        }
        if (oldVersion < ADD_IMAGES_AND_CUSTOM_KEYS && newVersion >= ADD_IMAGES_AND_CUSTOM_KEYS) {
            addImagesAndCustomKey(db);
        }
        if (oldVersion < ADD_TAGS_AND_VERSIONS_KEYS && newVersion >= ADD_TAGS_AND_VERSIONS_KEYS) {
            addTagsAndVersionsKey(db);
        }
    }
    /**
     * A null model counts as not favorite without opening the database.
     */
    public boolean getUnifiedFavoriteStatus(FleetwoodMapModel fleetwoodMapModel) {
        if (fleetwoodMapModel == null) return false;

        return getUnifiedFavoriteStatus(fleetwoodMapModel.getName(), fleetwoodMapModel.getMapurl());
    }

    /**
     * Null name or url become empty strings before binding; each table is queried in list order
     * and the first matching row decides, so a match with is_favorite 0 returns false without
     * looking at later tables. A table whose query throws is logged and skipped.
     */
    public boolean getUnifiedFavoriteStatus(String mapName, String mapurl) {
        String name = mapName != null ? mapName : "";
        String url = mapurl != null ? mapurl : "";
        SQLiteDatabase db = getReadableDatabase();
        for (String table : allTablesList) {
            Cursor c = null;
            try {

                // An empty url matches no row, so a map without a url is found by its name only.
                String query = "SELECT is_favorite FROM " + table + " WHERE name = ? OR (map_url = ? AND map_url <> '') LIMIT 1";

                c = db.rawQuery(query, new String[]{name, url});

                if (c.moveToFirst()) {
                    return c.getInt(0) == 1;
                }
            } catch (Exception e) {
                Log.w(TAG, "getUnifiedFavoriteStatus: skip table=" + table + " (" + e.getMessage() + ")");
            } finally {
                if (c != null) c.close();
            }
        }
        return false;
    }

    /**
     * Marks as favorite every row, in every listed table, whose name matches, plus rows with the
     * same map_url when the url is not empty, so one item listed under several categories is
     * flagged everywhere at once.
     */
    public boolean upsertUnifiedFavorite(FleetwoodMapModel fleetwoodMapModel) {
        if (fleetwoodMapModel == null) return false;

        String mapName = fleetwoodMapModel.getName();
        String name = mapName != null ? mapName : "";
        String mapurl = fleetwoodMapModel.getMapurl();
        String url = mapurl != null ? mapurl : "";

        SQLiteDatabase db = getWritableDatabase();
        // Wrapping the per-table updates in one transaction commits them together; a table that
        // throws is only logged, so the rest still commit.
        try {
            db.beginTransaction();
            boolean anySuccess = false;
            for (String table : allTablesList) {
                try {
                    db.execSQL("UPDATE " + table + " SET is_favorite = 1 WHERE name = ?", new Object[]{name});
                    if (!url.isEmpty()) {
                        db.execSQL("UPDATE " + table + " SET is_favorite = 1 WHERE map_url = ?", new Object[]{url});
                    }
                    // Set once a table's statements ran without error, even if they changed no
                    // rows; the result is false only when every table failed or the transaction
                    // itself failed.
                    anySuccess = true;
                } catch (Exception e) {
                    Log.w(TAG, "upsertUnifiedFavorite: skip table=" + table + " (" + e.getMessage() + ")");
                }

            }
            // Without this call endTransaction in the finally block would roll back every update
            // made in the loop.
            db.setTransactionSuccessful();
            return anySuccess;
        } catch (Exception e) {
            Log.e(TAG, "upsertUnifiedFavorite error for '" + name + "'", e);
            return false;
        } finally {
            try { db.endTransaction(); } catch (Exception ignore) {}
        }
    }

    /**
     * The key is compared both as map_url and as name, so either value clears the flag; a null or
     * empty key returns false before touching the database.
     */
    public boolean deleteUnifiedFavorite(String key) {
        if (key == null || key.isEmpty()) return false;
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();

            for (String table : allTablesList) {
                try {
                    db.execSQL("UPDATE " + table + " SET is_favorite = 0 WHERE map_url = ?", new Object[]{key});
                    db.execSQL("UPDATE " + table + " SET is_favorite = 0 WHERE name = ?", new Object[]{key});
                } catch (Exception e) {
                    Log.w(TAG, "deleteUnifiedFavorite: table=" + table + " skip error: " + e.getMessage());
                }
            }
            // Returns true once the loop finishes, whether or not any row matched and even if some
            // tables were skipped after errors.
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "deleteUnifiedFavorite error for key='" + key + "'", e);
            return false;
        } finally {
            try { db.endTransaction(); } catch (Exception ignore) {}
        }
    }

    /**
     * Only these six tables are read; favorites in the other tables are not returned.
     */
    public List<FleetwoodUnifiedFavoriteItem> getAllFavorites() {
        // Results come in table order: all_maps, addons, textures, skins, shaders, seeds;
        // fetchFavoritesFromTable catches its own errors, so a failing table adds nothing and the
        // later ones are still read.
        List<FleetwoodUnifiedFavoriteItem> favorites = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            // Fetch favorites from each table
            favorites.addAll(fetchFavoritesFromTable(db, "all_maps"));
            favorites.addAll(fetchFavoritesFromTable(db, "addons"));
            favorites.addAll(fetchFavoritesFromTable(db, "textures"));
            favorites.addAll(fetchFavoritesFromTable(db, "skins"));
            favorites.addAll(fetchFavoritesFromTable(db, "shaders"));
            favorites.addAll(fetchFavoritesFromTable(db, "seeds"));

        } catch (Exception e) {
            Log.e("Favorites", "Error fetching favorites", e);
        }

        return favorites;
    }

    /**
     * Reads every row flagged as favorite with all columns, then builds one item per row. Columns
     * missing from a table get fixed defaults, so tables with different schemas can still be read
     * into the same item type.
     */
    private List<FleetwoodUnifiedFavoriteItem> fetchFavoritesFromTable(SQLiteDatabase db, String tableName) {
        List<FleetwoodUnifiedFavoriteItem> favorites = new ArrayList<>();
        Cursor cursor = null;

        try {
            String selection = "is_favorite = ?";
            // Bound as text, which SQLite compares with the integer flag column.
            String[] selectionArgs = new String[]{"1"}; // 1 represents 'true' for is_favorite

            cursor = db.query(tableName, null, selection, selectionArgs, null, null, null);

            while (cursor.moveToNext()) {
                // Lookups return -1 for a column the table lacks; each -1 selects the default on
                // the matching line below.
                int nameIndex = getColumnIndexSafe(cursor, "name");
                int categoryIndex = getColumnIndexSafe(cursor, "category");
                int imageUrlIndex = getColumnIndexSafe(cursor, "image_url");
                int imageListIndex = getColumnIndexSafe(cursor, "image_list");
                int tiktokIndex = getColumnIndexSafe(cursor, "tiktok");
                int dataIndex = getColumnIndexSafe(cursor, "data");
                int versionsIndex = getColumnIndexSafe(cursor, "supported_versions");
                int tagsIndex = getColumnIndexSafe(cursor, "tags");
                int descriptionIndex = getColumnIndexSafe(cursor, "description");
                int experimentalIndex = getColumnIndexSafe(cursor, "experimental");
                int favoriteIndex = getColumnIndexSafe(cursor, "is_favorite");
                int authorIndex = getColumnIndexSafe(cursor, "author");
                int typeIndex = getColumnIndexSafe(cursor, "type");
                int archiveIndex = getColumnIndexSafe(cursor, "archives");

                // Fetch columns, with defaults for missing ones
                String name = nameIndex != -1 ? cursor.getString(nameIndex) : "Unknown Name";
                String category = categoryIndex != -1 ? cursor.getString(categoryIndex) : "Unknown Category";
                String imageUrl = imageUrlIndex != -1 ? cursor.getString(imageUrlIndex) : "";
                String imageList = imageListIndex != -1 ? cursor.getString(imageListIndex) : "[]";
                String tiktok = tiktokIndex != -1 ? cursor.getString(tiktokIndex) : "";
                // The date is kept in the column called data and is reformatted by formatDate
                // before use.
                String rawDate = dataIndex != -1 ? cursor.getString(dataIndex) : null;
                String supportedVersions = versionsIndex != -1 ? cursor.getString(versionsIndex) : null;
                String tags = tagsIndex != -1 ? cursor.getString(tagsIndex) : "[]"; // Tags stored as JSON
                String description = descriptionIndex != -1 ? cursor.getString(descriptionIndex) : "No description";
                // A missing column or any value other than 1 reads as false.
                boolean isExperimental = experimentalIndex != -1 && cursor.getInt(experimentalIndex) == 1;
                boolean isFavorite = favoriteIndex != -1 && cursor.getInt(favoriteIndex) == 1;
                String author = authorIndex != -1 ? cursor.getString(authorIndex) : "Unknown Author";
                String type = typeIndex != -1 ? cursor.getString(typeIndex) : "none";
                String archivesRaw = archiveIndex != -1 ? cursor.getString(archiveIndex) : "[]";
                Log.d("DatabaseDebug", "Retrieved raw archives: " + archivesRaw);

                // Format fetched values
                String formattedDate = formatDate(rawDate);
                String formattedVersions = formatVersions(supportedVersions);

                List<String> tagList = parseTags(tags); // Parse tags from JSON
                List<String> imageListFormatted = parseImagesList(imageList);
                List<String> archives = parseJsonArray(archivesRaw);
                // _id and map_url are read with no default; if a table lacks either, the exception
                // ends this table's loop and the items already built are still returned.
                favorites.add(new FleetwoodUnifiedFavoriteItem(
                        cursor.getLong(getColumnIndexSafe(cursor, "_id")),
                        name,
                        category,
                        imageUrl,
                        imageListFormatted,
                        formattedDate,
                        formattedVersions,
                        cursor.getString(getColumnIndexSafe(cursor, "map_url")),
                        tiktok,
                        tagList,
                        description,
                        isExperimental,
                        isFavorite,
                        author,
                        archives,
                        type
                ));
            }
        } catch (Exception e) {
            Log.e("Favorites", "Error fetching from table: " + tableName, e);
        } finally {
            if (cursor != null) cursor.close();
        }

        return favorites;
    }


    /**
     * Each element goes through getString, so non-string entries are turned into text; malformed
     * JSON is logged and yields an empty list.
     */
    private List<String> parseJsonArray(String jsonData) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            Log.e("JsonParser", "Error parsing JSON array", e);
        }
        return list;
    }
    /**
     * Accepts either a JSON array or a plain list split on commas or semicolons with the spaces
     * around them. For example "a.png ; b.png,,c.png" splits into a.png, b.png, an empty part and
     * c.png, and the empty part is dropped. The bracket check looks at the untrimmed text, so
     * leading spaces send a JSON string down the split path.
     */
    private List<String> parseImagesList(String imageList) {
        if (imageList == null || imageList.trim().isEmpty()) return new ArrayList<>();
        try {
            if (imageList.startsWith("[") && imageList.endsWith("]")) {
                JSONArray jsonArray = new JSONArray(imageList);
                List<String> imagesList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    imagesList.add(jsonArray.getString(i).trim());
                }
                return imagesList;
            } else {
                String[] parts = imageList.split("\\s*[,;]\\s*");
                List<String> imagesList = new ArrayList<>();
                for (String part : parts) {
                    String trimmed = part.trim();
                    if (!trimmed.isEmpty()) imagesList.add(trimmed);
                }
                return imagesList;
            }
        } catch (Exception e) {
            Log.e("ImageListParser", "Error parsing images list: " + imageList, e);
            return new ArrayList<>();
        }
    }

    /**
     * Both accepted patterns are parsed and printed as dd.MM.yy; a yyyy-MM-dd value is reordered
     * into day, month and two-digit year. Any other shape gives Invalid Date, and a parse
     * exception returns the raw text instead.
     */
    private String formatDate(String rawDate) {
        if (rawDate == null || rawDate.isEmpty()) {
            Log.e("DateUtil", "Raw date is null or empty");
            return "Unknown Date";
        }

        try {
            // Parsing and formatting the same pattern again goes through SimpleDateFormat, which
            // is lenient by default, so out-of-range day or month fields roll over and the output
            // may differ from the input.
            if (rawDate.matches("\\d{2}\\.\\d{2}\\.\\d{2}")) {
                // Format already matches
                SimpleDateFormat inputFormat = new SimpleDateFormat("dd.MM.yy", Locale.getDefault());
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd.MM.yy", Locale.getDefault());
                return outputFormat.format(inputFormat.parse(rawDate));
            } else if (rawDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
                // Convert yyyy-MM-dd to dd.MM.yy
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd.MM.yy", Locale.getDefault());
                return outputFormat.format(inputFormat.parse(rawDate));
            } else {
                Log.e("DateUtil", "Unsupported date format: " + rawDate);
                return "Invalid Date";
            }
        } catch (Exception e) {
            Log.e("DateUtil", "Error formatting date: " + rawDate, e);
            return rawDate; // Return raw date as fallback
        }
    }


    /**
     * Joins the JSON array's items with a comma and space, so ["a","b"] becomes "a, b"; null or
     * empty input gives Unknown Versions and malformed JSON gives Invalid Versions.
     */
    private String formatVersions(String rawVersions) {
        if (rawVersions == null || rawVersions.isEmpty()) {
            Log.e("VersionFormatter", "Raw versions are null or empty");
            return "Unknown Versions";
        }
        try {
            JSONArray jsonArray = new JSONArray(rawVersions);

            List<String> tempList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                tempList.add(jsonArray.getString(i));
            }

            return String.join(", ", tempList);
        } catch (JSONException e) {
            Log.e("VersionFormatter", "Error parsing versions: " + rawVersions, e);
            return "Invalid Versions";
        }
    }

    /**
     * Trims every tag and drops the blank ones, so [" pvp ", ""] becomes a list with only pvp; bad
     * JSON gives an empty list.
     */
    private List<String> parseTags(String rawTags) {
        if (rawTags == null || rawTags.trim().isEmpty()) return new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(rawTags);
            List<String> tagList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String tag = jsonArray.getString(i).trim();
                if (!tag.isEmpty()) tagList.add(tag);
            }
            return tagList;
        } catch (JSONException e) {
            Log.e("TagParser", "Error parsing JSON tags: " + rawTags, e);
            return new ArrayList<>();
        }
    }

    /**
     * A missing column yields -1, so callers fall back to their defaults.
     */
    private int getColumnIndexSafe(Cursor cursor, String columnName) {
        return cursor.getColumnIndex(columnName);
    }


    /**
     * custom_urls is left out of the column additions and passed to its gateway's createTable
     * instead.
     */
    private void addImagesAndCustomKey(SQLiteDatabase db) {
        for (String table : allTablesList) {
            if (!table.equals("custom_urls"))
                FleetwoodGatewayMapsBase.addCustomKeyAndImagesList(table, db);
        }
        new FleetwoodGatewayCustomUrls(db).createTable();
    }

    /**
     * Same table rule as the images step: every listed table except custom_urls gets the supported
     * versions and tags columns.
     */
    private void addTagsAndVersionsKey(SQLiteDatabase db) {
        for (String table : allTablesList) {
            if (!table.equals("custom_urls"))
                FleetwoodGatewayMapsBase.addSupportedVersionsAndTags(table, db);
        }
    }

    /**
     * Dropping before onCreate discards every row in the listed tables, so the rebuilt tables
     * start empty.
     */
    private void recreate(SQLiteDatabase db) {
        dropAllTables(db);
        onCreate(db);
    }

    private static String dropTableQuery(String tableName) {
        return "DROP TABLE IF EXISTS " + tableName;
    }

    private void dropAllTables(SQLiteDatabase db) {
        for (String table : allTablesList) {
            db.execSQL(dropTableQuery(table));
        }
    }

    /**
     * The class must expose a public constructor taking an SQLiteDatabase, since getConstructor
     * finds only public ones. The result is the gateway's own update count, or 0 when the class
     * does not extend FleetwoodGatewayMapsBase.
     */
    public int saveMaps(List<FleetwoodMapModel> maps, Class gatewayClass) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        Constructor<?> constructor = gatewayClass.getConstructor(SQLiteDatabase.class);
        Object gatewayInstance = constructor.newInstance(getWritableDatabase());
        if (gatewayInstance instanceof FleetwoodGatewayMapsBase) {
            return ((FleetwoodGatewayMapsBase) gatewayInstance).update(maps);
        }
        return 0;
    }

    /**
     * Builds the gateway for the download type over a readable database and sorts its entries
     * newest first; returns null when the class is not a FleetwoodGatewayMapsBase.
     */
    public List<FleetwoodMapModel> loadMaps(FleetwoodEnums.DownloadFileType downloadFileType) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        Constructor<?> constructor = downloadFileType.getGatewayClass().getConstructor(SQLiteDatabase.class);
        Object gatewayInstance = constructor.newInstance(getReadableDatabase());

        if (gatewayInstance instanceof FleetwoodGatewayMapsBase) {
            List<FleetwoodMapModel> entries = ((FleetwoodGatewayMapsBase) gatewayInstance).getAllEntriesList(downloadFileType);

            // Sort from newest to oldest by converting date format to sortable string
            entries.sort((a, b) -> {
                String dateA = a.getMapData();
                String dateB = b.getMapData();

                // Convert dates from "dd.mm.yy" to a sortable format
                String sortableDateB = convertDateToSortable(dateB);
                String sortableDateA = convertDateToSortable(dateA);

                // Compare the sortable date strings
                return sortableDateB.compareTo(sortableDateA);
            });

            return entries;
        }
        return null;
    }

    /**
     * Reorders a dd.MM.yy string into yyMMdd so text order matches date order, for example
     * "12.34.56" becomes "563412"; anything not matching the pattern returns 000000.
     */
    private String convertDateToSortable(String date) {
        if (date == null || date.isEmpty() || !date.matches("\\d{2}\\.\\d{2}\\.\\d{2}")) {
            return "000000"; // A default value for invalid dates
        }
        return date.substring(6, 8) + date.substring(3, 5) + date.substring(0, 2);
    }


    /**
     * Reflection failures are printed and turned into null, so the filtered loaders below return
     * null too instead of throwing.
     */
    private FleetwoodGatewayMapsBase getGateway(FleetwoodEnums.DownloadFileType downloadFileType) {
        try {
            Constructor<?> constructor = downloadFileType.getGatewayClass().getConstructor(SQLiteDatabase.class);
            Object gatewayInstance = constructor.newInstance(getReadableDatabase());

            if (gatewayInstance instanceof FleetwoodGatewayMapsBase) {
                return ((FleetwoodGatewayMapsBase) gatewayInstance);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;

    }

    /**
     * Null when no gateway could be built for the download type; otherwise the gateway does the
     * filtering.
     */
    public List<FleetwoodMapModel> loadMapsFiltered(FleetwoodEnums.DownloadFileType downloadFileType, String filterString, int filterType, List<String> filterTags) {
        FleetwoodGatewayMapsBase gatewayInstance = getGateway(downloadFileType);
        if (gatewayInstance != null) {
            return gatewayInstance.getFilteredEntriesList(downloadFileType, filterString, filterType, filterTags);
        }

        return null;
    }

    public List<FleetwoodMapModel> loadMapsFilteredByTags(FleetwoodEnums.DownloadFileType downloadFileType, List<String> filterTags) {
        FleetwoodGatewayMapsBase gatewayInstance = getGateway(downloadFileType);
        if (gatewayInstance != null) {
            return gatewayInstance.getTagsFilteredEntriesList(downloadFileType, filterTags);
        }

        return null;
    }

    /**
     * Entries stored under a custom key are read from the custom URLs table and typed as maps.
     */
    public List<FleetwoodMapModel> loadCustomKeyMaps(String customKey) {
        SQLiteDatabase database = getReadableDatabase();

        return new FleetwoodGatewayCustomUrls(database).getAllEntriesListByKey(customKey, FleetwoodEnums.DownloadFileType.MAPS);
    }

    /**
     * Custom-key maps live in the custom URLs table, so they are unlocked there; other maps go to
     * the gateway for their download type. Success means at least one row was updated.
     */
    public boolean unlockMap(FleetwoodMapModel fleetwoodMapModel) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        boolean success = false;

        if (fleetwoodMapModel.isCustomKey()) {
            success = unlockCustomKeyMap(fleetwoodMapModel);
        } else {
            Constructor<?> constructor = fleetwoodMapModel.getDownloadFileType().getGatewayClass().getConstructor(SQLiteDatabase.class);
            Object gatewayInstance = constructor.newInstance(getWritableDatabase());
            if (gatewayInstance instanceof FleetwoodGatewayMapsBase) {
                success = ((FleetwoodGatewayMapsBase) gatewayInstance).unlock(fleetwoodMapModel) > 0;
            }
        }

        return success;
    }

    /**
     * The gateway path returns true as soon as the gateway is built and its update returns,
     * without checking how many rows changed.
     */
    public boolean setFavoriteMap(FleetwoodMapModel fleetwoodMapModel, boolean favorite) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        if (fleetwoodMapModel.isCustomKey()) {
            return setfavoritesCustomKeyMap(fleetwoodMapModel, favorite);
        } else {
            Constructor<?> constructor = fleetwoodMapModel.getDownloadFileType().getGatewayClass().getConstructor(SQLiteDatabase.class);
            Object gatewayInstance = constructor.newInstance(getWritableDatabase());
            if (gatewayInstance instanceof FleetwoodGatewayMapsBase) {
                ((FleetwoodGatewayMapsBase) gatewayInstance).updateFavoriteStatus(fleetwoodMapModel.getName(),favorite);
                return true;
            }
        }
        return false;
    }

    /**
     * Only all_maps is checked; a count above zero means at least one row with that name is
     * flagged.
     */
    public boolean isFavorite(String name) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor c = null;
        try {
            // Query to check if the map with the given name is marked as a favorite
            c = database.rawQuery("SELECT COUNT(*) FROM all_maps WHERE name = ? AND is_favorite = 1", new String[]{name});

            // Check if the result is greater than 0
            if (c.moveToFirst() && c.getInt(0) > 0) {
                return true; // Map is a favorite
            }
        } catch (Exception e) {
            Log.e(TAG, "Error checking favorite status for map: " + name, e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false; // Map is not a favorite
    }

    public boolean unlockCustomKeyMap(FleetwoodMapModel fleetwoodMapModel) {
        SQLiteDatabase database = getWritableDatabase();
        return new FleetwoodGatewayCustomUrls(database).unlock(fleetwoodMapModel) > 0;
    }

    /**
     * Updates by name and, when a url is present, also by map_url, inside one transaction, so both
     * updates commit or neither does.
     */
    public boolean setfavoritesCustomKeyMap(FleetwoodMapModel fleetwoodMapModel, boolean favorite) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            db.execSQL("UPDATE custom_urls SET is_favorite = ? WHERE name = ?", new Object[]{(favorite ? 1 : 0), fleetwoodMapModel.getName()});
            String mapUrl = fleetwoodMapModel.getMapurl();
            if (mapUrl != null && !mapUrl.isEmpty()) {
                db.execSQL("UPDATE custom_urls SET is_favorite = ? WHERE map_url = ?", new Object[]{(favorite ? 1 : 0), mapUrl});
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "setfavoritesCustomKeyMap error", e);
            return false;
        } finally {
            try { db.endTransaction(); } catch (Exception ignore) {}
        }
    }

    /**
     * With no flag given this clears the favorite, passing false.
     */
    public boolean setfavoritesCustomKeyMap(FleetwoodMapModel fleetwoodMapModel) {
        return setfavoritesCustomKeyMap(fleetwoodMapModel, false);
    }


    /**
     * The gateway stores the maps under the custom key and returns its own update count.
     */
    public int saveCustomKeyMaps(List<FleetwoodMapModel> fleetwoodMapModels, String customKey) {
        SQLiteDatabase database = getWritableDatabase();
        return new FleetwoodGatewayCustomUrls(database).update(fleetwoodMapModels, customKey);
    }
    /**
     * Delegates to the same gateway update as saveCustomKeyMaps, with the same arguments.
     */
    public int setFavoriteMapCustomKeyMap(List<FleetwoodMapModel> fleetwoodMapModels, String customKey) {
        SQLiteDatabase database = getWritableDatabase();
        return new FleetwoodGatewayCustomUrls(database).update(fleetwoodMapModels, customKey);
    }

    /**
     * The category text is placed into the SQL as a table name, so it must be a real table name
     * like those the wrappers below pass. True only when the table has at least one row; a missing
     * table throws and is reported as false.
     */
    public boolean isCategoryAvailable(String category) {
        SQLiteDatabase db = getReadableDatabase();

        // Construct query to check if the table is available
        String query = "SELECT 1 FROM " + category + " LIMIT 1";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, null);
            // Check if the cursor has at least one record
            return cursor.moveToFirst();
        } catch (Exception e) {
            Log.e(TAG, "Error checking for availability in " + category + ": ", e);
            return false; // Return false in case of an exception
        } finally {
            if (cursor != null) {
                cursor.close(); // Close the cursor to avoid memory leaks
            }
        }
    }
    /**
     * Deletes every row with the model's name from the table of its download type; true when at
     * least one row went away.
     */
    public boolean deleteMap(FleetwoodMapModel fleetwoodMapModel) {
        SQLiteDatabase db = getWritableDatabase();
        String tableName = fleetwoodMapModel.getDownloadFileType().getTableName();
        String whereClause = "name = ?";
        String[] whereArgs = {fleetwoodMapModel.getName()};
        try {
            int rowsDeleted = db.delete(tableName, whereClause, whereArgs);

            return rowsDeleted > 0; // Return true if at least one row was deleted
        } catch (Exception e) {
            // Log the exception for debugging purposes
            Log.e(TAG, "Error deleting map: " + fleetwoodMapModel.getName(), e);
        } 
        return false; // Return false if an exception occurred
    }
    /**
     * Each wrapper below asks whether its fixed table has any rows at all.
     */
    public boolean areTexturesAvailable() {
        return isCategoryAvailable("textures");
    }
    
    public boolean areShadersAvailable() {
        return isCategoryAvailable("shaders");
    }
    
    public boolean areAddonsAvailable() {
        return isCategoryAvailable("addons");
    }
    
    public boolean areMapsAvailable() {
        return isCategoryAvailable("all_maps");
    }
    
    public boolean areSkinpacksAvailable() {
        return isCategoryAvailable("skin_packs");
    }
    
    public boolean areSkinsAvailable() {
        return isCategoryAvailable("skins");
    }
    
    public boolean areSeedsAvailable() {
        return isCategoryAvailable("seeds");
    }
    
}
