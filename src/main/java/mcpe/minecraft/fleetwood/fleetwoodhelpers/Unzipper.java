/*
 * Extracts each file entry of a zip under destDir, creating parent folders from entry paths and
 * overwriting any existing file with the same name; directory entries write nothing themselves.
 */
package mcpe.minecraft.fleetwood.fleetwoodhelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Unzipper {
    public static void unzip(File zipFile, File destDir) throws Exception {
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry e;
            byte[] buf = new byte[8192];
            // The appended separator makes a sibling such as destDir-extra, whose path only starts
            // with destDir's name, fail the prefix test.
            String destRoot = destDir.getCanonicalPath() + File.separator;
            while ((e = zin.getNextEntry()) != null) {
                if (e.isDirectory()) {
                    zin.closeEntry();
                    continue;
                }
                File out = new File(destDir, e.getName());
                // Skip entries whose path would escape the target directory
                if (!out.getCanonicalPath().startsWith(destRoot)) {
                    zin.closeEntry();
                    continue;
                }
                File p = out.getParentFile();
                if (p != null && !p.exists()) p.mkdirs();
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    int r;
                    while ((r = zin.read(buf)) != -1) fos.write(buf, 0, r);
                }
                zin.closeEntry();
            }
        }
    }
}
