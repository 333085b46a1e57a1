/*
 * Copies files between streams and turns app files into content Uris through the FileProvider
 * whose authority is the package name plus ".provider".
 */
package mcpe.minecraft.fleetwood.fleetwoodutils

import android.content.Context
import android.net.Uri
import android.util.Log

import androidx.core.content.FileProvider

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object FilesUtil {

    private const val LOG_TAG = "FilesUtil"
    private const val BUFFER_SIZE = 1024

    /**
     * Copies in 1024-byte chunks, and both streams are closed by use even on failure. The loop
     * ends when read returns -1 at end of file, and an existing dst is overwritten.
     */
    fun copy(src: File, dst: File) {
        FileInputStream(src).use { instream ->
            FileOutputStream(dst).use { outstream ->
                val buffer = ByteArray(BUFFER_SIZE)
                var read = instream.read(buffer)
                while (read > 0) {
                    outstream.write(buffer, 0, read)
                    read = instream.read(buffer)
                }
            }
        }
    }

    /**
     * getUriForFile throws IllegalArgumentException for files outside the provider's configured
     * paths. That exception and IOException are logged and turned into null.
     */
    fun uriFromFile(file: File, context: Context): Uri? {
        return try {
            FileProvider.getUriForFile(
                context,
                context.packageName + ".provider",
                file
            )
        } catch (e: IllegalArgumentException) {
            Log.w(LOG_TAG, "uriFromFile", e)
            null
        } catch (e2: IOException) {
            Log.w(LOG_TAG, "uriFromFile ", e2)
            null
        }
    }

}
