/*
 * Tests the main navigation screen: its drawer menu, the storage block with clear cache, the
 * toolbar filter and Back. Before each test the static database helper and maps provider
 * singletons are cleared by reflection, and the app is pointed at the content server. startMain
 * then builds the screen for a user born thirty years ago, using the intent
 * StartChainTest.runSplash returns. waitUntil advances the main looper's clock in steps while
 * background loading finishes.
 */
package mcpe.minecraft.fleetwood.fleetwoodactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import mcpe.minecraft.fleetwood.FleetwoodHelpActivity;
import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.contentserver.ContentServer;
import mcpe.minecraft.fleetwood.fleetwooddatabase.FleetwoodDatabaseHelper;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodBasePagerFragment;
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodFragmentAllMaps;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums.DownloadFileType;
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodFavoritesFragment;
import mcpe.minecraft.fleetwood.fleetwoodservices.DownloadFileService;
import mcpe.minecraft.fleetwood.fleetwoodsingletons.FleetwoodMapsProvider;
import mcpe.minecraft.fleetwood.fleetwoodsingletons.UserAgeManagerImpl;
import mcpe.minecraft.fleetwood.fleetwoodutils.AppCacheManager;

/**
 * The main screen's drawer (items, storage line) and its Back handling.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerBackTest {

    @Before
    public void setUp() throws Exception {
        freshAppOnTheContentServer();
    }

    /**
     * Drops the database and maps provider that an earlier test left behind and points the app at
     * the local content server.
     */
    public static void freshAppOnTheContentServer() throws Exception {
        for (Class<?> owner : new Class<?>[]{FleetwoodDatabaseHelper.class, FleetwoodMapsProvider.class}) {
            // Each class keeps its singleton in a static field: "instance" for the maps provider,
            // "shared" for the database helper, and both are set to null.
            Field field = owner.getDeclaredField(owner == FleetwoodMapsProvider.class ? "instance" : "shared");
            field.setAccessible(true);
            field.set(null, null);
        }
        ContentServer.pointAppAt(RuntimeEnvironment.getApplication());
    }

    /** The main screen of an adult user, as the splash screen leaves it after the age screen. */
    public static FleetwoodNavigationActivityKt adultMainScreen() {
        Calendar dob = Calendar.getInstance();
        // Only year, month and day are set, so the time of day stays the current one; the user is
        // an adult under any current date.
        dob.set(1990, Calendar.JANUARY, 1);
        UserAgeManagerImpl.Companion.getInstance(RuntimeEnvironment.getApplication()).setDob(dob);
        // A static flag set before the activity is built, so onCreate already sees it; nothing
        // here resets it afterwards.
        FleetwoodNavigationActivity.comingFromSplashScreen = true;
        return Robolectric.buildActivity(FleetwoodNavigationActivityKt.class).setup().get();
    }

    private static List<String> shownTexts(FleetwoodNavigationActivityKt main) {
        // Collects texts from the activity's content root only, so drawer contents outside it are
        // not searched.
        return StartChainTest.texts(main.findViewById(android.R.id.content), new ArrayList<>());
    }

    static FleetwoodNavigationActivityKt startMain() {
        Calendar dob = Calendar.getInstance();
        // Thirty years back from today, so the user stays an adult whatever date the test runs.
        dob.add(Calendar.YEAR, -30);
        UserAgeManagerImpl.Companion.getInstance(RuntimeEnvironment.getApplication()).setDob(dob);
        return Robolectric.buildActivity(FleetwoodNavigationActivityKt.class, StartChainTest.runSplash()).setup().get();
    }

    @Test
    public void drawerItemsOpenFavouritesHelpTheStoreAndTheLink() {
        FleetwoodNavigationActivityKt main = startMain();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();

        // Favourites replaces the current fragment, while help, store and link each start an
        // activity; each getNextStartedActivity consumes one intent, so the checks follow the taps
        // in order.
        menu.performIdentifierAction(R.id.nav_2, 0);
        assertTrue(main.currentFragment instanceof FleetwoodFavoritesFragment);

        menu.performIdentifierAction(R.id.nav_5, 0);
        assertEquals(FleetwoodHelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        menu.performIdentifierAction(R.id.nav_6, 0);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent names the app's own package through the market scheme.
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());

        menu.performIdentifierAction(R.id.nav_7, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void clearCacheAsksClearsAndReportsWhatItFreed() throws Exception {
        FleetwoodNavigationActivityKt main = startMain();
        File cached = new File(main.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        // Measured after the 4096-byte write and before clearing, so the reported amount includes
        // that file along with anything else already cached.
        long before = AppCacheManager.INSTANCE.computeCacheSizeBlocking(main);
        View block = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_storage).getActionView();

        block.findViewById(R.id.btnClearCache).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.cache_clear_title), shadowOf(dialog).getTitle().toString());
        // Opening the confirmation dialog must not delete anything by itself.
        assertTrue(cached.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String report = main.getString(R.string.cache_cleared_format, AppCacheManager.INSTANCE.formatSize(before));
        waitUntil(() -> shownTexts(main).contains(report));
        assertFalse(cached.exists());
        // After clearing, the storage line shows the size formatted from zero.
        assertEquals(main.getString(R.string.cache_format, AppCacheManager.INSTANCE.formatSize(0)),
                ((TextView) block.findViewById(R.id.tvCacheLine)).getText().toString());
    }

    @Test
    public void clearCacheIsRefusedWhileADownloadRuns() throws Exception {
        FleetwoodNavigationActivityKt main = startMain();
        Field downloading = DownloadFileService.class.getDeclaredField("downloading");
        downloading.setAccessible(true);
        // The private static flag is set directly, so no real download runs; finally resets it
        // because a static value would otherwise carry into later tests.
        downloading.setBoolean(null, true);
        try {
            ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_storage)
                    .getActionView().findViewById(R.id.btnClearCache).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertTrue(shownTexts(main).contains(main.getString(R.string.cache_busy)));
        } finally {
            downloading.setBoolean(null, false);
        }
    }

    @Test
    public void theToolbarFilterNarrowsTheCurrentList() throws Exception {
        FleetwoodNavigationActivityKt main = startMain();
        FleetwoodBasePagerFragment pager = (FleetwoodBasePagerFragment) main.currentFragment;
        // The ALL list must first fill with more than one item, so there is something to narrow.
        waitUntil(() -> count(pager) > 1);
        // The expected count comes from the SHADERS maps in the database, so the test relies on
        // the first pager showing shaders.
        List<FleetwoodMapModel> maps = FleetwoodDatabaseHelper.shared(RuntimeEnvironment.getApplication()).loadMaps(DownloadFileType.SHADERS);
        String word = maps.get(0).getName().trim().split("\\s+")[0];
        long matching = maps.stream().filter(m -> m.appliesToFilters(new String[]{word})).count();
        // The filter word must exclude some items, otherwise a list that never narrowed would
        // still pass.
        assertTrue(matching < count(pager));

        shadowOf(main).clickMenuItem(R.id.fleetwood_filter);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The text is set without confirming the dialog, so the list is expected to follow the
        // text as it changes.
        editText(dialog.getWindow().getDecorView()).setText(word);
        waitUntil(() -> count(pager) == matching);
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 150 rounds, each moving the looper clock 100 ms and sleeping 40 ms: 15 s of app
        // time and about 6 s of real time.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Items in the pager's ALL list. */
    private static int count(FleetwoodBasePagerFragment pager) {
        // Uses the first ALL-list child that has a view; 0 when there is none or its list has no
        // adapter yet.
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof FleetwoodFragmentAllMaps && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.list_view);
                return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            }
        }
        return 0;
    }

    private static EditText editText(View view) {
        // Depth-first, returning the first EditText found, or null when there is none.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void backClosesTheDrawerFirstAndExitsOnlyOnASecondPress() {
        FleetwoodNavigationActivityKt main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Idling first lets the layout finish, and opening without animation makes the drawer open
        // at once.
        shadowOf(Looper.getMainLooper()).idle();
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        main.getOnBackPressedDispatcher().onBackPressed();
        // No frames are drawn here, so the closing slide is stepped by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll moves the drawer's scroller to its position at the advanced clock, so the
        // close completes.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first Back only closes the drawer, so no exit toast may be shown yet.
        assertNotEquals(main.getString(R.string.press_back_to_exit), ShadowToast.getTextOfLatestToast());

        main.getOnBackPressedDispatcher().onBackPressed();
        // The second Back shows the exit toast but does not finish; only the third finishes the
        // activity.
        assertEquals(main.getString(R.string.press_back_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }
}
