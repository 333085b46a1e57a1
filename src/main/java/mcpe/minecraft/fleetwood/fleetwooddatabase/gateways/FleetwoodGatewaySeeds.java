/*
 * Binds the shared map gateway to the seeds table with its own log tag, so every query, insert and
 * update in the base class works on seed rows.
 */
package mcpe.minecraft.fleetwood.fleetwooddatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

public class FleetwoodGatewaySeeds extends FleetwoodGatewayMapsBase {

    public final static String TABLE_NAME = "seeds";

    public FleetwoodGatewaySeeds(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        return "FleetwoodGatewaySeeds";
    }
}
