/*
 * Shows one catalogue entry (map, addon, skin or texture) taken from the fragment arguments, and
 * lets the user open its download options, preview a skin, follow tags or a TikTok link, and
 * toggle it as a favourite. onAttach reads the model and builds a per-type database gateway.
 * onCreateView inflates the binding, creates the main-thread progress receiver and opens
 * preferences. onViewCreated then wires the favourite chip, buttons, ads, snackbars and finally
 * fills the views. The fields map, gateway, binding and appodealCounter are shared across these
 * steps, and a Mutex orders favourite toggles that run on IO coroutines against the shared
 * database helper.
 */
package mcpe.minecraft.fleetwood.fleetwoodfragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.appodeal.ads.Appodeal
import com.appodeal.ads.InterstitialCallbacks
import com.appodeal.ads.MrecCallbacks
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState
import com.google.android.material.chip.Chip
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewManagerFactory

import java.lang.ref.WeakReference
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

import mcpe.minecraft.fleetwood.FleetwoodHelpActivity
import mcpe.minecraft.fleetwood.R
import mcpe.minecraft.fleetwood.databinding.FleetwoodFragmentDetailsBinding
import mcpe.minecraft.fleetwood.fleetwoodactivities.FleetwoodDownloadOptionsActivity
import mcpe.minecraft.fleetwood.fleetwoodactivities.ShowSkinActivity
import mcpe.minecraft.fleetwood.fleetwooddatabase.FleetwoodDatabaseHelper
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel
import mcpe.minecraft.fleetwood.fleetwoodservices.DownloadFileService
import mcpe.minecraft.fleetwood.fleetwoodsingletons.FleetwoodMapsProvider
import mcpe.minecraft.fleetwood.fleetwoodutils.GeneralUtil
import mcpe.minecraft.fleetwood.fleetwoodutils.MapsUtils
import mcpe.minecraft.fleetwood.fleetwoodutils.ViewsUtils

/**
 * The fragment must carry a serialized FleetwoodMapModel under BUNDLE_MAP before it is attached.
 * Without it, onAttach throws and the fragment never reaches onCreateView.
 */
class FleetwoodFragmentFavoritesDetails : FleetwoodBaseFragment() {
    companion object {

        /**
         * Key in the packageName + "_preferences" file that counts calls to
         * showSnackbarAfterStart. The count survives new instances of this fragment.
         */
        const val PREF_SNACKBAR_COUNT = "snackbar_count"
        /**
         * Counts 0, 1 and 2 each pick their own message and colour. The same value is also the
         * modulus that picks the index once the count passes them.
         */
        const val MAX_SNACKBAR_COUNT = 3

        /**
         * Returns an instance with no arguments, so the caller must set a bundle containing
         * BUNDLE_MAP before attaching it.
         */
        fun newInstance(): FleetwoodFragmentFavoritesDetails {
            return FleetwoodFragmentFavoritesDetails()
        }
        /**
         * Argument key read both in onAttach and in fleetwood_parseBundle. Its value is cast to
         * FleetwoodMapModel.
         */
        const val BUNDLE_MAP = "map"
    }

    /**
     * Non-null only from onCreateView until onDestroyView or onDestroy calls deInit. The binding
     * getter throws outside that window, so late callbacks go through _binding instead.
     */
    private var _binding: FleetwoodFragmentDetailsBinding? = null
    private val binding get() = _binding!!

    /**
     * Observed with viewLifecycleOwner, so values delivered after the view is destroyed are
     * dropped rather than written into a null binding.
     */
    private val downloadProgressLiveData = MutableLiveData<Int>()

    /**
     * One counter shared by the help button (an ad on every 4th value) and the favourites chip
     * (every 3rd value). For example, if the counter is 2, a chip tap makes it 3 and may show an
     * ad; a help tap then makes it 4 and may show another. The counter is not saved, so it starts
     * at 0 for each new instance.
     */
    var appodealCounter: Int = 0

    /** Lets one favourite toggle finish before the next reads the status. */
    private val favoriteToggleLock = Mutex()

    /**
     * Assigned in onCreateView. showSnackbarAfterStart reads it, so that method can only run after
     * the view has been created.
     */
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * Created in initReceiver and cleared on view destruction. loadMap and loadSkin start a
     * download only while it is non-null.
     */
    private var progressReceiver: ResultReceiver? = null

    /**
     * Set in onAttach and replaced whenever fleetwood_parseBundle runs. It becomes null if the
     * bundle holds something other than a FleetwoodMapModel, and map-dependent methods then return
     * early.
     */
    private var map: FleetwoodMapModel? = null
    /**
     * Built in onAttach and rebuilt in setupFavoriteChip. toggleFavoriteStatus uses it on an IO
     * thread.
     */
    private lateinit var gateway: mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayMapsBase

    /**
     * Weak so the fragment does not keep the host activity alive. It stays null when the host does
     * not implement NavigationListener, and tag chips then do nothing.
     */
    private var weakNavigationInterface: WeakReference<FleetwoodBaseFragmentMapList.NavigationListener>? = null

    private var fileId: String? = null

    /**
     * The model must be read before the gateway is built, because initializeGatewayFromModel
     * switches on its type.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FleetwoodBaseFragmentMapList.NavigationListener) {
            weakNavigationInterface = WeakReference(context)
        }

        // The safe cast turns both a missing argument and a value of another type into null, and
        // both cases end in the IllegalArgumentException.
        map = arguments?.getSerializable(BUNDLE_MAP) as? FleetwoodMapModel
            ?: throw IllegalArgumentException("MAP_MODEL not provided in arguments.")

        // Uses the shared helper instance, so this gateway and the unified-favourites calls work
        // on the same database.
        val db = FleetwoodDatabaseHelper.shared(context).writableDatabase
        Log.d("FavoritesChip", "DB opened for write in FavoritesDetails.onAttach")
        gateway = initializeGatewayFromModel(db, map!!)
    }

    /**
     * Picks a gateway class from the model type, and every gateway shares the given database. Any
     * other type, for example NONE, throws, which makes both onAttach and setupFavoriteChip fail
     * for such models.
     */
    private fun initializeGatewayFromModel(
        db: android.database.sqlite.SQLiteDatabase,
        model: FleetwoodMapModel
    ): mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayMapsBase {
        Log.d("FleetwoodFragmentDetails", "Initializing gateway for map type: ${model.type}")
        return when (model.type) {
            FleetwoodMapModel.MapType.MAP -> mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayAllMaps(db)
            FleetwoodMapModel.MapType.ADDON -> mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayAddons(db)
            FleetwoodMapModel.MapType.SKIN -> mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewaySkins(db)
            FleetwoodMapModel.MapType.TEXTURE -> mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayTextures(db)
            else -> {
                Log.e("FleetwoodFragmentDetails", "Unsupported map type: ${model.type}")
                throw IllegalArgumentException("Unsupported map type: ${model.type}")
            }
        }
    }

    /**
     * Re-parses the arguments, which can replace the map set in onAttach, before anything else
     * reads it. The receiver and preferences are ready before onViewCreated uses them.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreate(savedInstanceState)

        _binding = FleetwoodFragmentDetailsBinding.inflate(inflater, container, false)

        arguments?.let {
            fleetwood_parseBundle(it)
        }

        initReceiver()

        // Same file name as the platform's default preferences, and a separate file from the
        // "AppPrefs" file used for session counting.
        sharedPreferences = requireActivity().getSharedPreferences(
            requireActivity().packageName + "_preferences",
            Context.MODE_PRIVATE
        )

        return binding.root
    }


    /**
     * The Handler ties the receiver to the main looper, so onHandleProgressResult runs on the UI
     * thread and can touch views directly.
     */
    private fun initReceiver() {
        val handler = Handler(Looper.getMainLooper())
        progressReceiver = object : ResultReceiver(handler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                onHandleProgressResult(resultCode, resultData)
            }
        }
    }


    /**
     * The chip is first painted as not favourite, and the real state arrives asynchronously from
     * setupFavoriteChip. The views are filled only at the end, after the snackbar checks and
     * logging.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val favouritesChip = view.findViewById<Chip>(R.id.favourites_button)
        // Placeholder state until the database lookup in setupFavoriteChip finishes on the main
        // thread.
        updateFavoriteChipState(favouritesChip, isFavorite = false)
        setupFavoriteChip(view)

        observeDownloadProgress()
        initViews()
        updateProgressBar(0)
        showInAppReview()
        // The view id is set before show so the ad renders into this layout's container. The ad is
        // shown only if one is already loaded.
        Appodeal.setMrecViewId(R.id.appodealMrecView)
        if (Appodeal.isLoaded(Appodeal.MREC)) {
            Appodeal.show(requireActivity(), Appodeal.MREC)
        }
        Appodeal.setMrecCallbacks(object : MrecCallbacks {
            override fun onMrecLoaded(isPrecache: Boolean) {
                // Вызывается после загрузки рекламы
                Log.d("AppodealMrec", "MREC loaded. IsPrecache: $isPrecache")
            }

            override fun onMrecFailedToLoad() {
                // Вызывается, если реклама не загрузилась
                Log.d("AppodealMrec", "MREC failed to load.")
            }

            override fun onMrecShown() {
                // Вызывается после показа рекламы
                Log.d("AppodealMrec", "MREC shown.")
            }

            override fun onMrecShowFailed() {
                // Вызывается, если реклама не отобразилась
                Log.d("AppodealMrec", "MREC show failed.")
            }

            override fun onMrecClicked() {
                // Вызывается при клике по рекламе
                Log.d("AppodealMrec", "MREC clicked.")
            }

            override fun onMrecExpired() {
                // Вызывается, если срок действия рекламы истёк
                Log.d("AppodealMrec", "MREC expired.")
            }
        })
        // Скрываем прогрессбар по умолчанию
        binding.detailsProgressBarContainer.visibility = View.GONE

        // Применяем стили к прогрессбару
        binding.progressBar.progressDrawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.green_progress_bar)

        // Установка типографики для Chip "Add to Favorites"
        favouritesChip.typeface = Typeface.create(favouritesChip.typeface, Typeface.BOLD)

        // Устанавливаем полужирный шрифт для Chip автора
        val chipAuthor = view.findViewById<Chip>(R.id.details_chip_author)
        chipAuthor.typeface = Typeface.create(chipAuthor.typeface, Typeface.BOLD)

        // Устанавливаем полужирный шрифт для кнопки TikTok
        val tiktokButton = view.findViewById<Chip>(R.id.tiktok_button)
        tiktokButton.typeface = Typeface.create(chipAuthor.typeface, Typeface.BOLD)

        // Добавляем примечание о необходимости активировать опции в Minecraft
        // Устанавливаем текст для примечания
        val experimentalNote = view.findViewById<TextView>(R.id.experimental_settings_note)
        experimentalNote.text = getString(R.string.experimental_settings_note)

        // Проверяем, нужно ли показать Snackbar для вступления, и запускаем его, если условие выполнено
        val appPrefs = requireActivity().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        val sessionCount = appPrefs.getInt("sessions", 0) + 1
        appPrefs.edit().putInt("sessions", sessionCount).apply()
        val hasShownSnackbarOfferFaq = appPrefs.getBoolean("hasShownOfferFaq", false)
        // The boolean flag keeps the FAQ offer from repeating even if the counter is ever reset.
        if (sessionCount == 1 && !hasShownSnackbarOfferFaq) {
            showSnackbarOfferFaq()
            appPrefs.edit().putBoolean("hasShownOfferFaq", true).apply()
        } else if ((sessionCount == 2 || sessionCount == 3 || sessionCount == 4 || sessionCount >= 8) && mapType == FleetwoodMapModel.MapType.ADDON) {
            showSnackbarAfterStart()
        }



        fileId = "file1"
        logMapDetailsToAnalytics()
        // Runs last so the download button, TikTok button and scroll position reflect the map
        // parsed in onCreateView.
        updateView()
    }


    /**
     * Maps DownloadFileService result codes to progress-bar and download-button states. Start
     * hides the button, cancel, complete and error show it again, and complete also opens the
     * file.
     */
    private fun onHandleProgressResult(
        resultCode: Int,
        resultData: Bundle?
    ) {
        // isAdded is checked first, so requireActivity is reached only while the fragment is
        // attached. Results arriving after the view is gone are ignored.
        if (!isAdded || view == null || requireActivity().isFinishing) return
        when (resultCode) {
            // Начало загрузки
            DownloadFileService.CODE_START -> {
                showProgressBar()
                binding.detailsButtonDownload.visibility = View.GONE
            }

            // Прогресс загрузки
            DownloadFileService.CODE_PROGRESS -> {
                // A missing bundle or key yields 0, so the bar resets rather than keeping a stale
                // value.
                val progress = resultData?.getInt("progress") ?: 0
                updateProgressBar(progress)
            }

            // Загрузка остановлена
            DownloadFileService.CODE_CANCELLED -> {
                hideProgressBar()
                binding.detailsButtonDownload.visibility = View.VISIBLE
            }

            // Файл загружен — открываем его
            DownloadFileService.CODE_COMPLETE -> {
                hideProgressBar()
                binding.detailsButtonDownload.visibility = View.VISIBLE

                resultData?.let {
                    val uri = it.getParcelable<Uri>("uri")
                    if (uri != null) {
                        // When the service sends no MIME type, the generic binary type is passed
                        // on to the Minecraft opener.
                        val mimeType = it.getString("mimetype") ?: "application/octet-stream"
                        openMapIntent(uri, mimeType)
                    }
                }
            }
            // Ошибка загрузки
            DownloadFileService.CODE_ERROR -> {
                // A localized server-issue message is used when the service provides no error
                // text.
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

    /**
     * Goes through _binding, so a call after the view is destroyed does nothing instead of
     * throwing.
     */
    private fun hideProgressBar() {
        _binding?.detailsProgressBarContainer?.visibility = View.GONE
    }

    /**
     * A value of 42, for example, sets the bar to 42 and the label to "42%". It also does nothing
     * without a binding.
     */
    private fun updateProgressBar(progress: Int) {
        _binding?.let {
            it.progressBar.progress = progress
            it.progressText.text = "$progress%"
        }
    }

    private fun observeDownloadProgress() {
        downloadProgressLiveData.observe(viewLifecycleOwner) { progress ->
            updateProgressBar(progress)
        }
    }





    /**
     * A chip whose tag is missing or not a String yields "", and that empty tag is still logged
     * and passed to openTagFilter.
     */
    private fun getTagFromChip(chip: View): String =
        chip.tag as? String ?: ""


    /**
     * Hands the downloaded content to GeneralUtil.openInMinecraft. When that returns false, a long
     * toast is shown; when detached, nothing happens.
     */
    fun openMapIntent(contentUri: Uri, mimeType: String) {
        val activity = activity ?: return
        if (!GeneralUtil.openInMinecraft(activity, contentUri, mimeType)) {
            fleetwood_showToast(R.string.fleetwood_toast_error_map_open)
        }
    }

    /**
     * Posting through runOnUiThread lets this be called from any thread.
     */
    private fun fleetwood_showToast(resourceInt: Int) {
        val activity = activity ?: return
        val toast = Toast.makeText(activity, resourceInt, Toast.LENGTH_LONG)
        activity.runOnUiThread { toast.show() }
    }



    /**
     * Called after the base class receives a new bundle. Re-running setupFavoriteChip rebuilds the
     * gateway for the new type and reloads the chip state for the new map.
     */
    override fun fleetwood_refreshAfterBundle() {
        updateView()
        setupFavoriteChip(binding.root)
    }

     /**
      * Wires the buttons once per view. updateView later replaces the download listener with one
      * that does the same thing.
      */
     private fun initViews() {
        initScrollView()

        binding.questionButton.apply {
            // Иконка помощи, окрашенная в цвет tag_top
            val helpDrawable = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.fleetwood_ic_help_outline
            )
            val accentColor = ContextCompat.getColor(
                requireContext(),
                R.color.tag_top
            )
            // SRC_ATOP recolours the icon's opaque pixels with the accent colour while keeping its
            // shape.
            helpDrawable?.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP)
            setCompoundDrawablesWithIntrinsicBounds(helpDrawable, null, null, null)
            background = null

            setOnClickListener {
                navigateToInstructionsScreen()
            }
        }
        binding.btn3dPreview.setOnClickListener {
            show3dPreview()
        }
        binding.detailsButtonDownload.setOnClickListener {
            onDownloadButtonClicked()
        }
        binding.btnCancelDownload.setOnClickListener {
            onCancelDownloadClicked()
        }


    }

    /**
     * The help screen opens on every click. The interstitial is started just before it, and only
     * when the shared counter is a multiple of 4 and an ad is loaded.
     */
    private fun navigateToInstructionsScreen() {
        appodealCounter++
        if (appodealCounter % 4 == 0) {
            if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                Appodeal.show(requireActivity(), Appodeal.INTERSTITIAL, "GoToInstructions")
            }
        }
        val intent = Intent(requireContext(), FleetwoodHelpActivity::class.java)
        startActivity(intent)
    }


    /**
     * Sends ACTION_CANCEL to the service and resets the UI at once, without waiting for
     * CODE_CANCELLED.
     */
    private fun onCancelDownloadClicked() {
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

    /**
     * Does nothing unless the map is a skin, matching fillViews, which shows the preview button
     * only for skins.
     */
    private fun show3dPreview() {
        val mapModel = this.map ?: return
        if (mapModel.type != FleetwoodMapModel.MapType.SKIN) return

        open3dPreview(mapModel.mapurl)
    }

    private fun open3dPreview(skinUrl: String) {
        val activity = activity ?: return
        startActivity(ShowSkinActivity.buildIntent(activity, skinUrl))
    }

    /**
     * deInit can run twice, once from onDestroyView and once here. Setting fields to null again is
     * harmless.
     */
    override fun onDestroy() {
        deInit()
        super.onDestroy()
    }

    /**
     * The binding is cleared after super.onDestroyView, so later receiver or LiveData callbacks
     * see a null _binding.
     */
    override fun onDestroyView() {
        // Clean up callbacks to avoid memory leaks
        progressReceiver = null
        super.onDestroyView()
        deInit()
    }

    private fun deInit() {
        // Clean up callbacks and view binding to avoid memory leaks
        progressReceiver = null
        _binding = null
    }

    /**
     * super runs first, then map is replaced. A bundle without a model sets map to null.
     */
    override fun fleetwood_parseBundle(bundle: Bundle) {
        super.fleetwood_parseBundle(bundle)

        val mapModel = bundle.getSerializable(BUNDLE_MAP)
        map = mapModel as? FleetwoodMapModel
    }

    private fun showDownloadErrorToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

     /**
      * Falls back to NONE when no map is set, so the snackbar checks treat that case as not an
      * addon.
      */
     val mapType: FleetwoodMapModel.MapType
        get() = map?.type ?: FleetwoodMapModel.MapType.NONE

    /**
     * Passes both URLs (blank when absent) to the download options activity, which opens whether
     * or not an ad shows. When both URLs are blank, only a short toast appears.
     */
    private fun onDownloadButtonClicked() {
        val activity = activity ?: return
        val mapModel = map ?: return

        val latestUrl = mapModel.mapurl ?: ""       // NonNull String
        val backupUrl = mapModel.mapurlBackup ?: "" // NonNull String

        // Если обе ссылки пустые, уведомляем и выходим
        if (latestUrl.isBlank() && backupUrl.isBlank()) {
            Toast.makeText(activity, "No available links for download", Toast.LENGTH_SHORT).show()
            return
        }

        val intent = Intent(activity, FleetwoodDownloadOptionsActivity::class.java)
        intent.putExtra("EXTRA_MAP_NAME", mapModel.name)
        intent.putExtra("EXTRA_LATEST_URL", latestUrl)
        intent.putExtra("EXTRA_BACKUP_URL", backupUrl)

        // Any exception from showing the ad is swallowed, so the download flow always continues to
        // logging and startActivity.
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            try {
                Appodeal.show(requireActivity(), Appodeal.INTERSTITIAL, "DownloadForAd")
            } catch (e: Throwable) {
                // Ошибку показа рекламы игнорируем
            }
        }

        logDownloadEvent(mapModel)
        startActivity(intent)
    }






    /**
     * fillViews runs first, and the visibility set here then decides the final state of the
     * download button.
     */
    private fun updateView() {
        fillViews()

        map?.let { map ->

            if (!map.tiktok.isNullOrEmpty()) {
                try {
                    val uri = Uri.parse(map.tiktok)
                    if (uri.scheme != null && uri.host != null) {
                        binding.tiktokButton.visibility = View.VISIBLE
                        binding.tiktokButton.setOnClickListener {
                            openTikTokProfile(map.tiktok!!)
                        }
                    } else {
                        throw IllegalArgumentException("Invalid URL")
                    }
                } catch (e: IllegalArgumentException) {
                    binding.tiktokButton.visibility = View.GONE
                }
            } else {
                binding.tiktokButton.visibility = View.GONE
            }
            // Shown only for a typed map whose getDownloadUrl is not blank. Because this runs
            // after fillViews, it overrides the hiding done there.
            val showButton = map.type != FleetwoodMapModel.MapType.NONE && map.getDownloadUrl().isNotBlank()
            binding.detailsButtonDownload.visibility = if (showButton) View.VISIBLE else View.GONE
            binding.detailsButtonDownload.setOnClickListener {
                onDownloadButtonClicked()
            }
            // Resets the scroll to the top so new content starts from its header.
            binding.scrollView.smoothScrollTo(0, 0)
        }
    }





    /**
     * Returns without touching views when no map is set, so earlier content stays on screen.
     */
    private fun fillViews() {
        val map = map ?: return

        val isNews = map.type.isNews()

        if (isNews || map.type == FleetwoodMapModel.MapType.NONE) {
            binding.detailsButtonDownload.visibility = View.GONE
        }

        ViewsUtils.setViewVisibility(
            binding.btn3dPreview,
            map.type == FleetwoodMapModel.MapType.SKIN
        )

        binding.detailsTextviewDescription.text = map.description
        binding.detailsTextviewCategory.text = map.name
        // Empty author text, or "unknown author" in any letter case (for example "Unknown
        // Author"), shows the author_unknown string. Any other value is formatted into created_by.
        binding.detailsChipAuthor.text = if (map.author.isNotEmpty()) {
            if (map.author.lowercase(Locale.getDefault()) != "unknown author") {
                getString(R.string.created_by, map.author)
            } else {
                getString(R.string.author_unknown)
            }
        } else {
            getString(R.string.author_unknown)
        }

        // Tag chips use chipClickListener, which reads each chip's tag string when it is clicked.
        MapsUtils.updateTags(
            binding.tagsGroup,
            map.tagsList,
            chipClickListener,
            R.style.SmallChipStyle
        )

        binding.detailsImageview.update(map)

        binding.experimentalSettingsNote.visibility = if (map.isExperimental()) View.VISIBLE else View.GONE
    }


    /**
     * Gives the header image a parallax effect. The image moves down by half the scroll distance,
     * so scrolling 300 px shifts it by 150 px, and integer division drops the half pixel on odd
     * values.
     */
    private fun initScrollView() {
        binding.scrollView.setScrollViewCallbacks(object : ObservableScrollViewCallbacks {
            override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
                val currentScrollY = binding.scrollView.currentScrollY
                binding.detailsImageview.translationY = (currentScrollY / 2).toFloat()
            }

            override fun onDownMotionEvent() {}

            override fun onUpOrCancelMotionEvent(scrollState: ScrollState) {}
        })
    }

    /**
     * Requires Minecraft to be openable, then sends skins to loadSkin and other types except NONE
     * to loadMap. NONE is ignored.
     */
    private fun onDownload() {
        val activity = activity ?: return

        if (!GeneralUtil.canOpenMinecraft(activity)) {
            Toast.makeText(
                activity,
                R.string.fleetwood_alert_message_minecraft_missing,
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val mapModel = map ?: return

        when (mapModel.type) {
            FleetwoodMapModel.MapType.SKIN -> loadSkin(mapModel, activity)
            FleetwoodMapModel.MapType.NONE -> { }
            else -> loadMap(mapModel, activity)
        }
    }

    // Загрузка карты через DownloadFileService
    private fun loadMap(mapModel: FleetwoodMapModel, activity: Activity) {
        // Uses getDownloadUrl rather than mapurl, and passes autoUnpack = false. Progress flows
        // back through progressReceiver.
        val mapUrl = mapModel.getDownloadUrl()
        if (mapUrl.isNotBlank()) {
            progressReceiver?.let { DownloadFileService.launchDownload(activity, mapUrl, it, autoUnpack = false) }
        }
    }

    // Загрузка скина через DownloadFileService
    private fun loadSkin(mapModel: FleetwoodMapModel, activity: Activity) {
        // Saves the skin as the model name plus ".png", so a skin named Castle is saved as
        // Castle.png.
        val skinUrl = mapModel.mapurl
        val fileName = when (mapModel.type) {
            FleetwoodMapModel.MapType.SKIN -> mapModel.name + ".png"
            else -> null
        }
        if (skinUrl.isNotBlank()) {
            progressReceiver?.let { DownloadFileService.launchDownload(activity, skinUrl, it, fileName, autoUnpack = false) }
        }
    }



    /**
     * Logs the event first, then hands the URL to any app that handles ACTION_VIEW for it.
     */
    private fun openTikTokProfile(tiktokUrl: String) {
        logTikTokOpenEvent()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(tiktokUrl))
        startActivity(intent)
    }

    /**
     * A review flow is requested each time the view is created. Google Play decides whether the
     * dialog actually appears.
     */
    private fun showInAppReview() {
        val manager = ReviewManagerFactory.create(requireContext())
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                // The flow's completion carries no result worth acting on, so it is ignored.
                // The screen may be left before the request completes; then no flow is started.
                val activity = activity ?: return@addOnCompleteListener
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                flow.addOnCompleteListener { _ ->

                }
            }
        }
    }
    /**
     * Reads the tag of the clicked chip and asks the host to filter by it. When the host is gone
     * or never implemented the listener, it does nothing, not even logging.
     */
    private val chipClickListener = View.OnClickListener { clickedChip ->
        val listener = weakNavigationInterface?.get() ?: return@OnClickListener
        clickedChip?.let {
            val tag = getTagFromChip(it)
            logTagInteractionEvent(tag)
            listener.openTagFilter(tag)
        }
    }

    // --- Логика раздела важного ---
    private suspend fun resolveUnifiedFavoriteStatus(model: FleetwoodMapModel): Boolean = withContext(
        Dispatchers.IO) {
        FleetwoodDatabaseHelper.shared(requireContext()).getUnifiedFavoriteStatus(model.name, model.mapurl)
    }

    /**
     * The click handler is attached only after the favourite status has loaded, so the chip reacts
     * to taps only once its colour is correct. When map is null, only the bold typeface is
     * applied.
     */
    private fun setupFavoriteChip(view: View) {
        val favouritesChip = view.findViewById<Chip>(R.id.favourites_button)
        favouritesChip.typeface = Typeface.create(favouritesChip.typeface, Typeface.BOLD)
        val mapModel = map ?: return

        // Ensure a writable gateway on the main thread using a fresh writableDatabase
        val db = FleetwoodDatabaseHelper.shared(requireContext()).writableDatabase
        // Rebuilds the gateway from the current map, which may differ from the one used in
        // onAttach after fleetwood_parseBundle.
        gateway = initializeGatewayFromModel(db, mapModel)
        Log.d("FavoritesChip", "Gateway ensured writable in FavoritesDetails.setupFavoriteChip")

        // Загружаем начальное состояние из единой таблицы избранного
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val isFavorite = resolveUnifiedFavoriteStatus(mapModel)
                withContext(Dispatchers.Main) {
                    updateFavoriteChipState(favouritesChip, isFavorite)

                    // Устанавливаем обработчик нажатия
                    favouritesChip.setOnClickListener {
                        handleFavoriteChipClick(favouritesChip, mapModel)
                    }
                }
            } catch (e: Exception) {
                Log.e("FavoritesChip", "Ошибка при загрузке статуса избранного", e)
            }
        }
    }


    /**
     * Sends a local broadcast with no extras, so receivers must reload favourites themselves.
     */
    internal fun notifyFavoritesUpdated() {
        val intent = Intent("FAVORITES_UPDATED")
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(requireContext())
            .sendBroadcast(intent)
    }


    /**
     * When the shared counter hits a multiple of 3 and an interstitial is loaded, the toggle waits
     * until the ad is closed, fails or expires. Otherwise it toggles at once.
     */
    internal fun handleFavoriteChipClick(favouritesChip: Chip, mapModel: FleetwoodMapModel) {
        appodealCounter++
        if (appodealCounter % 3 == 0 && Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            val callbacks = object : InterstitialCallbacks {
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
            }
            // These callbacks replace any interstitial callbacks set elsewhere on Appodeal. The
            // first event that ends this ad removes them, so a later ad toggles nothing.
            Appodeal.setInterstitialCallbacks(callbacks)
            Appodeal.show(requireActivity(), Appodeal.INTERSTITIAL, "FavChipAd")
        } else {
            toggleFavoriteStatus(favouritesChip, mapModel)
        }
    }

    /**
     * The new state is the negation of what the database holds, not of the chip colour, so
     * repeated taps flip relative to stored data. The per-type gateway is updated on a best-effort
     * basis. The unified table then gets an upsert or a delete, and the chip and listeners are
     * updated on Main.
     */
    private fun toggleFavoriteStatus(favouritesChip: Chip, mapModel: FleetwoodMapModel) {
        CoroutineScope(Dispatchers.IO).launch {
            // A coroutine Mutex suspends waiting toggles instead of blocking an IO thread. It is
            // held until after the main-thread update, so the next toggle reads the already
            // written state.
            favoriteToggleLock.lock()
            try {
                val helper = FleetwoodDatabaseHelper.shared(requireContext())
                val newState = !helper.getUnifiedFavoriteStatus(mapModel.name, mapModel.mapurl)

                // Пробуем обновить статус и через gateway конкретного типа карты;
                // ошибка здесь не прерывает обновление.
                try {
                    gateway.updateFavoriteStatus(mapModel.name, newState)
                } catch (e: Throwable) {
                    Log.w("FavoritesChip", "gateway.updateFavoriteStatus skipped: ${e.message}")
                }

                // Основной путь: складываем/удаляем запись в единую таблицу избранного
                if (newState) {
                    helper.upsertUnifiedFavorite(mapModel)
                    Log.d("FavoritesChip", "upsertUnifiedFavorite done for '${mapModel.name}'")
                } else {
                    // Rows are deleted by mapurl, or by name when mapurl is blank. For example, a
                    // model with an empty mapurl named Castle deletes the row keyed "Castle".
                    val key = if (mapModel.mapurl.isNotBlank()) mapModel.mapurl else mapModel.name
                    helper.deleteUnifiedFavorite(key)
                    Log.d("FavoritesChip", "deleteUnifiedFavorite done for key='$key'")
                }

                withContext(Dispatchers.Main) {
                    updateFavoriteChipState(favouritesChip, newState)
                    notifyFavoritesUpdated()
                    logFavoriteEvent(mapModel, newState)
                }
            } catch (e: Exception) {
                Log.e("FavoritesChip", "Error updating favorite status", e)
            } finally {
                favoriteToggleLock.unlock()
            }
        }
    }

    /**
     * Only the chip background changes: the accent colour for a favourite, and black_alpha
     * otherwise.
     */
    internal fun updateFavoriteChipState(chip: Chip, isFavorite: Boolean) {
        val bgRes = if (isFavorite) {
            // В избранном
            R.color.accent
        } else {
            // Не в избранном
            R.color.black_alpha
        }

        // Изменяем только цвет фона
        chip.chipBackgroundColor = ContextCompat.getColorStateList(requireContext(), bgRes)
    }


    // Показывает Snackbar после нескольких запусков
    private fun showSnackbarAfterStart() {
        // Returns early without counting when detached. Otherwise the stored count decides whether
        // a top snackbar appears, and the count is incremented after every check.
        val activity = activity ?: return
        var snackbarCount = sharedPreferences.getInt(PREF_SNACKBAR_COUNT, 0)

        // Проверяем, нужно ли показывать Snackbar
        if ((snackbarCount < MAX_SNACKBAR_COUNT || (snackbarCount - 2) % 3 == 0) && mapType == FleetwoodMapModel.MapType.ADDON) {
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

            // Counts 0 to 2 map directly to messages 1 to 3. Every later count that passes the
            // check is 2 mod 3, for example 5 % 3 = 2, so it always repeats the third message and
            // colour.
            val messageIndex = if (snackbarCount < MAX_SNACKBAR_COUNT) snackbarCount else snackbarCount % MAX_SNACKBAR_COUNT
            val rootView = activity.findViewById<View>(android.R.id.content)
            val snackbar = Snackbar.make(rootView, messages[messageIndex], Snackbar.LENGTH_LONG)

            // Устанавливаем цвет фона
            val snackbarView = snackbar.view
            // messageIndex is already below 3, so the modulo leaves it unchanged and each message
            // keeps its paired colour.
            snackbarView.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    colors[messageIndex % 3]
                )
            )

            // Настраиваем текстовые параметры
            val snackbarTextView = snackbarView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            snackbarTextView?.apply {
                maxLines = 3 // Максимальное количество строк

            }

            // Устанавливаем Snackbar сверху
            val layoutParams = snackbarView.layoutParams as FrameLayout.LayoutParams
            layoutParams.gravity = Gravity.TOP
            snackbarView.layoutParams = layoutParams

            // Устанавливаем время исчезновения
            snackbar.setDuration(8000)

            snackbar.show()
        }
        // Every call counts, shown or not, so the count passes 3 and 5, 8, ... show again.
        sharedPreferences.edit().putInt(PREF_SNACKBAR_COUNT, ++snackbarCount).apply()
    }

    /**
     * Shows an uppercase, bold, indefinite snackbar at the top whose OK action opens the help
     * screen. A posted dismissal closes it after 10 seconds if the user does nothing.
     */
    private fun showSnackbarOfferFaq() {
        val activity = activity ?: return
        val snackbarMessage = getString(R.string.snackbar_offer_faq).uppercase(Locale.getDefault())
        val rootView = activity.findViewById<View>(android.R.id.content)
        val snackbar = Snackbar.make(rootView, snackbarMessage, Snackbar.LENGTH_INDEFINITE)
            .setAction("OK") {
                val intent = Intent(activity, FleetwoodHelpActivity::class.java)
                startActivity(intent)
            }
            .setActionTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))

        val snackbarView = snackbar.view

        snackbarView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.tag_hideandseek))

        val snackbarTextView = snackbarView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        snackbarTextView?.apply {
            maxLines = 3
            // A StyleSpan over the whole text makes all of it bold, and the text is replaced with
            // the spanned copy.
            val spannableText = android.text.SpannableString(text)
            spannableText.setSpan(
                android.text.style.StyleSpan(Typeface.BOLD),
                0,
                text.length,
                android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text = spannableText
        }

        val layoutParams = snackbarView.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.TOP
        snackbarView.layoutParams = layoutParams

        snackbar.show()

        // The posted runnable keeps a reference to the snackbar until it fires, even if the user
        // left the screen sooner.
        Handler(Looper.getMainLooper()).postDelayed({
            snackbar.dismiss()
        }, 10000)
    }




    /**
     * Returns without logging when the name is null. Other null fields are replaced by fixed
     * placeholder text.
     */
    private fun logMapDetailsToAnalytics() {
        map?.let {
            val name = it.name ?: return
            val author = it.author ?: "Unknown Author"
            val url = it.mapurl ?: "No URL"
            val category = it.category ?: "No Category"

            // Событие аналитики пишется только в лог
            Log.d("AnalyticsLog", "map_details_viewed name='$name' author='$author' url='$url' category='$category'")
        }
    }


    internal fun logFavoriteEvent(mapModel: FleetwoodMapModel, isFavorite: Boolean) {
        val favoriteStatus = if (isFavorite) "Added" else "Removed"

        // Событие аналитики пишется только в лог
        Log.d(
            "AnalyticsLog",
            "favorite_status_changed name='${mapModel.name}' author='${mapModel.author}' status='$favoriteStatus'"
        )
    }

    private fun logDownloadEvent(mapModel: FleetwoodMapModel) {
        Log.d(
            "AnalyticsLog",
            "map_download_started name='${mapModel.name}' author='${mapModel.author}' category='${mapModel.category}'"
        )
    }

    private fun logTikTokOpenEvent() {
        Log.d(
            "AnalyticsLog",
            "tiktok_profile_opened map='${map?.name}' author='${map?.author}'"
        )
    }

    private fun logTagInteractionEvent(tag: String) {
        Log.d("AnalyticsLog", "tag_interaction tag='$tag' map='${map?.name}'")
    }

}
