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
        assertEquals(0, PolskieGory.uPobieranieWysokosci);
        assertEquals("0", StandIn.file("PG_PobieranieWysokosci"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoWithoutAltitudeAsksElevationServiceAndFailureFallsBack() throws Exception {
        StandIn.server();
        String photo = PolskieGory.getAppDir(StandIn.app()) + "pg.jpg";
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo);
        exif.setAttribute("DateTime", "2025:07:14 18:30:00");
        exif.setAttribute("GPSLatitude", "49/1,10/1,4620/100");
        exif.setAttribute("GPSLatitudeRef", "N");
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

        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("polskiegory.server", "http://127.0.0.1:" + s.getLocalPort());
        }
        PolskieGory.uPobieranieWysokosci = 1;
        assertEquals(-1000, PolskieGory.getGoogleElevation(49.1795, 20.0881, StandIn.app()));
        assertEquals(0, PolskieGory.uPobieranieWysokosci);
        assertTrue("0".equals(StandIn.file("PG_PobieranieWysokosci")));
    }
}
