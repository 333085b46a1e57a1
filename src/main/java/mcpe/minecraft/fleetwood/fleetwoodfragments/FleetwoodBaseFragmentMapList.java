package mcpe.minecraft.fleetwood.fleetwoodfragments;

import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;

/**
 * A fragment holding one list of items. Its host is told when an item is picked and when a tag
 * chip asks for the items with that tag.
 */
public abstract class FleetwoodBaseFragmentMapList extends FleetwoodBaseFragment {

    public interface NavigationListener {
        void onMapSelect(FleetwoodMapModel map);

        void openTagFilter(String tag);
    }

    public abstract void fleetwood_setMapSelectListener(NavigationListener listener);

    /**
     * Reloads the list from the server.
     */
    public abstract void forceRefresh();

    /**
     * Runs at the end of onCreateView, once the list view exists.
     */
    protected abstract void afterCreateView();
}
