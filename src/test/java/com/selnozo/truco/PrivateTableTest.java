/*
 * Robolectric test of PrivateTable's bet slider and create button. With 1234 chips the slider has
 * 15 steps: step 0 shows 100, step 6 shows 400 and step 15 shows "1,200". With four players
 * selected, creating at 1,200 starts nothing and shows a dialog, which is closed with its no
 * button. Back at 400, create starts Playing with player 4, isPrivate true and boot 400.
 */
package com.selnozo.truco;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import utils.Preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi")
public class PrivateTableTest {

    @Test
    public void sliderWalksTheLadderAndCreateOpensThePrivateGame() {
        Host.measureScreen();
        // 1234 chips lie between the 400 and 1,200 bets, which the test relies on for one create
        // to be refused and the other to start a game.
        Preference.setChips(1234);
        PrivateTable table = Robolectric.buildActivity(PrivateTable.class).setup().get();
        SeekBar slider = table.findViewById(R.id.loading_slider);
        TextView bet = table.findViewById(R.id.bet_amount);
        assertEquals(15, slider.getMax());
        assertEquals("100", bet.getText().toString());
        slider.setProgress(6);
        assertEquals("400", bet.getText().toString());
        slider.setProgress(15);
        assertEquals("1,200", bet.getText().toString());

        Host.idle(1000);
        table.findViewById(R.id.select4).performClick();
        Host.idle(1000);
        table.findViewById(R.id.txt_createprivate).performClick();
        // The refused create starts no activity and shows a dialog instead.
        assertNull(shadowOf(table).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.nobtn).performClick();

        slider.setProgress(6);
        Host.idle(1000);
        table.findViewById(R.id.txt_createprivate).performClick();
        // The extras carry the chosen table size, the private flag and the bet shown at slider
        // step 6 as the boot.
        Intent game = shadowOf(table).getNextStartedActivity();
        assertEquals(Playing.class.getName(), game.getComponent().getClassName());
        assertEquals(4, game.getIntExtra("player", 0));
        assertTrue(game.getBooleanExtra("isPrivate", false));
        assertEquals(400, game.getIntExtra("boot", 0));
    }
}
