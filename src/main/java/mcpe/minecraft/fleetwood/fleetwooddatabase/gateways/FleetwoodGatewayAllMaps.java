package mcpe.minecraft.fleetwood.fleetwooddatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

/**
 * Maps gateway stored in the "all_maps" table, with its own logging tag.
 */
public class FleetwoodGatewayAllMaps extends FleetwoodGatewayMapsBase {

    public final static String TABLE_NAME = "all_maps";

    public FleetwoodGatewayAllMaps(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        return "FleetwoodGatewayAllMaps";
    }
}
