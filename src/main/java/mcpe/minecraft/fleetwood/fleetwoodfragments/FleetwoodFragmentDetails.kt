/*
 * Shows the detail screen for one downloadable item passed in as a serialized FleetwoodMapModel.
 * The screen carries a markdown description, tags, author, a TikTok link, a favourite chip, ad
 * slots and a download button. A DownloadFileType is chosen from a value set by a coordinator,
 * else the item's URL extension, else the item's MapType, and that choice picks both the database
 * gateway and the table read for favourite status. Favourite reads and toggles run on IO
 * coroutines: a mutex serialises toggles, and the chip is repainted back on the main thread. The
 * download button hands off to FleetwoodDownloadOptionsActivity, while DownloadFileService
 * callbacks arrive through a main-looper ResultReceiver and drive the progress bar.
 */
package mcpe.minecraft.fleetwood.fleetwoodfragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.text.Layout
import android.text.method.LinkMovementMethod
import android.text.style.AlignmentSpan
import android.text.util.Linkify
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.text.util.LinkifyCompat
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.appodeal.ads.Appodeal
import com.appodeal.ads.InterstitialCallbacks
import com.appodeal.ads.MrecCallbacks
import com.bumptech.glide.Glide
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState
import com.google.android.material.chip.Chip
import com.google.android.material.snackbar.Snackbar

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.image.ImagesPlugin
import io.noties.markwon.image.glide.GlideImagesPlugin
import io.noties.markwon.linkify.LinkifyPlugin

import java.lang.ref.WeakReference
import java.util.Locale
import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

import org.commonmark.node.Image

import mcpe.minecraft.fleetwood.R
import mcpe.minecraft.fleetwood.FleetwoodHelpActivity
import mcpe.minecraft.fleetwood.databinding.FleetwoodFragmentDetailsBinding
import mcpe.minecraft.fleetwood.fleetwoodactivities.FleetwoodDownloadOptionsActivity
import mcpe.minecraft.fleetwood.fleetwoodactivities.ShowSkinActivity
import mcpe.minecraft.fleetwood.fleetwooddatabase.FleetwoodDatabaseHelper
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayAddons
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayAllMaps
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayMapsBase
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewaySkins
import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayTextures
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel.MapType
import mcpe.minecraft.fleetwood.fleetwoodgson.FleetwoodGsonPromotion
import mcpe.minecraft.fleetwood.fleetwoodhelpers.DEFAULT_MAP
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums.DownloadFileType
import mcpe.minecraft.fleetwood.fleetwoodservices.DownloadFileService
import mcpe.minecraft.fleetwood.fleetwoodsingletons.FleetwoodMapsProvider
import mcpe.minecraft.fleetwood.fleetwoodutils.GeneralUtil
import mcpe.minecraft.fleetwood.fleetwoodutils.MapsUtils
import mcpe.minecraft.fleetwood.fleetwoodutils.ViewsUtils

/**
 * Hooks into the base fragment through fleetwood_parseBundle and fleetwood_refreshAfterBundle, so
 * a new bundle refreshes content and favourite status without recreating the fragment.
 */
class FleetwoodFragmentDetails : FleetwoodBaseFragment() {

    // --- Координатор выбора вкладки/DFT ---
    private var currentDownloadType: DownloadFileType? = null
    /**
     * effectiveDft reads this value first on every call. A value set before onAttach wins over the
     * arguments, and one set later still reaches the gateway rebuilt in onViewCreated and
     * setupFavoriteChip, and the table used for favourite lookups.
     */
    fun setDownloadTab(dft: DownloadFileType) { currentDownloadType = dft
        Log.d("FleetwoodFragmentDetails", "setDownloadTab: " + dft)
    }

    // --- Инициализация DFT из аргументов, если координатор не задал ---
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host becomes the tag-navigation listener only if it implements NavigationListener;
        // otherwise tag chip clicks do nothing.
        if (context is FleetwoodBaseFragmentMapList.NavigationListener) {
            weakNavigationInterface = WeakReference(context)
        }
        // Attach fails fast with IllegalArgumentException when the arguments hold no
        // FleetwoodMapModel under BUNDLE_MAP.
        map = (arguments?.getSerializable(BUNDLE_MAP) as? FleetwoodMapModel)
            ?: throw IllegalArgumentException("MAP_MODEL not provided in arguments.")

        // Arguments fill the type only when setDownloadTab has not already run. An unknown enum
        // name makes valueOf throw, runCatching turns that into null, and effectiveDft then falls
        // back to the URL and the MapType.
        if (currentDownloadType == null) {
            currentDownloadType = arguments?.getString(ARG_DFT_ENUM)?.let {
                runCatching { DownloadFileType.valueOf(it) }.getOrNull()
            }
        }
        Log.d("FleetwoodFragmentDetails", "onAttach: model.type=${map!!.type}, dft=${currentDownloadType?.name ?: "null"}")
        val db = FleetwoodDatabaseHelper.shared(context).writableDatabase
        Log.d("FavoritesChip", "DB opened for write in Details.onAttach")
        // This is only the first gateway build; onViewCreated and setupFavoriteChip build it
        // again, so a type set after attach is still honoured.
        gateway = initializeGatewayFromModel(db, map!!)
    }

    // --- Тип текущей карты ---
    val mapType: FleetwoodMapModel.MapType
        get() = map?.type ?: FleetwoodMapModel.MapType.NONE

    // =========================
    // Доп. хелперы DFT / tableName
    // =========================
    private fun dftFromUrl(model: FleetwoodMapModel): DownloadFileType? {
        // The primary URL wins, and the backup is used only when mapurl is null or blank. Example:
        // mapurl "" with backup ending ".mcaddon" gives ADDONS.
        val url = when {
            !model.mapurl.isNullOrBlank() -> model.mapurl
            !model.mapurlBackup.isNullOrBlank() -> model.mapurlBackup
            else -> ""
        }
        if (url.isNullOrBlank()) return null
        // substringAfterLast falls back to "" when the URL has no dot at all. Only the two
        // Minecraft package extensions are recognised; anything else, such as ".zip", returns null
        // so the MapType step applies.
        val ext = url.substringAfterLast('.', "").lowercase(Locale.getDefault())
        return when (ext) {
            "mcworld" -> DownloadFileType.MAPS
            "mcaddon" -> DownloadFileType.ADDONS
            else -> null
        }
    }

    /**
     * MapType values not listed here, NONE included, map to MAPS, so this never returns null and
     * effectiveDft always ends with a concrete type.
     */
    private fun inferDftFromMapType(type: FleetwoodMapModel.MapType): DownloadFileType = when (type) {
        MapType.MAP -> DownloadFileType.MAPS
        MapType.ADDON -> DownloadFileType.ADDONS
        MapType.TEXTURE -> DownloadFileType.TEXTURES
        MapType.SKIN -> DownloadFileType.SKINS
        else -> DownloadFileType.MAPS
    }

    /**
     * Example: with no coordinator value, a mapurl ending ".mcworld" and type ADDON, the result is
     * MAPS, because the URL step outranks the MapType step.
     */
    private fun effectiveDft(model: FleetwoodMapModel): DownloadFileType {
        // 1) координатор; 2) расширение из URL; 3) fallback по типу карты
        return currentDownloadType
            ?: dftFromUrl(model)
            ?: inferDftFromMapType(model.type)
    }

    /**
     * Returns the table read by resolveUnifiedFavoriteStatus: the TABLE_NAME of the type's gateway,
     * so SHADERS reads "shaders". Only these fixed names are ever spliced into that SQL.
     */
    private fun tableNameFor(dft: DownloadFileType): String = dft.tableName

    // --- Инициализация гейтвея по модели (используем DFT напрямую) ---
    private fun initializeGatewayFromModel(db: SQLiteDatabase, mapModel: FleetwoodMapModel): FleetwoodGatewayMapsBase {
        val dft = effectiveDft(mapModel)
        Log.d("FleetwoodFragmentDetails", "Initializing gateway by DFT: ${dft.name} (model.type=${mapModel.type})")
        // Only MAPS, ADDONS, TEXTURES and SKINS get their own gateway class; every other
        // DownloadFileType shares FleetwoodGatewayAllMaps.
        return when (dft) {
            DownloadFileType.MAPS -> FleetwoodGatewayAllMaps(db)
            DownloadFileType.ADDONS -> FleetwoodGatewayAddons(db)
            DownloadFileType.TEXTURES -> FleetwoodGatewayTextures(db)
            DownloadFileType.SKINS -> FleetwoodGatewaySkins(db)
            else -> FleetwoodGatewayAllMaps(db)
        }
    }


    companion object {
        /**
         * BUNDLE_MAP is public so callers can build the arguments. ARG_DFT_ENUM holds a
         * DownloadFileType name as a plain string.
         */
        const val BUNDLE_MAP = "map"
        private const val ARG_DFT_ENUM = "arg_dft_enum"

        /**
         * Key in the "<package>_preferences" file that counts showSnackbarAfterStart calls. Past
         * MAX_SNACKBAR_COUNT, that method shows the snackbar only on every third call.
         */
        const val PREF_SNACKBAR_COUNT = "snackbar_count"
        const val MAX_SNACKBAR_COUNT = 3

        /**
         * Creates the fragment without arguments; since onAttach requires BUNDLE_MAP, the caller
         * must set arguments before the fragment is attached.
         */
        fun newInstance(): FleetwoodFragmentDetails = FleetwoodFragmentDetails()
    }

    private var _binding: FleetwoodFragmentDetailsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. hideProgressBar and updateProgressBar go
     * through _binding instead, so calls arriving later are ignored.
     */
    internal val binding get() = _binding!!

    /**
     * Set from the arguments in onAttach, then again in fleetwood_parseBundle, where a missing map
     * becomes DEFAULT_MAP.
     */
    private var map: FleetwoodMapModel? = null
    private lateinit var markwon: Markwon

    private var currentPromotionIndex = 0

    // --- SharedPreferences как свойство класса, чтобы использовать повторно ---
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * toggleFavoriteStatus uses this gateway only for a best-effort write whose failure is logged
     * and ignored.
     */
    private lateinit var gateway: FleetwoodGatewayMapsBase

    private var weakNavigationInterface: WeakReference<FleetwoodBaseFragmentMapList.NavigationListener>? = null

    /**
     * Passed to every download launch and nulled in onDestroyView and deInit. Once it is null, the
     * download launch paths guarded by ?.let skip starting the service.
     */
    private var progressReceiver: ResultReceiver? = null
    private val downloadProgressLiveData = MutableLiveData<Int>()
    private var fileId: String? = null

    /**
     * One counter is shared by the help button (ad on every 4th value) and the favourite chip (ad
     * on every 3rd value). Example: help, favourite, favourite brings it to 3, so that second
     * favourite click triggers the ad.
     */
    var appodealCounter = 0

    /** Lets one favourite toggle finish before the next reads the status. */
    private val favoriteToggleLock = Mutex()

    private var promotionsList: List<FleetwoodGsonPromotion> = emptyList()

    /**
     * Builds the binding, receiver, preferences and Markwon here; click handlers and content are
     * wired later in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        _binding = FleetwoodFragmentDetailsBinding.inflate(inflater, container, false)

        // Re-reads the map from the arguments before any views are filled.
        arguments?.let { fleetwood_parseBundle(it) }

        // The receiver must exist before any download starts, since DownloadFileService reports
        // progress through it.
        initReceiver()
        // Same file and key that the snackbar counter uses. It is assigned here so it is ready
        // before onViewCreated calls showSnackbarAfterStart.
        sharedPreferences = requireActivity().getSharedPreferences(
            requireActivity().packageName + "_preferences",
            Context.MODE_PRIVATE
        )

        // Markdown renderer for the description. Images load through Glide, bare web URLs become
        // links, and each image node also gets a centre AlignmentSpan so pictures sit in the
        // middle of the text.
        markwon = Markwon.builder(requireContext())
            .usePlugin(ImagesPlugin.create())
            .usePlugin(GlideImagesPlugin.create(Glide.with(requireContext())))
            .usePlugin(LinkifyPlugin.create(Linkify.WEB_URLS))
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                    builder.appendFactory(Image::class.java) { _, _ ->
                        arrayOf<Any>(AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER))
                    }
                }
            })
            .build()

        Log.d("DetailsDesc", "Markwon initialized")

        return binding.root
    }

    private fun initReceiver() {
        // The main-looper handler makes onReceiveResult run on the UI thread, so
        // onHandleProgressResult can touch views directly.
        val handler = Handler(Looper.getMainLooper())
        progressReceiver = object : ResultReceiver(handler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                onHandleProgressResult(resultCode, resultData)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paints the chip as not-favourite first; the stored state arrives asynchronously from
        // setupFavoriteChip.
        view.findViewById<Chip>(R.id.favourites_button)?.let { chip -> updateFavoriteChipState(chip, false) }
        map?.let {
            val db = FleetwoodDatabaseHelper.shared(requireContext()).writableDatabase
            gateway = initializeGatewayFromModel(db, it)
        }
        // Favourite status is read after the gateway is rebuilt. initViews wires the buttons
        // before updateView fills the content at the end of this method.
        setupFavoriteChip(view)
        observeDownloadProgress()
        initViews()
        updateProgressBar(0)
        // The MREC container id is registered before the show call. Showing happens only if an ad
        // is already cached; otherwise nothing appears in that slot.
        Appodeal.setMrecViewId(R.id.appodealMrecView)
        if (Appodeal.isLoaded(Appodeal.MREC)) {
            Appodeal.show(requireActivity(), Appodeal.MREC)
        }
        Appodeal.setMrecCallbacks(object : MrecCallbacks {
            override fun onMrecLoaded(isPrecache: Boolean) {
                Log.d("AppodealMrec", "MREC loaded. IsPrecache: $isPrecache")
            }

            override fun onMrecFailedToLoad() {
                Log.d("AppodealMrec", "MREC failed to load.")
            }

            override fun onMrecShown() {
                Log.d("AppodealMrec", "MREC shown.")
            }

            override fun onMrecShowFailed() {
                Log.d("AppodealMrec", "MREC show failed.")
            }

            override fun onMrecClicked() {
                Log.d("AppodealMrec", "MREC clicked.")
            }

            override fun onMrecExpired() {
                Log.d("AppodealMrec", "MREC expired.")
            }
        })
        // The progress container starts hidden; CODE_START from the service makes it visible.
        binding.detailsProgressBarContainer.visibility = View.GONE
        binding.progressBar.progressDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.green_progress_bar)
        val favoritesButton = view.findViewById<Chip>(R.id.favourites_button)
        favoritesButton?.let {
            val boldTypeface = Typeface.create(it.typeface, Typeface.BOLD)
            it.typeface = boldTypeface
        }
        val authorChip = view.findViewById<Chip>(R.id.details_chip_author)
        authorChip?.let {
            val boldTypeface = Typeface.create(it.typeface, Typeface.BOLD)
            it.typeface = boldTypeface
        }
        val tiktokButton = view.findViewById<Chip>(R.id.tiktok_button)
        tiktokButton?.let {
            // Uses the author chip's typeface as the base. If that chip is missing, the null
            // family yields the default bold face.
            val boldTypeface = Typeface.create(authorChip?.typeface, Typeface.BOLD)
            it.typeface = boldTypeface
        }
        val descriptionView = view.findViewById<TextView>(R.id.experimental_settings_note)
        descriptionView?.text = getString(R.string.experimental_settings_note)
        // A separate "AppPrefs" file. Its "sessions" value grows each time this view is created,
        // not each app launch.
        val prefs = requireActivity().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        val sessionCount = prefs.getInt("sessions", 0) + 1
        prefs.edit().putInt("sessions", sessionCount).apply()
        val hasShownOfferFaq = prefs.getBoolean("hasShownOfferFaq", false)
        // Example: the first details view ever shows the FAQ snackbar, and the flag keeps it from
        // repeating. Views 2, 3, 4 and from 8 on call the addon snackbar only for ADDON items,
        // while views 5 to 7 show nothing. That method applies its own counter filter on top.
        if (sessionCount == 1 && !hasShownOfferFaq) {
            showSnackbarOfferFaq()
            prefs.edit().putBoolean("hasShownOfferFaq", true).apply()
        } else if ((sessionCount == 2 || sessionCount == 3 || sessionCount == 4 || sessionCount >= 8) &&
            mapType == MapType.ADDON) {
            showSnackbarAfterStart()
        }
        fileId = "file1"
        logMapDetailsToAnalytics()
        // Runs last so text, tags, TikTok and download button state reflect the map after
        // everything is wired.
        updateView()
    }

    private fun onHandleProgressResult(resultCode: Int, resultData: Bundle?) {
        // Service callbacks may arrive after the user left. They are dropped once the fragment is
        // detached, its view is gone or the activity is finishing.
        if (!isAdded || view == null || requireActivity().isFinishing) {
            return
        }
        // START hides the download button and shows progress; CANCELLED, COMPLETE and ERROR
        // restore the button and hide progress; PROGRESS only moves the bar.
        when (resultCode) {
            DownloadFileService.CODE_START -> {
                showProgressBar()
                binding.detailsButtonDownload.visibility = View.GONE
            }

            DownloadFileService.CODE_PROGRESS -> {
                // A missing bundle or key reads as 0%.
                val progress = resultData?.getInt("progress") ?: 0
                updateProgressBar(progress)
            }

            DownloadFileService.CODE_CANCELLED -> {
                hideProgressBar()
                binding.detailsButtonDownload.visibility = View.VISIBLE
            }

            DownloadFileService.CODE_COMPLETE -> {
                hideProgressBar()
                binding.detailsButtonDownload.visibility = View.VISIBLE
                // The completed file is opened at once in Minecraft; a missing mimetype falls back
                // to the generic binary type.
                val uri: Uri? = resultData?.getParcelable("uri")
                uri?.let {
                    val mimetype = resultData?.getString("mimetype") ?: "application/octet-stream"
                    openMapIntent(it, mimetype)
                }
            }

            DownloadFileService.CODE_ERROR -> {
                // A message supplied by the service wins; otherwise the generic server-failure
                // string is shown.
                val errorMessage = resultData?.getString("errorMessage")
                    ?: getString(R.string.download_failed_server_issues)
                showDownloadErrorToast(errorMessage)
                hideProgressBar()
                binding.detailsButtonDownload.visibility = View.VISIBLE
            }
        }
    }
    private fun showProgressBar() {
        binding.detailsProgressBarContainer.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        // Guarded so that a call after the binding is cleared does nothing instead of throwing.
        if (_binding != null) {
            binding.detailsProgressBarContainer.visibility = View.GONE
        }
    }

    private fun updateProgressBar(progress: Int) {
        // Example: 42 sets the bar to 42 and the label to "42%".
        _binding?.let {
            it.progressBar.progress = progress
            it.progressText.text = "$progress%"
        }
    }

    private fun observeDownloadProgress() {
        // Observation is tied to the view lifecycle, so updates stop at onDestroyView.
        downloadProgressLiveData.observe(viewLifecycleOwner) { progress ->
            updateProgressBar(progress)
        }
    }

    private fun getTagFromChip(chip: View): String {
        // A chip whose tag is missing or not a String yields "", which is still logged and passed
        // to openTagFilter.
        return (chip.tag as? String) ?: ""
    }

    fun openMapIntent(uri: Uri, mimeType: String) {
        val context = activity ?: return

        // Пытаемся открыть карту в Minecraft
        val result = GeneralUtil.openInMinecraft(context, uri, mimeType)

        // Если не удалось, отображаем сообщение об ошибке
        if (!result) {
            // Shown when GeneralUtil.openInMinecraft reports that no app took the file.
            fleetwood_showToast(R.string.fleetwood_toast_error_map_open)
        }
    }

    /**
     * runOnUiThread runs the show at once when already on the main thread and posts it otherwise.
     */
    private fun fleetwood_showToast(resourceInt: Int) {
        val context = activity ?: return
        val toast = Toast.makeText(context, resourceInt, Toast.LENGTH_LONG)
        context.runOnUiThread {
            toast.show()
        }
    }

    override fun fleetwood_refreshAfterBundle() {
        // Called by the base class after a new bundle is applied. It refills the content, then
        // reads favourite status again for the possibly different map.
        updateView()

        setupFavoriteChip(binding.root)
    }

    /**
     * Holding the listener weakly lets the host be collected; if it is gone, the click is dropped
     * before anything is logged.
     */
    private val chipClickListener = View.OnClickListener { view ->
        weakNavigationInterface?.let { weakListener ->
            val listener = weakListener.get() ?: return@OnClickListener
            val chipTag = getTagFromChip(view)
            logTagInteractionEvent(chipTag)
            listener.openTagFilter(chipTag)
        }
    }

    // Инициализация представлений и обработчиков кликов
    private fun initViews() {
        initScrollView()

        // Установка кнопки с вопросом
        val questionButton: Button = binding.questionButton
        // The help icon is tinted with the tag_top colour; SRC_ATOP keeps the icon's shape and
        // alpha but replaces its colour.
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.fleetwood_ic_help_outline)

        drawable?.let {
            val tagColor = ContextCompat.getColor(requireContext(), R.color.tag_top)
            it.setColorFilter(tagColor, PorterDuff.Mode.SRC_ATOP)
        }

        questionButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        // Background removed so the button shows only the icon and text.
        questionButton.background = null

        questionButton.setOnClickListener {
            // Вызов рекламы перед переходом на экран инструкций
            navigateToInstructionsScreen()
        }

        binding.btn3dPreview.setOnClickListener {
            show3dPreview()
        }

        // updateView sets this same listener again each time the content is refilled.
        binding.detailsButtonDownload.setOnClickListener { onDownloadButtonClicked() }
        binding.btnCancelDownload.setOnClickListener { onCancelDownloadClicked() }

    }

    private fun navigateToInstructionsScreen() {
        // Увеличиваем счетчик нажатий
        appodealCounter++

        // Каждые 4 нажатия показываем рекламу
        if (appodealCounter % 4 == 0) {
            // Runs on values 4, 8, 12 and so on of the shared counter, and only if an interstitial
            // is cached. The help screen starts right after, without waiting for the ad.
            if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                Appodeal.show(requireActivity(), Appodeal.INTERSTITIAL, "GoToInstructions")
            }
        }
        val intent = Intent(requireContext(), FleetwoodHelpActivity::class.java)
        startActivity(intent)
    }

    private fun onCancelDownloadClicked() {
        // Asks the service to stop and resets the UI immediately rather than waiting for
        // CODE_CANCELLED, which resets the same views again.
        val intent = Intent(context, DownloadFileService::class.java).apply {
            action = DownloadFileService.ACTION_CANCEL
        }
        requireContext().startService(intent)
        binding.progressBar.progress = 0
        hideProgressBar()
        binding.detailsButtonDownload.visibility = View.VISIBLE
    }

    override fun fleetwood_setMapsProvider(mapsProvider: FleetwoodMapsProvider) {
        super.fleetwood_setMapsProvider(mapsProvider)
    }

    // Обработчик клика по кнопке 3D Preview
    private fun show3dPreview() {
        // The preview exists only for skins, and fillViews hides its button for every other type.
        map?.let { currentMap ->
            if (currentMap.type != MapType.SKIN) return@let
            open3dPreview(currentMap.mapurl)
        }
    }

    // Открытие 3D предпросмотра
    private fun open3dPreview(url: String) {
        activity?.let {
            // ShowSkinActivity receives the skin's mapurl as the texture source.
            startActivity(ShowSkinActivity.buildIntent(it, url))
        }
    }

    override fun onDestroy() {
        // deInit also runs from onDestroyView. It only nulls fields, so running it twice changes
        // nothing.
        deInit()
        super.onDestroy()
    }

    override fun onDestroyView() {
        progressReceiver = null // Обнуление progressReceiver
        super.onDestroyView()
        deInit()
    }

    private fun deInit() {
        progressReceiver = null
        _binding = null
    }

    override fun fleetwood_parseBundle(bundle: Bundle) {
        super.fleetwood_parseBundle(bundle)
        // A missing map becomes DEFAULT_MAP, so later code sees a non-null map. A stored value of
        // another class would throw ClassCastException with this plain cast.
        map = bundle.getSerializable(BUNDLE_MAP) as FleetwoodMapModel? ?: DEFAULT_MAP
    }

    // Метод для отображения тоста с ошибкой загрузки
    private fun showDownloadErrorToast(errorMessage: String) {
        Toast.makeText(this.context, errorMessage, Toast.LENGTH_LONG).show()
    }

    // --- Новый клик: запускаем экран вариантов с деталями и DFT ---
    private fun onDownloadButtonClicked() {
        val activity = getActivity() ?: return
        val item = map ?: return

        // Null URLs become "", so the extras are always non-null strings; both blank means there
        // is nothing to offer.
        val latest = item.mapurl ?: ""
        val backup = item.mapurlBackup ?: ""

        if (latest.isBlank() && backup.isBlank()) {
            Toast.makeText(activity, "No available links for download", Toast.LENGTH_SHORT).show()
            return
        }

        // --- Фолбэк DFT на всякий случай (координатор → URL → fallback) ---
        var dft = effectiveDft(item)
        // This repeats the extension check but overrides even a coordinator-set type. Example:
        // coordinator TEXTURES with a ".mcworld" URL becomes MAPS, while a ".zip" URL keeps
        // TEXTURES.
        val sourceString = if (latest.isNotBlank()) latest else backup
        val ext = sourceString.substringAfterLast('.', "").lowercase(Locale.ROOT)

        val byExtension = when (ext) {
            "mcworld" -> DownloadFileType.MAPS     // Minecraft Map
            "mcaddon" -> DownloadFileType.ADDONS   // Minecraft Addon
            else -> null
        }
        if (byExtension != null && byExtension != dft) {
            Log.w(
                "FleetwoodFragmentDetails",
                "DFT adjusted by file extension: ${dft.name} -> ${byExtension.name} (ext='.$ext')"
            )
            dft = byExtension
        }

        // Shown only if already loaded, and any ad error is swallowed. The options screen starts
        // immediately rather than after the ad closes.
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            try {
                Appodeal.show(requireActivity(), Appodeal.INTERSTITIAL, "DownloadForAd")
            } catch (_: Throwable) { /* ignore ad errors */ }
        }

        Log.d(
            "FleetwoodFragmentDetails",
            "Start download options for '${item.name}'; model.type=${item.type}, tab(enum)=${dft.name}, latest=${latest}, backup=${backup}"
        )

        // Extras are read by FleetwoodDownloadOptionsActivity; the type travels as the enum name,
        // e.g. "ADDONS".
        val intent = Intent(activity, FleetwoodDownloadOptionsActivity::class.java).apply {
            putExtra("EXTRA_MAP_NAME", item.name)
            putExtra("EXTRA_LATEST_URL", latest)
            putExtra("EXTRA_BACKUP_URL", backup)
            putExtra("EXTRA_ITEM_TYPE_ENUM", dft.name)
        }
        startActivity(intent)
        logDownloadEvent(item)
    }

    private fun updateView() {
        // fillViews returns early when map is null, and the block below is skipped for the same
        // reason.
        fillViews()
        map?.let { item ->
            // Настройка визибилити TikTok-кнопки
            if (!item.tiktok.isNullOrEmpty()) {
                try {
                    val uri = Uri.parse(item.tiktok)
                    if (uri.scheme == null || uri.host == null) throw IllegalArgumentException("Invalid URL")
                    binding.tiktokButton.visibility = View.VISIBLE
                    binding.tiktokButton.setOnClickListener {
                        openTikTokProfile(item.tiktok!!)
                    }
                } catch (e: IllegalArgumentException) {
                    binding.tiktokButton.visibility = View.GONE
                }
            } else {
                binding.tiktokButton.visibility = View.GONE
            }

            // Кнопка "Скачать" видна, если тип задан и есть ссылка на загрузку
            val hasAnyLink = item.type != FleetwoodMapModel.MapType.NONE &&
                    !item.getDownloadUrl().isNullOrBlank()
            binding.detailsButtonDownload.visibility = if (hasAnyLink) View.VISIBLE else View.GONE
            binding.detailsButtonDownload.setOnClickListener { onDownloadButtonClicked() }

            // Scrolls back to the top so refreshed content starts at its header.
            binding.scrollView.smoothScrollTo(0, 0)
        }
    }

    private fun fillViews() {
        val currentMap = map ?: return
        if (currentMap.type.isNews() || currentMap.type == MapType.NONE) {
            binding.detailsButtonDownload.visibility = View.GONE
        }
        ViewsUtils.setViewVisibility(binding.btn3dPreview, currentMap.type == MapType.SKIN)

        val descRegex = Pattern.compile("(?<!\\w)(t\\.me/[\\w\\-+/]+)")
        val discordRegex = Pattern.compile("(?<!\\w)(discord\\.(?:gg|com)/[\\w\\-+/]+)")

        // Markdown is rendered first, the two pattern passes then add links to that text, and
        // LinkMovementMethod makes the links respond to taps.
        markwon.setMarkdown(binding.detailsTextviewDescription, currentMap.description)

        with(binding.detailsTextviewDescription) {
            LinkifyCompat.addLinks(this, descRegex, "https://")
            LinkifyCompat.addLinks(this, discordRegex, "https://")
            movementMethod = LinkMovementMethod.getInstance()
            linksClickable = true
        }

        binding.detailsTextviewCategory.text = currentMap.name

        val authorRaw = currentMap.author
        // An empty author, or "unknown author" in any casing, shows the localized unknown text;
        // any other value goes through the created_by format.
        val authorText = if (authorRaw.isNotEmpty() &&
            authorRaw.lowercase(Locale.getDefault()) != "unknown author")
            getString(R.string.created_by, authorRaw)
        else
            getString(R.string.author_unknown)
        binding.detailsChipAuthor.text = authorText

        val tags = currentMap.tagsList
        // Each tag chip gets chipClickListener, which opens that tag's filter in the host.
        MapsUtils.updateTags(
            binding.tagsGroup,
            tags,
            chipClickListener,
            R.style.SmallChipStyle
        )

        binding.detailsImageview.update(currentMap)

        // Показ/скрытие предупреждения об experimental
        binding.experimentalSettingsNote.visibility =
            if (currentMap.isExperimental()) View.VISIBLE else View.GONE
    }

    private fun initScrollView() {
        binding.scrollView.setScrollViewCallbacks(object : ObservableScrollViewCallbacks {
            override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
                val offsetY = binding.scrollView.currentScrollY
                // Parallax: the header image moves at half the scroll speed, e.g. scrollY 300
                // shifts it 150 px. Integer division drops the odd half, so 301 also gives 150.
                binding.detailsImageview.translationY = (offsetY / 2).toFloat()
            }

            override fun onDownMotionEvent() {}
            override fun onUpOrCancelMotionEvent(scrollState: ScrollState) {}
        })
    }

    private fun onDownload() {
        val activity = getActivity() ?: return

        // Проверяем, возможно ли перейти в Minecraft
        if (!GeneralUtil.canOpenMinecraft(activity)) {
            Toast.makeText(
                activity,
                R.string.fleetwood_alert_message_minecraft_missing,
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Получаем текущую карту
        val currentMap = map ?: return

        // Определяем тип карты и вызываем соответствующую функцию
        when (currentMap.type) {
            MapType.SKIN -> loadSkin(currentMap, activity)
            MapType.NONE -> return
            else -> loadMap(currentMap, activity)
        }
    }

    private fun loadMap(map: FleetwoodMapModel, activity: Activity) {
        val downloadLink = map.getDownloadUrl()

        // Проверяем, не является ли downloadLink пустым или null
        if (!downloadLink.isNullOrBlank()) {
            progressReceiver?.let {
                DownloadFileService.launchDownload(activity, downloadLink, it, null, false)
            }
        }
    }

    private fun loadSkin(map: FleetwoodMapModel, activity: Activity) {
        val skinUrl = map.mapurl
        val fileName = if (map.type == MapType.SKIN) "${map.name}.png" else null


        // Проверяем, не является ли skinUrl пустым или null
        if (!skinUrl.isNullOrBlank()) {
            progressReceiver?.let {
                DownloadFileService.launchDownload(activity, skinUrl, it, fileName, false)
            }
        }
    }

    private fun openTikTokProfile(url: String) {
        logTikTokOpenEvent()
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    // ======= Унифицированное чтение статуса избранного =======
    private suspend fun resolveUnifiedFavoriteStatus(model: FleetwoodMapModel): Boolean = withContext(Dispatchers.IO) {
        try {
            // Runs on IO. The table follows effectiveDft, so a different coordinator type changes
            // which table answers.
            val db = FleetwoodDatabaseHelper.shared(requireContext()).readableDatabase
            val dft = effectiveDft(model)
            val table = tableNameFor(dft)
            // Only the table name is interpolated; name and map_url are bound parameters. A row
            // matching either column counts, and LIMIT 1 takes whichever row the query returns
            // first.
            val sql = "SELECT is_favorite FROM $table WHERE name = ? OR map_url = ? LIMIT 1"
            db.rawQuery(sql, arrayOf(model.name, model.mapurl)).use { c ->
                return@withContext if (c.moveToFirst()) c.getInt(0) == 1 else false
            }
        } catch (t: Throwable) {
            // Any failure, such as a missing table or column, reads as not favourite instead of
            // surfacing an error.
            Log.w("FavoritesChip", "resolveUnifiedFavoriteStatus error: ${t.message}")
            false
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the chip on return, since favourites may have changed elsewhere while this
        // screen was paused.
        map?.let { currentMap ->
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val isFavoriteUnified = resolveUnifiedFavoriteStatus(currentMap)
                    withContext(Dispatchers.Main) {
                        updateFavoriteChipState(binding.favouritesButton, isFavoriteUnified)
                        Log.d("FavoritesChip", "OnResume unified favorite for '${currentMap.name}': $isFavoriteUnified")
                    }
                } catch (e: Exception) {
                    Log.e("FavoritesChip", "Ошибка при обновлении статуса избранного в onResume", e)
                }
            }
        }
    }

    private fun setupFavoriteChip(view: View) {
        // Assumes the chip exists: a null result here would throw at the typeface line below.
        val favouritesChip = view.findViewById<Chip>(R.id.favourites_button)

        val boldTypeface = Typeface.create(favouritesChip.typeface, Typeface.BOLD)
        favouritesChip.typeface = boldTypeface

        val currentMap = map ?: return

        // инициализируем гейтвей по модели
        val db = FleetwoodDatabaseHelper.shared(requireContext()).writableDatabase
        gateway = initializeGatewayFromModel(db, currentMap)

        // The click listener is set only after the first status read, so the chip cannot toggle
        // before it shows the stored state. If this block throws, no listener is attached.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val isFavoriteUnified = resolveUnifiedFavoriteStatus(currentMap)
                withContext(Dispatchers.Main) {
                    updateFavoriteChipState(favouritesChip, isFavoriteUnified)
                    // Обработчик клика по избранному
                    favouritesChip.setOnClickListener {
                        handleFavoriteChipClick(favouritesChip, currentMap)
                    }
                }
            } catch (e: Exception) {
                Log.e("FavoritesChip", "Ошибка при загрузке статуса избранного", e)
            }
        }
    }

    private fun notifyFavoritesUpdated() {
        // A local broadcast stays inside this app's process and reaches any receiver registered
        // for "FAVORITES_UPDATED".
        val intent = Intent("FAVORITES_UPDATED")
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
    }

    /**
     * Every third value of the shared counter tries an interstitial. On other values, or when no
     * ad is cached, the toggle happens at once.
     */
    private fun handleFavoriteChipClick(favouritesChip: Chip, mapModel: FleetwoodMapModel) {
        // Реклама по счётчику
        appodealCounter++
        if (appodealCounter % 3 == 0) {
            if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                // These callbacks replace any interstitial callbacks registered earlier for the
                // whole SDK, not just for this ad, so the first event that ends this ad removes
                // them before toggling; a later ad's events then toggle nothing.
                Appodeal.setInterstitialCallbacks(object : InterstitialCallbacks {
                    // Load-failed, show-failed, closed and expired all lead here; loaded, shown
                    // and clicked do not. With a successful ad, the favourite flips only when the
                    // user closes it.
                    private fun toggleOnce() {
                        Appodeal.setInterstitialCallbacks(null)
                        toggleFavoriteStatus(favouritesChip, mapModel)
                    }
                    override fun onInterstitialLoaded(isPrecache: Boolean) {}
                    override fun onInterstitialFailedToLoad() { toggleOnce() }
                    override fun onInterstitialShown() {}
                    override fun onInterstitialShowFailed() { toggleOnce() }
                    override fun onInterstitialClicked() {}
                    override fun onInterstitialClosed() { toggleOnce() }
                    override fun onInterstitialExpired() { toggleOnce() }
                })
                Appodeal.show(requireActivity(), Appodeal.INTERSTITIAL, "FavChipAd")
            } else {
                toggleFavoriteStatus(favouritesChip, mapModel)
            }
        } else {
            toggleFavoriteStatus(favouritesChip, mapModel)
        }
    }

    private fun toggleFavoriteStatus(favouritesChip: Chip, mapModel: FleetwoodMapModel) {
        CoroutineScope(Dispatchers.IO).launch {
            // The lock is taken before reading, so two quick taps run one after the other. The
            // second tap reads what the first wrote and flips it back, instead of both reading the
            // same old value.
            favoriteToggleLock.lock()
            try {
                val helper = FleetwoodDatabaseHelper.shared(requireContext())

                // Берём актуальный статус из БД (единый источник правды)
                val currentUnified = resolveUnifiedFavoriteStatus(mapModel)

                // Инвертируем UI-значение
                val desiredFavorite = !currentUnified

                // (опционально) синхронизируем локально через текущий гейтвей, без влияния на результат
                try {
                    // The gateway write is keyed by name; a failure is logged and does not stop
                    // the unified write below.
                    gateway.updateFavoriteStatus(mapModel.name, desiredFavorite)
                } catch (t: Throwable) {
                    Log.w("FavoritesChip", "gateway.updateFavoriteStatus skipped: ${t.message}")
                }

                // Пишем и удаляем в единую таблицу; ключ удаления — map_url (фолбэк — name)
                if (desiredFavorite) {
                    helper.upsertUnifiedFavorite(mapModel)
                } else {
                    // The delete key is map_url, or the name when map_url is null or blank.
                    // Example: mapurl "" gives the map name as the key.
                    val key = mapModel.mapurl?.ifBlank { mapModel.name } ?: mapModel.name
                    helper.deleteUnifiedFavorite(key)
                }

                // Chip colour, broadcast and logging run only after the unified write returns; an
                // exception skips them and leaves the chip as it was.
                withContext(Dispatchers.Main) {
                    updateFavoriteChipState(favouritesChip, desiredFavorite)
                    notifyFavoritesUpdated()
                    logFavoriteEvent(mapModel, desiredFavorite)
                }
            } catch (e: Exception) {
                Log.e("FavoritesChip", "Error updating favorite status", e)
            } finally {
                // Releasing in finally keeps a failed write from blocking every later toggle.
                favoriteToggleLock.unlock()
            }
        }
    }

    private fun updateFavoriteChipState(chip: Chip, isFavorite: Boolean) {
        // Favourite uses the accent colour; anything else uses the translucent black background.
        val backgroundColor = if (isFavorite) R.color.accent else R.color.black_alpha
        chip.chipBackgroundColor = ContextCompat.getColorStateList(requireContext(), backgroundColor)
    }

    private fun showSnackbarAfterStart() {
        // Получаем активность и проверяем, что она не равна null
        val activity = getActivity() ?: return

        // Получаем текущее значение счетчика показов из SharedPreferences
        val snackbarCount = sharedPreferences.getInt(PREF_SNACKBAR_COUNT, 0)

        // Показываем Snackbar в первые 3 раза, а затем каждый третий раз
        val shouldShowSnackbar = snackbarCount < MAX_SNACKBAR_COUNT ||
                (snackbarCount - MAX_SNACKBAR_COUNT + 1) % 3 == 0

        // Выводим Snackbar только если счетчик в пределах допустимого диапазона и тип карты — ADDON
        if (shouldShowSnackbar && mapType == MapType.ADDON) {
            val messages = arrayOf(
                R.string.snackbar_message1,
                R.string.snackbar_message2,
                R.string.snackbar_message3
            )
            val colors = arrayOf(
                R.color.rate_dialog_body_background,
                R.color.tag_planes,
                R.color.tag_furniture
            )

            // Определяем, какой текст и цвет использовать в зависимости от значения счетчика
            val messageIndex = if (snackbarCount < MAX_SNACKBAR_COUNT) snackbarCount else snackbarCount % MAX_SNACKBAR_COUNT
            val message = messages[messageIndex]
            val color = colors[messageIndex % colors.size] // Используем оператор остатка для цвета

            // Создаем Snackbar и устанавливаем цвет фона
            val snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
            val snackbarView = snackbar.view
            val backgroundColor = ContextCompat.getColor(requireContext(), color)
            snackbarView.setBackgroundColor(backgroundColor)

            // Настраиваем текст Snackbar
            val textView =
                snackbarView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            textView?.maxLines = 3

            // Настраиваем расположение Snackbar
            // Отображаем Snackbar в правильном контейнере, в верхней части экрана
            val layoutParams = snackbarView.layoutParams as FrameLayout.LayoutParams
            layoutParams.gravity = android.view.Gravity.TOP // Устанавливаем Snackbar вверху экрана
            snackbarView.layoutParams = layoutParams

            // Replaces LENGTH_LONG with a custom 8000 ms duration.
            snackbar.duration = 8000 // 8 секунд
            snackbar.show()
        }
        // Every call counts, shown or not, so the count passes 3 and 5, 8, ... show again.
        sharedPreferences.edit().putInt(PREF_SNACKBAR_COUNT, snackbarCount + 1).apply()
    }

    private fun showSnackbarOfferFaq() {
        // Получаем активность и проверяем, что она не равна null
        val activity = getActivity() ?: return

        // Определяем сообщение
        val message = getString(R.string.snackbar_offer_faq)

        // Преобразуем текст в заглавные буквы
        val uppercaseMessage = message.uppercase(Locale.getDefault())

        // Создаем Snackbar с бесконечной продолжительностью
        val snackbar = Snackbar.make(
            activity.findViewById(android.R.id.content),
            uppercaseMessage,
            Snackbar.LENGTH_INDEFINITE
        )

        // Добавляем текст на кнопке ("OK"), который можно кликнуть
        snackbar.setAction("OK") {
            // Логика на нажатие кнопки: открываем FAQ активность
            val intent = Intent(activity, FleetwoodHelpActivity::class.java)
            startActivity(intent)
        }.setActionTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite)) // Цвет текста кнопки

        // Настраиваем фоновый цвет Snackbar
        val snackbarView = snackbar.view
        snackbarView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.tag_hideandseek)) // Задаем фон

        // Настраиваем текст на Snackbar (заголовок)
        val textView = snackbarView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        textView?.apply {
            // Устанавливаем жирный шрифт текста
            setTypeface(typeface, Typeface.BOLD)
        }

        // Настраиваем расположение Snackbar
        val layoutParams = snackbarView.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = android.view.Gravity.TOP // Устанавливаем Snackbar вверху экрана
        snackbarView.layoutParams = layoutParams

        snackbar.show()

        // Добавляем задержку для автоматического закрытия Snackbar через 10 секунд
        val handler = Handler(Looper.getMainLooper())
        // LENGTH_INDEFINITE never ends on its own, so this posted dismiss closes the snackbar
        // after 10 seconds.
        handler.postDelayed({
            snackbar.dismiss() // Закрываем Snackbar после 10 секунд
        }, 10 * 1000) // 10 секунд в миллисекундах
    }

    private fun logMapDetailsToAnalytics() {
        // Skips logging when the name is null; other null fields get placeholder text.
        map?.let { currentMap ->
            val name = currentMap.name ?: return
            val author = currentMap.author ?: "Unknown Author"
            val mapUrl = currentMap.mapurl ?: "No URL"
            val category = currentMap.category ?: "No Category"

            Log.d("AnalyticsLog", "map_details_viewed name='$name' author='$author' url='$mapUrl' category='$category'")
        }
    }

    private fun logFavoriteEvent(mapModel: FleetwoodMapModel, isFavorite: Boolean) {
        Log.d("AnalyticsLog", "favorite_status_changed name='${mapModel.name}' author='${mapModel.author}' status='${if (isFavorite) "Added" else "Removed"}'")
    }

    private fun logDownloadEvent(mapModel: FleetwoodMapModel) {
        Log.d("AnalyticsLog", "map_download_started name='${mapModel.name}' author='${mapModel.author}' category='${mapModel.category}'")
    }

    private fun logTikTokOpenEvent() {
        val mapName = map?.name
        val authorName = map?.author
        Log.d("AnalyticsLog", "tiktok_profile_opened map='$mapName' author='$authorName'")
    }

    private fun logTagInteractionEvent(tag: String) {
        Log.d("AnalyticsLog", "tag_interaction tag='$tag' map='${map?.name}'")
    }

}
