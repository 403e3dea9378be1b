/*
 * Robolectric tests of the online elevation setting, with settings and files provided by StandIn.
 * For a user other than id 1, starting the app turns the setting off in memory and in its file.
 * For id 1, each horizon direction takes the lowest of its samples, and shapes of man-made and
 * natural peaks get different point spacing. A photo without altitude gets its elevation from the
 * terrain, and a failed elevation request returns -1000 and switches the setting off.
 */
package pl.dorremex.polskiegory;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 19: online elevation. */
@RunWith(RobolectricTestRunner.class)
public class ElevationTest {

    @Test
    public void googleSourceIsBlockedForUsersOtherThanTheAdministrator() throws Exception {
        StandIn.introDone();
        StandIn.setting("PG_WersjaBazy", 3);
        StandIn.setting("PG_PobieranieWysokosci", 1);
        StandIn.setting("PG_UzytkownikId", 2);
        Robolectric.buildActivity(PolskieGory.class).setup();
        // User id 2 asked for online elevation, and the app reset it to 0 both in memory and in
        // the stored file.
        assertEquals(0, PolskieGory.uPobieranieWysokosci);
        assertEquals("0", StandIn.file("PG_PobieranieWysokosci"));
    }

    @Test
    public void administratorsHorizonTakesLowestSampleAndEachShapeItsOwnSpacing() throws Exception {
        // 69 km north of Rysy: the farthest southern sample lands on it. Range 11 puts Kraków's
        // mounds (man-made) and natural peaks in one batch.
        StandIn.setting("PG_Szerokosc", 49.8);
        StandIn.setting("PG_Dlugosc", 20.0881);
        StandIn.setting("PG_Wysokosc", 300);
        StandIn.setting("PG_Pasmo", 11);
        StandIn.setting("PG_UzytkownikId", 1);
        StandIn.setting("PG_PobieranieWysokosci", 1);
        Preview view = StandIn.preview(PositionTest.launch());
        assertEquals(1, PolskieGory.uPobieranieWysokosci);
        for (int k = 0; k < 8; k++) {
            // Three samples per direction (entries 3k to 3k + 2), and the horizon altitude must be
            // the smallest of them.
            int[] samples = Arrays.copyOfRange(view.horizonAltExt, 3 * k, 3 * k + 3);
            assertEquals("direction " + k, Arrays.stream(samples).min().getAsInt(), view.horizonAlt[k]);
        }
        int[] kinds = new int[2];
        for (int k = 0; k < view.shapeCounter; k++) {
            boolean manMade = view.isPeakHumanConstructed(11, PolskieGory.peaks.peakRange[view.peakId[k]]);
            kinds[manMade ? 1 : 0]++;
            // The first shape point lies 12 steps aside: 0.6 km for man-made peaks, 3 km for others.
            double rise = (view.peakAlt[k] - view.shapeAlt[k][0]) / 1000.0;
            // The first shape point's distance is split, by Pythagoras in km, into the peak's
            // distance, the height difference and the sideways offset: a 10 km peak with a 0.5 km
            // rise and a 3 km offset has a point at √109.25 ≈ 10.452 km.
            double aside = Math.sqrt(Math.pow(view.shapeDist[k][0], 2) - Math.pow(view.peakDist[k], 2) - rise * rise);
            assertEquals(view.peakDesc[k], manMade ? 0.6 : 3.0, aside, 1e-6);
        }
        // Both kinds must occur, so both spacings are checked.
        assertTrue(kinds[0] > 0 && kinds[1] > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoWithoutAltitudeAsksElevationServiceAndFailureFallsBack() throws Exception {
        StandIn.server();
        String photo = PolskieGory.getAppDir(StandIn.app()) + "pg.jpg";
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 64 × 32 JPEG with a date and GPS position but no altitude.
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo);
        exif.setAttribute("DateTime", "2025:07:14 18:30:00");
        // 49° 10′ 46.20″ N gives 49 + 10/60 + 46.2/3600 = 49.1795, the latitude checked below.
        exif.setAttribute("GPSLatitude", "49/1,10/1,4620/100");
        exif.setAttribute("GPSLatitudeRef", "N");
        // 20° 5′ 17.16″ E gives 20.0881, the same longitude as the administrator test.
        exif.setAttribute("GPSLongitude", "20/1,5/1,1716/100");
        exif.setAttribute("GPSLongitudeRef", "E");
        exif.saveAttributes();
        PolskieGory.setPanorunaBackgroundImg(StandIn.app());
        assertTrue(PolskieGory.isBackgroundImgSetByPgFile);
        assertEquals(64, PolskieGory.panorunaBackgroundImg.getWidth());

        Ustawienia screen = StandIn.open(Ustawienia.class);
        screen.readFileProperties();
        assertEquals("2025", screen.textRok.getText().toString());
        assertEquals("18", screen.spinnerGodzina.getSelectedItem().toString());
        assertEquals(49.1795, Double.parseDouble(screen.textSzerokosc.getText().toString()), 1e-4);
        // Rysy's summit on the stand-in's terrain, as the app rounds it.
        assertEquals("2501", screen.textWysokosc.getText().toString());

        // Binds a free port and closes it at once, so serverUrl then points requests at a local
        // port with nothing listening and the connection fails.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("polskiegory.server", "http://127.0.0.1:" + s.getLocalPort());
        }
        PolskieGory.uPobieranieWysokosci = 1;
        // The failed request must return -1000, turn the setting off and store "0".
        assertEquals(-1000, PolskieGory.getGoogleElevation(49.1795, 20.0881, StandIn.app()));
        assertEquals(0, PolskieGory.uPobieranieWysokosci);
        assertTrue("0".equals(StandIn.file("PG_PobieranieWysokosci")));
    }
}
