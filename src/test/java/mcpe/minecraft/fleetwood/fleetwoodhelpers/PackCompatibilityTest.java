/*
 * Builds resource packs in a temporary folder and runs the pack compatibility check on them
 * against engine version 1.20.0. pack writes a manifest.json whose header holds the name, uuid,
 * version and an optional minimum engine version, plus one resources module. The first test
 * expects a newer-engine warning and a duplicate-uuid error. The second puts the same sound key in
 * both packs' sounds folder. Every message is compared with the app's own formatted strings, and
 * init is called with the context before each analyze.
 */
package mcpe.minecraft.fleetwood.fleetwoodhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mcpe.minecraft.fleetwood.R;

@RunWith(RobolectricTestRunner.class)
public class PackCompatibilityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private File pack(String dir, String name, String uuid, String version, String minEngine) throws Exception {
        File root = tmp.newFolder(dir);
        // version and minEngine are JSON array text such as "[1,1,0]"; a null minEngine leaves the
        // key out of the header.
        String header = "{\"name\":\"" + name + "\",\"uuid\":\"" + uuid + "\",\"version\":" + version
                + (minEngine != null ? ",\"min_engine_version\":" + minEngine : "") + "}";
        // The module uuid is "m-" plus the folder name, so the two packs' modules don't share a
        // uuid.
        String manifest = "{\"format_version\":2,\"header\":" + header
                + ",\"modules\":[{\"type\":\"resources\",\"uuid\":\"m-" + dir + "\",\"version\":[1,0,0]}]}";
        Files.write(new File(root, "manifest.json").toPath(), manifest.getBytes(StandardCharsets.UTF_8));
        return root;
    }

    @Test
    public void analyzeReportsNewerEngineAndDuplicateUuid() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        PackCompatibility.init(ctx);
        File newer = pack("a", "Shiny", "uuid-1", "[1,1,0]", "[1,21,0]");
        File older = pack("b", "Plain", "uuid-1", "[1,0,0]", null);

        PackCompatibility.CompatibilityResult r =
                PackCompatibility.analyze(Arrays.asList(newer, older), new int[]{1, 20, 0});

        // Only Shiny warns: it needs 1.21.0 while the engine is 1.20.0, and Plain declares no
        // minimum.
        assertEquals(Arrays.asList(ctx.getString(R.string.pc_warn_requires_min_engine, "Shiny", "1.21.0", "1.20.0")),
                r.warnings);
        // Both headers share uuid-1, which gives one error that names Plain 1.0.0 before Shiny
        // 1.1.0.
        assertEquals(Arrays.asList(ctx.getString(R.string.pc_err_duplicate_uuid, "uuid-1", "Plain 1.0.0 vs Shiny 1.1.0")),
                r.errors);
        // With errors present, the text form must open with the errors header.
        assertTrue(r.toString().startsWith(ctx.getString(R.string.pc_errors_header)));
        assertTrue(r.infos.contains(ctx.getString(R.string.pc_info_summary, 2, 2, 0, 0)));
    }

    @Test
    public void soundDefinitionsInTheSoundsFolderAreCompared() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        PackCompatibility.init(ctx);
        File shiny = pack("a", "Shiny", "uuid-1", "[1,0,0]", null);
        File plain = pack("b", "Plain", "uuid-2", "[1,0,0]", null);
        for (File root : Arrays.asList(shiny, plain)) {
            File sounds = new File(root, "sounds/sound_definitions.json");
            // pack() makes only the root folder, so the sounds folder must be created first.
            sounds.getParentFile().mkdirs();
            Files.write(sounds.toPath(), "{\"sound_definitions\":{\"mob.pig.say\":{}}}".getBytes(StandardCharsets.UTF_8));
        }

        PackCompatibility.CompatibilityResult r =
                PackCompatibility.analyze(Arrays.asList(shiny, plain), new int[]{1, 20, 0});

        // Both packs define mob.pig.say, so the key is reported with both packs in input order.
        // The shared file is also reported as a conflict.
        assertTrue(r.warnings.contains(ctx.getString(R.string.pc_warn_sound_keys_dupe, "mob.pig.say", "Shiny 1.0.0, Plain 1.0.0")));
        assertTrue(r.errors.contains(ctx.getString(R.string.pc_err_rp_critical_conflict, "sounds/sound_definitions.json", "Shiny 1.0.0, Plain 1.0.0")));
    }
}
