/*
 * Static helpers for Android views: visibility toggles, plain and HTML text, Glide image loading,
 * soft keyboard control, status bar height, margins and Base64 encoding of files. No state is kept
 * between calls. HTML text flows through getHtmlFormattedText and then noTrailingLines, and the
 * setTextOrHide overloads pair text with visibility via showViews and hideViews.
 */
package mcpe.minecraft.fleetwood.fleetwoodutils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Html
import android.text.Spanned
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodStringHelper

class ViewsUtils {
    companion object {
        /**
         * GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
         */
        fun setViewVisibility(view: View, show: Boolean) {
            if (show)
                view.visibility = View.VISIBLE
            else
                view.visibility = View.GONE
        }

        /**
         * A non-null resId wins and value is ignored; otherwise value is set as is, and a null
         * value shows empty text.
         */
        fun setTextFromResourceOrString(textView: TextView, resId: Int?, value: String?) {
            if (resId != null) {
                textView.setText(resId)
            } else {
                textView.text = value
            }
        }

        /**
         * If FleetwoodStringHelper.hasChars rejects url, the image is cleared so no earlier
         * picture stays shown.
         */
        fun loadImageToImageView(url: String, view: ImageView) {
            if (FleetwoodStringHelper.hasChars(url)) {
                Glide.with(view)
                    .load(url)
                    .fitCenter()
                    .into(view)
            } else view.setImageBitmap(null)
        }

        /**
         * The text is trimmed and parsed in legacy mode, then stripped of the newlines that block
         * elements leave at the end.
         */
        fun setHtmlString(txtView: TextView, value: String) {
            val htmlTxt = getHtmlFormattedText(value)
            txtView.text = noTrailingLines(htmlTxt)
        }

        fun noTrailingLines(value: CharSequence): CharSequence {
            // Non-blank input holds a character other than a newline, so the loop stops before
            // emptying the text; for example, Hi followed by two newlines becomes Hi.
            if (value.isBlank()) return value
            var string = value
            try {
                // Strip newlines from the end until the last character is not a newline.
                while (string[string.length - 1] == '\n') {
                    string = string.subSequence(0, string.length - 1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return string
        }

        fun getHtmlFormattedText(text: String): Spanned {
            return Html.fromHtml(text.trim(), Html.FROM_HTML_MODE_LEGACY)
        }

        private fun removeImageFromView(view: ImageView) {
            view.setImageDrawable(null)
        }

        /**
         * A null activity makes this a no-op; the keyboard is toggled against the window of text.
         */
        fun showKeyboard(activity: FragmentActivity?, text: TextView) {
            val imm =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.toggleSoftInputFromWindow(
                text.windowToken, InputMethodManager.SHOW_FORCED, 0
            )
        }

        fun hideKeyboard(activity: FragmentActivity?) {
            val imm =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
        }

        /**
         * Uses the given view's window, so it does not depend on which view currently has focus.
         */
        fun hideKeyboardView(activity: FragmentActivity?, text: View) {
            val imm =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(text.windowToken, 0)
        }

        @Throws(IOException::class)
        fun convertImage(file: File, type: String): String {
            if (type.contains("image")) {
                val options = BitmapFactory.Options()
                val bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
                    ?: throw IOException("Cannot decode image: " + file.absolutePath)
                val baos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos)
                val imageInByte = baos.toByteArray()
                return Base64.encodeToString(imageInByte, Base64.NO_WRAP)
            } else {
                return Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
            }
        }

        /**
         * Sets the text even when it is null, and hides the view for null or whitespace-only
         * values.
         */
        fun setTextOrHide(txtView: TextView, value: String?) {
            txtView.text = value
            txtView.visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
        }

        /**
         * Only the group's visibility changes; a blank value keeps the old text but hides the
         * group.
         */
        fun setTextOrHide(txtView: TextView, group: Group, value: String) {
            if (value.isNotBlank()) {
                txtView.text = value
                group.visibility = View.VISIBLE
            } else group.visibility = View.GONE
        }

        /**
         * Like the group overload, but toggles the text view and its label; blank values keep the
         * old text.
         */
        fun setTextOrHide(txtView: TextView, labelView: TextView, value: String) {
            if (value.isNotBlank()) {
                txtView.text = value
                showViews(txtView, labelView)
            } else {
                hideViews(txtView, labelView)
            }
        }

        fun hideViews(view1: View, view2: View) {
            view1.visibility = View.GONE
            view2.visibility = View.GONE
        }

        fun showViews(view1: View, view2: View) {
            view1.visibility = View.VISIBLE
            view2.visibility = View.VISIBLE
        }

        const val ADULT_AGE = 18

        /**
         * getIdentifier returns 0 when the platform dimension is missing, which gives a height of
         * 0.
         */
        fun getStatusBarHeight(context: Context): Int {
            val resourceId =
                context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) {
                context.resources.getDimensionPixelSize(resourceId)
            } else 0
        }

        /**
         * Margins are in pixels; views without margin layout params are left unchanged, and
         * requestLayout applies the change on the next pass.
         */
        fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
            if (view.layoutParams is ViewGroup.MarginLayoutParams) {
                val p = view.layoutParams as ViewGroup.MarginLayoutParams
                p.setMargins(left, top, right, bottom)
                view.requestLayout()
            }
        }

        private const val WEB_VIEW_DATA_PREFIX =
            "<style>body {" +
                    "width:100%;" +
                    "height: 100%;" +
                    "margin: 0px;" +
                    "padding: 0px;" +
                    "}" +
                    "img{" +
                    "display: inline;" +
                    "height: auto;" +
                    "max-width: 100%;" +
                    "}" +
                    "video{" +
                    "display: inline;" +
                    "height: auto;" +
                    "max-width: 100%;" +
                    "}" +
                    "</style>"
    }
}
