/*
 * Checks that a maps provider gives a non-empty list for every DownloadFileType, first while the
 * content server runs and again from a new provider after the server is stopped. start builds a
 * provider and subscribes once per type, keeping each type's latest emitted list in a map.
 * waitForEveryType runs pending main-looper work and sleeps until every type has items, then
 * asserts.
 */
package mcpe.minecraft.fleetwood.fleetwoodsingletons;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mcpe.minecraft.fleetwood.contentserver.ContentServer;
import mcpe.minecraft.fleetwood.fleetwooddatabase.FleetwoodDatabaseHelper;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodEnums.DownloadFileType;

@RunWith(RobolectricTestRunner.class)
public class FleetwoodMapsProviderTest {

    private static Map<DownloadFileType, List<FleetwoodMapModel>> start(Application app) {
        // A concurrent map lets subscriber callbacks on any thread write while the polling loop
        // reads it; each put replaces that type's earlier list.
        Map<DownloadFileType, List<FleetwoodMapModel>> latest = new ConcurrentHashMap<>();
        FleetwoodMapsProvider provider = new FleetwoodMapsProvider(app);
        for (DownloadFileType type : DownloadFileType.values()) {
            provider.getMapsObservable(type).subscribe(list -> latest.put(type, list));
        }
        return latest;
    }

    private static void waitForEveryType(Map<DownloadFileType, List<FleetwoodMapModel>> latest) throws InterruptedException {
        // At most 300 rounds of 50 ms sleep, so about 15 seconds plus the work the looper runs.
        for (int i = 0; i < 300 && !everyTypeHasItems(latest); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The message is the map itself, so a failure shows which types are missing or empty.
        assertTrue(latest.toString(), everyTypeHasItems(latest));
    }

    private static boolean everyTypeHasItems(Map<DownloadFileType, List<FleetwoodMapModel>> latest) {
        // A type counts only if it has emitted and its latest list is non-empty; an emitted empty
        // list keeps the wait going.
        return Arrays.stream(DownloadFileType.values()).allMatch(t -> latest.containsKey(t) && !latest.get(t).isEmpty());
    }

    @Test
    public void serverCatalogueReachesEveryTypeAndASecondStartReadsItFromTheDatabase() throws Exception {
        // Sets the static field shared to null, so this test does not start from a value left
        // there by an earlier test in the same JVM.
        Field shared = FleetwoodDatabaseHelper.class.getDeclaredField("shared");
        shared.setAccessible(true);
        shared.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        ContentServer.pointAppAt(app);

        waitForEveryType(start(app));

        // With the server stopped, the second provider's lists cannot come from it.
        ContentServer.stop();
        waitForEveryType(start(app));
    }
}
