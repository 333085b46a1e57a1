package mcpe.minecraft.fleetwood.fleetwooddatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

/**
 * Maps gateway stored in the "textures" table, with its own logging tag.
 */
public class FleetwoodGatewayTextures extends FleetwoodGatewayMapsBase {

    public final static String TABLE_NAME = "textures";

    public FleetwoodGatewayTextures(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        return "FleetwoodGatewayTextures";
    }
}
