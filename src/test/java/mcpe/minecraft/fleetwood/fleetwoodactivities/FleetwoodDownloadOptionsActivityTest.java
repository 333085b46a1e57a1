/*
 * Tests the download options screen opened with a details screen's extras, against files the
 * content server serves under files/. Two tests check the latest and backup buttons built from the
 * URLs and the sizes shown on them. The other two press download and build the queued
 * DownloadFileService by hand, since Robolectric only records a started service. They then check
 * whether the file is opened by the host app or kept in Downloads.
 */
package mcpe.minecraft.fleetwood.fleetwoodactivities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.contentserver.ContentServer;
import mcpe.minecraft.fleetwood.fleetwoodservices.DownloadFileService;

@RunWith(RobolectricTestRunner.class)
public class FleetwoodDownloadOptionsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when each test instance is created, so the server's base url must already be known by
     * then.
     */
    private final String files = ContentServer.baseUrl() + "files/";

    /** FileProvider keeps each authority's roots in a static map; every test has its own data dir. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** The extras the details screens send. */
    private FleetwoodDownloadOptionsActivity open(String latest, String backup) {
        // The backup extra is a comma-separated list, spaces allowed after commas; an empty latest
        // url hides the latest button.
        Intent intent = new Intent(app, FleetwoodDownloadOptionsActivity.class)
                .putExtra("EXTRA_MAP_NAME", "Castle Siege")
                .putExtra("EXTRA_LATEST_URL", latest)
                .putExtra("EXTRA_BACKUP_URL", backup)
                .putExtra("EXTRA_ITEM_TYPE_ENUM", "MAPS");
        return Robolectric.buildActivity(FleetwoodDownloadOptionsActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds of 25 ms sleep and looper idle, about 10 s; the condition is checked
        // before the first sleep and asserted once more at the end.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The server's size, in the screen's units. */
    private static String sizeOf(String url) throws Exception {
        HttpURLConnection head = (HttpURLConnection) new URL(url).openConnection();
        head.setRequestMethod("HEAD");
        long bytes = head.getContentLengthLong();
        head.disconnect();
        // Mirrors the screen's units: 1536 bytes gives "2 KB" because %.0f rounds half up, and 512
        // bytes gives "512 B"; an unknown length of -1 gives "-1 B".
        return bytes >= 1024 ? String.format(Locale.US, "%.0f KB", bytes / 1024.0) : bytes + " B";
    }

    @Test
    public void showsTheLatestAndTheBackupLinksWithTheirSizes() throws Exception {
        FleetwoodDownloadOptionsActivity screen = open(files + "castle_siege.mcworld",
                files + "castle_siege_1_19.mcworld, " + files + "castle_siege_1_20.mcworld");
        Button latest = screen.findViewById(R.id.btn_download_latest);
        LinearLayout backups = screen.findViewById(R.id.archive_buttons_container);

        String latestText = app.getString(R.string.download_latest_version) + "\n" + sizeOf(files + "castle_siege.mcworld");
        // The backup label joins its prefix with the version taken from the file name, so
        // castle_siege_1_20 reads " 1.20"; the test expects it at child index 1, in the order the
        // urls were given.
        String backupText = app.getString(R.string.download_for_version) + " 1.20\n" + sizeOf(files + "castle_siege_1_20.mcworld");
        waitFor(() -> latest.getText().toString().equals(latestText)
                && backups.getChildCount() == 2
                && ((Button) backups.getChildAt(1)).getText().toString().equals(backupText));
    }

    @Test
    public void onlyBackupLinksShowNoLatestButton() {
        FleetwoodDownloadOptionsActivity screen = open("", files + "castle_siege_1_19.mcworld");

        // No waiting is needed here: the button's visibility and the backup count are expected to
        // be set during setup.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_download_latest).getVisibility());
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.archive_buttons_container)).getChildCount());
    }

    @Test
    public void theDownloadedFileOpensInMinecraft() throws Exception {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo minecraft = new PackageInfo();
        minecraft.packageName = "com.mojang.minecraftpe";
        minecraft.versionName = "1.20.10";
        minecraft.applicationInfo = new ApplicationInfo();
        minecraft.applicationInfo.packageName = minecraft.packageName;
        packages.installPackage(minecraft);
        ComponentName main = new ComponentName(minecraft.packageName, "com.mojang.minecraftpe.MainActivity");
        packages.addActivityIfNotPresent(main);
        // A VIEW filter for application/octet-stream with the DEFAULT category, so the screen's
        // implicit VIEW intent resolves to the host package.
        IntentFilter opens = new IntentFilter(Intent.ACTION_VIEW);
        opens.addCategory(Intent.CATEGORY_DEFAULT);
        opens.addDataType("application/octet-stream");
        packages.addIntentFilterForActivity(main, opens);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        String url = files + "castle_siege.mcworld";
        FleetwoodDownloadOptionsActivity screen = open(url, "");
        screen.findViewById(R.id.btn_download_latest).performClick();
        // The click only records the service start; building the service and sending it a start
        // command is what runs the download.
        Intent download = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadFileService.class, download).create().startCommand(0, 1);

        // peek waits without consuming the intent, so getNextStartedActivity below still receives
        // it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(minecraft.packageName, sent.getPackage());
        byte[] served;
        try (InputStream in = new URL(url).openStream()) { served = in.readAllBytes(); }
        // Left open: closing a provider stream under Robolectric needs java.io opened to it on JDK 17.
        assertArrayEquals(served, app.getContentResolver().openInputStream(sent.getData()).readAllBytes());
    }

    @Test
    public void withAutoImportOffTheFileIsKeptInDownloadsAndNotOpened() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        FleetwoodDownloadOptionsActivity screen = open(files + "castle_siege.mcworld", "");
        ((android.widget.CompoundButton) screen.findViewById(R.id.switch_auto_import)).setChecked(false);
        screen.findViewById(R.id.btn_download_latest).performClick();
        Robolectric.buildService(DownloadFileService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        // The file is expected in the app's external Downloads folder under the url's own file
        // name.
        java.io.File kept = new java.io.File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "castle_siege.mcworld");
        // Both the file and the cleared static downloading flag are awaited; the extra idle lets
        // anything posted at the end run before checking that no activity was started.
        waitFor(() -> kept.exists() && !DownloadFileService.isDownloading());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
