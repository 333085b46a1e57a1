package mcpe.minecraft.fleetwood.fleetwooddatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

/**
 * Maps gateway stored in the "skins" table, with its own logging tag.
 */
public class FleetwoodGatewaySkins extends FleetwoodGatewayMapsBase {

    public final static String TABLE_NAME = "skins";

    public FleetwoodGatewaySkins(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        return "FleetwoodGatewaySkins";
    }
}
