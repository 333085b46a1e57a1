/*
 * Drives the favourites screen end to end under Robolectric. A map from the content server's
 * maps.json is stored and marked favourite before the adult main screen is built, so the list
 * finds it on its first load. The test then moves to favourites, into the map's details,
 * un-favours it there and goes back twice. The helpers find the visible fragment of a type and its
 * list's item count, and waitFor polls them while running the main looper.
 */
package mcpe.minecraft.fleetwood.fleetwoodfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.contentserver.ContentServer;
import mcpe.minecraft.fleetwood.fleetwoodactivities.FleetwoodNavigationActivityKt;
import mcpe.minecraft.fleetwood.fleetwoodactivities.NavigationDrawerBackTest;
import mcpe.minecraft.fleetwood.fleetwooddatabase.FleetwoodDatabaseHelper;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayAllMaps;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodJsonParseHelper;

@RunWith(RobolectricTestRunner.class)
public class FleetwoodFavoritesFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private FleetwoodNavigationActivityKt nav;

    /**
     * Polls up to 150 rounds, about 3 s of real time at most. Each round runs 100 ms of
     * main-looper time, then sleeps 20 ms of real time so work on other threads can finish. A
     * condition still false afterwards fails the test through the final assertion.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns the first visible fragment of the given type held by the activity's fragment
     * manager. While none is shown it returns null, and hidden ones are skipped.
     */
    private <F extends Fragment> F shown(Class<F> type) {
        for (Fragment f : nav.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
        }
        return null;
    }

    private RecyclerView favouritesList() {
        FleetwoodFavoritesFragment list = shown(FleetwoodFavoritesFragment.class);
        return list == null ? null : list.requireView().findViewById(R.id.favorites_recycler_view);
    }

    private int favouritesCount() {
        RecyclerView list = favouritesList();
        // Yields -1 while the fragment, its view or its adapter isn't there yet, so a wait on a
        // count keeps polling instead of throwing.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void aFavouriteShowsInTheListOpensItsDetailsAndBackRetracesThePath() throws Exception {
        ContentServer.pointAppAt(app);
        String json;
        try (InputStream in = new URL(ContentServer.baseUrl() + "maps.json").openStream()) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        FleetwoodMapModel map = FleetwoodJsonParseHelper.parseMap(new JSONArray(json).getJSONObject(0), FleetwoodMapModel.MapType.MAP);
        FleetwoodDatabaseHelper db = FleetwoodDatabaseHelper.shared(app);
        // The map goes into the all-maps table and then into the favourites, so both rows exist
        // before the screen is built.
        new FleetwoodGatewayAllMaps(db.getWritableDatabase()).update(Collections.singletonList(map));
        db.upsertUnifiedFavorite(map);

        // As the splash screen leaves it after the age screen.
        nav = NavigationDrawerBackTest.adultMainScreen();
        waitFor(() -> shown(FleetwoodPagerFragmentShaders.class) != null);
        nav.goToFavorites();
        waitFor(() -> favouritesCount() == 1);
        RecyclerView list = favouritesList();
        // The first row's title must be the stored map's name.
        assertEquals(map.getName(), ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());

        list.getChildAt(0).performClick();
        waitFor(() -> shown(FleetwoodFragmentFavoritesDetails.class) != null);
        FleetwoodFragmentFavoritesDetails details = shown(FleetwoodFragmentFavoritesDetails.class);
        assertEquals(map.getName(), ((TextView) details.requireView().findViewById(R.id.details_textview_category)).getText().toString());

        // Un-favoured on its details, it leaves the list.
        Chip chip = details.requireView().findViewById(R.id.favourites_button);
        // A click made before the chip has a listener would do nothing, so the test waits for one.
        waitFor(chip::hasOnClickListeners);
        chip.performClick();
        waitFor(() -> !db.getUnifiedFavoriteStatus(map));

        // The first back returns to the favourites list, which must now be empty; the second
        // returns to the Shaders pager.
        nav.onBackPressed();
        waitFor(() -> favouritesCount() == 0);
        nav.onBackPressed();
        waitFor(() -> shown(FleetwoodPagerFragmentShaders.class) != null);
    }
}
