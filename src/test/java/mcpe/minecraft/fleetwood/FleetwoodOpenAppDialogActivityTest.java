/*
 * Under Robolectric, presses the open button of the open-app dialog. One test registers a launcher
 * activity for the package named by the Minecraft id resource; the other registers nothing. The
 * tests check what gets started, the toast, and whether the dialog finishes.
 */
package mcpe.minecraft.fleetwood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FleetwoodOpenAppDialogActivityTest {

    /**
     * The main looper is idled after the click, so the actions the click posts have run before the
     * test checks its effects.
     */
    private FleetwoodOpenAppDialogActivity pressOpen() {
        FleetwoodOpenAppDialogActivity a = Robolectric.buildActivity(FleetwoodOpenAppDialogActivity.class).setup().get();
        a.findViewById(R.id.btn_open_app).performClick();
        // ButterKnife's click debouncing is released by a post on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void openLaunchesMinecraftWhenInstalled() {
        String pkg = RuntimeEnvironment.getApplication().getString(R.string.fleetwood_minecraft_id);
        ComponentName launcher = new ComponentName(pkg, pkg + ".MainActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter is what makes the package manager report a launch intent for the
        // package.
        pm.addIntentFilterForActivity(launcher, filter);

        FleetwoodOpenAppDialogActivity a = pressOpen();

        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        // The new-task flag must be set on the started intent.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void openShowsTheMessageWhenMinecraftIsMissing() {
        // With nothing registered for the package, no activity starts, a toast shows the missing
        // message, and the dialog stays open.
        FleetwoodOpenAppDialogActivity a = pressOpen();

        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.fleetwood_alert_message_minecraft_missing), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
