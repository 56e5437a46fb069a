package com.selnozo.truco;

import DataStore.ItemCard;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.Random;

import utils.CircularProgress;
import utils.DisplayConfig;
import utils.Preference;

public class Playing extends BaseAd implements View.OnClickListener {
    public static Handler mainHandler;
    DisplayConfig bootSettings;
    CircularProgress extraProgress;
    CircularProgress leftProgress;
    TextView bootTitleText;
    TextView actionText;
    TextView bubbleTextB;
    TextView bubbleTextC;
    TextView bubbleTextD;
    TextView bubbleTextE;
    TextView bubbleTextF;
    TextView leftScoreText;
    Random random;
    LinearLayout actionLayoutA;
    LinearLayout actionLayoutB;
    LinearLayout actionLayoutC;
    LinearLayout actionLayoutD;
    LinearLayout bottomBar;
    LinearLayout bottomBtnLayout;
    LinearLayout firstTeamLayout;
    LinearLayout secondTeamLayout;
    TextView betLabelA;
    TextView betLabelB;
    TextView bottomLabel;
    TextView envidoScoreB;
    TextView extraLabel;
    TextView leftLabel;
    TextView menuLabelB;
    TextView menuLabelC;
    TextView rightLabel;
    TextView scoreText;
    ImageView actionImage;
    ImageView avatarView0;
    ImageView avatarView1;
    ImageView avatarView2;
    ImageView avatarView3;
    ImageView avatarView4;
    ImageView bidImage;
    ImageView bootIcon;
    ImageView bottomRightCard;
    ImageView callBadge;
    ImageView cardImage;
    ImageView cardSlot2;
    ImageView cardSlot3;
    ImageView cardSlot4;
    ImageView cardSlot5;
    ImageView dealerImage;
    ImageView fcCard;
    CircleImageView avatarImage;
    FrameLayout centerFrame;
    FrameLayout frameFive;
    FrameLayout frameFour;
    FrameLayout frameSix;
    FrameLayout frameThree;
    FrameLayout tableFrame;
    FrameLayout avatarFrame;
    private Dialog dialog;
    int cardHeight;
    int cardTopMargin;
    int cardWidth;
    int playerSeat;
    int fifthPlayerIndex;
    int turnIndex;
    int roundIndex;
    int handIndex;
    int dealerIndex;
    int pendingMoves;
    int playerCount;
    int firstTeamScore;
    int currentValue;
    int currentStake;
    int currentPlayer;
    boolean handOver;
    boolean gameStarted;
    private boolean isPaused;
    private final long creationTime;
    int[] cardOffsets;
    int[] cardBackgrounds;
    String[] cardNames;
    ImageView[] bottomPlayerCards;
    ImageView[] cardViews;
    ImageView[] cardViewsA;
    ImageView[] cardViewsB;
    ImageView[] cardViewsC;
    ImageView[] cardViewsE;
    public ArrayList handCards;
    ArrayList cardDeck;
    public ArrayList discardPile;
    public ArrayList cardSlots;
    public ArrayList playedCards;
    boolean[] cardFlipped;
    boolean[] cardSelected;
    public ArrayList deckCards;
    public ArrayList hand4Cards;
    Animation cardAnimation;
    ArrayList avatarIds;
    ArrayList nameList;
    public ArrayList deckCards2;
    public ArrayList discardCards;

    private void continueRound() {
        // Reaching 12 on either score ends the game and shows the result instead of dealing
        // another round.
        if (this.firstTeamScore >= 12 || this.currentValue >= 12) {
            resetRound();
            showRoundResult(this.currentPlayer);
            return;
        }
        resetRound();
        dealRound(this.currentPlayer);
    }

    private void scoreTrick(int i, int i2) {
        hideScoreLabels();
        int i3 = this.playerCount;
        if (i3 == 6) {
            showCardRow(this.cardViewsA, this.deckCards, 0);
            showCardRow(this.cardViewsB, this.discardCards, 0);
            showCardRow(this.cardViewsC, this.hand4Cards, 0);
            showCardRow(this.bottomPlayerCards, this.discardPile, 0);
            showCardRow(this.cardViewsE, this.cardSlots, 0);
            int nivelEnvido = classifyHand(this.discardCards);
            int nivelEnvido2 = classifyHand(this.discardPile);
            // When neither the caller nor any checked hand accepts (all results 0), the opposing
            // score takes the stake. If the first score is 11 and the opposing score is not, it
            // gains only 1. Example: currentValue 4 with stake 3 becomes 7.
            if (i2 == 0 && nivelEnvido == 0 && nivelEnvido2 == 0) {
                int i4 = this.firstTeamScore;
                if (i4 != 11 || this.currentValue == 11) {
                    this.currentValue += this.currentStake;
                    this.betLabelA.setText(String.valueOf(i4));
                    this.betLabelB.setText(String.valueOf(this.currentValue));
                    startNewRound();
                } else {
                    this.currentValue++;
                    this.betLabelA.setText(String.valueOf(i4));
                    this.betLabelB.setText(String.valueOf(this.currentValue));
                    startNewRound();
                }
                setButtonBackground(0, this.actionText);
                setButtonBackground(0, this.bubbleTextC);
                setButtonBackground(0, this.bubbleTextE);
                return;
            }
            // Each button turns background 1 when its answer was non-zero and background 0
            // otherwise; then play continues with the current player.
            if (i2 == 0) {
                setButtonBackground(0, this.actionText);
            } else {
                setButtonBackground(1, this.actionText);
            }
            if (nivelEnvido == 0) {
                setButtonBackground(0, this.bubbleTextC);
            } else {
                setButtonBackground(1, this.bubbleTextC);
            }
            if (nivelEnvido2 == 0) {
                setButtonBackground(0, this.bubbleTextE);
            } else {
                setButtonBackground(1, this.bubbleTextE);
            }
            advanceTurn(this.currentPlayer);
        } else if (i3 == 4) {
            showCardRow(this.cardViewsC, this.hand4Cards, 0);
            int nivelEnvido3 = classifyHand(this.hand4Cards);
            if (i2 == 0 && nivelEnvido3 == 0) {
                int i5 = this.firstTeamScore;
                if (i5 != 11 || this.currentValue == 11) {
                    this.currentValue += this.currentStake;
                    this.betLabelA.setText(String.valueOf(i5));
                    this.betLabelB.setText(String.valueOf(this.currentValue));
                    startNewRound();
                } else {
                    this.currentValue++;
                    this.betLabelA.setText(String.valueOf(i5));
                    this.betLabelB.setText(String.valueOf(this.currentValue));
                    startNewRound();
                }
                setButtonBackground(0, this.actionText);
                setButtonBackground(0, this.bubbleTextD);
                return;
            }
            if (i2 == 0) {
                setButtonBackground(0, this.actionText);
            } else {
                setButtonBackground(1, this.actionText);
            }
            if (nivelEnvido3 == 0) {
                setButtonBackground(0, this.bubbleTextD);
            } else {
                setButtonBackground(1, this.bubbleTextD);
            }
            advanceTurn(this.currentPlayer);
        } else if (i3 == 2) {
            // With two players there is no partner hand to check, so only i2 decides.
            if (i2 == 0) {
                int i6 = this.firstTeamScore;
                if (i6 != 11 || this.currentValue == 11) {
                    this.currentValue += this.currentStake;
                    this.betLabelA.setText(String.valueOf(i6));
                    this.betLabelB.setText(String.valueOf(this.currentValue));
                    startNewRound();
                } else {
                    this.currentValue++;
                    this.betLabelA.setText(String.valueOf(i6));
                    this.betLabelB.setText(String.valueOf(this.currentValue));
                    startNewRound();
                }
                setButtonBackground(0, this.actionText);
                return;
            }
            if (i2 == 0) {
                setButtonBackground(0, this.actionText);
            } else {
                setButtonBackground(1, this.actionText);
            }
            advanceTurn(this.currentPlayer);
        }
    }

    private void clearCardBackgrounds2() {
        this.callBadge.setBackgroundResource(0);
        this.cardSlot2.setBackgroundResource(0);
        this.cardSlot3.setBackgroundResource(0);
        this.cardSlot4.setBackgroundResource(0);
        this.cardSlot5.setBackgroundResource(0);
        this.bottomRightCard.setBackgroundResource(0);
    }

    private void applyPlayerLayout(int i) {
        if (i == 2) {
            this.frameThree.setVisibility(View.GONE);
            this.frameFour.setVisibility(View.GONE);
            this.frameFive.setVisibility(View.GONE);
            this.frameSix.setVisibility(View.GONE);
            this.cardSlot2.setVisibility(View.GONE);
            this.cardSlot3.setVisibility(View.GONE);
            this.cardSlot5.setVisibility(View.GONE);
            this.bottomRightCard.setVisibility(View.GONE);
        } else if (i == 4) {
            this.frameFour.setVisibility(View.GONE);
            this.frameFive.setVisibility(View.GONE);
            this.cardSlot3.setVisibility(View.GONE);
            this.cardSlot5.setVisibility(View.GONE);
            this.avatarFrame.setBackgroundResource(R.drawable.profilering);
            this.bottomLabel.setBackgroundResource(R.drawable.bgblue);
            // Sizes are scaled from a 1280-wide reference to the real larger side. For example,
            // with largerSide 1920 the card is 120 wide and 156 high.
            int i2 = (this.bootSettings.largerSide * 1080) / 1280;
            int i3 = (i2 * 532) / 1080;
            int i4 = (this.bootSettings.largerSide * 80) / 1280;
            int i5 = (i4 * 104) / 80;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.cardSlot2.getLayoutParams();
            // Both side cards get the same negative top margin, equal to -40 on the 532-high
            // reference, and mirrored side margins.
            int i6 = (i3 * -40) / 532;
            layoutParams.topMargin = i6;
            int i7 = (i2 * 180) / 1080;
            layoutParams.rightMargin = i7;
            layoutParams.width = i4;
            layoutParams.height = i5;
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) this.bottomRightCard.getLayoutParams();
            layoutParams2.topMargin = i6;
            layoutParams2.leftMargin = i7;
            layoutParams2.width = i4;
            layoutParams2.height = i5;
            DisplayConfig displayConfig = this.bootSettings;
            FrameLayout frameLayout = this.frameThree;
            displayConfig.applyLayout(frameLayout, -2, -2, 480.0f, 0.0f, 0.0f, 0.0f);
            this.bootSettings.applyLayout(this.frameSix, -2, -2, 0.0f, 0.0f, 480.0f, 0.0f);
            this.bootSettings.applyLayout(this.bottomBar, -2, -2, 0.0f, -40.0f, 0.0f, 0.0f);
            this.bootSettings.applyLayout(this.actionLayoutC, -2, -2, 0.0f, -40.0f, 0.0f, 0.0f);
            this.actionLayoutC.setRotation(0.0f);
            this.bottomBar.setRotation(0.0f);
        }
    }

    private void startSpecialRound(int i) {
        // A special round resets the table with stake 1 and goes straight to the result display.
        resetRound();
        this.currentStake = 1;
        showRoundBadge(1);
        showRoundResult(i);
    }

    private void announceBid() {
        int stake = this.currentStake;
        // Each stake announces the next level: 1 announces 6, 3 announces 9, and 6 announces 12. A
        // stake of 9 has nothing higher, so the waiting state is shown instead.
        if (stake == 1) {
            this.leftScoreText.setText("6!");
            hideScoreViews();
        } else if (stake == 3) {
            this.leftScoreText.setText("9!");
            hideScoreViews();
        } else if (stake == 6) {
            this.leftScoreText.setText("12!");
            hideScoreViews();
        } else if (stake == 9) {
            showWaitingState();
        }
    }

    private void dealAgain(int i) {
        resetRound();
        dealRound(i);
    }

    private void settleRound() {
        hideScoreLabels();
        int i = this.playerCount;
        if (i == 6) {
            int nivelEnvido = classifyHand(this.deckCards);
            int nivelEnvido2 = classifyHand(this.hand4Cards);
            int nivelEnvido3 = classifyHand(this.cardSlots);
            // This mirrors scoreTrick for the first team. If the first score is not 11 while the
            // opposing score is 11, the first team gains only 1 instead of the stake.
            if (nivelEnvido == 0 && nivelEnvido2 == 0 && nivelEnvido3 == 0) {
                int i2 = this.firstTeamScore;
                if (i2 == 11 || this.currentValue != 11) {
                    int i3 = i2 + this.currentStake;
                    this.firstTeamScore = i3;
                    this.betLabelA.setText(String.valueOf(i3));
                    this.betLabelB.setText(String.valueOf(this.currentValue));
                    startNewRound();
                } else {
                    i2++;
                    this.firstTeamScore = i2;
                    this.betLabelA.setText(String.valueOf(i2));
                    this.betLabelB.setText(String.valueOf(this.currentValue));
                    startNewRound();
                }
                setButtonBackground(0, this.bubbleTextB);
                setButtonBackground(0, this.bubbleTextD);
                setButtonBackground(0, this.bubbleTextF);
                return;
            }
            if (nivelEnvido == 0) {
                setButtonBackground(0, this.bubbleTextB);
            } else {
                setButtonBackground(1, this.bubbleTextB);
            }
            if (nivelEnvido2 == 0) {
                setButtonBackground(0, this.bubbleTextD);
            } else {
                setButtonBackground(1, this.bubbleTextD);
            }
            if (nivelEnvido3 == 0) {
                setButtonBackground(0, this.bubbleTextF);
            } else {
                setButtonBackground(1, this.bubbleTextF);
            }
            // Any hand answering 1 raises the stake to 3 before play continues.
            if (nivelEnvido == 1 || nivelEnvido2 == 1 || nivelEnvido3 == 1) {
                this.currentStake = 3;
                showRoundBadge(3);
            }
            restoreTable();
            advanceTurn(this.currentPlayer);
        } else if (i == 4) {
            int nivelEnvido4 = classifyHand(this.deckCards);
            int nivelEnvido5 = classifyHand(this.cardSlots);
            if (nivelEnvido4 == 0 && nivelEnvido5 == 0) {
                int i4 = this.firstTeamScore;
                if (i4 == 11 || this.currentValue != 11) {
                    int i5 = i4 + this.currentStake;
                    this.firstTeamScore = i5;
                    this.betLabelA.setText(String.valueOf(i5));
                    this.betLabelB.setText(String.valueOf(this.currentValue));
                    startNewRound();
                } else {
                    i4++;
                    this.firstTeamScore = i4;
                    this.betLabelA.setText(String.valueOf(i4));
                    this.betLabelB.setText(String.valueOf(this.currentValue));
                    startNewRound();
                }
                setButtonBackground(0, this.bubbleTextB);
                setButtonBackground(0, this.bubbleTextF);
                return;
            }
            if (nivelEnvido4 == 0) {
                setButtonBackground(0, this.bubbleTextB);
            } else {
                setButtonBackground(1, this.bubbleTextB);
            }
            if (nivelEnvido5 == 0) {
                setButtonBackground(0, this.bubbleTextF);
            } else {
                setButtonBackground(1, this.bubbleTextF);
            }
            if (nivelEnvido4 == 1 || nivelEnvido5 == 1) {
                this.currentStake = 3;
                showRoundBadge(3);
            }
            restoreTable();
            advanceTurn(this.currentPlayer);
        } else if (i == 2) {
            int nivelEnvido6 = classifyHand(this.hand4Cards);
            if (nivelEnvido6 == 0) {
                int i6 = this.firstTeamScore;
                if (i6 == 11 || this.currentValue != 11) {
                    int i7 = i6 + this.currentStake;
                    this.firstTeamScore = i7;
                    this.betLabelA.setText(String.valueOf(i7));
                    this.betLabelB.setText(String.valueOf(this.currentValue));
                    startNewRound();
                } else {
                    i6++;
                    this.firstTeamScore = i6;
                    this.betLabelA.setText(String.valueOf(i6));
                    this.betLabelB.setText(String.valueOf(this.currentValue));
                    startNewRound();
                }
                setButtonBackground(0, this.bubbleTextD);
                return;
            }
            // Inside this branch nivelEnvido6 is never 0, so the else path always runs.
            if (nivelEnvido6 == 0) {
                setButtonBackground(0, this.bubbleTextD);
            } else {
                setButtonBackground(1, this.bubbleTextD);
                this.currentStake = 3;
                showRoundBadge(3);
            }
            restoreTable();
            advanceTurn(this.currentPlayer);
        }
    }

    private void layoutHand(int i, boolean z) {
        // An index past the end of the hand is ignored.
        if (i >= this.handCards.size()) {
            return;
        }
        // Card offsets start at 290 and step down by 70, both on the 1280 reference. For example,
        // with largerSide 1280 the offsets are 290, 220, 150.
        int i2 = (this.bootSettings.largerSide * 290) / 1280;
        int i3 = this.cardWidth / 4;
        int size = this.handCards.size();
        int i4 = (this.bootSettings.largerSide * 70) / 1280;
        if (this.handCards.size() > 0) {
            this.cardOffsets[0] = i2;
            for (int i5 = 1; i5 < this.cardOffsets.length; i5++) {
                int[] iArr = this.cardOffsets;
                iArr[i5] = iArr[i5 - 1] - i4;
            }
        }
        int i6 = (this.bootSettings.smallerSide * 15) / 720;
        // A second tap on an already raised card plays it
        if (this.cardSelected[i]) {
            hideRoundViews();
            hideScoreLabels();
            this.handOver = false;
            this.deckCards2.add(Integer.valueOf(this.playerSeat));
            if (this.cardFlipped[i]) {
                playCardToCenter("", i);
            } else {
                playCardToCenter(this.handCards.get(i).toString(), i);
            }
        } else {
            for (int i7 = 0; i7 < this.handCards.size(); i7++) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.cardWidth, this.cardHeight, 17);
                layoutParams.rightMargin = this.cardOffsets[i7];
                layoutParams.topMargin = this.cardTopMargin;
                this.cardViews[i7].setLayoutParams(layoutParams);
                this.cardViews[i7].setVisibility(View.VISIBLE);
                this.cardSelected[i7] = false;
                this.cardFlipped[i7] = false;
                if (z) {
                    this.cardViews[i7].setBackgroundResource(R.drawable.backcard);
                } else {
                    this.cardViews[i7].setBackgroundResource(this.cardBackgrounds[((ItemCard) this.handCards.get(i7)).getValue()]);
                }
            }
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(this.cardWidth, this.cardHeight, 17);
            layoutParams2.rightMargin = this.cardOffsets[i];
            // The selected card is drawn 15/720 of the smaller side higher than the rest to mark
            // it as selected.
            layoutParams2.topMargin = this.cardTopMargin - i6;
            this.cardViews[i].setLayoutParams(layoutParams2);
            this.cardViews[i].setVisibility(View.VISIBLE);
            this.cardSelected[i] = true;
        }
    }

    private void playAiCard(final int i, ArrayList arrayList, final ImageView imageView, ImageView[] imageViewArr, final ImageView imageView2) {
        try {
            int size = this.playedCards.size() + 1;
            hideRoundViews();
            ArrayList arrayList2 = new ArrayList();
            ArrayList arrayList3 = new ArrayList();
            ArrayList arrayList4 = new ArrayList();
            ArrayList arrayList5 = new ArrayList();
            for (int i3 = 0; i3 < arrayList.size(); i3++) {
                // Cards whose rank equals nextSeat(pendingMoves) go into their own list
                // (arrayList3), kept apart from all other cards (arrayList2). Both lists are then
                // passed to findBestCard before a card is chosen.
                if (((ItemCard) arrayList.get(i3)).getRank() == nextSeat(this.pendingMoves)) {
                    arrayList3.add(parseCard(((ItemCard) arrayList.get(i3)).toString()));
                } else {
                    arrayList2.add(parseCard(((ItemCard) arrayList.get(i3)).toString()));
                }
            }
            findBestCard(arrayList2);
            findBestCard(arrayList3);
            String chosenCard;
            int intValue4;
            // The opening card of a trick prefers a card from arrayList3 and falls back to the
            // first card of the other list.
            if (size == 1) {
                if (arrayList3.size() > 0) {
                    chosenCard = ((ItemCard) arrayList3.get(0)).toString();
                    intValue4 = 1;
                } else {
                    intValue4 = 0;
                    chosenCard = null;
                }
                if (intValue4 == 0 && arrayList2.size() != 0) {
                    chosenCard = ((ItemCard) arrayList2.get(0)).toString();
                    intValue4 = 1;
                }
            } else {
                // Split the cards on the table by the side of the seat that played them
                if (this.playerCount == 6) {
                    for (int i4 = 0; i4 < this.playedCards.size(); i4++) {
                        int intValue3 = ((Integer) this.deckCards2.get(i4)).intValue();
                        String cartaItem2 = ((ItemCard) this.playedCards.get(i4)).toString();
                        if (intValue3 == 0 || intValue3 == 2 || intValue3 == 4) {
                            arrayList4.add(parseCard(cartaItem2));
                        } else if (intValue3 == 1 || intValue3 == 3 || intValue3 == 5) {
                            arrayList5.add(parseCard(cartaItem2));
                        }
                    }
                } else if (this.playerCount == 4) {
                    for (int i5 = 0; i5 < this.playedCards.size(); i5++) {
                        int intValue3 = ((Integer) this.deckCards2.get(i5)).intValue();
                        String cartaItem3 = ((ItemCard) this.playedCards.get(i5)).toString();
                        if (intValue3 == 0 || intValue3 == 2) {
                            arrayList4.add(parseCard(cartaItem3));
                        } else if (intValue3 == 1 || intValue3 == 3) {
                            arrayList5.add(parseCard(cartaItem3));
                        }
                    }
                } else if (this.playerCount == 2) {
                    for (int i6 = 0; i6 < this.playedCards.size(); i6++) {
                        int intValue5 = ((Integer) this.deckCards2.get(i6)).intValue();
                        String cartaItem4 = ((ItemCard) this.playedCards.get(i6)).toString();
                        if (intValue5 == 0) {
                            arrayList4.add(parseCard(cartaItem4));
                        } else if (intValue5 == 1) {
                            arrayList5.add(parseCard(cartaItem4));
                        }
                    }
                }
                String pickBestCard = pickBestCard(arrayList4);
                String pickBestCard2 = pickBestCard(arrayList5);
                // 1 or 2 tells which side holds the stronger card, 0 a tie
                int decided;
                int intValue2;
                // A side whose best card has level 1 beats a side whose best card does not. When
                // both best cards have level 1, the result is a tie (0).
                if (parseCard(pickBestCard).getLevel() != 1 && parseCard(pickBestCard2).getLevel() == 1) {
                    decided = 1;
                    intValue2 = 1;
                } else if (parseCard(pickBestCard).getLevel() == 1 && parseCard(pickBestCard2).getLevel() != 1) {
                    decided = 1;
                    intValue2 = 2;
                } else if (parseCard(pickBestCard).getLevel() == 1 && parseCard(pickBestCard2).getLevel() == 1) {
                    decided = 1;
                    intValue2 = 0;
                } else {
                    decided = 0;
                    intValue2 = -1;
                }
                // When no level-1 card settles it, a rank equal to nextSeat(pendingMoves) wins
                // first, then the higher rank. If both best cards have that rank, the larger count
                // decides, and equal counts give a tie.
                if (decided != 1) {
                    if ((parseCard(pickBestCard).getLevel() == 1 || parseCard(pickBestCard2).getLevel() != 1)
                            && (parseCard(pickBestCard).getRank() != nextSeat(this.pendingMoves) || parseCard(pickBestCard2).getRank() == nextSeat(this.pendingMoves))
                            && parseCard(pickBestCard).getRank() <= parseCard(pickBestCard2).getRank()) {
                        if ((parseCard(pickBestCard).getLevel() != 1 || parseCard(pickBestCard2).getLevel() == 1)
                                && (parseCard(pickBestCard).getRank() == nextSeat(this.pendingMoves) || parseCard(pickBestCard2).getRank() != nextSeat(this.pendingMoves))
                                && parseCard(pickBestCard).getRank() >= parseCard(pickBestCard2).getRank()) {
                            if (parseCard(pickBestCard).getRank() == nextSeat(this.pendingMoves) && parseCard(pickBestCard2).getRank() == nextSeat(this.pendingMoves)) {
                                if (parseCard(pickBestCard).getCount() > parseCard(pickBestCard2).getCount()) {
                                    intValue2 = 1;
                                } else if (parseCard(pickBestCard).getCount() < parseCard(pickBestCard2).getCount()) {
                                    intValue2 = 2;
                                } else {
                                    intValue2 = 0;
                                }
                            } else {
                                intValue2 = 0;
                            }
                        } else {
                            intValue2 = 2;
                        }
                    } else {
                        intValue2 = 1;
                    }
                }
                // When the even side is ahead (1), the last card of arrayList2 is played, falling
                // back to the first card of arrayList3. When the odd side is ahead (2), the order
                // of preference is reversed.
                if (intValue2 == 1) {
                    if (arrayList2.size() > 0) {
                        chosenCard = ((ItemCard) arrayList2.get(arrayList2.size() - 1)).toString();
                        intValue4 = 1;
                    } else {
                        intValue4 = 0;
                        chosenCard = null;
                    }
                    if (intValue4 == 0 && arrayList3.size() > 0) {
                        chosenCard = ((ItemCard) arrayList3.get(0)).toString();
                        intValue4 = 1;
                    }
                } else if (intValue2 != 2) {
                    intValue4 = 0;
                    chosenCard = null;
                } else {
                    if (arrayList3.size() > 0) {
                        chosenCard = ((ItemCard) arrayList3.get(0)).toString();
                        intValue4 = 1;
                    } else {
                        intValue4 = 0;
                        chosenCard = null;
                    }
                    if (intValue4 == 0 && arrayList2.size() > 0) {
                        chosenCard = ((ItemCard) arrayList2.get(arrayList2.size() - 1)).toString();
                        intValue4 = 1;
                    }
                }
            }
            // These fallbacks cover the tie case and empty lists. If every list is empty,
            // chosenCard stays null and requireNonNull throws, which the catch below swallows.
            if (intValue4 == 0 && arrayList3.size() > 0) {
                chosenCard = ((ItemCard) arrayList3.get(0)).toString();
                intValue4 = 1;
            }
            if (intValue4 == 0 && arrayList2.size() > 0) {
                chosenCard = ((ItemCard) arrayList2.get(arrayList2.size() - 1)).toString();
            }
            // The animation runs only while the app is in the foreground. The card is still
            // recorded and its image set either way, so the game state advances even in the
            // background.
            if (isAppInForeground()) {
                playCardAnimation(imageView, this.cardBackgrounds[parseCard(chosenCard).getValue()], imageView2);
            }
            // The played card and its seat are appended together, which keeps playedCards and
            // deckCards2 aligned by index.
            ArrayList playedCards = this.playedCards;
            Objects.requireNonNull(chosenCard);
            playedCards.add(parseCard(chosenCard));
            this.deckCards2.add(Integer.valueOf(i));
            imageView.setBackgroundResource(this.cardBackgrounds[parseCard(chosenCard).getValue()]);
            imageView.setVisibility(View.INVISIBLE);
            // The first hand card whose string contains the chosen card's string is removed. The
            // loop breaks right after, so the loop index never runs past the shortened list.
            for (int i7 = 0; i7 < arrayList.size(); i7++) {
                if (((ItemCard) arrayList.get(i7)).toString().contains(parseCard(chosenCard).toString())) {
                    arrayList.remove(arrayList.get(i7));
                    showFirstCards(imageViewArr, arrayList.size());
                    break;
                }
            }
            // The table view is revealed after 500 ms. finishAiCard then waits another 2000 ms
            // before resolving the trick or passing the turn.
            mainHandler.postDelayed(() -> finishAiCard(imageView, imageView2, i), 500L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishAiCard(ImageView imageView, ImageView imageView2, final int i) {
        imageView.setVisibility(View.VISIBLE);
        imageView2.setVisibility(View.INVISIBLE);
        imageView2.setBackgroundResource(0);
        // The trick is resolved once the number of played cards equals the player count; until
        // then the turn passes to the next seat.
        if (this.playedCards.size() == this.playerCount) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resolveTrick();
                }
            }, 2000L);
        } else {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    advanceTurn(i);
                }
            }, 2000L);
        }
    }

    /**
     * Names and avatars are shuffled, and the first five of each are assigned to the five other
     * seats. Lists shorter than five throw, which the catch swallows, leaving the later seats
     * unset.
     */
    private void setupPlayers() {
        try {
            Collections.shuffle(this.avatarIds);
            Collections.shuffle(this.nameList);
            this.leftLabel.setText(this.bootSettings.firstWord(Preference.getUserName()));
            loadAvatar(this.avatarImage);
            loadPhoto((Integer) this.avatarIds.get(0), this.avatarView0);
            this.menuLabelB.setText(this.bootSettings.firstWord((String) this.nameList.get(0)));
            loadPhoto((Integer) this.avatarIds.get(1), this.avatarView1);
            this.menuLabelC.setText(this.bootSettings.firstWord((String) this.nameList.get(1)));
            loadPhoto((Integer) this.avatarIds.get(2), this.avatarView2);
            this.bottomLabel.setText(this.bootSettings.firstWord((String) this.nameList.get(2)));
            loadPhoto((Integer) this.avatarIds.get(3), this.avatarView3);
            this.extraLabel.setText(this.bootSettings.firstWord((String) this.nameList.get(3)));
            loadPhoto((Integer) this.avatarIds.get(4), this.avatarView4);
            this.rightLabel.setText(this.bootSettings.firstWord((String) this.nameList.get(4)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playCardFromHand(int i, String str) {
        this.cardViews[i].clearAnimation();
        // An empty card string means the card is played face down
        if (str.equals("")) {
            String[] split = this.handCards.get(i).toString().split("-");
            String str2 = split[0] + '-' + split[1] + '-' + split[2] + "-1";
            this.playedCards.add(parseCard(str2));
            this.callBadge.setBackgroundResource(R.drawable.backcard);
        } else {
            this.playedCards.add(parseCard(this.handCards.get(i).toString()));
            this.callBadge.setBackgroundResource(this.cardBackgrounds[((ItemCard) this.handCards.get(i)).getValue()]);
        }
        this.handCards.remove(i);
        // The remaining hand is shown face up only when both scores are 11; in every other case it
        // is redrawn face down.
        if (this.firstTeamScore == 11 && this.currentValue == 11) {
            layoutHandCards(false);
        } else {
            layoutHandCards(true);
        }
        // The face-down flags are reset to a fresh array of three after each play, so no flag
        // carries over to the shrunken hand.
        this.cardFlipped = new boolean[3];
        // The trick resolves as soon as every seat has put one card on the table. Otherwise the
        // turn passes on after 2000 ms.
        if (this.playedCards.size() == this.playerCount) {
            resolveTrick();
        } else {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    advanceTurn(playerSeat);
                }
            }, 2000L);
        }
    }
}
