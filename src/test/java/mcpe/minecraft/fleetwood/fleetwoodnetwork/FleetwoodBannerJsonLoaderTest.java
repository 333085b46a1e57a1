/*
 * Loads banners.json from the content server through the banner loader and checks the parsed list.
 * The listener and the extra error callback feed two lists, and the test polls the main looper
 * until either list has an entry. It then expects one banner per type in declaration order, with
 * map names and list URLs as parsed.
 */
package mcpe.minecraft.fleetwood.fleetwoodnetwork;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import mcpe.minecraft.fleetwood.contentserver.ContentServer;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodBannerModel;
import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodBannerModel.BannerType;

@RunWith(RobolectricTestRunner.class)
public class FleetwoodBannerJsonLoaderTest {

    @Test
    public void parsesTheServersBannerList() throws InterruptedException {
        List<List<FleetwoodBannerModel>> result = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        FleetwoodBannerJsonLoader loader = new FleetwoodBannerJsonLoader(RuntimeEnvironment.getApplication(),
                new FleetwoodBannerJsonLoader.ResultListener() {
                    @Override public void onSuccess(List<FleetwoodBannerModel> bannerList) { result.add(bannerList); }
                    @Override public void onFailure(String error) { errors.add(error); }
                });
        String base = ContentServer.baseUrl();
        // The second argument also collects errors, so a failure from either path ends the wait.
        loader.load(base + "banners.json", errors::add);
        // Up to 500 rounds of 10 ms, about 5 s, each running the main looper so callbacks posted
        // there are delivered.
        for (int i = 0; i < 500 && result.isEmpty() && errors.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Checked first, so a failure shows the error text instead of an index error on result.
        assertEquals(List.of(), errors);
        List<FleetwoodBannerModel> banners = result.get(0);
        List<BannerType> types = new ArrayList<>();
        for (FleetwoodBannerModel banner : banners) types.add(banner.getBannerType());
        // There must be one banner per BannerType, in the enum's declared order.
        assertEquals(List.of(BannerType.values()), types);
        assertEquals("Banner Temple", banners.get(0).getMap().getName());
        // The third banner's list URL comes back as a full URL under the server's base.
        assertEquals(base + "lists/featured.json", banners.get(2).getListUrl());
    }
}
