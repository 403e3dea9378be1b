/*
 * Runs PolskieGory on a landscape 800 by 400 dp screen with native graphics and checks its Preview
 * view. It covers which peak labels are drawn, taps and drags, the peak dialog, menus, ads and
 * screenshots. start stores a fixed position and direction as settings, launches the activity and
 * draws one frame. slot finds a peak's index by name. touch sends a down, two moves and an up,
 * then runs queued work and redraws, so asserts always read state after a full frame.
 */
package pl.dorremex.polskiegory;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's view on a position typed in Settings, among the Tatra peaks of the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class MainScreenTest {

    /** On Kasprowy Wierch's ridge in drawing mode, the view locked looking east-south-east. */
    static Preview start(int cameraAnglePercent) throws Exception {
        // Each test is a new launch: no flight goes on, the settings are read and the view is
        // recalculated at once.
        PolskieGory.flyingMode = false;
        PolskieGory.czyCzytacUstawienia = true;
        PolskieGory.lastChangeViewTime = 0;
        PolskieGory.customDistanceToPeak = 30;
        StandIn.introDone();
        // The camera angle comes from the argument: 0 in most tests and 200 to widen the view
        // until labels collide.
        StandIn.setting("PG_Symulacja", 2);
        StandIn.setting("PG_Szerokosc", 49.2300);
        StandIn.setting("PG_Dlugosc", 19.9700);
        StandIn.setting("PG_Wysokosc", 1900);
        StandIn.setting("PG_Kierunek", 30);
        StandIn.setting("PG_KatKamery", cameraAnglePercent);
        // Peak data is put in place before the activity is built, so the launch already finds the
        // peaks.
        StandIn.download();
        PolskieGory main = Robolectric.buildActivity(PolskieGory.class).setup().get();
        // idle runs the work queued at launch, and the single draw then fills labelArea and
        // showPeak before the test reads them.
        StandIn.idle();
        Preview view = StandIn.preview(main);
        StandIn.draw(view);
        return view;
    }

    static int slot(Preview view, String name) {
        // Only indexes below peaksCounter are searched; a name not found fails the test with that
        // name as the message.
        for (int i = 0; i < view.peaksCounter; i++) if (view.peakDesc[i].equals(name)) return i;
        throw new AssertionError(name);
    }

    static void touch(Preview view, float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        // Events at 0, 50, 90 and 100 ms make one short gesture; equal start and end points turn
        // it into a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        StandIn.idle();
        StandIn.draw(view);
    }

    static void tap(Preview view, RectF area) {
        touch(view, area.centerX(), area.centerY(), area.centerX(), area.centerY());
    }

    @Test
    public void drawsLabelsOfVisiblePeaksOnly() throws Exception {
        Preview view = start(0);
        int rysy = slot(view, "Rysy"), giewont = slot(view, "Giewont");
        assertNotNull(view.labelArea[rysy]);
        // Rysy's label centre must lie within 60 px of x 400, the middle of the 800 px wide
        // screen.
        assertTrue(Math.abs(view.labelArea[rysy].centerX() - 400) < 60);
        // Giewont lies behind the viewer (north-west): no label.
        assertNull(view.labelArea[giewont]);
        // Hiding Rysy in mapPeakHidden and recomputing visibility must drop its label on the next
        // draw. That frame is also saved as target/main-screen.png.
        PolskieGory.mapPeakHidden[view.peakId[rysy]] = true;
        view.setOverlappingPeaksVisibility();
        Bitmap picture = StandIn.draw(view);
        assertNull(view.labelArea[rysy]);
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void tapUnlocksAndLocksAndDragTurnsLockedView() throws Exception {
        Preview view = start(0);
        assertTrue(view.locked);
        // A tap on empty space toggles the lock. Relocking copies the current heading, here 40,
        // into headingLocked.
        tap(view, new RectF(300, 300, 310, 310));
        assertFalse(view.locked);
        view.heading = 40;
        tap(view, new RectF(300, 300, 310, 310));
        assertTrue(view.locked);
        assertEquals(40, view.headingLocked, 0.01);
        // Dragging 200 px left across 800 px turns the locked view by 200/800 of the 53 degree
        // horizontal angle: 40 + 13.25 = 53.25.
        touch(view, 500, 300, 300, 300);
        assertEquals(40 + 200 / 800.0 * 53, view.headingLocked, 0.5);
    }

    @Test
    public void labelTapOpensPeakDialogWhoseFlyTakesUserToThePeak() throws Exception {
        Preview view = start(0);
        // The negative button of Rysy's dialog flies there. It starts FlyingMode, sets latitude
        // 49.1795 and altitude 2499, and keeps the starting 49.23 as homeLat.
        tap(view, view.labelArea[slot(view, "Rysy")]);
        assertTrue(StandIn.dialogText().startsWith("Rysy (2499 m n.p.m.)"));
        StandIn.press(DialogInterface.BUTTON_NEGATIVE);
        Intent next = StandIn.nextStarted();
        assertEquals(FlyingMode.class.getName(), next.getComponent().getClassName());
        assertEquals(49.1795, PolskieGory.uSzerokosc, 1e-6);
        assertEquals(2499, PolskieGory.uWysokosc);
        assertEquals(49.23, PolskieGory.homeLat, 1e-6);
    }

    @Test
    public void overlapAndDistanceButtonsChooseTheLabels() throws Exception {
        // A wide view angle makes Świnica's and Kozi Wierch's labels collide.
        Preview view = start(200);
        int swinica = slot(view, "Świnica"), koziWierch = slot(view, "Kozi Wierch");
        // Rows are overlap modes 0 to 3 and columns are Świnica and Kozi Wierch. Each tap on
        // overlapButton moves to the next mode, and in the fourth both colliding labels show.
        boolean[][] expected = {{true, false}, {true, false}, {false, true}, {true, true}};
        for (int mode = 0; mode < 4; mode++) {
            assertEquals(Preview.OVERLAP[mode], Preview.OVERLAP[view.overlapMode]);
            assertEquals(expected[mode][0], view.showPeak[swinica]);
            assertEquals(expected[mode][1], view.showPeak[koziWierch]);
            tap(view, view.overlapButton);
        }
        // With customDistanceToPeak at 5, Rysy is hidden, and tapping distanceButton must show it
        // again.
        PolskieGory.customDistanceToPeak = 5;
        view.setOverlappingPeaksVisibility();
        int rysy = slot(view, "Rysy");
        assertFalse(view.showPeak[rysy]);
        tap(view, view.distanceButton);
        assertTrue(view.showPeak[rysy]);
    }

    @Test
    public void swipeOnPhotoButtonSavesScreenshot() throws Exception {
        Preview view = start(0);
        RectF photo = view.photoButton;
        // Starting 5 px inside the photo button and moving 65 px left is a swipe. It must save
        // exactly one PG_ekran_*.jpg file of over 1000 bytes in the app directory.
        touch(view, photo.left + 5, photo.centerY(), photo.left - 60, photo.centerY());
        File[] shots = new File(PolskieGory.getAppDir(StandIn.app())).listFiles((d, n) -> n.startsWith("PG_ekran_") && n.endsWith(".jpg"));
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 1000);
    }

    static PolskieGory activity(Preview view) {
        return (PolskieGory) view.ctx;
    }

    static String started() {
        Intent next = StandIn.nextStarted();
        // Intents with a component give the short class name, such as .Wiki; others give action
        // and data, so links opened outside the app are compared by address.
        return next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction() + " " + next.getData();
    }

    @Test
    public void peakDialogOpensWikipediaAndBackReturnsToMainScreen() throws Exception {
        Preview view = start(0);
        tap(view, view.labelArea[slot(view, "Rysy")]);
        // The neutral button opens Wiki with the peak's Wikipedia address, and back from Wiki
        // starts the main screen again.
        StandIn.press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(".Wiki", started());
        assertEquals("https://pl.wikipedia.org/wiki/Rysy", Wiki.wikiURL);
        Wiki wiki = Robolectric.buildActivity(Wiki.class).setup().get();
        wiki.onBackPressed();
        assertEquals(".PolskieGory", started());
    }

    @Test
    public void returningFromFlightClearsItAndOpensMainScreenAtHome() throws Exception {
        Preview view = start(0);
        // With flyingMode on, the dialog's negative button ends the flight. It starts FlyingMode,
        // turns flyingMode off and sets the stored latitude and uSymulacja back to 0.
        PolskieGory.flyingMode = true;
        PolskieGory.showPeakInfo(view.ctx, "Tatry Wysokie", "", "", view.actualLatitude, view.actualLongitude, view.actualAltitude, 0, 0, -1000, null, null);
        StandIn.press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(".FlyingMode", started());
        assertFalse(PolskieGory.flyingMode);
        assertEquals(0, PolskieGory.uSzerokosc, 0);
        assertEquals(0, PolskieGory.uSymulacja);
    }

    @Test
    public void optionsMenuOpensItsScreensWithTheirValues() throws Exception {
        Preview view = start(0);
        PolskieGory main = activity(view);
        RoboMenu menu = new RoboMenu(main);
        // The activity fills the menu itself, so items 0 to 3 follow the expected list. Item 4
        // opens a list dialog whose entries are chosen by index.
        main.onCreateOptionsMenu(menu);
        String[] expected = {".Ustawienia", ".Mapa", "android.intent.action.VIEW https://maps.example/laps_gmaps.php?", ".Kolekcja"};
        for (int i = 0; i < 4; i++) {
            main.onOptionsItemSelected(menu.getItem(i));
            assertTrue(expected[i], started().startsWith(expected[i]));
        }
        // Opening Mapa must leave its distance equal to the view's furthestMapDistance and
        // mapHornMode at 1; opening Kompas copies peaksCounter.
        assertEquals(view.furthestMapDistance, Mapa.mapHornDistance, 0);
        assertEquals(1, Mapa.mapHornMode);

        String[] more = {".Kompas", "android.intent.action.VIEW https://panorama.example/udeuschle.php?", "android.intent.action.VIEW", ".KoronaGorPolski",
                ".Pasmo", ".Wyszukiwarka", ".PobieranieBazy", ".Pomoc"};
        for (int i = 0; i < more.length; i++) {
            main.onOptionsItemSelected(menu.getItem(4));
            shadowOf(StandIn.dialog()).clickOnItem(i);
            StandIn.idle();
            assertTrue(more[i], started().startsWith(more[i]));
        }
        assertEquals(view.peaksCounter, Kompas.peaksCounter);

        // With latitude 0, the map item shows only a toast instead of starting Mapa.
        view.actualLatitude = 0;
        main.onOptionsItemSelected(menu.getItem(1));
        assertEquals("Opcja niedostępna przy braku lokalizacji", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adTapSendsClickAndShowsTheBuiltInAd() throws Exception {
        Preview view = start(0);
        // Ad id 1000 with the built-in ad000 image is made visible and stamped as loaded now, in
        // tenths of a second. The frame is drawn before the tap so that adArea is placed.
        PolskieGory.adId = 1000;
        PolskieGory.adImg = android.graphics.BitmapFactory.decodeResource(view.getResources(), R.drawable.ad000);
        PolskieGory.isAdVisible = true;
        PolskieGory.adLoadedTime = System.currentTimeMillis() / 100;
        StandIn.draw(view);
        // The tap must mark the ad clicked, send its stats and open the built-in ad dialog for the
        // current range.
        tap(view, view.adArea);
        assertTrue(PolskieGory.isAdClicked);
        assertTrue(PolskieGory.adStatsSent);
        assertTrue(StandIn.dialogText().startsWith("Miejsce na Twoją reklamę: Wybrano pasmo Tatry"));
    }

    @Test
    public void lowerLeftGesturesAndCalibrationDrag() throws Exception {
        Preview view = start(0);
        int style = PolskieGory.uStyl;
        // A 50 px upward drag at the lower left sets lockLinesCorrection to 50. A 170 px leftward
        // swipe there moves uStyl one step through 0, 1 and 2, and extendedLayout is true only for
        // style 2.
        touch(view, 100, 350, 100, 300);
        assertEquals(50, view.lockLinesCorrection);
        touch(view, 190, 350, 20, 350);
        assertEquals((style + 1) % 3, PolskieGory.uStyl);
        assertEquals(PolskieGory.uStyl == 2, PolskieGory.extendedLayout);

        // In calibration mode, a 200 px rightward drag sets uKatKamery to 20 and the horizontal
        // angle to 53 × 1.2 = 63.6 degrees. The flag is cleared afterwards so later tests draw
        // normally.
        PolskieGory.calibrationMode = true;
        touch(view, 300, 200, 500, 200);
        PolskieGory.calibrationMode = false;
        assertEquals(20, PolskieGory.uKatKamery);
        assertEquals(53 * 1.2, PolskieGory.calibrationHorizontalViewAngle, 0.01);
    }
}
