/*
 * Drives the launch activity PolskieGory under Robolectric to check two things: what it starts on
 * a first run, and how it reacts to the stored database version. Each test sets static fields on
 * PolskieGory before building the activity, so no value left by an earlier test decides the
 * result. Outcomes are read through StandIn as the next started intent, dialog text, stored files
 * and settings. The intro test feeds the intent Intro starts back into a new PolskieGory launch to
 * see the download screen open.
 */
package pl.dorremex.polskiegory;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1 (first run) and job 2 (the database version check at start). */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void freshInstallOpensIntro() throws Exception {
        // With uIntro at 0, the activity must start Intro with showHelpInfo set to 1 and finish
        // itself instead of showing the main screen.
        PolskieGory.uIntro = 0;
        PolskieGory main = Robolectric.buildActivity(PolskieGory.class).setup().get();
        Intent next = StandIn.nextStarted();
        assertEquals(Intro.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("showHelpInfo", 0));
        assertTrue(main.isFinishing());

        // The intro was done once but a permission was taken back, and no database is stored yet.
        StandIn.setting("PG_Intro", 3);
        PolskieGory.uWersjaBazy = 0;
        Robolectric.buildActivity(PolskieGory.class).setup();
        assertEquals(Intro.class.getName(), StandIn.nextStarted().getComponent().getClassName());
        // The null proves only Intro was started, with no download screen queued behind it even
        // though no database version is stored.
        assertNull(StandIn.nextStarted());
    }

    @Test
    public void introNeedsSevenTicksAndPermissionsThenMainScreenAsksForDatabase() throws Exception {
        // Both statics are zeroed so the PolskieGory launch at the end sees neither a finished
        // intro nor a database.
        PolskieGory.uIntro = 0;
        PolskieGory.uWersjaBazy = 0;
        Intro intro = StandIn.open(Intro.class);
        // The first press, with no box ticked, must show the seven-points dialog. The second, with
        // all seven ticked but no permissions, must show the permissions dialog. Neither may write
        // PG_Intro.
        intro.buttonStart.performClick();
        assertTrue(StandIn.dialogText().contains("w siedmiu punktach"));
        for (CheckBox box : new CheckBox[] {intro.checkbox1, intro.checkbox2, intro.checkbox3, intro.checkbox4, intro.checkbox5, intro.checkbox6, intro.checkbox7}) {
            box.setChecked(true);
        }
        intro.buttonStart.performClick();
        assertTrue(StandIn.dialogText().contains("Nie wszystkie uprawnienia"));
        assertNull(StandIn.file("PG_Intro"));

        // Only once location and camera are both granted does the press store 3 in PG_Intro and
        // start PolskieGory again, which with no database goes on to PobieranieBazy.
        shadowOf(StandIn.app()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA");
        intro.buttonStart.performClick();
        assertEquals("3", StandIn.file("PG_Intro"));
        Intent next = StandIn.nextStarted();
        assertEquals(PolskieGory.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(PolskieGory.class, next).setup();
        assertEquals(PobieranieBazy.class.getName(), StandIn.nextStarted().getComponent().getClassName());
    }

    @Test
    public void newerServerDatabaseIsNotedThenOfferedForDownload() throws Exception {
        StandIn.server();
        StandIn.introDone();
        // With version 2 stored and the counter at 1, the launch only records the newer version,
        // 3, as PG_WersjaBazyDocelowa.
        StandIn.setting("PG_WersjaBazy", 2);
        StandIn.setting("PG_LicznikUruchomien", 1);
        Robolectric.buildActivity(PolskieGory.class).setup();
        assertEquals("3", StandIn.file("PG_WersjaBazyDocelowa"));

        // With the counter at 3, the next launch shows the new-version dialog, and its positive
        // button starts PobieranieBazy.
        StandIn.setting("PG_LicznikUruchomien", 3);
        PolskieGory main = Robolectric.buildActivity(PolskieGory.class).setup().get();
        assertTrue(StandIn.dialogText().startsWith("Nowa wersja bazy szczytów"));
        StandIn.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(PobieranieBazy.class.getName(), StandIn.nextStarted().getComponent().getClassName());
    }
}
