package com.selnozo.truco;

import DataStore.ItemCard;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import utils.C;
import utils.CircularProgress;

public class Playing extends BaseAd implements View.OnClickListener {
    public static Handler mainHandler;
    FrameLayout bottomFrame1;
    FrameLayout bottomFrame2;
    private Handler animationHandler;
    TextView envidoLabel;
    TextView leftScoreText;
    TextView acceptText;
    TextView bottomScoreText;
    TextView acceptText1;
    private ImageView backgroundImage;
    TextView nameText;
    private MusicManager musicManager;
    Animation buttonAnimation;
    TextView betLabelA;
    TextView betLabelB;
    LinearLayout actionBar;
    TextView actionText;
    ImageView bidImage;
    ImageView avatarImage2;
    TextView winInfoText;
    ImageView backButton;
    TextView matchEndText;
    LinearLayout envidoActions;
    LinearLayout firstTeamLayout;
    CircularProgress playerTimer;
    CircularProgress opponentTimer;
    LinearLayout bottomBar;
    CircularProgress extraProgress;
    private Dialog exitDialog;
    TextView bootText;
    DisplayImageOptions imageOptions;
    FrameLayout centerFrame;
    Button exitButton;
    FrameLayout footerFrame;
    Dialog loadingDialog;
    FrameLayout deckFrame;
    FrameLayout bottomFrame;
    ImageView cardSlot1;
    C bootSettings;
    int betMultiplier;
    int cardsDealt;
    int bootBase;
    int bootFactor;
    int bidValue;
    int fifthPlayerIndex;
    int roundCount;
    int turnCount;
    boolean handOver;
    ImageView[] cardViews;
    ImageView[] cardViewsE;
    public ArrayList deckCards, handCards, discardCards, discardPile;
    ImageView[] bottomPlayerCards;
    ImageView[] dotViews;
    boolean[] cardFlipped;
    int playerCount;
    boolean bootPending;
    String[] cardCodes;
    int[] cardValues;
    ArrayList avatarIds;
    private boolean firstTrucoPending;
    private boolean awaitingChoice;
    private boolean canPlayFirstCard;
    private boolean trucoCalled;
    int firstPlayerScoreBonus;
    int bubbleStateTop;
    int bubbleStateRight;
    int bubbleStateLeft;
    ImageView[] animCardViews;
    private ImageView[] dealCard1Views;
    private ImageView[] dealCard2Views;
    private ImageView[] dealCard3Views;
    private ImageView[] dealCard4Views;
    private ImageView[] dealCard5Views;
    private ImageView[] dealCard6Views;
    private final int delayMs;
    ArrayList cardViewLists;
    ArrayList animationTargets;
    boolean startAnim;
    long bootAmount;
    int firstTeamScore;
    int currentValue;
    int currentStake;
    private long elapsedMs;
    int currentPlayer;
    boolean canRaise;

    public void sortList(ArrayList list) {
        Collections.sort(list);
    }

    // Scales a size laid out for a 1280-pixel side to the screen's larger side.
    private int scaleToScreenWidth(int size) {
        return ((this.bootSettings.largerSide * size) / 1280);
    }

    /**
     * Seats run from 2 to 11. After 11 the next seat wraps back to 2, and any other value just
     * moves up by one.
     */
    private int nextSeat(int currentSeat) {
        return (currentSeat == 11) ? 2 : currentSeat + 1;
    }

    /**
     * Same 1280-based scaling, but the screen side is passed in. For example, sizeY 720 and size
     * 100 give 56 (56.25 truncated).
     */
    public int scaleToScreenHeight(int size, int sizeY) {
        return ((sizeY * size) / 1280);
    }

    @Override
    public void finish() {
        // Pending callbacks are removed from both handlers so delayed steps such as the round
        // start do not run on a finished screen. mainHandler is static, so clearing it also drops
        // the reference to this activity.
        super.finish();

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }

        if (animationHandler != null) {
            animationHandler.removeCallbacksAndMessages(null);
        }

        mainHandler = null;
    }

    /**
     * Expects "name-rank-count-level", with the last three parts as integers. Fewer parts throw
     * ArrayIndexOutOfBoundsException and non-numbers throw NumberFormatException. The value is the
     * string's position in cardCodes, or -1 when it is not listed.
     */
    public ItemCard parseCard(String s) {
        ItemCard card = new ItemCard();
        String[] strArr = s.split("-");
        card.setName(strArr[0]);
        card.setRank(Integer.parseInt(strArr[1]));
        card.setCount(Integer.parseInt(strArr[2]));
        card.setLevel(Integer.parseInt(strArr[3]));
        card.setValue(Arrays.asList(cardCodes).indexOf(s));
        return card;
    }

    @Override
    public void onClick(View view) {

        // Taps less than 1000 ms after the last accepted one are dropped, which stops a double tap
        // from raising or folding twice. The time is only updated for taps that get through, and
        // this applies to every button below, including back and profile.
        if (SystemClock.elapsedRealtime() - elapsedMs < 1000) {
            return;
        }

        elapsedMs = SystemClock.elapsedRealtime();

        if (view == leftScoreText) {
            leftScoreText.startAnimation(buttonAnimation);
            MusicManager.playSelectionSound();

            // While answers to a truco call are being collected, this button records this player's
            // answer as 2 (raise) instead of raising directly.
            if (awaitingChoice) {
                firstPlayerScoreBonus = 2;
                awaitingChoice = false;
                resolveTrucoResponses();
                return;
            }
            else {
                handOver = false;
                hideScoreLabels();

                // The stake goes up one step at a time: 1, 3, 6, 9, 12. At 12 no branch matches,
                // so the stake stays at 12 and the badge is not redrawn.
                if (currentStake == 1) {
                    currentStake = 3;
                    showRoundBadge(3);
                }
                else if (currentStake == 3) {
                    currentStake = 6;
                    showRoundBadge(6);
                }
                else if (currentStake == 6) {
                    currentStake = 9;
                    showRoundBadge(9);
                }
                else if (currentStake == 9) {
                    currentStake = 12;
                    showRoundBadge(12);
                }
                // This is set before resolveTrucoRaise so that code sees that a raise is under
                // way.
                firstTrucoPending = true;
                actionText.setText(String.valueOf(currentStake));

                actionText.setVisibility(View.VISIBLE);
                resolveTrucoRaise(currentPlayer);
            }
        }
        else if (view == acceptText) {
            acceptText.startAnimation(buttonAnimation);
            MusicManager.playSelectionSound();

            // On the first call of a hand, accepting fixes the stake at 3 and scores the trick
            // with 1. The matching fold path passes 0.
            if (!trucoCalled) {
                trucoCalled = true;
                currentStake = 3;
                showRoundBadge(3);
                scoreTrick(currentPlayer, 1);
                return;
            }
            else if (awaitingChoice) {
                firstPlayerScoreBonus = 1;
                awaitingChoice = false;
                resolveTrucoResponses();
                return;
            }
            else {
                if (currentStake == 1) {
                    currentStake = 3;
                    showRoundBadge(3);
                }
                else if (currentStake == 3) {
                    currentStake = 6;
                    showRoundBadge(6);
                }
                else if (currentStake == 6) {
                    currentStake = 9;
                    showRoundBadge(9);
                }
                else if (currentStake == 9) {
                    currentStake = 12;
                    showRoundBadge(12);
                }

                firstTrucoPending = true;
                advanceTurn(currentPlayer);
                hideScoreLabels();
            }
        }
        else if (view == envidoLabel) {
            envidoLabel.startAnimation(buttonAnimation);
            MusicManager.playSelectionSound();
            actionText.setBackgroundResource(R.drawable.foldbtn);
            // Folding before any truco call scores the trick with 0 and leaves the stake
            // unchanged.
            if (!trucoCalled) {
                trucoCalled = true;
                scoreTrick(currentPlayer, 0);
                return;
            }
            else if (awaitingChoice) {
                firstPlayerScoreBonus = 0;
                awaitingChoice = false;
                resolveTrucoResponses();
                return;
            }
            else {
                // Folding after a call gives the current stake to the second score. For example,
                // at stake 6 currentValue rises by 6 before a new round starts. Any stake outside
                // 1, 3, 6, 9, 12 adds nothing.
                canRaise = true;
                if (currentStake == 1) {
                    currentValue++;
                }
                else if (currentStake == 3) {
                    currentValue += 3;
                }
                else if (currentStake == 6) {
                    currentValue += 6;
                }
                else if (currentStake == 9) {
                    currentValue += 9;
                }
                else if (currentStake == 12) {
                    currentValue += 12;
                }

                betLabelA.setText(String.valueOf(firstTeamScore));
                betLabelB.setText(String.valueOf(currentValue));
                startNewRound();
                hideScoreLabels();
            }
        }
        else if (view == acceptText1) {
            acceptText1.startAnimation(buttonAnimation);
            MusicManager.playSelectionSound();
            handOver = false;
            hideScoreLabels();
            // The seat in betMultiplier is highlighted and then handed the raise. betMultiplier is
            // 0 for every table size set in onCreate.
            highlightCardSlot(betMultiplier);
            resolveTrucoRaise(betMultiplier);
        }
        else if (view == bottomScoreText) {
            bottomScoreText.startAnimation(buttonAnimation);
            MusicManager.playSelectionSound();
            handOver = false;
            hideScoreLabels();
            actionText.setBackgroundResource(R.drawable.foldbtn);
            // Same payout ladder as the fold path above. The points on the stake go to
            // currentValue, then a new round starts.
            if (currentStake == 1) {
                currentValue++;
            }
            else if (currentStake == 3) {
                currentValue += 3;
            }
            else if (currentStake == 6) {
                currentValue += 6;
            }
            else if (currentStake == 9) {
                currentValue += 9;
            }
            else if (currentStake == 12) {
                currentValue += 12;
            }

            betLabelA.setText(String.valueOf(firstTeamScore));
            betLabelB.setText(String.valueOf(currentValue));
            startNewRound();
        }
        else if (view == exitButton) {
            exitButton.startAnimation(buttonAnimation);
            MusicManager.playSelectionSound();
            // finish() runs before overridePendingTransition so the exit animation replaces the
            // default close transition.
            finish();
            overridePendingTransition(R.anim.none, R.anim.dialoguescaleanimexit);
        }

        // This is a separate if, not part of the else chain. It is reached only when none of the
        // buttons above matched, and it plays no selection sound.
        if (view == backButton) {
            backButton.startAnimation(buttonAnimation);
            showExitDialog();
        }

        if (view == footerFrame) {
            footerFrame.startAnimation(buttonAnimation);
            MusicManager.playSelectionSound();
            Intent intent = new Intent(this, Profile.class);
            intent.putExtra("FromDashboard", false);

            startActivity(intent);
            overridePendingTransition(R.anim.dialogue_scale_anim_open, R.anim.none);
        }
    }

    // Applies the other players' answers to a truco call: all folded, one raised or all accepted.
    private void resolveTrucoResponses() {
        hideRoundViews();
        hideScoreLabels();

        // Six players compare this seat with the top and left bubbles. Four players use only the
        // right bubble, and two players use only this seat. Any other count does nothing.
        if (playerCount == 6) {
            if ((firstPlayerScoreBonus == 0) && (bubbleStateTop == 0) && (bubbleStateLeft == 0)) {
                // On a unanimous fold the caller's side gains the whole current stake. For
                // example, stake 9 adds 9.
                currentValue+= currentStake;

                betLabelA.setText(String.valueOf(firstTeamScore));
                betLabelB.setText(String.valueOf(currentValue));
                startNewRound();
            }
            else if (firstPlayerScoreBonus == 2 || bubbleStateTop == 2 || bubbleStateLeft == 2) {
                if (currentStake == 1) {
                    currentStake = 3;
                    showRoundBadge(3);
                }
                else if (currentStake == 3) {
                    currentStake = 6;
                    showRoundBadge(6);
                }
                else if (currentStake == 6) {
                    currentStake = 9;
                    showRoundBadge(9);
                }
                else if (currentStake == 9) {
                    currentStake = 12;
                    showRoundBadge(12);
                }

                // After any raise or accept, the first card can no longer be played freely, and
                // further raises stay allowed.
                canPlayFirstCard = false;
                canRaise = true;
                resolveTrucoRaise(currentPlayer);
            }
            else if (firstPlayerScoreBonus == 1 || bubbleStateTop == 1 || bubbleStateLeft == 1) {
                if (currentStake == 1) {
                    currentStake = 3;
                    showRoundBadge(3);
                }
                else if (currentStake == 3) {
                    currentStake = 6;
                    showRoundBadge(6);
                }
                else if (currentStake == 6) {
                    currentStake = 9;
                    showRoundBadge(9);
                }
                else if (currentStake == 9) {
                    currentStake = 12;
                    showRoundBadge(12);
                }
                canPlayFirstCard = false;
                canRaise = true;
                advanceTurn(currentPlayer);
            }

        }
        else if (playerCount == 4) {
            if ((firstPlayerScoreBonus == 0) && (bubbleStateRight == 0)) {
                currentValue+= currentStake;
                betLabelA.setText(String.valueOf(firstTeamScore));
                betLabelB.setText(String.valueOf(currentValue));
                startNewRound();
            }
            else if (firstPlayerScoreBonus == 2 || bubbleStateRight == 2) {
                if (currentStake == 1) {
                    currentStake = 3;
                    showRoundBadge(3);
                }
                else if (currentStake == 3) {
                    currentStake = 6;
                    showRoundBadge(6);
                }
                else if (currentStake == 6) {
                    currentStake = 9;
                    showRoundBadge(9);
                }
                else if (currentStake == 9) {
                    currentStake = 12;
                    showRoundBadge(12);
                }

                canPlayFirstCard = false;
                canRaise = true;
                resolveTrucoRaise(currentPlayer);
            }
            else if (firstPlayerScoreBonus == 1 || bubbleStateRight == 1) {
                if (currentStake == 1) {
                    currentStake = 3;
                    showRoundBadge(3);
                }
                else if (currentStake == 3) {
                    currentStake = 6;
                    showRoundBadge(6);
                }
                else if (currentStake == 6) {
                    currentStake = 9;
                    showRoundBadge(9);
                }
                else if (currentStake == 9) {
                    currentStake = 12;
                    showRoundBadge(12);
                }

                canPlayFirstCard = false;
                canRaise = true;
                advanceTurn(currentPlayer);
            }
        }
        else if (playerCount == 2) {
            if ((firstPlayerScoreBonus == 0)) {
                currentValue+= currentStake;
                betLabelA.setText(String.valueOf(firstTeamScore));
                betLabelB.setText(String.valueOf(currentValue));
                startNewRound();
            }
            else if (firstPlayerScoreBonus == 2) {
                if (currentStake == 1) {
                    currentStake = 3;
                    showRoundBadge(3);
                }
                else if (currentStake == 3) {
                    currentStake = 6;
                    showRoundBadge(6);
                }
                else if (currentStake == 6) {
                    currentStake = 9;
                    showRoundBadge(9);
                }
                else if (currentStake == 9) {
                    currentStake = 12;
                    showRoundBadge(12);
                }

                canPlayFirstCard = false;
                canRaise = true;
                resolveTrucoRaise(currentPlayer);
            }
            else if (firstPlayerScoreBonus == 1) {
                if (currentStake == 1) {
                    currentStake = 3;
                    showRoundBadge(3);
                }
                else if (currentStake == 3) {
                    currentStake = 6;
                    showRoundBadge(6);
                }
                else if (currentStake == 6) {
                    currentStake = 9;
                    showRoundBadge(9);
                }
                else if (currentStake == 9) {
                    currentStake = 12;
                    showRoundBadge(12);
                }

                canPlayFirstCard = false;
                canRaise = true;
                advanceTurn(currentPlayer);
            }
        }
    }

    /**
     * pos must be 0, 1 or 2 and the code "Y", "N" or "D", in any case. Anything else leaves the
     * dot as it was. A null code throws inside the try and is only logged.
     */
    private void setCallDot(int pos, String dotCol) {
        try {
            // Render a small status dot where the player's decision is displayed.
            if (pos == 0) {
                if (dotCol.equalsIgnoreCase("Y")) {
                    dotViews[0].setBackgroundResource(R.drawable.trucoyellowdot);
                }
                else if (dotCol.equalsIgnoreCase("N")) {
                    dotViews[0].setBackgroundResource(R.drawable.trucebluedot);
                }
                else if (dotCol.equalsIgnoreCase("D")) {
                    dotViews[0].setBackgroundResource(R.drawable.trucodotdraw);
                }
            }
            else if (pos == 1) {
                if (dotCol.equalsIgnoreCase("Y")) {
                    dotViews[1].setBackgroundResource(R.drawable.trucoyellowdot);
                }
                else if (dotCol.equalsIgnoreCase("N")) {
                    dotViews[1].setBackgroundResource(R.drawable.trucebluedot);
                }
                else if (dotCol.equalsIgnoreCase("D")) {
                    dotViews[1].setBackgroundResource(R.drawable.trucodotdraw);
                }
            }
            else if (pos == 2) {
                if (dotCol.equalsIgnoreCase("Y")) {
                    dotViews[2].setBackgroundResource(R.drawable.trucoyellowdot);
                }
                else if (dotCol.equalsIgnoreCase("N")) {
                    dotViews[2].setBackgroundResource(R.drawable.trucebluedot);
                }
                else if (dotCol.equalsIgnoreCase("D")) {
                    dotViews[2].setBackgroundResource(R.drawable.trucodotdraw);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * announceBid runs before the seat is updated, so it still sees the previous currentPlayer.
     */
    private void setCurrentSeat(int seatId) {
        announceBid();
        currentPlayer = seatId;
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.playing);
        this.musicManager = MusicManager.getInstance();
        this.buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.buttonclick);
        // Defaults to a two-player table. For any count other than 2, 4 or 6, the seat fields keep
        // their default 0.
        this.playerCount = getIntent().getIntExtra("player", 2);
        this.bootPending = getIntent().getBooleanExtra("isPrivate", false);

        // The boot amount is read only for private tables and defaults to 100. Otherwise it stays
        // 0.
        if (this.bootPending)
            this.bootAmount = getIntent().getIntExtra("boot", 100);

        // Each table size sets its own seat indices. The six-player table fills every slot, and
        // smaller tables leave the unused ones at 0.
        if (this.playerCount == 2) {
            this.betMultiplier = 0;
            this.bootFactor = 1;
        }
        else if (this.playerCount == 4) {
            this.betMultiplier = 0;
            this.cardsDealt = 1;
            this.bootFactor = 2;
            this.fifthPlayerIndex = 3;
        }
        else if(this.playerCount == 6) {
            this.betMultiplier = 0;
            this.cardsDealt = 1;
            this.bootBase = 2;
            this.bootFactor = 3;
            this.bidValue = 4;
            this.fifthPlayerIndex = 5;
        }

        // The handler must exist before the delayed round start is posted below. Views are bound
        // before resetRound and setupPlayers touch them.
        Playing.mainHandler = new Handler();
        imageOptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(1000)).B(R.drawable.photo_profile).A(R.drawable.photo_profile).z(R.drawable.photo_profile).build();
        bindViews2();
        bindViews();
        resetRound();
        setupPlayers();
        showRoundBadge(currentStake);
        // The first round starts one second after creation, giving the layout and badge time to
        // appear first.
        mainHandler.postDelayed(new Runnable() {
            public void run() {
                startRoundDefault();
            }
        }, 1000L);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing screen size means the scaling values are unusable. The user is sent to Login
        // with FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above it.
        if (this.bootSettings.smallerSide <= 0 || this.bootSettings.largerSide <= 0) {
            Intent intent = new Intent(this, Login.class);
            intent.setFlags(67108864);
            startActivity(intent);
        }

        // Cancel any outstanding status-bar notifications once the screen becomes visible again.
        try {
            NotificationManager mNotifyManager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if(mNotifyManager!=null) {
                mNotifyManager.cancelAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The numbered continueTurn variants all forward to advanceTurn with the same seat.
     */
    private void continueTurnFirst(int seat) {
        advanceTurn(seat);
    }

    private void continueTurnSecond(int seat) {
        advanceTurn(seat);
    }

    private void continueTurnThird(int seat) {
        advanceTurn(seat);
    }

    private void continueTurnFourth(int seat) {
        advanceTurn(seat);
    }

    /**
     * These wrappers run their step on the UI thread, so they can be called from timer or
     * background callbacks.
     */
    private void postOnUiOne() {
        runOnUiThread(() -> runUiStepOne());
    }

    private void postOnUiTwo() {
        runOnUiThread(() -> runUiStepTwo());
    }

    private void postOnUiThree() {
        runOnUiThread(() -> runUiStepThree());
    }

    private void postOnUiFour() {
        runOnUiThread(() -> runUiStepFour());
    }

    private void postOnUiFive() {
        runOnUiThread(() -> runUiStepFive());
    }

    private void postSeatUpdate(int seat) {
        runOnUiThread(new SeatUpdateTask(this, seat));
    }

    private void beginFirstTurn() {
        beginTurn(0);
    }

    private void startRoundDefault() {
        startRound(0);
    }

    /**
     * Loads a drawable resource through the image loader so it gets the rounded display options.
     */
    private void displayDrawable(Integer resId, ImageView view) {
        ImageLoader.getInstance().displayImage("drawable://" + resId, view, imageOptions);
    }

    private void continueTurnFifth(int seat) {
        advanceTurn(seat);
    }

    private void postRoundUpdate() {
        runOnUiThread(new RoundUpdateTask(this));
    }

    private void continueTurnSixth(int seat) {
        advanceTurn(seat);
    }

    /**
     * Left empty so the system back key does nothing. Leaving the table goes through the back
     * button's exit dialog.
     */
    @Override
    public void onBackPressed() {
    }
}
