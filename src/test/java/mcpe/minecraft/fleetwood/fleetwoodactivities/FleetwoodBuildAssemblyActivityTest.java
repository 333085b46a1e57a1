/*
 * Tests the build assembly screen from cart to output file. Items are put into the cart through
 * BuildCartManager with archives zipped on the fly. The check-or-build button is then pressed once
 * to check and once to build, and the built file is found again from the VIEW intent the screen
 * starts. Work done off the main thread reaches the UI only through the main looper, so waitFor
 * alternates idling it with short sleeps. Results are read back by listing and reading the
 * output's zip entries.
 */
package mcpe.minecraft.fleetwood.fleetwoodactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.fleetwoodactivities.FleetwoodDownloadOptionsActivity.BuildCartManager;
import mcpe.minecraft.fleetwood.fleetwoodactivities.FleetwoodDownloadOptionsActivity.PackType;

@RunWith(RobolectricTestRunner.class)
public class FleetwoodBuildAssemblyActivityTest {
    /**
     * A fresh directory per test, deleted afterwards, so the file urls of archives made here are
     * only valid during their test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** FileProvider keeps its roots in a static cache, while each test has its own data dirs. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The cache is a private static field reached by reflection; if the field is absent,
        // getDeclaredField throws and every test here fails before it starts.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static String manifest(String name, String uuid, String version, String minEngine, String module) {
        // version and minEngine are inserted as raw JSON array text such as "[1,0,0]", and
        // min_engine_version is left out when minEngine is null. The module uuid is "m-" plus uuid
        // plus that text, so "m-rp-1[1,0,0]" and "m-rp-1[1,1,0]" differ for two versions of one
        // pack. Nothing is escaped, so arguments must not contain quotes.
        return "{\"format_version\":2,\"header\":{\"name\":\"" + name + "\",\"uuid\":\"" + uuid
                + "\",\"version\":" + version
                + (minEngine != null ? ",\"min_engine_version\":" + minEngine : "")
                + "},\"modules\":[{\"type\":\"" + module + "\",\"uuid\":\"m-" + uuid + version
                + "\",\"version\":[1,0,0]}]}";
    }

    /** Zips name=content pairs into a file and returns its file:// url, as an import stores it. */
    private String archive(String fileName, String... entries) throws Exception {
        File f = new File(tmp.getRoot(), fileName);
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            // Arguments alternate name and content; an odd count throws on the last name's missing
            // content.
            for (int i = 0; i < entries.length; i += 2) {
                z.putNextEntry(new ZipEntry(entries[i]));
                z.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
        }
        return Uri.fromFile(f).toString();
    }

    /** Runs the main looper until done holds; the io thread posts its results there. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idle, check and 20 ms sleep, about 10 s of real time, before
        // failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Only a package name and version name are set; the version name is what the first test's
     * engine check compares pack requirements against.
     */
    private static void installMinecraft(String versionName) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.mojang.minecraftpe";
        pi.versionName = versionName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    /** Presses check, waits for Build, presses Build and returns the file the VIEW intent names. */
    private File checkAndBuild(FleetwoodBuildAssemblyActivity a, String ext) throws Exception {
        // The same button checks first and builds after; its build label together with the enabled
        // state marks the check as finished.
        Button btn = a.findViewById(R.id.btn_check_or_build);
        btn.performClick();
        waitFor(() -> btn.getText().toString().equals(a.getString(R.string.ba_btn_build)) && btn.isEnabled());
        btn.performClick();
        // A one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        Intent view = started[0];
        // The screen may wrap the VIEW intent in a chooser; either way the inner VIEW intent is
        // what is checked.
        if (Intent.ACTION_CHOOSER.equals(view.getAction())) view = view.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String last = view.getData().getLastPathSegment();
        assertTrue(last, last.endsWith(ext));
        // The output is looked up by the uri's last segment in the external cache dir, or the
        // internal one when there is none, so the test relies on the screen writing it there under
        // that name.
        File dir = a.getExternalCacheDir() != null ? a.getExternalCacheDir() : a.getCacheDir();
        return new File(dir, last);
    }

    private static List<String> zipNames(InputStream in) throws Exception {
        List<String> names = new ArrayList<>();
        try (ZipInputStream z = new ZipInputStream(in)) {
            // Entry names in archive order; the stream is closed when the listing ends.
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) names.add(e.getName());
        }
        return names;
    }

    private static String zipText(File zip, String name) throws Exception {
        try (ZipInputStream z = new ZipInputStream(new FileInputStream(zip))) {
            // Returns the first entry whose name matches exactly, decoded as UTF-8, or null if
            // none does; other entries are skipped unread.
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (!e.getName().equals(name)) continue;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int r; (r = z.read(buf)) != -1; ) out.write(buf, 0, r);
                return out.toString("UTF-8");
            }
        }
        return null;
    }

    @Test
    public void mapBuildReportsProblemsAndInjectsPacksIntoTheWorld() throws Exception {
        installMinecraft("1.21.50.07");
        FleetwoodBuildAssemblyActivity a = Robolectric.buildActivity(FleetwoodBuildAssemblyActivity.class).setup().get();
        BuildCartManager.addItem(a, "World", archive("world.mcworld", "levelname.txt", "World", "db/CURRENT", "x"), PackType.MAP);
        BuildCartManager.addItem(a, "Mobs", archive("mobs.mcpack",
                "manifest.json", manifest("Mobs BP", "bp-1", "[1,0,0]", null, "data"), "entities/cow.json", "{}"), PackType.ADDON);
        BuildCartManager.addItem(a, "Blocks", archive("blocks.mcpack",
                "manifest.json", manifest("Blocks RP", "rp-1", "[1,0,0]", null, "resources")), PackType.TEXTURE);
        BuildCartManager.addItem(a, "Blocks new", archive("blocks_new.mcpack",
                "manifest.json", manifest("Blocks RP", "rp-1", "[1,1,0]", "[1,22,0]", "resources")), PackType.TEXTURE);

        // The cart holds a map, so the build is expected to be a world file rather than an add-on.
        File world = checkAndBuild(a, ".mcworld");

        // The report: the 1.1.0 pack needs a newer engine than 1.21.50, and rp-1 is there twice.
        String report = new String(Files.readAllBytes(new File(a.getCacheDir(), "compat_report.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("1.22.0") && report.contains("rp-1") && report.contains("1.21.50"));
        // The report is also shown to the user in a dialog.
        assertNotNull(ShadowDialog.getLatestDialog());

        // Only the pack that runs on 1.21.50 is injected.
        JSONArray rp = new JSONArray(zipText(world, "world_resource_packs.json"));
        JSONArray bp = new JSONArray(zipText(world, "world_behavior_packs.json"));
        assertEquals(1, rp.length());
        assertEquals("rp-1", rp.getJSONObject(0).getString("pack_id"));
        assertEquals("[1,0,0]", rp.getJSONObject(0).getJSONArray("version").toString());
        assertEquals("bp-1", bp.getJSONObject(0).getString("pack_id"));
        // Pack folders are named from the manifest header name with the space replaced, so "Blocks
        // RP" becomes Blocks_RP, and the world's own entries stay alongside them.
        List<String> names = zipNames(new FileInputStream(world));
        assertTrue(names.toString(), names.contains("levelname.txt")
                && names.contains("resource_packs/Blocks_RP/manifest.json")
                && names.contains("behavior_packs/Mobs_BP/entities/cow.json"));
    }

    @Test
    public void importFromDeviceCopiesThePickedPackIntoTheCart() throws Exception {
        FleetwoodBuildAssemblyActivity a = Robolectric.buildActivity(FleetwoodBuildAssemblyActivity.class).setup().get();
        a.findViewById(R.id.btn_import_from_device).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());

        Uri picked = Uri.parse("content://picker.test/document/skins.mcpack");
        // With this stream registered, opening the picked content uri yields exactly these three
        // bytes.
        shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // The cart item takes its title from the uri's last segment, is typed as a texture pack
        // for a .mcpack, and points at a local copy whose length must equal the three bytes
        // served.
        List<FleetwoodDownloadOptionsActivity.BuildItem> cart = BuildCartManager.getItems(a);
        assertEquals(1, cart.size());
        assertEquals("skins.mcpack", cart.get(0).title);
        assertEquals(PackType.TEXTURE, cart.get(0).type);
        assertEquals(3, new File(Uri.parse(cart.get(0).url).getPath()).length());
    }

    /** A cart of one add-on and one texture pack, each a single .mcpack. */
    private void addMobsAndBlocks(FleetwoodBuildAssemblyActivity c) throws Exception {
        BuildCartManager.addItem(c, "Mobs", archive("mobs.mcpack",
                "manifest.json", manifest("Mobs BP", "bp-1", "[1,0,0]", null, "data")), PackType.ADDON);
        BuildCartManager.addItem(c, "Blocks", archive("blocks.mcpack",
                "manifest.json", manifest("Blocks RP", "rp-1", "[1,0,0]", null, "resources")), PackType.TEXTURE);
    }

    @Test
    public void buildWithoutMapGivesAnAddonOfMcpacks() throws Exception {
        FleetwoodBuildAssemblyActivity a = Robolectric.buildActivity(FleetwoodBuildAssemblyActivity.class).setup().get();
        addMobsAndBlocks(a);

        // With no map in the cart, the build is a .mcaddon holding one .mcpack per cart item, here
        // two.
        File addon = checkAndBuild(a, ".mcaddon");

        List<String> names = zipNames(new FileInputStream(addon));
        assertEquals(2, names.size());
        for (String n : names) assertTrue(n, n.endsWith(".mcpack"));
    }

    @Test
    public void anItemRemovedAfterTheCheckAsksForANewCheckAndStaysOutOfTheBuild() throws Exception {
        // The cart is filled through one activity and checked in a second one built afterwards, so
        // it must outlive the instance that filled it.
        FleetwoodBuildAssemblyActivity first = Robolectric.buildActivity(FleetwoodBuildAssemblyActivity.class).setup().get();
        addMobsAndBlocks(first);
        FleetwoodBuildAssemblyActivity a = Robolectric.buildActivity(FleetwoodBuildAssemblyActivity.class).setup().get();
        Button btn = a.findViewById(R.id.btn_check_or_build);
        btn.performClick();
        waitFor(() -> btn.getText().toString().equals(a.getString(R.string.ba_btn_build)) && btn.isEnabled());

        // Rows: Map, Not selected, Add-ons, Mobs, Textures and skins, Blocks.
        RecyclerView rv = a.findViewById(R.id.rv_items);
        // Scrolling and then idling lays out row 5, so findViewHolderForAdapterPosition does not
        // return null.
        rv.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.btn_remove).performClick();
        // Removing an item puts the button back to its check label, so the earlier check no longer
        // counts.
        assertEquals(a.getString(R.string.ba_check_button), btn.getText().toString());

        // Only Mobs is left, so the new build holds a single .mcpack.
        assertEquals(1, zipNames(new FileInputStream(checkAndBuild(a, ".mcaddon"))).size());
    }

    @Test
    public void theCheckUnpacksNestedPacksOffTheMainThread() throws Exception {
        FleetwoodBuildAssemblyActivity a = Robolectric.buildActivity(FleetwoodBuildAssemblyActivity.class).setup().get();
        // A .mcaddon whose only entry is a whole .mcpack, so the check has to unpack an archive
        // found inside another.
        File pack = new File(Uri.parse(archive("mobs.mcpack",
                "manifest.json", manifest("Mobs BP", "bp-1", "[1,0,0]", null, "data"))).getPath());
        File addon = tmp.newFile("mobs.mcaddon");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(addon))) {
            z.putNextEntry(new ZipEntry("mobs.mcpack"));
            z.write(Files.readAllBytes(pack.toPath()));
        }
        BuildCartManager.addItem(a, "Mobs", Uri.fromFile(addon).toString(), PackType.ADDON);
        a.findViewById(R.id.btn_check_or_build).performClick();

        // The main looper is not run, so only the io thread can unpack the nested pack.
        File nested = new File(a.getFilesDir(), "build_staging/01_Mobs/unpacked/.tmp_unpack/mobs.mcpack/manifest.json");
        // Polls for up to 250 × 20 ms, about 5 s, without idling the main looper.
        for (int i = 0; i < 250 && !nested.exists(); i++) Thread.sleep(20);
        assertTrue(nested.exists());
    }
}
