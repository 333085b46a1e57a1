/*
 * Base for table gateways over a shared SQLiteDatabase. createTable runs the subclass's
 * createTableQuery and then the onAfterCreateTable hook. The protected string helpers assemble the
 * create statement and the selection and ordering clauses.
 */
package mcpe.minecraft.fleetwood.fleetwooddatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

/**
 * One table in the local database. Subclasses give the create query; the query-string helpers
 * build the SQL around columns, and values are always bound as arguments.
 */
public abstract class FleetwoodGatewayBase {

    protected SQLiteDatabase database;

    protected FleetwoodGatewayBase(SQLiteDatabase database) {
        this.database = database;
    }

    public void createTable() {
        // When the query starts with getStartCreateTableString, its IF NOT EXISTS lets this run
        // again on an existing table without failing.
        database.execSQL(createTableQuery());
        onAfterCreateTable();
    }

    public void onAfterCreateTable() {
    }

    abstract String createTableQuery();

    /**
     * For example, index idx_name, table addons and column name give CREATE INDEX IF NOT EXISTS
     * idx_name ON addons (name).
     */
    public static String getIndexQuery(String index, String table, String column) {
        return "CREATE INDEX IF NOT EXISTS " + index + " ON " + table + " (" + column + ")";
    }

    protected String getStartCreateTableString(String tableName) {
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (";
    }

    protected String getDefaultPrimaryKey() {
        // Ends with a comma and a space so column definitions can follow directly.
        return "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
    }

    protected String getEndCreateTableString() {
        return ")";
    }

    protected String getQueryForField(String field) {
        return field + " = ?";
    }

    protected String getDefaultIdQueryString() {
        return getQueryForField("_id");
    }

    protected String getOrderByString(String column, boolean ascending) {
        return column + (ascending ? " ASC" : " DESC");
    }
}
