/*
 * Hosts a single pager or list fragment in a plain FragmentActivity. Each fragment gets a
 * FleetwoodMapsProvider built on the application, which is pointed at the local content server.
 * The tests compare what the lists show with what the database helper stored. show attaches the
 * provider before committing the fragment, and page finds a pager's child of a given class. count
 * turns a missing fragment, view, list or adapter into 0, so waitUntil conditions stay false until
 * items arrive. The tests cover a forced refresh after the stored textures are deleted, an addons
 * page whose view is dropped and rebuilt, a list read from a custom URL, and the extra maps pages
 * under a Russian locale.
 */
package mcpe.minecraft.fleetwood.fleetwoodfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static mcpe.minecraft.fleetwood.fleetwoodactivities.NavigationDrawerBackTest.waitUntil;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.contentserver.ContentServer;
import mcpe.minecraft.fleetwood.fleetwooddatabase.FleetwoodDatabaseHelper;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums.DownloadFileType;
import mcpe.minecraft.fleetwood.fleetwoodsingletons.FleetwoodMapsProvider;

/**
 * The sub-tab pagers and their lists, hosted in a plain activity with a maps provider that loads
 * from the local content server into SQLite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BrowseListsTest {

    private Application app;
    private FleetwoodMapsProvider provider;
    private FragmentActivity activity;
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContentServer.pointAppAt(app);
        provider = new FleetwoodMapsProvider(app);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private <T extends FleetwoodBaseFragment> T show(T fragment) {
        // The provider is set before commitNow, which runs the fragment's lifecycle at once, so
        // the provider is already in place when the fragment is created.
        fragment.fleetwood_setMapsProvider(provider);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static <F extends Fragment> F page(FleetwoodBasePagerFragment pager, Class<F> type) {
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            // Returns the first child that is an instance of the type, subclasses included, or
            // null when the pager has none yet.
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.requireView().findViewById(R.id.list_view);
    }

    private static int count(Fragment fragment) {
        // A null fragment or a fragment without a view counts as 0 instead of failing in
        // requireView.
        RecyclerView list = fragment == null || fragment.getView() == null ? null : list(fragment);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String title(RecyclerView list, int position) {
        // The holder at that position must already be bound; title does not scroll to it.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_title)).getText().toString();
    }

    private List<FleetwoodMapModel> stored(DownloadFileType type) throws Exception {
        return FleetwoodDatabaseHelper.shared(app).loadMaps(type);
    }

    @Test
    public void refreshReloadsTheListFromTheServer() throws Exception {
        FleetwoodPagerFragmentTextures pager = show(new FleetwoodPagerFragmentTextures());
        waitUntil(() -> count(page(pager, FleetwoodFragmentAllMaps.class)) > 0);
        FleetwoodDatabaseHelper db = FleetwoodDatabaseHelper.shared(app);
        // Deleting every stored texture leaves an empty table, so any rows found afterwards must
        // come from the refresh.
        for (FleetwoodMapModel map : stored(DownloadFileType.TEXTURES)) db.deleteMap(map);
        assertTrue(stored(DownloadFileType.TEXTURES).isEmpty());

        pager.forceRefresh();
        View progress = page(pager, FleetwoodFragmentAllMaps.class).requireView().findViewById(R.id.progress_bar);
        // The progress bar must be visible straight after forceRefresh, and the wait below needs
        // it to go to GONE.
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitUntil(() -> progress.getVisibility() == View.GONE);
        waitUntil(() -> {
            try {
                return !stored(DownloadFileType.TEXTURES).isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        // After the refresh, the list must show exactly as many items as were stored again.
        assertEquals(stored(DownloadFileType.TEXTURES).size(), count(page(pager, FleetwoodFragmentAllMaps.class)));
    }

    @Test
    public void anAllListShowsItsItemsAgainWhenThePagerBringsItsPageBack() throws Exception {
        FleetwoodPagerFragmentAddons pager = show(new FleetwoodPagerFragmentAddons());
        waitUntil(() -> count(page(pager, FleetwoodFragmentAllMaps.class)) > 0);
        FleetwoodFragmentAllMaps all = page(pager, FleetwoodFragmentAllMaps.class);

        // Two pages away the pager drops the page's view; coming back makes a new one.
        pager.viewPager.setCurrentItem(2, false);
        // Moving two pages away from page 0 makes the pager drop the all page's view, so getView
        // is null.
        assertNull(all.getView());
        pager.viewPager.setCurrentItem(0, false);
        // The same fragment object gets a new view and must fill it again with every stored addon.
        waitUntil(() -> count(all) > 0);
        assertEquals(stored(DownloadFileType.ADDONS).size(), count(all));
    }

    @Test
    public void aCustomUrlListShowsTheListAtThatUrl() throws Exception {
        Bundle args = new Bundle();
        // The list reads its source from the url argument, and MapType map selects the kind of
        // item it shows.
        args.putString("url", ContentServer.baseUrl() + "lists/featured.json");
        args.putString("MapType", "map");
        FleetwoodFragmentCustomUrlMapsList custom = new FleetwoodFragmentCustomUrlMapsList();
        custom.setArguments(args);
        show(custom);
        waitUntil(() -> count(custom) > 0);

        assertEquals(2, count(custom));
        // The file yields two items, and the second, at position 1, is titled Featured Ruins.
        assertEquals("Featured Ruins", title(list(custom), 1));
    }

    @Test
    @Config(qualifiers = "ru")
    public void russianAndExclusiveShowUnderARussianLocale() throws Exception {
        FleetwoodPagerFragmentMaps pager = show(new FleetwoodPagerFragmentMaps());
        // Under the ru qualifier the maps pager has five pages; page 3 is titled Russian and page
        // 4 Exclusive.
        assertEquals(5, pager.viewPager.getAdapter().getCount());
        assertEquals(app.getString(R.string.fleetwood_tab_title_russian), pager.viewPager.getAdapter().getPageTitle(3));
        assertEquals(app.getString(R.string.fleetwood_tab_title_exclusive), pager.viewPager.getAdapter().getPageTitle(4));

        pager.viewPager.setCurrentItem(4, false);
        // Page 4 holds a filtered list whose count must match the stored exclusive rows, and there
        // must be at least one such row.
        waitUntil(() -> count(page(pager, FleetwoodFragmentFilteredMaps.class)) > 0);
        assertEquals(stored(DownloadFileType.EXCLUSIVE).size(), count(page(pager, FleetwoodFragmentFilteredMaps.class)));
        assertFalse(stored(DownloadFileType.EXCLUSIVE).isEmpty());
    }
}
