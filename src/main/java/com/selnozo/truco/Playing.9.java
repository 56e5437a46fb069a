package com.selnozo.truco;

import DataStore.ItemCard;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.Random;
import utils.CircularProgress;
import utils.Preference;

public class Playing extends BaseAd implements View.OnClickListener {
    public static Handler mainHandler;
    ImageView cardSlot5,cardSlot2, cardSlot3, cardSlot4;
    ImageView[] cardViewsA, cardViewsB, cardViewsC, cardViewsE, bottomPlayerCards;
    ImageView cardImage, hiddenIconB, hiddenIconE, hiddenIconF, bottomBackCard;
    TextView actionText, bubbleTextB, bubbleTextC, bubbleTextD, bubbleTextE, bubbleTextF, betLabelA, betLabelB, bottomScoreText, acceptText, acceptText1, roundText, seatScoreExtraThree, scoreText;
    CircleImageView avatarImage;
    LinearLayout actionLayoutA, actionLayoutB, actionLayoutC, actionLayoutE, actionLayoutD;
    FrameLayout tableFrame;
    ImageView callBadge, bottomRightCard;
    ImageView avatarView0, avatarView1, avatarView2, avatarView3, avatarView4;
    public ArrayList deckCards2;
    ArrayList cardDeck;
    public ArrayList playedCards;
    public ArrayList deckCards;

    CircularProgress bottomTimer;
    CircularProgress extraProgress;
    private ImageView backgroundImage;
    int playerCount;
    int cardWidth, cardHeight;
    boolean handOver, canRaise;
    int cardsDealt, pendingMoves, betMultiplier, bootBase, bootFactor, bidValue, fifthPlayerIndex;
    int currentValue, currentStake, firstTeamScore, cardsA, teamBWins;
    String[] cardCodes;
    ArrayList firstTeamCardsWon, scoreLog;
    ArrayList avatarIds;
    int[] cardBackgrounds;
    private MusicManager musicManager;
    private final long animationDelay;
    Random random;
    int roundsPlayed;
    ImageView firstBetButton;
    private Dialog exitDialog;

    boolean[] cardSelected;

    private void animateCardsToCollect() {
        try {
            musicManager.playHathComing();
            int targetX = getAbsoluteLeft(backgroundImage);
            int targetY = getScreenTop(backgroundImage);

            // Each table size animates only the slots it uses: 2 slots for two players, 4 for four
            // players and 6 for six. Other player counts animate nothing but still schedule the
            // clear.
            if (playerCount == 2) {
                // Animate callBadge
                int startX = getAbsoluteLeft(callBadge);
                int startY = getScreenTop(callBadge);
                // Deltas are relative to the view's own position, so each card slides from where
                // it sits to the top-left of backgroundImage. Example: a card at (300, 900) with
                // the target at (100, 200) moves by (-200, -700).
                TranslateAnimation animation = new TranslateAnimation(0, targetX - startX, 0, targetY - startY);
                animation.setDuration(600);
                // With fillAfter false the view jumps back to its layout position when the
                // animation ends. The delayed clear that follows hides that jump by removing the
                // card image.
                animation.setFillAfter(false);
                callBadge.startAnimation(animation);

                // Animate cardSlot4
                startX = getAbsoluteLeft(cardSlot4);
                startY = getScreenTop(cardSlot4);
                animation = new TranslateAnimation(0, targetX - startX, 0, targetY - startY);
                animation.setDuration(600);
                animation.setFillAfter(false);
                cardSlot4.startAnimation(animation);
            } else if (playerCount == 4) {
                // Animate callBadge
                int startX = getAbsoluteLeft(callBadge);
                int startY = getScreenTop(callBadge);
                TranslateAnimation animation = new TranslateAnimation(0, targetX - startX, 0, targetY - startY);
                animation.setDuration(600);
                animation.setFillAfter(false);
                callBadge.startAnimation(animation);

                // Animate cardSlot2
                startX = getAbsoluteLeft(cardSlot2);
                startY = getScreenTop(cardSlot2);
                animation = new TranslateAnimation(0, targetX - startX, 0, targetY - startY);
                animation.setDuration(600);
                animation.setFillAfter(false);
                cardSlot2.startAnimation(animation);

                // Animate cardSlot4
                startX = getAbsoluteLeft(cardSlot4);
                startY = getScreenTop(cardSlot4);
                animation = new TranslateAnimation(0, targetX - startX, 0, targetY - startY);
                animation.setDuration(600);
                animation.setFillAfter(false);
                cardSlot4.startAnimation(animation);

                // Animate bottomRightCard
                startX = getAbsoluteLeft(bottomRightCard);
                startY = getScreenTop(bottomRightCard);
                animation = new TranslateAnimation(0, targetX - startX, 0, targetY - startY);
                animation.setDuration(600);
                animation.setFillAfter(false);
                bottomRightCard.startAnimation(animation);
            } else if (playerCount == 6) {
                // Animate callBadge
                int startX = getAbsoluteLeft(callBadge);
                int startY = getScreenTop(callBadge);
                TranslateAnimation animation = new TranslateAnimation(0, targetX - startX, 0, targetY - startY);
                animation.setDuration(600);
                animation.setFillAfter(false);
                callBadge.startAnimation(animation);

                // Animate cardSlot2
                startX = getAbsoluteLeft(cardSlot2);
                startY = getScreenTop(cardSlot2);
                animation = new TranslateAnimation(0, targetX - startX, 0, targetY - startY);
                animation.setDuration(600);
                animation.setFillAfter(false);
                cardSlot2.startAnimation(animation);

                // Animate cardSlot3
                startX = getAbsoluteLeft(cardSlot3);
                startY = getScreenTop(cardSlot3);
                animation = new TranslateAnimation(0, targetX - startX, 0, targetY - startY);
                animation.setDuration(600);
                animation.setFillAfter(false);
                cardSlot3.startAnimation(animation);

                // Animate cardSlot4
                startX = getAbsoluteLeft(cardSlot4);
                startY = getScreenTop(cardSlot4);
                animation = new TranslateAnimation(0, targetX - startX, 0, targetY - startY);
                animation.setDuration(600);
                animation.setFillAfter(false);
                cardSlot4.startAnimation(animation);

                // Animate cardSlot5
                startX = getAbsoluteLeft(cardSlot5);
                startY = getScreenTop(cardSlot5);
                animation = new TranslateAnimation(0, targetX - startX, 0, targetY - startY);
                animation.setDuration(600);
                animation.setFillAfter(false);
                cardSlot5.startAnimation(animation);

                // Animate bottomRightCard
                startX = getAbsoluteLeft(bottomRightCard);
                startY = getScreenTop(bottomRightCard);
                animation = new TranslateAnimation(0, targetX - startX, 0, targetY - startY);
                animation.setDuration(600);
                animation.setFillAfter(false);
                bottomRightCard.startAnimation(animation);
            }

            // Continue once the animation has run
            if (mainHandler != null) {
                // The 600 ms delay matches the animation duration, so backgrounds are cleared only
                // after the cards have reached the target, never before.
                mainHandler.postDelayed(this::clearCardBackgrounds2, 600);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums getTop() up the parent chain until the parent is the root view, giving a top offset in
     * root coordinates. Example: tops of 40, 120 and 10 give 170. The view must be attached,
     * because the cast assumes every parent up to the root is a View.
     */
    private int getScreenTop(View view) {
        if (view.getParent() == view.getRootView()) {
            return view.getTop();
        } else {
            return view.getTop() + getScreenTop((View) view.getParent());
        }
    }

    /**
     * Slides the collected trick toward the avatar of the seat identified by value. The last
     * argument to slideFourCards and slideSixCards is 0 for seats betMultiplier and bootFactor and
     * 1 for the others. In the two-player case only those two seats exist, so only they animate.
     */
    private void animatePlayedCard(int value) {
        try {
            musicManager.playHathComing();
            if (value == betMultiplier) {
                int startX = getAbsoluteLeft(avatarImage);
                int startY = getScreenTop(avatarImage);

                if (playerCount == 2) {
                    slideOutCards(startX, startY);
                } else if (playerCount == 4) {
                    slideFourCards(startX, startY, 0);
                } else if (playerCount == 6) {
                    slideSixCards(startX, startY, 0);
                }
            } else if (value == cardsDealt) {
                int startX = getAbsoluteLeft(avatarView0);
                int startY = getScreenTop(avatarView0);

                if (playerCount == 4) {
                    slideFourCards(startX, startY, 1);
                } else if (playerCount == 6) {
                    slideSixCards(startX, startY, 1);
                }
            } else if (value == bootBase) {
                int startX = getAbsoluteLeft(avatarView1);
                int startY = getScreenTop(avatarView1);

                if (playerCount == 6) {
                    slideSixCards(startX, startY, 1);
                }
            } else if (value == bootFactor) {
                int startX = getAbsoluteLeft(avatarView2);
                int startY = getScreenTop(avatarView2);

                if (playerCount == 2) {
                    slideOutCards(startX, startY);
                } else if (playerCount == 4) {
                    slideFourCards(startX, startY, 0);
                } else if (playerCount == 6) {
                    slideSixCards(startX, startY, 0);
                }
            } else if (value == bidValue) {
                int startX = getAbsoluteLeft(avatarView3);
                int startY = getScreenTop(avatarView3);

                if (playerCount == 6) {
                    slideSixCards(startX, startY, 1);
                }
            } else if (value == fifthPlayerIndex) {
                int startX = getAbsoluteLeft(avatarView4);
                int startY = getScreenTop(avatarView4);

                if (playerCount == 4) {
                    slideFourCards(startX, startY, 1);
                } else if (playerCount == 6) {
                    slideSixCards(startX, startY, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Settles one trick. It splits played cards into two teams by seat, picks each team's best
     * card, records Y, N or D in scoreLog and firstTeamCardsWon, awards the stake once a team has
     * taken the hand, and then schedules the next step. Any exception is printed and swallowed, so
     * a failed trick leaves the game waiting with nothing scheduled.
     */
    final void resolveTrick() {
        try {
            ArrayList teamACards = new ArrayList();
            ArrayList teamBCards = new ArrayList();
            if (playerCount == 2)
            {
                // playedCards and deckCards2 are parallel lists: index i holds a card and the seat
                // that played it. They must stay the same length, or the casts and get(i) calls
                // here fail.
                for (int i = 0; i < playedCards.size(); i++) {
                    if (((Integer) deckCards2.get(i)) == betMultiplier) {
                        teamACards.add(parseCard(((ItemCard) playedCards.get(i)).toString()));
                    } else if (((Integer) deckCards2.get(i)) == bootFactor) {
                        teamBCards.add(parseCard(((ItemCard) playedCards.get(i)).toString()));
                    }
                }
            }
            else  if (playerCount == 4)
            {

                for (int i = 0; i < playedCards.size(); i++) {
                    if (((Integer)deckCards2.get(i)) == betMultiplier || (Integer)deckCards2.get(i) == bootFactor) {
                        teamACards.add(parseCard(((ItemCard) playedCards.get(i)).toString()));
                    } else if ((Integer)deckCards2.get(i) == cardsDealt || (Integer)deckCards2.get(i) == fifthPlayerIndex) {
                        teamBCards.add(parseCard(((ItemCard) playedCards.get(i)).toString()));
                    }
                }
            }
            else if (playerCount == 6) {
                for (int i = 0; i < playedCards.size(); i++) {
                    if ((Integer)deckCards2.get(i) == betMultiplier || (Integer)deckCards2.get(i) == bootBase || (Integer)deckCards2.get(i) == bidValue) {
                        teamACards.add(parseCard(((ItemCard) playedCards.get(i)).toString()));
                    } else if ((Integer)deckCards2.get(i) == cardsDealt || (Integer)deckCards2.get(i) == bootFactor || (Integer)deckCards2.get(i) == fifthPlayerIndex) {
                        teamBCards.add(parseCard(((ItemCard) playedCards.get(i)).toString()));
                    }
                }
            }

            String bestCardA = pickBestCard(teamACards);
            String bestCardB = pickBestCard(teamBCards);

            boolean hasResult = false;
            boolean isDraw = false;
            int winningTeam = -1;
            int winningSeat = -1;

            // Level 1 cards decide the trick first
            if (parseCard(bestCardA).getLevel() != 1 && parseCard(bestCardB).getLevel() == 1) {
                scoreLog.add("Y");
                firstTeamCardsWon.add("N");
                hasResult = true;
                winningTeam = 1;
            } else if (parseCard(bestCardA).getLevel() == 1 && parseCard(bestCardB).getLevel() != 1) {
                scoreLog.add("N");
                firstTeamCardsWon.add("Y");
                hasResult = true;
                winningTeam = 2;
            } else if (parseCard(bestCardA).getLevel() == 1 && parseCard(bestCardB).getLevel() == 1) {
                scoreLog.add("D");
                firstTeamCardsWon.add("D");
                hasResult = true;
                winningTeam = 0;
                isDraw = true;
            }

            if (!hasResult) {
                // Compare ranks: a card matching the seat value wins, else the higher rank wins
                if (parseCard(bestCardA).getRank() == nextSeat(pendingMoves) && parseCard(bestCardB).getRank() != nextSeat(pendingMoves)) {
                    scoreLog.add("Y");
                    firstTeamCardsWon.add("N");
                    winningTeam = 1;
                } else if (parseCard(bestCardA).getRank() != nextSeat(pendingMoves) && parseCard(bestCardB).getRank() == nextSeat(pendingMoves)) {
                    scoreLog.add("N");
                    firstTeamCardsWon.add("Y");
                    winningTeam = 2;
                } else if (parseCard(bestCardA).getRank() > parseCard(bestCardB).getRank() && parseCard(bestCardA).getRank() != nextSeat(pendingMoves) && parseCard(bestCardB).getRank() != nextSeat(pendingMoves)) {
                    scoreLog.add("Y");
                    firstTeamCardsWon.add("N");
                    winningTeam = 1;
                } else if (parseCard(bestCardA).getRank() < parseCard(bestCardB).getRank() && parseCard(bestCardA).getRank() != nextSeat(pendingMoves) && parseCard(bestCardB).getRank() != nextSeat(pendingMoves)) {
                    scoreLog.add("N");
                    firstTeamCardsWon.add("Y");
                    winningTeam = 2;
                } else if (parseCard(bestCardA).getRank() == nextSeat(pendingMoves) && parseCard(bestCardB).getRank() == nextSeat(pendingMoves)) {
                    // Both cards match the seat value: compare counts
                    if (parseCard(bestCardA).getCount() > parseCard(bestCardB).getCount()) {
                        scoreLog.add("Y");
                        firstTeamCardsWon.add("N");
                        winningTeam = 1;
                    } else if (parseCard(bestCardA).getCount() < parseCard(bestCardB).getCount()) {
                        scoreLog.add("N");
                        firstTeamCardsWon.add("Y");
                        winningTeam = 2;
                    } else {
                        scoreLog.add("D");
                        firstTeamCardsWon.add("D");
                        winningTeam = 0;
                        isDraw = true;
                    }
                } else {
                    scoreLog.add("D");
                    firstTeamCardsWon.add("D");
                    winningTeam = 0;
                    isDraw = true;
                }
            }

            // Find the seat that played the winning card
            if (winningTeam == 1) {
                for (int i = 0; i < playedCards.size(); i++) {
                    if (String.valueOf(parseCard(((ItemCard)playedCards.get(i)).toString())).equalsIgnoreCase(bestCardA)) {
                        winningSeat = (Integer)deckCards2.get(i);
                        break;
                    }
                }
            } else if (winningTeam == 2) {
                for (int i = 0; i < playedCards.size(); i++) {
                    if (String.valueOf(parseCard(((ItemCard)playedCards.get(i)).toString())).equalsIgnoreCase(bestCardB)) {
                        winningSeat = (Integer)deckCards2.get(i);
                        break;
                    }
                }
            } else {
                winningSeat = (Integer)deckCards2.get(0);
            }

            // Count the trick for the winning seat's team
            if(winningSeat == betMultiplier) {
                roundsPlayed++;
                winningSeat = betMultiplier;
            }
            else if(winningSeat == cardsDealt) {
                teamBWins++;
                winningSeat = cardsDealt;
            }
            else if(winningSeat == bootBase) {
                roundsPlayed++;
                winningSeat = bootBase;
            }
            else if(winningSeat == bootFactor) {
                teamBWins++;
                winningSeat = bootFactor;
            }
            else if(winningSeat == bidValue) {
                roundsPlayed++;
                winningSeat = bidValue;
            }
            else if(winningSeat == fifthPlayerIndex) {
                teamBWins++;
                winningSeat = fifthPlayerIndex;
            }

            // Calculate scores
            boolean gameOver = false;
            boolean utr = false;
            for (int i = 0; i < scoreLog.size(); i++) {
                String result = (String) scoreLog.get(i);
                setCallDot(i, result);
                boolean won = true;
                if (i == 0) {
                    if (result.equalsIgnoreCase("D")) {
                        utr = true;
                    }
                }
                // This relies on utr having been set from the first entry, so the check for entry
                // 0 must run before the check for entry 1.
                if (gameOver != won && i == 1 && result.equalsIgnoreCase("Y") && utr == true) {
                    firstTeamScore += currentStake;
                    gameOver = won;
                }
                if (gameOver != won && i == 1 && result.equalsIgnoreCase("D") && ((String) scoreLog.get(0)).equalsIgnoreCase("Y")) {
                    firstTeamScore += currentStake;
                    gameOver = won;
                }
                if (gameOver != won && i == 1 && result.equalsIgnoreCase("Y") && ((String) scoreLog.get(0)).equalsIgnoreCase("Y")) {
                    firstTeamScore += currentStake;
                    gameOver = won;
                }
                // Reaching index 2 implies the hand went to a third trick, so entries 0 and 1
                // exist.
                if (i == 2) {
                    String r1 = (String) scoreLog.get(0);
                    String r2 = (String) scoreLog.get(1);
                    String r3 = (String) scoreLog.get(2);
                    if (gameOver != won &&
                            ((r1.equalsIgnoreCase("Y") && r3.equalsIgnoreCase("Y")) ||
                                    (r2.equalsIgnoreCase("Y") && r3.equalsIgnoreCase("Y")) ||
                                    (r1.equalsIgnoreCase("D") && r3.equalsIgnoreCase("Y")) ||
                                    (r2.equalsIgnoreCase("D") && r3.equalsIgnoreCase("D") && r1.equalsIgnoreCase("D")) ||
                                    (r1.equalsIgnoreCase("Y") && r3.equalsIgnoreCase("D")))) {
                        firstTeamScore += currentStake;
                        gameOver = won;
                    }
                }
            }

            // utr must be reset before the second pass, or a drawn first trick from the first pass
            // would leak into the second team's check.
            utr = false;
            // The second team is checked only when the first did not take the hand, so at most one
            // team gains currentStake per trick.
            if (!gameOver) {
                for (int i = 0; i < firstTeamCardsWon.size(); i++) {
                    String result = (String) firstTeamCardsWon.get(i);
                    boolean won = true;
                    if (i == 0) {
                        if (result.equalsIgnoreCase("D")) {
                            utr = true;
                        }
                    }
                    if (gameOver != won && i == 1 && result.equalsIgnoreCase("Y") && utr == true) {
                        currentValue += currentStake;
                        gameOver = won;
                    }
                    if (gameOver != won && i == 1 && result.equalsIgnoreCase("D") && ((String) firstTeamCardsWon.get(0)).equalsIgnoreCase("Y")) {
                        currentValue += currentStake;
                        gameOver = won;
                    }
                    if (gameOver != won && i == 1 && result.equalsIgnoreCase("Y") && ((String) firstTeamCardsWon.get(0)).equalsIgnoreCase("Y")) {
                        currentValue += currentStake;
                        gameOver = won;
                    }
                    if (i == 2) {
                        String r1 = (String) firstTeamCardsWon.get(0);
                        String r2 = (String) firstTeamCardsWon.get(1);
                        String r3 = (String) firstTeamCardsWon.get(2);
                        if (gameOver != won &&
                                ((r1.equalsIgnoreCase("Y") && r3.equalsIgnoreCase("Y")) ||
                                        (r2.equalsIgnoreCase("Y") && r3.equalsIgnoreCase("Y")) ||
                                        (r1.equalsIgnoreCase("D") && r3.equalsIgnoreCase("Y")) ||
                                        (r2.equalsIgnoreCase("D") && r3.equalsIgnoreCase("D") && r1.equalsIgnoreCase("D")) ||
                                        (r1.equalsIgnoreCase("Y") && r3.equalsIgnoreCase("D")))) {
                            currentValue += currentStake;
                            gameOver = won;
                        }
                    }
                }
            }

            // The table is cleared only once every seat has played, so a partial trick keeps its
            // cards. Both parallel lists are cleared together so their indexes stay aligned.
            if (playedCards.size() == playerCount) {
                playedCards.clear();
                deckCards2.clear();
                if (isDraw) {
                    // In the background no animation runs, so every slot background is cleared at
                    // once instead of after the delayed clear.
                    if (isAppInForeground()) {
                        animateCardsToCollect();
                    } else {
                        // Clear backgrounds immediately
                        callBadge.setBackgroundResource(0);
                        cardSlot2.setBackgroundResource(0);
                        cardSlot3.setBackgroundResource(0);
                        cardSlot4.setBackgroundResource(0);
                        cardSlot5.setBackgroundResource(0);
                        bottomRightCard.setBackgroundResource(0);
                    }
                } else {
                    if (isAppInForeground()) {
                        animatePlayedCard(winningSeat);
                    } else {
                        // Clear backgrounds immediately
                        callBadge.setBackgroundResource(0);
                        cardSlot2.setBackgroundResource(0);
                        cardSlot3.setBackgroundResource(0);
                        cardSlot4.setBackgroundResource(0);
                        cardSlot5.setBackgroundResource(0);
                        bottomRightCard.setBackgroundResource(0);
                    }
                }
            }

            // Copied to a final local so the delayed lambdas can capture the winning seat.
            final int seat = winningSeat;
            if (gameOver) {
                betLabelA.setText(String.valueOf(firstTeamScore));
                betLabelB.setText(String.valueOf(currentValue));
                boolean roundComplete = false;
                // 12 points ends the match. Below that, the stake returns to 1 and a new deal
                // starts with the trick winner. At 12 or more, startSpecialRound runs instead.
                if (firstTeamScore < 12 && currentValue < 12) {
                    currentStake = 1; // Reset stake for New Round
                    roundComplete = true;
                    showRoundBadge(currentStake);
                    mainHandler.postDelayed(() -> dealAgain(seat), 800);
                }
                if (!roundComplete) {
                    mainHandler.postDelayed(() -> startSpecialRound(seat), 800);
                }
            } else {
                mainHandler.postDelayed(() -> updateFifthSeat(seat), 800);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void clearTwoCardBackgrounds() {
        callBadge.setBackgroundResource(0);
        cardSlot4.setBackgroundResource(0);
    }
    final void hideRoundViews() {
        firstBetButton.setVisibility(View.INVISIBLE);
        hiddenIconB.setVisibility(View.INVISIBLE);
        bottomBackCard.setVisibility(View.INVISIBLE);
        cardImage.setVisibility(View.INVISIBLE);
        hiddenIconE.setVisibility(View.INVISIBLE);
        hiddenIconF.setVisibility(View.INVISIBLE);
        actionText.setVisibility(View.INVISIBLE);
        bubbleTextB.setVisibility(View.INVISIBLE);
        bubbleTextC.setVisibility(View.INVISIBLE);
        bubbleTextD.setVisibility(View.INVISIBLE);
        bubbleTextE.setVisibility(View.INVISIBLE);
        bubbleTextF.setVisibility(View.INVISIBLE);
        actionText.setText("");
        bubbleTextB.setText("");
        bubbleTextC.setText("");
        bubbleTextD.setText("");
        bubbleTextE.setText("");
        bubbleTextF.setText("");
    }
    private void onExitClick(View v) {
        MusicManager.playSelectionSound();
        Preference.setLostGames(Preference.getLostGames()+1L);
        finish();
        overridePendingTransition(R.anim.none, R.anim.dialoguescaleanimexit);
    }

    private void onCancelExitClick(View v) {
        MusicManager.playSelectionSound();
        exitDialog.dismiss();
    }

    /**
     * Wraps seat numbers past the table size back to 0. Example: with four players, seat 4 becomes
     * 0. Any other player count leaves the value untouched.
     */
    final void advanceTurn(int nextSeat) {
        try {
            if (playerCount == 2) {
                if (nextSeat >= 2) {
                    nextSeat = 0;
                }
            } else if (playerCount == 4) {
                if (nextSeat >= 4) {
                    nextSeat = 0;
                }
            } else if (playerCount == 6) {
                if (nextSeat >= 6) {
                    nextSeat = 0;
                }
            }
            showCardHighlight(nextSeat);

            // Only seat betMultiplier gets controls. Every other seat is scheduled to play
            // automatically after 2 seconds through its own method.
            if (nextSeat == betMultiplier) {
                mainHandler.postDelayed(this::postOnUiWithTask, 2000);
                hideScoreLabels();
                if (canRaise) {
                    int betValue;
                    if (currentStake >= 3) {
                        // A raise steps the stake 3 to 6, 6 to 9 and 9 to 12. Any other value of 3
                        // or more shows 1. Below 3, the label shows the Truco string instead of a
                        // number.
                        betValue = (currentStake == 3) ? 6 : (currentStake == 6) ? 9 : (currentStake == 9) ? 12 : 1;
                        acceptText1.setText(String.valueOf(betValue));
                    } else {
                        acceptText1.setText(getResources().getString(R.string.Truco));
                    }
                    acceptText1.setVisibility(View.VISIBLE);
                    bottomScoreText.setVisibility(View.VISIBLE);
                } else {
                    acceptText1.setVisibility(View.GONE);
                }

                // At 11 points for either team the raise button is hidden even if canRaise is
                // true.
                if (firstTeamScore == 11 || currentValue == 11) {
                    acceptText1.setVisibility(View.GONE);
                    bottomScoreText.setVisibility(View.VISIBLE);
                }

                // The score label is shown in every branch above, so this line keeps it visible
                // even when canRaise is false.
                bottomScoreText.setVisibility(View.VISIBLE);
                handOver = true;
            } else if (nextSeat == cardsDealt) {
                mainHandler.postDelayed(this::playFirstCard, 2000);
            } else if (nextSeat == bootBase) {
                mainHandler.postDelayed(this::playSecondCard, 2000);
            } else if (nextSeat == bootFactor) {
                mainHandler.postDelayed(this::playThirdCard, 2000);
            } else if (nextSeat == bidValue) {
                mainHandler.postDelayed(this::playFourthCard, 2000);
            } else if (nextSeat == fifthPlayerIndex) {
                mainHandler.postDelayed(this::playFifthCard, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
