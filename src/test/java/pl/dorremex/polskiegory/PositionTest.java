/*
 * Runs the main screen PolskieGory through simulated GPS fixes, sensor events and stored settings,
 * then checks the dialogs, Preview fields and files that follow. Each test first writes its PG_
 * settings and then calls launch(), which builds the activity on a downloaded database. fix()
 * delivers a location through the shadow LocationManager and runs the main looper, so the listener
 * and any dialog it opens have run before the assertions. Dialogs are read with StandIn.dialogText
 * and answered with StandIn.press.
 */
package pl.dorremex.polskiegory;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.android.billingclient.api.PaidStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 (position), 4 (sensors), 5 (prompts on a fix) and 18 (ads) on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PositionTest {

    /** A fresh process: only what the test wrote to the settings files is read. */
    static PolskieGory launch() throws Exception {
        // Robolectric keeps the static fields of app classes between tests in one JVM, so every
        // field a test may change is put back before the next activity is built.
        PolskieGory.uSzerokosc = 0;
        PolskieGory.uDlugosc = 0;
        PolskieGory.uWysokosc = -1000;
        PolskieGory.uSymulacja = 0;
        PolskieGory.flyingMode = false;
        PolskieGory.czyCzytacUstawienia = true;
        PolskieGory.lastChangeViewTime = 0;
        PolskieGory.startLocationListenerTime = 0;
        PolskieGory.infoShown = false;
        StandIn.introDone();
        StandIn.download();
        PolskieGory main = Robolectric.buildActivity(PolskieGory.class).setup().get();
        // Runs what onCreate and onStart queued on the main thread, such as dialogs shown at
        // start.
        StandIn.idle();
        return main;
    }

    static void fix(PolskieGory main, double lat, double lng, double alt) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAltitude(alt);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        StandIn.idle();
    }

    @Test
    public void gpsFixNearUnreachedPeakSetsRangeAndOffersCollection() throws Exception {
        PolskieGory main = launch();
        fix(main, 49.2317, 19.9817, 1987);
        Preview view = StandIn.preview(main);
        assertEquals(49.2317, Ustawienia.actualLatitude, 1e-6);
        // The stored altitude is the GPS altitude minus Peaks.undulation for range 5, the range
        // this fix falls in.
        assertEquals(1987 - Peaks.undulation[5], Ustawienia.actualAltitude);
        assertEquals(5, view.rangeId);
        assertTrue(view.peaksCounter > 3);
        assertTrue(StandIn.dialogText(), StandIn.dialogText().contains("Kasprowy Wierch"));
        // Without a subscription the peak isn't added: the subscription notice comes instead.
        StandIn.press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(PolskieGory.isPeakReached(5003));
        assertTrue(StandIn.dialogText().startsWith("Subskrypcja aplikacji Polskie Góry"));
    }

    @Test
    public void favouritePlaceModeAddsThePlaceAsPeak() throws Exception {
        StandIn.setting("PG_Symulacja", 1);
        StandIn.setting("PG_Szerokosc", 49.2600);
        StandIn.setting("PG_Dlugosc", 20.0500);
        StandIn.setting("PG_Wysokosc", 1200);
        PolskieGory main = launch();
        // The fix still comes from the GPS, but with PG_Symulacja at 1 the stored place from
        // PG_Szerokosc, PG_Dlugosc and PG_Wysokosc must appear among the first peaksCounter
        // entries of peakDesc.
        fix(main, 49.2317, 19.9817, 1987);
        Preview view = StandIn.preview(main);
        assertTrue(Arrays.asList(view.peakDesc).subList(0, view.peaksCounter).contains("Ulubione miejsce"));
    }

    @Test
    public void sensorsGiveHeadingPitchAndRoll() throws Exception {
        PolskieGory main = launch();
        Preview view = StandIn.preview(main);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD), accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Held upright in landscape, tilted 30° sideways, facing north-east.
        main.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(magnetic).setValues(new float[] {-14, 14, -40}).build());
        view.prevTime = 0;
        // The vector (8.49, 4.9, 0) has a length of about 9.8, one g, and 4.9 / 9.8 = 0.5 puts it
        // 30° from the x axis, which the test expects as pitch 30 with roll 0.
        main.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {8.49f, 4.9f, 0}).build());
        assertEquals(30, view.pitch, 0.5);
        assertEquals(0, view.roll, 0.5);
        float first = view.heading;
        view.prevTime = 0;
        main.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {8.49f, 4.9f, 0}).build());
        assertEquals(first, view.heading, 0.5);
        // Robolectric's device reports no orientation sensor: the compass notice, view locked.
        assertTrue(view.locked);
        assertTrue(PolskieGory.compassUnavailableInfoShown);
    }

    @Test
    public void clockModeTurnsWithTheSeconds() throws Exception {
        StandIn.setting("PG_Symulacja", 5);
        PolskieGory main = launch();
        Preview view = StandIn.preview(main);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        view.prevTime = 0;
        main.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {9.8f, 0, 0}).build());
        assertTrue(view.locked);
        int second = Integer.parseInt(view.lockedSeconds);
        // The expected heading moves 6° per second and is 0 at second 15. Second 0 gives ((0 - 90)
        // % 360 + 360) % 360 = 270, and second 45 gives 180. The 6.01 tolerance allows one second
        // of difference between headingLocked and lockedSeconds.
        assertEquals(((6 * second - 90) % 360 + 360) % 360, view.headingLocked, 6.01);
    }

    @Test
    public void lockedViewModeStartsLocked() throws Exception {
        StandIn.setting("PG_Symulacja", 6);
        StandIn.setting("PG_Kierunek", 200);
        Preview view = StandIn.preview(launch());
        assertTrue(view.locked);
        assertEquals(200, view.headingLocked, 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void firstFixWithoutSubscriptionShowsServerAdAndSendsStats() throws Exception {
        PolskieGory main = launch();
        fix(main, 49.2317, 19.9817, 1987);
        // Without a subscription, the first fix is expected to fetch ad 7, save it as ad007.jpg in
        // the app directory, store 7 in PG_Rad5 and show it.
        assertEquals(7, PolskieGory.adId);
        assertTrue(new File(PolskieGory.getAppDir(StandIn.app()) + "ad007.jpg").length() > 0);
        assertEquals("7", StandIn.file("PG_Rad5"));
        assertTrue(PolskieGory.isAdVisible);
        // Once its time is up the ad closes and its statistics go to the server, which takes them.
        PolskieGory.adLoadedTime = 0;
        // Drawing the Preview once with adLoadedTime at 0 is what closes the expired ad and writes
        // its statistics.
        StandIn.preview(main).draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertFalse(PolskieGory.isAdVisible);
        assertTrue(PolskieGory.adStatsSent);
        assertTrue(StandIn.file("PG_AdStats").startsWith("7,5,N|"));
        // The statistics count as taken when PG_AdStats is removed. await polls for up to 600 × 50
        // ms = 30 s and returns quietly on time-out, leaving the next assertion to fail.
        StandIn.await(() -> new File(StandIn.app().getFilesDir(), "PG_AdStats").exists() == false);
        assertEquals(null, StandIn.file("PG_AdStats"));
    }

    @Test
    public void headingAwayFromLastReachedPeakSuggestsTheNextOneWhoseMapaOpensMap() throws Exception {
        StandIn.setting("PG_Kolekcja", "5003\n");
        PolskieGory main = launch();
        fix(main, 49.2260, 19.9950, 1800);
        assertTrue(StandIn.dialogText(), StandIn.dialogText().startsWith("Sugerowany szczyt: Zmierzasz w stronę niezdobytego szczytu Świnica (2301 m n.p.m.)"));
        StandIn.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Mapa.class.getName(), StandIn.nextStarted().getComponent().getClassName());
    }

    @Test
    public void ratingRequestEveryThirdLaunchPastTwentyIsRemembered() throws Exception {
        // The launch counter starts at 23. The test expects this run to ask for a rating on the
        // first fix and the positive answer to be saved as 1 in PG_Ocena.
        StandIn.setting("PG_LicznikUruchomien", 23);
        PolskieGory main = launch();
        fix(main, 49.2600, 19.9000, 900);
        assertTrue(StandIn.dialogText(), StandIn.dialogText().startsWith("Ocena aplikacji Polskie Góry"));
        StandIn.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", StandIn.file("PG_Ocena"));
    }

    @Test
    public void navigationModeLocksViewToDirectionOfTravel() throws Exception {
        StandIn.setting("PG_Symulacja", 3);
        PolskieGory main = launch();
        Preview view = StandIn.preview(main);
        fix(main, 49.2600, 19.9000, 900);
        // The test zeroes lastChangeViewTime and lets 2 s of looper time pass before the second
        // fix. The two points share latitude 49.26 and differ only by +0.01° of longitude, a
        // course due east, so actualDirection is expected near 90°.
        PolskieGory.lastChangeViewTime = 0;
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        fix(main, 49.2600, 19.9100, 900);
        assertEquals(90, PolskieGory.actualDirection, 1);
        assertTrue(view.locked);
        // Travelling east with the heading 90° behind the compass: the view looks east.
        assertEquals(0, view.getDegreesDiff(view.headingLocked, 0), 1);
    }

    @Test
    @Config(qualifiers = "night")
    public void darkModeNoticeComesThreeTimes() throws Exception {
        // The four launches share the same files, while launch() resets only static fields. The
        // notice is expected on launches 1 to 3 but not on launch 4, and each round's fix lies
        // 0.01° further north.
        for (int launch = 1; launch <= 4; launch++) {
            PolskieGory main = launch();
            fix(main, 49.2600 + launch / 100.0, 19.9000, 900);
            String shown = StandIn.dialogText();
            assertEquals(launch <= 3, shown != null && shown.startsWith(PolskieGory.darkModeHeader));
            // Finishing the activity and clearing the record of shown dialogs keeps one round's
            // notice from being read as the next round's.
            main.finish();
            ShadowDialog.reset();
        }
    }

    @Test
    public void fixNearAnotherRangeGivesSubscriptionNoticeOrForSubscriberTheRangeHint() throws Exception {
        PolskieGory main = launch();
        fix(main, 50.4200, 16.3500, 744);
        assertTrue(StandIn.dialogText(), StandIn.dialogText().startsWith("Subskrypcja aplikacji Polskie Góry"));

        // PaidStore.pay makes the billing library report a paid purchase, which is bought through
        // Subskrypcja and must reach a fresh launch() as uSubskrypcja 1. The finally block
        // restores the unpaid answer even when an assertion fails.
        PaidStore.pay();
        try {
            StandIn.open(Subskrypcja.class).findViewById(R.id.subscriptionButton).performClick();
            StandIn.idle();
            main = launch();
            assertEquals(1, PolskieGory.uSubskrypcja);
            fix(main, 50.4200, 16.3500, 744);
            assertTrue(StandIn.dialogText(), StandIn.dialogText().startsWith("Komunikat o paśmie: Jeżeli potrzebujesz bardziej szczegółowego opisu"));
            assertTrue(StandIn.dialogText().contains("przełączyć w ustawieniach pasmo na Sudety Środkowe."));
        } finally {
            PaidStore.unpaid();
        }
    }

    @Test
    public void typedPositionOnViewpointOffersTerraceAltitude() throws Exception {
        // The Palace of Culture and Science, peak 11089 of the stand-in's range 11.
        StandIn.setting("PG_Szerokosc", 52.2317);
        StandIn.setting("PG_Dlugosc", 21.0061);
        StandIn.setting("PG_Wysokosc", 347);
        launch();
        // The compass notice of Robolectric's compass-less device opens after it.
        AlertDialog terrace = null;
        // The compass notice opens after the terrace dialog and becomes the latest one, so the
        // terrace dialog is found by its title among all shown dialogs. If none matches, terrace
        // stays null and the click throws.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getTitle()).equals("Pałac Kultury i Nauki - taras widokowy")) {
                terrace = (AlertDialog) d;
            }
        }
        terrace.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idle();
        // Accepting the offer replaces the typed 347 with 226, both in the PG_Wysokosc file and in
        // the static field.
        assertEquals("226", StandIn.file("PG_Wysokosc"));
        assertEquals(226, PolskieGory.uWysokosc);
    }
}
