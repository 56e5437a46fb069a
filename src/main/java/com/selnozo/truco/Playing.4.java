package com.selnozo.truco;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;

import utils.CircularProgress;
import utils.DisplayConfig;
import utils.Preference;

/**
 * The game screen for a match. It lays out the 2-, 4- and 6-player result panels, shows who won,
 * settles chips and statistics in Preference, and starts the next match from the play button.
 */
public class Playing extends BaseAd implements View.OnClickListener {
    /**
     * Player counts and stack positions used to pick a result layout and avatar indices.
     */
    private static final int PLAYER_COUNT_FOUR = 4;
    private static final int PLAYER_COUNT_SIX = 6;
    private static final int STACK_POS_THREE = 3;
    private static final int STACK_POS_FOUR = 4;
    /**
     * The opponents' special score of 11 and the winning score of 12, checked in advanceRound and
     * showRoundResult.
     */
    private static final int WINNING_SCORE_GROUP_B = 11;
    private static final int WINNING_SCORE_GROUP_A = 12;
    /**
     * Static handler used to post delayed steps, such as settling a round. It must be assigned
     * before advanceRound runs.
     */
    public static Handler mainHandler;
    ImageView iconView;
    TextView player6Seat4Name;
    TextView player6Seat6Name;
    ImageView teamAWinnerIcon;
    ImageView teamBWinnerIcon;
    ImageView middle2Icon;
    ImageView player2Seat4Avatar;
    FrameLayout contentFrame;
    ImageView player4Seat4Avatar;
    FrameLayout playFrame2;
    ImageView middle4Icon;
    ImageView backgroundImage;
    FrameLayout player2Seat1Frame;
    ImageView player4Seat2Avatar;
    FrameLayout middle2Frame;
    ImageView player4Seat6Avatar;
    ImageView overlayImage;
    FrameLayout player2Seat4Frame;
    ImageView player6Seat3Avatar;
    FrameLayout fourPlayerLayout;
    ImageView player6Seat5Avatar;
    TextView seat1Name;
    FrameLayout player4Seat1Frame;
    ImageView middle6Icon;
    TextView seat2Name;
    FrameLayout player4Seat4Frame;
    ImageView player6Seat2Avatar;
    TextView seat3Name;
    FrameLayout middle4Frame;
    ImageView player6Seat4Avatar;
    TextView seat4Name;
    ImageView cardImage1;
    FrameLayout player4Seat2Frame;
    ImageView player6Seat6Avatar;
    TextView seat5Name;
    ImageView cardImage2;
    FrameLayout player4Seat6Frame;
    CircleImageView player6Seat1Avatar;
    TextView seat6Name;
    ImageView cardImage3;
    /** Background music manager bound to this game screen lifecycle. */
    private MusicManager musicManager;
    FrameLayout playFrame6;
    CircleImageView player4Seat1Avatar;
    /** Animation applied to the play button when it is pressed. */
    Animation buttonAnimation;
    FrameLayout player6Seat1Frame;
    CircleImageView player2Seat1Avatar;
    TextView teamAScoreText;
    FrameLayout player6Seat3Frame;
    LinearLayout resultContentLayout;
    TextView teamBScoreText;
    FrameLayout resultPanel;
    FrameLayout player6Seat5Frame;
    LinearLayout player2TeamALayout;
    TextView statusText;
    LinearLayout actionLayout;
    FrameLayout middle6Frame;
    LinearLayout player2TeamAInfo;
    FrameLayout player6Seat2Frame;
    LinearLayout middle2Layout;
    FrameLayout player6Seat4Frame;
    LinearLayout player2TeamBLayout;
    FrameLayout player6Seat6Frame;
    LinearLayout player2TeamBInfo;
    TextView resultText;
    LinearLayout middle4Layout;
    TextView prepareText;
    LinearLayout player4TeamBLayout;
    TextView envidoScoreB;
    TextView player2TeamALabel;
    LinearLayout player4TeamBInfo;
    TextView player2Seat1Name;
    LinearLayout player4Seat2Layout;
    TextView player2TeamAScore;
    LinearLayout player6TeamBInfo;
    TextView middle2Text;
    LinearLayout player6Seat2Layout;
    CircularProgress playerTimer;
    TextView middle4Text;
    LinearLayout player6Seat6Layout;
    TextView player4TeamBLabel;
    LinearLayout player4TeamALayout;
    TextView player4Seat2Name;
    LinearLayout player4TeamAInfo;
    private Dialog exitDialog;
    TextView player6TeamALabel;
    LinearLayout player4Seat1Layout;
    TextView player2TeamBLabel;
    LinearLayout player4Seat4Layout;
    TextView player2Seat4Name;
    LinearLayout player4Seat6Layout;
    TextView player2TeamBScore;
    LinearLayout player6TeamALayout;
    TextView player4TeamALabel;
    LinearLayout player6TeamAInfo;
    TextView player4TeamAScore;
    LinearLayout player6Seat1Layout;
    TextView player4Seat1Name;
    LinearLayout player6Seat3Layout;
    TextView player4Seat4Name;
    LinearLayout player6Seat5Layout;
    TextView player4TeamBScore;
    LinearLayout middle6Layout;
    TextView player4Seat6Name;
    LinearLayout player6TeamBLayout;
    TextView player6TeamAScore;
    LinearLayout player6Seat4Layout;
    TextView player6Seat1Name;
    Button exitButton;
    TextView player6Seat3Name;
    Button playButton;
    FrameLayout mainFrame;
    TextView player6Seat5Name;
    TextView middle6Text;
    TextView player6TeamBLabel;
    FrameLayout overlayFrame;
    TextView player6TeamBScore;
    TextView player6Seat2Name;
    DisplayConfig bootSettings;
    /**
     * Turn, dealer, hand, trick and round counters for the match in progress.
     */
    int turnIndex;
    int dealerIndex;
    int handIndex;
    int trickIndex;
    int roundIndex;
    int betLevel;
    int callLevel;
    int actionState;
    public ArrayList cardSlots;
    public ArrayList handCards;
    /**
     * One flag per card slot, telling whether that card has been turned.
     */
    boolean[] cardFlipped;
    int playerCount;
    ArrayList avatarIds;
    private long lastClickTime;
    long bootAmount;
    long bootAmountDoubled;
    /**
     * Points of the first team (the local player's side). showRoundResult compares it with 12 and
     * resets it to 0.
     */
    int firstTeamScore;
    /**
     * Points of the second team, shown as its score and reset to 0 after each result.
     */
    int currentValue;
    int currentStake;
    /**
     * Boot index kept for the next round. It is 0 when the opponents alone reached 11, otherwise
     * the index passed to advanceRound.
     */
    int pendingRoundIndex;

    /**
     * Shows the result of the finished match and resets the scores.
     *
     * @param nextBootIndex next round base to use when pressing the play
     *                      button.
     */
    private void showRoundResult(final int nextBootIndex) {
        try {
            // The envido score for the second team is shown as 0 before the panel appears.
            envidoScoreB.setText(bootSettings.formatNumber(0L));
            resultPanel.setVisibility(View.VISIBLE);

            boolean isWin;
            boolean teamAWon;
            boolean teamBWon;
            // The match counts as won only once the first team reaches 12 points; any lower score,
            // including a tie, falls into the losing branch.
            if (firstTeamScore >= WINNING_SCORE_GROUP_A) {
                resultText.setText(getResources().getString(R.string.You_are_the_WINNER));
                // This flag is set only on a win and is read by the rating check below.
                Preference.setWonGames(Preference.getWonGames() + 1L);
                DisplayConfig.enabled = true;
                // The doubled boot is split evenly across the winning side, which holds half the
                // seats, using integer division. For example, 900 with 6 players pays 900 / 3 =
                // 300, and with 2 players it pays the whole 900. A playerCount below 2 makes the
                // divisor zero, which throws and is swallowed by the catch below, so the rest of
                // this method is skipped.
                Preference.setChips(Preference.getChips()
                        + bootAmountDoubled / (playerCount / 2));
                // The biggest-hand record only ever grows; it is overwritten only when this payout
                // base is strictly larger.
                if (Preference.getBiggestHandWon() < bootAmountDoubled) {
                    Preference.setBiggestHandWon(bootAmountDoubled);
                }
                isWin = true;
                teamAWon = true;
                teamBWon = false;
            } else {
                resultText.setText(getResources().getString(R.string.You_Lose));
                Preference.setLostGames(Preference.getLostGames() + 1L);
                isWin = false;
                teamAWon = false;
                teamBWon = true;
            }

            // A win moves to the next boot level, while any loss drops back to level 0, so a
            // streak has to be unbroken to climb.
            if (isWin) {
                bootSettings.index++;
            } else {
                bootSettings.index = 0;
            }

            // The counter is reset and the flag cleared together, so this gate cannot pass again
            // until a later win sets DisplayConfig.enabled back to true and the counter climbs
            // past 4 again.
            if (Preference.isRateEnabled() && !Preference.isRateShown()
                    && Preference.getGcntRate() > 4 && DisplayConfig.enabled) {
                Preference.setGcntRate(0);
                DisplayConfig.enabled = false;
            }

            // Exactly one of the three result frames is made visible for a player count of 2, 4 or
            // 6. Any other count leaves all three frames as they were and fills no team panel.
            if (playerCount == 2) {
                playFrame2.setVisibility(View.VISIBLE);
                fourPlayerLayout.setVisibility(View.GONE);
                playFrame6.setVisibility(View.GONE);
                // The two checks together fill both teams' panels, because teamAWon and teamBWon
                // are always opposite. They leave only the winning team's icon visible and hide
                // the other one.
                if (teamAWon) {
                    // Only the first word of each seat name is shown, so that it fits the narrow
                    // result panel.
                    player2Seat1Name.setText(bootSettings.firstWord(seat1Name.getText().toString()));
                    loadAvatar(player2Seat1Avatar);
                    teamAWinnerIcon.setVisibility(View.VISIBLE);
                    player2TeamAScore.setText(String.valueOf(firstTeamScore));
                } else {
                    player2Seat4Name.setText(bootSettings.firstWord(seat4Name.getText().toString()));
                    // Opponent seats read avatarIds at (seat number - 2): seat 2 uses index 0,
                    // seat 3 uses 1, seat 4 uses 2, seat 5 uses 3 and seat 6 uses 4. Seat 1 is the
                    // local player and uses loadAvatar instead. The list therefore needs at least
                    // 5 entries for the 4- and 6-player tables.
                    loadPhoto((Integer) avatarIds.get(2), player2Seat4Avatar);
                    teamBWinnerIcon.setVisibility(View.VISIBLE);
                    player2TeamBScore.setText(String.valueOf(currentValue));
                }
                if (teamBWon) {
                    player2Seat1Name.setText(bootSettings.firstWord(seat1Name.getText().toString()));
                    loadAvatar(player2Seat1Avatar);
                    teamAWinnerIcon.setVisibility(View.GONE);
                    player2TeamAScore.setText(String.valueOf(firstTeamScore));
                } else {
                    player2Seat4Name.setText(bootSettings.firstWord(seat4Name.getText().toString()));
                    loadPhoto((Integer) avatarIds.get(2), player2Seat4Avatar);
                    teamBWinnerIcon.setVisibility(View.GONE);
                    player2TeamBScore.setText(String.valueOf(currentValue));
                }

            } else if (playerCount == PLAYER_COUNT_FOUR) {
                fourPlayerLayout.setVisibility(View.VISIBLE);
                playFrame2.setVisibility(View.GONE);
                playFrame6.setVisibility(View.GONE);
                if (teamAWon) {
                    player4Seat1Name.setText(bootSettings.firstWord(seat1Name.getText().toString()));
                    loadAvatar(player4Seat1Avatar);
                    player4Seat4Name.setText(bootSettings.firstWord(seat4Name.getText().toString()));
                    loadPhoto((Integer) avatarIds.get(2), player4Seat4Avatar);
                    teamAWinnerIcon.setVisibility(View.VISIBLE);
                    player4TeamAScore.setText(String.valueOf(firstTeamScore));
                } else {
                    player4Seat2Name.setText(bootSettings.firstWord(seat2Name.getText().toString()));
                    loadPhoto((Integer) avatarIds.get(0), player4Seat2Avatar);
                    player4Seat6Name.setText(bootSettings.firstWord(seat6Name.getText().toString()));
                    loadPhoto((Integer) avatarIds.get(STACK_POS_FOUR), player4Seat6Avatar);
                    teamBWinnerIcon.setVisibility(View.VISIBLE);
                    player4TeamBScore.setText(String.valueOf(currentValue));
                }
                if (teamBWon) {
                    player4Seat1Name.setText(bootSettings.firstWord(seat1Name.getText().toString()));
                    loadAvatar(player4Seat1Avatar);
                    player4Seat4Name.setText(bootSettings.firstWord(seat4Name.getText().toString()));
                    loadPhoto((Integer) avatarIds.get(2), player4Seat4Avatar);
                    teamAWinnerIcon.setVisibility(View.GONE);
                    player4TeamAScore.setText(String.valueOf(firstTeamScore));
                } else {
                    player4Seat2Name.setText(bootSettings.firstWord(seat2Name.getText().toString()));
                    loadPhoto((Integer) avatarIds.get(0), player4Seat2Avatar);
                    player4Seat6Name.setText(bootSettings.firstWord(seat6Name.getText().toString()));
                    loadPhoto((Integer) avatarIds.get(STACK_POS_FOUR), player4Seat6Avatar);
                    teamBWinnerIcon.setVisibility(View.GONE);
                    player4TeamBScore.setText(String.valueOf(currentValue));
                }

            } else if (playerCount == PLAYER_COUNT_SIX) {
                playFrame6.setVisibility(View.VISIBLE);
                playFrame2.setVisibility(View.GONE);
                fourPlayerLayout.setVisibility(View.GONE);
                if (teamAWon) {
                    player6Seat1Name.setText(bootSettings.firstWord(seat1Name.getText().toString()));
                    loadAvatar(player6Seat1Avatar);
                    player6Seat3Name.setText(bootSettings.firstWord(seat3Name.getText().toString()));
                    loadPhoto((Integer) avatarIds.get(1), player6Seat3Avatar);
                    player6Seat5Name.setText(bootSettings.firstWord(seat5Name.getText().toString()));
                    loadPhoto((Integer) avatarIds.get(STACK_POS_THREE), player6Seat5Avatar);
                    teamAWinnerIcon.setVisibility(View.VISIBLE);
                    player6TeamAScore.setText(String.valueOf(firstTeamScore));
                } else {
                    player6Seat2Name.setText(bootSettings.firstWord(seat2Name.getText().toString()));
                    loadPhoto((Integer) avatarIds.get(0), player6Seat2Avatar);
                    player6Seat4Name.setText(bootSettings.firstWord(seat4Name.getText().toString()));
                    loadPhoto((Integer) avatarIds.get(2), player6Seat4Avatar);
                    player6Seat6Name.setText(bootSettings.firstWord(seat6Name.getText().toString()));
                    loadPhoto((Integer) avatarIds.get(STACK_POS_FOUR), player6Seat6Avatar);
                    teamBWinnerIcon.setVisibility(View.VISIBLE);
                    player6TeamBScore.setText(String.valueOf(currentValue));
                }
                if (teamBWon) {
                    player6Seat1Name.setText(bootSettings.firstWord(seat1Name.getText().toString()));
                    loadAvatar(player6Seat1Avatar);
                    player6Seat3Name.setText(bootSettings.firstWord(seat3Name.getText().toString()));
                    loadPhoto((Integer) avatarIds.get(1), player6Seat3Avatar);
                    player6Seat5Name.setText(bootSettings.firstWord(seat5Name.getText().toString()));
                    loadPhoto((Integer) avatarIds.get(STACK_POS_THREE), player6Seat5Avatar);
                    teamAWinnerIcon.setVisibility(View.GONE);
                    player6TeamAScore.setText(String.valueOf(firstTeamScore));
                } else {
                    player6Seat2Name.setText(bootSettings.firstWord(seat2Name.getText().toString()));
                    loadPhoto((Integer) avatarIds.get(0), player6Seat2Avatar);
                    player6Seat4Name.setText(bootSettings.firstWord(seat4Name.getText().toString()));
                    loadPhoto((Integer) avatarIds.get(2), player6Seat4Avatar);
                    player6Seat6Name.setText(bootSettings.firstWord(seat6Name.getText().toString()));
                    loadPhoto((Integer) avatarIds.get(STACK_POS_FOUR), player6Seat6Avatar);
                    teamBWinnerIcon.setVisibility(View.GONE);
                    player6TeamBScore.setText(String.valueOf(currentValue));
                }
            }

            // Scores are cleared only after they have been written into the result panel; clearing
            // them earlier would make the panel show 0.
            firstTeamScore = 0;
            currentValue = 0;
            // The stake restarts at 1 and the round badge at 1 for the next match.
            currentStake = 1;
            showRoundBadge(1);
            teamAScoreText.setText(String.valueOf(0));
            teamBScoreText.setText(String.valueOf(0));
            // Each result replaces the play button listener, so the button always starts the boot
            // index from the most recent result rather than an older one.
            playButton.setOnClickListener(view -> onPlayButtonClick(nextBootIndex, view));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sizes every result panel view for all three table sizes, whichever one is shown, so
     * switching the player count needs no further layout pass.
     */
    private void applyLayoutSizes() {
        try {
            int largestScLyoutWidth = bootSettings.largerSide * 894 / 1280;
            int largestScLyoutHeight = bootSettings.smallerSide * 692 / 720;

            // Each call gives a width and height in layout units, followed by four float offsets.
            // Only the last offset is non-zero here, lifting the text and the result content.
            bootSettings.applyLayout(prepareText, 40, 502, 0.0f, 0.0f, 0.0f, 120.0f);
            bootSettings.applyLayout(resultContentLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f, 0.0f, 0.0f, 40.0f);

            // 2 players
            bootSettings.applyLayout(player2TeamALayout, 280, 358, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player2TeamALabel, 44, 358, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player2TeamAInfo, 172, 358, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player2Seat1Frame, 120, 120, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player2Seat1Avatar, 110, 110, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player2TeamAScore, 64, 358, 0.0f, 0.0f, 0.0f, 0.0f);

            bootSettings.applyLayout(middle2Layout, 280, 110, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(middle2Frame, 216, 110, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(middle2Icon, 166, 102, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(middle2Text, 64, 110, 0.0f, 0.0f, 0.0f, 0.0f);

            bootSettings.applyLayout(player2TeamBLayout, 280, 358, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player2TeamBLabel, 44, 358, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player2TeamBInfo, 172, 358, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player2Seat4Frame, 120, 120, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player2Seat4Avatar, 110, 110, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player2TeamBScore, 64, 358, 0.0f, 0.0f, 0.0f, 0.0f);

            // 4 players
            bootSettings.applyLayout(player4TeamALayout, 280, 358, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player4TeamALabel, 44, 358, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player4TeamAInfo, 172, 358, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player4Seat1Layout, 172, 178, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player4Seat1Frame, 120, 120, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player4Seat1Avatar, 110, 110, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player4Seat4Layout, 172, 178, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player4Seat4Frame, 120, 120, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player4Seat4Avatar, 110, 110, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player4TeamAScore, 64, 358, 0.0f, 0.0f, 0.0f, 0.0f);

            bootSettings.applyLayout(middle4Layout, 280, 110, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(middle4Frame, 216, 110, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(middle4Icon, 166, 102, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(middle4Text, 64, 110, 0.0f, 0.0f, 0.0f, 0.0f);

            bootSettings.applyLayout(player4TeamBLayout, 280, 358, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player4TeamBLabel, 44, 358, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player4TeamBInfo, 172, 358, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player4Seat2Layout, 172, 178, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player4Seat2Frame, 120, 120, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player4Seat2Avatar, 110, 110, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player4Seat6Layout, 172, 178, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player4Seat6Frame, 120, 120, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player4Seat6Avatar, 110, 110, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player4TeamBScore, 64, 358, 0.0f, 0.0f, 0.0f, 0.0f);

            // 6 players
            bootSettings.applyLayout(player6TeamALayout, 280, 358, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6TeamALabel, 44, 358, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6TeamAInfo, 168, 358, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6Seat1Layout, 168, 118, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6Seat1Frame, 100, 100, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6Seat1Avatar, 90, 90, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6Seat3Layout, 168, 118, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6Seat3Frame, 100, 100, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6Seat3Avatar, 90, 90, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6Seat5Layout, 168, 118, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6Seat5Frame, 100, 100, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6Seat5Avatar, 90, 90, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6TeamAScore, 64, 358, 0.0f, 0.0f, 0.0f, 0.0f);

            bootSettings.applyLayout(middle6Layout, 280, 110, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(middle6Frame, 216, 110, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(middle6Icon, 166, 102, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(middle6Text, 64, 110, 0.0f, 0.0f, 0.0f, 0.0f);

            bootSettings.applyLayout(player6TeamBLayout, 280, 358, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6TeamBLabel, 44, 358, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6TeamBInfo, 168, 358, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6Seat2Layout, 168, 118, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6Seat2Frame, 100, 100, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6Seat2Avatar, 90, 90, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6Seat4Layout, 168, 118, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6Seat4Frame, 100, 100, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6Seat4Avatar, 90, 90, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6Seat6Layout, 168, 118, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6Seat6Frame, 100, 100, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6Seat6Avatar, 90, 90, 0.0f, 0.0f, 0.0f, 0.0f);
            bootSettings.applyLayout(player6TeamBScore, 64, 358, 0.0f, 0.0f, 0.0f, 0.0f);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Animation and sound run before the try block, so a press always gives feedback even if
     * starting the next match fails.
     */
    private void onPlayButtonClick(int nextBootIndex, View view) {
        playButton.startAnimation(buttonAnimation);
        MusicManager.playSelectionSound();
        try {
            resultPanel.setVisibility(View.GONE);
            // The boot is applied directly only when the stored chips cover bootAmount scaled by
            // decimalDigits. Otherwise the balance check decides how to start.
            if (Preference.getChips() >= bootAmount * bootSettings.decimalDigits) {
                applyBoot(nextBootIndex);
            } else {
                checkBalanceAndStart(nextBootIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyTextStyles() {
        // Sizes are given in raw pixels, so the value from scaleToScreenWidth is used as is. The
        // user's font scale does not enlarge it again and push the text out of its fixed-size
        // boxes.
        resultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(32));
        prepareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        playButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));

        // Team labels use 30 and names and scores use 24, keeping labels the larger of the two
        // across all table sizes.
        player2TeamALabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(30));
        player2Seat1Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        player2TeamAScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        middle2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));

        player4Seat1Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        player4Seat4Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        player4TeamALabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(30));
        player4TeamAScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        player4TeamALabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(30));
        player4Seat1Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        player4Seat4Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        player4TeamAScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        middle4Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        player4TeamBLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(30));
        player4Seat2Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        player4Seat6Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        player4TeamBScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));

        player6TeamALabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(30));
        player6Seat1Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        player6Seat3Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        player6Seat5Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        player6TeamAScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        middle6Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        player6TeamBLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(30));
        player6Seat2Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        player6Seat4Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        player6Seat6Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        player6TeamBScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));


        // Every result text uses the shared typeface in bold.
        resultText.setTypeface(bootSettings.typeface, Typeface.BOLD);
        prepareText.setTypeface(bootSettings.typeface, Typeface.BOLD);
        exitButton.setTypeface(bootSettings.typeface, Typeface.BOLD);
        playButton.setTypeface(bootSettings.typeface, Typeface.BOLD);

        // 2
        player2TeamALabel.setTypeface(bootSettings.typeface, Typeface.BOLD);
        player2Seat1Name.setTypeface(bootSettings.typeface, Typeface.BOLD);
        player2TeamAScore.setTypeface(bootSettings.typeface, Typeface.BOLD);
        middle2Text.setTypeface(bootSettings.typeface, Typeface.BOLD);
        player2TeamBLabel.setTypeface(bootSettings.typeface, Typeface.BOLD);
        player2Seat4Name.setTypeface(bootSettings.typeface, Typeface.BOLD);
        player2TeamBScore.setTypeface(bootSettings.typeface, Typeface.BOLD);

        // 4
        player4TeamALabel.setTypeface(bootSettings.typeface, Typeface.BOLD);
        player4Seat1Name.setTypeface(bootSettings.typeface, Typeface.BOLD);
        player4Seat4Name.setTypeface(bootSettings.typeface, Typeface.BOLD);
        player4TeamAScore.setTypeface(bootSettings.typeface, Typeface.BOLD);
        middle4Text.setTypeface(bootSettings.typeface, Typeface.BOLD);
        player4TeamBLabel.setTypeface(bootSettings.typeface, Typeface.BOLD);
        player4Seat2Name.setTypeface(bootSettings.typeface, Typeface.BOLD);
        player4Seat6Name.setTypeface(bootSettings.typeface, Typeface.BOLD);
        player4TeamBScore.setTypeface(bootSettings.typeface, Typeface.BOLD);

        // 6
        player6TeamALabel.setTypeface(bootSettings.typeface, Typeface.BOLD);
        player6Seat1Name.setTypeface(bootSettings.typeface, Typeface.BOLD);
        player6Seat3Name.setTypeface(bootSettings.typeface, Typeface.BOLD);
        player6Seat5Name.setTypeface(bootSettings.typeface, Typeface.BOLD);
        player6TeamAScore.setTypeface(bootSettings.typeface, Typeface.BOLD);
        middle6Text.setTypeface(bootSettings.typeface, Typeface.BOLD);
        player6TeamBLabel.setTypeface(bootSettings.typeface, Typeface.BOLD);
        player6Seat2Name.setTypeface(bootSettings.typeface, Typeface.BOLD);
        player6Seat4Name.setTypeface(bootSettings.typeface, Typeface.BOLD);
        player6Seat6Name.setTypeface(bootSettings.typeface, Typeface.BOLD);
        player6TeamBScore.setTypeface(bootSettings.typeface, Typeface.BOLD);
    }

    /**
     * Continues after a round: waits and settles when the opponents reached
     * 11 points alone, otherwise restores the table for the next round.
     *
     * @param nextBootIndex next round base to use when pressing the play
     *                      button.
     */
    private void advanceRound(int nextBootIndex) {
        // When the opponents sit at exactly 11 and the first team is not also at 11, the next
        // round index is forced to 0. Settling is delayed by 2000 ms so the last play stays on
        // screen before the result.
        if (currentValue == WINNING_SCORE_GROUP_B && firstTeamScore != WINNING_SCORE_GROUP_B) {
            pendingRoundIndex = 0;
            // The lambda captures this reference, so settleRound runs on this screen when the
            // handler fires later.
            Playing that = this;
            mainHandler.postDelayed(() -> that.settleRound(), 2000L);
        } else {
            // In every other case the chosen index is kept and the table is restored at once for
            // the next round.
            pendingRoundIndex = nextBootIndex;
            restoreTable();
        }
    }

}
