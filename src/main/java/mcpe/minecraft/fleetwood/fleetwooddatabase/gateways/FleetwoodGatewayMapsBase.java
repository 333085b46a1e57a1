/*
 * Persists map-like entries in one SQLite table per subclass, which supplies only the table name
 * and the log tag. Writes go FleetwoodMapModel to FleetwoodSqlMap to ContentValues to a row. Reads
 * go cursor row to FleetwoodSqlMap, and the public list methods then wrap each result in a
 * FleetwoodMapModel carrying the caller's download type. The name column acts as the lookup key:
 * update, unlock, favorites and getEntryByName all find rows by name. Static helpers add columns
 * and indexes to existing tables, and batch writes run inside one database transaction.
 */
package mcpe.minecraft.fleetwood.fleetwooddatabase.gateways;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import mcpe.minecraft.fleetwood.fleetwooddatabase.entities.FleetwoodSqlMap;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodStringHelper;
import mcpe.minecraft.fleetwood.fleetwoodutils.SearchUtils;

/**
 * All subclasses share the same column layout and queries; they differ only in the table they
 * touch and the log tag.
 */
public abstract class FleetwoodGatewayMapsBase extends FleetwoodGatewayBase {

    /**
     * Column names, used for the table schema, the ContentValues keys and the cursor lookups
     * alike.
     */
    public static final String TABLE_KEY_NAME = "name";
    private static final String TABLE_KEY_AUTHOR = "author";
    private static final String TABLE_KEY_TIKTOK = "tiktok";
    private static final String TABLE_KEY_CATEGORY = "category";
    private static final String TABLE_KEY_CUSTOM_KEY = "custom_key";
    private static final String TABLE_KEY_IMAGE_URL = "image_url";
    private static final String TABLE_KEY_IMAGES_LIST = "image_list";
    private static final String TABLE_KEY_MAP_URL = "map_url";
    private static final String TABLE_KEY_BACKUP_URL = "backup_url";
    private static final String TABLE_KEY_DATA = "data";
    private static final String TABLE_KEY_TYPE = "type";
    /**
     * Index name prefix; "_" plus the table name is appended, so for the seeds table the index
     * becomes custom_key_name_seeds and each table gets its own index name.
     */
    final static String TABLE_KEY_CUSTOM_KEY_INDEX = "custom_key_name";
    private static final String TABLE_KEY_SUPPORTED_VERSIONS = "supported_versions";
    public static final String TABLE_KEY_TAGS = "tags";
    private static final String TABLE_KEY_TAGS_INDEX = "index_tags";
    private static final String TABLE_KEY_SUPPORTED_VERSIONS_INDEX = "index_supported_versions";
    public static final String TABLE_KEY_DESCRIPTION = "description";
    private static final String TABLE_KEY_EXPERIMENTAL = "experimental";
    private static final String TABLE_KEY_PREMIUM = "premium";
    private static final String TABLE_KEY_LOCKED = "locked";
    private static final String TABLE_KEY_IS_FAVORITE = "is_favorite";

    /**
     * Prefix of the per-table name index, for example index_name_seeds, which backs the name
     * lookups that every update performs.
     */
    static final String TABLE_KEY_NAME_INDEX = "index_name";

    protected FleetwoodGatewayMapsBase(SQLiteDatabase database) {
        super(database);
    }
//    MARK: CREATE QUERIES

    @Override
    public void onAfterCreateTable() {
        // The base hook runs first, then this class adds the name and custom key indexes to the
        // table.
        super.onAfterCreateTable();
        final String addNameIndexQuery = getIndexQuery(TABLE_KEY_NAME_INDEX + "_" + getTableName(), getTableName(), TABLE_KEY_NAME);
        database.execSQL(addNameIndexQuery);
        addCustomKeyIndex(getTableName(), database);
    }

    /**
     * Adds the custom key and images list columns to an existing table; DEFAULT '' NOT NULL gives
     * old rows an empty string. SQLite rejects ADD COLUMN for a column that already exists, and
     * createTableQuery already includes both, so this is only for tables built without them.
     */
    public static void addCustomKeyAndImagesList(String tableName, SQLiteDatabase database) {
        final String addQuery = "ALTER TABLE " + tableName + " ADD COLUMN " + TABLE_KEY_CUSTOM_KEY + " TEXT DEFAULT '' NOT NULL";
        final String addImagesListQuery = "ALTER TABLE " + tableName + " ADD COLUMN " + TABLE_KEY_IMAGES_LIST + " TEXT DEFAULT '' NOT NULL";

        database.execSQL(addQuery);
        database.execSQL(addImagesListQuery);
        // The index is created after the column is added because the index references it.
        addCustomKeyIndex(tableName, database);
    }

    public static void addCustomKeyIndex(String tableName, SQLiteDatabase database) {
        final String addCustomKeyIndexQuery = getIndexQuery(TABLE_KEY_CUSTOM_KEY_INDEX + "_" + tableName, tableName, TABLE_KEY_CUSTOM_KEY);
        database.execSQL(addCustomKeyIndexQuery);
    }

    /**
     * Adds the supported versions and tags columns with an empty-string default, then indexes
     * both; like the other add helpers, it fails if the columns already exist.
     */
    public static void addSupportedVersionsAndTags(String tableName, SQLiteDatabase database) {
        final String addVersionsQuery = "ALTER TABLE " + tableName + " ADD COLUMN " + TABLE_KEY_SUPPORTED_VERSIONS + " TEXT DEFAULT '' NOT NULL";
        final String addTagsQuery = "ALTER TABLE " + tableName + " ADD COLUMN " + TABLE_KEY_TAGS + " TEXT DEFAULT '' NOT NULL";

        database.execSQL(addVersionsQuery);
        database.execSQL(addTagsQuery);
        addCustomVersionsAndTagsIndex(tableName, database);
    }

    public static void addCustomVersionsAndTagsIndex(String tableName, SQLiteDatabase database) {

        // Each index name is suffixed with the table, e.g. index_tags_seeds and
        // index_supported_versions_seeds.
        final String addVersionsIndexQuery = getIndexQuery(TABLE_KEY_SUPPORTED_VERSIONS_INDEX + "_" + tableName, tableName, TABLE_KEY_SUPPORTED_VERSIONS);
        final String addTagsIndexQuery = getIndexQuery(TABLE_KEY_TAGS_INDEX + "_" + tableName, tableName, TABLE_KEY_TAGS);

        database.execSQL(addVersionsIndexQuery);
        database.execSQL(addTagsIndexQuery);
    }

    /**
     * Existing rows get 0, so they read back as not favorite through the > 0 check in
     * getEntryFromCursor.
     */
    public static void addFavorites(String tableName, SQLiteDatabase database) {
        final String addFavoritesQuery = "ALTER TABLE " + tableName + " ADD COLUMN " + TABLE_KEY_IS_FAVORITE + " INTEGER DEFAULT 0 NOT NULL";
        database.execSQL(addFavoritesQuery);
    }

    @Override
    String createTableQuery() {
        // Every column is NOT NULL ON CONFLICT FAIL, so inserting or updating a null value in any
        // field, such as a null author, makes the statement fail; this includes the columns the
        // add helpers would otherwise add.
        return getStartCreateTableString(getTableName())
                + getDefaultPrimaryKey()
                + TABLE_KEY_NAME + " TEXT" + " " + "NOT NULL ON CONFLICT FAIL" + ", "
                + TABLE_KEY_AUTHOR + " TEXT" + " " + "NOT NULL ON CONFLICT FAIL" + ", "
                + TABLE_KEY_TIKTOK + " TEXT" + " " + "NOT NULL ON CONFLICT FAIL" + ", "
                + TABLE_KEY_CATEGORY + " TEXT" + " " + "NOT NULL ON CONFLICT FAIL" + ", "
                + TABLE_KEY_CUSTOM_KEY + " TEXT" + " " + "NOT NULL ON CONFLICT FAIL" + ", "
                + TABLE_KEY_IMAGE_URL + " TEXT" + " " + "NOT NULL ON CONFLICT FAIL" + ", "
                + TABLE_KEY_IMAGES_LIST + " TEXT" + " " + "NOT NULL ON CONFLICT FAIL" + ", "
                + TABLE_KEY_MAP_URL + " TEXT" + " " + "NOT NULL ON CONFLICT FAIL" + ", "
                + TABLE_KEY_BACKUP_URL + " TEXT" + " " + "NOT NULL ON CONFLICT FAIL" + ", "
                + TABLE_KEY_DATA + " TEXT" + " " + "NOT NULL ON CONFLICT FAIL" + ", "
                + TABLE_KEY_TYPE + " TEXT" + " " + "NOT NULL ON CONFLICT FAIL" + ", "
                + TABLE_KEY_SUPPORTED_VERSIONS + " TEXT" + " " + "NOT NULL ON CONFLICT FAIL" + ", "
                + TABLE_KEY_TAGS + " TEXT" + " " + "NOT NULL ON CONFLICT FAIL" + ", "
                + TABLE_KEY_DESCRIPTION + " TEXT" + " " + "NOT NULL ON CONFLICT FAIL" + ", "
                + TABLE_KEY_EXPERIMENTAL + " INTEGER" + " " + "NOT NULL ON CONFLICT FAIL" + ", "
                + TABLE_KEY_PREMIUM + " INTEGER" + " " + "NOT NULL ON CONFLICT FAIL" + ", "
                + TABLE_KEY_LOCKED + " INTEGER" + " " + "NOT NULL ON CONFLICT FAIL" + ", "
                + TABLE_KEY_IS_FAVORITE + " INTEGER" + " " + "NOT NULL ON CONFLICT FAIL"
                + getEndCreateTableString();
    }

//    MARK: CONTENT VALUES

    private ContentValues getContentValues(FleetwoodSqlMap model) {
        // Fills every column except _id, so an insert lets the database assign the id and
        // updateEntry never changes it. Booleans go in through ContentValues as booleans and
        // favorite as an explicit 1 or 0. The type is stored as its type string, which getMapType
        // later parses back.
        final ContentValues values = new ContentValues();

        values.put(TABLE_KEY_NAME, model.getName());
        values.put(TABLE_KEY_AUTHOR, model.getAuthor());
        values.put(TABLE_KEY_TIKTOK, model.getTiktok());
        values.put(TABLE_KEY_CATEGORY, model.getCategory());
        values.put(TABLE_KEY_CUSTOM_KEY, model.getCustomKey());
        values.put(TABLE_KEY_IMAGE_URL, model.getImageurl());
        values.put(TABLE_KEY_IMAGES_LIST, model.getImagesListString());
        values.put(TABLE_KEY_MAP_URL, model.getMapurl());
        values.put(TABLE_KEY_BACKUP_URL, model.getBackupMapurl());
        values.put(TABLE_KEY_DATA, model.getData());
        values.put(TABLE_KEY_TYPE, model.getType().getTypeString());
        values.put(TABLE_KEY_DESCRIPTION, model.getDescription());
        values.put(TABLE_KEY_EXPERIMENTAL, model.isExperimental());
        values.put(TABLE_KEY_PREMIUM, model.isPremium());
        values.put(TABLE_KEY_LOCKED, model.isLocked());
        values.put(TABLE_KEY_SUPPORTED_VERSIONS, model.getVersionsListString());
        values.put(TABLE_KEY_TAGS, model.getTagsListString());
        values.put(TABLE_KEY_IS_FAVORITE, model.isFavorite() ? 1 : 0);

        return values;
    }

    /** read FleetwoodSqlMap from the current cursor row; null if the row can't be read */
    private FleetwoodSqlMap getEntryFromCursor(Cursor cursor) {
        // Columns are found by name, so the column order in the table does not matter.
        FleetwoodSqlMap model = new FleetwoodSqlMap();

        // A missing column gives index -1, and reading it throws here; any such failure is caught,
        // logged and turned into a null return.
        try {
            final int idColumnIndex = cursor.getColumnIndex("_id");
            final int nameColumnIndex = cursor.getColumnIndex(TABLE_KEY_NAME);
            final int authorColumnIndex = cursor.getColumnIndex(TABLE_KEY_AUTHOR);
            final int tiktokColumnIndex = cursor.getColumnIndex(TABLE_KEY_TIKTOK);
            final int categoryColumnIndex = cursor.getColumnIndex(TABLE_KEY_CATEGORY);
            final int customKeyColumnIndex = cursor.getColumnIndex(TABLE_KEY_CUSTOM_KEY);
            final int imageUrlColumnIndex = cursor.getColumnIndex(TABLE_KEY_IMAGE_URL);
            final int imagesListColumnIndex = cursor.getColumnIndex(TABLE_KEY_IMAGES_LIST);
            final int mapUrlColumnIndex = cursor.getColumnIndex(TABLE_KEY_MAP_URL);
            final int backupColumnIndex = cursor.getColumnIndex(TABLE_KEY_BACKUP_URL);
            final int dataColumnIndex = cursor.getColumnIndex(TABLE_KEY_DATA);
            final int typeIndex = cursor.getColumnIndex(TABLE_KEY_TYPE);

            final int descriptionColumnIndex = cursor.getColumnIndex(TABLE_KEY_DESCRIPTION);

            final int experimentalColumnIndex = cursor.getColumnIndex(TABLE_KEY_EXPERIMENTAL);
            final int premiumColumnIndex = cursor.getColumnIndex(TABLE_KEY_PREMIUM);
            final int lockedColumnIndex = cursor.getColumnIndex(TABLE_KEY_LOCKED);

            final int tagsColumnIndex = cursor.getColumnIndex(TABLE_KEY_TAGS);
            final int versionsColumnIndex = cursor.getColumnIndex(TABLE_KEY_SUPPORTED_VERSIONS);

            final int isFavoriteColumnIndex = cursor.getColumnIndex(TABLE_KEY_IS_FAVORITE);

            model.setId(cursor.getLong(idColumnIndex));
            model.setName(cursor.getString(nameColumnIndex));
            model.setAuthor(cursor.getString(authorColumnIndex));
            model.setTiktok(cursor.getString(tiktokColumnIndex));
            model.setCategory(cursor.getString(categoryColumnIndex));
            model.setCustomKey(cursor.getString(customKeyColumnIndex));
            model.setImageurl(cursor.getString(imageUrlColumnIndex));
            model.setImagesListString(cursor.getString(imagesListColumnIndex));
            model.setMapurl(cursor.getString(mapUrlColumnIndex));
            model.setBackupMapurl(cursor.getString(backupColumnIndex));
            model.setData(cursor.getString(dataColumnIndex));
            model.setDescription(cursor.getString(descriptionColumnIndex));
            // Integer flags read as true for any value above 0, so 1 means true and 0 or a
            // negative value means false.
            model.setExperimental(cursor.getInt(experimentalColumnIndex) > 0);
            model.setPremium(cursor.getInt(premiumColumnIndex) > 0);
            model.setLocked(cursor.getInt(lockedColumnIndex) > 0);
            model.setTagsListString(cursor.getString(tagsColumnIndex));
            model.setVersionsListString(cursor.getString(versionsColumnIndex));
            // Turns the stored type string back into a MapType, the reverse of getTypeString in
            // getContentValues.
            model.setType(FleetwoodMapModel.MapType.Companion.getMapType(cursor.getString(typeIndex)));
            model.setFavorite(cursor.getInt(isFavoriteColumnIndex) > 0);

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.w(getTag(), "getEntryFromCursor ", ex);
            model = null;
        }

        return model;
    }

//    MARK: GET


    /** get FleetwoodSqlMap by name. search for entry in local database*/
    public FleetwoodSqlMap getEntryByName(String name) {
        // Returns the first matching row or null, and closes the cursor either way.
        return getSingleEntryFromCursor(getCursorByName(name));
    }

    /** get cursor of entries with the given name in local database*/
    private Cursor getCursorByName(String name) {
        final String query = getQueryForField(TABLE_KEY_NAME);
        // String.valueOf on a null String gives "null", so a null name searches for the literal
        // text "null".
        final String[] selectionArgs = {String.valueOf(name)};
        // A null column list selects all columns; with no ordering, if several rows share a name,
        // which one comes first is not fixed.
        return database.query(getTableName(), null, query, selectionArgs, null, null, null);
    }


    /** get a list of FleetwoodMapModel from the database and give each object an appropriate DownloadFileType
     * used to get list of data that will be shown to user*/
    public List<FleetwoodMapModel> getAllEntriesList(FleetwoodEnums.DownloadFileType downloadFileType) {
        // Each stored row becomes one FleetwoodMapModel with the same download type, in the _id
        // order given by getAllEntriesCursor.
        List<FleetwoodMapModel> result = new ArrayList<>();
        List<FleetwoodSqlMap> sqlEntries = getAllSqlEntriesList();
        for (FleetwoodSqlMap entry : sqlEntries) {
            FleetwoodMapModel newEntry = new FleetwoodMapModel(entry, downloadFileType);
            result.add(newEntry);
        }
        return result;
    }


    /** get a filtered list of FleetwoodMapModel from the database and give each object an appropriate DownloadFileType
     * used to get filtered list of data that will be shown to user*/
    public List<FleetwoodMapModel> getFilteredEntriesList(FleetwoodEnums.DownloadFileType downloadFileType, String filterString, int filterType, List<String> filterTags) {
        List<FleetwoodMapModel> result = new ArrayList<>();
        // Calls the private overload, which queries with the selection built by SearchUtils.
        List<FleetwoodSqlMap> sqlEntries = getFilteredEntriesList(filterString, filterType, filterTags);

        for (FleetwoodSqlMap entry : sqlEntries) {
            FleetwoodMapModel newEntry = new FleetwoodMapModel(entry, downloadFileType);
            result.add(newEntry);
        }
        return result;
    }

    /** get a list of FleetwoodMapModel from the database and give each object an appropriate DownloadFileType
     * used to get tags filtered list of data that will be shown to user*/
    public List<FleetwoodMapModel> getTagsFilteredEntriesList(FleetwoodEnums.DownloadFileType downloadFileType, List<String> filterTags) {
        List<FleetwoodMapModel> result = new ArrayList<>();
        // The rows come back ordered by name through getTagsCursor.
        List<FleetwoodSqlMap> sqlEntries = getTagsFilteredEntriesList(filterTags);

        for (FleetwoodSqlMap entry : sqlEntries) {
            FleetwoodMapModel newEntry = new FleetwoodMapModel(entry, downloadFileType);
            result.add(newEntry);
        }
        return result;
    }

    /** get a list of FleetwoodMapModel from the database and give each object an appropriate DownloadFileType
     * used to get part of the filtered list of data for showing to user. Accepts custom key*/
    public List<FleetwoodMapModel> getAllEntriesListByKey(String key, FleetwoodEnums.DownloadFileType downloadFileType) {
        List<FleetwoodMapModel> result = new ArrayList<>();
        // Only rows whose custom key equals key, ordered by _id; an empty key matches rows that
        // were stored through update(List), which uses "".
        List<FleetwoodSqlMap> sqlEntries = getEntriesByKey(key);
        for (FleetwoodSqlMap entry : sqlEntries) {
            FleetwoodMapModel newEntry = new FleetwoodMapModel(entry, downloadFileType);
            result.add(newEntry);
        }
        return result;
    }

    /** get list of FleetwoodSqlMap-s from the queried cursor*/
    public List<FleetwoodSqlMap> getAllSqlEntriesList() {
        // Unreadable rows are left out, so the list can be shorter than the table.
        return getListFromCursor(getAllEntriesCursor());
    }

    public boolean getFavoriteStatus(String name) {
        // Stays false if no row has this name with is_favorite set to 1.
        boolean isFavorite = false;
        String queryString = TABLE_KEY_NAME + " = ? AND " + TABLE_KEY_IS_FAVORITE + " = ?";
        String[] queryArgs = { name, "1" }; // Ищем объекты по значению ключа "name" и где is_favorite = true

        Cursor cursor = null;
        try {
            cursor = database.query(getTableName(), null, queryString, queryArgs, null, null, null);

            // moveToFirst is true only when at least one row matched, so the row count itself is
            // never read.
            isFavorite = cursor.moveToFirst();
        } finally {
            // The cursor is closed in finally, even if the query or moveToFirst throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return isFavorite;
    }

    /**
     * Sets the flag on every row with this name, without inserting; an unknown name updates 0
     * rows, which only shows up in the log.
     */
    public void updateFavoriteStatus(String name, boolean isFavorite) {
        ContentValues values = new ContentValues();
        values.put(TABLE_KEY_IS_FAVORITE, isFavorite ? 1 : 0);
        String whereClause = TABLE_KEY_NAME + " = ?";
        String[] whereArgs = { name };
        int rowsUpdated = database.update(getTableName(), values, whereClause, whereArgs);
        Log.d("Database", "Обновлено записей: " + rowsUpdated);
    }

    /** get list of FleetwoodSqlMap from the queried cursor */
    private List<FleetwoodSqlMap> getFilteredEntriesList(String filterString, int filterType, List<String> filterTags) {
        return getListFromCursor(getFilteredCursor(filterString, filterType, filterTags));
    }

    /** get list of FleetwoodSqlMap from the queried cursor */
    private List<FleetwoodSqlMap> getTagsFilteredEntriesList(List<String> filterTags) {
        return getListFromCursor(getTagsCursor(filterTags));
    }


    /** get list of FleetwoodSqlMap from the queried cursor
     * used to get part of the filtered list of data for showing to user. Accepts custom key*/
    public List<FleetwoodSqlMap> getEntriesByKey(String key) {
        return getListFromCursor(getEntriesByKeyCursor(key));
    }


    /** get cursor of all objects in database*/
    private Cursor getAllEntriesCursor() {
        // All rows, ordered by _id as getOrderByString builds it.
        return database.query(getTableName(), null, null, null, null, null, getOrderByString("_id", true));
    }


    /** get cursor of filtered objects in database*/
    private Cursor getFilteredCursor(String filterString, int filterType, List<String> filterTags) {
        // SearchUtils returns the selection string first and its arguments second, built from the
        // filter text and tags.
        Pair<String, String[]> query = SearchUtils.Companion.buildFilterCursorQuery(filterString, filterTags);

        return database.query(
                getTableName(),
                null,
                query.getFirst(),
                query.getSecond(),
                null, null, getOrderByString(TABLE_KEY_NAME, true)
        );
    }


    /** get cursor of tags filtered objects in database*/
    private Cursor getTagsCursor(List<String> filterTags) {
        Pair<String, String[]> query = SearchUtils.Companion.buildTagsCursorQuery(filterTags);

        // Same query shape as getFilteredCursor, but the selection comes from the tags alone.
        return database.query(getTableName(), null, query.getFirst(), query.getSecond(), null, null, getOrderByString(TABLE_KEY_NAME, true));
    }


    /** get cursor of filtered objects by custom key in database
     * used to get part of the filtered list of data for showing to user.*/
    private Cursor getEntriesByKeyCursor(String key) {
        final String query = getQueryForField(TABLE_KEY_CUSTOM_KEY);
        final String[] selectionArgs = {String.valueOf(key)};
        // Matches rows by custom key through getQueryForField, with one selection argument.
        return database.query(getTableName(), null, query, selectionArgs, null, null, getOrderByString("_id", true));
    }


    /** get optional FleetwoodSqlMap object from queried cursor*/
    private FleetwoodSqlMap getSingleEntryFromCursor(Cursor cursor) {
        // Stays null when the cursor is null or has no rows; getEntryFromCursor can also give null
        // for an unreadable row.
        FleetwoodSqlMap model = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                model = getEntryFromCursor(cursor);
            }
            cursor.close();
        }

        return model;
    }

//    MARK: INSERT

    /** insert new FleetwoodSqlMap object into table*/
    protected long insertEntry(FleetwoodSqlMap model) {
        final ContentValues contentValues = getContentValues(model);
        // insertOrThrow returns the new row id and throws if a NOT NULL column gets null, instead
        // of returning -1.
        return database.insertOrThrow(getTableName(), null, contentValues);
    }

//    MARK: UPDATE

    /** update FleetwoodSqlMap object. if there is no such object - add it to table.
     * @return inserted object id or 0 if updated */
    public long update(FleetwoodSqlMap object) {

        // Upsert keyed by name: an unknown name is inserted and its row id returned, which callers
        // count as a new entry.
        FleetwoodSqlMap oldEntry = getEntryByName(object.getName());

        if (oldEntry == null) {
            return insertEntry(object);
        }

        // When hasChanged reports a difference, only the images list is copied from the incoming
        // object onto the stored entry, which is then written back in full by id; its other stored
        // fields keep their values.
        if (oldEntry.hasChanged(object)) {
            oldEntry.setImagesListString(object.getImagesListString());
            updateEntry(oldEntry, oldEntry.getId());
        }

        // 0 for an existing entry, changed or not, which keeps updateSqlList from counting it as
        // new.
        return 0;
    }

    /** get list from iterator.
     * cursor is closed after this operation.*/
    private List<FleetwoodSqlMap> getListFromCursor(Cursor cursor) {
        // moveToNext starts from before the first row, so all rows are visited; null results from
        // getEntryFromCursor are skipped.
        List<FleetwoodSqlMap> list = new ArrayList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                final FleetwoodSqlMap model = getEntryFromCursor(cursor);
                if (model != null) {
                    list.add(model);
                }
            }
            cursor.close();
        }

        return list;
    }

    /**
     * Deletes every row whose whereName column equals whereValue and returns how many were
     * removed.
     */
    protected int deleteFromDatabase(String whereName, String whereValue) {
        final String query = this.getQueryForField(whereName);
        final String[] selectionArgs = {whereValue};
        return database.delete(this.getTableName(), query, selectionArgs);
    }

    public int deleteSqlListByKey(String customKey) {
        // Returns 0 on success and -1 on failure, not the number of rows deleted.
        int result = 0;
        database.beginTransaction();
        try {
            final String query = getQueryForField(TABLE_KEY_CUSTOM_KEY);
            final String[] selectionArgs = {customKey};
            database.delete(getTableName(), query, selectionArgs);
            // If delete throws, this line is skipped and endTransaction rolls the delete back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            result = -1;
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * update list of required objects in one transaction.
     * @param sqlMapList list of FleetwoodSqlMap objects needs to be updated
     * @return newly inserted objects count, or -1 if error occurred
     */
    public int updateSqlList(List<FleetwoodSqlMap> sqlMapList) {
        int result;

        database.beginTransaction();
        try {
            int count = 0;
            int listSize = sqlMapList.size();
            // Walks the list from last to first. Entries whose name fails hasChars are skipped,
            // and only inserts, where update returns an id above 0, are counted. For three
            // entries, one new, one existing and one with a blank name, the result is 1.
            for (int i = listSize - 1; i >= 0; i--) {
                FleetwoodSqlMap entry = sqlMapList.get(i);
                String name = entry.getName();
                if (FleetwoodStringHelper.hasChars(name) && update(entry) > 0) {
                    count += 1;
                }
            }
            // Reached only if no entry threw; otherwise endTransaction rolls back every insert and
            // update from this batch and -1 is returned.
            database.setTransactionSuccessful();

            result = count;
        } catch (Exception e) {
            result = -1;
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return result;
    }

     /**
      * Every converted entry gets the same custom key, which getEntriesByKey and
      * deleteSqlListByKey later match on.
      */
     protected List<FleetwoodSqlMap> mapModelsToSql(List<FleetwoodMapModel> mapModels, String customKey) {
        ArrayList<FleetwoodSqlMap> sqlMapList = new ArrayList<>();
        for (FleetwoodMapModel model: mapModels) {
            FleetwoodSqlMap sqlMap = new FleetwoodSqlMap(model, customKey);
            sqlMapList.add(sqlMap);
        }
        return sqlMapList;
    }

    /**
     * update list of items using FleetwoodMapModel object
     * @param newList list of items to update database with
     * @return newly inserted items count, or -1 if error occurred
     */
    public int update(List<FleetwoodMapModel> newList) {
        // An empty custom key is passed, so these entries can be selected or deleted as a group by
        // the key "".
        List<FleetwoodSqlMap> sqlList = mapModelsToSql(newList, "");
        return updateSqlList(sqlList);
    }

    /** insert FleetwoodSqlMap object in data
     * @return true if inserted with success
     */
    private boolean insert(FleetwoodMapModel model) {
        // True only when save returns an id above 0, that is when a new row was inserted; updating
        // an existing name gives false.
        boolean result = false;

        if (FleetwoodStringHelper.hasChars(model.getName())) {
            final long id = save(model);
            result = id > 0;
        }

        return result;
    }

    /** save FleetwoodMapModel object by converting it into FleetwoodSqlMap and updating it if it is in database or inserting into*/
    private long save(FleetwoodMapModel model) {
        final FleetwoodSqlMap entry = new FleetwoodSqlMap(model);
        // Uses the single-row upsert, so the insert-or-update rule in update(FleetwoodSqlMap)
        // applies.
        return update(entry);
    }


    /**
     * Rewrites the stored row with locked set to false and returns the number of rows updatedEntry
     * changed, or -1 when no entry has this name.
     */
    public long unlock(FleetwoodMapModel model) {
        FleetwoodSqlMap unlockedEntry = getEntryByName(model.getName());
        if (unlockedEntry != null) {
            unlockedEntry.setLocked(false);
            return updateEntry(unlockedEntry, unlockedEntry.getId());
        }
        return -1L;
    }

    /**
     * Same pattern as unlock: re-reads the row by name, clears the favorite flag and rewrites the
     * whole row, returning -1 if the name is unknown.
     */
    public long removeFromFavorites(FleetwoodMapModel model) {
        FleetwoodSqlMap entry = getEntryByName(model.getName());
        if (entry != null) {
            entry.setFavorite(false);
            return updateEntry(entry, entry.getId());
        }
        return -1L;
    }

    /**
     * Writes every column from model into the row whose id matches and returns the number of rows
     * changed, 0 if no row has that id.
     */
    protected long updateEntry(FleetwoodSqlMap model, long id) {
        final String query = getDefaultIdQueryString();
        final String[] selectionArgs = {String.valueOf(id)};

        final ContentValues contentValues = getContentValues(model);
        return database.update(getTableName(), contentValues, query, selectionArgs);
    }

    /** @return table name to perform queries with */
    protected abstract String getTableName();

    /**
     * Tag used for the warnings logged when a cursor row cannot be read.
     */
    protected abstract String getTag();
}
