/*
 * Screen for creating a private table: the player picks 2, 4 or 6 players and a bet on a slider,
 * then starts the Playing activity. onCreate inflates the layout, binds and sizes the views, then
 * fills betOptions from the chip balance so that slider progress indexes into that list and each
 * change stores the chosen value in selectedBet. The create button compares selectedBet times
 * gameConfig.minBalanceMultiple with the chip balance, showing an out-of-chips dialog when the
 * balance is too low and otherwise launching Playing with the player count, a private flag and the
 * bet as extras. Clicks under one second apart are ignored.
 */
package com.selnozo.truco;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import utils.DisplayConfig;
import utils.Preference;

public class PrivateTable extends BaseAd implements View.OnClickListener {
    int playerCount;
    Animation buttonAnimation;
    DisplayConfig gameConfig;
    Dialog dialog;
    /**
     * Bet values offered by the slider, in the order setupBetSlider builds them; progress p
     * selects betOptions.get(p).
     */
    ArrayList betOptions;
    /**
     * Bet sent as the "boot" extra; starts at 100, the value at slider position 0.
     */
    int selectedBet;
    /**
     * Time of the last accepted click, from SystemClock.elapsedRealtime, used for the one-second
     * debounce.
     */
    private long lastClickTime;
    ImageView closeButton, select2Button, select4Button, select6Button;
    SeekBar loadingSlider;
    TextView titleView, title2View, title4View, title6View, txtTitleView, betLabel, betAmountView, txt1View, createPrivateButton;

    public PrivateTable() {
        super();
        gameConfig = DisplayConfig.getInstance();
        playerCount = 2;
        betOptions = new ArrayList();
        selectedBet = 100;
        lastClickTime = 0L;
    }

    private void bindViews() {
        closeButton = findViewById(R.id.close);
        titleView = findViewById(R.id.title);
        betAmountView = findViewById(R.id.bet_amount);
        txt1View = findViewById(R.id.txt1);
        createPrivateButton = findViewById(R.id.txt_createprivate);
        title2View = findViewById(R.id.title2);
        title4View = findViewById(R.id.title4);
        title6View = findViewById(R.id.title6);
        txtTitleView = findViewById(R.id.txt_title);
        betLabel = findViewById(R.id.txt_bet);
        select2Button = findViewById(R.id.select2);
        select4Button = findViewById(R.id.select4);
        select6Button = findViewById(R.id.select6);
        loadingSlider = findViewById(R.id.loading_slider);

        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so each size is a pixel value that scaleSize fits
        // to the screen.
        title2View.setTextSize(0, scaleSize(24.0f));
        title4View.setTextSize(0, scaleSize(24.0f));
        title6View.setTextSize(0, scaleSize(24.0f));
        txtTitleView.setTextSize(0, scaleSize(45.0f));
        betLabel.setTextSize(0, scaleSize(30.0f));
        betAmountView.setTextSize(0, scaleSize(30.0f));
        txt1View.setTextSize(0, scaleSize(30.0f));
        createPrivateButton.setTextSize(0, scaleSize(30.0f));
        betLabel.setTypeface(gameConfig.typeface);
        title2View.setTypeface(gameConfig.typeface);
        title4View.setTypeface(gameConfig.typeface);
        title6View.setTypeface(gameConfig.typeface);
        txtTitleView.setTypeface(gameConfig.typeface);
        betAmountView.setTypeface(gameConfig.typeface);
        txt1View.setTypeface(gameConfig.typeface);
        createPrivateButton.setTypeface(gameConfig.typeface);
        titleView.setTypeface(gameConfig.typeface, Typeface.BOLD);
        titleView.setTextSize(0, scaleSize(35.0f));
        // All five clickable views share onClick, which tells them apart by reference.
        closeButton.setOnClickListener(this);
        select2Button.setOnClickListener(this);
        select4Button.setOnClickListener(this);
        select6Button.setOnClickListener(this);
        createPrivateButton.setOnClickListener(this);
    }

    /**
     * Scales a size designed for a 1280-pixel larger side, e.g. 24 on a 1920 side gives 36; a zero
     * largerSide is first set to 1280 on the shared config, giving the size unchanged.
     */
    private float scaleSize(float size) {
        if (gameConfig.largerSide == 0) {
            gameConfig.largerSide = 1280;
        }
        return size * (float) gameConfig.largerSide / 1280.0f;
    }

    /**
     * Out-of-chips dialog button: plays the click sound, closes the dialog and opens the Store
     * activity.
     */
    private void onBuyChipsClick(View view) {
        MusicManager.playSelectionSound();
        dialog.dismiss();
        startActivity(new Intent(this, Store.class));
    }

    private void onDismissClick(View view) {
        MusicManager.playSelectionSound();
        dialog.dismiss();
    }

    private void setupBetSlider() {
        int chips = (int) Preference.getChips();
        if (chips > 10000000) {
            chips = 10000000;
        }
        // Balance is capped at 10,000,000 and rounded down to a multiple of 100, e.g. 1234 becomes
        // 1200.
        chips = (chips / 100) * 100;
        // Upper bound on loop passes, one per 50 chips (the smallest step); the loop ends earlier once a step reaches
        // the cap.
        int steps = chips / 50;
        // 100 is always the first option; when the rounded balance is 0, steps is 0, the loop
        // doesn't run and 100 is the only option.
        betOptions.add(100);

        int next = 100;
        for (int i = 0; i < steps; i++) {
            // Trace for 1200 chips: 150 to 500 in steps of 50, then 600 to 1100 in steps of 100,
            // then 1200 reaches the cap, is added and ends the loop, giving 16 options.
            next = nextBetStep(next, chips);
            if (next >= chips) {
                betOptions.add(chips);
                break;
            }
            betOptions.add(next);
        }
        // Max is the last index, so progress always stays within betOptions.
        loadingSlider.setMax(betOptions.size() - 1);
        loadingSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setBetAmount(getBetAt(loadingSlider.getProgress()));
                getWindow().getDecorView().invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        loadingSlider.setProgress(0);
        // Sets the label and selectedBet explicitly for the starting position instead of waiting
        // for the listener.
        setBetAmount(getBetAt(loadingSlider.getProgress()));
        getWindow().getDecorView().invalidate();
    }

    /**
     * Dismisses any dialog still showing so that only one exists, then builds a non-cancelable
     * alert whose buttons open the Store or just close it; it is shown only when the activity is
     * not finishing.
     */
    private void showOutOfChipsDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.setContentView(R.layout.alertpopup);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Changes the window's attribute object in place so the dialog uses the small-dialog
            // animation.
            params.windowAnimations = R.style.SmallDialogAnimation;
        }
        TextView message = dialog.findViewById(R.id.title);
        message.setTypeface(gameConfig.typeface);
        TextView description = dialog.findViewById(R.id.description);
        description.setTypeface(gameConfig.typeface);
        TextView buyButton = dialog.findViewById(R.id.yesbtn);
        TextView dismissButton = dialog.findViewById(R.id.nobtn);
        buyButton.setTypeface(gameConfig.typeface);
        dismissButton.setTypeface(gameConfig.typeface);
        buyButton.setText(getResources().getString(R.string.BuyChips));
        dismissButton.setText(getResources().getString(R.string.Dismiss));
        message.setText(getResources().getString(R.string.OutofChips));
        description.setText(getResources().getString(R.string.out_of_chips_msg));
        message.setTextSize(0, scaleSize(36.0f));
        description.setTextSize(0, scaleSize(30.0f));
        buyButton.setTextSize(0, scaleSize(24.0f));
        dismissButton.setTextSize(0, scaleSize(24.0f));
        buyButton.setOnClickListener(view -> onBuyChipsClick(view));
        dismissButton.setOnClickListener(view -> onDismissClick(view));
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Updates the label and selectedBet together, so the value shown is the value sent when the
     * table is created.
     */
    public void setBetAmount(int amount) {
        betAmountView.setText(gameConfig.formatNumber(amount));
        selectedBet = amount;
    }

    /**
     * Leaves with the same exit animation as the close button.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.none, R.anim.dialoguescaleanimexit);
    }

    @Override
    public void onClick(View view) {
        // Drops any click within 1000 ms of the last accepted one; ignored clicks do not reset the
        // timer.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000L)
            return;

        lastClickTime = SystemClock.elapsedRealtime();

        if (view == closeButton) {
            MusicManager.playSelectionSound();
            closeButton.startAnimation(buttonAnimation);
            finish();
            overridePendingTransition(R.anim.none, R.anim.dialoguescaleanimexit);
            return;
        }
        // Each player-count button sets playerCount and highlights itself while clearing the other
        // two.
        if (view == select2Button) {
            MusicManager.playSelectionSound();
            playerCount = 2;
            select2Button.setBackgroundResource(R.drawable.bgcheckboxselect);
            select4Button.setBackgroundResource(R.drawable.bgcheckbox);
            select6Button.setBackgroundResource(R.drawable.bgcheckbox);
            return;
        }
        if (view == select4Button) {
            MusicManager.playSelectionSound();
            playerCount = 4;
            select4Button.setBackgroundResource(R.drawable.bgcheckboxselect);
            select2Button.setBackgroundResource(R.drawable.bgcheckbox);
            select6Button.setBackgroundResource(R.drawable.bgcheckbox);
            return;
        }
        if (view == select6Button) {
            MusicManager.playSelectionSound();
            playerCount = 6;
            select6Button.setBackgroundResource(R.drawable.bgcheckboxselect);
            select2Button.setBackgroundResource(R.drawable.bgcheckbox);
            select4Button.setBackgroundResource(R.drawable.bgcheckbox);
            return;
        }
        if (view == createPrivateButton) {
            MusicManager.playSelectionSound();
            createPrivateButton.startAnimation(buttonAnimation);
            // The selected bet is multiplied by minBalanceMultiple before it is compared with the chip
            // balance.
            if (selectedBet * gameConfig.minBalanceMultiple > Preference.getChips()) {
                showOutOfChipsDialog();
            } else {
                // The chosen count is also stored on the shared config before Playing starts.
                gameConfig.playerCount = playerCount;
                Intent intent = new Intent(this, Playing.class);
                // Extras passed to Playing: the player count, the private-table flag and the bet
                // under "boot".
                intent.putExtra("player", gameConfig.playerCount);
                intent.putExtra("isPrivate", true);
                intent.putExtra("boot", selectedBet);
                startActivity(intent);
                // Finishing takes this screen off the back stack once Playing has been started.
                finish();
                overridePendingTransition(R.anim.none, R.anim.dialoguescaleanimexit);
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.privatetable);
        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.buttonclick);
        bindViews();
        // setupBetSlider uses loadingSlider and betAmountView, so it must run after bindViews has
        // assigned them.
        setupBetSlider();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Dismisses a showing dialog so it does not outlive the activity's window.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Zero or negative screen metrics trigger a restart from Login.
        if (gameConfig.smallerSide <= 0 || gameConfig.largerSide <= 0) {
            Intent intent = new Intent(this, Login.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Next bet after current, with a step that grows with the value: +50 below 500, +100 from 500,
     * +1000 from 5000, +10000 from 50000 and +100000 from 500000, e.g. 500000 gives 600000.
     */
    private static int nextBetStep(int current, int ignoredChips) {
        if (current >= 500000)
            return current + 100000;
        if (current >= 50000)
            return current + 10000;
        if (current >= 5000)
            return current + 1000;
        if (current >= 500)
            return current + 100;
        return current + 50;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Returns the bet at a slider index; the cast works because setupBetSlider adds only Integers
     * to betOptions.
     */
    public int getBetAt(int index) {
        return (Integer) betOptions.get(index);
    }
}
