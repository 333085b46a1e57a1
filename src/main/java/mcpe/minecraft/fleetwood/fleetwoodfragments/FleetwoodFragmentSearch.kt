/*
 * Runs a search screen that filters a list of maps by text, content type and tags, with the
 * filtering done by a view model scoped to the activity. User input (typing, type chips, the tags
 * dialog, tag chips) goes to the view model as SearchAction.UserActions, and the results come back
 * through stateSubscription, which is only subscribed between onStart and onStop. Each state it
 * emits redraws the tag chips (only when the tag info changed), the map list, the text field and
 * the type chips. Typing is debounced on a main-thread Handler, and two fields stop text written
 * from the state from being sent back as a user edit. An optional tag argument, built by
 * buildTagBundle, preselects that tag when the view is created; without one, the search field
 * opens automatically once.
 */
package mcpe.minecraft.fleetwood.fleetwoodfragments

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import com.google.android.material.chip.Chip
import com.google.android.material.snackbar.Snackbar

import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference
import java.util.EnumMap

import mcpe.minecraft.fleetwood.FleetwoodAllMapsAdapterListener
import mcpe.minecraft.fleetwood.R
import mcpe.minecraft.fleetwood.databinding.FragmentSearchBinding
import mcpe.minecraft.fleetwood.fleetwoodactivities.FleetwoodNavigationActivityKt
import mcpe.minecraft.fleetwood.fleetwoodadapters.FleetwoodCardsListAdapter
import mcpe.minecraft.fleetwood.fleetwooddatabase.FleetwoodDatabaseHelper
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodCommonHelper
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums.DownloadFileType
import mcpe.minecraft.fleetwood.fleetwoodmodel.Tags
import mcpe.minecraft.fleetwood.fleetwoodutils.ViewsUtils
import mcpe.minecraft.fleetwood.fleetwoodutils.updateText
import mcpe.minecraft.fleetwood.view_models.ViewModelSearch
import mcpe.minecraft.fleetwood.view_models.ViewModelSearchImpl
import mcpe.minecraft.fleetwood.view_models.ViewModelSearchImpl.SearchAction
import mcpe.minecraft.fleetwood.view_models.ViewModelSearchImpl.SearchModelState
import mcpe.minecraft.fleetwood.view_models.ViewModelSearchImpl.TagsInfo

/**
 * Acts as the adapter's listener, so taps on a card or its button come back through onCardClicked
 * and onButtonClicked.
 */
class FleetwoodFragmentSearch : FleetwoodBaseFragment(), FleetwoodAllMapsAdapterListener {
    private val TAG = "FleetwoodFragmentSearch"

    /**
     * Runs the debounced text dispatch on the UI thread; onStop, onDestroyView and stopSearch each
     * remove the pending runnable.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Holds the last text sent to the view model; afterTextChanged ignores an edit that leaves the
     * field equal to it, and reset clears it.
     */
    private var lastDispatchedSearchText: String = ""
    /**
     * Is true only while the state subscription writes text into the field, so the TextWatcher
     * does not send that change back as a user edit.
     */
    @Volatile private var isProgrammaticSearchTextUpdate: Boolean = false

    /**
     * Is set only when the host is a FleetwoodNavigationActivityKt; otherwise it stays null, and
     * every userAction call and the subscription are skipped through the safe calls.
     */
    var viewModelSearch: ViewModelSearch? = null

    /**
     * Is compared against each new state to decide whether to redraw tags, and the tags dialog
     * reads available and selected tags from it; while it is null the dialog does not open.
     */
    private var currentState: SearchModelState? = null
    /**
     * The adapter belongs to the fragment instance rather than to a view, so each new RecyclerView
     * created by initAdapter reuses it and its data.
     */
    private val adapterMaps = FleetwoodCardsListAdapter(emptyList(), this)

    /**
     * Maps each type to its chip, so updateTypeChips can set every chip's checked state from the
     * state's selected set.
     */
    private val typeChipsMap = EnumMap<DownloadFileType, Chip>(DownloadFileType::class.java)
    /**
     * Fixes the order of the type chips; SEEDS has no entry, so it never gets a chip.
     */
    private val typeChipsList = listOf(
        DownloadFileType.MAPS,
        DownloadFileType.ADDONS,
        DownloadFileType.TEXTURES,
        DownloadFileType.SHADERS,
        DownloadFileType.SKINS,
        DownloadFileType.SKINPACKS
    )
    /**
     * Is keyed by the Tags tag string, which is also stored in each chip's tag for the click
     * listener.
     */
    private val tagsChipsMap = hashMapOf<String, Chip>()

    private var _binding: FragmentSearchBinding? = null
    /**
     * Throws if it is read outside the time between onCreateView and onDestroyView; callbacks that
     * can fire later check _binding instead.
     */
    private val binding: FragmentSearchBinding
        get() = _binding!!

    /**
     * Is true while the search field is open; afterTextChanged and the debounced runnable do
     * nothing when it is false.
     */
    private var isInSearchingView: Boolean = false
    private var stateSubscriptionDisposable: Disposable? = null

    private var initTag: String? = null
    /**
     * Lives on the fragment instance, not the view, so a recreated view (for example after the
     * back stack) does not open the keyboard again.
     */
    private var didAutoStartSearchOnce = false
    /**
     * Held weakly so the fragment does not keep the host activity alive.
     */
    private var mapSelectListener: WeakReference<FleetwoodBaseFragmentMapList.NavigationListener>? = null

    private var pendingSearchTextRunnable: Runnable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity scope keeps the view model and its state alive across this fragment's view
        // recreations.
        if (context is Activity && context is FleetwoodNavigationActivityKt) {
            viewModelSearch = ViewModelProvider(context).get(ViewModelSearchImpl::class.java)
            Log.d(TAG, "onAttach: viewModelSearch bound via activity scope")
        }
        if (context is FleetwoodBaseFragmentMapList.NavigationListener) {
            mapSelectListener = WeakReference(context)
        }
    }

    override fun onDestroyView() {
        // Cancels the debounced dispatch so it does not run against a view that is going away.
        pendingSearchTextRunnable?.let { uiHandler.removeCallbacks(it) }
        pendingSearchTextRunnable = null

        try {
            _binding?.editSearch?.removeTextChangedListener(searchTextChangeListener)
        } catch (_: Throwable) {
        }

        _binding = null
        // The state shown on the old view; the next view starts from none, so it shows the tags.
        currentState = null
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        // Unlike stopSearch, stopping drops text still waiting for its debounce instead of sending
        // it.
        pendingSearchTextRunnable?.let { uiHandler.removeCallbacks(it) }
        pendingSearchTextRunnable = null

        unsubscribeFromState()
    }

    override fun onStart() {
        super.onStart()
        subscribeToState()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreate(savedInstanceState)

        _binding = FragmentSearchBinding.inflate(inflater, container, false)

        // Arguments are parsed on every view creation, so initTag is set before initViews calls
        // fleetwood_refreshAfterBundle.
        this.fleetwood_parseBundle(this.arguments)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Installs the insets listener before the views are filled.
        installSearchToolbarInsets()
        initViews()
    }

    private fun initViews() {
        // OR keeps the field's existing input type flags and adds only no-suggestions.
        binding.editSearch.inputType =
            binding.editSearch.inputType or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS

        initAdapter()

        initTypeChips()
        initTagViews()
        // The tags area starts in add-first-tag mode until a state with selected tags arrives.
        addFirstTagMode()

        binding.btnSearch.setOnClickListener { toggleSearch() }
        binding.btnBack.setOnClickListener {
            if (checkIfCanGoBack()) activity?.onBackPressed()
        }

        // Removing before adding keeps the watcher from being registered twice on the same field.
        try {
            binding.editSearch.removeTextChangedListener(searchTextChangeListener)
        } catch (_: Throwable) {
        }
        binding.editSearch.addTextChangedListener(searchTextChangeListener)

        // Pressing the keyboard's search action closes the field, which also flushes pending text;
        // returning false leaves the event unconsumed.
        binding.editSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) stopSearch()
            false
        }

        // Runs last because it may call startSearch or stopSearch, which need the field and its
        // listener in place.
        this.fleetwood_refreshAfterBundle()
    }

    private fun initAdapter() {
        val ctx = context ?: return
        binding.recyclerMaps.layoutManager = LinearLayoutManager(ctx)
        binding.recyclerMaps.adapter = adapterMaps
    }

    private fun initTypeChips() {
        val ctx = context ?: return
        for (type in typeChipsList) {
            val typeChip = Chip(ctx).apply {
                isCheckable = true
                text = getString(type.titleResId)
                setOnClickListener(typeChipClickListener)
                // The chip carries its DownloadFileType so the click listener can read it back.
                tag = type
            }
            typeChipsMap[type] = typeChip
            binding.groupTypes.addView(typeChip)
        }
    }

    private fun initTagViews() {
        val ctx = context ?: return

        // Creates one hidden chip per Tags value, and updateTagsChips later shows the selected
        // ones; clicking either the chip body or its close icon removes that tag.
        for (tagsEnum in Tags.values()) {
            val tagChip = Chip(ctx).apply {
                isCheckable = false
                isCloseIconVisible = true
                text = getString(tagsEnum.titleRes)
                setChipBackgroundColorResource(tagsEnum.colorRes)
                setTextColor(Color.WHITE)
                setOnClickListener(tagChipClickListener)
                setOnCloseIconClickListener(tagChipClickListener)
                tag = tagsEnum.tag
                visibility = View.GONE
            }
            tagsChipsMap[tagsEnum.tag] = tagChip
            binding.groupTags.addView(tagChip)
        }

        binding.btnAddFirstTag.setOnClickListener { showSelectTagsDialog() }
        binding.btnAddTag.setOnClickListener { showSelectTagsDialog() }

        binding.btnRemoveTags.setOnClickListener {
            Log.d(TAG, "btnRemoveTags clicked -> clear selected tags")
            // An empty index list clears the whole selection.
            viewModelSearch?.userAction(SearchAction.UserActions.SearchTagsSelectionChanged(emptyList()))
        }
    }

    private fun showSelectTagsDialog() {
        val ctx = context ?: return
        val tagsInfo = currentState?.searchValues?.tagsInfo ?: return

        // Titles follow the order of availableTags, so dialog indices match positions there; for
        // example, selectedTagsIndices [0, 2] pre-checks the first and third titles.
        val tagTitles: List<String> = tagsInfo.availableTags.map { getString(it.titleRes) }

        val dialog = MaterialDialog(ctx).apply {
            listItemsMultiChoice(
                null,
                tagTitles,
                null,
                tagsInfo.selectedTagsIndices.toIntArray()
            ) { _, indices, _ ->
                Log.d(TAG, "tagsDialog selected indices=${indices.joinToString()}")
                // Sends the complete new selection as indices into availableTags, not as a change
                // relative to the old one.
                viewModelSearch?.userAction(
                    SearchAction.UserActions.SearchTagsSelectionChanged(indices.toList())
                )
            }

            positiveButton(R.string.btn_title_select)
            negativeButton(R.string.btn_title_cancel)
        }
        dialog.show()
    }

    @Synchronized
    private fun toggleSearch() {
        // The search button opens the field when it is closed and closes it when it is open.
        if (isInSearchingView) stopSearch() else startSearch(true)
    }

    @Synchronized
    private fun startSearch(userInitiated: Boolean) {
        isInSearchingView = true
        binding.editSearch.isVisible = true
        binding.editSearch.requestFocus()

        // Puts the cursor after any existing text; userInitiated is only logged.
        binding.editSearch.setSelection(binding.editSearch.text.length)
        FleetwoodCommonHelper.showKeyboard(activity, binding.editSearch)

        Log.d(TAG, "startSearch: userInitiated=$userInitiated text='${binding.editSearch.text?.toString().orEmpty()}'")
    }

    @Synchronized
    private fun stopSearch() {
        Log.d(TAG, "stopSearch")

        // Text still waiting for its debounce is sent now, while the field is still open.
        pendingSearchTextRunnable?.let { uiHandler.removeCallbacks(it); it.run() }
        pendingSearchTextRunnable = null

        FleetwoodCommonHelper.hideKeyboard(activity)
        binding.editSearch.isVisible = false
        // This is cleared only after the flush above, because the debounced runnable returns
        // without dispatching when the field is marked closed.
        isInSearchingView = false
    }

    private fun checkIfCanGoBack(): Boolean {
        // A back press while the field is open only closes the field; the next one leaves the
        // screen.
        return if (isInSearchingView) {
            stopSearch()
            false
        } else true
    }

    private fun showErrorToast(error: Throwable) {
        error.printStackTrace()
        context?.let { ctx ->
            Toast.makeText(ctx, "Something went wrong. ${error.message}", Toast.LENGTH_LONG).show()
        }
    }

    private fun unsubscribeFromState() {
        FleetwoodCommonHelper.fleetwood_unsubscribeDisposable(stateSubscriptionDisposable)
    }

    private fun subscribeToState() {
        // States that arrive after the view is destroyed are dropped by the _binding check; errors
        // from the stream and filterMapError both go to a toast.
        stateSubscriptionDisposable = viewModelSearch?.stateSubscription?.subscribe(
            { state ->
                if (_binding == null) return@subscribe

                val prevTagsInfo = currentState?.searchValues?.tagsInfo
                // Tags are redrawn only when tagsInfo differs from the previous state's; after
                // onDestroyView currentState is null, so the first state on a new view always
                // redraws them.
                if (prevTagsInfo != state.searchValues.tagsInfo) {
                    updateTags(state.searchValues.tagsInfo)
                }

                // Stored only after the comparison above, which needs the previous value.
                currentState = state
                adapterMaps.fleetwood_updateData(state.filteredMaps)

                // A null text in the state counts as empty, so a null state against an empty field
                // writes nothing.
                val stateText = state.searchValues.searchText.orEmpty()
                val uiText = binding.editSearch.text?.toString().orEmpty()

                // Don't overwrite the field while the user is typing in it
                val userTyping = isInSearchingView && binding.editSearch.isFocused
                // For example, a state with "" while the closed field shows "abc" clears the
                // field; try/finally makes sure the flag is cleared even if the write throws.
                if (!userTyping && stateText != uiText) {
                    isProgrammaticSearchTextUpdate = true
                    try {
                        Log.d(TAG, "state -> updateText programmatic (safe): '$uiText' -> '$stateText'")
                        binding.editSearch.updateText(stateText)
                    } finally {
                        isProgrammaticSearchTextUpdate = false
                    }
                } else if (userTyping && stateText != uiText) {
                    Log.d(TAG, "state -> skip updateText (user typing). state='$stateText' ui='$uiText'")
                }

                // Chips always follow the state, so the view model has the final say over a chip's
                // own toggle.
                updateTypeChips(state.searchValues.selectedTypesSet)
                // The error is shown again with every state that still carries it.
                state.filterMapError?.let { showErrorToast(it) }
            },
            { showErrorToast(it) }
        )
    }

    private val typeChipClickListener = View.OnClickListener { v ->
        if (v is Chip) {
            // By the time the listener runs, the chip has already toggled itself, so isChecked is
            // the new value sent to the view model.
            val type = v.tag
            if (type is DownloadFileType) {
                Log.d(TAG, "typeChipClick: type=$type checked=${v.isChecked}")
                viewModelSearch?.userAction(
                    SearchAction.UserActions.SearchTypesChanged(type, v.isChecked)
                )

                // Checks availability on both checking and unchecking.
                checkCategoryAndShowSnackbar(type)
            } else {
                Log.e(TAG, "Unexpected tag type: $type")
            }
        }
    }

    private fun addFirstTagMode() {
        binding.btnAddFirstTag.isVisible = true
        binding.groupTagsFilled.isVisible = false
    }

    private fun tagsFilledMode() {
        binding.btnAddFirstTag.isVisible = false
        binding.groupTagsFilled.isVisible = true
    }

    private fun updateTags(tagsInfo: TagsInfo) {
        // An empty selection switches to the add-first button and leaves the chips untouched,
        // since their group is hidden.
        if (tagsInfo.selectedTagsIndices.isEmpty()) {
            addFirstTagMode()
        } else {
            updateTagsChips(tagsInfo)
            tagsFilledMode()
        }
    }

    private fun updateTypeChips(selectedTypesSet: Set<DownloadFileType>) {
        for ((key, typeChip) in typeChipsMap) {
            typeChip.isChecked = (key in selectedTypesSet)
        }
    }

    private fun updateTagsChips(tagsInfo: TagsInfo) {
        for ((key, tagChip) in tagsChipsMap) {
            // Shows a chip only if its tag string is in selectedTagsSet.
            ViewsUtils.setViewVisibility(tagChip, key in tagsInfo.selectedTagsSet)
        }
    }

    private val tagChipClickListener = View.OnClickListener { v ->
        if (v is Chip) {
            // A chip whose tag is null does nothing.
            val tag = v.tag as String? ?: return@OnClickListener
            Log.d(TAG, "tagChipClick(remove): tag=$tag")
            viewModelSearch?.userAction(SearchAction.UserActions.RemoveTag(tag))
        }
    }

    private val searchTextChangeListener = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            val b = _binding ?: return
            // Only edits made while the field is open and focused count as user typing.
            if (!isInSearchingView || !b.editSearch.isFocused) return

            if (isProgrammaticSearchTextUpdate) {
                Log.d(TAG, "afterTextChanged: ignored (programmatic)")
                return
            }

            val raw = b.editSearch.text?.toString().orEmpty()

            if (raw == lastDispatchedSearchText) {
                Log.d(TAG, "afterTextChanged: ignored (same as lastDispatched='$raw')")
                return
            }

            // Debounce: only the last change within 180 ms is dispatched
            pendingSearchTextRunnable?.let {
                uiHandler.removeCallbacks(it)
                Log.d(TAG, "afterTextChanged: debounce cancel previous")
            }

            val sendText = Runnable {
                // The runnable can fire after the view was destroyed, the fragment was detached or
                // the field was closed, so it checks all three first.
                val current = _binding ?: return@Runnable
                if (!isAdded) return@Runnable
                if (!isInSearchingView) return@Runnable

                // Reads the field when the runnable runs, not the raw text captured when it was
                // scheduled, so the latest text is what gets sent.
                val text = current.editSearch.text?.toString().orEmpty()
                lastDispatchedSearchText = text
                Log.d(TAG, "afterTextChanged: dispatch SearchTextChange='$text'")

                viewModelSearch?.userAction(
                    SearchAction.UserActions.SearchTextChange(text)
                )
            }

            pendingSearchTextRunnable = sendText
            uiHandler.postDelayed(sendText, 180L)
            Log.d(TAG, "afterTextChanged: debounce scheduled 180ms text='$raw'")
        }
    }

    override fun fleetwood_parseBundle(bundle: Bundle?) {
        super.fleetwood_parseBundle(bundle)

        val tag = bundle?.getString(KEY_TAG)
        initTag = tag
        Log.d(TAG, "fleetwood_parseBundle: initTag=$tag")
    }

    override fun fleetwood_refreshAfterBundle() {
        Log.d(TAG, "fleetwood_refreshAfterBundle: start (didAutoStartSearchOnce=$didAutoStartSearchOnce initTag=$initTag)")

        // Resets the view model before applying the tag, so a recreated view starts from an empty
        // search plus the argument tag.
        reset()

        val tag = initTag
        // initTag stays set, so every new view reapplies the tag and keeps the field closed
        // instead of opening it automatically.
        if (tag != null) {
            viewModelSearch?.userAction(SearchAction.UserActions.SelectTag(tag))
            stopSearch()

            didAutoStartSearchOnce = true
            Log.d(TAG, "fleetwood_refreshAfterBundle: applied initTag -> stopSearch()")
            return
        }

        if (!didAutoStartSearchOnce) {
            didAutoStartSearchOnce = true
            startSearch(false)
            Log.d(TAG, "fleetwood_refreshAfterBundle: auto startSearch once")
        } else {
            Log.d(TAG, "fleetwood_refreshAfterBundle: skip auto startSearch (already done)")
        }
    }

    private fun reset() {
        Log.d(TAG, "reset: send ViewModel Reset")
        // The view model's text is empty again, so any typed text counts as new.
        lastDispatchedSearchText = ""
        viewModelSearch?.userAction(SearchAction.UserActions.Reset)
    }

    override fun onButtonClicked(view: View, position: Int) {
        // The button and the card both open the map at that adapter position.
        selectMap(position)
    }

    override fun onCardClicked(view: View, position: Int) {
        selectMap(position)
    }

    private fun selectMap(position: Int) {
        // A position outside the adapter's current list is ignored.
        val item = adapterMaps.mDataset.getOrNull(position) ?: return
        Log.d(TAG, "selectMap: pos=$position map=$item")
        // Does nothing if there is no listener or the host has been collected.
        mapSelectListener?.get()?.onMapSelect(item)
    }

    private fun checkCategoryAndShowSnackbar(category: DownloadFileType) {
        val ctx = context ?: return
        val dbHelper = FleetwoodDatabaseHelper.shared(ctx)

        // Asks the shared database helper whether the category has content; types not listed here
        // count as available.
        val isAvailable = when (category) {
            DownloadFileType.TEXTURES  -> dbHelper.areTexturesAvailable()
            DownloadFileType.SHADERS   -> dbHelper.areShadersAvailable()
            DownloadFileType.ADDONS    -> dbHelper.areAddonsAvailable()
            DownloadFileType.MAPS      -> dbHelper.areMapsAvailable()
            DownloadFileType.SKINPACKS -> dbHelper.areSkinpacksAvailable()
            DownloadFileType.SKINS     -> dbHelper.areSkinsAvailable()
            DownloadFileType.SEEDS     -> dbHelper.areSeedsAvailable()
            else -> true
        }

        // A snackbar appears only for a category with no content, and only if it has a message
        // below.
        if (!isAvailable) {
            val messageResId = when (category) {
                DownloadFileType.TEXTURES  -> R.string.no_textures_available
                DownloadFileType.SHADERS   -> R.string.no_shaders_available
                DownloadFileType.ADDONS    -> R.string.no_addons_available
                DownloadFileType.MAPS      -> R.string.no_maps_available
                DownloadFileType.SKINPACKS -> R.string.no_skinpacks_available
                DownloadFileType.SKINS     -> R.string.no_skins_available
                DownloadFileType.SEEDS     -> R.string.no_seeds_available
                else -> null
            }
            if (messageResId != null) {
                val message = getString(messageResId)
                val btnText = getString(R.string.ok)
                showSnackbarWithAction(message, btnText)
            }
        }
    }

    private fun showSnackbarWithAction(message: String, btnText: String) {
        // setDuration(6000) overrides LENGTH_LONG; the empty action just closes the snackbar and
        // gives the user an OK button.
        val snackbar = Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG)
            .setDuration(6000)
            .setAction(btnText) {}
            .setActionTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        val snackbarView = snackbar.view
        val textView = snackbarView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        // Allows up to three lines so longer messages are not cut to the default.
        textView.maxLines = 3
        snackbarView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.tag_mobs))
        snackbar.show()
    }

    private fun installSearchToolbarInsets() {
        val root = binding.root
        val toolbar = binding.toolbarSearch

        val actionBarPx = getActionBarSizePx()
        // 8 dp rounded to the nearest pixel; for example, a density of 2.75 gives 22.5, which
        // truncates to 22.
        val smallGapPx = (8f * resources.displayMetrics.density + 0.5f).toInt()

        // Grow the toolbar by the status bar height so its content sits below it
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->

            val statusTop = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            // For example, a 154 px action bar under a 63 px status bar gives a 217 px toolbar.
            val desiredToolbarHeight = actionBarPx + statusTop

            toolbar.layoutParams?.let { lp ->
                if (lp.height != desiredToolbarHeight) {
                    lp.height = desiredToolbarHeight
                    toolbar.layoutParams = lp
                    Log.d("SearchInsets", "applyInsets: toolbar_search height=$desiredToolbarHeight (ab=$actionBarPx top=$statusTop)")
                }
            }

            fun applyTopMargin(v: View) {
                val lp = v.layoutParams
                if (lp is ViewGroup.MarginLayoutParams) {
                    if (lp.topMargin != smallGapPx) {
                        lp.topMargin = smallGapPx
                        v.layoutParams = lp
                        Log.d("SearchInsets", "applyInsets: ${getViewIdNameSafe(v)} topMargin=$smallGapPx")
                    }
                }
            }

            // The back button, field and search button sit a fixed gap below the toolbar's top
            // edge, whatever the inset.
            applyTopMargin(binding.btnBack)
            applyTopMargin(binding.editSearch)
            applyTopMargin(binding.btnSearch)

            // Insets are returned unconsumed, so child views still receive them.
            insets
        }

        Log.d("SearchInsets", "requestApplyInsets: root")
        // Asks for insets right away, so the listener sizes the toolbar on first layout.
        ViewCompat.requestApplyInsets(root)
    }

    /**
     * Used only for log text; any failure to resolve the name gives a placeholder instead of an
     * exception.
     */
    private fun getViewIdNameSafe(v: View): String = try {
        val id = v.id
        if (id == View.NO_ID) "no_id" else v.resources.getResourceEntryName(id)
    } catch (_: Throwable) {
        "unknown_id"
    }

    private fun getActionBarSizePx(): Int {
        val tv = TypedValue()
        val theme = requireContext().theme
        // Uses the theme's action bar size; if that cannot be resolved or is not positive, falls
        // back to 56 dp, which is 168 px at density 3.
        if (theme.resolveAttribute(androidx.appcompat.R.attr.actionBarSize, tv, true)) {
            val size = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
            if (size > 0) return size
        }
        return (56f * resources.displayMetrics.density + 0.5f).toInt()
    }

    companion object {
        const val KEY_TAG = "keyTag"

        /**
         * Builds the arguments that fleetwood_parseBundle reads back under KEY_TAG to preselect
         * the tag.
         */
        fun buildTagBundle(tag: String): Bundle {
            val args = Bundle()
            args.putString(KEY_TAG, tag)
            return args
        }
    }

}
