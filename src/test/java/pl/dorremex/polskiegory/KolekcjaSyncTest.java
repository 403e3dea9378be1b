/*
 * Checks that the Kolekcja screen sends, deletes and fetches the reached-peak collection through
 * the server. It also checks that bad input, rejected logins and unreachable servers are reported
 * in dialogs. login fills the user and password fields of a newly opened screen. sync taps a
 * button, confirms with the positive button and returns the text of the reply dialog.
 */
package pl.dorremex.polskiegory;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KolekcjaSyncTest {

    private Kolekcja login(String user, String password) {
        Kolekcja screen = StandIn.open(Kolekcja.class);
        screen.textUzytkownik.setText(user);
        screen.textHaslo.setText(password);
        return screen;
    }

    private static String sync(android.widget.Button button) {
        StandIn.tapLater(button);
        StandIn.press(DialogInterface.BUTTON_POSITIVE);
        return StandIn.dialogText();
    }

    @Test
    public void collectionRoundTripsThroughServer() throws Exception {
        StandIn.download();
        Kolekcja screen = login("turysta", "złehasło");
        String reply = sync(screen.buttonPobierz);
        assertTrue(reply, reply.startsWith("Błąd autoryzacji"));
        assertEquals(-1, PolskieGory.uUzytkownikId);
        // Forcing a reread of settings shows the rejected password was still saved, while the user
        // id stays at -1.
        PolskieGory.czyCzytacUstawienia = true;
        PolskieGory.czytajUstawienia(StandIn.app());
        assertEquals("złehasło", PolskieGory.uUzytkownikHaslo);

        screen = login("turysta@example.com", "tatry2499");
        // Peaks 5000 and 4000 are marked before sending, so the later delete and fetch can show
        // both coming back from the server.
        PolskieGory.addPeakReached(5000, StandIn.app());
        PolskieGory.addPeakReached(4000, StandIn.app());
        assertEquals("Informacja: Wysłano kolekcję", sync(screen.buttonWyslij));
        assertEquals(2, PolskieGory.uUzytkownikId);

        // After the delete, 5000 is gone locally; the fetch must restore both peaks and write them
        // into PG_Kolekcja.
        sync(screen.buttonUsun);
        assertFalse(PolskieGory.isPeakReached(5000));
        sync(screen.buttonPobierz);
        assertTrue(PolskieGory.isPeakReached(5000));
        assertTrue(PolskieGory.isPeakReached(4000));
        assertTrue(StandIn.file("PG_Kolekcja").contains("5000"));
    }

    @Test
    public void emptyFieldsAndMissingServerAreReported() throws Exception {
        Kolekcja screen = login("", "");
        StandIn.tapLater(screen.buttonPobierz);
        assertTrue(StandIn.dialogText().startsWith("Wprowadź użytkownika i hasło"));

        // Port 0 yields a free local port, and closing the socket leaves nothing listening there,
        // so the connection-error dialog is expected.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("polskiegory.server", "http://127.0.0.1:" + s.getLocalPort());
        }
        screen = login("turysta", "tatry2499");
        assertTrue(sync(screen.buttonPobierz).startsWith("Błąd połączenia"));
    }
}
