package com.selnozo.truco;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import utils.C;
import utils.CircularProgress;

public class Playing extends BaseAd implements View.OnClickListener {

    public static Handler mainHandler;
    ImageView cardSlot2;
    ImageView cardSlot3;
    ImageView cardSlot4;
    Timer gameTimer;
    ImageView cardSlot5;
    ImageView cardSlot6;
    TextView scoreLabel;
    TextView firstTeamLabel;
    TextView secondTeamLabel;
    TextView bootLabel;
    TextView envidoLabel;
    ImageView leftBackCard;
    ImageView topBackCard;
    private ImageView backButton;
    ImageView bottomBackCard;
    TextView topScoreText;
    TextView betLabelA;
    TextView betLabelB;
    TextView bubbleTextB;
    TextView bubbleTextD;
    ImageView bottomRightCard;
    TextView bubbleTextE;
    TextView bubbleTextF;
    ImageView bidImage;
    ImageView cardImageE;
    ImageView firstBetButton;
    ImageView cardImageF;
    CircularProgress bootProgress;
    LinearLayout firstTeamLayout;
    private Dialog exitDialog;
    LinearLayout secondTeamLayout;
    C bootSettings;
    int cardsDealt;
    int bootBase;
    int bootFactor;
    int bidValue;
    int fifthPlayerIndex;
    boolean handOver;
    ImageView[] cardViewsA;
    ImageView[] cardViewsB;
    ImageView[] cardViewsC;
    ImageView[] bottomPlayerCards;
    ImageView[] cardViewsE;
    public ArrayList deckCards;
    public ArrayList discardCards;
    public ArrayList hand4Cards;
    public ArrayList discardPile;
    public ArrayList cardSlots;
    public ArrayList tableCards;
    int playerCount;
    private boolean firstTrucoPending;
    private boolean trucoSecondPending;
    private boolean canPlayFirstCard;
    private boolean awaitingChoice;
    int bubbleStateTop;
    int bubbleStateRight;
    int bubbleStateLeft;
    int bubbleStateBottom;
    ImageView[] animCardViews;
    private ImageView[] firstCardViews;
    private ImageView[] secondCardViews;
    private ImageView[] thirdCardViews;
    private ImageView[] fourthCardViews;
    private ImageView[] fifthCardViews;
    private final int delayMs;
    ArrayList scoreLog;
    ArrayList animationTargets;
    int firstTeamScore;
    int currentValue;
    int currentStake;
    ArrayList secondTeamCardsWon;
    ArrayList firstTeamCardsWon;
    boolean canRaise;

    /**
     * Settles a truco call for the given seat against every opponent hand: fold, accept, or raise
     * back, depending on playerCount (6, 4 or 2). classifyHand returns 0 to fold, 1 to accept and
     * 2 to raise back; any other value leaves that seat's bubble unchanged.
     */
    private void resolveTrucoRaise(final int seat) {
        hideRoundViews();
        if (playerCount == 6) {
            highlightCard(cardsDealt);
            highlightCard(bootFactor);
            highlightCard(fifthPlayerIndex);
            int hand1Status = classifyHand(deckCards);
            int hand3Status = classifyHand(hand4Cards);
            int hand5Status = classifyHand(cardSlots);

            // When every opponent folds, the caller's side wins the current stake at once and a
            // new round starts; the return skips all later raise handling.
            if (hand1Status == 0 && hand3Status == 0 && hand5Status == 0) {
                firstTeamScore += currentStake;
                betLabelA.setText(String.valueOf(firstTeamScore));
                betLabelB.setText(String.valueOf(currentValue));
                startNewRound();
                bubbleTextB.setBackgroundResource(R.drawable.foldbtn);
                bubbleTextD.setBackgroundResource(R.drawable.foldbtn);
                bubbleTextF.setBackgroundResource(R.drawable.foldbtn);
                bubbleTextB.setVisibility(View.VISIBLE);
                bubbleTextD.setVisibility(View.VISIBLE);
                bubbleTextF.setVisibility(View.VISIBLE);
                hideView(bottomRightCard);
                hideView(bidImage);
                hideView(cardImageF);
                return;
            }

            if (hand1Status == 0) {
                bubbleTextB.setBackgroundResource(R.drawable.foldbtn);
                bubbleTextB.setVisibility(View.VISIBLE);
                hideView(bottomRightCard);
            } else if (hand1Status == 1) {
                bubbleTextB.setBackgroundResource(R.drawable.acceptbtn);
                bubbleTextB.setVisibility(View.VISIBLE);
                hideView(bottomRightCard);
            }
            if (hand3Status == 0) {
                bubbleTextD.setBackgroundResource(R.drawable.foldbtn);
                bubbleTextD.setVisibility(View.VISIBLE);
                hideView(bidImage);
            } else if (hand3Status == 1) {
                bubbleTextD.setBackgroundResource(R.drawable.acceptbtn);
                bubbleTextD.setVisibility(View.VISIBLE);
                hideView(cardImageE);
            }
            if (hand5Status == 0) {
                bubbleTextF.setBackgroundResource(R.drawable.foldbtn);
                bubbleTextF.setVisibility(View.VISIBLE);
                hideView(cardImageF);
            } else if (hand5Status == 1) {
                bubbleTextF.setBackgroundResource(R.drawable.acceptbtn);
                bubbleTextF.setVisibility(View.VISIBLE);
                hideView(cardImageF);
            }
            // No seat raises back and at least one accepts, so the stake steps up one level (1, 3,
            // 6, 9, 12) and play resumes after a two-second delay. A stake already at 12 or off
            // this ladder stays as it is.
            if (hand1Status != 2 && hand3Status != 2 && hand5Status != 2 && (hand1Status == 1 || hand3Status == 1 || hand5Status == 1)) {
                hideView(bottomRightCard);
                hideView(bidImage);
                hideView(cardImageF);
                canRaise = false;
                // The stake ladder is fixed: 1 to 3, 3 to 6, 6 to 9, 9 to 12. Any other value, 12
                // included, is left unchanged and no badge is shown.
                if (currentStake == 1) {
                    currentStake = 3;
                    showRoundBadge(3);
                } else if (currentStake == 3) {
                    currentStake = 6;
                    showRoundBadge(6);
                } else if (currentStake == 6) {
                    currentStake = 9;
                    showRoundBadge(9);
                } else if (currentStake == 9) {
                    currentStake = 12;
                    showRoundBadge(12);
                }
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateSixthSeat(seat);
                    }
                }, 2000);
                return;
            }
            // Since && binds tighter than ||, this reads "(no seat raised back) or stake is 9".
            // After the branch above, the first half can only hold when every status is 0 or
            // outside 0..2. A stake of 9 makes any raise-back jump straight to 12, the top, and no
            // further raise is offered.
            if (hand1Status != 2 && hand3Status != 2 && hand5Status != 2 || currentStake == 9) {
                hideView(bottomRightCard);
                hideView(bidImage);
                hideView(cardImageF);
                currentStake = 12;
                showRoundBadge(12);
                bubbleTextB.setBackgroundResource(R.drawable.acceptbtn);
                bubbleTextD.setBackgroundResource(R.drawable.acceptbtn);
                bubbleTextF.setBackgroundResource(R.drawable.acceptbtn);
                bubbleTextB.setVisibility(View.VISIBLE);
                bubbleTextD.setVisibility(View.VISIBLE);
                bubbleTextF.setVisibility(View.VISIBLE);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        advanceTurn(seat);
                    }
                }, 2000);
            } else {
                hideView(bottomRightCard);
                hideView(bidImage);
                hideView(cardImageF);
                // A seat raised back below 9: the stake climbs one step for the accepted call, and
                // the raising seat then shows the next level as its counter-call. For example, a
                // stake of 3 becomes 6 and the bubble reads "9!".
                if (currentStake == 1) {
                    currentStake = 3;
                    showRoundBadge(3);
                } else if (currentStake == 3) {
                    currentStake = 6;
                    showRoundBadge(6);
                } else if (currentStake == 6) {
                    currentStake = 9;
                    showRoundBadge(9);
                } else if (currentStake == 9) {
                    currentStake = 12;
                    showRoundBadge(12);
                }
                canRaise = false;
                // Only the first raising seat in B, D, F order shows the counter-call bubble, even
                // if several classified as 2.
                if (hand1Status == 2) {
                    int stake = this.currentStake;
                    // Capped at 12 so the bubble never shows a level above the top stake.
                    int nextStake = stake != 12 ? stake + 3 : stake;
                    bubbleTextB.setText(nextStake + "!");
                    bubbleTextB.setBackgroundResource(R.drawable.bggreencircle);
                    bubbleTextB.setVisibility(View.VISIBLE);
                } else if (hand3Status == 2) {
                    int stake = this.currentStake;
                    int nextStake = stake != 12 ? stake + 3 : stake;
                    bubbleTextD.setText(nextStake + "!");
                    bubbleTextD.setBackgroundResource(R.drawable.bggreencircle);
                    bubbleTextD.setVisibility(View.VISIBLE);
                } else if (hand5Status == 2) {
                    int stake = this.currentStake;
                    int nextStake = stake != 12 ? stake + 3 : stake;
                    bubbleTextF.setText(nextStake + "!");
                    bubbleTextF.setBackgroundResource(R.drawable.bggreencircle);
                    bubbleTextF.setVisibility(View.VISIBLE);
                }
                // Reopens the hand because the counter-raise now waits for the other side to
                // answer.
                this.handOver = false;
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentSeat(seat);
                    }
                }, 2000);
            }
        } else if (playerCount == 4) {
            highlightCard(cardsDealt);
            highlightCard(fifthPlayerIndex);
            int hand1Status = classifyHand(deckCards);
            int hand5Status = classifyHand(cardSlots);
            // Four-player table: only the hands in deckCards and cardSlots answer, with the same
            // fold/accept/raise rules as the six-player case.
            if (hand1Status == 0 && hand5Status == 0) {
                firstTeamScore += currentStake;
                betLabelA.setText(String.valueOf(firstTeamScore));
                betLabelB.setText(String.valueOf(currentValue));
                startNewRound();
                bubbleTextB.setBackgroundResource(R.drawable.foldbtn);
                bubbleTextF.setBackgroundResource(R.drawable.foldbtn);
                bubbleTextB.setVisibility(View.VISIBLE);
                bubbleTextF.setVisibility(View.VISIBLE);
                hideView(bottomRightCard);
                hideView(cardImageF);
                return;
            }

            if (hand1Status == 0) {
                bubbleTextB.setBackgroundResource(R.drawable.foldbtn);
                bubbleTextB.setVisibility(View.VISIBLE);
                hideView(bottomRightCard);
            } else if (hand1Status == 1) {
                bubbleTextB.setBackgroundResource(R.drawable.acceptbtn);
                bubbleTextB.setVisibility(View.VISIBLE);
                hideView(bottomRightCard);
            }
            if (hand5Status == 0) {
                bubbleTextF.setBackgroundResource(R.drawable.foldbtn);
                bubbleTextF.setVisibility(View.VISIBLE);
                hideView(cardImageF);
            } else {
                if (hand5Status == 1) {
                    bubbleTextF.setBackgroundResource(R.drawable.acceptbtn);
                    bubbleTextF.setVisibility(View.VISIBLE);
                    hideView(cardImageF);
                }
            }
            if (hand1Status != 2 && hand5Status != 2 && (hand1Status == 1 || hand5Status == 1)) {
                hideView(bottomRightCard);
                hideView(cardImageF);
                canRaise = false;
                if (currentStake == 1) {
                    currentStake = 3;
                    showRoundBadge(3);
                } else if (currentStake == 3) {
                    currentStake = 6;
                    showRoundBadge(6);
                } else if (currentStake == 6) {
                    currentStake = 9;
                    showRoundBadge(9);
                } else if (currentStake == 9) {
                    currentStake = 12;
                    showRoundBadge(12);
                }
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateFirstSeat(seat);
                    }
                }, 2000);
                return;
            }
            // Same operator precedence as the six-player branch: a stake of 9 forces 12 whatever
            // the statuses are.
            if (hand1Status != 2 && hand5Status != 2 || currentStake == 9) {
                hideView(bottomRightCard);
                hideView(cardImageF);
                currentStake = 12;
                showRoundBadge(12);
                bubbleTextB.setBackgroundResource(R.drawable.acceptbtn);
                bubbleTextF.setBackgroundResource(R.drawable.acceptbtn);
                bubbleTextB.setVisibility(View.VISIBLE);
                bubbleTextF.setVisibility(View.VISIBLE);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateSecondSeat(seat);
                    }
                }, 2000);
            } else {
                hideView(bottomRightCard);
                hideView(cardImageF);
                if (currentStake == 1) {
                    currentStake = 3;
                    showRoundBadge(3);
                } else if (currentStake == 3) {
                    currentStake = 6;
                    showRoundBadge(6);
                } else if (currentStake == 6) {
                    currentStake = 9;
                    showRoundBadge(9);
                } else if (currentStake == 9) {
                    currentStake = 12;
                    showRoundBadge(12);
                }
                canRaise = false;
                if (hand1Status == 2) {
                    int stake = this.currentStake;
                    int nextStake = stake != 12 ? stake + 3 : stake;
                    bubbleTextB.setText(nextStake + "!");
                    bubbleTextB.setBackgroundResource(R.drawable.bggreencircle);
                    bubbleTextB.setVisibility(View.VISIBLE);
                } else {
                    int stake = this.currentStake;
                    int nextStake = stake != 12 ? stake + 3 : stake;
                    bubbleTextF.setText(nextStake + "!");
                    bubbleTextF.setBackgroundResource(R.drawable.bggreencircle);
                    bubbleTextF.setVisibility(View.VISIBLE);
                }
                this.handOver = false;
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRoundStep(seat);
                    }
                }, 2000);
            }
        } else if (playerCount == 2) {
            // Two-player table: only the hand in hand4Cards answers.
            highlightCard(bootFactor);
            int hand3Status = classifyHand(hand4Cards);
            if (hand3Status == 0) {
                firstTeamScore += currentStake;
                betLabelA.setText(String.valueOf(firstTeamScore));
                betLabelB.setText(String.valueOf(currentValue));
                startNewRound();
                bubbleTextD.setBackgroundResource(R.drawable.foldbtn);
                bubbleTextD.setVisibility(View.VISIBLE);
                hideView(bidImage);
                return;
            }
            if (hand3Status == 1) {
                bubbleTextD.setBackgroundResource(R.drawable.acceptbtn);
                bubbleTextD.setVisibility(View.VISIBLE);
                hideView(bidImage);
            }
            if (hand3Status == 1) {
                hideView(bidImage);
                canRaise = false;
                if (currentStake == 1) {
                    currentStake = 3;
                    showRoundBadge(3);
                } else if (currentStake == 3) {
                    currentStake = 6;
                    showRoundBadge(6);
                } else if (currentStake == 6) {
                    currentStake = 9;
                    showRoundBadge(9);
                } else if (currentStake == 9) {
                    currentStake = 12;
                    showRoundBadge(12);
                }
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateThirdSeat(seat);
                    }
                }, 2000);
                return;
            }
            // A raise-back at 9 is not handled here but in the next branch, where it jumps to 12
            // and is shown as an accept.
            if (hand3Status == 2 && this.currentStake != 9) {
                hideView(bidImage);
                if (currentStake == 1) {
                    currentStake = 3;
                    showRoundBadge(3);
                } else if (currentStake == 3) {
                    currentStake = 6;
                    showRoundBadge(6);
                } else if (currentStake == 6) {
                    currentStake = 9;
                    showRoundBadge(9);
                } else if (currentStake == 9) {
                    currentStake = 12;
                    showRoundBadge(12);
                }
                canRaise = false;
                if (hand3Status == 2) {
                    int stake = this.currentStake;
                    int nextStake = stake != 12 ? stake + 3 : stake;
                    bubbleTextD.setText(nextStake + "!");
                    bubbleTextD.setBackgroundResource(R.drawable.bggreencircle);
                    bubbleTextD.setVisibility(View.VISIBLE);
                }
                handOver = false;
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setPendingValue(seat);
                    }
                }, 2000);
            } else if (this.currentStake == 9) {
                hideView(bidImage);
                currentStake = 12;
                showRoundBadge(12);
                bubbleTextD.setBackgroundResource(R.drawable.acceptbtn);
                bubbleTextD.setVisibility(View.VISIBLE);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateFourthSeat(seat);
                    }
                }, 2000);
            }
        }
    }

    /**
     * Resolves a call made by the seat held in bootBase.
     */
    private void resolveSecondTrucoRaise() {
        hideRoundViews();
        resolveTrucoRaise(this.bootBase);
    }

    /**
     * The AI plays straight away instead of calling truco when either score is already 11, calling
     * is blocked, its hand is not judged strong enough, or the stake is at the top (12). Otherwise
     * it highlights its slot and makes the call after two seconds.
     */
    private void playFirstCard() {
        showCardHighlight(-2);
        // The checks short-circuit, so hasWinningHand runs only when both scores differ from 11
        // and canPlayFirstCard is set.
        if (firstTeamScore == 11 || currentValue == 11 || !canPlayFirstCard || !hasWinningHand(firstTeamCardsWon, deckCards) || currentStake == 12) {
            playAiCard(cardsDealt, deckCards, cardSlot2, cardViewsA, animCardViews[0]);
            return;
        }
        highlightCardSlot(cardsDealt);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Playing.this.postOnUiOne();
            }
        }, 2000);
    }

    /**
     * When the seat in bootBase cannot call, a pending first truco is cleared and raising is
     * re-enabled before the card is played. This happens only when neither score is 11.
     */
    private void playSecondCard() {
        if (firstTeamScore != 11 && currentValue != 11) {
            // Calling needs canRaise, a hand judged winning against secondTeamCardsWon, and a
            // stake below 12.
            if (canRaise && hasWinningHand(secondTeamCardsWon, discardCards) && currentStake != 12) {
                highlightCardSlot(this.bootBase);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Playing.this.postOnUiTwo();
                    }
                }, 2000);
                return;
            } else if (firstTrucoPending) {
                firstTrucoPending = false;
                canRaise = true;
            }
        }
        playAiCard(bootBase, discardCards, cardSlot3, cardViewsB, animCardViews[1]);
    }

    /**
     * Resolves a call made by the seat held in bootFactor, through updateBetLabels instead of
     * resolveTrucoRaise.
     */
    private void resolveThirdTrucoRaise() {
        hideRoundViews();
        updateBetLabels(this.bootFactor);
    }

    /**
     * Same rules as playFirstCard, applied to the hand in hand4Cards and the seat in bootFactor.
     */
    private void playThirdCard() {
        showCardHighlight(-2);
        if (firstTeamScore == 11 || currentValue == 11 || !canPlayFirstCard || !hasWinningHand(firstTeamCardsWon, hand4Cards) || currentStake == 12) {
            playAiCard(bootFactor, hand4Cards, cardSlot4, cardViewsC, animCardViews[2]);
            return;
        }
        highlightCardSlot(bootFactor);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Playing.this.postOnUiThree();
            }
        }, 2000);
    }

    /**
     * Same rules as playSecondCard for the seat in bidValue. This check has no currentStake != 12
     * condition, so a call can still be highlighted at the top stake.
     */
    private void playFourthCard() {
        if (firstTeamScore != 11 && currentValue != 11) {
            if (this.canRaise && hasWinningHand(this.secondTeamCardsWon, discardPile)) {
                highlightCardSlot(bidValue);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Playing.this.postOnUiFour();
                    }
                }, 2000);
                return;
            } else if (this.firstTrucoPending) {
                this.firstTrucoPending = false;
                this.canRaise = true;
            }
        }
        playAiCard(this.bidValue, this.discardPile, this.cardSlot5, this.bottomPlayerCards, this.animCardViews[3]);
    }

    /**
     * Resolves a call made by the seat held in bidValue.
     */
    private void resolveFourthTrucoRaise() {
        hideRoundViews();
        resolveTrucoRaise(this.bidValue);
    }

    /**
     * Same rules as playFirstCard, applied to the hand in cardSlots and the seat in
     * fifthPlayerIndex.
     */
    private void playFifthCard() {
        showCardHighlight(-2);
        if (firstTeamScore == 11 || currentValue == 11 || !canPlayFirstCard || !hasWinningHand(firstTeamCardsWon, cardSlots) || currentStake == 12) {
            playAiCard(fifthPlayerIndex, cardSlots, cardSlot6, cardViewsE, animCardViews[4]);
            return;
        }
        highlightCardSlot(fifthPlayerIndex);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Playing.this.postOnUiFive();
            }
        }, 2000);
    }

    // Shows the view and hides it again after one second.
    private void hideAfterDelay(final ImageView view) {
        // Only one hide timer exists at a time. Starting a new one cancels the pending hide of
        // whichever view was shown before, so that view stays visible.
        try {
            view.setVisibility(View.VISIBLE);
            Timer timer = this.gameTimer;
            if (timer != null) {
                timer.cancel();
                this.gameTimer = null;
            }
            Timer timer2 = new Timer();
            this.gameTimer = timer2;
            // The task repeats every second, but its first run cancels the timer, so the view is
            // hidden once, about one second after it is shown.
            timer2.scheduleAtFixedRate(new TimerTask() {
                private void hideNow(ImageView imageView) {
                    // Cancels whichever timer gameTimer holds when the hide runs. If another call
                    // has already replaced the timer, this also cancels the newer timer's pending
                    // hide, while the newer view is still hidden here.
                    Timer timer = Playing.this.gameTimer;
                    if (timer != null) {
                        timer.cancel();
                        Playing.this.gameTimer = null;
                    }
                    imageView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void run() {
                    // Timer tasks run on a background thread, so the visibility change is posted
                    // to the UI thread.
                    Playing.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            hideNow(view);
                        }
                    });
                }
            }, 1000L, 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a call made by the seat held in fifthPlayerIndex, through updateBetLabels.
     */
    private void resolveFifthTrucoRaise() {
        hideRoundViews();
        updateBetLabels(this.fifthPlayerIndex);
    }

}
