/*
 * Makes the purchase on the Subskrypcja screen with PaidStore answering unpaid or paid, then
 * builds PolskieGory. It checks that the main screen stores the result as 0 or 1 in both
 * uSubskrypcja and PG_Subskrypcja. A successful purchase also finishes the Subskrypcja screen.
 */
package pl.dorremex.polskiegory;

import com.android.billingclient.api.PaidStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 15: the subscription through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubskrypcjaTest {

    /**
     * Runs after every test, so a paid answer set by one test never reaches the next.
     */
    @After
    public void storeAnswersUnpaidAgain() {
        PaidStore.unpaid();
    }

    @Test
    public void purchaseIsInterruptedByUnpaidStoreAndStartLeavesNoSubscription() throws Exception {
        Subskrypcja screen = StandIn.open(Subskrypcja.class);
        screen.findViewById(R.id.subscriptionButton).performClick();
        StandIn.idle();
        assertEquals("Błąd: Proces płatności za subskrypcję został przerwany.", ShadowToast.getTextOfLatestToast());

        StandIn.introDone();
        // introDone and a stored database version let the main screen start far enough to check
        // the subscription, with no database downloaded.
        StandIn.setting("PG_WersjaBazy", 3);
        Robolectric.buildActivity(PolskieGory.class).setup();
        StandIn.idle();
        assertEquals(0, PolskieGory.uSubskrypcja);
        assertEquals("0", StandIn.file("PG_Subskrypcja"));
    }

    @Test
    public void paidPurchaseIsAcknowledgedAndTheNextStartStoresIt() throws Exception {
        PaidStore.pay();
        Subskrypcja screen = StandIn.open(Subskrypcja.class);
        screen.findViewById(R.id.subscriptionButton).performClick();
        StandIn.idle();
        assertEquals("Subskrypcja aktywna!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        StandIn.introDone();
        StandIn.setting("PG_WersjaBazy", 3);
        Robolectric.buildActivity(PolskieGory.class).setup();
        StandIn.idle();
        assertEquals(1, PolskieGory.uSubskrypcja);
        assertEquals("1", StandIn.file("PG_Subskrypcja"));
    }
}
