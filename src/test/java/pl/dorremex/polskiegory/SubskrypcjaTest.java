package pl.dorremex.polskiegory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubskrypcjaTest {

    @Test
    public void purchaseIsInterruptedByUnpaidStore() {
        Subskrypcja screen = StandIn.open(Subskrypcja.class);
        screen.findViewById(R.id.subscriptionButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Błąd: Proces płatności za subskrypcję został przerwany.", ShadowToast.getTextOfLatestToast());
    }
}
