/*
 * Exercises the search screen inside the navigation activity once add-ons, textures and skin packs
 * are all stored. Typed text and the keyboard's search key narrow the results, a tag filter
 * replaces the text with a tag chip, and a tap on a row opens its details. The second test drops
 * and rebuilds the search fragment's view to check that the selected tag survives. The helpers
 * poll the main looper and read result names straight from the list's adapter.
 */
package mcpe.minecraft.fleetwood.fleetwoodfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mcpe.minecraft.fleetwood.fleetwoodactivities.NavigationDrawerBackTest;
import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.fleetwoodactivities.FleetwoodNavigationActivityKt;
import mcpe.minecraft.fleetwood.fleetwoodadapters.FleetwoodCardsListAdapter;
import mcpe.minecraft.fleetwood.fleetwooddatabase.FleetwoodDatabaseHelper;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;

@RunWith(RobolectricTestRunner.class)
public class FleetwoodFragmentSearchTest {

    /**
     * Up to 300 rounds, each running 50 ms of main-looper time plus a 20 ms real sleep, about 6 s
     * of real time. A condition still false then fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<String> names(RecyclerView results) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data set in order, so the checks below compare order as well as
        // names. The adapter must be a FleetwoodCardsListAdapter.
        for (FleetwoodMapModel map : ((FleetwoodCardsListAdapter) results.getAdapter()).mDataset) names.add(map.getName());
        return names;
    }

    /** The main screen of an adult user, once the catalogue is stored. */
    private static FleetwoodNavigationActivityKt mainScreen() throws Exception {
        NavigationDrawerBackTest.freshAppOnTheContentServer();
        Application app = RuntimeEnvironment.getApplication();
        FleetwoodNavigationActivityKt activity = NavigationDrawerBackTest.adultMainScreen();
        FleetwoodDatabaseHelper db = FleetwoodDatabaseHelper.shared(app);
        // Waits until all three catalogues are in the database, so results can come from each of
        // them.
        await(() -> db.areAddonsAvailable() && db.areTexturesAvailable() && db.areSkinpacksAvailable());
        return activity;
    }

    @Test
    public void typedTextNarrowsTheResultsAndATagFromDetailsOpensSearchOnIt() throws Exception {
        FleetwoodNavigationActivityKt activity = mainScreen();

        // Opens search through the activity's menu item; the edit field exists only once the
        // fragment's view is made.
        shadowOf(activity).clickMenuItem(R.id.search);
        await(() -> activity.findViewById(R.id.edit_search) != null);
        EditText edit = activity.findViewById(R.id.edit_search);
        RecyclerView results = activity.findViewById(R.id.recycler_maps);
        edit.setText("pack");
        // "pack" must match exactly these three results, in this order.
        await(() -> names(results).equals(List.of("Guns Pack", "Heroes Pack", "Scary Pack")));
        // The keyboard's search key right after typing still searches the typed text.
        edit.setText("scary");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> names(results).equals(List.of("Scary Pack")));

        activity.openTagFilter("mobs");
        // Dragons (add-on), HD Mobs (texture) and Scary Pack (skin pack) carry the tag.
        await(() -> names(results).equals(List.of("Dragons", "HD Mobs", "Scary Pack")));
        // Opening a tag filter clears the typed text and shows the tag's chip.
        assertEquals("", edit.getText().toString());
        View mobsChip = ((View) activity.findViewById(R.id.group_tags)).findViewWithTag("mobs");
        assertEquals(View.VISIBLE, mobsChip.getVisibility());

        // A tap on a result's row opens its details.
        await(() -> results.findViewHolderForAdapterPosition(0) != null);
        // The click goes to card_view inside the row, not to the row view itself.
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
        // The details fragment is found by its transaction tag.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("FleetwoodFragmentDetails") != null);
    }

    private static boolean mobsChipShown(FleetwoodNavigationActivityKt activity) {
        View tags = activity.findViewById(R.id.group_tags);
        // Null-checked because the tag group is absent while the search view is detached or not
        // yet rebuilt.
        View chip = tags == null ? null : tags.findViewWithTag("mobs");
        return chip != null && chip.getVisibility() == View.VISIBLE;
    }

    @Test
    public void aTagSearchShowsItsTagAgainOnANewView() throws Exception {
        FleetwoodNavigationActivityKt activity = mainScreen();
        activity.openTagFilter("mobs");
        await(() -> mobsChipShown(activity));

        // Its view is dropped and made again, the tag still selected.
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment search = fragments.findFragmentByTag("FleetwoodFragmentSearch");
        // Detaching destroys the fragment's view and attaching builds a new one, while the
        // fragment instance stays.
        fragments.beginTransaction().detach(search).commitNow();
        fragments.beginTransaction().attach(search).commitNow();
        await(() -> mobsChipShown(activity));
        // With a tag already chosen, the button for adding a first tag must stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_add_first_tag).getVisibility());
    }
}
