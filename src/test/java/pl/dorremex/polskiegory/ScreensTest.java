/*
 * Opens each screen with StandIn.open after seeding only what it reads, mostly a downloaded
 * database, and checks the texts, spinner sizes, views or menu it shows. texts flattens every
 * TextView under the window's decor view into one newline-separated string, so checks with
 * contains pass whatever nested layout holds the text. entries reads a spinner's item count
 * straight from its adapter.
 */
package pl.dorremex.polskiegory;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each screen opens with what its code looks up, and shows its texts and lists. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    static String texts(Activity screen) {
        StringBuilder all = new StringBuilder();
        collect(screen.getWindow().getDecorView(), all);
        return all.toString();
    }

    /**
     * Walks the tree depth first: a TextView's text is appended before its children are visited,
     * and views that are neither a TextView nor a ViewGroup add nothing. Hidden views are included
     * as well.
     */
    private static void collect(View view, StringBuilder all) {
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), all);
        }
    }

    private static int entries(Activity screen, int spinner) {
        return ((Spinner) screen.findViewById(spinner)).getAdapter().getCount();
    }

    @Test
    public void introAsksForSevenPoints() {
        String shown = texts(StandIn.open(Intro.class));
        // Each numbered point from "1. " to "7. " must appear somewhere in the intro's texts.
        for (int i = 1; i <= 7; i++) assertTrue(shown.contains(i + ". "));
        assertTrue(shown.contains("Start"));
    }

    @Test
    public void pobieranieBazyOffersTheServersDatabase() throws Exception {
        StandIn.server();
        // With the stored version at 0, the screen is expected to offer the server's version 3 and
        // leave buttonPobierz enabled.
        PolskieGory.uWersjaBazy = 0;
        PobieranieBazy screen = StandIn.open(PobieranieBazy.class);
        assertTrue(screen.pobieranieOpis.getText().toString().contains("Istnieje aktualna wersja 3 bazy szczytów z dnia 2026-12-01"));
        assertTrue(screen.buttonPobierz.isEnabled());
    }

    @Test
    public void ustawieniaListsModesRangesDatesAndPeaks() throws Exception {
        // The download fills the peak files, and spinnerSzczyty1 is expected to list more than one
        // entry from them.
        StandIn.download();
        Ustawienia screen = StandIn.open(Ustawienia.class);
        assertEquals(7, entries(screen, R.id.spinnerSymulacja));
        assertEquals(12, entries(screen, R.id.spinnerPasmo));
        assertEquals(13, entries(screen, R.id.spinnerMiesiac));
        assertEquals(24 + 1, entries(screen, R.id.spinnerGodzina));
        assertEquals(4, entries(screen, R.id.spinnerStrefa));
        assertEquals(3, entries(screen, R.id.spinnerPobieranieWysokosci));
        assertTrue(entries(screen, R.id.spinnerSzczyty1) > 1);
    }

    @Test
    public void kolekcjaShowsRangesAndCrown() throws Exception {
        StandIn.download();
        String shown = texts(StandIn.open(Kolekcja.class));
        // An empty collection counts 0 reached peaks out of 90 overall and 0 out of 7 for Tatry.
        assertTrue(shown.contains("Razem zdobytych szczytów: 0 / 90"));
        assertTrue(shown.contains("Tatry: 0 / 7"));
        assertTrue(shown.contains("Rysy"));
    }

    @Test
    public void koronaListsTheFiveCrowns() throws Exception {
        StandIn.download();
        String shown = texts(StandIn.open(KoronaGorPolski.class));
        assertTrue(shown.contains("Korona Gór Polskich (zdobyte szczyty: 0/28)"));
        assertTrue(shown.contains("28. Góry Świętokrzyskie - Łysica (612)"));
        for (String crown : new String[] {"Diadem Polskich Gór", "Korona Sudetów Polskich", "Korona Sudetów", "Korona Beskidów Polskich"}) {
            assertTrue(crown, shown.contains(crown + " (zdobyte szczyty: 0/"));
        }
    }

    @Test
    public void pasmoListsRangePeaks() throws Exception {
        StandIn.download();
        // uPasmo is set before the screen opens, so the listing shows range 5, which holds Rysy.
        PolskieGory.uPasmo = 5;
        Pasmo screen = StandIn.open(Pasmo.class);
        assertEquals(12, entries(screen, R.id.spinnerPasmo));
        assertEquals(5, entries(screen, R.id.spinnerSortowanie));
        assertTrue(texts(screen).contains("Rysy (2499 m n.p.m.)"));
    }

    @Test
    public void wyszukiwarkaFindsByThreeLetters() throws Exception {
        StandIn.download();
        Wyszukiwarka screen = StandIn.open(Wyszukiwarka.class);
        // The results are read right after setText with no looper idle, so the search is expected
        // to run within the text change itself; both names begin with the letters typed.
        screen.textWyszukiwarka.setText("Śnie");
        String found = screen.wyszukiwarkaWynikiTekst.getText().toString();
        assertTrue(found, found.contains("Śnieżka") && found.contains("Śnieżnik"));
    }

    @Test
    public void pomocShowsVersionAndSections() {
        String shown = texts(StandIn.open(Pomoc.class));
        assertTrue(shown.contains("Aplikacja Polskie Góry 26.61"));
        assertTrue(shown.contains("Ekran główny"));
        assertTrue(shown.contains("Kontakt"));
    }

    @Test
    public void subskrypcjaAndWyborZdjeciaExplainThemselves() {
        assertTrue(texts(StandIn.open(Subskrypcja.class)).contains("Kup subskrypcję roczną"));
        assertTrue(texts(StandIn.open(WyborZdjecia.class)).contains("Wybierz zdjęcie"));
    }

    @Test
    public void mapaAndKompasShowTheirViews() {
        // Mapa and Kompas are only required to have put some view into their content frame.
        assertTrue(((ViewGroup) StandIn.open(Mapa.class).findViewById(android.R.id.content)).getChildCount() > 0);
        assertTrue(((ViewGroup) StandIn.open(Kompas.class).findViewById(android.R.id.content)).getChildCount() > 0);
    }

    @Test
    public void optionsMenuHasFiveItemsInOrder() throws Exception {
        StandIn.introDone();
        // A stored database version lets PolskieGory be built here with no database downloaded,
        // and the menu is then filled by calling onCreateOptionsMenu on a RoboMenu directly.
        StandIn.setting("PG_WersjaBazy", 3);
        PolskieGory main = Robolectric.buildActivity(PolskieGory.class).setup().get();
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        String[] titles = {"Ustawienia", "Mapa", "Mapa Google", "Kolekcja", "Więcej opcji…"};
        // Each item must match its title in order and carry the order values 1 to 5.
        assertEquals(5, menu.size());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle().toString());
            assertEquals(i + 1, menu.getItem(i).getOrder());
        }
    }
}
