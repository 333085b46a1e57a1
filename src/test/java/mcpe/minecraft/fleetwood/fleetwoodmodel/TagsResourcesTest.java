package mcpe.minecraft.fleetwood.fleetwoodmodel;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagsResourcesTest {
    @Test
    public void tagTitlesResolveFromTheLinkedResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Crafting", context.getString(Tags.Crafting.getTitleRes()));
    }
}
