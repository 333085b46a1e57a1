package mcpe.minecraft.fleetwood.fleetwoodfragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import mcpe.minecraft.fleetwood.fleetwoodinterfaces.FleetwoodContainerActivity;
import mcpe.minecraft.fleetwood.fleetwoodsingletons.FleetwoodMapsProvider;

/**
 * Parent of every fragment the navigation activity shows. The activity hands it the maps provider
 * and itself, shows it again with new arguments, asks it to scroll up when its tab is tapped again
 * and forwards activity results to it.
 */
public class FleetwoodBaseFragment extends Fragment {

    protected FleetwoodMapsProvider mapsProvider;
    protected FleetwoodContainerActivity containerActivity;

    /**
     * Called when the fragment is shown again. New arguments are read first; null keeps the
     * current ones.
     */
    public void onReshow(Bundle bundle) {
        if (bundle != null) {
            fleetwood_parseBundle(bundle);
        }
        fleetwood_refreshAfterBundle();
    }

    public void fleetwood_parseBundle(Bundle bundle) {
    }

    public void fleetwood_refreshAfterBundle() {
    }

    public void fleetwood_setMapsProvider(FleetwoodMapsProvider mapsProvider) {
        this.mapsProvider = mapsProvider;
    }

    public void fleetwood_setContainerActivity(FleetwoodContainerActivity containerActivity) {
        this.containerActivity = containerActivity;
    }

    public void fleetwood_scrollUp() {
    }

    public void fleetwood_onActivityResult(int requestCode, int resultCode) {
    }
}
