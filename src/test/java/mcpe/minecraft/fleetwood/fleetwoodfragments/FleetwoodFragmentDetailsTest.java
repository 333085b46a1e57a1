/*
 * Checks the details fragment outside the navigation activity. show adds it, with the arguments
 * the Shaders tab uses, to a small host activity whose listener records the tag it is asked to
 * open. One test reads the description, author and tag chips. The others first store the shader in
 * the shaders table and tap the favourite chip, once plainly and once while an interstitial ad is
 * loaded. Each test starts from a fresh app on the content server with the ad hooks reset, and
 * waitFor runs the main looper until the expected change arrives.
 */
package mcpe.minecraft.fleetwood.fleetwoodfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AppodealTestHooks;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.contentserver.ContentServer;
import mcpe.minecraft.fleetwood.fleetwoodactivities.NavigationDrawerBackTest;
import mcpe.minecraft.fleetwood.fleetwooddatabase.FleetwoodDatabaseHelper;
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayShaders;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodJsonParseHelper;
import mcpe.minecraft.fleetwood.fleetwoodmodel.Tags;

@RunWith(RobolectricTestRunner.class)
public class FleetwoodFragmentDetailsTest {

    /** Hosts the fragment the way the navigation activity does: as its NavigationListener. */
    public static class Host extends AppCompatActivity implements FleetwoodBaseFragmentMapList.NavigationListener {
        /**
         * Holds the last tag passed to openTagFilter; it stays null until a tag chip is tapped.
         */
        String openedTag;

        /**
         * Left empty: no test here checks map selection.
         */
        @Override
        public void onMapSelect(FleetwoodMapModel map) {
        }

        @Override
        public void openTagFilter(String tag) {
            openedTag = tag;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        NavigationDrawerBackTest.freshAppOnTheContentServer();
        // Resets the test ad hooks so an ad loaded in one test isn't seen by the next.
        AppodealTestHooks.reset();
    }

    /** The first shader of the content server's catalogue, parsed by the app. */
    private static FleetwoodMapModel firstShader() throws Exception {
        String json;
        try (InputStream in = new URL(ContentServer.baseUrl() + "shaders.json").openStream()) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Only the first catalogue entry is parsed, as a MAP-type model.
        return FleetwoodJsonParseHelper.parseMap(new JSONArray(json).getJSONObject(0), FleetwoodMapModel.MapType.MAP);
    }

    /** Opened from the Shaders tab, as goToDetails passes it. */
    private static Host show(FleetwoodMapModel map) {
        // setup() takes the activity through create, start and resume, so commitNow below can
        // attach the fragment and build its view at once.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Bundle args = new Bundle();
        args.putSerializable("map", map);
        args.putString("arg_dft_enum", "SHADERS");
        FleetwoodFragmentDetails details = new FleetwoodFragmentDetails();
        details.setArguments(args);
        // commitNow makes the view exist on return, so callers can look up its widgets straight
        // away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, details).commitNow();
        return host;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of a 25 ms real sleep, each followed by running the tasks already due
        // on the main looper, about 5 s in all. idle() doesn't move the looper's clock forward.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void detailsShowDescriptionAuthorAndTags_andATagChipOpensSearchOnIt() throws Exception {
        Host host = show(firstShader());

        // The description is compared after trim, so whitespace around it in the view doesn't
        // matter.
        assertEquals("Warm light and long shadows.",
                host.<TextView>findViewById(R.id.details_textview_description).getText().toString().trim());
        assertEquals(app.getString(R.string.created_by, "Fleetwood Team"),
                host.<Chip>findViewById(R.id.details_chip_author).getText().toString());
        ChipGroup tags = host.findViewById(R.id.tags_group);
        // The first shader carries two tags, each shown as a chip in the group.
        assertEquals(2, tags.getChildCount());

        Chip tag = (Chip) tags.getChildAt(0);
        // Each chip's tag is the key into the Tags map, and its text is the title resource of that
        // entry.
        assertEquals(app.getString(Tags.Companion.getTagsMap().get(tag.getTag()).getTitleRes()), tag.getText().toString());
        // The click reaches the host through NavigationListener.openTagFilter, which must record
        // the same key.
        tag.performClick();
        assertEquals(tag.getTag(), host.openedTag);
    }

    /** Shows the details of a shader stored in the shaders table, as the list opens them. */
    private Host showStored(FleetwoodMapModel shader) {
        // Writes the shader to the shaders table first, so the fragment shows a shader the
        // database holds, as when opened from the list.
        new FleetwoodGatewayShaders(FleetwoodDatabaseHelper.shared(app).getWritableDatabase())
                .update(Collections.singletonList(shader));
        return show(shader);
    }

    @Test
    public void favouriteChipOfAShaderAddsItAndRemovesItOnASecondTap() throws Exception {
        FleetwoodMapModel shader = firstShader();
        Host host = showStored(shader);
        Chip chip = host.findViewById(R.id.favourites_button);
        // Accent marks the chip of a favourite and black_alpha one that isn't, so the test reads
        // the state from the chip's background colour.
        int accent = ContextCompat.getColor(app, R.color.accent);
        int notFavourite = ContextCompat.getColor(app, R.color.black_alpha);

        // A tap before the listener is set would be lost, so the test waits for it.
        waitFor(chip::hasOnClickListeners);
        chip.performClick();
        waitFor(() -> chip.getChipBackgroundColor().getDefaultColor() == accent);
        // The favourite is looked up by name and map URL, and it must follow the chip's colour.
        assertTrue(FleetwoodDatabaseHelper.shared(app).getUnifiedFavoriteStatus(shader.getName(), shader.getMapurl()));

        chip.performClick();
        // A second tap returns the chip to the not-favourite colour and must remove the favourite.
        waitFor(() -> chip.getChipBackgroundColor().getDefaultColor() == notFavourite);
        assertFalse(FleetwoodDatabaseHelper.shared(app).getUnifiedFavoriteStatus(shader.getName(), shader.getMapurl()));
    }

    @Test
    public void aFavouriteTapThatShowsAnAdTogglesWhenItClosesAndALaterAdTogglesNothing() throws Exception {
        FleetwoodMapModel shader = firstShader();
        Host host = showStored(shader);
        // The details fragment is the only one added to the host, so index 0 is it.
        FleetwoodFragmentDetails details = (FleetwoodFragmentDetails) host.getSupportFragmentManager().getFragments().get(0);
        Chip chip = host.findViewById(R.id.favourites_button);
        int accent = ContextCompat.getColor(app, R.color.accent);

        waitFor(chip::hasOnClickListeners);
        // Every third tap shows an interstitial when one is loaded; the toggle waits for its end.
        details.setAppodealCounter(2);
        AppodealTestHooks.loadAd(Appodeal.INTERSTITIAL);
        chip.performClick();
        // closeInterstitial reports true here, so the tap did show the ad; the toggle is expected
        // only once the ad closes.
        assertTrue(AppodealTestHooks.closeInterstitial());
        waitFor(() -> chip.getChipBackgroundColor().getDefaultColor() == accent);

        // Another interstitial (the download one, say) closes later.
        AppodealTestHooks.closeInterstitial();
        // A real pause and a looper run give any stray toggle from that second close time to land
        // before the checks.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The shader is still a favourite and the chip is still accent, so the second close
        // toggled nothing.
        assertTrue(FleetwoodDatabaseHelper.shared(app).getUnifiedFavoriteStatus(shader.getName(), shader.getMapurl()));
        assertEquals(accent, chip.getChipBackgroundColor().getDefaultColor());
    }
}
