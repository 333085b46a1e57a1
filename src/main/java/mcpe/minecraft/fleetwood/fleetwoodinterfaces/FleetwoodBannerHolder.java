package mcpe.minecraft.fleetwood.fleetwoodinterfaces;

/**
 * A pager that holds the banner carousel: it shows or hides it as its tabs change.
 */
public interface FleetwoodBannerHolder {
    void updateItemsVisibility(int position);

    void fleetwood_showBanner();

    void fleetwood_hideBanner();
}
