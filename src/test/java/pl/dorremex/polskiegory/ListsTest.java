/*
 * Exercises the list and helper screens Pasmo, Wyszukiwarka, Kolekcja, Pomoc and WyborZdjecia,
 * most of them after StandIn.download() has put the peak data in place. The tests act on views
 * directly through clicks, checkbox ticks and spinner selections. They then read the text shown in
 * headers and lists. Static fields on PolskieGory, Pasmo and WyborZdjecia are set before each
 * screen opens, because the screens read them while opening.
 */
package pl.dorremex.polskiegory;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 (Pasmo), 13 (Wyszukiwarka), 14 (Kolekcja), 16 (Pomoc) and 17 (WyborZdjecia). */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Test
    public void pasmoShowsPeaksInChunksSortsAndSwitchesRange() throws Exception {
        StandIn.download();
        // uPasmo 5 opens the range whose header reads Tatry. showMoreInterval 3 makes the list
        // grow three peaks at a time: 3 of 7 at first, 6 after one press and all 7 after the
        // second, when the button is hidden.
        PolskieGory.uPasmo = 5;
        Pasmo.showMoreInterval = 3;
        Pasmo screen = StandIn.open(Pasmo.class);
        assertEquals("Tatry (wszystkie: 7, na liście: 3)", screen.pasmoNag.getText().toString());
        assertEquals(View.VISIBLE, screen.buttonPokazWiecej.getVisibility());
        screen.buttonPokazWiecej.performClick();
        screen.buttonPokazWiecej.performClick();
        assertEquals("Tatry (wszystkie: 7, na liście: 7)", screen.pasmoNag.getText().toString());
        assertEquals(View.GONE, screen.buttonPokazWiecej.getVisibility());
        screen.buttonIdzDoGory.performClick();
        // Sort position 2 puts Rysy, at 2499 m, first, and position 1 puts Giewont first; each
        // selection rebuilds pasmoTekst.
        screen.spinnerSortowanie.setSelection(2);
        String byAltitude = screen.pasmoTekst.getText().toString();
        assertTrue(byAltitude.startsWith("/\\ Rysy (2499 m n.p.m.)"));
        screen.spinnerSortowanie.setSelection(1);
        assertTrue(screen.pasmoTekst.getText().toString().startsWith("/\\ Giewont"));
        // Range position 10 switches to a range with three peaks and rebuilds the header for it.
        screen.spinnerPasmo.setSelection(10);
        assertTrue(screen.pasmoNag.getText().toString().startsWith("Góry Świętokrzyskie (wszystkie: 3"));
    }

    @Test
    public void wyszukiwarkaNeedsThreeLetters() throws Exception {
        StandIn.download();
        Wyszukiwarka screen = StandIn.open(Wyszukiwarka.class);
        // "wiel" matches Wielka Sowa and Szczeliniec Wielki alike, so matching ignores case and
        // position within the name. idle lets the search finish before the result text is read.
        screen.textWyszukiwarka.setText("wiel");
        StandIn.idle();
        String found = screen.wyszukiwarkaWynikiTekst.getText().toString();
        assertTrue(found, found.startsWith("Razem wyników: 7"));
        assertTrue(found.contains("Wielka Sowa") && found.contains("Szczeliniec Wielki") && found.contains("Luboń Wielki"));
        // Two letters empty the result text instead of listing matches.
        screen.textWyszukiwarka.setText("wi");
        assertEquals("", screen.wyszukiwarkaWynikiTekst.getText().toString());
    }

    @Test
    public void kolekcjaListsReachedPeaksPerRangeAndConfirmsCrown() throws Exception {
        StandIn.download();
        // User id -1 with registrationInfoShown false makes the screen show the registration
        // dialog. The last open in this test checks it does not appear a second time.
        PolskieGory.uUzytkownikId = -1;
        PolskieGory.registrationInfoShown = false;
        Kolekcja screen = StandIn.open(Kolekcja.class);
        assertTrue(StandIn.dialogText().startsWith("Rejestracja RunCalc"));
        StandIn.press(DialogInterface.BUTTON_NEGATIVE);

        ((CheckBox) screen.findViewById(R.id.checkbox_kgp1)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.checkbox_kgp28)).setChecked(true);
        // Ticking kgp1 and kgp28 and confirming marks peaks 5000 and 10000, so the total reads 2
        // of 90.
        screen.buttonZatwierdzKGP.performClick();
        assertTrue(PolskieGory.isPeakReached(5000) && PolskieGory.isPeakReached(10000));
        assertEquals("Razem zdobytych szczytów: 2 / 90", screen.totalNag.getText().toString());

        // Peak 5004 is added outside the checkboxes. buttonPokaz5 fills only list 5, leaving list
        // 10 empty, and each sort choice redraws it.
        PolskieGory.addPeakReached(5004, StandIn.app());
        screen.buttonPokaz5.performClick();
        screen.spinnerSortowanie.setSelection(1);
        assertTrue(screen.pasmoTekst[5].getText().toString().startsWith("/\\ Giewont (1894 m n.p.m.)"));
        screen.spinnerSortowanie.setSelection(2);
        assertTrue(screen.pasmoTekst[5].getText().toString().startsWith("/\\ Rysy (2499 m n.p.m.)"));
        assertEquals("", screen.pasmoTekst[10].getText().toString());
        screen.buttonUkryjWszystko.performClick();
        assertEquals("", screen.pasmoTekst[5].getText().toString());

        // Confirming the delete empties the collection, resets the total to 0 and unticks the
        // boxes. Confirming the empty boxes afterwards must not bring 5000 back.
        StandIn.tapLater(screen.buttonUsun);
        StandIn.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Razem zdobytych szczytów: 0 / 90", screen.totalNag.getText().toString());
        assertFalse(((CheckBox) screen.findViewById(R.id.checkbox_kgp1)).isChecked());
        screen.buttonZatwierdzKGP.performClick();
        assertFalse(PolskieGory.isPeakReached(5000));
        StandIn.open(Kolekcja.class);
        assertFalse(StandIn.dialogText().startsWith("Rejestracja RunCalc"));
    }

    @Test
    public void pomocFromIntroShowsFirstRunNotice() {
        Intro intro = StandIn.open(Intro.class);
        for (CheckBox box : new CheckBox[] {intro.checkbox1, intro.checkbox2, intro.checkbox3, intro.checkbox4, intro.checkbox5, intro.checkbox6, intro.checkbox7}) {
            box.setChecked(true);
        }
        // The boxes are ticked and both permissions granted before buttonPomoc starts Pomoc, which
        // must still show the first-run notice when opened from Intro.
        shadowOf(StandIn.app()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA");
        intro.buttonPomoc.performClick();
        Robolectric.buildActivity(Pomoc.class, StandIn.nextStarted()).setup();
        assertTrue(StandIn.dialogText().contains("uruchomiona po raz pierwszy"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedImageBecomesPhotoBackgroundAndReturnsToSettings() throws Exception {
        // A 40 by 20 PNG in app storage is the picked image, and its width of 40 is what the later
        // asserts check.
        File photo = new File(StandIn.app().getFilesDir(), "panorama.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // redirectToSettings true makes the screen start Ustawienia after loading. The background
        // is cleared first, so the assert proves this pick set it.
        WyborZdjecia.redirectToSettings = true;
        PolskieGory.panorunaBackgroundImg = null;
        WyborZdjecia screen = StandIn.open(WyborZdjecia.class);
        screen.findViewById(R.id.pickImageButton).performClick();
        Intent pick = shadowOf(screen).peekNextStartedActivityForResult().intent;
        // The gallery hands back a content address with no file path behind it.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A cursor with no rows gives no path, which leaves only the input stream registered for
        // the same address to read the picture from.
        shadowOf(screen.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public boolean moveToFirst() { return false; }
            @Override public void close() {}
        });
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new java.io.FileInputStream(photo));
        // receiveResult answers the pending pick request with RESULT_OK and the content address as
        // data.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertNotNull(PolskieGory.panorunaBackgroundImg);
        assertEquals(40, PolskieGory.panorunaBackgroundImg.getWidth());
        assertEquals(Ustawienia.class.getName(), StandIn.nextStarted().getComponent().getClassName());

        // A documents provider answers with a row but without the file-path column.
        PolskieGory.panorunaBackgroundImg = null;
        screen = StandIn.open(WyborZdjecia.class);
        screen.findViewById(R.id.pickImageButton).performClick();
        pick = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Uri document = Uri.parse("content://com.android.providers.media.documents/document/image%3A8");
        // Here the cursor has a row, but getColumnIndexOrThrow throws; the image must still load
        // from the registered stream.
        shadowOf(screen.getContentResolver()).setCursor(document, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndexOrThrow(String column) { throw new IllegalArgumentException("column '" + column + "' does not exist"); }
            @Override public void close() {}
        });
        shadowOf(screen.getContentResolver()).registerInputStream(document, new java.io.FileInputStream(photo));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(document));
        assertEquals(40, PolskieGory.panorunaBackgroundImg.getWidth());
    }
}
