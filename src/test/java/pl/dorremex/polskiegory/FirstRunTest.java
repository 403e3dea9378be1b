package pl.dorremex.polskiegory;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void freshInstallOpensIntro() {
        PolskieGory main = Robolectric.buildActivity(PolskieGory.class).setup().get();
        Intent next = StandIn.nextStarted();
        assertEquals(Intro.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("showHelpInfo", 0));
        assertTrue(main.isFinishing());
    }
}
