package pl.dorremex.polskiegory;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the tests: the stand-in server, a user's stored settings and screen hand-over. */
final class StandIn {

    private static String server;

    private StandIn() {}

    /** Starts stubs/server once per test JVM on a free port and points the app at it. */
    static synchronized String server() throws Exception {
        if (server == null) {
            int port;
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/PolskieGoryServer.java",
                    Integer.toString(port), "stubs/server").inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            server = "http://127.0.0.1:" + port;
            for (int i = 0; i < 300; i++) {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(server + "/").openConnection();
                    c.getResponseCode();
                    break;
                } catch (Exception e) {
                    Thread.sleep(100);
                }
            }
        }
        System.setProperty("polskiegory.server", server);
        return server;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Writes one of the app's PG_ settings files as the app does. */
    static void setting(String name, Object value) throws Exception {
        try (FileOutputStream out = app().openFileOutput(name, 0)) {
            out.write(String.valueOf(value).getBytes());
        }
    }

    static String file(String name) throws Exception {
        File f = new File(app().getFilesDir(), name);
        return f.exists() ? new String(java.nio.file.Files.readAllBytes(f.toPath())) : null;
    }

    /** The user has finished the Intro and allowed what it asks for. */
    static void introDone() throws Exception {
        setting("PG_Intro", 3);
        PolskieGory.uIntro = 3;
        shadowOf(app()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_MEDIA_LOCATION");
    }

    /** The next activity the app started, or null. */
    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(app(), screen)).setup().get();
    }

    /** Runs what the main thread has waiting (replies, dialogs). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap some seconds after the screen opened (the app ignores taps closer than 10 s apart). */
    static void tapLater(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        view.performClick();
        idle();
    }

    /** Waits for background work until the condition holds, running the main thread's replies. */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String dialogText() {
        AlertDialog d = dialog();
        return d == null ? null : shadowOf(d).getTitle() + ": " + ((TextView) d.findViewById(android.R.id.message)).getText();
    }

    /** The user presses a button of the latest dialog, some seconds after it opened. */
    static void press(int which) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        dialog().getButton(which).performClick();
        idle();
    }

    /** Downloads the database from the stand-in server the way the user does, in PobieranieBazy. */
    static PobieranieBazy download() throws Exception {
        server();
        PobieranieBazy screen = open(PobieranieBazy.class);
        tapLater(screen.buttonPobierz);
        await(() -> screen.buttonPobierz.isEnabled());
        return screen;
    }

    /** The view a screen puts in its frame, as PolskieGory.onStart, Mapa and Kompas do. */
    static View content(Activity screen) {
        return ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    static Preview preview(PolskieGory main) {
        return (Preview) content(main);
    }

    static Bitmap draw(View view) {
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        return picture;
    }
}
