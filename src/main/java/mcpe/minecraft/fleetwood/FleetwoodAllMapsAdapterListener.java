package mcpe.minecraft.fleetwood;

import android.view.View;

/**
 * Clicks on a list row: the whole card, or the button on it (the ribbon).
 */
public interface FleetwoodAllMapsAdapterListener {
    void onCardClicked(View view, int position);

    void onButtonClicked(View view, int position);
}
