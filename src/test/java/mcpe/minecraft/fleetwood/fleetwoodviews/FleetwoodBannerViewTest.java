/*
 * Drives the banner carousel on the main screen of a fresh app pointed at the content server. The
 * test waits for six banners, taps pages 3 to 5 and checks the three intents started, taps pages 2
 * and 0 and checks the fragment each opens, then swipes up and expects the carousel gone. await
 * polls a condition while running queued main-looper work, and touch builds a down, move and up
 * gesture.
 */
package mcpe.minecraft.fleetwood.fleetwoodviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import mcpe.minecraft.fleetwood.fleetwoodactivities.NavigationDrawerBackTest;
import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.contentserver.ContentServer;
import mcpe.minecraft.fleetwood.fleetwoodactivities.FleetwoodNavigationActivityKt;

/** The carousel from its start: the banner mirror comes from the banner_base_prefs setting. */
@RunWith(RobolectricTestRunner.class)
public class FleetwoodBannerViewTest {

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 10 ms; the looper is idled after each sleep so results posted to
        // the main thread get handled before the condition is checked again.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never held within the bound.
        assertTrue(condition.getAsBoolean());
    }

    private static int bannerCount(FleetwoodBannerView view) {
        ViewPager pager = view.findViewById(R.id.banner_pager);
        // A pager with no adapter yet counts as zero banners, so await keeps polling instead of
        // throwing.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Test
    public void onTheShadersTabEachBannerTypesTapDoesItsAct() throws Exception {
        NavigationDrawerBackTest.freshAppOnTheContentServer();
        FleetwoodNavigationActivityKt main = NavigationDrawerBackTest.adultMainScreen();

        await(() -> main.findViewById(R.id.banner_view) != null);
        FleetwoodBannerView view = main.findViewById(R.id.banner_view);
        ViewPager pager = view.findViewById(R.id.banner_pager);
        // Both checks are needed: the count alone does not mean a page view exists, and the image
        // is read from child 0 right below.
        await(() -> bannerCount(view) == 6 && pager.getChildCount() > 0);
        assertEquals(View.VISIBLE, view.getVisibility());
        // Every later touch goes to this one view from the pager's first child; only the current
        // item is changed between taps.
        View image = pager.getChildAt(0).findViewById(R.id.img_banner);
        FragmentManager fragments = main.getSupportFragmentManager();

        // APPLICATION, YOUTUBE and TELEGRAM start their intents; the latest comes first.
        for (int i = 3; i < 6; i++) {
            // false skips the smooth scroll, so the page changes at once.
            pager.setCurrentItem(i, false);
            // The same start and end point makes the gesture a tap.
            touch(image, 100, 100, 100, 100);
        }
        // Each call takes one recorded intent; with the loop going 3, 4, 5, the checks pair page 5
        // with the t.me link, 4 with the video link and 3 with the store link.
        assertEquals("https://t.me/fleetwood_example", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals("https://www.youtube.com/watch?v=dQw0example", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals("market://details?id=com.example.fleetwood.partner", shadowOf(main).getNextStartedActivity().getDataString());

        // LIST opens the custom-url list of its url, INFO the details of its map.
        pager.setCurrentItem(2, false);
        touch(image, 100, 100, 100, 100);
        // The fragment is added asynchronously, so its tag is polled for.
        await(() -> fragments.findFragmentByTag("FleetwoodFragmentCustomUrlMapsList") != null);
        // The expected url is the server's base url with the list path appended.
        assertEquals(ContentServer.baseUrl() + "lists/featured.json",
                fragments.findFragmentByTag("FleetwoodFragmentCustomUrlMapsList").getArguments().getString("url"));
        pager.setCurrentItem(0, false);
        touch(image, 100, 100, 100, 100);
        await(() -> fragments.findFragmentByTag("FleetwoodFragmentDetails") != null);

        // A swipe up hides the carousel.
        touch(image, 100, 400, 100, 100);
        // Checked without await, so the view must already be GONE once the up event from y 400 to
        // y 100, 300 pixels upward, has been handled.
        assertEquals(View.GONE, view.getVisibility());
    }

    /** A press at (x1, y1) let go 40 ms later at (x2, y2). */
    private static void touch(View v, float x1, float y1, float x2, float y2) {
        // All three events share the down time t; their event times are t, t + 20 and t + 40.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // The move sits halfway, for the swipe at (100, 250).
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, y2, 0));
    }
}
