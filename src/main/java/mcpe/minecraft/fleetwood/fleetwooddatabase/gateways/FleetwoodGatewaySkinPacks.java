package mcpe.minecraft.fleetwood.fleetwooddatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

/**
 * Maps gateway stored in the "skin_packs" table, with its own logging tag.
 */
public class FleetwoodGatewaySkinPacks extends FleetwoodGatewayMapsBase {

    public final static String TABLE_NAME = "skin_packs";

    public FleetwoodGatewaySkinPacks(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        return "FleetwoodGatewaySkinPacks";
    }
}
