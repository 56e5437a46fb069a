package com.selnozo.truco;

import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;

import utils.C;
import utils.CircularProgress;
import utils.Rotate3dAnimationX;

/**
 * Game screen: builds and chains the deal, collect and play-card animations, and sets the raise
 * labels and bubbles for 2, 4 or 6 players.
 */
public class Playing extends BaseAd implements View.OnClickListener {

    /**
     * Marks a bubble state as unset until classifyHand fills it in.
     */
    private static final int BASE_VALUE = -1;

    public static Handler mainHandler;

    ImageView callBadge;
    ImageView bottomRightCard;
    private ImageView backgroundImage;
    ImageView cardSlot5;
    LinearLayout bottomBtnLayout;
    LinearLayout bottomBtnLayout1;
    FrameLayout tableFrame;
    TextView bubbleTextB;
    TextView bubbleTextC; // 對玩家C喊話
    TextView bubbleTextD; // 對玩家D喊話
    TextView bubbleTextE; // 對玩家E喊話
    TextView bubbleTextF; // 對玩家F喊話
    TextView leftScoreText; // 加注狀態
    TextView envidoLabel;
    TextView scoreText;
    CircularProgress turnTimerA;
    CircularProgress turnTimerB;
    CircularProgress turnTimerC;
    CircularProgress turnTimerD;
    private Dialog dialog;
    DisplayImageOptions imageOptions;
    int betMultiplier;
    int cardsDealt;
    int bootBase;
    int bootFactor;
    int bidValue;
    int fifthPlayerIndex;


    /**
     * 分發動畫開始
     */
    private void buildPlayAnimations(int dy) {
        try {
            animationSets = new AnimationSet[6];// 發牌的動畫
            animationCounter = 0;

            animationSets[0] = new AnimationSet(true);

            animationSets[3] = new AnimationSet(true);

            // Sets 0 and 3 are always built; sets 1, 2, 4 and 5 exist only when their index field
            // is zero or above, so a negative value removes that seat from the deal.
            if (bootBase >= 0) {
                animationSets[2] = new AnimationSet(true);
            }

            if (cardsDealt >= 0) {
                animationSets[1] = new AnimationSet(true);
            }
            if (bidValue >= 0) {
                animationSets[4] = new AnimationSet(true);
            }
            if (fifthPlayerIndex >= 0) {
                animationSets[5] = new AnimationSet(true);
            }
            // Seats without a set stay null and are skipped, so every later read of animationSets
            // must check for null first.
            for (int i = 0; i < animationSets.length; i++) {
                if (animationSets[i] == null) {
                    continue;
                }

                AlphaAnimation fadeAnim = new AlphaAnimation(1, .3f);
                fadeAnim.setDuration(DEAL_ANIMATION_DURATION);


                Animation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnim.setDuration(DEAL_ANIMATION_DURATION);

                // The pivot is half the width and height of the first deal card, so the card must
                // already be laid out; before layout both sizes are 0 and the tilt pivots on the
                // corner.
                Animation rotX =
                        new Rotate3dAnimationX(15, 0,
                                (int) (dealCard1Views[0].getWidth() / 2),
                                (int) (dealCard1Views[0].getHeight() / 2), 0, false);
                rotX.setDuration(DEAL_ANIMATION_DURATION);

                int curX = getAbsoluteLeft(((ImageView[]) animationTargets.get(i))[0]);
                int curY = getScreenTop(((ImageView[]) animationTargets.get(i))[0]);
                int dstX = getAbsoluteLeft(backgroundImage);
                int dstY = getScreenTop(backgroundImage);

                // Starts at the offset from this seat to the background image and ends at zero, so
                // the card flies from the table centre back to its own spot. Example: seat left
                // 100 and background left 600 gives a start X of 500.
                Animation transAnim =
                        new TranslateAnimation(
                                dstX - curX, 0,
                                dstY - curY, 0);

                transAnim.setDuration(DEAL_ANIMATION_DURATION);

                animationSets[i].addAnimation(fadeAnim);
                animationSets[i].addAnimation(rotateAnim);
                animationSets[i].addAnimation(rotX);
                animationSets[i].addAnimation(transAnim);
                // Fill-after is off, so each card returns to its laid-out position when its
                // animation ends.
                animationSets[i].setFillAfter(false);
                int finalI = i;

                // Index 3 is the translate animation, the fourth one added above, so the listener
                // fires on the movement itself; changing the order of addAnimation changes which
                // part this listener follows.
                animationSets[i].getAnimations().get(3).setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (((ImageView[]) animationTargets.get(finalI))[0] != null) {
                            ((ImageView[]) animationTargets.get(finalI))[0].clearAnimation();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Each start posts the next seat's deal after 600 / playerCount ms (300
                        // for 2 players, 100 for 6), so the seats overlap in a chain instead of
                        // running one after another.
                        if (mainHandler != null) {
                            mainHandler.postDelayed(() -> {
                                animationCounter++;
                                // The chain stops after playerCount * 3 starts, which is three
                                // cards per player.
                                if (animationCounter < playerCount * 3) {
                                    if (finalI < animationSets.length - 1) {
                                        // Seat order is 0, then 1 or 3 or 2, then 2 or 3, then 3,
                                        // 4 or 5, then back to 0; seats whose set is null are
                                        // passed over.
                                        if (finalI == 0) {
                                            if (animationSets[1] != null) {
                                                ((ImageView[]) animationTargets.get(1))[0].startAnimation(animationSets[1]);
                                                musicManager.playDealSound();
                                            } else if (animationSets[3] != null) {
                                                ((ImageView[]) animationTargets.get(3))[0].startAnimation(animationSets[3]);
                                                musicManager.playDealSound();
                                            } else {
                                                ((ImageView[]) animationTargets.get(2))[0].startAnimation(animationSets[2]);
                                                musicManager.playDealSound();
                                            }
                                        } else if (finalI == 1) {
                                            if (animationSets[2] != null) {
                                                ((ImageView[]) animationTargets.get(2))[0].startAnimation(animationSets[2]);
                                                musicManager.playDealSound();
                                            } else if (animationSets[3] != null) {
                                                ((ImageView[]) animationTargets.get(3))[0].startAnimation(animationSets[3]);
                                                musicManager.playDealSound();
                                            }
                                        } else if (finalI == 3) {
                                            if (animationSets[4] != null) {
                                                ((ImageView[]) animationTargets.get(4))[0].startAnimation(animationSets[4]);
                                                musicManager.playDealSound();
                                            } else if (animationSets[5] != null) {
                                                ((ImageView[]) animationTargets.get(5))[0].startAnimation(animationSets[5]);
                                                musicManager.playDealSound();
                                            } else {
                                                ((ImageView[]) animationTargets.get(0))[0].startAnimation(animationSets[0]);
                                                musicManager.playDealSound();
                                            }
                                        } else if (finalI == 5) {
                                            ((ImageView[]) animationTargets.get(0))[0].startAnimation(animationSets[0]);
                                            musicManager.playDealSound();
                                        } else {
                                            ((ImageView[]) animationTargets.get(finalI + 1))[0].startAnimation(animationSets[finalI + 1]);
                                            musicManager.playDealSound();
                                        }
                                    } else if (finalI == 5) {
                                        ((ImageView[]) animationTargets.get(0))[0].startAnimation(animationSets[0]);
                                        musicManager.playDealSound();
                                    }
                                }
                            }, 600 / playerCount);
                        }
                    }
                });


            }

            // dy chooses the first seat to deal. Values are checked in the order written, so if
            // two index fields are equal the earlier branch wins, and if none match nothing
            // starts.
            if (dy == betMultiplier) {
                dealCard1Views[0].startAnimation(animationSets[0]);
                musicManager.playDealSound();
            } else if (dy == cardsDealt) {
                dealCard2Views[0].startAnimation(animationSets[1]);
                musicManager.playDealSound();
            } else if (dy == bootBase) {
                dealCard3Views[0].startAnimation(animationSets[2]);
                musicManager.playDealSound();
            } else if (dy == bootFactor) {
                dealCard4Views[0].startAnimation(animationSets[3]);
                musicManager.playDealSound();
            } else if (dy == bidValue) {
                dealCard5Views[0].startAnimation(animationSets[4]);
                musicManager.playDealSound();
            } else if (dy == fifthPlayerIndex) {
                dealCard6Views[0].startAnimation(animationSets[5]);
                musicManager.playDealSound();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final static int CARD_ANIMATION_DURATION = 600;//卡片動畫動畫時間
    private static final int SHRINK_DURATION = 500;//縮小動畫時間

    AnimationSet[] animationSets;
    private long animationCounter;

    /**
     * 收牌動畫
     */
    private void animateCardsToCenter() {
        // Clears pending collect steps from an earlier call so two sweeps never run at once.
        if (animationHandler != null) {
            animationHandler.removeCallbacksAndMessages(null);
        } else {
            animationHandler = new Handler();
        }
        int delay = 0;
        // These flags follow the same seat rules as buildPlayAnimations: seats 0 and 3 always take
        // part, the others only when their index is zero or above.
        boolean[] actives = {true, cardsDealt >= 0, bootBase >= 0, true, bidValue >= 0, fifthPlayerIndex >= 0};
        ArrayList hands[] = {listCardA, listCardB, listCardC, discardCards, discardPile, cardSlots};
        // Scales from a 1280-wide layout: a larger side of 1920 gives a card width of 150 and a
        // height of 193, using the 129/100 ratio.
        int cardWidth = bootSettings.largerSide * 100 / 1280;
        int cardHeight = cardWidth * 129 / 100;

        for (int j = 0; j < 6; j++) {
            int delayChild = 0;
            for (int i = 0; i < 3; i++) {
                if (!actives[j]) {
                    continue;
                }
                AlphaAnimation fadeAnim = new AlphaAnimation(1, .3f);
                fadeAnim.setDuration(DEAL_ANIMATION_DURATION);

                Animation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnim.setDuration(DEAL_ANIMATION_DURATION);

                Animation rotX;
                if (j == 0) {
                    // Seat 0 views are hidden and moved to a fixed spot before they animate; the
                    // margins scale from 290/1280 and 320/720 of the screen.
                    cardViews[i].setVisibility(View.INVISIBLE);


                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardWidth, cardHeight, Gravity.CENTER);
                    params.rightMargin = bootSettings.largerSide * 290 / 1280;
                    params.topMargin = bootSettings.smallerSide * 320 / 720;
                    cardViews[i].setLayoutParams(params);

                    rotX = new Rotate3dAnimationX(0, 15,
                            (int) (cardViews[0].getWidth() / 2),
                            (int) (cardViews[0].getHeight() / 2), 0, false);
                } else {
                    rotX = new Rotate3dAnimationX(0, 15,
                            (int) (dealCard1Views[0].getWidth() / 2),
                            (int) (dealCard1Views[0].getHeight() / 2), 0, false);
                }
                rotX.setDuration(DEAL_ANIMATION_DURATION);

                int curX = getAbsoluteLeft(((ImageView[]) cardViewLists.get(j))[0]);
                int curY = getScreenTop(((ImageView[]) cardViewLists.get(j))[0]);
                int dstX = getAbsoluteLeft(backgroundImage);
                int dstY = getScreenTop(backgroundImage);


                // Unlike the deal, this goes from zero to the table centre, so the cards fly
                // inward.
                Animation transAnim =
                        new TranslateAnimation(
                                0, dstX - curX,
                                0, dstY - curY);

                transAnim.setDuration(DEAL_ANIMATION_DURATION);
                // The set is built with false, so each child animation keeps its own interpolator.
                AnimationSet s = new AnimationSet(false);
                s.addAnimation(fadeAnim);
                s.addAnimation(rotateAnim);
                s.addAnimation(rotX);
                s.addAnimation(transAnim);
                s.setFillAfter(false);
                int finalI = i;
                int finalJ = j;

                // Delays stagger the cards: seats start 300 ms apart and cards within a seat 120
                // ms apart. Example: seat 2, card 1 starts at 600 + 120 = 720 ms.
                animationHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Card slots beyond the hand's size are skipped, so short or empty hands
                        // animate only the cards they hold.
                        if (finalI < hands[finalJ].size()) {
                            ((ImageView[]) cardViewLists.get(finalJ))[finalI].startAnimation(s);
                            musicManager.playDealSound();

                            // After its sweep starts, each seat's card view is hidden; seat 0 was
                            // already hidden above, and each index maps to its own view array.
                            if (finalJ == 1) {
                                cardViewsA[finalI].setVisibility(View.INVISIBLE);
                            }
                            if (finalJ == 2) {
                                cardViewsB[finalI].setVisibility(View.INVISIBLE);
                            }
                            if (finalJ == 3) {
                                cardViewsC[finalI].setVisibility(View.INVISIBLE);
                            }
                            if (finalJ == 4) {
                                bottomPlayerCards[finalI].setVisibility(View.INVISIBLE);
                            }
                            if (finalJ == 5) {
                                cardViewsE[finalI].setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }, delay + delayChild);
                delayChild += CARD_ANIMATION_DURATION / 5;
            }
            delay += CARD_ANIMATION_DURATION / 2;
        }
    }

    C bootSettings;

    private boolean awaitingChoice;
    private boolean firstTrucoPending;
    public ArrayList listCardA;
    public ArrayList listCardB;
    public ArrayList listCardC;
    public ArrayList discardCards;
    public ArrayList cardSlots;
    FrameLayout centerFrame;
    public ArrayList discardPile;
    int dealerIndex;
    boolean handOver;
    TextView acceptText;
    ImageView cardSlot2;
    ImageView cardSlot3;
    ImageView cardSlot4;
    ImageView[] bottomPlayerCards;
    ImageView[] cardViewsA;
    ImageView[] cardViewsB;
    ImageView[] cardViewsC;
    ImageView[] cardViewsE;
    ImageView[] cardViews;
    boolean[] cardSelected;
    boolean[] cardFlipped;
    int playerCount;
    private Handler animationHandler;
    int bubbleStateTop;
    int bubbleStateRight;
    int bubbleStateLeft;
    private ImageView[] dealCard1Views;
    private ImageView[] dealCard2Views;
    private ImageView[] dealCard3Views;
    private ImageView[] dealCard4Views;
    private ImageView[] dealCard5Views;
    private ImageView[] dealCard6Views;

    int cardsA;
    int cardsB;
    int cardsC;
    int cardsD;
    private MusicManager musicManager;

    private static final int DEAL_ANIMATION_DURATION = 600;

    ArrayList animationTargets;
    int currentStake;
    int currentPlayer;
    boolean canRaise;

    private void playCardToCenter(String card, int index) {
        try {
            // -2 is passed to showCardHighlight before the card moves.
            showCardHighlight(-2);
            musicManager.playCardSound();
            callBadge.setRotationX(0);
            // The scale uses absolute pivot 0,0 and shrinks to 64%, while the rotation pivots a
            // little off centre at 0.53 and 0.49.
            AnimationSet animSet = new AnimationSet(true);
            Animation anim = new ScaleAnimation(
                    1, 0.64f, 1, 0.64f, 1,
                    0f, 1, 0f);
            anim.setDuration(SHRINK_DURATION);
            animSet.addAnimation(anim);

            /**
             * 轉動畫
             * */
            Animation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.53f, Animation.RELATIVE_TO_SELF, 0.49f);
            rotateAnim.setDuration(SHRINK_DURATION);
            animSet.addAnimation(rotateAnim);
            Animation rotX =
                    new Rotate3dAnimationX(0, 30,
                            (int) (callBadge.getWidth() / 2),
                            (int) (callBadge.getHeight() / 2), 0, false);
            rotX.setDuration(SHRINK_DURATION);

            animSet.addAnimation(rotX);
            // The offset runs from the played card to callBadge, so the card ends on the badge;
            // with fill-after on, it stays there.
            float deltaX = getAbsoluteLeft(callBadge) - getAbsoluteLeft(cardViews[index]);
            float deltaY = getScreenTop(callBadge) - getScreenTop(cardViews[index]);
            // The badge is tilted to 30 degrees to match the card's end tilt from rotX.
            callBadge.setRotationX(30);
            anim = new TranslateAnimation(
                    0, deltaX,
                    0, deltaY);

            anim.setDuration(SHRINK_DURATION);
            animSet.addAnimation(anim);
            animSet.setFillAfter(true);

            cardViews[index].startAnimation(animSet);
            // The hand update runs 100 ms after the 500 ms shrink ends, so the card has settled
            // first; mainHandler must not be null here or the exception is only logged.
            mainHandler.postDelayed(() -> playCardFromHand(index, card), CARD_ANIMATION_DURATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ArrayList cardViewLists;

    private void clearCardBackgrounds() {
        callBadge.setBackgroundResource(0);
        cardSlot2.setBackgroundResource(0);
        cardSlot3.setBackgroundResource(0);
        cardSlot4.setBackgroundResource(0);
        cardSlot5.setBackgroundResource(0);
        bottomRightCard.setBackgroundResource(0);
    }

    private void setPendingValue(int value) {
        announceBid();
        currentPlayer = value;
    }

    private void refreshLabels() {
        hideRoundViews();
        updateBetLabels(cardsDealt);
    }

    /**
     * Shows the next raise call for the current stake: 1 shows 6, 3 shows 9, and 6 or 9 shows 12.
     * At 12 the label is hidden, so there is nothing left to raise to.
     */
    private void updateBetLabels(int toPlayer) {
        if (playerCount == 6) {
            bubbleStateTop = BASE_VALUE;
            bubbleStateLeft = BASE_VALUE;
            awaitingChoice = true;
            currentPlayer = toPlayer;
            // In six-player games the top and left bubbles take their state from the hands in
            // listCardC and discardPile; the BASE_VALUE resets above matter only if classifyHand
            // returns a value outside 0 to 2.
            bubbleStateTop = classifyHand(listCardC);
            bubbleStateLeft = classifyHand(discardPile);

            if (currentStake == 1) {
                leftScoreText.setText("6!");
                leftScoreText.setVisibility(View.VISIBLE);
            } else if (currentStake == 3) {
                leftScoreText.setText("9!");
                leftScoreText.setVisibility(View.VISIBLE);
            } else if (currentStake == 6) {
                leftScoreText.setText("12!");
                leftScoreText.setVisibility(View.VISIBLE);
            } else if (currentStake == 9) {
                leftScoreText.setText("12!");
                leftScoreText.setVisibility(View.VISIBLE);
            } else if (currentStake == 12) {
                leftScoreText.setVisibility(View.GONE);
            }

            acceptText.setVisibility(View.VISIBLE);
            envidoLabel.setVisibility(View.VISIBLE);

            if (bubbleStateTop == 0) {
                setButtonBackground(0, bubbleTextC);
            } else if (bubbleStateTop == 1) {
                setButtonBackground(1, bubbleTextC);
            }
            if (bubbleStateLeft == 0) {
                setButtonBackground(0, bubbleTextE);
            } else if (bubbleStateLeft == 1) {
                setButtonBackground(1, bubbleTextE);
            }
            // State 2 shows a counter-call one step above the stake: 1 becomes 3, 3 becomes 6, 6
            // becomes 9, and 9 becomes 12. Any other stake, 12 included, shows 1 with no badge.
            // Raising is then blocked.
            if (bubbleStateTop == 2 || bubbleStateLeft == 2) {
                int callLabel = 12;
                if (currentStake == 1) {
                    showRoundBadge(3);
                    callLabel = 3;
                } else if (currentStake == 3) {
                    showRoundBadge(6);
                    callLabel = 6;
                } else if (currentStake == 6) {
                    showRoundBadge(9);
                    callLabel = 9;
                } else if (currentStake == 9) {
                    showRoundBadge(12);
                } else {
                    callLabel = 1;
                }
                canRaise = false;
                // If both bubbles are state 2, only the top one, C, shows the call.
                if (bubbleStateTop == 2) {
                    bubbleTextC.setBackgroundResource(R.drawable.bgbluecircle);
                    bubbleTextC.setText(callLabel + "!");
                    bubbleTextC.setVisibility(View.VISIBLE);
                } else if (bubbleStateLeft == 2) {
                    bubbleTextE.setBackgroundResource(R.drawable.bgbluecircle);
                    bubbleTextE.setText(callLabel + "!");
                    bubbleTextE.setVisibility(View.VISIBLE);
                }
            }
        } else if (playerCount == 4) {
            bubbleStateRight = BASE_VALUE;
            awaitingChoice = true;
            currentPlayer = toPlayer;

            // In four-player games only the right bubble is classified, using discardCards.
            bubbleStateRight = classifyHand(discardCards);

            if (currentStake == 1) {
                leftScoreText.setText("6!");
                leftScoreText.setVisibility(View.VISIBLE);
            } else if (currentStake == 3) {
                leftScoreText.setText("9!");
                leftScoreText.setVisibility(View.VISIBLE);
            } else if (currentStake == 6) {
                leftScoreText.setText("12!");
                leftScoreText.setVisibility(View.VISIBLE);
            } else if (currentStake == 9) {
                leftScoreText.setText("12!");
                leftScoreText.setVisibility(View.VISIBLE);
            } else if (currentStake == 12) {
                leftScoreText.setVisibility(View.GONE);
            }


            envidoLabel.setVisibility(View.VISIBLE);
            acceptText.setVisibility(View.VISIBLE);

            if (bubbleStateRight == 0) {
                setButtonBackground(0, bubbleTextD);
            } else if (bubbleStateRight == 1) {
                setButtonBackground(1, bubbleTextD);
            }
            if (bubbleStateRight == 2) {
                int callLabel = 12;
                if (currentStake == 1) {
                    showRoundBadge(3);
                    callLabel = 3;
                } else if (currentStake == 3) {
                    showRoundBadge(6);
                    callLabel = 6;
                } else if (currentStake == 6) {
                    showRoundBadge(9);
                    callLabel = 9;
                } else if (currentStake == 9) {
                    showRoundBadge(12);
                } else {
                    callLabel = 1;
                }
                canRaise = false;
                if (bubbleStateRight == 2) {
                    bubbleTextD.setBackgroundResource(R.drawable.bgbluecircle);
                    bubbleTextD.setText(callLabel + "!");
                    bubbleTextD.setVisibility(View.VISIBLE);
                }
            }
        } else if (playerCount == 2) {
            // Two-player games set only the raise label, with no partner bubbles.
            awaitingChoice = true;
            currentPlayer = toPlayer;
            if (currentStake == 1) {
                leftScoreText.setText("6!");
                leftScoreText.setVisibility(View.VISIBLE);
            } else if (currentStake == 3) {
                leftScoreText.setText("9!");
                leftScoreText.setVisibility(View.VISIBLE);
            } else if (currentStake == 6) {
                leftScoreText.setText("12!");
                leftScoreText.setVisibility(View.VISIBLE);
            } else if (currentStake == 9) {
                leftScoreText.setText("12!");
                leftScoreText.setVisibility(View.VISIBLE);
            } else if (currentStake == 12) {
                leftScoreText.setVisibility(View.GONE);
            }
            envidoLabel.setVisibility(View.VISIBLE);
            acceptText.setVisibility(View.VISIBLE);
        }
    }
}
