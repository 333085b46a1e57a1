/*
 * Round-trips a pack folder through Zipper and Unzipper. A second test checks that unzip leaves
 * out an entry whose path climbs above the target folder.
 */
package mcpe.minecraft.fleetwood.fleetwoodhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipperUnzipperTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copyDirThenUnzipRestoresTreeUnderPrefix() throws Exception {
        File pack = tmp.newFolder("pack");
        new File(pack, "textures").mkdirs();
        Files.write(new File(pack, "manifest.json").toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(pack, "textures/x.png").toPath(), new byte[]{1, 2, 3});
        File zip = tmp.newFile("out.zip");
        // The try block closes the zip stream, which writes the archive's central directory before
        // unzip reads the file.
        try (ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zip))) {
            // The "rp/" prefix goes in front of every entry name, so the tree comes back under
            // dest/rp.
            Zipper.copyDir(pack, "rp/", zout);
        }
        File dest = tmp.newFolder("dest");
        Unzipper.unzip(zip, dest);
        assertEquals("{}", new String(Files.readAllBytes(new File(dest, "rp/manifest.json").toPath()), StandardCharsets.UTF_8));
        // The binary file is checked by its length, the 3 bytes written.
        assertEquals(3, new File(dest, "rp/textures/x.png").length());
    }

    @Test
    public void unzipSkipsEntriesThatEscapeTheTarget() throws Exception {
        File zip = tmp.newFile("evil.zip");
        try (ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zip))) {
            // The leading ".." would place the file in dest_x beside dest, outside the target.
            zout.putNextEntry(new ZipEntry("../dest_x/evil.txt"));
            zout.write(1);
            zout.closeEntry();
        }
        File dest = tmp.newFolder("dest");
        Unzipper.unzip(zip, dest);
        // The check looks beside dest, where the entry would have landed.
        assertFalse(new File(dest.getParentFile(), "dest_x/evil.txt").exists());
    }
}
