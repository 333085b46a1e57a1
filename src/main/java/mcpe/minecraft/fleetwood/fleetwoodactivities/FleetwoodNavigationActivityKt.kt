/*
 * Adds text filtering and tag search to the navigation activity. A ViewModelFiltering fetched in
 * onCreate carries the filter text: the dialog's text field writes each edit into it. One RxJava
 * subscription, kept in filterDisposable and disposed in onDestroy, reads each value back and
 * pushes it into the map-list fragments across the fragment tree. Tag taps open the search
 * fragment through the single-top routing.
 */
package mcpe.minecraft.fleetwood.fleetwoodactivities

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider

import io.reactivex.disposables.Disposable

import mcpe.minecraft.fleetwood.R
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodBaseFragmentMapListKt
import mcpe.minecraft.fleetwood.fleetwoodfragments.FleetwoodFragmentSearch
import mcpe.minecraft.fleetwood.view_models.ViewModelFiltering

/**
 * The main activity the app starts: the navigation activity with its single-top fragments, the
 * toolbar's filter dialog and the tag filter that opens search.
 */
class FleetwoodNavigationActivityKt : FleetwoodNavigationActivity() {

    private lateinit var viewModelFiltering: ViewModelFiltering
    private var filterDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model is fetched before super.onCreate so that any overridden method reached
        // from there finds the lateinit field set instead of throwing.
        viewModelFiltering = ViewModelProvider(this).get(ViewModelFiltering::class.java)
        super.onCreate(savedInstanceState)
        initFilterSubscription()
    }

    override fun onDestroy() {
        filterDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * The fragment on screen is only given the new arguments; any other is shown through
     * addFragment, which reuses the one under that tag.
     */
    override fun addFragmentSingleTop(containerFragment: ContainerFragment, args: Bundle?) {
        val current = currentFragment
        // Matching is by fragment tag, so a second request for the screen already shown refreshes
        // it in place instead of stacking another copy.
        if (current != null && current.tag == containerFragment.tag) {
            current.onReshow(args)
        } else {
            addFragment(containerFragment, args)
        }
    }

    override fun openFilterDialog() {
        val input = EditText(this)
        input.setSingleLine()
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each keystroke updates the filter, so lists narrow as the user types; a null
                // Editable becomes the empty string.
                viewModelFiltering.updateFilter(s?.toString() ?: "")
            }
        })
        // The OK button has no listener and only closes the dialog; the filter is already applied
        // by then.
        AlertDialog.Builder(this)
            .setTitle(R.string.filter_title)
            .setView(input)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun initFilterSubscription() {
        // Disposing first keeps a single live subscription if this runs more than once.
        filterDisposable?.dispose()
        filterDisposable = viewModelFiltering.getFilterSubscription().subscribe { filter ->
            applyFilter(filter)
        }
    }

    /**
     * Every list in the fragment tree (the pagers' pages included) shows only what matches.
     */
    private fun applyFilter(filter: String) {
        applyFilter(supportFragmentManager, filter)
    }

    private fun applyFilter(fragmentManager: FragmentManager, filter: String) {
        for (fragment in fragmentManager.fragments) {
            if (fragment is FleetwoodBaseFragmentMapListKt) fragment.fleetwood_applyTextFilter(filter)
            // Only added fragments are descended into, since reading childFragmentManager on a
            // fragment that is not attached throws IllegalStateException.
            if (fragment.isAdded) applyFilter(fragment.childFragmentManager, filter)
        }
    }

    override fun openTagFilter(tag: String) {
        addFragmentSingleTop(ContainerFragment.FRAGMENT_SEARCH, FleetwoodFragmentSearch.buildTagBundle(tag))
    }
}
