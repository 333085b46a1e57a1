package mcpe.minecraft.fleetwood.fleetwooddatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

/**
 * Maps gateway stored in the "addons" table, with its own logging tag.
 */
public class FleetwoodGatewayAddons extends FleetwoodGatewayMapsBase {

    public final static String TABLE_NAME = "addons";

    public FleetwoodGatewayAddons(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        return "FleetwoodGatewayAddons";
    }
}
