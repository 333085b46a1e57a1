/*
 * Keeps the current search input as one SearchValues in a subject that starts with empty values.
 * userAction derives the next values from the current ones and pushes them. A switchMap runs the
 * provider query for each values object on the io scheduler and publishes the results, or the
 * error, as a SearchModelState into a second subject. The UI reads that subject on the main
 * thread. Chosen tags are kept as strings, and their positions are recomputed whenever the chosen
 * types change.
 */
package mcpe.minecraft.fleetwood.view_models

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums.DownloadFileType
import mcpe.minecraft.fleetwood.fleetwoodmodel.Tags
import mcpe.minecraft.fleetwood.fleetwoodsingletons.FleetwoodMapsProvider

/**
 * Keeps the search values (text, chosen types, chosen tags) and turns each change into a new state
 * whose results come from FleetwoodMapsProvider.getMapsByFilter, read off the main thread.
 */
class ViewModelSearchImpl(application: Application) : AndroidViewModel(application), ViewModelSearch {

    sealed class SearchAction {
        sealed class UserActions : SearchAction() {
            object Reset : UserActions()
            data class SelectTag(val tag: String) : UserActions()
            data class RemoveTag(val tag: String) : UserActions()
            /** Indices into TagsInfo.availableTags; an empty list clears the tags. */
            data class SearchTagsSelectionChanged(val selectedIndices: List<Int>) : UserActions()
            data class SearchTypesChanged(val type: DownloadFileType, val selected: Boolean) : UserActions()
            data class SearchTextChange(val text: String) : UserActions()
        }
    }

    /**
     * selectedTagsSet can hold tags that are absent from availableTags after a type is unchosen.
     * Only the tags present get indices.
     */
    data class TagsInfo(
        val availableTags: List<Tags>,
        val selectedTagsIndices: List<Int>,
        val selectedTagsSet: Set<String>,
    )

    /**
     * The defaults are empty input, with the available tags taken from every search type.
     */
    data class SearchValues(
        val searchText: String = "",
        val selectedTypesSet: Set<DownloadFileType> = emptySet(),
        val tagsInfo: TagsInfo = buildTagsInfo(emptySet(), emptySet()),
    ) {
        fun isEmpty(): Boolean =
            searchText.isBlank() && selectedTypesSet.isEmpty() && tagsInfo.selectedTagsSet.isEmpty()

        /** The chosen types, or every searchable type when none is chosen. */
        fun getCompleteFilteredTypesList(): List<DownloadFileType> = completeTypes(selectedTypesSet)

        /**
         * The list follows the set's iteration order.
         */
        fun getSelectedTagsList(): List<String> = tagsInfo.selectedTagsSet.toList()
    }

    data class SearchModelState(
        val searchValues: SearchValues,
        val filteredMaps: List<FleetwoodMapModel>,
        val filterMapError: Throwable?,
    )

    private val mapsProvider = FleetwoodMapsProvider.instance(application)

    /**
     * The default value makes the switchMap below run once at construction, so a first state
     * arrives before any action.
     */
    private val valuesSubject = BehaviorSubject.createDefault(SearchValues())
    private val stateSubject = BehaviorSubject.create<SearchModelState>()

    /**
     * switchMap drops a query still running when newer values arrive, so stale results are not
     * published after fresher ones.
     */
    private val filterDisposable: Disposable = valuesSubject
        .switchMap { values ->
            Observable.fromCallable {
                // The values that produced the results travel with them, so the UI can match the
                // results to the input.
                SearchModelState(values, mapsProvider.getMapsByFilter(values), null)
            }
                .subscribeOn(Schedulers.io())
                .onErrorReturn { SearchModelState(values, emptyList(), it) }
        }
        .subscribe(stateSubject::onNext)

    /**
     * The subject replays the latest state, so a new subscriber gets it first.
     */
    override val stateSubscription: Observable<SearchModelState> =
        stateSubject.observeOn(AndroidSchedulers.mainThread())

    /**
     * Synchronized so that two concurrent actions do not both read the same old values and lose
     * one update.
     */
    @Synchronized
    override fun userAction(action: SearchAction) {
        val values = valuesSubject.value ?: SearchValues()
        val selectedTags = values.tagsInfo.selectedTagsSet
        val newValues = when (action) {
            SearchAction.UserActions.Reset -> SearchValues()
            is SearchAction.UserActions.SelectTag -> values.withTags(selectedTags + action.tag)
            is SearchAction.UserActions.RemoveTag -> values.withTags(selectedTags - action.tag)
            is SearchAction.UserActions.SearchTagsSelectionChanged -> values.withTags(
                action.selectedIndices.mapNotNull { values.tagsInfo.availableTags.getOrNull(it)?.tag }.toSet()
            )
            is SearchAction.UserActions.SearchTypesChanged -> {
                val types = if (action.selected) values.selectedTypesSet + action.type
                else values.selectedTypesSet - action.type
                // Changing the types rebuilds the available tags but keeps every chosen tag.
                values.copy(selectedTypesSet = types, tagsInfo = buildTagsInfo(types, selectedTags))
            }
            is SearchAction.UserActions.SearchTextChange -> values.copy(searchText = action.text)
        }
        // Pushing the new values starts the query for them through the switchMap.
        valuesSubject.onNext(newValues)
    }

    override fun onCleared() {
        // Disposing stops a running query from publishing into stateSubject.
        filterDisposable.dispose()
        super.onCleared()
    }

    companion object {
        /**
         * This order sets the order of completeTypes and of the available tags.
         */
        private val SEARCH_TYPES = listOf(
            DownloadFileType.MAPS,
            DownloadFileType.ADDONS,
            DownloadFileType.TEXTURES,
            DownloadFileType.SHADERS,
            DownloadFileType.SKINS,
            DownloadFileType.SKINPACKS,
            DownloadFileType.SEEDS,
        )

        private fun completeTypes(selectedTypes: Set<DownloadFileType>): List<DownloadFileType> =
            if (selectedTypes.isEmpty()) SEARCH_TYPES else SEARCH_TYPES.filter { it in selectedTypes }

        /** The tags of the chosen types, and where the chosen tags sit among them. */
        private fun buildTagsInfo(selectedTypes: Set<DownloadFileType>, selectedTags: Set<String>): TagsInfo {
            // distinct keeps the first occurrence of a tag shared by several types.
            val available = completeTypes(selectedTypes).flatMap { it.tagsSet }.distinct()
            // For example, if available is [a, b, c] and the chosen tags are {c, x}, the indices
            // are [2].
            val indices = available.indices.filter { available[it].tag in selectedTags }
            return TagsInfo(available, indices, selectedTags)
        }

        private fun SearchValues.withTags(tags: Set<String>): SearchValues =
            copy(tagsInfo = buildTagsInfo(selectedTypesSet, tags))
    }
}
