package mcpe.minecraft.fleetwood.fleetwooddatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

/**
 * Maps gateway stored in the "top_10_maps" table, with its own logging tag.
 */
public class FleetwoodGatewayTop10Maps extends FleetwoodGatewayMapsBase {

    public final static String TABLE_NAME = "top_10_maps";

    public FleetwoodGatewayTop10Maps(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        return "FleetwoodGatewayTop10Maps";
    }
}
