/*
 * Starts the help activity under Robolectric and checks that the text view shows the first FAQ
 * string.
 */
package mcpe.minecraft.fleetwood;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FleetwoodHelpActivityTest {
    @Test
    public void showsTheFaq() {
        FleetwoodHelpActivity a = Robolectric.buildActivity(FleetwoodHelpActivity.class).setup().get();
        // The whole displayed text is compared with the string resource.
        assertEquals(a.getString(R.string.fleetwood_faq1), ((TextView) a.findViewById(R.id.txt_2)).getText().toString());
    }
}
