/*
 * Robolectric tests of the Ustawienia activity. Each test stores the preference values it needs
 * with StandIn.setting, opens the screen through open(), and works its spinners, fields and
 * buttons. It then checks the widgets, PolskieGory's static fields, values read back with
 * StandIn.file and the next started activity.
 */
package pl.dorremex.polskiegory;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 8: the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class UstawieniaTest {

    /**
     * The flag is set and the download is made before StandIn.open, so the activity finds both
     * when it is created.
     */
    private static Ustawienia open() throws Exception {
        PolskieGory.czyCzytacUstawienia = true;
        StandIn.download();
        return StandIn.open(Ustawienia.class);
    }

    @SuppressWarnings("unchecked")
    private static void choose(Spinner spinner, String entry) {
        // getPosition gives -1 for a label that is not in the list, and setSelection does not call
        // the selection listener directly, hence the idle call.
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(entry));
        StandIn.idle();
    }

    @Test
    public void showsStoredValuesAndBackSavesThem() throws Exception {
        StandIn.setting("PG_Symulacja", 2);
        StandIn.setting("PG_Szerokosc", 49.23);
        StandIn.setting("PG_Pasmo", 5);
        Ustawienia screen = open();
        assertEquals(2, screen.spinnerSymulacja.getSelectedItemPosition());
        assertEquals(5, screen.spinnerPasmo.getSelectedItemPosition());
        assertEquals("49.23", screen.textSzerokosc.getText().toString());

        // On back, an angle of 500 is stored as 239 and the year 24 becomes 2024.
        screen.textDlugosc.setText("19.97");
        screen.textKatKamery.setText("500");
        screen.textRok.setText("24");
        screen.onBackPressed();
        assertEquals("239", StandIn.file("PG_KatKamery"));
        assertEquals("19.97", StandIn.file("PG_Dlugosc"));
        assertEquals(19.97, PolskieGory.uDlugosc, 0);
        assertEquals("2024", PolskieGory.uRok);
        assertEquals(PolskieGory.class.getName(), StandIn.nextStarted().getComponent().getClassName());
    }

    @Test
    public void februaryHasDaysOfItsYear() throws Exception {
        Ustawienia screen = open();
        screen.textRok.setText("2023");
        choose(screen.spinnerMiesiac, "02");
        // The day list has one entry more than the month has days, and changing only the year text
        // must rebuild it.
        assertEquals(1 + 28, screen.spinnerDzien.getAdapter().getCount());
        screen.textRok.setText("2024");
        assertEquals(1 + 29, screen.spinnerDzien.getAdapter().getCount());
    }

    @Test
    public void peakListFillsPositionAndPreferredPeakAndClearEmptiesIt() throws Exception {
        StandIn.setting("PG_Pasmo", 5);
        Ustawienia screen = open();
        choose(screen.spinnerSzczyty1, "Rysy");
        assertEquals("49.1795", screen.textSzerokosc.getText().toString());
        assertEquals("20.0881", screen.textDlugosc.getText().toString());
        assertEquals("2499", screen.textWysokosc.getText().toString());
        // 5000 is range 5 × 1000 + place 0, the same id form that the server's peakRecords sends.
        assertEquals(5000, PolskieGory.peakPrefId);
        // By first letter: Śnieżnik leads range 3, ahead of Czarna Góra, which collates earlier.
        choose(screen.spinnerPasmo, "Sudety Wschodnie");
        choose(screen.spinnerLitery, "Ś");
        choose(screen.spinnerSzczyty2, "Śnieżnik");
        assertEquals("50.2072", screen.textSzerokosc.getText().toString());
        assertEquals(3000, PolskieGory.peakPrefId);
        screen.buttonWyczysc.performClick();
        assertEquals("", screen.textSzerokosc.getText().toString());
        assertEquals(0, screen.spinnerPasmo.getSelectedItemPosition());
    }

    @Test
    public void photoModeWithoutSubscriptionFallsBackToDrawing() throws Exception {
        Ustawienia screen = open();
        // With nothing owned in BillingClient, picking position 4 must fall back to position 2 and
        // show a dialog.
        screen.spinnerSymulacja.setSelection(4);
        StandIn.idle();
        assertEquals(2, screen.spinnerSymulacja.getSelectedItemPosition());
        assertTrue(StandIn.dialogText().contains("Ustawiono tryb \"Rysunek\""));
    }

    @Test
    public void calibrationOpensMainScreenWhoseBackStoresTheAngle() throws Exception {
        StandIn.introDone();
        Ustawienia screen = open();
        screen.buttonKalibracja.performClick();
        assertTrue(PolskieGory.calibrationMode);
        // Robolectric only records started activities, so the click's intent is used to build
        // PolskieGory here.
        PolskieGory main = Robolectric.buildActivity(PolskieGory.class, StandIn.nextStarted()).setup().get();
        // The back press on the main screen must store this angle and reopen Ustawienia.
        PolskieGory.uKatKamery = 12;
        main.onBackPressed();
        assertEquals("12", StandIn.file("PG_KatKamery"));
        assertEquals(Ustawienia.class.getName(), StandIn.nextStarted().getComponent().getClassName());
    }
}
