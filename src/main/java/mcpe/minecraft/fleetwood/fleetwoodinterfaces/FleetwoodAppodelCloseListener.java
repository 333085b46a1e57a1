package mcpe.minecraft.fleetwood.fleetwoodinterfaces;

/**
 * Told when an interstitial ad is closed.
 */
public interface FleetwoodAppodelCloseListener {
    void onAppodealClose();
}
