package mcpe.minecraft.fleetwood.fleetwoodactivities

import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Parent of the app's screens: system bar mode, insets for the toolbar and the bottom views, the
 * way back to the splash screen, and the events, which go to the log.
 */
open class FleetwoodBaseActivity : AppCompatActivity() {

    /**
     * Classic mode: the window content sits between the status bar and the navigation bar.
     */
    protected fun applySystemBarsMode(where: String) {
        WindowCompat.setDecorFitsSystemWindows(window, true)
        Log.d(TAG, "applySystemBarsMode: classic ($where)")
    }

    protected fun resolveContentRootView(): View? =
        findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)

    /**
     * Pads the toolbar by the top system bar inset and the bottom view by the bottom one.
     */
    protected fun installEdgeToEdgeInsetsForChrome(content: View, toolbar: Toolbar?, bottom: View?, where: String) {
        ViewCompat.setOnApplyWindowInsetsListener(content) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            toolbar?.let { it.setPadding(it.paddingLeft, bars.top, it.paddingRight, it.paddingBottom) }
            bottom?.let { it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, bars.bottom) }
            Log.d(TAG, "insets ($where): top=${bars.top} bottom=${bars.bottom}")
            insets
        }
        ViewCompat.requestApplyInsets(content)
    }

    protected fun goToSplashScreen() {
        startActivity(Intent(this, FleetwoodSplashScreenActivity::class.java))
        finish()
    }

    fun fleetwood_sendViewMapEvent(name: String?, type: String?) {
        Log.d(TAG, "event view_map: name=$name type=$type")
    }

    fun fleetwood_sendBannerClickedEvent(type: String?) {
        Log.d(TAG, "event banner_clicked: type=$type")
    }

    companion object {
        private const val TAG = "FleetwoodEvents"
    }
}
