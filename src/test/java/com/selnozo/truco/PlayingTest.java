/*
 * Robolectric tests of the Playing activity. Some tests let a whole game run by stepping Host.idle
 * and clicking whatever accept or card view is shown. Others first clear the static
 * Playing.mainHandler so no scheduled move runs, then set hands, trick lists, scores and stakes by
 * hand. They then call resolveTrick, advanceTurn or dealRound and check scores, stakes and the
 * Preference counters. setUp fixes the boot at 250 and the chips at 10000 before every test, and
 * the chip arithmetic in the assertions depends on both.
 */
package com.selnozo.truco;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import utils.DisplayConfig;
import utils.Preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi")
public class PlayingTest {

    @Before
    public void setUp() {
        Host.measureScreen();
        // selectedBoot is what opening a game takes from the chips: the deal test expects exactly
        // 250 fewer chips after each open.
        DisplayConfig.getInstance().selectedBoot = 250;
        Preference.setChips(10000);
    }

    private Playing open(int players) {
        // The "player" extra carries the table size; the tests use 2, 4 and 6.
        return Robolectric.buildActivity(Playing.class,
                new Intent(Host.app(), Playing.class).putExtra("player", players)).setup().get();
    }

    /** Lets the game run until it is the user's turn, answering a computer's truco with accept. */
    private void untilUsersTurn(Playing game) {
        // At most 200 steps of Host.idle(500), so a game that never reaches the user's turn fails
        // the assertion below instead of looping forever; handOver is the flag these tests read as
        // the user's turn.
        for (int step = 0; step < 200 && !game.handOver; step++) {
            Host.idle(500);
            // Accepting whenever the accept view is shown keeps a computer's truco call from
            // halting the game while the loop waits.
            if (game.acceptText.isShown()) {
                game.acceptText.performClick();
            }
        }
        assertTrue("the turn came round to the user", game.handOver);
    }

    @Test
    public void opensAndDealsForEveryTableSize() {
        Host.foreground(true);
        // Chips and played games are read again for each table size, so each round checks its own
        // 250 deduction and one extra played game; finish closes that game before the next size
        // opens.
        for (int players : new int[]{2, 4, 6}) {
            long chips = Preference.getChips();
            long played = Preference.getTotalPlayedGames();
            Playing game = open(players);
            untilUsersTurn(game);
            assertEquals(3, game.handCards.size());
            assertEquals(View.VISIBLE, game.cardViews[0].getVisibility());
            assertNotNull(game.fcCard.getBackground());
            assertEquals(chips - 250, Preference.getChips());
            assertEquals(played + 1, Preference.getTotalPlayedGames());
            game.finish();
        }
    }

    @Test
    public void playsATwoPlayerMatchToTheEnd() {
        Host.foreground(true);
        long won = Preference.getWonGames();
        long lost = Preference.getLostGames();
        Playing game = open(2);
        // Ends when the result panel becomes visible, or after 4000 steps of 500, after which the
        // assertion below fails.
        for (int step = 0; step < 4000 && game.resultPanel.getVisibility() != View.VISIBLE; step++) {
            Host.idle(500);
            if (game.acceptText.isShown()) {
                game.acceptText.performClick();
            }
            // On the user's turn the first card view is clicked twice with a short idle between,
            // the same sequence the hand-at-eleven test uses to play a card.
            if (game.handOver && game.handCards.size() > 0) {
                game.cardViews[0].performClick();
                Host.idle(100);
                game.cardViews[0].performClick();
            }
        }
        assertEquals(View.VISIBLE, game.resultPanel.getVisibility());
        boolean userWon = Preference.getWonGames() == won + 1;
        assertTrue(userWon || Preference.getLostGames() == lost + 1);
        // Worked numbers: starting at 10000, opening pays the 250 boot, so a loss leaves 9750 and
        // a win leaves 9750 + 500 = 10250.
        assertEquals(userWon ? 10000 - 250 + 500 : 10000 - 250, Preference.getChips());
    }

    private Playing table() {
        return table(2);
    }

    private Playing table(int players) {
        Host.foreground(false);
        Playing game = open(players);
        // Clearing every queued callback on the shared static handler stops the computer from
        // acting on its own, so the caller can lay out the table by hand; pendingMoves is then set
        // to 6, the value every hand-built test here starts from.
        Playing.mainHandler.removeCallbacksAndMessages(null);
        game.pendingMoves = 6;
        return game;
    }

    /**
     * Builds one two-card trick from card codes: the user's card with seat 0 and the opponent's
     * with seat 1, paired by position across playedCards and deckCards2. The logs are cleared
     * first so scoreLog.get(0) is this trick's result.
     */
    private String trick(Playing game, String userCard, String opponentCard) {
        game.playedCards.clear();
        game.deckCards2.clear();
        game.scoreLog.clear();
        game.firstTeamCardsWon.clear();
        game.playedCards.add(game.parseCard(userCard));
        game.deckCards2.add(0);
        game.playedCards.add(game.parseCard(opponentCard));
        game.deckCards2.add(1);
        game.resolveTrick();
        return (String) game.scoreLog.get(0);
    }

    @Test
    public void tricksRankTheCardAfterTheTurnedOneHighest() {
        Playing game = table();
        // Each pair is resolved on its own. "C-7-1-0" gives "Y" against "K-11-2-0" but "N" against
        // "F-7-4-0", and putting "F-7-4-0" first flips the result to "Y". "D" is a third outcome,
        // seen for "C-5-1-0" against "K-5-2-0".
        assertEquals("Y", trick(game, "C-7-1-0", "K-11-2-0"));
        assertEquals("N", trick(game, "C-3-1-0", "K-5-2-0"));
        assertEquals("N", trick(game, "C-7-1-0", "F-7-4-0"));
        assertEquals("Y", trick(game, "F-7-4-0", "C-7-1-0"));
        assertEquals("N", trick(game, "C-7-1-1", "K-2-2-0"));
        assertEquals("D", trick(game, "C-5-1-0", "K-5-2-0"));
    }

    @Test
    public void twoTricksWinTheHandAndTwelvePointsEndTheMatch() {
        Playing game = table();
        // With a stake of 3 and one trick already logged, resolving a second trick gives the first
        // team 3 points, then resets currentValue to 0 and the stake to 1.
        game.currentStake = 3;
        game.scoreLog.addAll(Arrays.asList("Y"));
        game.firstTeamCardsWon.addAll(Arrays.asList("N"));
        game.playedCards.addAll(Arrays.asList(game.parseCard("C-9-1-0"), game.parseCard("K-4-2-0")));
        game.deckCards2.addAll(Arrays.asList(0, 1));
        game.resolveTrick();
        assertEquals(3, game.firstTeamScore);
        assertEquals(0, game.currentValue);
        assertEquals(1, game.currentStake);

        long won = Preference.getWonGames();
        // Second hand: at a score of 11 a further won hand ends the match, raising won games by
        // one and chips by exactly bootAmountDoubled, 500.
        game.bootAmountDoubled = 500;
        game.firstTeamScore = 11;
        game.scoreLog.clear();
        game.firstTeamCardsWon.clear();
        game.scoreLog.add("Y");
        game.firstTeamCardsWon.add("N");
        game.playedCards.addAll(Arrays.asList(game.parseCard("C-9-1-0"), game.parseCard("K-4-2-0")));
        game.deckCards2.addAll(Arrays.asList(0, 1));
        long chips = Preference.getChips();
        game.resolveTrick();
        Host.idle(1000);
        assertEquals(View.VISIBLE, game.resultPanel.getVisibility());
        assertEquals(won + 1, Preference.getWonGames());
        assertEquals(chips + 500, Preference.getChips());

        // 200 chips are below the bootAmount of 250, so continue finishes the activity instead of
        // starting another game.
        Preference.setChips(200);
        game.bootAmount = 250;
        game.findViewById(R.id.continuegame).performClick();
        assertTrue("too poor for another boot: back to the lobby", game.isFinishing());
    }

    /**
     * Gives the computer the three given cards in hand4Cards, lets the table settle, then clicks
     * acceptText1; the callers below show the computer's answer changes with those cards.
     */
    private Playing trucoCalledAgainst(String... opponentHand) {
        Playing game = table();
        hand(game, game.hand4Cards, opponentHand);
        Host.idle(1000);
        game.acceptText1.performClick();
        return game;
    }

    @Test
    public void computerAnswersTheUsersTrucoByItsHand() {
        // Fold: the first team scores 1. Accept: the stake becomes 3 with no score. Raise: the
        // bubble shows "6!", later leftScoreText shows "9!", and clicking envidoLabel leaves
        // currentValue at 3.
        Playing folds = trucoCalledAgainst("C-2-1-0", "K-3-2-0", "L-4-3-0");
        assertEquals(1, folds.firstTeamScore);

        Playing accepts = trucoCalledAgainst("C-7-1-0", "K-3-2-0", "L-4-3-0");
        assertEquals(3, accepts.currentStake);
        assertEquals(0, accepts.firstTeamScore);

        Playing raises = trucoCalledAgainst("C-7-1-0", "K-11-2-0", "L-7-3-0");
        assertEquals(3, raises.currentStake);
        assertEquals("6!", raises.bubbleTextD.getText().toString());
        Host.idle(2000);
        assertEquals("9!", raises.leftScoreText.getText().toString());
        assertTrue(raises.leftScoreText.isShown());
        raises.envidoLabel.performClick();
        assertEquals(3, raises.currentValue);
    }

    /**
     * Takes a raw ArrayList so it can refill any of Playing's card lists (hand4Cards, deckCards,
     * discardPile); the list is cleared and filled with parseCard results in the given order.
     */
    private static void hand(Playing game, ArrayList cards, String... codes) {
        cards.clear();
        for (String code : codes) {
            cards.add(game.parseCard(code));
        }
    }

    /** At four players an opponent with two top cards calls truco; the partner's hand is weak. */
    private Playing opponentCallsTrucoAtFour() {
        Host.foreground(false);
        Playing game = open(4);
        Playing.mainHandler.removeCallbacksAndMessages(null);
        game.pendingMoves = 6;
        // deckCards gets two cards and hand4Cards three; after advanceTurn(user2Seat) and 4500 of
        // idling the accept view must be shown, which is how this helper detects the opponent's
        // truco.
        hand(game, game.deckCards, "C-7-1-0", "K-11-2-0");
        hand(game, game.hand4Cards, "C-2-1-0", "K-3-2-0", "L-4-3-0");
        game.advanceTurn(game.user2Seat);
        Host.idle(4500);
        assertTrue(game.acceptText.isShown());
        return game;
    }

    @Test
    public void theUsersAnswersToAnOpponentsTrucoFollowTheButtons() {
        Playing folds = opponentCallsTrucoAtFour();
        // envidoLabel answers the call as a fold, giving currentValue 1 and keeping the stake at
        // 1; acceptText raises the stake to 3 with currentValue 0.
        folds.envidoLabel.performClick();
        assertEquals(1, folds.currentValue);
        assertEquals(1, folds.currentStake);

        Playing accepts = opponentCallsTrucoAtFour();
        accepts.acceptText.performClick();
        assertEquals(3, accepts.currentStake);
        assertEquals(0, accepts.currentValue);
    }

    @Test
    public void theOpponentsHandAtElevenLetsTheUserLeadAndEachSeatPlayOnce() {
        Playing game = table();
        // currentValue 11 and currentPlayer 1 are set before dealRound(1), and hand4Cards is
        // refilled after the deal. After idling, the user must lead with no card played and the
        // stake at 3. After one card is played, exactly one trick is logged and hand4Cards holds
        // 2, so each seat played once.
        game.currentValue = 11;
        game.currentPlayer = 1;
        game.dealRound(1);
        hand(game, game.hand4Cards, "C-11-1-0", "K-11-2-0", "L-11-3-0");
        Host.idle(5000);
        assertTrue("the user leads the hand at 11", game.handOver);
        assertTrue(game.playedCards.isEmpty());
        assertEquals(3, game.currentStake);

        game.cardViews[0].performClick();
        Host.idle(100);
        game.cardViews[0].performClick();
        Host.idle(7500);
        assertEquals(1, game.scoreLog.size());
        assertEquals(2, game.hand4Cards.size());
    }

    @Test
    public void theTrickWinnerLeadsTheNextDeal() {
        // Unlike table(), this runs in the foreground. Resolving the trick sets currentValue to 1
        // at once, and after the idle currentPlayer must be 1 and handOver false.
        Host.foreground(true);
        Playing game = open(2);
        Playing.mainHandler.removeCallbacksAndMessages(null);
        game.pendingMoves = 6;
        game.currentPlayer = 0;
        game.scoreLog.add("N");
        game.firstTeamCardsWon.add("Y");
        game.playedCards.addAll(Arrays.asList(game.parseCard("C-3-1-0"), game.parseCard("K-11-2-0")));
        game.deckCards2.addAll(Arrays.asList(0, 1));
        game.resolveTrick();
        assertEquals(1, game.currentValue);
        Host.idle(800 + 2600 + 100);
        assertEquals(1, game.currentPlayer);
        assertFalse("the computer that won the trick leads, not the user", game.handOver);
    }

    @Test
    public void aPartnerAtTheTopStakePlaysInsteadOfCallingTruco() {
        Playing game = table(6);
        // At a stake of 12, once discardPile is filled and the turn goes to user5Seat, that seat
        // must appear in deckCards2 and the stake must stay 12.
        game.currentStake = 12;
        hand(game, game.discardPile, "C-7-1-0", "K-11-2-0", "L-4-3-0");
        game.advanceTurn(game.user5Seat);
        Host.idle(2100);
        assertTrue(game.deckCards2.contains(game.user5Seat));
        assertEquals(12, game.currentStake);
    }

    @Test
    public void usersFoldGivesTheStakeToTheOtherTeam() {
        Playing game = table();
        // With the stake at 6, clicking bottomScoreText must leave currentValue at 6.
        game.currentStake = 6;
        Host.idle(1000);
        game.bottomScoreText.performClick();
        assertEquals(6, game.currentValue);
    }

    @Test
    public void leavingThroughTheExitDialogCountsALostGame() {
        Playing game = table();
        long lost = Preference.getLostGames();
        Host.idle(1000);
        // The back button opens a dialog; its yes button must add one lost game and finish the
        // activity.
        game.findViewById(R.id.backbtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesbtn).performClick();
        assertEquals(lost + 1, Preference.getLostGames());
        assertTrue(game.isFinishing());
    }
}
