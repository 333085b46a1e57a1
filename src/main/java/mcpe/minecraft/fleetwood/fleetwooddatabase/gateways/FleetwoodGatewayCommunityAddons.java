/*
 * Points the shared gateway logic of FleetwoodGatewayMapsBase at the community_addons table,
 * supplying its table name and a log tag.
 */
package mcpe.minecraft.fleetwood.fleetwooddatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

public class FleetwoodGatewayCommunityAddons extends FleetwoodGatewayMapsBase {

    public static final String TABLE_NAME = "community_addons";

    public FleetwoodGatewayCommunityAddons(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        return "FleetwoodGatewayCommunityAddons";
    }
}
