/*
 * Keeps a subclass-specific folder inside the app's internal files directory and maps file names
 * to paths, Files and content Uris in it. The folder path is built at construction from filesDir
 * plus the subclass's getFilesFolder(), and init then tries to create it. Uris come from
 * FilesUtil.uriFromFile and are null when the file does not exist.
 */
package mcpe.minecraft.fleetwood.fleetwoodutils

import android.content.Context
import android.content.ContextWrapper
import android.net.Uri

import java.io.File

abstract class BaseFilesUtil(context: Context) {

    /**
     * Plain concatenation, so the subclass value supplies the separators; for example "/maps/"
     * gives "<filesDir>/maps/".
     */
    protected val storedFilesFolder: String = getDefaultPathToSavedFiles(context) + getFilesFolder()
    abstract fun getFilesFolder(): String

    init {
        makeDirsPathForFolder(storedFilesFolder)
    }

    private fun getDefaultPathToSavedFiles(context: Context): String =
        ContextWrapper(context).filesDir.absolutePath


    private fun makeDirsPathForFolder(folderPath: String) {
        val file = File(folderPath)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    /**
     * Appends the name directly after the folder path with no separator added.
     */
    fun getFilePath(filename: String) =
        "$storedFilesFolder$filename"

    fun getFileUri(filename: String, context: Context): Uri? {
        val file = File(getFilePath(filename))
        return if (file.exists()) FilesUtil.uriFromFile(file, context) else null
    }

    fun getFileUri(file: File, context: Context): Uri? {
        return if (file.exists()) FilesUtil.uriFromFile(file, context) else null
    }

    fun deleteAllFiles() {
        // listFiles() returns null when the folder is missing or unreadable, and then nothing is
        // deleted. Each failed entry is logged and skipped so the rest are still tried, and only
        // top-level entries are touched.
        val files = File(storedFilesFolder).listFiles() ?: return
        for (index in files.indices) {
            try {
                files.getOrNull(index)?.delete()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }


    fun fileForMap(name: String): File =
        File(getFilePath(name))

    /**
     * Takes the last path segment and drops any query, e.g. "a/b/c.mcpack?v=2" gives "c.mcpack"; a
     * blank result falls back to a fixed name.
     */
    fun fileNameForMap(url: String): String {
        val filename = url.substringAfterLast("/")
            .substringBefore("?")

        return filename.ifBlank { "unknownmap.mcpack" }
    }
}
