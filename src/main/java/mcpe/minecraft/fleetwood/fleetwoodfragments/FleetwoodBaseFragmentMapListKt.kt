package mcpe.minecraft.fleetwood.fleetwoodfragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import mcpe.minecraft.fleetwood.databinding.FleetwoodBaseFragmentMapListBinding
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums.DownloadFileType
import mcpe.minecraft.fleetwood.fleetwoodmodel.Progress

/**
 * A list of one download type's items. The list comes from the maps provider's stream for that
 * type and is handed to the subclass's adapter; a refresh asks the provider to load the type from
 * the server again and shows the progress meanwhile.
 */
abstract class FleetwoodBaseFragmentMapListKt : FleetwoodBaseFragmentMapList() {

    @JvmField
    protected var mapSelectListener: NavigationListener? = null

    protected lateinit var binding: FleetwoodBaseFragmentMapListBinding

    protected var downloadFileType: DownloadFileType = DownloadFileType.MAPS
        private set

    /** The list as the adapter shows it; positions from the adapter index into it. */
    private var shownMaps: List<FleetwoodMapModel> = emptyList()

    private var mapsDisposable: Disposable? = null
    private val refreshBag = CompositeDisposable()

    fun setDownloadFileType(downloadFileType: DownloadFileType) {
        this.downloadFileType = downloadFileType
    }

    override fun fleetwood_setMapSelectListener(listener: NavigationListener?) {
        mapSelectListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        arguments?.let { fleetwood_parseBundle(it) }
        binding = FleetwoodBaseFragmentMapListBinding.inflate(inflater, container, false)
        binding.listView.layoutManager = LinearLayoutManager(context)
        afterCreateView()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeToMaps()
    }

    override fun onDestroyView() {
        mapsDisposable?.dispose()
        mapsDisposable = null
        refreshBag.clear()
        super.onDestroyView()
    }

    /**
     * The stream this list shows: by default its type's list from the provider.
     */
    protected open fun fleetwood_mapsObservable(): Observable<List<FleetwoodMapModel>> =
        mapsProvider.getMapsObservable(downloadFileType)

    /**
     * Narrows what the stream brings before it is shown; the default shows all of it.
     */
    protected open fun fleetwood_filterMaps(maps: List<FleetwoodMapModel>): List<FleetwoodMapModel> = maps

    /** The toolbar filter's words: each must occur in a shown item's name or description. */
    private var textFilter: Array<String> = emptyArray()

    fun fleetwood_applyTextFilter(filter: String) {
        textFilter = filter.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.toTypedArray()
        if (view != null) subscribeToMaps()
    }

    /**
     * (Re)subscribes to the stream; subclasses call it when their arguments change.
     */
    protected fun subscribeToMaps() {
        mapsDisposable?.dispose()
        mapsDisposable = fleetwood_mapsObservable()
            .map { fleetwood_filterMaps(it).filter { map -> map.appliesToFilters(textFilter) } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { maps ->
                    shownMaps = maps
                    fleetwood_updateAdapter(maps)
                    // A refresh that the provider skipped (its type already loading) ends here,
                    // when the running load brings its list.
                    showProgress(false)
                },
                { Log.e(TAG, "maps stream failed type=$downloadFileType", it) }
            )
    }

    protected abstract fun fleetwood_updateAdapter(data: List<FleetwoodMapModel>)

    /**
     * Tells the listener about the item at an adapter position; a stale position is ignored.
     */
    protected fun onMapSelect(position: Int) {
        val map = shownMaps.getOrNull(position) ?: return
        mapSelectListener?.onMapSelect(map)
    }

    override fun forceRefresh() {
        refresh()
    }

    protected open fun refresh() {
        val isComplete = PublishSubject.create<String>()
        val progressSubject = PublishSubject.create<Progress>()
        showProgress(true)
        refreshBag.add(
            progressSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe { progress -> binding.progressBar.progress = progress.current * 100 / maxOf(1, progress.total) }
        )
        refreshBag.add(
            isComplete.observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    Log.d(TAG, "refresh type=$downloadFileType: $result")
                    showProgress(false)
                }
        )
        mapsProvider.refresh(downloadFileType, isComplete, progressSubject)
    }

    private fun showProgress(show: Boolean) {
        if (view == null) return
        binding.progressBar.progress = 0
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun fleetwood_scrollUp() {
        if (view != null) binding.listView.scrollToPosition(0)
    }

    companion object {
        private const val TAG = "FleetwoodMapList"
    }
}
