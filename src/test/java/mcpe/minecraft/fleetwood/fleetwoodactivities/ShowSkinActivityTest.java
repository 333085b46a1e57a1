/*
 * Drives the app from a fresh start to the skins tab, finds the row titled Knight in its all-items
 * list, opens that item's details and checks that the 3D preview button starts ShowSkinActivity
 * with the skin's file URL on the content server. knightRow is called inside the wait condition
 * and again after it, because the row is only usable once it has been bound. The details fragment
 * is kept in a one-element array so the wait lambda can store it for the steps that follow.
 */
package mcpe.minecraft.fleetwood.fleetwoodactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static mcpe.minecraft.fleetwood.fleetwoodactivities.NavigationDrawerBackTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.contentserver.ContentServer;
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodBasePagerFragment;
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodFragmentAllMaps;

/** A skin's 3D button, from the main screen to the 3D screen. */
@RunWith(RobolectricTestRunner.class)
public class ShowSkinActivityTest {

    /**
     * Looks only at child fragments whose class is exactly FleetwoodFragmentAllMaps and that have
     * a view. It scrolls each position into view and idles the main looper so the row's holder
     * gets bound before its title is read. It returns null when no row is titled Knight, which
     * keeps the wait condition false.
     */
    private static RecyclerView.ViewHolder knightRow(FleetwoodBasePagerFragment skins) {
        for (Fragment f : skins.getChildFragmentManager().getFragments()) {
            if (f.getClass() != FleetwoodFragmentAllMaps.class || f.getView() == null) continue;
            RecyclerView list = f.requireView().findViewById(R.id.list_view);
            // The adapter is checked on every round because it may not be set yet; with no adapter
            // the loop does not run and nothing is found.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                // contentEquals compares against the title as a CharSequence, so a styled title
                // still matches the plain string.
                if (row != null && "Knight".contentEquals(((TextView) row.itemView.findViewById(R.id.txt_title)).getText())) {
                    return row;
                }
            }
        }
        return null;
    }

    @Test
    public void theFreeSkinsThreeDButtonOpensTheSkinScreenWithItsUrl() throws Exception {
        NavigationDrawerBackTest.freshAppOnTheContentServer();
        FleetwoodNavigationActivityKt main = NavigationDrawerBackTest.startMain();

        ((BottomNavigationBar) main.findViewById(R.id.bottom_bar)).selectTab(4);
        // Selecting tab 4 must bring up the skins pager, which is then looked up by the tag of its
        // ContainerFragment constant.
        FleetwoodBasePagerFragment skins = (FleetwoodBasePagerFragment) main.getSupportFragmentManager()
                .findFragmentByTag(FleetwoodNavigationActivity.ContainerFragment.SKINS_PAGER.tag);
        waitUntil(() -> skins.isVisible() && knightRow(skins) != null);
        // Clicking the bound row is what opens the details fragment that the next wait looks for.
        knightRow(skins).itemView.performClick();
        // A one-element array lets the lambda below store the fragment it found, since a lambda
        // cannot assign a local variable.
        Fragment[] details = new Fragment[1];
        waitUntil(() -> (details[0] = main.getSupportFragmentManager().findFragmentByTag(
                FleetwoodNavigationActivity.ContainerFragment.FRAGMENT_DETAILS.tag)) != null && details[0].isVisible());

        View button = details[0].requireView().findViewById(R.id.btn_3d_preview);
        assertTrue(button.isShown());
        button.performClick();
        // The button must start the activity through main, because the started intent is read from
        // main's shadow.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowSkinActivity.class.getName(), intent.getComponent().getClassName());
        // The expected extra is the server's base URL followed by files/skin_knight.png, so the
        // Knight skin on the content server must point at that file.
        assertEquals(ContentServer.baseUrl() + "files/skin_knight.png", intent.getStringExtra("SkinUrl"));
    }
}
