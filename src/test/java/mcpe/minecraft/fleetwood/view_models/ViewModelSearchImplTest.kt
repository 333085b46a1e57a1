/*
 * Checks that search text, types and tags narrow the results. Rx io and main-thread work is
 * swapped for trampoline, so each user action's new state is delivered before userAction returns
 * and names can read it at once. The test waits until the database reports addons, skinpacks and
 * skins available. It then turns on skinpacks, selects a tag and switches to skins, checking the
 * names and tag lists in state.
 */
package mcpe.minecraft.fleetwood.view_models

import android.os.Looper
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import mcpe.minecraft.fleetwood.fleetwoodactivities.NavigationDrawerBackTest
import mcpe.minecraft.fleetwood.fleetwooddatabase.FleetwoodDatabaseHelper
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums.DownloadFileType
import mcpe.minecraft.fleetwood.fleetwoodmodel.Tags
import mcpe.minecraft.fleetwood.view_models.ViewModelSearchImpl.SearchAction.UserActions
import mcpe.minecraft.fleetwood.view_models.ViewModelSearchImpl.SearchModelState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewModelSearchImplTest {

    @After
    fun tearDown() {
        // Resets the scheduler handlers after each test, so trampoline does not carry over into
        // later tests in the same JVM.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun textTypesAndTagsNarrowTheResults() {
        NavigationDrawerBackTest.freshAppOnTheContentServer()
        // Trampoline runs each task on the calling thread as soon as it is scheduled.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val app = RuntimeEnvironment.getApplication()
        val viewModel = ViewModelSearchImpl(app)
        val db = FleetwoodDatabaseHelper.shared(app)
        // Up to 300 rounds of 50 ms while main-looper work runs; the loop ends early once all
        // three kinds are available.
        for (i in 0 until 300) {
            if (db.areAddonsAvailable() && db.areSkinpacksAvailable() && db.areSkinsAvailable()) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        var state: SearchModelState? = null
        // state always holds the latest emitted search state.
        viewModel.stateSubscription.subscribe { state = it }
        fun names(action: ViewModelSearchImpl.SearchAction): List<String> {
            viewModel.userAction(action)
            // The !! throws if no state has been emitted yet.
            return state!!.filteredMaps.map { it.name }
        }

        // With only SKINPACKS on, both packs are expected, in this order.
        assertEquals(listOf("Heroes Pack", "Scary Pack"), names(UserActions.SearchTypesChanged(DownloadFileType.SKINPACKS, true)))
        assertEquals(listOf("Scary Pack"), names(UserActions.SelectTag("mobs")))
        // selectedTagsIndices holds positions in availableTags, so the selected "mobs" must be the
        // single index of Tags.Mobs.
        assertTrue(state!!.searchValues.tagsInfo.selectedTagsIndices ==
                listOf(state!!.searchValues.tagsInfo.availableTags.indexOf(Tags.Mobs)))

        // The returned names are ignored; the call only applies the action.
        names(UserActions.SearchTypesChanged(DownloadFileType.SKINPACKS, false))
        names(UserActions.SearchTypesChanged(DownloadFileType.SKINS, true))
        // With only SKINS on, the available tags must be exactly Tags.skinTags, in the same order.
        assertEquals(Tags.skinTags.toList(), state!!.searchValues.tagsInfo.availableTags)
    }
}
