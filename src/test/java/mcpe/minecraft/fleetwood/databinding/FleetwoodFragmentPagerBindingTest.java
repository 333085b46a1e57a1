package mcpe.minecraft.fleetwood.databinding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import mcpe.minecraft.fleetwood.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FleetwoodFragmentPagerBindingTest {

    @Test
    public void dataBindingUtilInflatesThePagerLayoutIntoItsBoundBinding() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

        FleetwoodFragmentPagerBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fleetwood_fragment_pager, null, false);

        assertTrue(binding instanceof FleetwoodFragmentPagerBindingImpl);
        assertSame(binding.getRoot().findViewById(R.id.view_pager), binding.viewPager);
        assertSame(binding.getRoot().findViewById(R.id.sliding_tabs), binding.slidingTabs);
        assertSame(binding.getRoot().findViewById(R.id.loading_panel), binding.loadingPanel);
        assertSame(binding.getRoot().findViewById(R.id.progress_bar), binding.progressBar);
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        assertTrue(binding.hasPendingBindings());

        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(binding.hasPendingBindings());
    }
}
