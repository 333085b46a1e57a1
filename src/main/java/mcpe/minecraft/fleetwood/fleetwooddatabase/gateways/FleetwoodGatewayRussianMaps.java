package mcpe.minecraft.fleetwood.fleetwooddatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

/**
 * Maps gateway stored in the "russian_maps" table, with its own logging tag.
 */
public class FleetwoodGatewayRussianMaps extends FleetwoodGatewayMapsBase {

    public final static String TABLE_NAME = "russian_maps";

    public FleetwoodGatewayRussianMaps(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        return "FleetwoodGatewayRussianMaps";
    }
}
