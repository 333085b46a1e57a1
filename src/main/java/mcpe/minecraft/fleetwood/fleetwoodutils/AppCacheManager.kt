package mcpe.minecraft.fleetwood.fleetwoodutils

import android.content.Context

import java.io.File
import java.util.Locale

/**
 * The app's cache (internal and external cache directories) behind the drawer's storage line.
 * The blocking calls walk the disk and belong on a worker thread.
 */
object AppCacheManager {

    private const val PREFS_NAME = "app_cache_manager_prefs"
    private const val KEY_LAST_SIZE = "last_cache_size_bytes"

    private fun cacheDirs(context: Context): List<File> =
        listOfNotNull(context.cacheDir, context.externalCacheDir)

    fun computeCacheSizeBlocking(context: Context): Long =
        cacheDirs(context).sumOf { dirSize(it) }

    /**
     * Deletes what the cache directories hold (not the directories) and returns the bytes freed.
     */
    fun clearCacheBlocking(context: Context): Long {
        val before = computeCacheSizeBlocking(context)
        for (dir in cacheDirs(context)) {
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
        return (before - computeCacheSizeBlocking(context)).coerceAtLeast(0L)
    }

    fun getLastKnownSize(context: Context): Long =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_LAST_SIZE, 0L)

    fun formatSize(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        val units = arrayOf("KB", "MB", "GB", "TB")
        var value = bytes / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024.0
            unit++
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit])
    }

    private fun dirSize(file: File): Long {
        if (!file.exists()) return 0L
        if (file.isFile) return file.length()
        return file.listFiles()?.sumOf { dirSize(it) } ?: 0L
    }
}
