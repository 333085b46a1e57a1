package mcpe.minecraft.fleetwood.fleetwoodinterfaces;

import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;

/**
 * The activity that holds the content fragments. A fragment asks it to unlock a premium map.
 */
public interface FleetwoodContainerActivity {
    void unlock(FleetwoodMapModel map);
}
