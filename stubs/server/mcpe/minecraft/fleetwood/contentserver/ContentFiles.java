/*
 * Every file is generated from its path rather than stored, so the output is minimal. Packs hold
 * only a manifest and an icon, and skin packs also one skin. Worlds hold only level.dat, a name
 * and empty pack lists. Images are solid colours chosen by hashing the name, and UUIDs come from
 * the name too.
 */
package mcpe.minecraft.fleetwood.contentserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Makes the content server's files, small but valid, from their path alone:
 * files/*.mcworld (level.dat, levelname.txt, world_resource_packs.json, world_behavior_packs.json),
 * files/rp_*.mcpack (resource pack), files/bp_*.mcpack (behaviour pack), files/sp_*.mcpack (skin
 * pack), files/*.mcaddon (a resource and a behaviour .mcpack), files/*.png (a 64x64 skin) and
 * images/*.png (a list image). A "_1_19" before the extension sets min_engine_version to 1.19.0.
 */
final class ContentFiles {

    private static final Pattern VERSION = Pattern.compile("_(\\d{1,2})_(\\d{1,2})\\.[a-z]+$");

    private ContentFiles() {
    }

    static byte[] build(String path) {
        String file = path.substring(path.lastIndexOf('/') + 1);
        String stem = file.substring(0, file.lastIndexOf('.'));
        int[] engine = engineVersion(file);
        if (path.startsWith("images/")) return png(96, 54, stem, false);
        if (file.endsWith(".png")) return png(64, 64, stem, true);
        if (file.endsWith(".mcworld")) return world(stem, engine);
        if (file.endsWith(".mcaddon")) {
            return zip(Map.of(
                    stem + "_rp.mcpack", pack(stem + "_rp", "resources", engine, null),
                    stem + "_bp.mcpack", pack(stem + "_bp", "data", engine, uuid(stem + "_rp", "header"))));
        }
        if (file.endsWith(".mcpack")) {
            if (stem.startsWith("bp_")) return pack(stem, "data", engine, null);
            if (stem.startsWith("sp_")) return skinPack(stem, engine);
            return pack(stem, "resources", engine, null);
        }
        throw new IllegalArgumentException("no file kind for " + path);
    }

    private static int[] engineVersion(String file) {
        Matcher m = VERSION.matcher(file);
        return m.find() ? new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), 0} : new int[]{1, 20, 0};
    }

    private static String uuid(String stem, String part) {
        return UUID.nameUUIDFromBytes((stem + "/" + part).getBytes(StandardCharsets.UTF_8)).toString();
    }

    private static String manifest(String stem, String moduleType, int[] engine, String dependsOn) {
        String v = "[" + engine[0] + ", " + engine[1] + ", " + engine[2] + "]";
        return "{\n \"format_version\": 2,\n"
                + " \"header\": {\"name\": \"" + stem + "\", \"description\": \"" + stem + "\", \"uuid\": \""
                + uuid(stem, "header") + "\", \"version\": [1, 0, 0], \"min_engine_version\": " + v + "},\n"
                + " \"modules\": [{\"type\": \"" + moduleType + "\", \"uuid\": \"" + uuid(stem, "module")
                + "\", \"version\": [1, 0, 0]}]"
                + (dependsOn == null ? "" : ",\n \"dependencies\": [{\"uuid\": \"" + dependsOn + "\", \"version\": [1, 0, 0]}]")
                + "\n}\n";
    }

    private static byte[] pack(String stem, String moduleType, int[] engine, String dependsOn) {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("manifest.json", utf8(manifest(stem, moduleType, engine, dependsOn)));
        entries.put("pack_icon.png", png(16, 16, stem, false));
        return zip(entries);
    }

    private static byte[] skinPack(String stem, int[] engine) {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("manifest.json", utf8(manifest(stem, "skin_pack", engine, null)));
        entries.put("skins.json", utf8("{\"skins\": [{\"localization_name\": \"" + stem
                + "\", \"geometry\": \"geometry.humanoid.custom\", \"texture\": \"skin.png\", \"type\": \"free\"}],"
                + " \"serialize_name\": \"" + stem + "\", \"localization_name\": \"" + stem + "\"}\n"));
        entries.put("skin.png", png(64, 64, stem, true));
        return zip(entries);
    }

    /**
     * Unlike a world saved by Bedrock, the archive has no db folder of chunk data, so it holds no
     * saved terrain.
     */
    private static byte[] world(String stem, int[] engine) {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("level.dat", levelDat(stem, engine));
        entries.put("levelname.txt", utf8(stem));
        entries.put("world_resource_packs.json", utf8("[]"));
        entries.put("world_behavior_packs.json", utf8("[]"));
        return zip(entries);
    }

    /** Bedrock level.dat: storage version and length (little-endian ints), then a little-endian NBT compound. */
    private static byte[] levelDat(String name, int[] engine) {
        ByteBuffer nbt = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);
        nbt.put((byte) 10).putShort((short) 0);
        // Only five tags are written, far fewer than the game puts in a level.dat. The last is a
        // list of five ints: the three engine parts, then two zeros.
        tag(nbt, 8, "LevelName");
        byte[] n = utf8(name);
        nbt.putShort((short) n.length).put(n);
        tag(nbt, 3, "StorageVersion");
        nbt.putInt(10);
        tag(nbt, 3, "GameType");
        nbt.putInt(0);
        tag(nbt, 4, "RandomSeed");
        nbt.putLong(name.hashCode());
        tag(nbt, 9, "MinimumCompatibleClientVersion");
        nbt.put((byte) 3).putInt(5).putInt(engine[0]).putInt(engine[1]).putInt(engine[2]).putInt(0).putInt(0);
        nbt.put((byte) 0);
        int length = nbt.position();
        ByteBuffer out = ByteBuffer.allocate(8 + length).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(10).putInt(length).put(nbt.array(), 0, length);
        return out.array();
    }

    private static void tag(ByteBuffer nbt, int type, String name) {
        byte[] n = utf8(name);
        nbt.put((byte) type).putShort((short) n.length).put(n);
    }

    /** A solid image in a colour from the name; a skin also gets a lighter face and darker legs. */
    private static byte[] png(int w, int h, String name, boolean skin) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        Color base = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        g.setColor(base);
        g.fillRect(0, 0, w, h);
        if (skin) {
            g.setColor(base.brighter());
            g.fillRect(8, 8, 8, 8);
            g.setColor(base.darker());
            g.fillRect(0, 16, 16, 16);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static byte[] zip(Map<String, byte[]> entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
