/*
 * Android helpers that check whether an intent resolves, map tags to ContainerFragment values and
 * compare the translated locale string. They also start Minecraft, either with a content Uri and
 * MIME type or through its launch intent. openMinecraftIntent checks the patched package id first
 * and the standard id second.
 */
package mcpe.minecraft.fleetwood.fleetwoodutils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import mcpe.minecraft.fleetwood.R
import mcpe.minecraft.fleetwood.fleetwoodactivities.FleetwoodNavigationActivity.ContainerFragment

object GeneralUtil {
    /**
     * MATCH_DEFAULT_ONLY limits results to activities accepting the default category, which is
     * what startActivity resolves against.
     */
    fun isIntentAvailable(context: Context, intent: Intent): Boolean {
        val packageManager = context.packageManager
        val resolveInfo =
            packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return resolveInfo.isNotEmpty()
    }

    /**
     * Built once when the object loads; if two values shared a tag, the later one would win.
     */
    private val containerFragmentsMap = ContainerFragment.values().associateBy { it.tag }

    /**
     * Unknown tags fall back to MAPS_PAGER instead of failing.
     */
    fun getContainerFragmentByTag(tag: String): ContainerFragment =
        containerFragmentsMap[tag] ?: ContainerFragment.MAPS_PAGER

    /**
     * Depends on the translated value of R.string.locale, not on the system Locale object.
     */
    fun isEnLocale(activity: Activity): Boolean =
        activity.getString(R.string.locale) == "En"

    fun isRuLocale(activity: Activity): Boolean =
        activity.getString(R.string.locale) == "Ру"

    fun openInMinecraft(activity: Activity, uri: Uri, mimeType: String): Boolean {
        Intent(Intent.ACTION_VIEW).also { intent ->
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, mimeType)
        }.also { intent ->
            try {
                activity.startActivity(intent)
                return true
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
        return false
    }

    private fun openMinecraftIntent(activity: Activity): Intent? {
        val patchedId = activity.getString(R.string.fleetwood_minecraft_id_patched)
        val minecraftId = activity.getString(R.string.fleetwood_minecraft_id)

        // The patched id is tried first, so it wins when both packages are installed.
        var intent = activity.packageManager.getLaunchIntentForPackage(patchedId)
        if (intent == null)
            intent = activity.packageManager.getLaunchIntentForPackage(minecraftId)
        intent?.also { it.addCategory(Intent.CATEGORY_LAUNCHER) }
            ?.also {
                // Assignment replaces any existing flags, and the clear flags discard the target's
                // current task so the game starts fresh.
                it.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or
                        Intent.FLAG_ACTIVITY_NEW_TASK)
            }

        return intent
    }

    /**
     * True when either package id yields a launch intent; the intent itself is discarded.
     */
    fun canOpenMinecraft(activity: Activity) =
        openMinecraftIntent(activity) != null
}
