package mcpe.minecraft.fleetwood.fleetwooddatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

/**
 * Maps gateway stored in the "shaders" table, with its own logging tag.
 */
public class FleetwoodGatewayShaders extends FleetwoodGatewayMapsBase {

    public final static String TABLE_NAME = "shaders";

    public FleetwoodGatewayShaders(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        return "FleetwoodGatewayShaders";
    }
}
