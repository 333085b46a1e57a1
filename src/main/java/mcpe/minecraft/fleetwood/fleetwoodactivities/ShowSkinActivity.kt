/*
 * Downloads a skin image from a URL passed in the launch intent and hands the bitmap to a GL
 * renderer that draws it on a surface view, rotating the view as the user drags a finger. The URL
 * travels from buildIntent through parseExtras and loadSkin into Glide, which delivers the result
 * to the inner target; that target calls onSkinReady or onSkinLoadFailed. Touch deltas become
 * angles sized to the surface view, so one full-width drag turns the model 360 degrees. Setup in
 * onCreate happens only when the device reports OpenGL ES 2.0 or higher.
 */
package mcpe.minecraft.fleetwood.fleetwoodactivities

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.appodeal.ads.Appodeal
import com.bumptech.glide.Glide
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

import mcpe.minecraft.fleetwood.R
import mcpe.minecraft.fleetwood.fleetwoodopengl.MySkinRenderer
import mcpe.minecraft.fleetwood.fleetwoodopengl.mymodels.RendererContextProvider

class ShowSkinActivity : FleetwoodBaseActivity(), RendererContextProvider {

    /**
     * Set in onCreate; its width and height are the reference sizes for turning drag distance into
     * angles.
     */
    private var mGLSurfaceView: GLSurfaceView? = null
    /**
     * Null when the device lacks ES 2.0, in which case touch, pause and resume calls on it are
     * skipped by the safe calls.
     */
    private var skinRender: MySkinRenderer? = null
    private var progressBar: ProgressBar? = null
    private var toolbar: Toolbar? = null



    // Keeps track of a touch location
    private val surfaceViewTouchListener = object : View.OnTouchListener {
        // Updated on every event, including ACTION_DOWN, so the first ACTION_MOVE measures from
        // where the finger landed rather than from the previous gesture's last point.
        private var mPreviousY: Float = 0f
        private var mPreviousX: Float = 0f

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            event ?: return false
            val currentX = event.x
            val currentY = event.y
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    // The delta is previous minus current, so dragging right by 100 px passes a
                    // negative X difference.
                    skinRender
                        ?.updateViewAngle(
                            calculateXAngle(
                                mPreviousX - currentX
                            ),
                            calculateYAngle(
                                mPreviousY - currentY
                            )
                        )
                }
            }

            mPreviousX = currentX
            mPreviousY = currentY
            return true
        }

    }

    fun calculateXAngle(xDif: Float): Float {
        // Width is used because a horizontal drag across the whole view should equal
        // FULL_SIDE_SCROLL_ANGLE.
        val side = mGLSurfaceView?.width
        return if (side != null) {
            calculateAngle(
                xDif,
                side
            )
        } else {
            0f
        }
    }

    fun calculateYAngle(yDif: Float): Float {
        val side = mGLSurfaceView?.height
        return if (side != null) {
            calculateAngle(
                yDif,
                side
            )
        } else {
            0f
        }
    }

    companion object {
        /**
         * Private, so buildIntent is the way callers attach the URL that parseExtras later reads.
         */
        private const val KEY_SKIN_URL = "SkinUrl"
        const val FULL_SIDE_SCROLL_ANGLE = 360f

        fun buildIntent(
            activity: Activity,
            skinUrl: String
        ): Intent {
            val intent = Intent(
                activity,
                ShowSkinActivity::class.java
            )
            intent.putExtra(
                KEY_SKIN_URL,
                skinUrl
            )
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fleetwood_activity_show_skin)
        mGLSurfaceView = findViewById(R.id.surface_view)
        progressBar = findViewById(R.id.progress_bar)
        toolbar = findViewById(R.id.toolbar)

        val activityManager =
            getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val configurationInfo =
            activityManager.deviceConfigurationInfo


        // 0x20000 encodes GLES major version 2 in the upper 16 bits of reqGlEsVersion.
        if (configurationInfo.reqGlEsVersion >= 0x20000) {
            // This enables ES2
            mGLSurfaceView?.setEGLContextClientVersion(2)

            skinRender = MySkinRenderer(
                applicationContext,
                this
            )

            mGLSurfaceView?.setRenderer(skinRender  )
            // Runs after the renderer exists, so a bitmap arriving from Glide always has a
            // renderer to receive it.
            parseExtras(intent)
            initToolbar()
            initAppodeal()
        }
    }

    private fun initAppodeal()
    {
        Appodeal.setBannerViewId(R.id.appodealBannerView)
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", Appodeal.INTERSTITIAL or Appodeal.BANNER)
        Appodeal.show(this, Appodeal.BANNER_VIEW)
    }
    private fun initToolbar() {
        toolbar ?: return
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setTitle(R.string.fleetwood_show_skin_page_title)
    }

    /**
     * A new URL delivered to an existing instance starts another load into the same target.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        parseExtras(intent)
    }

    private fun parseExtras(intent: Intent?) {
        // A missing or null extra closes the screen through onNoSkinData instead of loading.
        val url = intent?.getStringExtra(KEY_SKIN_URL)
        if (url != null) {
            loadSkin(url)
        } else {
            onNoSkinData()
        }
    }

    private fun loadSkin(
        url: String
    ) {
        progressBar?.visibility = View.VISIBLE
        // Glide clears any request already attached to loadSkinTarget before starting this one, so
        // only the latest URL reaches onSkinReady.
        Glide.with(this).asBitmap().load(url).into(loadSkinTarget)
    }

    /**
     * Property initializers run during construction, so this target exists before onCreate can
     * call loadSkin; SIZE_ORIGINAL makes Glide decode the bitmap at its own dimensions.
     */
    private val loadSkinTarget = CustomTarget(
        Target.SIZE_ORIGINAL,
        Target.SIZE_ORIGINAL
    )

    private fun onNoSkinData() {
        Toast.makeText(
            this,
            "No skin data",
            Toast.LENGTH_LONG
        ).show()
        finish()
    }

    override fun onResume() {
        super.onResume()
        // The listener is attached here and removed in onPause, so drags only rotate the model
        // while the activity is in the foreground.
        mGLSurfaceView?.setOnTouchListener(surfaceViewTouchListener)
        // GLSurfaceView needs these lifecycle calls to pause and restart its render thread along
        // with the activity.
        mGLSurfaceView?.onResume()
        skinRender?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mGLSurfaceView?.onPause()
        skinRender?.onPause()

        // disable scrolling on surface view as soon as the user postpones activity
        mGLSurfaceView?.setOnTouchListener(null)
    }

    /**
     * Given to the renderer through RendererContextProvider; the application context outlives this
     * activity.
     */
    override fun provideContext(): Context {
        return applicationContext
    }

    private fun hideProgressBar() {
        progressBar?.visibility = View.GONE
    }

    private fun onSkinReady(bitmap: Bitmap) {
        hideProgressBar()
        skinRender?.updateSkin(
            bitmap
        )
    }

    fun onSkinLoadFailed() {
        Toast.makeText(
            this,
            "Failed to load skin",
            Toast.LENGTH_LONG
        ).show()
        hideProgressBar()
    }

    inner class CustomTarget(
        private val width: Int,
        private val height: Int
    ) : Target<Bitmap> {

        private var currentRequest: Request? = null

        override fun onLoadStarted(placeholder: Drawable?) {
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // Glide may finish after the user has left; the check stops UI updates on a destroyed
            // or finishing activity.
            if (!isDestroyed && !isFinishing) {
                onSkinLoadFailed()
            }
        }

        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            if (!isDestroyed && !isFinishing) {
                onSkinReady(
                    resource
                )
            }
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }

        /**
         * Reports the fixed size at once, so Glide never waits for a layout pass before loading.
         */
        override fun getSize(cb: SizeReadyCallback) {
            cb.onSizeReady(
                width,
                height
            )
        }

        override fun removeCallback(cb: SizeReadyCallback) {
        }

        override fun setRequest(request: Request?) {
            // Stored so Glide can find and clear this target's earlier request when a new load
            // reuses it.
            currentRequest = request
        }

        override fun getRequest(): Request? {
            return currentRequest
        }

        override fun onStart() {
        }

        override fun onStop() {
        }

        override fun onDestroy() {
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * For example, a 540 px drag on a 1080 px wide view gives 540 * 360 / 1080 = 180 degrees.
     */
    private fun calculateAngle(
        dif: Float,
        sideSize: Int
    ): Float {
        return dif * FULL_SIDE_SCROLL_ANGLE / sideSize
    }
}
