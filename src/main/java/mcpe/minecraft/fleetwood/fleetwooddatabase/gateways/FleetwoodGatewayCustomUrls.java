/*
 * Stores custom URL map lists in the custom_urls table through the FleetwoodGatewayMapsBase
 * helpers, and adds a sync that makes the rows stored for one key follow a new list. update
 * converts models with mapModelsToSql and passes them to updateSqlList, which runs all its reads,
 * writes and deletes inside one transaction.
 */
package mcpe.minecraft.fleetwood.fleetwooddatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.List;

import mcpe.minecraft.fleetwood.fleetwooddatabase.entities.FleetwoodSqlMap;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodStringHelper;

public class FleetwoodGatewayCustomUrls extends FleetwoodGatewayMapsBase {

    public static final String TABLE_NAME = "custom_urls";

    public FleetwoodGatewayCustomUrls(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        return "FleetwoodGatewayCustomUrls";
    }

    public int update(List<FleetwoodMapModel> maps, String key) {
        List<FleetwoodSqlMap> sqlList = mapModelsToSql(maps, key);
        return updateSqlList(sqlList, key);
    }

    /**
     * Returns how many items update(item) reported as affecting rows, or -1 if anything throws; in
     * that case setTransactionSuccessful is skipped, so endTransaction rolls the whole sync back.
     */
    public int updateSqlList(List<FleetwoodSqlMap> sqlList, String key) {
        int count = 0;
        database.beginTransaction();

        try {
            // Read before any writes, so the delete pass only considers rows stored for this key
            // at the start.
            List<FleetwoodSqlMap> currentEntries = getEntriesByKey(key);
            HashSet<Object> processedIds = new HashSet<>();

            // Items run from last to first; items whose name fails hasChars are skipped entirely
            // and never counted.
            for (int i = sqlList.size() - 1; i >= 0; i--) {
                FleetwoodSqlMap item = sqlList.get(i);
                if (FleetwoodStringHelper.hasChars(item.getName())) {

                    // Looked up by name alone; a match marks its id as kept and rewrites its image
                    // list only when the stored and incoming strings differ.
                    FleetwoodSqlMap existing = getEntryByName(item.getName());
                    if (existing != null) {
                        processedIds.add(existing.getId());
                        if (!existing.getImagesListString().equals(item.getImagesListString())) {
                            existing.setImagesListString(item.getImagesListString());
                            updateEntry(existing, existing.getId());
                        }
                    }

                    if (this.update(item) > 0) {
                        count++;
                    }
                }
            }

            // Drop stored entries for this key that were not matched by name
            for (FleetwoodSqlMap entry : currentEntries) {
                // For example, stored rows A and B under this key with incoming items A and C mark
                // only A's id, so B's row is deleted by _id.
                if (!processedIds.contains(entry.getId())) {
                    deleteFromDatabase("_id", String.valueOf(entry.getId()));
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            database.endTransaction();
        }
        return count;
    }
}
