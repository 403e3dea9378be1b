/*
 * Drives the database download screen against the local test server in two cases. One is a full
 * download that writes a Peaks and a Topo file for each range plus the version file. The other is
 * a connection lost after the version check. StandIn.download and tapLater do the user's tap, and
 * await polls until buttonPobierz is enabled again, which the tests take as the end of the
 * download either way.
 */
package pl.dorremex.polskiegory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PobieranieBazyTest {

    @Test
    public void downloadStoresEveryRangeAndVersionThenStartOpensMainScreen() throws Exception {
        PobieranieBazy screen = StandIn.download();
        for (int range = 1; range <= 11; range++) {
            int peaks = PobieranieBazy.countLinesFromFile(StandIn.app(), "Peaks" + range);
            assertTrue("range " + range, peaks > 0);
            // The test expects one Topo line per peak, so a range whose two files differ in length
            // fails here.
            assertEquals("range " + range, peaks, PobieranieBazy.countLinesFromFile(StandIn.app(), "Topo" + range));
        }
        assertEquals("3", StandIn.file("PG_WersjaBazy"));
        // Coordinates come back decoded: Rysy is the first peak of range 5.
        assertTrue(StandIn.file("Peaks5").startsWith("Rysy;49.1795;20.0881;2499;"));
        assertTrue(screen.pobieranieWynik.getText().toString().contains("Podsumowanie - 156 - 156"));
        screen.buttonStart.performClick();
        assertEquals(PolskieGory.class.getName(), StandIn.nextStarted().getComponent().getClassName());
    }

    @Test
    public void noConnectionIsReportedAndNothingCanBeDownloaded() throws Exception {
        // The server is started first so that opening the screen finds a version to offer; only
        // then is the address switched to a closed port.
        StandIn.server();
        PobieranieBazy dropped = StandIn.open(PobieranieBazy.class);
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("polskiegory.server", "http://127.0.0.1:" + s.getLocalPort() + "/closed");
        }
        // The connection drops between the version check and the download.
        StandIn.tapLater(dropped.buttonPobierz);
        StandIn.await(() -> dropped.buttonPobierz.isEnabled());
        assertTrue(StandIn.dialogText(), StandIn.dialogText().startsWith("Błąd pobierania danych: Wystąpił błąd połączenia."));

        // With uWersjaBazy at 0 and the address still dead, the reopened screen is expected to
        // show the connection error and to disable both buttons.
        PolskieGory.uWersjaBazy = 0;
        PobieranieBazy screen = StandIn.open(PobieranieBazy.class);
        assertTrue(screen.pobieranieOpis.getText().toString().startsWith("Wystąpił błąd połączenia."));
        assertFalse(screen.buttonPobierz.isEnabled());
        assertFalse(screen.buttonStart.isEnabled());
    }
}
