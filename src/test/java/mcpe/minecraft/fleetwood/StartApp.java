/*
 * Drives the app by hand under Robolectric instead of asserting anything. The launcher activity is
 * resolved from the package manager and built, then settle advances the main looper and print
 * shows the top screen, repeated once per requested tap. Every activity or service the app starts
 * while settling is drained from the application shadow and built through start. The activities
 * list therefore grows in start order, and top reads its newest live entry. Taps come from a
 * system property, and find looks each one up in the top screen's views.
 */
package mcpe.minecraft.fleetwood;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mcpe.minecraft.fleetwood.contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The start runner (not a test of the suite): starts the app under Robolectric as Android does,
 * from the manifest's launcher activity, pointed at the local content server of stubs/server, follows the activities and services it starts while the
 * clock runs as a waiting user's would, and prints each screen with its visible text.
 * Taps: -Dstart.taps="text one;text two" taps the views whose text starts so, one after another.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(sdk = 35)
public class StartApp {
    /**
     * Controllers of every activity built so far, in start order; nothing is ever removed, so
     * finished activities stay and top skips them by walking from the end.
     */
    private final List<ActivityController<?>> activities = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server is started and the app pointed at it before the launcher activity is set up
        // below, so the app is configured before its first onCreate runs.
        ContentServer.start();
        ContentServer.pointAppAt(app);
        // A user who allows notifications, so downloads show their progress.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        // The host package is registered before the first screen is built, so any lookup the app
        // makes for it during setup already finds it.
        installMinecraft(app);
        System.out.println(">> content server at " + ContentServer.baseUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolves the launcher activity the way a home screen would; get(0) throws if no activity
        // of this package declares MAIN with the LAUNCHER category.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // An explicit component is required, because start loads the target class by name from
        // getComponent.
        launcher.setClassName(app, info.activityInfo.name);
        start(launcher);
        // Five seconds of app clock, which settle runs as 20 steps of 250 ms.
        settle(5);
        print();
        // The default "" splits to one empty string that the isEmpty check skips, so without the
        // property no tap happens; an empty part such as in "a;;b" is skipped too.
        String taps = System.getProperty("start.taps", "");
        for (String text : taps.split(";")) {
            if (text.isEmpty()) continue;
            View v = find(top().getWindow().getDecorView(), text.trim());
            System.out.println(">> tap \"" + text.trim() + "\"" + (v == null ? ": not on screen" : ""));
            // Stops at the first text not on screen, so later taps are never tried on whatever
            // screen is showing instead.
            if (v == null) break;
            while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            if (v != null) v.performClick();
            settle(5);
            print();
        }
    }

    /** Minecraft is a host app: installed in the shadow package manager, opening what it is sent. */
    private static void installMinecraft(Application app) throws Exception {
        PackageInfo minecraft = new PackageInfo();
        minecraft.packageName = "com.mojang.minecraftpe";
        minecraft.versionName = "1.21.50";
        minecraft.applicationInfo = new ApplicationInfo();
        minecraft.applicationInfo.packageName = minecraft.packageName;
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.installPackage(minecraft);
        // One activity gets two filters: MAIN with LAUNCHER makes it a launchable app, and VIEW
        // with the DEFAULT category and any MIME type lets an implicit VIEW intent for a file of
        // any type resolve to it.
        ComponentName main = new ComponentName(minecraft.packageName, "com.mojang.minecraftpe.MainActivity");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        IntentFilter opens = new IntentFilter(Intent.ACTION_VIEW);
        opens.addCategory(Intent.CATEGORY_DEFAULT);
        opens.addDataType("*/*");
        packages.addIntentFilterForActivity(main, opens);
    }

    private void start(Intent intent) throws ClassNotFoundException {
        // The class comes from the explicit component, so an intent without one would throw here;
        // settle checks for that before calling.
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        if (Service.class.isAssignableFrom(cls)) {
            System.out.println(">> service " + cls.getSimpleName() + " " + intent.getAction());
            // A service is created and given one start command with flags 0 and start id 1; its
            // controller is not kept, so it is never destroyed here.
            Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
            return;
        }
        System.out.println(">> activity " + cls.getSimpleName());
        // setup brings the activity to a resumed, visible state before it is recorded.
        activities.add(Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup());
    }

    /** Lets the app run for the given seconds of its clock, in steps, following what it starts. */
    private void settle(int seconds) throws Exception {
        // Each step moves the looper clock 250 ms, so settle(5) is 20 steps, or 5 s of app time;
        // the 50 ms real sleep per step gives background threads time to post results.
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
            Intent next;
            // Activities are drained before services on each pass, and whatever a newly built
            // component starts is picked up by the same loop before the next clock step.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    || (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                // An implicit intent cannot be loaded by class name, so it is only logged.
                if (next.getComponent() == null) {
                    System.out.println(">> intent for another app: " + next);
                } else {
                    start(next);
                }
            }
        }
    }

    private Activity top() {
        // Returns the newest activity that is neither finishing nor destroyed; if all are, it
        // falls back to the newest one so print and taps still have a window.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = (Activity) activities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return (Activity) activities.get(activities.size() - 1).get();
    }

    private void print() {
        Activity a = top();
        System.out.println("== screen: " + a.getClass().getSimpleName());
        StringBuilder sb = new StringBuilder();
        text(a.getWindow().getDecorView(), sb);
        System.out.println(sb);
    }

    private static void text(View v, StringBuilder sb) {
        // isShown is false when the view or any ancestor is hidden, so a whole hidden subtree is
        // skipped.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Newlines are flattened so each text stays on one bracketed output line.
            sb.append("  [").append(((TextView) v).getText().toString().replace('\n', ' ')).append("]\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) text(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private static View find(View v, String text) {
        // Depth-first, returning the first match: a text view whose flattened text starts with the
        // given text, so "Download" matches "Download latest version\n12 KB", or any view whose
        // content description equals it exactly.
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().replace('\n', ' ').startsWith(text)) return v;
        if (text.equals(v.getContentDescription() == null ? null : v.getContentDescription().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
