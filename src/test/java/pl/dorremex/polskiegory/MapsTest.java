/*
 * Tests the map screens: Mapa with its WidokMapy view, Kompas with WidokKompasu, and the map of
 * Poland in KoronaGorPolski. touch sends one motion event and runs queued work.
 * listensAgainAfterLeaving takes an activity through pause, stop, restart, start and resume, then
 * asks the sensor manager whether the view is registered again. Positions and peaks are put in
 * static fields before each activity is built.
 */
package pl.dorremex.polskiegory;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 (Mapa), 10 (Kompas) and 11 (KoronaGorPolski's map of Poland). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class MapsTest {

    static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        StandIn.idle();
    }

    @Test
    public void mapaZoomsMovesAndSetsPreferredPeak() throws Exception {
        StandIn.download();
        PolskieGory.uPasmo = 5;
        Mapa.actualLatitude = 49.23;
        Mapa.actualLongitude = 19.97;
        Mapa.actualAltitude = 1900;
        ActivityController<Mapa> screen = Robolectric.buildActivity(Mapa.class).setup();
        WidokMapy map = (WidokMapy) StandIn.content(screen.get());
        assertTrue(listensAgainAfterLeaving(screen, map));
        Bitmap picture = StandIn.draw(map);
        int mapWidth = WidokMapy.mapWidth;
        assertEquals(map.getHeight(), mapWidth);
        // The visible Kasprowy Wierch is red.
        int x = (int) ((19.9817 - 19.97) / WidokMapy.mapScale * mapWidth) + WidokMapy.mapMargin + mapWidth / 2;
        int y = (int) (WidokMapy.mapTop + (49.23 - 49.2317) / WidokMapy.mapScaleY * mapWidth) + mapWidth / 2;
        // When the exact pixel is not pure red, redNear accepts a strongly red pixel within 20 px.
        assertTrue(Integer.toHexString(picture.getPixel(x, y)), (picture.getPixel(x, y) & 0xffffff) == 0xff0000 || redNear(picture, x, y));

        // Taps in the column right of the map change the zoom: at y 10 the level is 5, at mid
        // height 6.
        touch(map, MotionEvent.ACTION_DOWN, mapWidth + 10, 10);
        assertEquals(5, WidokMapy.mapScaleLevel);
        touch(map, MotionEvent.ACTION_DOWN, mapWidth + 10, mapWidth / 2f);
        assertEquals(6, WidokMapy.mapScaleLevel);
        StandIn.draw(map);

        // Down and up on the peak's pixel choose Kasprowy Wierch, id 5003, as the preferred peak
        // and open its dialog.
        touch(map, MotionEvent.ACTION_DOWN, x, y);
        touch(map, MotionEvent.ACTION_UP, x, y);
        assertEquals(5003, PolskieGory.peakPrefId);
        assertTrue(StandIn.dialogText().startsWith("Kasprowy Wierch (1987 m n.p.m.)"));

        // A 100 px rightward drag moves the shown area west, so longitudeAct falls below 19.97.
        touch(map, MotionEvent.ACTION_DOWN, 100, 100);
        touch(map, MotionEvent.ACTION_MOVE, 200, 100);
        assertTrue(map.longitudeAct < 19.97);
    }

    /** The user leaves the screen (home button) and comes back to it. */
    private static boolean listensAgainAfterLeaving(ActivityController<?> screen, SensorEventListener view) {
        screen.pause().stop().restart().start().resume();
        return shadowOf((SensorManager) screen.get().getSystemService(Context.SENSOR_SERVICE)).hasListener(view);
    }

    private static boolean redNear(Bitmap picture, int x, int y) {
        // Scans a 41 by 41 square, clamped at 0 on the left and top, for red above 0xc0 with green
        // and blue below 0x40.
        for (int dx = -20; dx <= 20; dx++) {
            for (int dy = -20; dy <= 20; dy++) {
                int p = picture.getPixel(Math.max(0, x + dx), Math.max(0, y + dy));
                if ((p & 0xff0000) > 0xc00000 && (p & 0xff00) < 0x4000 && (p & 0xff) < 0x40) return true;
            }
        }
        return false;
    }

    @Test
    public void kompasTurnsWithTheSensors() throws Exception {
        // One peak, Rysy, 10.3 km away at a 123 degree difference, and the sun at 180 are set
        // before the screen is built.
        Kompas.actualLatitude = 49.23;
        Kompas.actualLongitude = 19.97;
        Kompas.peaksCounter = 1;
        Kompas.peakDesc[0] = "Rysy";
        Kompas.peakAlt[0] = 2499;
        Kompas.peakDist[0] = 10.3;
        Kompas.peakDegreesDiff[0] = 123;
        Kompas.showPeak[0] = true;
        Kompas.sunHeading = 180;
        ActivityController<Kompas> screen = Robolectric.buildActivity(Kompas.class).setup();
        WidokKompasu compass = (WidokKompasu) StandIn.content(screen.get());
        assertTrue(listensAgainAfterLeaving(screen, compass));
        Bitmap before = StandIn.draw(compass);
        // A magnetic reading of (20, 0, -40) with gravity along z must give a heading away from 0,
        // so the redrawn compass differs from the first picture.
        compass.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)).setValues(new float[] {20, 0, -40}).build());
        compass.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {0, 0, 9.8f}).build());
        assertNotEquals(0, compass.heading, 1);
        assertTrue(!before.sameAs(StandIn.draw(compass)));
    }

    @Test
    public void koronaMapTapShowsTheRangesHighestPeak() throws Exception {
        StandIn.download();
        KoronaGorPolski korona = StandIn.open(KoronaGorPolski.class);
        View map = korona.findViewById(R.id.polskiegory_mapa);
        double scale = korona.widthIndex;
        // widthIndex scales the point 445, 285 on the map of Poland to screen pixels; the tap
        // there must report Rysy as the highest peak of Tatry.
        touch(map, MotionEvent.ACTION_DOWN, (float) (445 * scale), (float) (285 * scale));
        assertEquals("Tatry: Najwyższy szczyt: Rysy (2499 m n.p.m.)", StandIn.dialogText());
    }
}
