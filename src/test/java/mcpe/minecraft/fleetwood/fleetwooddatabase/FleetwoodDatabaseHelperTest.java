/*
 * Exercises FleetwoodDatabaseHelper against Robolectric's SQLite. setUp clears the helper's static
 * shared instance by reflection, so shared(...) builds a new helper for every test. catalogue
 * parses the two JSON entries in CATALOGUE into map models; tests save them through a
 * DownloadFileType's gateway class and read them back with loadMaps. The tests cover favourites
 * and archive lists, unlocking, tag filtering with SearchUtils's bound query, and database files
 * created beforehand with an older schema. One such file is at version 2 and is rebuilt on
 * upgrade; the other is at version 9 and lacks some columns.
 */
package mcpe.minecraft.fleetwood.fleetwooddatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import kotlin.Pair;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodUnifiedFavoriteItem;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums.DownloadFileType;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodJsonParseHelper;
import mcpe.minecraft.fleetwood.fleetwoodutils.SearchUtils;

@RunWith(RobolectricTestRunner.class)
public class FleetwoodDatabaseHelperTest {

    /**
     * The two entries differ in shape. Castle has p 1, tags as an array, a backup url_b and a v
     * field. Cave has p 0, tags as a single string, an empty url_b and no v. The tests read Castle
     * back as locked, with the tag set castle and survival.
     */
    private static final String CATALOGUE = "["
            + "{\"name\":\"Castle\",\"image\":\"c.png\",\"url\":\"c.zip\",\"url_b\":\"c2.zip\",\"category\":\"maps\","
            + "\"data\":\"05.03.24\",\"description\":\"big\",\"p\":1,\"tags\":[\"castle\",\"survival\"],\"v\":\"1.20, 1.21\"},"
            + "{\"name\":\"Cave\",\"image\":\"v.png\",\"url\":\"v.zip\",\"url_b\":\"\",\"category\":\"maps\","
            + "\"data\":\"01.02.24\",\"description\":\"dark\",\"p\":0,\"tags\":\"mining\"}]";

    private FleetwoodDatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        // The static field shared holds the singleton. Setting it to null makes shared(...) below
        // build a new helper rather than return one left by an earlier test.
        Field shared = FleetwoodDatabaseHelper.class.getDeclaredField("shared");
        shared.setAccessible(true);
        shared.set(null, null);
        db = FleetwoodDatabaseHelper.shared(RuntimeEnvironment.getApplication());
    }

    /**
     * Every entry is parsed with MapType.MAP, whatever DownloadFileType it is later saved under.
     */
    private List<FleetwoodMapModel> catalogue() throws Exception {
        JSONArray array = new JSONArray(CATALOGUE);
        List<FleetwoodMapModel> maps = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            maps.add(FleetwoodJsonParseHelper.parseMap(array.getJSONObject(i), FleetwoodMapModel.MapType.MAP));
        }
        return maps;
    }

    @Test
    public void catalogueIsStoredAndReadBackPerType() throws Exception {
        // For each DownloadFileType, saving the same two entries through that type's gateway class
        // must report 2 rows. loadMaps for that type must then return both, with Castle first and
        // its download type set to the type it was loaded under.
        for (DownloadFileType type : DownloadFileType.values()) {
            assertEquals(type.name(), 2, db.saveMaps(catalogue(), type.getGatewayClass()));
            List<FleetwoodMapModel> loaded = db.loadMaps(type);
            assertEquals(type.name(), 2, loaded.size());
            FleetwoodMapModel castle = loaded.get(0);
            assertEquals("Castle", castle.getName());
            // The url_b value comes back as the backup URL.
            assertEquals("c2.zip", castle.getUrlBackup());
            assertEquals(new HashSet<>(Arrays.asList("castle", "survival")), castle.getTagsList());
            assertTrue(castle.isLocked());
            assertEquals(type, castle.getDownloadFileType());
        }
    }

    @Test
    public void favouriteAndArchivesAreStoredAndReadBack() throws Exception {
        db.saveMaps(catalogue(), DownloadFileType.MAPS.getGatewayClass());
        FleetwoodMapModel castle = db.loadMaps(DownloadFileType.MAPS).get(0);
        // Archive file names are stored against the map's name, Castle, not against the model
        // object.
        assertTrue(db.saveArchivesForMap("Castle", Collections.singletonList("castle.mcworld")));

        assertTrue(db.setFavoriteMap(castle, true));
        assertTrue(db.isFavorite("Castle"));
        assertTrue(db.getUnifiedFavoriteStatus(castle));
        // The first favourite must carry the archive list saved for Castle above.
        assertEquals(Collections.singletonList("castle.mcworld"), db.getAllFavorites().get(0).getArchiveList());

        // Clearing the flag must make isFavorite false again for the same name.
        db.setFavoriteMap(castle, false);
        assertFalse(db.isFavorite("Castle"));
    }

    @Test
    public void aMapWithNoUrlKeepsItsOwnFavouriteStatus() throws Exception {
        List<FleetwoodMapModel> maps = catalogue();
        // With every map URL blanked, favourite status must still differ between the two maps:
        // Castle is marked and Cave is not.
        for (FleetwoodMapModel map : maps) map.setMapurl("");
        db.saveMaps(maps, DownloadFileType.MAPS.getGatewayClass());
        db.setFavoriteMap(maps.get(0), true);

        assertTrue(db.getUnifiedFavoriteStatus(maps.get(0)));
        assertFalse(db.getUnifiedFavoriteStatus(maps.get(1)));
    }

    @Test
    public void aDatabaseOlderThanVersion3IsRebuiltOnUpgrade() throws Exception {
        // The file is created under the name the helper uses. It holds a three-column all_maps
        // table and is set to version 2 before the helper reads it.
        SQLiteDatabase old = RuntimeEnvironment.getApplication()
                .openOrCreateDatabase("mcpe_master_database_v05.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE all_maps (_id INTEGER PRIMARY KEY, name TEXT, map_url TEXT)");
        old.setVersion(2);
        old.close();

        // Saving all two entries and reading their tags back only works if opening the version 2
        // file rebuilt the tables with the current columns.
        assertEquals(2, db.saveMaps(catalogue(), DownloadFileType.MAPS.getGatewayClass()));
        assertEquals(new HashSet<>(Arrays.asList("castle", "survival")), db.loadMaps(DownloadFileType.MAPS).get(0).getTagsList());
    }

    @Test
    public void unlockClearsTheLock() throws Exception {
        db.saveMaps(catalogue(), DownloadFileType.ADDONS.getGatewayClass());
        FleetwoodMapModel castle = db.loadMaps(DownloadFileType.ADDONS).get(0);

        // unlockMap must return true, and a new loadMaps must read the lock as cleared, so the
        // change is written to the table and not only to the object.
        assertTrue(db.unlockMap(castle));
        assertFalse(db.loadMaps(DownloadFileType.ADDONS).get(0).isLocked());
    }

    @Test
    public void tagsSelectionBindsValuesAndEmptyListSelectsAll() throws Exception {
        // A tag containing a quote must not appear in the selection string. It goes into the bound
        // arguments as %"it's"%, a LIKE pattern for the tag wrapped in double quotes.
        Pair<String, String[]> query = SearchUtils.Companion.buildTagsCursorQuery(Collections.singletonList("it's"));
        assertFalse(query.getFirst().contains("it's"));
        assertEquals("%\"it's\"%", query.getSecond()[0]);

        db.saveMaps(catalogue(), DownloadFileType.TEXTURES.getGatewayClass());
        // Against the two saved entries, it's matches none and castle matches only Castle. An
        // empty tag list returns both, because it builds a null selection.
        assertEquals(0, db.loadMapsFilteredByTags(DownloadFileType.TEXTURES, Collections.singletonList("it's")).size());
        assertEquals(1, db.loadMapsFilteredByTags(DownloadFileType.TEXTURES, Collections.singletonList("castle")).size());
        assertEquals(2, db.loadMapsFilteredByTags(DownloadFileType.TEXTURES, Collections.emptyList()).size());
        assertNull(SearchUtils.Companion.buildTagsCursorQuery(Collections.emptyList()).getFirst());
    }

    @Test
    public void favouritesOfATableWithMissingColumnsGetTheDefaults() {
        // A table of an older schema, at the current version, with no author or type column.
        SQLiteDatabase old = RuntimeEnvironment.getApplication()
                .openOrCreateDatabase("mcpe_master_database_v05.db", Context.MODE_PRIVATE, null);
        // An older-style seeds table with only name, map_url and is_favorite, holding one
        // favourite row.
        old.execSQL("CREATE TABLE seeds (_id INTEGER PRIMARY KEY, name TEXT, map_url TEXT, is_favorite INTEGER)");
        old.execSQL("INSERT INTO seeds (name, map_url, is_favorite) VALUES (?, ?, ?)", new Object[]{"Old Seed", "s.zip", 1});
        // At version 9 the helper reads this table as it stands, without rebuilding it.
        old.setVersion(9);
        old.close();

        // The missing author and type columns must come back as the defaults Unknown Author and
        // none.
        FleetwoodUnifiedFavoriteItem seed = db.getAllFavorites().get(0);
        assertEquals("Old Seed", seed.getName());
        assertEquals("Unknown Author", seed.getAuthor());
        assertEquals("none", seed.getType());
    }
}
