/*
 * Groups one-line static helpers that build notification channels and media sessions, cast untyped
 * objects to callback and listener interfaces, read a dialog's back dispatcher, and set
 * configuration and window layout fields. No state is shared, and the calls may come in any order.
 */
package androidx.activity

import android.app.NotificationChannel
import android.content.Context
import android.content.res.Configuration
import android.media.session.MediaSession
import android.os.Bundle
import android.view.WindowInsetsAnimationControlListener
import android.view.WindowManager
import android.view.autofill.AutofillManager.AutofillCallback
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

// Static wrappers around newer platform constructors, casts, getters and field writes.
object `ComponentDialog$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(id: String?, name: CharSequence?, importance: Int): NotificationChannel {
        return NotificationChannel(id, name, importance)
    }

    @JvmStatic
    fun m(context: Context?, tag: String?, sessionInfo: Bundle?): MediaSession {
        return MediaSession(context, tag, sessionInfo)
    }

    @JvmStatic
    fun m(o: Any?): WindowInsetsAnimationControlListener? {
        // A null argument comes back as null, and a non-null object of another type throws
        // ClassCastException.
        return o as WindowInsetsAnimationControlListener?
    }

    /**
     * Another single Any? overload named m would clash with the cast above, so these casts need
     * their own names.
     */
    @JvmStatic
    fun m_4(o: Any?): AutofillCallback? {
        return o as AutofillCallback?
    }

    @JvmStatic
    fun m_5(o: Any?): OnBackInvokedCallback? {
        return o as OnBackInvokedCallback?
    }

    @JvmStatic
    fun m(dialog: ComponentDialog): OnBackInvokedDispatcher {
        return dialog.onBackInvokedDispatcher
    }

    @JvmStatic
    fun m(configuration: Configuration, colorMode: Int) {
        // Changes the given configuration in place and returns nothing.
        configuration.colorMode = colorMode
    }

    @JvmStatic
    fun m(params: WindowManager.LayoutParams, layoutInDisplayCutoutMode: Int) {
        params.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode
    }
}
