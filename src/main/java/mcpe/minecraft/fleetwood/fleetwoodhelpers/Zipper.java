/*
 * Adds each file under dir to an already open zip stream, named as prefix plus its path relative
 * to dir. Folders get no entries of their own, and folders whose listFiles returns null are
 * skipped.
 */
package mcpe.minecraft.fleetwood.fleetwoodhelpers;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class Zipper {
    static void copyDir(File dir, String prefix, ZipOutputStream zipOut) throws Exception {
        Deque<File> stack = new ArrayDeque<>();
        stack.push(dir);
        byte[] buf = new byte[8192];
        while (!stack.isEmpty()) {
            File cur = stack.pop();
            File[] children = cur.listFiles();
            if (children == null) continue;
            for (File ch : children) {
                if (ch.isDirectory()) stack.push(ch);
                else {
                    // The prefix is joined with no separator: prefix "res" and a.png give
                    // "resa.png", so a folder prefix needs its own trailing slash.
                    String rel = ch.getAbsolutePath().substring(dir.getAbsolutePath().length()).replace('\\', '/');
                    if (rel.startsWith("/")) rel = rel.substring(1);
                    zipOut.putNextEntry(new ZipEntry(prefix + rel));
                    try (FileInputStream fis = new FileInputStream(ch)) {
                        int r;
                        while ((r = fis.read(buf)) != -1) zipOut.write(buf, 0, r);
                    }
                    zipOut.closeEntry();
                }
            }
        }
    }
}
