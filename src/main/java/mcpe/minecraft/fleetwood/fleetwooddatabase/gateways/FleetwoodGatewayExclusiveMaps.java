package mcpe.minecraft.fleetwood.fleetwooddatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

/**
 * Maps gateway stored in the "exclusive_maps" table, with its own logging tag.
 */
public class FleetwoodGatewayExclusiveMaps extends FleetwoodGatewayMapsBase {

    public final static String TABLE_NAME = "exclusive_maps";

    public FleetwoodGatewayExclusiveMaps(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        return "FleetwoodGatewayExclusiveMaps";
    }
}
