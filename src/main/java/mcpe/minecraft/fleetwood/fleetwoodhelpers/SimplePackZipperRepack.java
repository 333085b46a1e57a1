/*
 * Builds one zip whose entries are themselves .mcpack archives, one per pack folder found in each
 * input. For every input, PackCollector first extracts any .mcpack or .mcaddon archives into a
 * .tmp_unpack folder inside that input. It then gathers every folder holding a manifest.json and
 * keeps folders without a uuid plus one engine-compatible variant per uuid. mergeRepacked zips
 * each surviving folder in memory and writes it as a numbered entry. To select against a version
 * other than the default, call setCurrentEngineVersion before mergeRepacked.
 */
package mcpe.minecraft.fleetwood.fleetwoodhelpers;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimplePackZipperRepack {
    private static final String TAG = "PackZipperRepack";
    /**
     * Packs whose min_engine_version is above this value are never chosen.
     * Reads and writes of this field are not synchronized; pack selection uses whatever value
     * it holds when it runs.
     */
    private static int[] CURRENT_ENGINE_VER = new int[]{1, 21, 101};

    /**
     * Copies the first three numbers, so later changes to the caller's array don't affect
     * selection; a null or shorter array is ignored and the previous value stays.
     */
    public static void setCurrentEngineVersion(int[] ver) {
        if (ver != null && ver.length >= 3) {
            CURRENT_ENGINE_VER = new int[]{ver[0], ver[1], ver[2]};
        }
    }

    /**
     * One input folder plus the label used in its output entry names; the label goes through safe
     * before use.
     */
    public static class DirInput {
        public final File unpackedDir;
        public final String displayName;

        public DirInput(File unpackedDir, String displayName) {
            this.unpackedDir = unpackedDir;
            this.displayName = displayName;
        }
    }

    /**
     * Replaces outZipFile. Null inputs and inputs whose folder doesn't exist are skipped without
     * using up a number, so idx counts only processed inputs. An input with no usable packs still
     * uses its number but writes nothing. Example: idx 1, display name "Мой пак", second pack
     * gives 01_Moy_pak_02.mcpack. The distinct idx keeps names unique even when two inputs share a
     * label.
     */
    public static void mergeRepacked(List<DirInput> inputs, File outZipFile) throws Exception {
        if (inputs == null || inputs.isEmpty()) {
            throw new IllegalArgumentException("no inputs");
        }
        if (outZipFile.exists()) outZipFile.delete();
        if (outZipFile.getParentFile() != null) outZipFile.getParentFile().mkdirs();

        try (ZipOutputStream zOut = new ZipOutputStream(new FileOutputStream(outZipFile))) {
            int idx = 1;
            for (DirInput in : inputs) {
                if (in == null || in.unpackedDir == null || !in.unpackedDir.exists()) continue;

                Log.d(TAG, "collect packs from: " + in.unpackedDir.getAbsolutePath());
                List<File> roots = PackCollector.collectPackRoots(in.unpackedDir);
                roots = PackCollector.pickLatestPerUuid(roots);

                int subIdx = 1;
                for (File packDir : roots) {
                    String entryName = String.format(Locale.US, "%02d_%s_%02d",
                            idx, safe(in.displayName), subIdx) + ".mcpack";

                    Log.d(TAG, "write mcpack: " + packDir.getAbsolutePath() + " -> " + entryName);
                    // Each inner archive is held whole in memory before being written as one
                    // entry.
                    byte[] bytes = zipDirectoryToBytes(packDir);
                    zOut.putNextEntry(new ZipEntry(entryName));
                    zOut.write(bytes);
                    zOut.closeEntry();
                    subIdx++;
                }
                idx++;
            }
        }
    }

    /**
     * Replaces each Cyrillic letter with a Latin spelling and drops the hard and soft signs; other
     * characters pass through. Every replacement is ASCII and no source letter is, so the order of
     * the pairs doesn't change the result.
     */
    private static String translitRuToLat(String s) {
        if (s == null) return "";
        String[][] pairs = new String[][]{
                {"А","A"}, {"Б","B"}, {"В","V"}, {"Г","G"}, {"Д","D"}, {"Е","E"}, {"Ё","Yo"},
                {"Ж","Zh"}, {"З","Z"}, {"И","I"}, {"Й","Y"}, {"К","K"}, {"Л","L"}, {"М","M"},
                {"Н","N"}, {"О","O"}, {"П","P"}, {"Р","R"}, {"С","S"}, {"Т","T"}, {"У","U"},
                {"Ф","F"}, {"Х","Kh"}, {"Ц","Ts"}, {"Ч","Ch"}, {"Ш","Sh"}, {"Щ","Sch"}, {"Ъ",""},
                {"Ы","Y"}, {"Ь",""}, {"Э","E"}, {"Ю","Yu"}, {"Я","Ya"},
                {"а","a"}, {"б","b"}, {"в","v"}, {"г","g"}, {"д","d"}, {"е","e"}, {"ё","yo"},
                {"ж","zh"}, {"з","z"}, {"и","i"}, {"й","y"}, {"к","k"}, {"л","l"}, {"м","m"},
                {"н","n"}, {"о","o"}, {"п","p"}, {"р","r"}, {"с","s"}, {"т","t"}, {"у","u"},
                {"ф","f"}, {"х","kh"}, {"ц","ts"}, {"ч","ch"}, {"ш","sh"}, {"щ","sch"}, {"ъ",""},
                {"ы","y"}, {"ь",""}, {"э","e"}, {"ю","yu"}, {"я","ya"}
        };
        String r = s;
        for (String[] p : pairs) r = r.replace(p[0], p[1]);
        return r;
    }

    /**
     * Turns a display name into an ASCII file-name fragment: transliterate, strip accents, then
     * collapse each run of other characters into one underscore. Example: "Café pack!" becomes
     * "Cafe_pack_". Null or empty gives "pack", but a name made only of punctuation, such as
     * "!!!", gives "_".
     */
    private static String safe(String s) {
        if (s == null || s.isEmpty()) return "pack";
        String ascii = translitRuToLat(s);
        String nf = Normalizer.normalize(ascii, Normalizer.Form.NFD);
        nf = nf.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        nf = nf.replaceAll("[^A-Za-z0-9_.-]+", "_");
        return nf;
    }

    /**
     * Zips the files under dir with paths relative to dir, e.g. dir/textures/a.png becomes
     * textures/a.png. Folders get no entries of their own, so an empty folder leaves no trace, and
     * folders whose listFiles returns null are skipped. Entry order follows the stack and
     * listFiles order, not the alphabet.
     */
    private static byte[] zipDirectoryToBytes(File dir) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(1024 * 64);
        try (ZipOutputStream zos = new ZipOutputStream(bos)) {
            String root = dir.getAbsolutePath();
            ArrayDeque<File> st = new ArrayDeque<>();
            st.push(dir);
            byte[] buf = new byte[8192];
            while (!st.isEmpty()) {
                File f = st.pop();
                File[] kids = f.listFiles();
                if (kids == null) continue;
                for (File k : kids) {
                    if (k.isDirectory()) st.push(k);
                    else {
                        // Cutting off the root's length relies on each child path starting with
                        // dir's absolute path; backslashes become slashes so names use zip
                        // separators.
                        String rel = k.getAbsolutePath().substring(root.length()).replace('\\', '/');
                        if (rel.startsWith("/")) rel = rel.substring(1);
                        if (rel.contains("..")) rel = rel.replace("..", "");
                        zos.putNextEntry(new ZipEntry(rel));
                        try (FileInputStream fis = new FileInputStream(k)) {
                            int r;
                            while ((r = fis.read(buf)) != -1) zos.write(buf, 0, r);
                        }
                        zos.closeEntry();
                    }
                }
            }
        }
        return bos.toByteArray();
    }

    static class PackCollector {

        /**
         * Archives are listed before any extraction, so an .mcpack nested inside an extracted
         * .mcaddon is not unpacked itself. Roots from archives come first, then folders found by a
         * second walk over the whole input. That walk also passes through .tmp_unpack, and the
         * seen set of absolute paths keeps those extracted roots from being added twice.
         */
        static List<File> collectPackRoots(File inputDirOrFile) throws Exception {
            List<File> result = new ArrayList<>();
            Set<String> seen = new HashSet<>();

            List<File> archives = findFilesByExt(inputDirOrFile, new String[]{".mcpack", ".mcaddon"});
            for (File zip : archives) {
                // Each archive gets a subfolder named after it, with odd characters replaced by
                // underscores; two archives whose names sanitize alike share one folder.
                File tmp = new File(inputDirOrFile, ".tmp_unpack/" + zip.getName().replaceAll("[^A-Za-z0-9_.-]+","_"));
                if (!tmp.exists()) tmp.mkdirs();
                unzipTo(zip, tmp);
                for (File manifestDir : findManifestParents(tmp)) {
                    File root = normalizePackRoot(manifestDir);
                    root = filterValidRoot(root);
                    if (root != null && seen.add(root.getAbsolutePath())) result.add(root);
                }
            }

            for (File manifestDir : findManifestParents(inputDirOrFile)) {
                File root = normalizePackRoot(manifestDir);
                root = filterValidRoot(root);
                if (root != null && seen.add(root.getAbsolutePath())) result.add(root);
            }

            return result;
        }

        /**
         * Parsed manifest header. A missing or short version becomes 1.0.0, and a short
         * min_engine_version becomes null, which selection treats as compatible.
         */
        private static class PMeta {
            final String uuid;
            final int[] ver;
            final int[] minEngine;

            PMeta(String uuid, int[] ver, int[] minEngine) {
                this.uuid = uuid;
                this.ver = (ver == null || ver.length < 3) ? new int[]{1,0,0} : ver;
                this.minEngine = (minEngine == null || minEngine.length < 3) ? null : minEngine;
            }
        }

        /**
         * Folders without a readable uuid are kept unconditionally and listed first. For each
         * uuid, in first-seen order, the highest version among variants whose min_engine_version
         * is at or below CURRENT_ENGINE_VER wins; on equal versions the earlier folder stays.
         * Example with engine 1.21.101: version 1.3.0 needing 1.21.110 is rejected because 110 >
         * 101, so 1.2.0 needing 1.20.0 is kept. A uuid with no compatible variant is dropped
         * entirely.
         */
        static List<File> pickLatestPerUuid(List<File> roots) {
            Map<String, List<File>> byUuid = new LinkedHashMap<>();
            Map<String, PMeta> metas = new LinkedHashMap<>();
            List<File> unknown = new ArrayList<>();
            for (File d : roots) {
                PMeta m = readUuidVer(d);
                if (m != null && m.uuid != null && !m.uuid.isEmpty()) {
                    metas.put(d.getAbsolutePath(), m);
                    List<File> lst = byUuid.get(m.uuid);
                    if (lst == null) byUuid.put(m.uuid, lst = new ArrayList<>());
                    lst.add(d);
                } else {
                    unknown.add(d);
                }
            }
            List<File> out = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (File d : unknown) if (seen.add(d.getAbsolutePath())) out.add(d);

            for (Map.Entry<String, List<File>> e : byUuid.entrySet()) {
                File bestCompat = null;
                int[] bestVer = null;
                for (File d : e.getValue()) {
                    PMeta m = metas.get(d.getAbsolutePath());
                    if (m == null) continue;
                    boolean compatible = (m.minEngine == null) || (compareVer(m.minEngine, CURRENT_ENGINE_VER) <= 0);
                    if (!compatible) continue;
                    if (bestCompat == null || compareVer(m.ver, bestVer) > 0) {
                        bestCompat = d; bestVer = m.ver;
                    }
                }
                if (bestCompat != null) {
                    out.add(bestCompat);
                } else {
                    Log.d(TAG, "skip uuid=" + e.getKey() + " — no compatible variant for engine " + arrVer(CURRENT_ENGINE_VER));
                }
            }
            return out;
        }

        /**
         * Returns null, which puts the folder in the unknown group, when manifest.json is missing,
         * has no header or uuid, or fails to parse; any Throwable is swallowed.
         */
        private static PMeta readUuidVer(File packDir) {
            try {
                File mf = new File(packDir, "manifest.json");
                if (!mf.exists()) return null;
                JSONObject j = new JSONObject(readAll(mf));
                JSONObject header = j.optJSONObject("header");
                if (header == null) return null;
                String uuid = header.optString("uuid", "");
                int[] ver = new int[]{1, 0, 0};
                JSONArray arr = header.optJSONArray("version");
                if (arr != null && arr.length() >= 3) {
                    ver = new int[]{arr.optInt(0, 1), arr.optInt(1, 0), arr.optInt(2, 0)};
                }
                int[] min = null;
                JSONArray minArr = header.optJSONArray("min_engine_version");
                if (minArr != null && minArr.length() >= 3) {
                    min = new int[]{minArr.optInt(0,0), minArr.optInt(1,0), minArr.optInt(2,0)};
                }
                if (uuid.isEmpty()) return null;
                return new PMeta(uuid, ver, min);
            } catch (Throwable ignored) { return null; }
        }

        /**
         * Compares the three parts in order, and callers use only the sign of the result. A null
         * side counts as 1.0.0.
         */
        private static int compareVer(int[] a, int[] b) {
            if (a == null) a = new int[]{1,0,0};
            if (b == null) b = new int[]{1,0,0};
            if (a[0] != b[0]) return a[0] - b[0];
            if (a[1] != b[1]) return a[1] - b[1];
            return a[2] - b[2];
        }

        private static String arrVer(int[] v) {
            if (v == null || v.length < 3) return "1.0.0";
            return v[0] + "." + v[1] + "." + v[2];
        }

        /**
         * Rejects a folder whose own name starts with a dot. Only that name is checked, not its
         * ancestors, so packs inside .tmp_unpack still pass.
         */
        private static File filterValidRoot(File dir) {
            if (dir == null || !dir.isDirectory()) return null;
            String name = dir.getName();
            if (name.startsWith(".")) return null;
            if (!hasManifestAtRoot(dir)) return null;
            return dir;
        }

        /**
         * Returns each folder that directly holds manifest.json (matched case-insensitively) at
         * any depth. A pack nested inside another pack's folder comes back as a separate root.
         */
        private static List<File> findManifestParents(File root) {
            List<File> out = new ArrayList<>();
            walk(root, f -> {
                if (f.isFile() && f.getName().equalsIgnoreCase("manifest.json")) {
                    File p = f.getParentFile();
                    if (p != null) out.add(p);
                }
            });
            return out;
        }

        private static List<File> findFilesByExt(File root, String[] exts) {
            List<File> out = new ArrayList<>();
            walk(root, f -> {
                if (f.isFile()) {
                    String n = f.getName().toLowerCase(Locale.US);
                    for (String e : exts) if (n.endsWith(e)) { out.add(f); break; }
                }
            });
            return out;
        }

        private static File normalizePackRoot(File maybeRoot) {
            if (maybeRoot == null) return null;
            File parent = maybeRoot.getParentFile();
            if (parent != null && ("behavior_packs".equalsIgnoreCase(parent.getName())
                    || "resource_packs".equalsIgnoreCase(parent.getName()))) {
                return maybeRoot;
            }
            return maybeRoot;
        }

        private static boolean hasManifestAtRoot(File dir) {
            if (dir == null) return false;
            File[] files = dir.listFiles();
            if (files == null) return false;
            for (File f : files) {
                if (f.isFile() && f.getName().equalsIgnoreCase("manifest.json")) return true;
            }
            return false;
        }

        private interface FileVisitor { void visit(File f); }
        /**
         * Visits root itself and then everything below it breadth-first: removeFirst takes from
         * the front while children are added at the end. A root that is a plain file is visited
         * alone.
         */
        private static void walk(File root, FileVisitor v) {
            if (root == null || !root.exists()) return;
            ArrayDeque<File> st = new ArrayDeque<>();
            st.add(root);
            while (!st.isEmpty()) {
                File f = st.removeFirst();
                v.visit(f);
                if (f.isDirectory()) {
                    File[] kids = f.listFiles();
                    if (kids != null) for (File k : kids) st.add(k);
                }
            }
        }

        /**
         * Writes only file entries, creating parent folders from their paths; an existing file
         * with the same name is overwritten.
         */
        private static void unzipTo(File zipFile, File dstDir) throws Exception {
            try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
                byte[] buf = new byte[8192];
                // The trailing separator makes the prefix check reject a sibling folder whose name
                // merely starts with the target's name.
                String dstRoot = dstDir.getCanonicalPath() + File.separator;
                ZipEntry e;
                while ((e = zis.getNextEntry()) != null) {
                    if (e.isDirectory()) { zis.closeEntry(); continue; }
                    File out = new File(dstDir, e.getName());
                    // Skip entries whose path would escape the target directory
                    if (!out.getCanonicalPath().startsWith(dstRoot)) { zis.closeEntry(); continue; }
                    File p = out.getParentFile();
                    if (p != null && !p.exists()) p.mkdirs();
                    try (FileOutputStream fos = new FileOutputStream(out)) {
                        int r;
                        while ((r = zis.read(buf)) != -1) fos.write(buf, 0, r);
                    }
                    zis.closeEntry();
                }
            }
        }

        /**
         * Reads at most 8 MiB and decodes the bytes as UTF-8. Once the buffer is full, read is
         * asked for zero bytes and returns 0, which ends the loop. An empty file yields an empty
         * string.
         */
        private static String readAll(File f) throws Exception {
            try (FileInputStream fis = new FileInputStream(f)) {
                byte[] buf = new byte[(int) Math.min(f.length(), 8 * 1024 * 1024L)];
                int n, off = 0;
                while ((n = fis.read(buf, off, buf.length - off)) > 0) off += n;
                return new String(buf, 0, off, StandardCharsets.UTF_8);
            }
        }
    }
}
