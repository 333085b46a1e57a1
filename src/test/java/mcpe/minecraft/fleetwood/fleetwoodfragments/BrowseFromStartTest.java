/*
 * Starts the main screen as the app does after the splash. Before that, ads are reset through
 * AppodealTestHooks, the app is pointed at the local content server and an adult date of birth is
 * stored. Helpers find a tab's pager by its ContainerFragment tag, the pager's all-items list and
 * a row by title, and tap a row once it is bound. Conditions are handed to waitUntil because the
 * lists fill after the screen starts. The tests check sub-tab counts per bottom tab, opening a
 * category, a locked item that needs a rewarded video, and a free item whose details wait for an
 * interstitial to close.
 */
package mcpe.minecraft.fleetwood.fleetwoodfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static mcpe.minecraft.fleetwood.fleetwoodactivities.NavigationDrawerBackTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AppodealTestHooks;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.contentserver.ContentServer;
import mcpe.minecraft.fleetwood.fleetwoodactivities.FleetwoodNavigationActivity;
import mcpe.minecraft.fleetwood.fleetwoodactivities.FleetwoodNavigationActivityKt;
import mcpe.minecraft.fleetwood.fleetwoodsingletons.UserAgeManagerImpl;

/**
 * The bottom tabs' pagers and lists in the main screen, as the app starts it after the splash
 * screen, with the catalogue from the local content server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BrowseFromStartTest {

    private FleetwoodNavigationActivityKt activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Ad test state is reset first so each test loads only the ads it sets up itself.
        AppodealTestHooks.reset();
        ContentServer.pointAppAt(app);
        Calendar dob = Calendar.getInstance();
        // A birth date 20 years back gives an adult age before the main screen is built.
        dob.add(Calendar.YEAR, -20);
        UserAgeManagerImpl.Companion.getInstance(app).setDob(dob);
        // The static flag is set before setup() so it is already in place when the activity is
        // created.
        FleetwoodNavigationActivity.comingFromSplashScreen = true;
        activity = Robolectric.buildActivity(FleetwoodNavigationActivityKt.class).setup().get();
    }

    private FleetwoodBasePagerFragment pager(FleetwoodNavigationActivity.ContainerFragment tab) {
        return (FleetwoodBasePagerFragment) activity.getSupportFragmentManager().findFragmentByTag(tab.tag);
    }

    /**
     * Matches only a child whose class is exactly FleetwoodFragmentAllMaps and that has a view. It
     * returns null while the page has no view, and count treats that as 0.
     */
    private static RecyclerView allList(FleetwoodBasePagerFragment pager) {
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f.getClass() == FleetwoodFragmentAllMaps.class && f.getView() != null) {
                return f.requireView().findViewById(R.id.list_view);
            }
        }
        return null;
    }

    private static int count(RecyclerView list) {
        // A null list or adapter counts as 0, so a wait condition stays false instead of throwing
        // before the list exists.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, String name) {
        // count is re-read on every round, so items added while scrolling are searched too.
        for (int i = 0; i < count(list); i++) {
            // The screen holds only a few rows: the row is scrolled into view first.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // contentEquals compares against the title as a CharSequence, so a styled title still
            // matches.
            if (holder != null && name.contentEquals(((TextView) holder.itemView.findViewById(R.id.txt_title)).getText())) {
                return holder;
            }
        }
        return null;
    }

    private static void tap(RecyclerView list, String name) throws InterruptedException {
        // After the wait, the row is looked up again and the click goes to the holder bound at
        // that moment.
        waitUntil(() -> row(list, name) != null);
        row(list, name).itemView.performClick();
    }

    @Test
    public void everyBottomTabShowsItsSubTabsAndItems() throws Exception {
        BottomNavigationBar bottomBar = activity.findViewById(R.id.bottom_bar);
        FleetwoodNavigationActivity.ContainerFragment[] tabs = {
                FleetwoodNavigationActivity.ContainerFragment.SHADERS_PAGER,
                FleetwoodNavigationActivity.ContainerFragment.TEXTURES_PAGER,
                FleetwoodNavigationActivity.ContainerFragment.ADDONS_PAGER,
                FleetwoodNavigationActivity.ContainerFragment.MAPS_PAGER,
                FleetwoodNavigationActivity.ContainerFragment.SKINS_PAGER};
        // Expected page counts, in the same order as tabs and as bottom-bar indexes 0 to 4. For
        // example, the addons tab at index 2 has 3 pages.
        int[] subTabs = {2, 2, 3, 3, 2};
        for (int i = 0; i < tabs.length; i++) {
            bottomBar.selectTab(i);
            FleetwoodBasePagerFragment pager = pager(tabs[i]);
            // The pager must be visible and its all list must have items before its pages are
            // counted.
            waitUntil(() -> pager.isVisible() && count(allList(pager)) > 0);
            assertEquals(tabs[i].name(), subTabs[i], pager.viewPager.getAdapter().getCount());
        }
    }

    @Test
    public void aCategoryOpensThatCategorysItems() throws Exception {
        FleetwoodBasePagerFragment shaders = pager(FleetwoodNavigationActivity.ContainerFragment.SHADERS_PAGER);
        waitUntil(() -> count(allList(shaders)) > 0);
        // Page 1 of the shaders pager holds the categories list. Passing false switches pages
        // without smooth scrolling.
        shaders.viewPager.setCurrentItem(1, false);
        waitUntil(() -> categories(shaders) != null && count(categories(shaders)) > 0);
        RecyclerView categories = categories(shaders);
        // The first category's holder must be bound before its text is read and clicked.
        waitUntil(() -> categories.findViewHolderForAdapterPosition(0) != null);
        String category = ((TextView) categories.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.category_text)).getText().toString();

        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The array lets the wait lambda keep the filtered list it found for the checks after it.
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> {
            Fragment filtered = activity.getSupportFragmentManager()
                    .findFragmentByTag(FleetwoodNavigationActivity.ContainerFragment.CATEGORY_MAPS.tag);
            return filtered != null && filtered.getView() != null
                    && count(list[0] = filtered.requireView().findViewById(R.id.list_view)) > 0;
        });
        // Each row is scrolled into view and bound before its category text is compared with the
        // tapped category.
        for (int i = 0; i < count(list[0]); i++) {
            list[0].scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(category, ((TextView) list[0].findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.txt_category)).getText().toString());
        }
        // The filtered list is shown in place of the shaders pager, which must no longer be
        // visible.
        assertFalse(shaders.isVisible());
    }

    /**
     * Uses instanceof, so subclasses of FleetwoodFragmentCategories also match, unlike the exact
     * class check in allList.
     */
    private static RecyclerView categories(FleetwoodBasePagerFragment pager) {
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof FleetwoodFragmentCategories && f.getView() != null) {
                return f.requireView().findViewById(R.id.list_view);
            }
        }
        return null;
    }

    @Test
    public void aLockedPremiumItemAsksForTheVideoAndAFreeItemOpensItsDetails() throws Exception {
        FleetwoodBasePagerFragment shaders = pager(FleetwoodNavigationActivity.ContainerFragment.SHADERS_PAGER);
        waitUntil(() -> row(allList(shaders), "Ultra Shader") != null);
        RecyclerView list = allList(shaders);

        // The first tap comes with no rewarded video loaded, so the app must answer with the no-ad
        // toast.
        tap(list, "Ultra Shader");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_ad_to_show_message), ShadowToast.getTextOfLatestToast());

        // Once a rewarded video is loaded, the second tap shows it. Finishing it with amount 1 of
        // coin must report true and lead to the unlocked toast.
        AppodealTestHooks.loadAd(Appodeal.REWARDED_VIDEO);
        tap(list, "Ultra Shader");
        assertTrue(AppodealTestHooks.finishRewardedVideo(1, "coin"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.unlocked_message), ShadowToast.getTextOfLatestToast());
        // The unlock reaches the list when the row's ribbon is no longer shown.
        waitUntil(() -> row(list, "Ultra Shader") != null
                && !row(list, "Ultra Shader").itemView.findViewById(R.id.ribbon_container).isShown());

        // Sunny Shader is free: tapping it opens the details fragment in place of the pager.
        tap(list, "Sunny Shader");
        waitUntil(this::detailsShown);
        assertFalse(shaders.isVisible());
    }

    private boolean detailsShown() {
        Fragment details = activity.getSupportFragmentManager()
                .findFragmentByTag(FleetwoodNavigationActivity.ContainerFragment.FRAGMENT_DETAILS.tag);
        return details != null && details.isVisible();
    }

    @Test
    public void aFreeItemTappedWhileAnInterstitialShowsOpensItsDetailsWhenTheAdCloses() throws Exception {
        FleetwoodBasePagerFragment shaders = pager(FleetwoodNavigationActivity.ContainerFragment.SHADERS_PAGER);
        // Every fourth tap shows a loaded interstitial.
        activity.appodealCounter = 3;
        AppodealTestHooks.loadAd(Appodeal.INTERSTITIAL);

        tap(allList(shaders), "Sunny Shader");
        shadowOf(Looper.getMainLooper()).idle();
        // While the interstitial is up, details must stay hidden. Closing it must report true, and
        // the details then appear.
        assertFalse(detailsShown());
        assertTrue(AppodealTestHooks.closeInterstitial());
        waitUntil(this::detailsShown);
    }
}
