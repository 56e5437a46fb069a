/*
 * Robolectric tests for the mini-game screens: the hub, the wheel, the scratch card with its
 * result screen, and the chips-to-diamonds converter. Each test sets chip and coin balances in
 * Preference, builds the screen, and drives it with clicks, raw touch events and looper time. It
 * then checks the balances, alerts and started intents.
 */
package com.selnozo.truco;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import utils.Preference;
import utils.ScratchTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi")
public class MiniGamesTest {

    @Before
    public void setUp() {
        // Screen size is filled in before every test, since each builds its own activity.
        Host.measureScreen();
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A finger's tap: down and up inside the view, then the posted click runs. */
    private void tap(View view) {
        // Raw down and up events 50 ms apart go through the view's touch handling, which
        // performClick skips; the click the view posts on up runs during the 50 ms idle.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        Host.idle(50);
    }

    private String alertTitle() {
        Dialog alert = ShadowDialog.getLatestDialog();
        return ((TextView) alert.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void hubShowsCompactDiamondsOpensTheGamesAndRefreshesOnReturn() {
        // 1234567 coins show as "1.23 M", millions with two decimals, while 20 shows as plain "20"
        // after the resume below.
        Preference.setCoins(1234567);
        ActivityController<MiniGames> controller = Robolectric.buildActivity(MiniGames.class).setup();
        MiniGames hub = controller.get();
        assertEquals("1.23 M", text(hub, R.id.dimondstorebtn));
        int[] buttons = {R.id.spinnerbtn, R.id.scratchcardbtn, R.id.dimondstorebtn};
        Class<?>[] games = {Spinner.class, ScratchCard.class, ConvertChipsToDiamond.class};
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            assertEquals(games[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        Preference.setCoins(20);
        // Pausing and resuming makes the hub reread the balance.
        controller.pause().resume();
        assertEquals("20", text(hub, R.id.dimondstorebtn));
        hub.findViewById(R.id.close).performClick();
        assertTrue(hub.isFinishing());
    }

    @Test
    public void spinnerTakesTwoChipsTurnsTheWheelAndCreditsTheSlice() {
        Preference.setChips(100);
        // Starting from 100 chips a spin leaves 98, so a spin costs 2 chips.
        Preference.setCoins(10);
        Spinner spinner = Robolectric.buildActivity(Spinner.class).setup().get();
        spinner.findViewById(R.id.watch_now).performClick();
        // Nine seconds of looper time let the spin finish before the collect button is checked.
        Host.idle(9000);
        assertEquals(98, Preference.getChips());
        assertEquals(View.VISIBLE, spinner.findViewById(R.id.watchnow).getVisibility());
        // The prize is read from the activity's own wheel table at the slice it landed on, so the
        // test holds for any slice.
        int reward = spinner.wheelRewards[spinner.selectedSlice];
        // The test taps twice, 1.1 s apart, then waits 3 s before checking that the coins rose by
        // exactly that prize.
        tap(spinner.findViewById(R.id.watchnow));
        Host.idle(1100);
        tap(spinner.findViewById(R.id.watchnow));
        Host.idle(3000);
        assertEquals(10 + reward, Preference.getCoins());
    }

    @Test
    public void spinnerWithoutChipsShowsTheAlert() {
        // With 1 chip the spin is refused: the out-of-chips alert shows and the chip count is
        // untouched.
        Preference.setChips(1);
        Spinner spinner = Robolectric.buildActivity(Spinner.class).setup().get();
        spinner.findViewById(R.id.watch_now).performClick();
        Host.idle(9000);
        assertEquals(spinner.getString(R.string.OutofChips), alertTitle());
        assertEquals(1, Preference.getChips());
    }

    /**
     * Zigzags over the card: each row moves to the left edge, then to the right edge, with rows
     * height/8 apart from top to bottom. With the card's eraser a quarter of its larger side wide,
     * the strokes overlap. For a card 80 px high the rows sit at y = 0, 10, …, 80, nine in all.
     */
    private void scratch(View card) {
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y <= card.getHeight(); y += card.getHeight() / 8) {
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, card.getWidth(), y, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, card.getWidth(), 0, 0));
    }

    @Test
    public void scratchCardDealsChargesAndOpensTheResultThatCollects() {
        Preference.setCoins(10);
        ScratchCard game = Robolectric.buildActivity(ScratchCard.class).setup().get();
        game.findViewById(R.id.scratchcardbtn).performClick();
        Host.idle(1500);
        // Dealing costs 2 coins, 10 down to 8.
        assertEquals(8, Preference.getCoins());
        int losing = 0;
        // Cards are found by id name, scratchcard1 to scratchcard3; exactly one of the three shows
        // the losing text containing "Luck".
        for (int i = 1; i <= 3; i++) {
            if (text(game, game.getResources().getIdentifier("scratchcard" + i, "id", game.getPackageName())).contains("Luck")) {
                losing++;
            }
        }
        assertEquals(1, losing);

        ScratchTextView card = game.findViewById(R.id.scratchcard1);
        String amount = card.getText().toString();
        // Scratching the first card far enough opens the result screen with the card's text as the
        // getscratchcoins extra.
        scratch(card);
        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(amount, result.getStringExtra("getscratchcoins"));

        // The result screen is built from that same intent.
        ScratchWon won = Robolectric.buildActivity(ScratchWon.class, result).setup().get();
        // A losing card hides the collect button; otherwise two taps on it add the card's amount
        // to the 8 coins left.
        if (amount.contains("Luck")) {
            assertEquals(View.INVISIBLE, won.findViewById(R.id.coincollectbtn).getVisibility());
        } else {
            tap(won.findViewById(R.id.coincollectbtn));
            tap(won.findViewById(R.id.coincollectbtn));
            assertEquals(8 + Long.parseLong(amount), Preference.getCoins());
        }
        // Closing the result screen also finishes the game screen, checked after 100 ms.
        won.findViewById(R.id.close).performClick();
        Host.idle(100);
        assertTrue(game.isFinishing());
    }

    @Test
    public void scratchCardWithoutTwoCoinsShowsTheAlertAndDealsNothing() {
        // With 1 coin dealing is refused: the out-of-diamonds alert shows, no coin is taken, the
        // first cover stays visible and scratching opens nothing.
        Preference.setCoins(1);
        ScratchCard game = Robolectric.buildActivity(ScratchCard.class).setup().get();
        game.findViewById(R.id.scratchcardbtn).performClick();
        Host.idle(1500);
        assertEquals(game.getString(R.string.OutofDiamonds), alertTitle());
        assertEquals(1, Preference.getCoins());
        assertEquals(View.VISIBLE, game.findViewById(R.id.covercard1).getVisibility());
        scratch(game.findViewById(R.id.scratchcard1));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void converterPricesDiamondsAndTradesChips() {
        Preference.setChips(20000);
        Preference.setCoins(1);
        ConvertChipsToDiamond converter = Robolectric.buildActivity(ConvertChipsToDiamond.class).setup().get();
        EditText diamonds = converter.findViewById(R.id.edtDiamond);
        // 3 diamonds are priced at 15000 chips, 5000 each.
        diamonds.setText("3");
        assertEquals("15000", text(converter, R.id.Chips));
        // Converting trades 20000 chips down to 5000 and 1 coin up to 4, and the price field
        // resets to "0".
        converter.findViewById(R.id.Convert).performClick();
        assertEquals(5000, Preference.getChips());
        assertEquals(4, Preference.getCoins());
        assertEquals("0", text(converter, R.id.Chips));

        // 2 diamonds would cost 10000 chips, more than the 5000 left, so an alert shows and
        // nothing changes.
        diamonds.setText("2");
        converter.findViewById(R.id.Convert).performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(5000, Preference.getChips());
        assertEquals(4, Preference.getCoins());
        assertNull(shadowOf(converter).getNextStartedActivity());

        // At 5000 each, 500000 diamonds would cost 2.5 billion chips, past the int range, and the
        // second value is past even the long range; neither changes the balances.
        for (String tooMany : new String[]{"500000", "99999999999999999999"}) {
            diamonds.setText(tooMany);
            converter.findViewById(R.id.Convert).performClick();
            assertEquals(5000, Preference.getChips());
            assertEquals(4, Preference.getCoins());
        }
    }
}
