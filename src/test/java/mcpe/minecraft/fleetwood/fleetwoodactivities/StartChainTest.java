/*
 * Runs the launcher's start sequence under Robolectric. runSplash builds the splash screen,
 * advances the main looper by the splash timer and returns the intent the splash started. With no
 * stored date of birth, the splash leads to the age screen. There, picking 12 shows a snackbar,
 * and the main screen starts only after one more second. When a date of birth is stored
 * beforehand, the splash goes straight to the main screen. texts collects the text of every
 * TextView in a view tree.
 */
package mcpe.minecraft.fleetwood.fleetwoodactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.fleetwoodsingletons.UserAgeManagerImpl;

/**
 * The start chain as the launcher runs it: splash, the age screen on a first start, the main
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Before
    public void setUp() throws Exception {
        // Called before every test, so each test's start chain begins from the state this helper
        // sets up rather than from what an earlier test stored.
        NavigationDrawerBackTest.freshAppOnTheContentServer();
    }

    /** Starts the splash, waits out its timer and returns the intent it sent. */
    static Intent runSplash() {
        Activity splash = Robolectric.buildActivity(FleetwoodSplashScreenActivity.class).setup().get();
        // Runs the main-looper tasks that fall due within SPLASH_SCREEN_TIME, read here as a
        // number of seconds. By then the splash must be finishing and must have started the next
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(FleetwoodSplashScreenActivity.SPLASH_SCREEN_TIME));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartAsksTheAgeAndUnder18ShowsTheSnackbarBeforeMain() {
        Intent next = runSplash();
        assertEquals(NeutralAgeScreenActivity.class.getName(), next.getComponent().getClassName());

        // The age screen is built from the splash's own intent, so any extras it carries reach the
        // screen as they would in a real start.
        NeutralAgeScreenActivity age = Robolectric.buildActivity(NeutralAgeScreenActivity.class, next).setup().get();
        ((NumberPicker) age.findViewById(R.id.agePicker)).setValue(12);
        age.findViewById(R.id.confirmButton).performClick();
        // Idling runs the work posted by the click, so the snackbar exists before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView snack = age.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(age.getString(R.string.adult_content_disabled), snack.getText().toString());
        // peek leaves any recorded intent in place; null shows that the main screen has not been
        // started while the snackbar is showing.
        assertNull(shadowOf(age).peekNextStartedActivity());

        // One more second of looper time lets the delayed start run. getNextStartedActivity then
        // takes the intent it recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent main = shadowOf(age).getNextStartedActivity();
        assertEquals(FleetwoodNavigationActivityKt.class.getName(), main.getComponent().getClassName());
        Calendar dob = Calendar.getInstance();
        dob.setTime(UserAgeManagerImpl.Companion.getInstance(RuntimeEnvironment.getApplication()).getDob());
        // The stored birth year must be the current year minus the picked age of 12.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 12, dob.get(Calendar.YEAR));
        // The main screen built from that intent must still be running after setup.
        assertFalse(Robolectric.buildActivity(FleetwoodNavigationActivityKt.class, main).setup().get().isFinishing());
    }

    @Test
    public void secondStartGoesStraightToTheMainScreen() {
        Calendar dob = Calendar.getInstance();
        // A birth date 30 years back is stored before the splash runs, so the splash finds an age
        // already set and skips the age screen.
        dob.add(Calendar.YEAR, -30);
        UserAgeManagerImpl.Companion.getInstance(RuntimeEnvironment.getApplication()).setDob(dob);

        Intent next = runSplash();
        assertEquals(FleetwoodNavigationActivityKt.class.getName(), next.getComponent().getClassName());

        FleetwoodNavigationActivityKt main = Robolectric.buildActivity(FleetwoodNavigationActivityKt.class, next).setup().get();
        assertEquals(main.getString(R.string.app_name), ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        // The tab titles sit in nested views of the bottom bar, so the whole tree is flattened to
        // texts. Each of the five page titles must then appear among them.
        List<String> tabs = texts(main.findViewById(R.id.bottom_bar), new ArrayList<>());
        for (int title : new int[]{R.string.fleetwood_page_title_shaders, R.string.fleetwood_page_title_textures,
                R.string.fleetwood_page_title_addons, R.string.fleetwood_page_title_maps, R.string.fleetwood_page_title_skins}) {
            assertTrue(tabs.contains(main.getString(title)));
        }
        assertNotNull(main.findViewById(R.id.nav_view));
    }

    /**
     * Depth-first walk. A TextView adds its text, and a ViewGroup recurses into each child in
     * order. The same list is filled in place and returned, so callers can pass a new list and use
     * the result directly.
     */
    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
