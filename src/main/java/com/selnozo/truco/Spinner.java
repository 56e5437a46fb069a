/*
 * Runs a paid prize wheel. A spin with at least 2 chips slides a cost label down and starts the
 * wheel 500 ms later. The cost label's animation end deducts the chips, and the wheel turns six
 * full rounds plus the angle of a random slice. When the wheel stops, a collect button appears.
 * Tapping it flies ten coins from the chips label to the balance label: the middle coin adds that
 * slice's reward to the stored coins, and the last coin clears the animations and restores the
 * spin controls. wheelAngles and wheelRewards are paired by index, and selectedSlice carries the
 * chosen index from the spin to the collect step.
 */
package com.selnozo.truco;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

import utils.Appdata;
import utils.DisplayConfig;
import utils.Fonts;
import utils.Preference;

public class Spinner extends BaseAd implements View.OnClickListener {


    TextView payCoinText, spinnerText, coinAmountText, watchVideoText;
    TextView watchNowButton, spinButton, closeButton;
    MusicManager musicManager;

    FrameLayout chipsLayout;
    TextView chipsBalanceText, chipsRewardText, chipsText;
    DisplayConfig screenConfig;
    Fonts fonts;
    /**
     * payOnEnd lets the cost label's animation end charge the spin; rewardPending is cleared at
     * that point; isLocked is only initialised here.
     */
    boolean payOnEnd, rewardPending, isLocked;
    /**
     * Slice n stops at wheelAngles[n] and pays wheelRewards[n]. For example, n=2 rotates to 60
     * degrees and pays 10000. Both arrays hold 12 entries to match rand.nextInt(12).
     */
    int[] wheelAngles, wheelRewards,chipsLocation,balanceLocation;
    TranslateAnimation[] flyAnimations;
    ImageView[] coinImages;
    ImageView spinnerImage, spinnerOuterImage, diamondIcon;


    public Spinner() {
        this.payOnEnd = true;
        this.rewardPending = false;
        this.isLocked = false;
        this.wheelAngles = new int[]{0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330};
        this.wheelRewards = new int[]{1000, 3500, 10000, 8000, 5000, 7000, 2500, 6000, 2000, 4000, 1000, 3000};
        // The ten animation and image slots must match coinSlots, which both loops use as their
        // bound.
        this.flyAnimations = new TranslateAnimation[10];
        this.coinImages = new ImageView[10];
        chipsLocation = new int[2];
        balanceLocation = new int[2];
    }

    private void initViews() {

        chipsBalanceText = findViewById(R.id.btn_chips);
        chipsRewardText = findViewById(R.id.chipsbtn1);
        spinButton = findViewById(R.id.watch_now);
        spinButton.setVisibility(View.VISIBLE);
        payCoinText = findViewById(R.id.paycoin);
        watchNowButton=findViewById(R.id.watchnow);
        watchNowButton.setVisibility(View.INVISIBLE);
        watchVideoText=findViewById(R.id.watchvideotxt);
        watchVideoText.setVisibility(View.INVISIBLE);
        diamondIcon=findViewById(R.id.diamondicon);
        diamondIcon.setVisibility(View.INVISIBLE);
        spinnerText=findViewById(R.id.spinnertxt);
        coinAmountText=findViewById(R.id.coinamttxt);
        chipsText=findViewById(R.id.chips);
        spinnerImage=findViewById(R.id.spinner);
        spinnerOuterImage=findViewById(R.id.spinner_outer);
        chipsLayout=findViewById(R.id.chips_layout);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        spinButton.setOnClickListener(this);
        watchNowButton.setOnClickListener(this);
        // coinSlots is a field initialiser, so it already holds 10 here even though it is declared
        // further down.
        for (int i = 0; i < this.coinSlots; ++i) {
            (this.coinImages[i] = new ImageView(this)).setImageResource(R.drawable.coinicon);
            this.chipsLayout.addView(this.coinImages[i]);
            this.coinImages[i].setVisibility(View.GONE);
        }
    }
    public void cutamountamin(final View view) {
        view.setVisibility(View.VISIBLE);

        // Slides the view 200 px down over one second. The listener is attached after start, but
        // it still receives the end event one second later.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[]{200.0f});
        objectAnimator.setDuration(1000L);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationEnd(final Animator animator) {
                view.setVisibility(View.INVISIBLE);
                // The translation is reset so the next spin slides the label from its resting
                // place again.
                view.setTranslationY(0);
                if (Spinner.this.payOnEnd) {
                    Log.e("1","pay");
                    Spinner.this.spinButton.setClickable(false);
                    Spinner.this.spinButton.setVisibility(View.INVISIBLE);

                    // Chips are taken when the label's slide ends, about one second after the tap,
                    // while the wheel is still turning.
                    deductChips();
                    Spinner.this.rewardPending = false;
                }
            }

            public void onAnimationCancel(final Animator animator) {
            }

            public void onAnimationRepeat(final Animator animator) {
            }

            public void onAnimationStart(final Animator animator) {
            }
        });
    }
    private int coinSlots = 10;
    private Appdata appData = Appdata.getInstance();
    /**
     * A single static handler posts the delayed wheel start for every instance of this screen.
     */
    private static Handler handler = new Handler();
    /**
     * Written by the delayed spin runnable and read by the collect tap; it stays 0 until the first
     * spin.
     */
    public int selectedSlice = 0;
    public void flyCoins(final int n) {
        // Coin side scales with the longer raw screen side, e.g. 1920 gives 1920*50/1280 = 75 px.
        final int width = this.screenConfig.largerRawSide * 50 / 1280;
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
        int startOffset;
        // All ten coins share one params object placed at the chips label's screen position, which
        // onClick captured at spin time.
        layoutParams.leftMargin = this.chipsLocation[0];
        layoutParams.topMargin = this.chipsLocation[1];


        for (int i4 = 0;i4<this.coinSlots;i4++)
        {
            // Start offsets run 400, 440, ... 760 ms, each flight lasting 500 ms, so coin 5 lands
            // at 1100 ms and coin 9 at 1260 ms.
            startOffset=i4*40 + 400;

            this.coinImages[i4].setLayoutParams(layoutParams);
            // The X target is 1.5 times the balance label's x minus the chips x, with integer
            // division. For balance x=400 and chips x=100, that gives 400+200-100 = 500 px.
            this.flyAnimations[i4] = new TranslateAnimation(0.0f, this.balanceLocation[0] + this.balanceLocation[0] / 2 - this.chipsLocation[0], 0.0f, this.balanceLocation[1] + this.balanceLocation[1] / 2 - this.chipsLocation[1]);
            this.flyAnimations[i4].setFillAfter(false);
            this.flyAnimations[i4].setDuration(500L);
            this.flyAnimations[i4].setStartOffset(startOffset);
        }


        for (int i5 = 0; i5 < this.coinSlots; ++i5) {
            this.coinImages[i5].setVisibility(View.VISIBLE);
            this.coinImages[i5].startAnimation(this.flyAnimations[i5]);
            final int a1 = i5;
            this.flyAnimations[i5].setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(final Animation animation) {
                    Spinner.this.coinImages[a1].setVisibility(View.GONE);

                    // Index 5 (coinSlots/2) is the only coin that credits the reward, so the win
                    // is added once per collect.
                    if (a1 == Spinner.this.coinSlots / 2) {
                        // halfway through the flight the won reward is credited
                        Preference.setCoins(Preference.getCoins() + Spinner.this.wheelRewards[n]);
                        Spinner.this.chipsBalanceText.setText(Preference.formatCompact(Preference.getCoins()));
                        Spinner.this.chipsBalanceText.setVisibility(View.INVISIBLE);
                        Spinner.this.chipsRewardText.setVisibility(View.VISIBLE);
                    } else if (a1 == Spinner.this.coinSlots - 1) {
                        // The wheel kept its final angle through setFillAfter; clearing it here
                        // returns it to 0 degrees for the next spin.
                        if (Spinner.this.spinnerImage.getAnimation() != null) {
                            Spinner.this.spinnerImage.clearAnimation();
                        }
                        final ImageView[] coinImages = Spinner.this.coinImages;
                        for (int length = coinImages.length, i = 0; i < length; ++i) {
                            final View view = coinImages[i];
                            if (view.getAnimation() != null) {
                                view.clearAnimation();
                            }
                        }
                        // The spin and close controls disabled in onClick are re-enabled only
                        // here, once the last coin lands.
                        Spinner.this.spinButton.setEnabled(true);
                        Spinner.this.spinButton.setClickable(true);
                        Spinner.this.closeButton.setEnabled(true);
                        Spinner.this.watchNowButton.setVisibility(View.INVISIBLE);
                        Spinner.this.diamondIcon.setVisibility(View.INVISIBLE);
                        Spinner.this.chipsRewardText.setVisibility(View.INVISIBLE);
                        Spinner.this.watchVideoText.setVisibility(View.INVISIBLE);
                        Spinner.this.chipsBalanceText.setVisibility(View.VISIBLE);
                        Spinner.this.spinButton.setVisibility(View.VISIBLE);
                        Spinner.this.spinnerText.setVisibility(View.VISIBLE);
                        Spinner.this.coinAmountText.setVisibility(View.INVISIBLE);
                        // The balance label shows chips again here, after showing coins while the
                        // reward was collected.
                        Spinner.this.chipsBalanceText.setText(Preference.formatCompact(Preference.getChips()));

                    }
                }

                public void onAnimationRepeat(final Animation animation) {
                }

                public void onAnimationStart(final Animation animation) {
                }
            });
        }
    }

    public void spinWheel(final int n) {
        // six full turns plus the angle of the chosen slice
        final RotateAnimation rotateAnimation = new RotateAnimation(0.0f, (float) (this.wheelAngles[n] + 2160), 1, 0.5f, 1, 0.5f);
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimation.setRepeatMode(0);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(7000L);
        this.spinnerImage.startAnimation(rotateAnimation);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(final Animation animation) {
                // The collect button appears only after the wheel stops, so selectedSlice is set
                // before flyCoins can read it.
                Spinner.this.watchNowButton.setVisibility(View.VISIBLE);
                Spinner.this.watchNowButton.setClickable(true);
                Spinner.this.chipsRewardText.setVisibility(View.INVISIBLE);
                Spinner.this.watchVideoText.setVisibility(View.VISIBLE);
                Spinner.this.diamondIcon.setVisibility(View.INVISIBLE);
                Spinner.this.spinButton.setVisibility(View.INVISIBLE);
                Spinner.this.spinnerText.setVisibility(View.INVISIBLE);
                Spinner.this.coinAmountText.setVisibility(View.INVISIBLE);
                Spinner.this.closeButton.setEnabled(true);
                Spinner.this.chipsBalanceText.setVisibility(View.VISIBLE);
                // While the reward is waiting to be collected, the balance label shows the coin
                // total.
                Spinner.this.chipsBalanceText.setText(Preference.formatCompact(Preference.getCoins()));
            }

            public void onAnimationRepeat(final Animation animation) {
            }

            public void onAnimationStart(final Animation animation) {
            }
        });
    }

    void deductChips() {
        // Each spin costs 2 chips; onClick allows a spin only with at least 2.
        Preference.setChips(Preference.getChips() - 2);
        // Shown as a plain number here, while other updates use formatCompact.
        chipsBalanceText.setText(String.format("%s", Preference.getChips()));
    }

    @Override
    public void onClick(View v) {
        if (v == spinButton) {
            // With fewer than 2 chips the spin is refused and an alert is shown instead.
            if (Preference.getChips()>1) {
                appData.animateView(v);
                MusicManager.playSelectionSound();
                this.payOnEnd = true;
                this.spinButton.setClickable(false);
                this.cutamountamin(this.payCoinText);

                // Both screen positions are captured at tap time and reused by flyCoins when the
                // reward is collected.
                this.chipsBalanceText.getLocationOnScreen(this.balanceLocation);
                this.chipsText.getLocationOnScreen(this.chipsLocation);
                this.spinButton.setEnabled(false);
                this.closeButton.setEnabled(false);


                // The wheel starts 500 ms after the tap, partway through the label's one-second
                // slide.
                Spinner.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final Random rand = new Random();

                        // nextInt(12) yields 0 to 11, a valid index into both wheel arrays.
                        selectedSlice = rand.nextInt(12);
                        spinWheel(selectedSlice);
                    }
                }, 500L);
            }else {
            appData.showAlert(this,
                    getApplicationContext().getResources().getString(R.string.OutofChips),
                    getApplicationContext().getResources().getString(R.string.out_of_chips_msg),
                    getApplicationContext().getResources().getString(R.string.ok),
                    "", false, false, false,false);
            }

        } else if (v == watchNowButton) {
            appData.animateView(v);
            MusicManager.playSelectionSound();
            // One tap collects once; the button takes taps again when the next spin stops.
            this.watchNowButton.setClickable(false);
            this.flyCoins(this.selectedSlice);

        } else if (v == closeButton) {
            MusicManager.playSelectionSound();
            // This button is disabled between a spin tap and the last coin landing, so this branch
            // is not reached during that stretch.
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spinner);
        screenConfig = DisplayConfig.getInstance();
        fonts = new Fonts(this.getAssets());
        musicManager= MusicManager.getInstance();
        initViews();

        chipsBalanceText.setVisibility(View.VISIBLE);
        // Chips are shown on open, since the balance label tracks chips before and after each
        // spin.
        chipsBalanceText.setText(Preference.formatCompact(Preference.getChips()));

    }
}
