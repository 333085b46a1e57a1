/*
 * Runs the download service under Robolectric with a ResultReceiver that queues each result code
 * and bundle. launch starts a download through the service's own launch helper, then drives the
 * started intent through create and startCommand. await drains the queue while running the main
 * looper. The tests cover a finished download read back through the app's FileProvider, a cancel
 * during a stalled transfer, and a 404 that ends in an error message.
 */
package mcpe.minecraft.fleetwood.fleetwoodservices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A blocking queue lets results arrive from any thread and be polled with a timeout.
     */
    private final LinkedBlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
    private final ResultReceiver receiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            results.add(new Object[]{resultCode, resultData});
        }
    };

    /** FileProvider keeps each authority's roots in a static map; every test has its own data dir. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is private, so it is reached by reflection.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private ServiceController<DownloadFileService> launch(String url) {
        DownloadFileService.Companion.launchDownload(app, url, receiver, null, false);
        // Robolectric doesn't start services on its own, so the helper's start intent is taken
        // from the shadow application and used to build the service.
        Intent started = shadowOf(app).getNextStartedService();
        // create then startCommand with start id 1 runs the service as the system would for a
        // first start.
        return Robolectric.buildService(DownloadFileService.class, started).create().startCommand(0, 1);
    }

    /** Waits for the wanted code; an ending code other than it fails the test. */
    private Bundle await(int wanted) throws InterruptedException {
        while (true) {
            Object[] r = null;
            // The service sends its results on the main looper.
            for (int i = 0; i < 400 && r == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                r = results.poll(25, TimeUnit.MILLISECONDS);
            }
            assertNotNull("no result " + wanted, r);
            int code = (int) r[0];
            if (code == wanted) return (Bundle) r[1];
            // Codes 9000 and 9001 may arrive before the wanted one. Any other code ends the wait
            // with a failure naming it.
            assertTrue("ended with " + code + " " + r[1], code == 9000 || code == 9001);
        }
    }

    @Test
    public void downloadEndsInAContentUriWithTheServersBytes() throws Exception {
        String url = ContentServer.baseUrl() + "files/castle_siege.mcworld";
        launch(url);

        Bundle done = await(9003);
        Uri uri = done.getParcelable("uri");
        assertEquals("content", uri.getScheme());
        // The file is exposed as a content URI under the app's ".provider" authority.
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        byte[] served;
        try (InputStream in = new URL(url).openStream()) { served = in.readAllBytes(); }
        // Left open: closing a provider stream under Robolectric needs java.io opened to it on JDK 17.
        assertArrayEquals(served, app.getContentResolver().openInputStream(uri).readAllBytes());
        // Once done, the service no longer reports a download in progress.
        assertFalse(DownloadFileService.isDownloading());
    }

    @Test
    public void cancelStopsARunningDownload() throws Exception {
        // A file that sends 10 of its 1000 bytes and then stalls until the test lets it go.
        CountDownLatch release = new CountDownLatch(1);
        // Port 0 lets the system pick a free loopback port.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 1000);
            ex.getResponseBody().write(new byte[10]);
            ex.getResponseBody().flush();
            try { release.await(10, TimeUnit.SECONDS); } catch (InterruptedException ignored) { }
            ex.close();
        });
        slow.start();
        try {
            ServiceController<DownloadFileService> service =
                    launch("http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.mcworld");
            // 10 of the 1000 bytes gives progress 1.
            assertEquals(1, await(9001).getInt("progress"));
            assertTrue(DownloadFileService.isDownloading());

            // The cancel goes to the same service instance, with the "ActionCancel" action and
            // start id 2.
            service.withIntent(new Intent(app, DownloadFileService.class).setAction("ActionCancel")).startCommand(0, 2);

            await(9002);
            assertFalse(DownloadFileService.isDownloading());
            // The partial file under the cache's downloads folder must be gone after cancelling.
            assertFalse(new File(app.getCacheDir(), "downloads/slow.mcworld").exists());
        } finally {
            // Releasing the handler and stopping the server run even when an assertion fails, so
            // no handler is left waiting.
            release.countDown();
            slow.stop(0);
        }
    }

    @Test
    public void aMissingFileEndsInTheError() throws Exception {
        launch(ContentServer.baseUrl() + "files/no_such_file.mcworld");

        Bundle error = await(9004);
        // A 404 yields the server-issues message followed by the status in parentheses.
        assertEquals(app.getString(R.string.download_failed_server_issues) + " (HTTP 404)", error.getString("errorMessage"));
    }
}
