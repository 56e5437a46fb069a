/*
 * Two Robolectric tests of the Login launcher. With the session flag false, Login starts nothing
 * at once. After idling it starts Dashboard and finishes, and that Dashboard shows only the first
 * name and the chips with a grouping comma. With the flag true, Login finishes without starting
 * anything.
 */
package com.selnozo.truco;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import utils.DisplayConfig;
import utils.Preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi")
public class StartTest {

    @Test
    public void launcherHandsOverToDashboardShowingNameAndChips() {
        Preference.setSessionFlag(false);
        Preference.setUserName("Ana Maria Lopez");
        Preference.setChips(12345);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // After Login is set up with the landscape qualifier, DisplayConfig's larger side must
        // exceed its smaller side.
        assertTrue(DisplayConfig.getInstance().largerSide > DisplayConfig.getInstance().smallerSide);
        // peekNextStartedActivity leaves the queue as it is, so the getNextStartedActivity call
        // after idling still sees the Dashboard Intent.
        assertNull(shadowOf(login).peekNextStartedActivity());

        Host.idle(1000);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, next).setup().get();
        assertEquals("Ana", ((TextView) dashboard.findViewById(R.id.username)).getText().toString());
        assertEquals("12,345", ((TextView) dashboard.findViewById(R.id.store)).getText().toString());
    }

    @Test
    public void secondStartWhileDashboardLivesJustCloses() {
        // A true session flag, which the test name ties to a living Dashboard, makes Login close
        // without starting another activity.
        Preference.setSessionFlag(true);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Host.idle(1000);
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
