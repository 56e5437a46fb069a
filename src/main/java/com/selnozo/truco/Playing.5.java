package com.selnozo.truco;

import DataStore.ItemCard;
import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import utils.C;
import utils.CircularProgress;
import utils.Preference;
import utils.Rotate3dAnimationX;

public class Playing extends BaseAd implements View.OnClickListener {
    public static Handler mainHandler;
    ImageView cardSlot2;
    ImageView cardSlot3;
    ImageView cardSlot4;
    ImageView cardSlot5;
    ImageView bottomRightCard;
    TextView envidoLabel;
    TextView leftScoreText;
    TextView acceptText;
    TextView trucoText;
    TextView trucoText2;
    TextView leftLabel;
    TextView secondLabel;
    TextView thirdLabel;
    TextView fourthLabel;
    TextView fifthLabel;
    TextView sixthLabel;
    private MusicManager musicManager;
    TextView bottomMessage;
    TextView trucoLabel;
    TextView secondScoreText;
    TextView bubbleTextA;
    LinearLayout actionButtons;
    TextView bubbleTextB;
    int cardTopMargin;
    ImageView actionImage;
    TextView bubbleTextC;
    ImageView bootIcon;
    TextView bubbleTextD;
    TextView bootTitleText2;
    TextView bubbleTextE;
    TextView bootAmountText2;
    TextView bubbleTextF;
    ImageView dialogAvatar;
    TextView trucoText1;
    ImageView fcCard;
    ImageView markerImage;
    TextView envidoScoreText;
    ImageView indicatorImage;
    TextView myUserBootText;
    ImageView highlightImage;
    TextView nameText;
    TextView slotTextLowE2;
    CircularProgress playerTimer;
    TextView slotTextLowF2;
    TextView slotTextLowG2;
    TextView slotTextLowH2;
    CircularProgress extraProgress;
    private Dialog exitDialog;
    CircularProgress bottomTimer;
    TextView bidShowText;
    int pendingMoves;
    int cardWidth;
    int cardHeight;
    String avatarPath;
    Random random;
    ImageView callBadge;
    C displayConfig;
    int bootBase;
    int cardsA;
    int cardsB;
    int cardsC;
    int cardsD;
    int cardsE;
    int cardsF;
    int dealerIndex;
    ImageView[] cardViewsA;
    ImageView[] cardViewsB;
    ImageView[] cardViewsC;
    ImageView[] cardViewsD;
    ImageView[] cardViewsE;
    public ArrayList handCards;
    public ArrayList deckCards;
    public ArrayList discardCards;
    public ArrayList hand4Cards;
    public ArrayList discardPile;
    public ArrayList cardSlots;
    public ArrayList playedCards;
    public ArrayList deckCards2;
    ImageView[] cardViews;
    ImageView[] dotViews;
    int[] cardOffsets;
    boolean[] cardSelected;
    int playerCount;
    ArrayList cardDeck;
    String[] cardCodes;
    int[] cardBackgrounds;
    private boolean canPlayFirstCard;
    private boolean trucoCalled;
    boolean bootGranted;
    int roundsPlayed;
    int teamBWins;
    int firstTeamScore;
    int currentValue;
    ArrayList firstTeamCardsWon;
    ArrayList scoreLog;
    int currentPlayer;
    boolean canRaise;

    /**
     * Flies a card face from sourceCard to targetCard over 500 ms, spinning and tilting it on the
     * way. The animation runs on targetCard itself, so the translation starts at the source's
     * offset and ends at zero, where the target already sits.
     */
    private void playCardAnimation(final ImageView sourceCard, final int cardResId, final ImageView targetCard) {
        // Any card highlight is cleared first so it does not stay on screen during the throw.
        showCardHighlight(-2);
        // Shows a card back until the animation starts; the real face is only set in
        // onAnimationStart.
        targetCard.setBackgroundResource(R.drawable.backcard);
        musicManager.playThrowCard();
        AnimationSet animationSet = new AnimationSet(true);
        // Pivot types 1 are relative to the view, so the spin turns about a point near the card's
        // centre (53% across, 49% down).
        Animation rotateAnim = new RotateAnimation(0.0f, 360.0f, 1, 0.53f, 1, 0.49f);
        rotateAnim.setDuration(500L);
        animationSet.addAnimation(rotateAnim);
        Animation flipAnim = new Rotate3dAnimationX(0, 30, sourceCard.getWidth() / 2, sourceCard.getHeight() / 2, 0.0f, false);
        flipAnim.setDuration(500L);
        animationSet.addAnimation(flipAnim);
        // Offsets are source minus target, so the card begins drawn over the source and slides
        // home to its own spot.
        int deltaX = getAbsoluteLeft(sourceCard) - getAbsoluteLeft(targetCard);
        int deltaY = getScreenTop(sourceCard) - getScreenTop(targetCard);
        Animation translateAnim = new TranslateAnimation(0.0f, deltaX, 0.0f, deltaY);
        translateAnim.setDuration(500L);
        animationSet.addAnimation(translateAnim);
        // No fill-after: once the animation ends the view is drawn at its laid-out position, which
        // is already the destination.
        animationSet.setFillAfter(false);
        targetCard.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility 0 is View.VISIBLE; the target is revealed only once it starts moving,
                // so it never shows at the destination before the flight.
                targetCard.setVisibility(0);
                targetCard.setBackgroundResource(cardResId);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void showRoundBadge(int round) {
        bidShowText.setText(String.valueOf(round));
        bidShowText.setVisibility(View.VISIBLE);
    }

    // Picks the highest boot that the balance covers three times over
    private void checkBalanceAndStart(int currentCall) {
        // Three bands: over 1500 chips scans for the largest boot, over 250 up to 1500 takes the
        // lowest boot, and 250 or less leaves the table. For example, with boots {500, 1000, 2000}
        // and 3000 chips, 2000*3 = 6000 is too much and 1000*3 = 3000 fits, so the boot becomes
        // 1000.
        long balance = Preference.getChips();
        int i;
        if (balance > 1500) {
            // Scans from the last entry down, so bootAmounts must be in ascending order for this
            // to find the largest boot the balance covers.
            for (i = displayConfig.bootAmounts.length - 1; i >= 0; i--) {
                if (balance >= (displayConfig.bootAmounts[i] * 3)) {
                    // The chosen boot is kept in lastTime and read from there by applyBoot.
                    displayConfig.lastTime = (long) displayConfig.bootAmounts[i];
                    applyBoot(currentCall);
                    return;
                }
            }
        } else if (balance > 250) {
            displayConfig.lastTime = (long) displayConfig.bootAmounts[0];
            applyBoot(currentCall);
        } else {
            // The dashboard is told with message 6003 before this screen closes; the handler may
            // be absent, so it is checked first.
            if (Dashboard.handler != null) {
                Dashboard.handler.sendEmptyMessage(6003);
            }
            finish();
        }
    }

    /**
     * Puts every player's row back on the table and repaints it for the current player count, then
     * hands the turn on.
     */
    private void restoreTable() {
        int i = 0;
        while (i < cardViewsA.length) {
            cardViewsA[i].setVisibility(View.VISIBLE);
            cardViewsB[i].setVisibility(View.VISIBLE);
            cardViewsC[i].setVisibility(View.VISIBLE);
            cardViewsD[i].setVisibility(View.VISIBLE);
            cardViewsE[i].setVisibility(View.VISIBLE);
            i++;
        }

        // Only the rows in use are repainted: all five with 6 players, A, C and E with 4, and only
        // C with 2. bootGranted decides whether they show faces or backs.
        if (playerCount == 6) {
            showCardRow(cardViewsA, deckCards, bootGranted ? 1:0);
            showCardRow(cardViewsB, discardCards, bootGranted ? 1:0);
            showCardRow(cardViewsC, hand4Cards, bootGranted ? 1:0);
            showCardRow(cardViewsD, discardPile, bootGranted ? 1:0);
            showCardRow(cardViewsE, cardSlots, bootGranted ? 1:0);
        } else {
            if (playerCount == 4) {
                showCardRow(cardViewsA, deckCards, bootGranted ? 1:0);
                showCardRow(cardViewsC, hand4Cards, bootGranted ? 1:0);
                showCardRow(cardViewsE, cardSlots, bootGranted ? 1:0);
            } else if (playerCount == 2) {
                showCardRow(cardViewsC, hand4Cards, bootGranted ? 1:0);
            }
        }
        // When both scores stand at 11, the own hand is laid out face down; in every other case it
        // is face up.
        if (firstTeamScore == 11 && currentValue == 11) {
            layoutHandCards(false);
        } else {
            layoutHandCards(true);
        }
        // When only the first team has reached 11, the rows get a fixed face-up/face-down pattern
        // instead. The turn is not advanced and play waits with player 0 to act.
        if (firstTeamScore == 11 && currentValue != 11) {
            if (playerCount == 6) {
                showCardRow(cardViewsA, deckCards, 0);
                showCardRow(cardViewsB, discardCards, 1);
                showCardRow(cardViewsC, hand4Cards, 0);
                showCardRow(cardViewsD, discardPile, 1);
                showCardRow(cardViewsE, cardSlots, 0);
            } else if (playerCount == 4) {
                showCardRow(cardViewsA, deckCards, 0);
                showCardRow(cardViewsC, hand4Cards, 1);
                showCardRow(cardViewsE, cardSlots, 0);
            } else if (playerCount == 2) {
                showCardRow(cardViewsC, hand4Cards, 0);
            }
            trucoCalled = false;
            showWaitingState();
            currentPlayer = 0;
            return;
        }
        advanceTurn(currentPlayer);
    }

    private void slideOutCards(int topY, int targetY) {
        try {
            getAbsoluteLeft(this.callBadge);
            int screenTop = getScreenTop(this.callBadge);
            // Only vertical movement here: each view slides from its current top to targetY over
            // 600 ms.
            Animation translate1 = new TranslateAnimation(0.0f, 0.0f, 0.0f, (targetY - screenTop));
            translate1.setDuration(600);
            translate1.setFillAfter(false);
            this.callBadge.startAnimation(translate1);

            getAbsoluteLeft(this.cardSlot4);
            int screenTop2 = getScreenTop(this.cardSlot4);
            Animation translate2 = new TranslateAnimation(0.0f, 0.0f, 0.0f, (targetY - screenTop2));
            translate2.setDuration(600);
            translate2.setFillAfter(false);
            this.cardSlot4.startAnimation(translate2);

            if (mainHandler != null) {
                // Runs after the same 600 ms as the slides, so backgrounds are cleared only once
                // the cards have left.
                mainHandler.postDelayed(() -> clearTwoCardBackgrounds(), 600);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the own hand right to left from a fixed offset. handCards must not hold more cards
     * than cardViews, cardOffsets or cardSelected have slots.
     */
    private void layoutHandCards(boolean showFaces) {
        // Sizes scale with the larger screen side against a 1280 baseline. At 1280 the first card
        // sits at 290 with steps of 70, giving offsets 290, 220, 150. At 1920 they are 435, 330,
        // 225.
        int y = ((displayConfig.largerSide) * 290 / 1280);
        handCards.size();
        int facedY = ((displayConfig.largerSide) * 70 / 1280);
        // With an empty hand the offsets keep their previous values; they are not read in that
        // case.
        if (handCards.size() > 0) {
            cardOffsets[0] = y;
            for (int x = 1; x < cardOffsets.length; x++) {
                cardOffsets[x] = cardOffsets[x - 1] - facedY;
            }
        }
        // All slots are hidden first, so slots beyond the current hand size stay hidden.
        for (ImageView img : cardViews) {
            img.setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < handCards.size(); i++) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cardWidth, cardHeight, Gravity.CENTER);
            layoutParams.rightMargin = cardOffsets[i];
            layoutParams.topMargin = cardTopMargin;
            cardViews[i].setLayoutParams(layoutParams);
            cardViews[i].setVisibility(View.VISIBLE);
            // Every laid-out card starts unselected.
            cardSelected[i] = false;
            if (showFaces) {
                cardViews[i].setBackgroundResource(cardBackgrounds[((ItemCard) handCards.get(i)).getValue()]);
            } else {
                cardViews[i].setBackgroundResource(R.drawable.backcard);
            }
        }
        // An empty avatarPath means there is no card to show in fcCard. In that case fcCard keeps
        // whatever background it already had.
        if (!avatarPath.equals("")) {
            fcCard.setBackgroundResource(cardBackgrounds[parseCard(avatarPath).getValue()]);
        }
    }

    /**
     * Moves the four table cards to a target point over 600 ms. When rotated is 1, callBadge and
     * cardSlot4 move on both axes and the other two move only sideways. For any other value it is
     * the reverse: callBadge and cardSlot4 move only vertically and the other two move on both
     * axes.
     */
    private void slideFourCards(int targetLeft, int targetTop, int rotated) {
        try {
            int absoluteLeft = getAbsoluteLeft(this.callBadge);
            int screenTop = getScreenTop(this.callBadge);
            Animation translate1 = (rotated == 1) ? new TranslateAnimation(0.0f, targetLeft - absoluteLeft, 0.0f, targetTop - screenTop) : new TranslateAnimation(0.0f, 0.0f, 0.0f, targetTop - screenTop);
            translate1.setDuration(600);
            translate1.setFillAfter(false);
            this.callBadge.startAnimation(translate1);

            int absoluteLeft2 = getAbsoluteLeft(this.cardSlot4);
            int screenTop2 = getScreenTop(this.cardSlot4);
            Animation translate2 = (rotated == 1) ? new TranslateAnimation(0.0f, targetLeft - absoluteLeft2, 0.0f, targetTop - screenTop2) : new TranslateAnimation(0.0f, 0.0f, 0.0f, targetTop - screenTop2);
            translate2.setDuration(600);
            translate2.setFillAfter(false);
            this.cardSlot4.startAnimation(translate2);

            int absoluteLeft3 = getAbsoluteLeft(this.cardSlot2);
            int screenTop3 = getScreenTop(this.cardSlot2);
            Animation translate3 = (rotated == 1) ? new TranslateAnimation(0.0f, targetLeft - absoluteLeft3, 0.0f, 0.0f) : new TranslateAnimation(0.0f, targetLeft - absoluteLeft3, 0.0f, targetTop - screenTop3);
            translate3.setDuration(600);
            translate3.setFillAfter(false);
            this.cardSlot2.startAnimation(translate3);

            int absoluteLeft4 = getAbsoluteLeft(this.bottomRightCard);
            int screenTop4 = getScreenTop(this.bottomRightCard);
            Animation translate4 = (rotated == 1) ? new TranslateAnimation(0.0f, targetLeft - absoluteLeft4, 0.0f, 0.0f) : new TranslateAnimation(0.0f, targetLeft - absoluteLeft4, 0.0f, targetTop - screenTop4);
            translate4.setDuration(600);
            translate4.setFillAfter(false);
            this.bottomRightCard.startAnimation(translate4);

            // Clears the four backgrounds when the 600 ms slide is over, so the cards vanish from
            // where they started.
            if (mainHandler != null) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Playing.this.callBadge.setBackgroundResource(0);
                        Playing.this.cardSlot2.setBackgroundResource(0);
                        Playing.this.cardSlot4.setBackgroundResource(0);
                        Playing.this.bottomRightCard.setBackgroundResource(0);
                    }
                }, 600);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the table to the state before a deal: three cards per player, every row hidden and
     * showing backs, dots reset, all card lists emptied.
     */
    private void resetRound() {
        dealerIndex = 7;
        canRaise = true;
        canPlayFirstCard = true;
        roundsPlayed = 0;
        teamBWins = 0;
        fcCard.setBackgroundResource(0);
        cardsF = 3;
        cardsA = 3;
        cardsB = 3;
        cardsC = 3;
        cardsD = 3;
        cardsE = 3;
        // The row arrays are walked with cardViews' length, so each must be at least that long.
        for (int i = 0; i < cardViews.length; i++) {
            cardViews[i].setVisibility(View.INVISIBLE);
            cardViewsA[i].setVisibility(View.INVISIBLE);
            cardViewsB[i].setVisibility(View.INVISIBLE);
            cardViewsC[i].setVisibility(View.INVISIBLE);
            cardViewsD[i].setVisibility(View.INVISIBLE);
            cardViewsE[i].setVisibility(View.INVISIBLE);
            cardViewsA[i].setBackgroundResource(R.drawable.backcard);
            cardViewsB[i].setBackgroundResource(R.drawable.backcard);
            cardViewsC[i].setBackgroundResource(R.drawable.backcard);
            cardViewsD[i].setBackgroundResource(R.drawable.backcard);
            cardViewsE[i].setBackgroundResource(R.drawable.backcard);
        }
        for (ImageView d : dotViews) {
            d.setBackgroundResource(R.drawable.trucodot);
        }
        hideRoundViews();
        handCards.clear();
        deckCards.clear();
        discardCards.clear();
        hand4Cards.clear();
        discardPile.clear();
        cardSlots.clear();
        playedCards.clear();
        deckCards2.clear();
        firstTeamCardsWon.clear();
        scoreLog.clear();
        showCardHighlight(-2);
    }

    /**
     * Six-card version of the slide. Only callBadge and cardSlot4 depend on rotated; the other
     * four always move on both axes to the target.
     */
    private void slideSixCards(int targetLeft, int targetTop, int rotated) {
        try {
            int absoluteLeft = getAbsoluteLeft(this.callBadge);
            int screenTop = getScreenTop(this.callBadge);
            Animation translate1 = (rotated == 1) ? new TranslateAnimation(0.0f, targetLeft - absoluteLeft, 0.0f, targetTop - screenTop) : new TranslateAnimation(0.0f, 0.0f, 0.0f, targetTop - screenTop);
            translate1.setDuration(600);
            translate1.setFillAfter(false);
            this.callBadge.startAnimation(translate1);

            int absoluteLeft2 = getAbsoluteLeft(this.cardSlot4);
            int screenTop2 = getScreenTop(this.cardSlot4);
            Animation translate2 = (rotated == 1) ? new TranslateAnimation(0.0f, targetLeft - absoluteLeft2, 0.0f, targetTop - screenTop2) : new TranslateAnimation(0.0f, 0.0f, 0.0f, targetTop - screenTop2);
            translate2.setDuration(600);
            translate2.setFillAfter(false);
            this.cardSlot4.startAnimation(translate2);

            int absoluteLeft3 = getAbsoluteLeft(this.cardSlot2);
            int screenTop3 = getScreenTop(this.cardSlot2);
            Animation translate3 = new TranslateAnimation(0.0f, targetLeft - absoluteLeft3, 0.0f, targetTop - screenTop3);
            translate3.setDuration(600);
            translate3.setFillAfter(false);
            this.cardSlot2.startAnimation(translate3);

            int absoluteLeft4 = getAbsoluteLeft(this.cardSlot3);
            int screenTop4 = getScreenTop(this.cardSlot3);
            Animation translate4 = new TranslateAnimation(0.0f, targetLeft - absoluteLeft4, 0.0f, targetTop - screenTop4);
            translate4.setDuration(600);
            translate4.setFillAfter(false);
            this.cardSlot3.startAnimation(translate4);

            int absoluteLeft5 = getAbsoluteLeft(this.cardSlot5);
            int screenTop5 = getScreenTop(this.cardSlot5);
            Animation translate5 = new TranslateAnimation(0.0f, targetLeft - absoluteLeft5, 0.0f, targetTop - screenTop5);
            translate5.setDuration(600);
            translate5.setFillAfter(false);
            this.cardSlot5.startAnimation(translate5);

            int absoluteLeft6 = getAbsoluteLeft(this.bottomRightCard);
            int screenTop6 = getScreenTop(this.bottomRightCard);
            Animation translate6 = new TranslateAnimation(0.0f, targetLeft - absoluteLeft6, 0.0f, targetTop - screenTop6);
            translate6.setDuration(600);
            translate6.setFillAfter(false);
            this.bottomRightCard.startAnimation(translate6);

            if (mainHandler != null) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Playing.this.callBadge.setBackgroundResource(0);
                        Playing.this.cardSlot2.setBackgroundResource(0);
                        Playing.this.cardSlot3.setBackgroundResource(0);
                        Playing.this.cardSlot4.setBackgroundResource(0);
                        Playing.this.cardSlot5.setBackgroundResource(0);
                        Playing.this.bottomRightCard.setBackgroundResource(0);
                    }
                }, 600);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints one card per entry in cards; views must have at least cards.size() slots. revealed 0
     * shows backs, any other value shows faces.
     */
    private void showCardRow(ImageView[] views, ArrayList cards, int revealed) {
        for (int i = 0; i < cards.size(); i++) {
            if (revealed == 0) {
                views[i].setBackgroundResource(R.drawable.backcard);
            } else {
                views[i].setBackgroundResource(cardBackgrounds[((ItemCard) cards.get(i)).getValue()]);
            }
        }
    }

    /**
     * Counts the "Y" entries (case ignored) in targetPlayedCards, and the cards whose rank is 11
     * or matches nextSeat(pendingMoves). Since && binds tighter than ||, this is true with at
     * least one "Y" plus one match, or with two matches alone. An empty list gives zero of each.
     */
    private boolean hasWinningHand(ArrayList targetPlayedCards ,ArrayList deckCards) {
        int askCount =0;
        if (targetPlayedCards.size()!=0) {
            for (int i = 0; i < targetPlayedCards.size(); i++) {

                if (((String) targetPlayedCards.get(i)).equalsIgnoreCase("Y"))
                    askCount++;

            }
        }
        int currentCount = 0;
        for (int i = 0; i < deckCards.size(); i++) {
            if (((ItemCard) deckCards.get(i)).getRank() == nextSeat(pendingMoves) || ((ItemCard) deckCards.get(i)).getRank() == 11) {
                currentCount++;
            }
        }
        if (askCount >= 1 && currentCount >= 1 || currentCount >= 2) {
            return true;
        }
        return false;
    }

    private void applyTextStyles2() {
        // Size unit 0 means raw pixels, so each value is scaled from the screen width rather than
        // left to the system's sp scaling.
        leftLabel.setTextSize(0, (float) displayConfig.scaleWidth(22));
        secondLabel.setTextSize(0, (float) displayConfig.scaleWidth(22));
        thirdLabel.setTextSize(0, (float) displayConfig.scaleWidth(22));
        fourthLabel.setTextSize(0, (float) displayConfig.scaleWidth(22));
        fifthLabel.setTextSize(0, (float) displayConfig.scaleWidth(22));
        sixthLabel.setTextSize(0, (float) displayConfig.scaleWidth(22));
        trucoLabel.setTextSize(0, (float) displayConfig.scaleWidth(25));
        secondScoreText.setTextSize(0, (float) displayConfig.scaleWidth(25));
        envidoLabel.setTextSize(0, (float) displayConfig.scaleWidth(25));
        leftScoreText.setTextSize(0, (float) displayConfig.scaleWidth(25));
        acceptText.setTextSize(0, (float) displayConfig.scaleWidth(25));
        trucoText.setTextSize(0, (float) displayConfig.scaleWidth(25));
        trucoText2.setTextSize(0, (float) displayConfig.scaleWidth(25));
        bidShowText.setTextSize(0, (float) displayConfig.scaleWidth(25));
        bottomMessage.setTextSize(0, (float) displayConfig.scaleWidth(25));
        bootTitleText2.setTextSize(0, (float) displayConfig.scaleWidth(20));
        bootAmountText2.setTextSize(0, (float) displayConfig.scaleWidth(20));
        trucoText1.setTextSize(0, (float) displayConfig.scaleWidth(30));
        envidoScoreText.setTextSize(0, (float) displayConfig.scaleWidth(30));
        bootTitleText2.setTypeface(this.displayConfig.typeface);
        bootAmountText2.setTypeface(this.displayConfig.typeface);
        trucoText1.setTypeface(this.displayConfig.typeface);
        envidoScoreText.setTypeface(this.displayConfig.typeface);
        myUserBootText.setTextSize(0, (float) displayConfig.scaleWidth(20));
        nameText.setTextSize(0, (float) displayConfig.scaleWidth(20));
        slotTextLowE2.setTextSize(0, (float) displayConfig.scaleWidth(20));
        slotTextLowF2.setTextSize(0, (float) displayConfig.scaleWidth(20));
        slotTextLowG2.setTextSize(0, (float) displayConfig.scaleWidth(20));
        slotTextLowH2.setTextSize(0, (float) displayConfig.scaleWidth(20));
        myUserBootText.setTypeface(this.displayConfig.typeface);
        nameText.setTypeface(this.displayConfig.typeface);
        slotTextLowE2.setTypeface(this.displayConfig.typeface);
        slotTextLowF2.setTypeface(this.displayConfig.typeface);
        slotTextLowG2.setTypeface(this.displayConfig.typeface);
        slotTextLowH2.setTypeface(this.displayConfig.typeface);
        bubbleTextA.setTextSize(0, (float) displayConfig.scaleWidth(20));
        bubbleTextB.setTextSize(0, (float) displayConfig.scaleWidth(20));
        bubbleTextC.setTextSize(0, (float) displayConfig.scaleWidth(20));
        bubbleTextD.setTextSize(0, (float) displayConfig.scaleWidth(20));
        bubbleTextE.setTextSize(0, (float) displayConfig.scaleWidth(20));
        bubbleTextF.setTextSize(0, (float) displayConfig.scaleWidth(20));
        bubbleTextA.setTypeface(this.displayConfig.typeface);
        bubbleTextB.setTypeface(this.displayConfig.typeface);
        bubbleTextC.setTypeface(this.displayConfig.typeface);
        bubbleTextD.setTypeface(this.displayConfig.typeface);
        bubbleTextE.setTypeface(this.displayConfig.typeface);
        bubbleTextF.setTypeface(this.displayConfig.typeface);
        bottomMessage.setTypeface(this.displayConfig.typeface);
        // Style 1 is bold; the bid number is the only bold text here.
        bidShowText.setTypeface(this.displayConfig.typeface, 1);
        leftLabel.setTypeface(this.displayConfig.typeface);
        secondLabel.setTypeface(this.displayConfig.typeface);
        thirdLabel.setTypeface(this.displayConfig.typeface);
        fourthLabel.setTypeface(this.displayConfig.typeface);
        fifthLabel.setTypeface(this.displayConfig.typeface);
        sixthLabel.setTypeface(this.displayConfig.typeface);
        trucoLabel.setTypeface(this.displayConfig.typeface);
        secondScoreText.setTypeface(this.displayConfig.typeface);
        envidoLabel.setTypeface(this.displayConfig.typeface);
        leftScoreText.setTypeface(this.displayConfig.typeface);
        acceptText.setTypeface(this.displayConfig.typeface);
        trucoText.setTypeface(this.displayConfig.typeface);
        trucoText2.setTypeface(this.displayConfig.typeface);
        // Side padding is 10 px per 1280 of the larger side; for example, 1920 gives 15 px.
        this.leftLabel.setPadding((this.displayConfig.largerSide * 10) / 1280, 0, (this.displayConfig.largerSide * 10) / 1280, 0);
        this.secondLabel.setPadding((this.displayConfig.largerSide * 10) / 1280, 0, (this.displayConfig.largerSide * 10) / 1280, 0);
        this.thirdLabel.setPadding((this.displayConfig.largerSide * 10) / 1280, 0, (this.displayConfig.largerSide * 10) / 1280, 0);
        this.fourthLabel.setPadding((this.displayConfig.largerSide * 10) / 1280, 0, (this.displayConfig.largerSide * 10) / 1280, 0);
        this.fifthLabel.setPadding((this.displayConfig.largerSide * 10) / 1280, 0, (this.displayConfig.largerSide * 10) / 1280, 0);
        this.sixthLabel.setPadding((this.displayConfig.largerSide * 10) / 1280, 0, (this.displayConfig.largerSide * 10) / 1280, 0);
        // The truco label and score text are padded from the smaller side instead of the larger
        // one.
        this.trucoLabel.setPadding((this.displayConfig.smallerSide * 10) / 1280, (this.displayConfig.smallerSide * 10) / 1280, 0, 0);
        this.secondScoreText.setPadding(0, (this.displayConfig.smallerSide * 10) / 1280, 0, 0);
    }

    /**
     * Type 0 gives the fold look and type 1 the accept look. Any other type keeps the current
     * background, but the view is still made visible.
     */
    private void setButtonBackground(int type, TextView view) {
        if (type == 0) {
            view.setBackgroundResource(R.drawable.foldbtn);
        } else if (type == 1) {
            view.setBackgroundResource(R.drawable.acceptbtn);
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh shuffled deck and draws one card from it. That card sets avatarPath and
     * pendingMoves and is taken out before the remaining cards are dealt.
     */
    final void dealRound(int delay) {
        this.cardDeck.clear();
        this.cardDeck.addAll(Arrays.asList(this.cardCodes));
        Collections.shuffle(this.cardDeck);

        this.random = new Random();
        // A second random pick on top of the shuffle; the deck must not be empty here, or nextInt
        // throws.
        int pickIndex = this.random.nextInt(this.cardDeck.size());
        String dealtMessage = (String) this.cardDeck.get(pickIndex);
        this.avatarPath = parseCard((String) this.cardDeck.get(pickIndex)).toString();
        // remove(Object) drops only the first equal entry, so a code listed twice in cardCodes
        // would leave a copy in the deck.
        this.cardDeck.remove(dealtMessage);
        this.handCards.clear();
        this.deckCards.clear();
        this.discardCards.clear();
        this.hand4Cards.clear();
        this.discardPile.clear();
        this.cardSlots.clear();
        // Each card code must contain "-" followed by an integer. Otherwise this throws instead of
        // dealing.
        String[] parts = dealtMessage.split("-");
        this.pendingMoves = Integer.parseInt(parts[1]);

        distributeCards(this.cardDeck);
        // Every hand except handCards is sorted after dealing, before the delayed first play.
        sortList(this.deckCards);
        sortList(this.discardCards);
        sortList(this.hand4Cards);
        sortList(this.discardPile);
        sortList(this.cardSlots);
        playCardAfterDelay(delay);
    }

    private void showScoreViews() {
        leftScoreText.setVisibility(View.VISIBLE);
        envidoLabel.setVisibility(View.VISIBLE);
        acceptText.setVisibility(View.VISIBLE);
    }
}
