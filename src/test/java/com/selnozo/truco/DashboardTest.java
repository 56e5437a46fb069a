/*
 * Robolectric tests that build the Dashboard activity per test on a landscape 780×360 dp screen,
 * click its buttons and check the started intents, the dialogs shown and the stored preference
 * values. Each click is followed by a second of main-looper time so delayed work runs before the
 * checks.
 */
package com.selnozo.truco;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import utils.DisplayConfig;
import utils.Preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi")
public class DashboardTest {
    private Dashboard dashboard;

    @Before
    public void open() {
        // Measured before the activity is built, so its creation already sees the screen size.
        Host.measureScreen();
        dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // A second of looper time lets work the activity posted during creation run.
        Host.idle(1000);
    }

    private void tap(int id) {
        // performClick calls the click listener directly; the idle then runs anything it posted
        // with a delay.
        dashboard.findViewById(id).performClick();
        Host.idle(1000);
    }

    private String dialogTitle(int id) {
        // Reads a text view inside the most recently shown dialog; the id picks which one.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void quickGamePicksTheBootFromTheChips() {
        // The expected boots, 2500 for 10000 chips and 250 for 1000, are each a quarter of the
        // chips set before the click.
        Preference.setChips(10000);
        tap(R.id.fourplayerbtn);
        Intent game = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Playing.class.getName(), game.getComponent().getClassName());
        assertEquals(4, game.getIntExtra("player", 0));
        assertFalse(game.getBooleanExtra("isPrivate", true));
        assertEquals(2500, DisplayConfig.getInstance().selectedBoot);

        Preference.setChips(1000);
        tap(R.id.twoplayerbtn);
        assertEquals(2, shadowOf(dashboard).getNextStartedActivity().getIntExtra("player", 0));
        assertEquals(250, DisplayConfig.getInstance().selectedBoot);
    }

    @Test
    public void tooFewChipsShowTheOutOfChipsDialogThatLeadsToTheStore() {
        // 250 chips are not enough for a six-player table, so no game starts and the out-of-chips
        // dialog shows instead.
        Preference.setChips(250);
        tap(R.id.sixplayerbtn);
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(dashboard.getString(R.string.OutofChips), dialogTitle(R.id.title));
        // Its yes button leads to the Store screen.
        dialog.findViewById(R.id.yesbtn).performClick();
        assertEquals(Store.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void outOfChipsMessageFromTheGameOpensTheDialog() {
        // The test expects message 6003 on Dashboard's static handler to open the same dialog; ten
        // milliseconds of looper time deliver it.
        Dashboard.handler.sendEmptyMessage(6003);
        Host.idle(10);
        assertEquals(dashboard.getString(R.string.OutofChips), dialogTitle(R.id.title));
        // No dismisses the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.nobtn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void soundAndNotificationTogglesPersist() {
        // Starting values are read first so the test holds whatever earlier tests stored; the
        // second sound tap brings its value back.
        boolean muted = Preference.isMuted();
        boolean notify = Preference.isNotificationEnabled();
        tap(R.id.soundbtn);
        tap(R.id.notificationbtn);
        assertEquals(!muted, Preference.isMuted());
        assertEquals(!notify, Preference.isNotificationEnabled());
        tap(R.id.soundbtn);
        assertEquals(muted, Preference.isMuted());
    }

    @Test
    public void shareWithoutNetworkShowsTheNoInternetAlert() {
        // With both network types disconnected, sharing shows the no-internet alert and starts
        // nothing.
        Host.offline();
        tap(R.id.sharebtn);
        assertEquals(dashboard.getString(R.string.NoInternetAvailable), dialogTitle(R.id.title));
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void shareWithNetworkOffersAShareIntent() {
        // Without Host.offline the network counts as available and the tap starts a send intent
        // carrying the invite text.
        tap(R.id.sharebtn);
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(dashboard.getString(R.string.JoinmeTruco), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        // The arrays pair each button with the screen it must open; getNextStartedActivity removes
        // the intent it returns, so each check sees only the latest tap.
        int[] buttons = {R.id.store, R.id.profilebtn, R.id.minigamesbtn, R.id.privatetable, R.id.earncoinbtn};
        Class<?>[] screens = {Store.class, Profile.class, MiniGames.class, PrivateTable.class, Spinner.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
        // For rate and feedback only the intent action is checked: a view intent and a chooser.
        tap(R.id.rateusbtn);
        assertEquals(Intent.ACTION_VIEW, shadowOf(dashboard).getNextStartedActivity().getAction());
        tap(R.id.feedbackbtn);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(dashboard).getNextStartedActivity().getAction());
    }

    @Test
    public void backAsksBeforeQuittingAndNoStays() {
        // Back opens a confirmation dialog with the question in its tvMessage view.
        dashboard.onBackPressed();
        assertEquals(dashboard.getString(R.string.Are_you_sure_you_want_to_quit), dialogTitle(R.id.tvMessage));
        // After button2 and 200 ms the dialog is gone and the activity is not finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        Host.idle(200);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(dashboard.isFinishing());
    }
}
