/*
 * onStartCommand runs on the main thread: it goes to the foreground at once, builds a Job and
 * starts it on its own thread. The running job is held in current, and downloading mirrors it;
 * both change only under lock. The job streams the response into a file, sends progress through
 * report to the main thread, and in its finally block calls onJobFinished. That method stops the
 * service with the job's start id only if the job is still current.
 */
package mcpe.minecraft.fleetwood.fleetwoodservices

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.ResultReceiver
import android.util.Log
import android.webkit.MimeTypeMap

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

import mcpe.minecraft.fleetwood.R
import mcpe.minecraft.fleetwood.fleetwoodutils.FilesUtil

/**
 * Started service that downloads one file at a time and reports to the caller's ResultReceiver:
 * 9000 start, 9001 progress ("progress", 0..100), 9002 cancelled, 9003 done ("uri", a content Uri
 * of the app's FileProvider, and "mimetype"), 9004 error ("errorMessage").
 *
 * The intent action "ActionCancel" stops the running download. A new download replaces a running
 * one, which then ends with 9002.
 */
class DownloadFileService : Service() {

    companion object {
        private const val TAG = "DownloadFileService"

        const val ACTION_CANCEL = "ActionCancel"

        const val CODE_START = 9000
        const val CODE_PROGRESS = 9001
        const val CODE_CANCELLED = 9002
        const val CODE_COMPLETE = 9003
        const val CODE_ERROR = 9004

        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_RECEIVER = "extra_receiver"
        private const val EXTRA_FILE_NAME = "extra_file_name"
        private const val EXTRA_AUTO_UNPACK = "extra_auto_unpack"

        private const val CHANNEL_ID = "downloads"
        private const val NOTIFICATION_ID = 9000

        /**
         * Written only under lock but read without it from isDownloading, hence volatile.
         */
        @Volatile
        private var downloading = false

        /** True while a download runs. The drawer's Clear cache refuses while it is. */
        @JvmStatic
        fun isDownloading(): Boolean = downloading

        /**
         * Starts a download of [url]. [fileName] names the saved file (skins pass "<name>.png");
         * without it the url's last path segment is used. [autoUnpack] is what the download options
         * screen passes as the inverse of its auto-import switch: true means the file is not handed
         * over at once, so it is kept in the app's Downloads folder; false keeps it in the cache.
         */
        fun launchDownload(
            context: Context?,
            url: String,
            receiver: ResultReceiver,
            fileName: String? = null,
            autoUnpack: Boolean,
        ) {
            // With no context nothing starts, and the receiver never hears back.
            val ctx = context ?: return
            val intent = Intent(ctx, DownloadFileService::class.java).apply {
                putExtra(EXTRA_URL, url)
                putExtra(EXTRA_RECEIVER, receiver)
                putExtra(EXTRA_FILE_NAME, fileName)
                putExtra(EXTRA_AUTO_UNPACK, autoUnpack)
            }
            // After startForegroundService the service must call startForeground soon;
            // onStartCommand does that before any other step, even for a blank url.
            ContextCompat.startForegroundService(ctx, intent)
        }
    }

    /** One running download; cancelling flags it and closes its connection. */
    private inner class Job(
        val url: String,
        val receiver: ResultReceiver?,
        val fileName: String?,
        val keepInDownloads: Boolean,
        val startId: Int,
    ) : Runnable {
        @Volatile
        var cancelled = false

        /**
         * Set by the worker and closed by cancel() from the main thread. Closing it makes a
         * blocked read throw, and with cancelled set the job then ends with 9002, not 9004.
         */
        @Volatile
        var connection: HttpURLConnection? = null

        fun cancel() {
            cancelled = true
            try { connection?.disconnect() } catch (_: Throwable) {}
        }

        override fun run() {
            // Set only once the file is chosen, so the catch deletes a partial file but nothing
            // before that point.
            var target: File? = null
            // The ending code is sent after the job is marked finished, so isDownloading() is
            // already false when the caller hears of the end.
            var endCode = CODE_CANCELLED
            val endData = Bundle()
            try {
                report(receiver, CODE_START, Bundle())
                val conn = URL(url).openConnection() as HttpURLConnection
                connection = conn
                conn.instanceFollowRedirects = true
                conn.connectTimeout = 15000
                conn.readTimeout = 30000
                // This connects and blocks until headers arrive. A 3xx that the connection does
                // not follow also counts as a failure here.
                val code = conn.responseCode
                if (code !in 200..299) {
                    throw DownloadException(getString(R.string.download_failed_server_issues) + " (HTTP $code)")
                }
                // The length is -1 when the server does not send it; no progress is reported then,
                // only start and end.
                val total = conn.contentLengthLong
                // The caller's name wins; otherwise the url's decoded last segment is used, e.g. a
                // url ending in My%20Map.mcworld gives "My Map.mcworld".
                val file = File(targetDir(keepInDownloads), safeName(fileName ?: nameFromUrl(url)))
                target = file
                // Progress is sent only when the whole percent changes, so a download sends at
                // most 101 reports. Example: with total 2,000,000, the first 16,384 bytes give 0
                // percent, which is sent because 0 differs from -1.
                var lastPercent = -1
                conn.inputStream.use { input ->
                    FileOutputStream(file).use { output ->
                        val buffer = ByteArray(16 * 1024)
                        var done = 0L
                        while (!cancelled) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            if (total > 0) {
                                // The product is computed as a Long, so files over about 21 MB do
                                // not overflow it.
                                val percent = (done * 100 / total).toInt()
                                if (percent != lastPercent) {
                                    lastPercent = percent
                                    report(receiver, CODE_PROGRESS, Bundle().apply { putInt("progress", percent) })
                                    showProgress(percent)
                                }
                            }
                        }
                    }
                }
                // A cancel seen by the loop ends the read cleanly; the partial file is removed,
                // and finally still runs and sends 9002.
                if (cancelled) {
                    file.delete()
                    return
                }
                // A file that cannot be turned into a content Uri counts as a failed download.
                val uri: Uri = FilesUtil.uriFromFile(file, this@DownloadFileService)
                    ?: throw DownloadException(getString(R.string.download_failed_server_issues))
                endCode = CODE_COMPLETE
                endData.putParcelable("uri", uri)
                endData.putString("mimetype", mimeTypeOf(file.name))
            } catch (t: Throwable) {
                target?.delete()
                // After a cancel the exception is only the closed connection, so endCode stays
                // 9002.
                if (!cancelled) {
                    Log.w(TAG, "download failed: $url", t)
                    endCode = CODE_ERROR
                    // Only DownloadException carries a message meant for the user; any other
                    // throwable gets the generic text.
                    endData.putString("errorMessage", (t as? DownloadException)?.message
                        ?: getString(R.string.download_failed_server_issues))
                }
            } finally {
                try { connection?.disconnect() } catch (_: Throwable) {}
                // Must come before report so that the job is already cleared when the receiver
                // runs.
                onJobFinished(this)
                report(receiver, endCode, endData)
            }
        }
    }

    /** Results go out on the main thread, where the callers' receivers touch their views. */
    private fun report(receiver: ResultReceiver?, code: Int, data: Bundle) {
        // Posts go through one main-thread Handler, so a receiver gets its codes in the order they
        // were sent.
        if (receiver != null) mainHandler.post { receiver.send(code, data) }
    }

    private class DownloadException(message: String) : Exception(message)

    private val mainHandler = Handler(Looper.getMainLooper())
    private val lock = Any()
    /**
     * The one running job; a replaced job is dropped from here at once and ignored later by
     * onJobFinished.
     */
    private var current: Job? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A cancel while a job runs only flags it; the job's own finish stops the service. With no
        // job, just this start is stopped.
        if (intent?.action == ACTION_CANCEL) {
            synchronized(lock) {
                val job = current
                if (job != null) job.cancel() else stopSelf(startId)
            }
            return START_NOT_STICKY
        }
        val url = intent?.getStringExtra(EXTRA_URL)
        @Suppress("DEPRECATION")
        val receiver = intent?.getParcelableExtra<ResultReceiver>(EXTRA_RECEIVER)
        // Done before the url check, so the foreground promise is kept even when the request is
        // rejected.
        startInForeground(buildNotification(0))
        if (url.isNullOrBlank()) {
            report(receiver, CODE_ERROR, Bundle().apply {
                putString("errorMessage", getString(R.string.download_failed_server_issues))
            })
            // A running download keeps the service alive; only an idle service stops here.
            synchronized(lock) { if (current == null) finish(startId) }
            return START_NOT_STICKY
        }
        val job = Job(
            url,
            receiver,
            intent.getStringExtra(EXTRA_FILE_NAME),
            intent.getBooleanExtra(EXTRA_AUTO_UNPACK, false),
            startId,
        )
        // The old job is cancelled but keeps running until its loop sees the flag. It still sends
        // 9002 to its own receiver, but onJobFinished ignores it, so it neither stops the service
        // nor clears downloading.
        synchronized(lock) {
            current?.cancel()
            current = job
            downloading = true
        }
        Thread(job, TAG).start()
        // A killed service is not restarted, so an interrupted download is simply lost.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        synchronized(lock) {
            // The cancelled job still runs its finally and reports 9002; with current already
            // null, onJobFinished does nothing for it.
            current?.cancel()
            current = null
            downloading = false
        }
        super.onDestroy()
    }

    private fun onJobFinished(job: Job) {
        synchronized(lock) {
            // Only the current job may clear the state and stop the service; a replaced or
            // destroyed one returns here.
            if (current !== job) return
            current = null
            downloading = false
            finish(job.startId)
        }
    }

    private fun finish(startId: Int) {
        if (Build.VERSION.SDK_INT >= 24) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            @Suppress("DEPRECATION")
            stopForeground(true)
        }
        // stopSelf(startId) stops the service only when startId is the latest start, so a start
        // that arrived later keeps it running.
        stopSelf(startId)
    }

    private fun targetDir(keepInDownloads: Boolean): File {
        val dir = if (keepInDownloads) {
            // External storage can be unavailable, and then getExternalFilesDir returns null;
            // internal storage is used instead.
            getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(filesDir, "downloads")
        } else {
            File(cacheDir, "downloads")
        }
        // The result of mkdirs is not checked; a folder that cannot be made surfaces later as a
        // failed FileOutputStream, which the job reports as 9004.
        dir.mkdirs()
        return dir
    }

    private fun nameFromUrl(url: String): String =
        Uri.parse(url).lastPathSegment?.takeIf { it.isNotBlank() } ?: "download"

    /**
     * Replaces each of \ / : * ? " < > | with _, e.g. "a/b:c.png" becomes "a_b_c.png".
     */
    private fun safeName(name: String): String = name.replace(Regex("[\\\\/:*?\"<>|]"), "_")

    private fun mimeTypeOf(name: String): String {
        // The text after the last dot, lower-cased: "Skin.PNG" gives "png" and so image/png. A
        // name without a dot, or with an extension the map does not know, gets
        // application/octet-stream.
        val ext = name.substringAfterLast('.', "").lowercase(Locale.ROOT)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "application/octet-stream"
    }

    // ---- notification ----

    private fun buildNotification(percent: Int): Notification {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created once; its low importance keeps the progress updates silent.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.download_channel_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // Ongoing so the user cannot swipe it away while the service is in the foreground;
        // alerting once keeps each update quiet.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(getString(R.string.download_notification_title))
            .setContentText("$percent%")
            .setProgress(100, percent, false)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .build()
    }

    private fun startInForeground(notification: Notification) {
        if (Build.VERSION.SDK_INT >= 29) {
            // From Android 10 the foreground type is passed as well; it must match the type
            // declared for this service.
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    private fun showProgress(percent: Int) {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Reuses the foreground id, so each update replaces the same notification instead of
        // adding a new one.
        manager.notify(NOTIFICATION_ID, buildNotification(percent))
    }
}
