/*
 * Starts PolskieGory from the package's launcher intent, as on a fresh install, and grants the
 * four permissions it asks for. It then follows the chain of activities the app hands over to and
 * renders the last screen into target/start.png, printing that screen's title and visible texts.
 * The local server is started only when polskiegory.server is not already set, so a caller can
 * point the run at another address.
 */
package pl.dorremex.polskiegory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's launcher (run by ./start, not among the tests): does the device's part of
 * launching the app on a fresh install and shows what the user sees.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    @Test
    public void launch() throws Exception {
        if (System.getProperty("polskiegory.server") == null) StandIn.server();
        Intent launcher = StandIn.app().getPackageManager().getLaunchIntentForPackage(StandIn.app().getPackageName());
        Activity screen = Robolectric.buildActivity(PolskieGory.class, launcher).setup().get();
        // The user taps "Allow" on every permission the app asks for.
        for (String permission : new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_MEDIA_LOCATION"}) {
            shadowOf(StandIn.app()).grantPermissions(permission);
        }
        // A screen that finished itself hands over to the activity it started next, which is built
        // with that intent. The loop stops at the first screen that stays open or that started
        // nothing.
        for (Intent next; screen.isFinishing() && (next = StandIn.nextStarted()) != null; ) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        // The width is fixed at 1080 px while the height may be anything up to 2400, so the
        // picture is as tall as the content.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // Bitmap.createBitmap rejects a height of 0, so an empty layout still gets a picture 1 px
        // tall.
        Bitmap picture = Bitmap.createBitmap(root.getMeasuredWidth(), Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // FileOutputStream does not create folders, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " - " + screen.getTitle());
        printTexts(root);
        System.out.println("Picture: target/start.png");
    }

    private static void printTexts(View view) {
        // An invisible view hides its whole subtree, and empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
