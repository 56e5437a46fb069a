package com.selnozo.truco;

import DataStore.ItemCard;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import de.hdodenhof.circleimageview.CircleImageView;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.Timer;
import utils.DisplayConfig;
import utils.CircularProgress;
import utils.Preference;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import utils.Rotate3dAnimationX;
import java.util.TimerTask;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import java.util.Collections;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.animation.AnimationUtils;
import java.util.List;
import java.util.Objects;
import android.graphics.Color;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * onClick below serves the call buttons, the back button, the profile frame and the result panel
 * buttons, all behind a one-second guard against repeated taps.
 */
public class Playing extends BaseAd implements View.OnClickListener {

    /**
     * Created in onCreate and cleared in finish; bot turns, trick resolution and the next deals
     * are posted here, so once finish drops it nothing further is queued. Being static, it can be
     * reached without a reference to this activity.
     */
    public static Handler mainHandler;
    FrameLayout tableFrame9;
    ImageView seatImage2;
    /**
     * True while the local player may pick a card: advanceTurn sets it on seat 0's turn. It is
     * cleared when a card is played, when the player raises or folds, and while a bot's re-raise
     * waits for an answer. Both card listeners ignore taps while it is false.
     */
    boolean handOver;
    TextView scoreText28;
    FrameLayout tableFrame10;
    ImageView seatImage3;
    TextView scoreText29;
    FrameLayout tableFrame11;
    ImageView seatImage4;
    Timer turnTimer;
    ImageView resultImage1;
    FrameLayout tableFrame12;
    ImageView seatImage5;
    ImageView resultImage2;
    FrameLayout tableFrame13;
    ImageView seatImage6;
    ImageView resultImage3;
    FrameLayout tableFrame14;
    LinearLayout actionLayout1;
    private Handler animationHandler;
    ImageView resultImage4;
    FrameLayout tableFrame15;
    LinearLayout actionLayout2;
    FrameLayout overlayFrame1;
    ImageView resultImage5;
    ImageView tableImage1;
    TextView statusText1;
    FrameLayout overlayFrame2;
    ImageView resultImage6;
    ImageView tableImage2;
    TextView statusText2;
    FrameLayout overlayFrame3;
    ImageView resultImage7;
    ImageView tableImage3;
    TextView statusText3;
    FrameLayout overlayFrame4;
    ImageView resultImage8;
    ImageView tableImage4;
    TextView statusText4;
    FrameLayout overlayFrame5;
    ImageView resultImage9;
    ImageView tableImage5;
    TextView statusText5;
    FrameLayout overlayFrame6;
    ImageView resultImage10;
    TextView seatText1;
    ImageView markerImage1;
    FrameLayout overlayFrame7;
    ImageView resultImage11;
    TextView seatText2;
    ImageView markerImage2;
    private ImageView backImage;
    FrameLayout overlayFrame8;
    ImageView resultImage12;
    TextView seatText3;
    ImageView markerImage3;
    FrameLayout overlayFrame9;
    ImageView resultImage13;
    TextView seatText4;
    ImageView markerImage4;
    FrameLayout overlayFrame10;
    ImageView resultImage14;
    TextView seatText5;
    ImageView markerImage5;
    FrameLayout overlayFrame11;
    CircleImageView resultAvatar1;
    TextView seatText6;
    ImageView markerImage6;
    /** Background music manager bound to this game screen lifecycle. */
    private MusicManager musicManager;
    FrameLayout overlayFrame12;
    CircleImageView resultAvatar2;
    CircleImageView avatarImage;
    TextView messageText;
    Animation fadeAnimation;
    FrameLayout overlayFrame13;
    CircleImageView resultAvatar3;
    TextView labelText1;
    FrameLayout panelFrame1;
    FrameLayout overlayFrame14;
    LinearLayout resultLayout1;
    TextView labelText2;
    FrameLayout panelFrame2;
    LinearLayout dialogLayout1;
    FrameLayout overlayFrame15;
    LinearLayout resultLayout2;
    TextView labelText3;
    LinearLayout dialogLayout2;
    FrameLayout overlayFrame16;
    LinearLayout resultLayout3;
    TextView labelText4;
    int dealtCount;
    ImageView dialogImage1;
    FrameLayout overlayFrame17;
    LinearLayout resultLayout4;
    TextView labelText5;
    ImageView cardImageA;
    ImageView dialogImage2;
    FrameLayout overlayFrame18;
    LinearLayout resultLayout5;
    TextView labelText6;
    ImageView cardImageB;
    TextView dialogText1;
    FrameLayout overlayFrame19;
    LinearLayout resultLayout6;
    TextView labelText7;
    ImageView cardImageC;
    TextView dialogText2;
    TextView scoreText1;
    LinearLayout resultLayout7;
    TextView labelText8;
    ImageView bidImage;
    TextView dialogText3;
    TextView scoreText2;
    LinearLayout resultLayout8;
    ImageView iconImage1;
    ImageView cardImageE;
    TextView dialogText4;
    TextView scoreText3;
    LinearLayout resultLayout9;
    ImageView iconImage2;
    ImageView cardImageF;
    TextView dialogText5;
    TextView scoreText4;
    LinearLayout resultLayout10;
    ImageView iconImage3;
    Animation cardAnimation;
    TextView dialogText6;
    TextView scoreText5;
    LinearLayout resultLayout11;
    LinearLayout seatLayout1;
    CircularProgress seatTimer1;
    TextView dialogText7;
    TextView scoreText6;
    LinearLayout resultLayout12;
    LinearLayout seatLayout2;
    CircularProgress seatTimer2;
    TextView dialogText8;
    TextView scoreText7;
    LinearLayout resultLayout13;
    LinearLayout seatLayout3;
    CircularProgress seatTimer3;
    TextView dialogText9;
    TextView scoreText8;
    LinearLayout resultLayout14;
    LinearLayout seatLayout4;
    CircularProgress seatTimer4;
    TextView dialogText10;
    TextView scoreText9;
    LinearLayout resultLayout15;
    LinearLayout seatLayout5;
    CircularProgress seatTimer5;
    private Dialog menuDialog;
    TextView scoreText10;
    LinearLayout resultLayout16;
    LinearLayout seatLayout6;
    CircularProgress seatTimer6;
    TextView scoreText11;
    LinearLayout resultLayout17;
    TextView scoreText12;
    LinearLayout resultLayout18;
    TextView scoreText13;
    LinearLayout resultLayout19;
    TextView countText;
    int roundComplete;
    TextView scoreText14;
    LinearLayout resultLayout20;
    int roundIndex;
    Animation slideInAnimation;
    TextView scoreText15;
    LinearLayout resultLayout21;
    int trickIndex;
    Animation slideInRightAnimation;
    TextView scoreText16;
    LinearLayout resultLayout22;
    DisplayImageOptions imageOptions;
    LinearLayout buttonLayout;
    TextView scoreText17;
    LinearLayout resultLayout23;
    TextView scoreText18;
    LinearLayout resultLayout24;
    String playerName;
    TextView scoreText19;
    LinearLayout resultLayout25;
    FrameLayout tableFrame1;
    Random random;
    TextView scoreText20;
    LinearLayout resultLayout26;
    FrameLayout tableFrame2;
    TextView scoreText21;
    Button firstButton;
    FrameLayout tableFrame3;
    TextView scoreText22;
    Button secondButton;
    FrameLayout tableFrame4;
    TextView scoreText23;
    Dialog resultDialog;
    FrameLayout tableFrame5;
    TextView scoreText24;
    FrameLayout tableFrame6;
    TextView scoreText25;
    FrameLayout tableFrame7;
    TextView scoreText26;
    FrameLayout tableFrame8;
    ImageView seatImage1;
    TextView scoreText27;
    DisplayConfig config;
    int user1Seat;
    int user2Seat;
    int user3Seat;
    int user4Seat;
    int user5Seat;
    int user6Seat;
    /**
     * Card counts per seat, set to three here and again in resetRound.
     */
    int cardsA;
    int cardsB;
    int cardsC;
    int cardsD;
    int cardsE;
    int cardsF;
    boolean canPlayCard;
    int playMode;
    // ---- Card views ----
    ImageView[] cardViewsA;
    /**
     * Face-down fans of the bot hands, three views each: cardViewsA shows deckCards (user2Seat),
     * cardViewsB discardCards (user3Seat), cardViewsC hand4Cards (user4Seat), cardViewsD, also
     * named bottomPlayerCards, discardPile (user5Seat), and cardViewsE cardSlots (user6Seat), as
     * restoreTable and scoreTrick pair them.
     */
    ImageView[] cardViewsB;
    ImageView[] cardViewsC;
    ImageView[] cardViewsD;
    ImageView[] cardViewsE;
    // ---- Logic ----
    public ArrayList handCards;
    /**
     * handCards is the local hand and handCards2 to handCards6 are the bot hands. The constructor
     * gives them the second names listCardA, deckCards, discardCards, hand4Cards, discardPile and
     * cardSlots, and the game code reads them under those names.
     */
    public ArrayList handCards2;
    public ArrayList handCards3;
    public ArrayList handCards4;
    public ArrayList handCards5;
    public ArrayList handCards6;
    /**
     * Cards on the table for the current trick, in play order. deckCards2 (this class's wonCards)
     * holds the seat of each card at the same index, and resolveTrick and playAiCard rely on that
     * pairing to tell the two sides apart.
     */
    public ArrayList playedCards;
    public ArrayList wonCards;
    /**
     * The three views of the local hand, also named cardViews; bindTableViews attaches both card
     * listeners to them.
     */
    ImageView[] handCardViews;
    /**
     * Three trick dots, also named dotViews; setCallDot colours one per logged trick and
     * resetRound greys them again.
     */
    ImageView[] playedCardViews;
    /**
     * Right margins of the three hand slots, also named cardOffsets; layoutViews, layoutHandCards
     * and layoutHand refill it from the screen size.
     */
    int[] handValues;
    /**
     * Marks the raised card: a first tap on a hand card raises it, and a second tap on the same
     * card plays it through layoutHand.
     */
    boolean[] cardSelected;
    /**
     * Starts as the same array as cardFlipped, which marks a card the long press turned face down.
     * The listener and playCardFromHand later put new arrays into cardFlipped, after which the two
     * names no longer share storage.
     */
    boolean[] cardHidden;
    /**
     * Table size, 6 here but replaced in onCreate by the intent value (default 2); it decides
     * which seats, hands, views and animations take part.
     */
    int playerCount;
    boolean gameStarted;
    /**
     * Working deck, rebuilt from cardCodes and shuffled by dealRound; the turned card and the
     * dealt cards are removed from it.
     */
    ArrayList cardDeck;
    String[] cardCodes;
    int[] cardBackgrounds;
    ArrayList avatarIds;
    ArrayList nameList;
    private boolean isCalling;
    private boolean isAnswering;
    private boolean canCall;
    private boolean canAnswer;
    int lastCaller;
    int lastResponder;
    int handWinner;
    int trickWinner;
    /**
     * Five flight views, also named animCardViews; index 0 serves user2Seat through index 4 for
     * user6Seat, as the bot play methods pass them to playAiCard.
     */
    ImageView[] actionImages;
    /**
     * Deal views per seat, also named dealCard1Views to dealCard6Views; bindTableViews finds them
     * by resource name and places them in animationTargets and cardViewLists.
     */
    private ImageView[] flyCards1;
    private ImageView[] flyCards2;
    private ImageView[] flyCards3;
    private ImageView[] flyCards4;
    private ImageView[] flyCards5;
    private ImageView[] flyCards6;
    private final int animationDuration;
    /**
     * Also named animationTargets: for seat slots 0 to 5, the deal view array whose first view
     * buildPlayAnimations flies from the deck.
     */
    ArrayList trickHistory;
    /**
     * Also named cardViewLists: for each seat slot, the views animateCardsToCenter flies back to
     * the deck, with the local hand views at slot 0.
     */
    ArrayList callHistory;
    private long lastClickTime;
    boolean paused;
    long startTime;
    long endTime;
    /**
     * One deal animation per seat slot, rebuilt by buildPlayAnimations; a null entry marks a slot
     * whose seat is not at this table.
     */
    AnimationSet[] animationSets;
    private View.OnClickListener cardClickListener;
    private View.OnLongClickListener cardLongClickListener;
    private final long animationDelay;
    /**
     * Tricks won this hand by the even seats (user1Seat, user3Seat, user5Seat), counted in
     * resolveTrick and zeroed in resetRound.
     */
    int roundsPlayed;
    /**
     * Tricks won this hand by the odd seats (user2Seat, user4Seat, user6Seat), counted in
     * resolveTrick and zeroed in resetRound.
     */
    int teamBWins;
    int teamScoreA;
    int teamScoreB;
    /**
     * Points the current hand is worth. It steps through 1, 3, 6, 9 and 12 as raises are accepted
     * or re-raised, and the round-end code puts it back to 1 for a new hand.
     */
    int currentStake;
    /**
     * Trick log from the odd side's view: "Y" for a trick they won, "N" for a loss, "D" for a
     * draw. resolveTrick writes it together with scoreLog, which holds the mirror entry for the
     * same trick.
     */
    ArrayList firstTeamCardsWon;
    /**
     * Also named secondTeamCardsWon: the trick log from the even side's view, whose entries also
     * colour the three dots through setCallDot.
     */
    ArrayList scoreLog;
    private long lastBackPress;
    /**
     * Seat that opens or resumes play. advanceRound, updateBetLabels, setCurrentSeat and the
     * 11-point code set it, and continueRound reads it as the seat that starts the next deal.
     */
    int currentPlayer;
    boolean gameEnded;

    /**
     * Fields are set here rather than in onCreate, so the lists and arrays exist before any view
     * is bound. The aliases at the end make the second names point to the very same objects.
     */
    public Playing() {
        // The three config fields refer to the one shared DisplayConfig instance.
        config = bootSettings = displayConfig = DisplayConfig.getInstance();
        delayMs = 0;
        creationTime = System.currentTimeMillis();
        // -1 marks a seat that is not at this table; onCreate numbers the seats that take part
        // from 0 upward.
        user1Seat = -1;
        user2Seat = -1;
        user3Seat = -1;
        user4Seat = -1;
        user5Seat = -1;
        user6Seat = -1;
        cardsA = 3;
        cardsB = 3;
        cardsC = 3;
        cardsD = 3;
        cardsE = 3;
        cardsF = 3;
        canPlayCard = false;
        playMode = config.playMode;
        cardViewsA = new ImageView[3];
        cardViewsB = new ImageView[3];
        cardViewsC = new ImageView[3];
        cardViewsD = new ImageView[3];
        cardViewsE = new ImageView[3];
        handCards = new ArrayList<>();
        handCards2 = new ArrayList<>();
        handCards3 = new ArrayList<>();
        handCards4 = new ArrayList<>();
        handCards5 = new ArrayList<>();
        handCards6 = new ArrayList<>();
        playedCards = new ArrayList<>();
        wonCards = new ArrayList<>();
        handCardViews = new ImageView[3];
        playedCardViews = new ImageView[3];
        handValues = new int[3];
        cardSelected = new boolean[3];
        cardHidden = new boolean[3];
        playerCount = 6;
        gameStarted = false;
        cardDeck = new ArrayList<>();
        // Forty card codes with four dash-separated fields that parseCard reads as name, rank,
        // count and level. A code's index here is its value, which picks its face from
        // cardBackgrounds at the same position.
        cardCodes = new String[]{"C-2-1-0", "C-3-1-0", "C-4-1-0", "C-5-1-0", "C-6-1-0", "C-7-1-0", "C-8-1-0", "C-9-1-0",
                "C-10-1-0", "C-11-1-0", "K-2-2-0", "K-3-2-0", "K-4-2-0", "K-5-2-0", "K-6-2-0", "K-7-2-0", "K-8-2-0",
                "K-9-2-0", "K-10-2-0", "K-11-2-0", "L-2-3-0", "L-3-3-0", "L-4-3-0", "L-5-3-0", "L-6-3-0", "L-7-3-0",
                "L-8-3-0", "L-9-3-0", "L-10-3-0", "L-11-3-0", "F-2-4-0", "F-3-4-0", "F-4-4-0", "F-5-4-0", "F-6-4-0",
                "F-7-4-0", "F-8-4-0", "F-9-4-0", "F-10-4-0", "F-11-4-0"};
        // Faces in the same order as cardCodes, forty entries; parseCard's value indexes this
        // array.
        cardBackgrounds = new int[]{R.drawable.c2, R.drawable.c3, R.drawable.c4, R.drawable.c5, R.drawable.c6,
                R.drawable.c7, R.drawable.c8, R.drawable.c9, R.drawable.c10, R.drawable.c11, R.drawable.k2,
                R.drawable.k3, R.drawable.k4, R.drawable.k5, R.drawable.k6, R.drawable.k7, R.drawable.k8,
                R.drawable.k9, R.drawable.k10, R.drawable.k11, R.drawable.l2, R.drawable.l3, R.drawable.l4,
                R.drawable.l5, R.drawable.l6, R.drawable.l7, R.drawable.l8, R.drawable.l9, R.drawable.l10,
                R.drawable.l11, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6,
                R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10, R.drawable.f11};
        // Twenty bot avatars; setupPlayers shuffles the list and gives positions 0 to 4 to seats
        // user2Seat to user6Seat, and showRoundResult reuses those same positions.
        avatarIds = new ArrayList<>(Arrays.asList(new Integer[]{Integer.valueOf(R.drawable.user1),
                Integer.valueOf(R.drawable.user2),
                Integer.valueOf(R.drawable.user3),
                Integer.valueOf(R.drawable.user4),
                Integer.valueOf(R.drawable.user5),
                Integer.valueOf(R.drawable.user6),
                Integer.valueOf(R.drawable.user7),
                Integer.valueOf(R.drawable.user8),
                Integer.valueOf(R.drawable.user9),
                Integer.valueOf(R.drawable.user10),
                Integer.valueOf(R.drawable.user11),
                Integer.valueOf(R.drawable.user12),
                Integer.valueOf(R.drawable.user13),
                Integer.valueOf(R.drawable.user14),
                Integer.valueOf(R.drawable.user15),
                Integer.valueOf(R.drawable.user16),
                Integer.valueOf(R.drawable.user17),
                Integer.valueOf(R.drawable.user18),
                Integer.valueOf(R.drawable.user19),
                Integer.valueOf(R.drawable.user20)}));
        // Bot display names, shuffled in setupPlayers; the first five go to the bot seats in seat
        // order and only their first word is shown.
        nameList = new ArrayList<>(Arrays.asList(new String[]{"Nora Whitfield", "Brontel", "Greta Holm", "Ivo Marquet",
                "Dorian Pell", "lydia crane", "Suri Wanda", "Oren Vask", "Mabel Stroud", "Anton Verity",
                "Caspar Lund", "toby lin", "Felix Marchand", "Ravinder Kohl", "Elias Brandt", "Celia moura",
                "Tariq Hassan", "Walter Quinn", "Renato Souza", "Nasrin Kabir", "bayu hartono", "Gordon Vale",
                "sari lestari", "Anwesha", "Julia Penrose", "Isla Morven", "Yassin Dar", "Wei Lun", "Bogdan",
                "Julia Penrose", "marisol vega", "Arnab Mollick"}));
        isCalling = false;
        isAnswering = false;
        // canCall's value is copied into trucoCalled at the end of the constructor; restoreTable
        // sets trucoCalled to false while the even side's 11-point decision is open.
        canCall = true;
        canAnswer = true;
        lastCaller = -1;
        lastResponder = -1;
        handWinner = -1;
        trickWinner = -1;
        actionImages = new ImageView[5];
        flyCards1 = new ImageView[3];
        flyCards2 = new ImageView[3];
        flyCards3 = new ImageView[3];
        flyCards4 = new ImageView[3];
        flyCards5 = new ImageView[3];
        flyCards6 = new ImageView[3];
        animationDuration = 600;
        trickHistory = new ArrayList<>();
        callHistory = new ArrayList<>();
        lastClickTime = 0L;
        paused = false;
        startTime = 0L;
        endTime = 0L;
        animationSets = new AnimationSet[6];
        // Taps on the local hand: the tapped view is matched to its slot and passed to layoutHand
        // only while handOver is true. When both scores are 11 the hand is redrawn as backs.
        cardClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = 0;
                while (true) {
                    Playing playing = Playing.this;
                    ImageView[] cardViews = playing.handCardViews;
                    if (i >= cardViews.length) {
                        return;
                    }
                    if (view == cardViews[i] && playing.handOver) {
                        if (playing.firstTeamScore == 11 && playing.currentValue == 11) {
                            playing.layoutHand(i, true);
                        } else {
                            playing.layoutHand(i, false);
                        }
                    }
                    i++;
                }
            }
        };
        // A long press plays the card face down; pressing again on a hidden card shows its face.
        cardLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Face-down play needs a hand of two cards or fewer, so it is only offered after
                // the player's first card of the hand, and only when neither score is 11.
                // Otherwise false leaves the press unconsumed.
                if (Playing.this.handCards.size() <= 2) {
                    Playing playing = Playing.this;
                    if (playing.firstTeamScore != 11 && playing.currentValue != 11) {
                        int i = 0;
                        while (true) {
                            Playing activity = Playing.this;
                            ImageView[] cardViews = activity.handCardViews;
                            if (i >= cardViews.length) {
                                return true;
                            }
                            if (view == cardViews[i] && activity.handOver) {
                                if (Preference.isVibrateEnabled()) {
                                    Vibrator systemService = (Vibrator) Playing.this.getSystemService(Context.VIBRATOR_SERVICE);
                                    if (systemService != null) {
                                        systemService.vibrate(500L);
                                    }
                                }
                                Playing game = Playing.this;
                                // First press on a card not already both flipped and selected: the
                                // flags are cleared, layoutHand(i, false) raises the card and
                                // marks it selected, then it is marked flipped and drawn as a
                                // back. A following tap on it plays it face down through
                                // layoutHand.
                                if (!game.cardFlipped[i] || !game.cardSelected[i]) {
                                    game.cardFlipped = new boolean[3];
                                    game.cardSelected = new boolean[3];
                                    game.layoutHand(i, false);
                                    Playing screen = Playing.this;
                                    screen.cardFlipped[i] = true;
                                    screen.handCardViews[i].setBackgroundResource(R.drawable.backcard);
                                    return true;
                                }
                                // Pressing again on a raised face-down card restores its face and
                                // clears the flipped marks; the card stays raised and selected.
                                game.cardFlipped = new boolean[3];
                                game.handCardViews[i].setBackgroundResource(
                                        game.cardBackgrounds[((ItemCard) game.handCards.get(i)).getValue()]);
                            }
                            i++;
                        }
                    }
                }
                return false;
            }
        };
        animationDelay = 500L;
        roundsPlayed = 0;
        teamBWins = 0;
        teamScoreA = 0;
        teamScoreB = 0;
        currentStake = 1;
        firstTeamCardsWon = new ArrayList<>();
        scoreLog = new ArrayList<>();
        lastBackPress = 0L;
        currentPlayer = 0;
        gameEnded = false;
        // The table, deal and trick code reads these lists and arrays under the names below.
        cardViews = handCardViews;
        // cardFlipped starts as the same array as cardHidden, but the long-press listener and
        // playCardFromHand later assign new arrays to cardFlipped.
        cardFlipped = cardHidden;
        bottomPlayerCards = cardViewsD;
        dealCard1Views = flyCards1;
        dealCard2Views = flyCards2;
        dealCard3Views = flyCards3;
        dealCard4Views = flyCards4;
        dealCard5Views = flyCards5;
        dealCard6Views = flyCards6;
        animCardViews = actionImages;
        dotViews = playedCardViews;
        cardOffsets = handValues;
        listCardA = handCards;
        // deckCards and discardCards are the user2Seat and user3Seat hands, hand4Cards the
        // user4Seat hand, discardPile the user5Seat hand and cardSlots the user6Seat hand, in the
        // order distributeCards fills them.
        listCardB = deckCards = handCards2;
        listCardC = discardCards = handCards3;
        hand4Cards = handCards4;
        discardPile = handCards5;
        cardSlots = handCards6;
        // deckCards2 is the seat list kept parallel to playedCards.
        deckCards2 = wonCards;
        animationTargets = trickHistory;
        cardViewLists = callHistory;
        secondTeamCardsWon = scoreLog;
        // trucoCalled starts true, so the fold and accept buttons answer ordinary bot raises until
        // restoreTable clears it for an 11-point decision.
        trucoCalled = canCall;
    }

    /**
     * Shows the local player's picture: the default profile resource when no path is stored, the
     * decoded file scaled to 256 by 256 when the file exists, and otherwise the stored path is
     * cleared and the default is shown.
     */
    private void loadAvatar(CircleImageView imageView) {
        if (Preference.getUserPicture().equals(""))
            imageView.setImageResource(Preference.getProfilePic());

        else {
            String imagePath = Preference.getUserPicture();
            File f = new File(imagePath);
            if (f.exists()) {
                // ARGB_8888 keeps full colour before the fixed 256-pixel scale. A null decode
                // leaves the view as it was, and an IOException is only printed.
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                try (FileInputStream in = new FileInputStream(f)) {
                    Bitmap bitmap = BitmapFactory
                            .decodeStream(in, null, opts);
                    if (bitmap != null)
                        imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 256, 256, false));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Clearing the stored path makes later calls take the empty-path branch straight
                // away.
                Preference.setUserPicture("");
                imageView.setImageResource(Preference.getProfilePic());
            }
        }
    }

    /**
     * Turn ring: stops and hides the six seat rings, then shows and pulses the one whose seat
     * index equals i. -2 matches no seat, so it only clears them; -1 also equals any seat left at
     * -1 for this table size.
     */
    private void showCardHighlight(int i) {

        if (cardImageA.getAnimation() != null)
            cardImageA.clearAnimation();
        if (cardImageB.getAnimation() != null)
            cardImageB.clearAnimation();
        if (cardImageC.getAnimation() != null)
            cardImageC.clearAnimation();
        if (bidImage.getAnimation() != null)
            bidImage.clearAnimation();
        if (cardImageE.getAnimation() != null)
            cardImageE.clearAnimation();
        if (cardImageF.getAnimation() != null)
            cardImageF.clearAnimation();
        cardImageA.setVisibility(View.GONE);
        cardImageB.setVisibility(View.GONE);
        cardImageC.setVisibility(View.GONE);
        bidImage.setVisibility(View.GONE);
        cardImageE.setVisibility(View.GONE);
        cardImageF.setVisibility(View.GONE);
        if (i == user1Seat) {
            cardImageA.setVisibility(View.VISIBLE);
            cardImageA.startAnimation(cardAnimation);
        } else if (i == user2Seat) {
            cardImageB.setVisibility(View.VISIBLE);
            cardImageB.startAnimation(cardAnimation);
        } else if (i == user3Seat) {
            cardImageC.setVisibility(View.VISIBLE);
            cardImageC.startAnimation(cardAnimation);
        } else if (i == user4Seat) {
            bidImage.setVisibility(View.VISIBLE);
            bidImage.startAnimation(cardAnimation);
        } else if (i == user5Seat) {
            cardImageE.setVisibility(View.VISIBLE);
            cardImageE.startAnimation(cardAnimation);
        } else if (i == user6Seat) {
            cardImageF.setVisibility(View.VISIBLE);
            cardImageF.startAnimation(cardAnimation);
        }
    }

    /**
     * Used after a bot re-raises at four seats: announceBid shows the local answer buttons for the
     * raised stake, and the raising seat goes into currentPlayer so play resumes there after the
     * player answers. setPendingValue (two seats) and setCurrentSeat (six seats) do the same.
     */
    private void setRoundStep(int i) {
        announceBid();
        currentPlayer = i;
    }

    /**
     * Same as showCardHighlight without clearing the other rings, so resolveTrucoRaise can light
     * several opponents at once.
     */
    private void highlightCard(int nextPlayer) {

        if (nextPlayer == user1Seat) {
            cardImageA.setVisibility(View.VISIBLE);
            cardImageA.startAnimation(cardAnimation);
        } else if (nextPlayer == user2Seat) {
            cardImageB.setVisibility(View.VISIBLE);
            cardImageB.startAnimation(cardAnimation);
        } else if (nextPlayer == user3Seat) {
            cardImageC.setVisibility(View.VISIBLE);
            cardImageC.startAnimation(cardAnimation);
        } else if (nextPlayer == user4Seat) {
            bidImage.setVisibility(View.VISIBLE);
            bidImage.startAnimation(cardAnimation);
        } else if (nextPlayer == user5Seat) {
            cardImageE.setVisibility(View.VISIBLE);
            cardImageE.startAnimation(cardAnimation);
        } else if (nextPlayer == user6Seat) {
            cardImageF.setVisibility(View.VISIBLE);
            cardImageF.startAnimation(cardAnimation);
        }
    }


    /**
     * Partner answer before updateBetLabels classifies a hand; classifyHand returns 0, 1 or 2, so
     * -1 matches none of the bubble branches.
     */
    private static final int BASE_VALUE = -1;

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


    /**
     * 分發動畫開始
     */
    private void buildPlayAnimations(int dy) {
        // dy is the seat that receives the first card. One AnimationSet is built per seat slot
        // present; slots 0 and 3 are created at every table size, since user1Seat and user4Seat
        // are numbered for two, four and six seats.
        try {
            animationSets = new AnimationSet[6];// 發牌的動畫
            animationCounter = 0;

            animationSets[0] = new AnimationSet(true);

            animationSets[3] = new AnimationSet(true);

            if (user3Seat >= 0) {
                animationSets[2] = new AnimationSet(true);
            }

            if (user2Seat >= 0) {
                animationSets[1] = new AnimationSet(true);
            }
            if (user5Seat >= 0) {
                animationSets[4] = new AnimationSet(true);
            }
            if (user6Seat >= 0) {
                animationSets[5] = new AnimationSet(true);
            }
            // Each set fades from full to 0.3 alpha, spins once, tilts from 15 degrees to flat and
            // slides from the deck image to the seat's first deal view, all over 600 ms.
            // Fill-after is off, so the view returns to its laid-out state at the end.
            for (int i = 0; i < animationSets.length; i++) {
                if (animationSets[i] == null) {
                    continue;
                }

                AlphaAnimation fadeAnim = new AlphaAnimation(1, .3f);
                fadeAnim.setDuration(DEAL_ANIMATION_DURATION);


                Animation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnim.setDuration(DEAL_ANIMATION_DURATION);

                Animation rotX =
                        new Rotate3dAnimationX(15, 0,
                                (int) (dealCard1Views[0].getWidth() / 2),
                                (int) (dealCard1Views[0].getHeight() / 2), 0, false);
                rotX.setDuration(DEAL_ANIMATION_DURATION);

                // The translation starts at the deck offset (dst minus cur) and ends at zero, so
                // the card flies from the deck to its own spot. getAbsoluteLeft and getScreenTop
                // read layout positions, so this needs a completed layout.
                int curX = getAbsoluteLeft(((ImageView[]) animationTargets.get(i))[0]);
                int curY = getScreenTop(((ImageView[]) animationTargets.get(i))[0]);
                int dstX = getAbsoluteLeft(backgroundImage);
                int dstY = getScreenTop(backgroundImage);

                Animation transAnim =
                        new TranslateAnimation(
                                dstX - curX, 0,
                                dstY - curY, 0);

                transAnim.setDuration(DEAL_ANIMATION_DURATION);

                animationSets[i].addAnimation(fadeAnim);
                animationSets[i].addAnimation(rotateAnim);
                animationSets[i].addAnimation(rotX);
                animationSets[i].addAnimation(transAnim);
                animationSets[i].setFillAfter(false);
                int finalI = i;

                // The listener sits on the translation, the fourth animation, and chains the deal:
                // at each start it waits 600/playerCount ms, counts one card and starts the next
                // present slot, until playerCount * 3 starts are counted. Example with two seats:
                // only slots 0 and 3 exist, so 0 passes to 3 and 3 back to 0, 300 ms apart, six
                // starts in all; four seats give 150 ms steps and twelve starts.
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
                        if (mainHandler != null) {
                            mainHandler.postDelayed(() -> {
                                animationCounter++;
                                // The chain runs 0, 1, 2, 3, 4, 5 and back to 0, skipping null
                                // slots: slot 0 falls through to 3 and then 2, slot 1 to 2 or 3,
                                // slot 3 to 4, 5 or back to 0; slots 2 and 4 take the finalI + 1
                                // branch, which only six seats reach.
                                if (animationCounter < playerCount * 3) {
                                    // finalI is at most 5, so the outer test fails only for slot
                                    // 5, which the trailing else-if sends back to slot 0.
                                    if (finalI < animationSets.length - 1) {
                                        if (finalI == 0) {
                                            if (animationSets[1] != null) {
                                                ((ImageView[]) animationTargets.get(1))[0].startAnimation(animationSets[1]);
                                                musicManager.playDealtCard();
                                            } else if (animationSets[3] != null) {
                                                ((ImageView[]) animationTargets.get(3))[0].startAnimation(animationSets[3]);
                                                musicManager.playDealtCard();
                                            } else {
                                                ((ImageView[]) animationTargets.get(2))[0].startAnimation(animationSets[2]);
                                                musicManager.playDealtCard();
                                            }
                                        } else if (finalI == 1) {
                                            if (animationSets[2] != null) {
                                                ((ImageView[]) animationTargets.get(2))[0].startAnimation(animationSets[2]);
                                                musicManager.playDealtCard();
                                            } else if (animationSets[3] != null) {
                                                ((ImageView[]) animationTargets.get(3))[0].startAnimation(animationSets[3]);
                                                musicManager.playDealtCard();
                                            }
                                        } else if (finalI == 3) {
                                            if (animationSets[4] != null) {
                                                ((ImageView[]) animationTargets.get(4))[0].startAnimation(animationSets[4]);
                                                musicManager.playDealtCard();
                                            } else if (animationSets[5] != null) {
                                                ((ImageView[]) animationTargets.get(5))[0].startAnimation(animationSets[5]);
                                                musicManager.playDealtCard();
                                            } else {
                                                ((ImageView[]) animationTargets.get(0))[0].startAnimation(animationSets[0]);
                                                musicManager.playDealtCard();
                                            }
                                        } else if (finalI == 5) {
                                            ((ImageView[]) animationTargets.get(0))[0].startAnimation(animationSets[0]);
                                            musicManager.playDealtCard();
                                        } else {
                                            ((ImageView[]) animationTargets.get(finalI + 1))[0].startAnimation(animationSets[finalI + 1]);
                                            musicManager.playDealtCard();
                                        }
                                    } else if (finalI == 5) {
                                        ((ImageView[]) animationTargets.get(0))[0].startAnimation(animationSets[0]);
                                        musicManager.playDealtCard();
                                    }
                                }
                            }, 600 / playerCount);
                        }
                    }
                });


            }

            // Starts the first seat's set and lets the listener chain deal the rest. Seat numbers
            // and slot indexes differ at smaller tables, so dy is compared with the seat fields
            // rather than used as an index.
            if (dy == user1Seat) {
                dealCard1Views[0].startAnimation(animationSets[0]);
                musicManager.playDealtCard();
            } else if (dy == user2Seat) {
                dealCard2Views[0].startAnimation(animationSets[1]);
                musicManager.playDealtCard();
            } else if (dy == user3Seat) {
                dealCard3Views[0].startAnimation(animationSets[2]);
                musicManager.playDealtCard();
            } else if (dy == user4Seat) {
                dealCard4Views[0].startAnimation(animationSets[3]);
                musicManager.playDealtCard();
            } else if (dy == user5Seat) {
                dealCard5Views[0].startAnimation(animationSets[4]);
                musicManager.playDealtCard();
            } else if (dy == user6Seat) {
                dealCard6Views[0].startAnimation(animationSets[5]);
                musicManager.playDealtCard();
            }

        } catch (Exception e) {
            // A failure such as a missing view is printed and the deal animation is skipped; the
            // advanceRound step that playCardAfterDelay posts still runs.
            e.printStackTrace();
        }
    }

    private final static int CARD_ANIMATION_DURATION = 600;//卡片動畫動畫時間
    private static final int SHRINK_DURATION = 500;//縮小動畫時間
    /**
     * Cards counted by the deal chain's listeners; buildPlayAnimations puts it back to 0 before
     * each deal.
     */
    private long animationCounter;

    /**
     * 收牌動畫
     */
    private void animateCardsToCenter() {
        // Dropping queued callbacks first stops an earlier collect from firing over this one; the
        // handler is created on first use.
        if (animationHandler != null) {
            animationHandler.removeCallbacksAndMessages(null);
        } else {
            animationHandler = new Handler();
        }
        int delay = 0;
        // Slots 0 and 3 are present at every table size, the others only when their seat index was
        // set. hands pairs each slot with the hand whose remaining cards are collected.
        boolean[] actives = {true, user2Seat >= 0, user3Seat >= 0, true, user5Seat >= 0, user6Seat >= 0};
        ArrayList hands[] = {listCardA, listCardB, listCardC, hand4Cards, discardPile, cardSlots};
        // Local card size for this animation: 100/1280 of the larger side wide and 1.29 times that
        // high, e.g. 100 by 129 pixels on a 1280 side. These locals hide the cardWidth and
        // cardHeight fields.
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
                // The local hand views are parked at one fixed spot and hidden before they fly, so
                // they leave from there rather than from the fanned layout.
                if (j == 0) {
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

                // The flight runs the opposite way from the deal: from the slot's own spot to the
                // deck image, tilting from flat to 15 degrees.
                int curX = getAbsoluteLeft(((ImageView[]) cardViewLists.get(j))[0]);
                int curY = getScreenTop(((ImageView[]) cardViewLists.get(j))[0]);
                int dstX = getAbsoluteLeft(backgroundImage);
                int dstY = getScreenTop(backgroundImage);


                Animation transAnim =
                        new TranslateAnimation(
                                0, dstX - curX,
                                0, dstY - curY);

                transAnim.setDuration(DEAL_ANIMATION_DURATION);
                AnimationSet s = new AnimationSet(false);
                s.addAnimation(fadeAnim);
                s.addAnimation(rotateAnim);
                s.addAnimation(rotX);
                s.addAnimation(transAnim);
                s.setFillAfter(false);
                int finalI = i;
                int finalJ = j;

                // Each card is posted at delay + delayChild: seats start 300 ms apart (600/2) and
                // cards within a seat 120 ms apart (600/5). Example: slot 3's second card fires at
                // 3 * 300 + 120 = 1020 ms.
                animationHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only cards still held fly, so a hand with one card left animates index 0
                        // alone. The matching view of that bot's fan is hidden as its card leaves.
                        if (finalI < hands[finalJ].size()) {
                            ((ImageView[]) cardViewLists.get(finalJ))[finalI].startAnimation(s);
                            musicManager.playDealtCard();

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
    // ---- Data ----

    DisplayConfig bootSettings;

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
    TextView acceptText;
    ImageView cardSlot2;
    ImageView cardSlot3;
    ImageView cardSlot4;
    ImageView[] bottomPlayerCards;
    ImageView[] cardViews;
    boolean[] cardFlipped;
    int bubbleStateTop;
    int bubbleStateRight;
    int bubbleStateLeft;
    private ImageView[] dealCard1Views;
    private ImageView[] dealCard2Views;
    private ImageView[] dealCard3Views;
    private ImageView[] dealCard4Views;
    private ImageView[] dealCard5Views;
    private ImageView[] dealCard6Views;

    private static final int DEAL_ANIMATION_DURATION = 600;

    ArrayList animationTargets;
    /**
     * Whether the even side may raise: it gates the local Truco button in advanceTurn and the
     * calls of user3Seat and user5Seat. resolveTrucoRaise and updateBetLabels clear it when a
     * raise goes through; resetRound, resolveTrucoResponses, the fold button after a bot raise and
     * a non-calling user3Seat or user5Seat with firstTrucoPending set it again.
     */
    boolean canRaise;

    /**
     * Flies local hand card index to the centre slot callBadge over 500 ms, shrinking it to 64
     * percent from its top-left corner (pivot type 1, RELATIVE_TO_SELF, at 0,0), spinning and
     * tilting it; 600 ms later playCardFromHand records the card. card is the code to show, or an
     * empty string for a face-down play.
     */
    private void playCardToCenter(String card, int index) {
        try {
            showCardHighlight(-2);
            musicManager.playThrowCard();
            // The slot's tilt is set to 0 for the measurement and back to 30 afterwards, the tilt
            // bindTableViews gives all six table slots.
            callBadge.setRotationX(0);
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
            float deltaX = getAbsoluteLeft(callBadge) - getAbsoluteLeft(cardViews[index]);
            float deltaY = getScreenTop(callBadge) - getScreenTop(cardViews[index]);
            callBadge.setRotationX(30);
            anim = new TranslateAnimation(
                    0, deltaX,
                    0, deltaY);

            anim.setDuration(SHRINK_DURATION);
            animSet.addAnimation(anim);
            // Fill-after keeps the card at the slot until playCardFromHand clears the animation;
            // the 600 ms delay lets the 500 ms flight finish first.
            animSet.setFillAfter(true);

            cardViews[index].startAnimation(animSet);
            mainHandler.postDelayed(() -> playCardFromHand(index, card), CARD_ANIMATION_DURATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ArrayList cardViewLists;

    /**
     * Blanks the six table slots; used after the collect animation and when a new hand starts
     * while the app is in the background.
     */
    private void clearCardBackgrounds() {
        callBadge.setBackgroundResource(0);
        cardSlot2.setBackgroundResource(0);
        cardSlot3.setBackgroundResource(0);
        cardSlot4.setBackgroundResource(0);
        cardSlot5.setBackgroundResource(0);
        bottomRightCard.setBackgroundResource(0);
    }

    /**
     * Two-seat counterpart of setRoundStep, reached from resolveTrucoRaise when the opponent
     * re-raises.
     */
    private void setPendingValue(int value) {
        announceBid();
        currentPlayer = value;
    }

    /**
     * A call by user2Seat: the even side answers, so the local answer buttons and the partners'
     * replies are set up with that seat to resume play.
     */
    private void resolveFirstTrucoRaise() {
        hideRoundViews();
        updateBetLabels(user2Seat);
    }

    /**
     * Prepares the even side's answer to a bot call from toPlayer. awaitingChoice makes the fold,
     * accept and raise buttons feed resolveTrucoResponses, partners' hands are classified and
     * shown as fold, accept or re-raise bubbles, and toPlayer is kept in currentPlayer for when
     * play resumes.
     */
    private void updateBetLabels(int toPlayer) {
        if (playerCount == 6) {
            bubbleStateTop = BASE_VALUE;
            bubbleStateLeft = BASE_VALUE;
            awaitingChoice = true;
            currentPlayer = toPlayer;
            // At six seats the partners are user3Seat (listCardC) and user5Seat (discardPile);
            // bubbleStateTop and bubbleStateLeft keep their answers for resolveTrucoResponses.
            bubbleStateTop = classifyHand(listCardC);
            bubbleStateLeft = classifyHand(discardPile);

            // The raise button names the stake two steps up, since accepting moves currentStake
            // one step: at stake 1 the call is for 3 and the counter-raise for 6. At 9 the label
            // stays at 12, and at 12 the button is hidden.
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
            // A partner in state 2 re-raises: the badge shows the next step and that partner's
            // bubble shows the value in blue. At stake 9 the badge shows 12 and the bubble keeps
            // 12; at 12 the bubble shows 1. canRaise goes false.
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
                // When both partners re-raise, only user3Seat's bubble shows the value.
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

            // In four-player games only the right bubble is classified, using hand4Cards.
            bubbleStateRight = classifyHand(hand4Cards);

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
    /**
     * Timer behind hideAfterDelay; each call cancels the previous one, so one timer at most is
     * live.
     */
    Timer gameTimer;
    ImageView cardSlot6;
    TextView scoreLabel;
    TextView firstTeamLabel;
    TextView secondTeamLabel;
    TextView bootLabel;
    ImageView leftBackCard;
    ImageView topBackCard;
    private ImageView backButton;
    ImageView bottomBackCard;
    TextView topScoreText;
    TextView betLabelA;
    TextView betLabelB;
    ImageView firstBetButton;
    CircularProgress bootProgress;
    LinearLayout firstTeamLayout;
    private Dialog exitDialog;
    LinearLayout secondTeamLayout;
    public ArrayList deckCards;
    public ArrayList hand4Cards;
    public ArrayList tableCards;
    private boolean trucoSecondPending;
    /**
     * Whether the odd bots (user2Seat, user4Seat, user6Seat) may call. resolveTrucoResponses
     * clears it once the even side answers, so the calling bot plays a card on its next turn
     * instead of calling again; resetRound sets it back.
     */
    private boolean canPlayFirstCard;
    int bubbleStateBottom;
    ImageView[] animCardViews;
    private ImageView[] firstCardViews;
    private ImageView[] secondCardViews;
    private ImageView[] thirdCardViews;
    private ImageView[] fourthCardViews;
    private ImageView[] fifthCardViews;
    private final int delayMs;
    /**
     * Points of the even seats, the local player's side. A match ends at 12
     * (WINNING_SCORE_GROUP_A), and 11 switches on the special rules in advanceTurn, restoreTable,
     * scoreTrick and the card listeners.
     */
    int firstTeamScore;
    /**
     * Points of the odd seats, shown in betLabelB; 11 here with the even side below 11 sends
     * advanceRound to settleRound.
     */
    int currentValue;
    ArrayList secondTeamCardsWon;

    /**
     * Bot opponents answer a raise made by the even side from seat. The odd hands are classified
     * (0 fold, 1 accept, 2 re-raise) and one outcome is picked: all fold, some accept with no
     * re-raise, a re-raise at stake 9 taken as accepted at 12, or a re-raise the local player must
     * answer.
     */
    private void resolveTrucoRaise(final int seat) {
        hideRoundViews();
        if (playerCount == 6) {
            highlightCard(user2Seat);
            highlightCard(user4Seat);
            highlightCard(user6Seat);
            // deckCards, hand4Cards and cardSlots are the user2Seat, user4Seat and user6Seat
            // hands, the odd side at six seats.
            int hand1Status = classifyHand(deckCards);
            int hand3Status = classifyHand(hand4Cards);
            int hand5Status = classifyHand(cardSlots);

            // All three fold: the even side wins the hand at the stake before the raise. Example:
            // at stake 3, a refused raise gives firstTeamScore 3 points and a new hand starts.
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

            // Otherwise each folding or accepting opponent gets its bubble and its ring is
            // stopped; a re-raiser's bubble is set further down.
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
                hideView(bidImage);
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
            // No re-raise and at least one accept: the stake moves one step (1 to 3, 3 to 6, 6 to
            // 9, 9 to 12) and play resumes at seat two seconds later.
            if (hand1Status != 2 && hand3Status != 2 && hand5Status != 2 && (hand1Status == 1 || hand3Status == 1 || hand5Status == 1)) {
                hideView(bottomRightCard);
                hideView(bidImage);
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
                        advanceTurn(seat);
                    }
                }, 2000);
                return;
            }
            // Past the two returns above some hand is in state 2, so this branch runs only when
            // the stake is already 9: the re-raise can only reach 12, which is applied as
            // accepted.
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
                // A re-raise: the stake moves one step for the accepted raise, the first
                // re-raising hand's bubble shows the next step (stake + 3, or 12 at 12) in green,
                // and two seconds later setCurrentSeat shows the local answer buttons with seat in
                // currentPlayer. Example: at stake 3 the stake becomes 6 and the bubble shows 9.
                hideView(bottomRightCard);
                hideView(bidImage);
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
                // Hand taps stay blocked until the player answers the re-raise.
                this.handOver = false;
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentSeat(seat);
                    }
                }, 2000);
            }
        } else if (playerCount == 4) {
            // Four seats: the opponents are user2Seat and user6Seat, holding deckCards and
            // cardSlots; the branches mirror the six-seat ones.
            highlightCard(user2Seat);
            highlightCard(user6Seat);
            int hand1Status = classifyHand(deckCards);
            int hand5Status = classifyHand(cardSlots);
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
                        advanceTurn(seat);
                    }
                }, 2000);
                return;
            }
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
                        advanceTurn(seat);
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
            // Two seats: the single opponent is user4Seat, holding hand4Cards.
            highlightCard(user4Seat);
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
                        advanceTurn(seat);
                    }
                }, 2000);
                return;
            }
            // A re-raise at any stake but 9 is applied as one step up with the green bubble and
            // left for the player to answer through setPendingValue; at 9 the else branch takes it
            // as accepted at 12.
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
                        advanceTurn(seat);
                    }
                }, 2000);
            }
        }
    }

    /**
     * Resolves a call made by the seat held in user3Seat.
     */
    private void resolveSecondTrucoRaise() {
        hideRoundViews();
        resolveTrucoRaise(this.user3Seat);
    }

    /**
     * user2Seat's turn. It calls when neither score is 11, canPlayFirstCard allows it, the stake
     * is below 12 and hasWinningHand approves its hand against the odd side's trick log; the call
     * icon shows for a second and the answer is set up two seconds later. Otherwise it plays a
     * card.
     */
    private void playFirstCard() {
        showCardHighlight(-2);
        if (firstTeamScore == 11 || currentValue == 11 || !canPlayFirstCard || !hasWinningHand(firstTeamCardsWon, deckCards) || currentStake == 12) {
            playAiCard(user2Seat, deckCards, cardSlot2, cardViewsA, animCardViews[0]);
            return;
        }
        highlightCardSlot(user2Seat);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Playing.this.postFirstTrucoRaise();
            }
        }, 2000);
    }

    /**
     * When the seat in user3Seat cannot call, a pending first truco is cleared and raising is
     * re-enabled before the card is played. This happens only when neither score is 11.
     */
    private void playSecondCard() {
        if (firstTeamScore != 11 && currentValue != 11) {
            // Calls when raising is allowed, the stake is below 12 and hasWinningHand approves the
            // user3Seat hand against the even side's trick log.
            if (canRaise && hasWinningHand(secondTeamCardsWon, discardCards) && currentStake != 12) {
                highlightCardSlot(this.user3Seat);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Playing.this.postSecondTrucoRaise();
                    }
                }, 2000);
                return;
            } else if (firstTrucoPending) {
                firstTrucoPending = false;
                canRaise = true;
            }
        }
        playAiCard(user3Seat, discardCards, cardSlot3, cardViewsB, animCardViews[1]);
    }

    /**
     * Resolves a call made by the seat held in user4Seat, through updateBetLabels instead of
     * resolveTrucoRaise.
     */
    private void resolveThirdTrucoRaise() {
        hideRoundViews();
        updateBetLabels(this.user4Seat);
    }

    /**
     * Same rules as playFirstCard, applied to the hand in hand4Cards and the seat in user4Seat.
     */
    private void playThirdCard() {
        showCardHighlight(-2);
        if (firstTeamScore == 11 || currentValue == 11 || !canPlayFirstCard || !hasWinningHand(firstTeamCardsWon, hand4Cards) || currentStake == 12) {
            playAiCard(user4Seat, hand4Cards, cardSlot4, cardViewsC, animCardViews[2]);
            return;
        }
        highlightCardSlot(user4Seat);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Playing.this.postThirdTrucoRaise();
            }
        }, 2000);
    }

    /**
     * Same rules as playSecondCard for the seat in user5Seat.
     */
    private void playFourthCard() {
        if (firstTeamScore != 11 && currentValue != 11) {
            if (this.canRaise && hasWinningHand(this.secondTeamCardsWon, discardPile) && this.currentStake != 12) {
                highlightCardSlot(user5Seat);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Playing.this.postFourthTrucoRaise();
                    }
                }, 2000);
                return;
            } else if (this.firstTrucoPending) {
                this.firstTrucoPending = false;
                this.canRaise = true;
            }
        }
        playAiCard(this.user5Seat, this.discardPile, this.cardSlot5, this.bottomPlayerCards, this.animCardViews[3]);
    }

    /**
     * Resolves a call made by the seat held in user5Seat.
     */
    private void resolveFourthTrucoRaise() {
        hideRoundViews();
        resolveTrucoRaise(this.user5Seat);
    }

    /**
     * Same rules as playFirstCard, applied to the hand in cardSlots and the seat in
     * user6Seat.
     */
    private void playFifthCard() {
        showCardHighlight(-2);
        if (firstTeamScore == 11 || currentValue == 11 || !canPlayFirstCard || !hasWinningHand(firstTeamCardsWon, cardSlots) || currentStake == 12) {
            playAiCard(user6Seat, cardSlots, cardSlot6, cardViewsE, animCardViews[4]);
            return;
        }
        highlightCardSlot(user6Seat);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Playing.this.postFifthTrucoRaise();
            }
        }, 2000);
    }

    // Shows the view and hides it again after one second.
    private void hideAfterDelay(final ImageView view) {
        try {
            view.setVisibility(View.VISIBLE);
            if (this.gameTimer != null) {
                this.gameTimer.cancel();
                this.gameTimer = null;
            }
            // The first run and the period are both one second, and the first run cancels the
            // timer, so the task runs once. The hide moves to the UI thread because a TimerTask
            // runs on the timer's own thread. A second call within that second cancels the first
            // timer, so only the latest view is hidden by it.
            this.gameTimer = new Timer();
            this.gameTimer.scheduleAtFixedRate(new TimerTask() {
                private void hideNow(ImageView imageView) {
                    if (Playing.this.gameTimer != null) {
                        Playing.this.gameTimer.cancel();
                        Playing.this.gameTimer = null;
                    }
                    imageView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void run() {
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
     * Resolves a call made by the seat held in user6Seat, through updateBetLabels.
     */
    private void resolveFifthTrucoRaise() {
        hideRoundViews();
        updateBetLabels(this.user6Seat);
    }

    /**
     * Table sizes and the two score marks: 12 ends the match for the even side in showRoundResult,
     * and 11 triggers the odd side's special handling in advanceRound. The STACK_POS values index
     * avatarIds.
     */
    private static final int PLAYER_COUNT_FOUR = 4;
    private static final int PLAYER_COUNT_SIX = 6;
    private static final int STACK_POS_THREE = 3;
    private static final int STACK_POS_FOUR = 4;
    private static final int WINNING_SCORE_GROUP_B = 11;
    private static final int WINNING_SCORE_GROUP_A = 12;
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
    int turnIndex;
    int handIndex;
    int betLevel;
    int callLevel;
    int actionState;
    /**
     * Entry cost per seat: the intent's boot for private tables, otherwise reloaded from
     * bootSettings.selectedBoot by applyBoot.
     */
    long bootAmount;
    /**
     * Pot: bootAmount times playerCount, set by applyBoot; showRoundResult splits it among the
     * winning side's seats.
     */
    long bootAmountDoubled;
    int pendingRoundIndex;

    /**
     * Shows the result of the finished match and resets the scores.
     *
     * @param nextBootIndex next round base to use when pressing the play
     *                      button.
     */
    private void showRoundResult(final int nextBootIndex) {
        try {
            envidoScoreB.setText(bootSettings.formatNumber(0L));
            resultPanel.setVisibility(View.VISIBLE);

            boolean isWin;
            boolean teamAWon;
            boolean teamBWon;
            // The even side wins at 12 or more; any other call here is a loss. A win adds the pot
            // divided by the side's seat count: four seats at boot 100 give a 400 pot and 400 / 2
            // = 200 chips.
            if (firstTeamScore >= WINNING_SCORE_GROUP_A) {
                resultText.setText(getResources().getString(R.string.You_are_the_WINNER));
                Preference.setWonGames(Preference.getWonGames() + 1L);
                DisplayConfig.enabled = true;
                Preference.setChips(Preference.getChips()
                        + bootAmountDoubled / (playerCount / 2));
                if (Preference.getBiggestHandWon() < bootAmountDoubled) {
                    // The largest pot won is replaced when this one is bigger.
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

            // The shared win streak grows by one per win and goes back to 0 on a loss.
            if (isWin) {
                bootSettings.winStreak++;
            } else {
                bootSettings.winStreak = 0;
            }

            // When rating is on, not yet shown, more than four games are counted and a win set
            // DisplayConfig.enabled, the counter and the flag are both reset.
            if (Preference.isRateEnabled() && !Preference.isRateShown()
                    && Preference.getGcntRate() > 4 && DisplayConfig.enabled) {
                Preference.setGcntRate(0);
                DisplayConfig.enabled = false;
            }

            // Both if-else blocks run: the first fills the winning side and shows its trophy, the
            // second fills the losing side and hides its trophy, so both sides appear with one
            // trophy. Names come from the table's seat labels and bot avatars from the avatarIds
            // positions setupPlayers used.
            if (playerCount == 2) {
                playFrame2.setVisibility(View.VISIBLE);
                fourPlayerLayout.setVisibility(View.GONE);
                playFrame6.setVisibility(View.GONE);
                if (teamAWon) {
                    player2Seat1Name.setText(bootSettings.firstWord(seat1Name.getText().toString()));
                    loadAvatar(player2Seat1Avatar);
                    teamAWinnerIcon.setVisibility(View.VISIBLE);
                    player2TeamAScore.setText(String.valueOf(firstTeamScore));
                } else {
                    player2Seat4Name.setText(bootSettings.firstWord(seat4Name.getText().toString()));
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

            // Match scores and stake restart; the play button now carries nextBootIndex to
            // onPlayButtonClick, replacing the listener set in bindResultViews.
            firstTeamScore = 0;
            currentValue = 0;
            currentStake = 1;
            showRoundBadge(1);
            teamAScoreText.setText(String.valueOf(0));
            teamBScoreText.setText(String.valueOf(0));
            playButton.setOnClickListener(view -> onPlayButtonClick(nextBootIndex, view));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sizes the result panel's rows for each table size through DisplayConfig.applyLayout, whose
     * width, height and margin arguments are in design units. An exception is printed and leaves
     * the remaining views unsized.
     */
    private void applyLayoutSizes() {
        try {
            int largestScLyoutWidth = bootSettings.largerSide * 894 / 1280;
            int largestScLyoutHeight = bootSettings.smallerSide * 692 / 720;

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
     * Result panel's play button: hides the panel and charges the next match's boot, or falls back
     * to checkBalanceAndStart.
     */
    private void onPlayButtonClick(int nextBootIndex, View view) {
        playButton.startAnimation(buttonAnimation);
        MusicManager.playSelectionSound();
        try {
            resultPanel.setVisibility(View.GONE);
            // The boot is applied directly only when the stored chips cover bootAmount scaled by
            // minBalanceMultiple. Otherwise the balance check decides how to start.
            if (Preference.getChips() >= bootAmount * bootSettings.minBalanceMultiple) {
                applyBoot(nextBootIndex);
            } else {
                checkBalanceAndStart(nextBootIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Text sizes are in pixels scaled from a 1280-pixel design side: on a 1920-pixel side, 32
     * becomes 48 and 24 becomes 36.
     */
    private void applyResultTextStyles() {
        resultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(32));
        prepareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        playButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));

        player2TeamALabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(30));
        player2Seat1Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        player2TeamAScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        middle2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        player2TeamBLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(30));
        player2Seat4Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));
        player2TeamBScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(24));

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
        // When only the odd side has 11, their bots decide whether to play the hand: settleRound
        // runs two seconds later with seat 0 set. Otherwise restoreTable continues from
        // nextBootIndex, the deal's first seat.
        if (currentValue == WINNING_SCORE_GROUP_B && firstTeamScore != WINNING_SCORE_GROUP_B) {
            currentPlayer = pendingRoundIndex = 0;
            Playing that = this;
            mainHandler.postDelayed(() -> that.settleRound(), 2000L);
        } else {
            currentPlayer = pendingRoundIndex = nextBootIndex;
            restoreTable();
        }
    }
    TextView trucoText;
    TextView trucoText2;
    TextView leftLabel;
    TextView secondLabel;
    TextView thirdLabel;
    TextView fourthLabel;
    TextView fifthLabel;
    TextView sixthLabel;
    TextView bottomMessage;
    TextView trucoLabel;
    TextView secondScoreText;
    TextView bubbleTextA;
    LinearLayout actionButtons;
    /**
     * Top margin of the hand row, computed in layoutViews as cardRowY minus one card height.
     */
    int cardTopMargin;
    ImageView actionImage;
    ImageView bootIcon;
    TextView bootTitleText2;
    TextView bootAmountText2;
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
    TextView slotTextLowF2;
    TextView slotTextLowG2;
    TextView slotTextLowH2;
    CircularProgress extraProgress;
    CircularProgress bottomTimer;
    TextView bidShowText;
    /**
     * Rank field of the turned card; nextSeat(pendingMoves) is the special rank that classifyHand,
     * pickBestCard, playAiCard and resolveTrick favour. Example: a turned rank 7 makes rank 8
     * special, and 11 wraps to 2.
     */
    int pendingMoves;
    int cardWidth;
    int cardHeight;
    /**
     * Code of the turned card from dealRound, drawn on fcCard by layoutHandCards; an empty string
     * means no card has been turned.
     */
    String avatarPath;
    DisplayConfig displayConfig;
    public ArrayList deckCards2;
    ImageView[] dotViews;
    int[] cardOffsets;
    private boolean trucoCalled;
    /**
     * When true, restoreTable draws the bot hands face up; otherwise as backs.
     */
    boolean bootGranted;

    /**
     * Flies a card face from targetCard's spot to sourceCard's over 500 ms, spinning and tilting it
     * on the way. The animation runs on targetCard, whose translation starts at zero and ends at
     * the source's offset, where finishAiCard then shows sourceCard in its place.
     */
    private void playCardAnimation(final ImageView sourceCard, final int cardResId, final ImageView targetCard) {
        showCardHighlight(-2);
        targetCard.setBackgroundResource(R.drawable.backcard);
        musicManager.playThrowCard();
        AnimationSet animationSet = new AnimationSet(true);
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the spin turns about a point near the
        // card's centre.
        Animation rotateAnim = new RotateAnimation(0.0f, 360.0f, 1, 0.53f, 1, 0.49f);
        rotateAnim.setDuration(500L);
        animationSet.addAnimation(rotateAnim);
        Animation flipAnim = new Rotate3dAnimationX(0, 30, sourceCard.getWidth() / 2, sourceCard.getHeight() / 2, 0.0f, false);
        flipAnim.setDuration(500L);
        animationSet.addAnimation(flipAnim);
        // Offsets are source minus target, so the card begins at its own spot and ends drawn over
        // the source.
        int deltaX = getAbsoluteLeft(sourceCard) - getAbsoluteLeft(targetCard);
        int deltaY = getScreenTop(sourceCard) - getScreenTop(targetCard);
        Animation translateAnim = new TranslateAnimation(0.0f, deltaX, 0.0f, deltaY);
        translateAnim.setDuration(500L);
        animationSet.addAnimation(translateAnim);
        // No fill-after: once the animation ends the view is drawn at its laid-out position again;
        // finishAiCard hides it then.
        animationSet.setFillAfter(false);
        targetCard.startAnimation(animationSet);
        // startAnimation only schedules the animation, so this listener is in place before
        // onAnimationStart is called on the first frame.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The target is revealed only once it starts moving, so it never shows at the
                // destination before the flight.
                targetCard.setVisibility(View.VISIBLE);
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

    /**
     * Shows round, which callers pass as the current stake, on the bid badge.
     */
    private void showRoundBadge(int round) {
        bidShowText.setText(String.valueOf(round));
        bidShowText.setVisibility(View.VISIBLE);
    }

    // Picks the highest boot that the balance covers three times over
    private void checkBalanceAndStart(int currentCall) {
        long balance = Preference.getChips();
        int i;
        // Above 1500 chips, the loop walks bootAmounts from the last entry down and takes the
        // first one the balance covers three times; if none is covered, nothing starts. From 251
        // to 1500 the first entry is used. At 250 or less the dashboard is sent message 6003 and
        // the table closes.
        if (balance > 1500) {
            for (i = displayConfig.bootAmounts.length - 1; i >= 0; i--) {
                if (balance >= (displayConfig.bootAmounts[i] * 3)) {
                    // The chosen boot is kept in selectedBoot and read from there by applyBoot.
                    displayConfig.selectedBoot = displayConfig.bootAmounts[i];
                    applyBoot(currentCall);
                    return;
                }
            }
        } else if (balance > 250) {
            displayConfig.selectedBoot = displayConfig.bootAmounts[0];
            applyBoot(currentCall);
        } else {
            if (Dashboard.handler != null) {
                Dashboard.handler.sendEmptyMessage(6003);
            }
            finish();
        }
    }

    /**
     * Puts the dealt hands on the table: bot fans become visible and are drawn face up when
     * bootGranted, the local hand is laid out, then either the even side's 11-point decision is
     * offered or play starts at currentPlayer.
     */
    private void restoreTable() {
        int i = 0;
        // All five fans are made visible; at two and four seats applyPlayerLayout has already
        // hidden the frames of absent seats.
        while (i < cardViewsA.length) {
            cardViewsA[i].setVisibility(View.VISIBLE);
            cardViewsB[i].setVisibility(View.VISIBLE);
            cardViewsC[i].setVisibility(View.VISIBLE);
            cardViewsD[i].setVisibility(View.VISIBLE);
            cardViewsE[i].setVisibility(View.VISIBLE);
            i++;
        }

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
        if (firstTeamScore == 11 && currentValue == 11) {
            layoutHandCards(false);
        } else {
            layoutHandCards(true);
        }
        // Even side at 11 and the odd side not: the player sees the partners' cards (user3Seat and
        // user5Seat at six seats, user4Seat at four) and decides whether to play the hand.
        // trucoCalled false routes the fold and accept buttons to scoreTrick, and seat 0 is kept
        // for the continuation.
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

    /**
     * Two-seat trick win: slides callBadge and cardSlot4 vertically toward targetY, the winner
     * avatar's top, then blanks both slots after the 600 ms slide. Only the vertical target moves
     * the cards.
     */
    private void slideOutCards(int topY, int targetY) {
        try {
            getAbsoluteLeft(this.callBadge);
            int screenTop = getScreenTop(this.callBadge);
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
                mainHandler.postDelayed(() -> clearTwoCardBackgrounds(), 600);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the local hand with right margins starting at 290/1280 of the larger side and
     * stepping 70/1280 lower per card: on a 1280 side 290, 220 and 150, so index 0 sits leftmost.
     * The three views are hidden first, so a smaller hand leaves its last views hidden.
     */
    private void layoutHandCards(boolean showFaces) {
        int y = ((displayConfig.largerSide) * 290 / 1280);
        handCards.size();
        int facedY = ((displayConfig.largerSide) * 70 / 1280);
        if (handCards.size() > 0) {
            cardOffsets[0] = y;
            for (int x = 1; x < cardOffsets.length; x++) {
                cardOffsets[x] = cardOffsets[x - 1] - facedY;
            }
        }
        for (ImageView img : cardViews) {
            img.setVisibility(View.INVISIBLE);
        }

        // Each redraw drops the raised selection.
        for (int i = 0; i < handCards.size(); i++) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cardWidth, cardHeight, Gravity.CENTER);
            layoutParams.rightMargin = cardOffsets[i];
            layoutParams.topMargin = cardTopMargin;
            cardViews[i].setLayoutParams(layoutParams);
            cardViews[i].setVisibility(View.VISIBLE);
            cardSelected[i] = false;
            if (showFaces) {
                cardViews[i].setBackgroundResource(cardBackgrounds[((ItemCard) handCards.get(i)).getValue()]);
            } else {
                cardViews[i].setBackgroundResource(R.drawable.backcard);
            }
        }
        // The turned card is redrawn from avatarPath at each layout.
        if (!avatarPath.equals("")) {
            fcCard.setBackgroundResource(cardBackgrounds[parseCard(avatarPath).getValue()]);
        }
    }

    /**
     * Four-seat trick win: moves the four used slots toward the winner's avatar. With rotated 1
     * (side seats) the centre slots callBadge and cardSlot4 move on both axes and the side slots
     * only across; with 0 (seat 0 or user4Seat) the centre slots move only up or down and the side
     * slots on both axes. The slots are blanked after 600 ms.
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
     * Clears one hand's state: raising and calling allowed again, trick counters at zero, hands
     * and play lists emptied, views hidden and drawn as backs, dots greyed and rings off.
     * currentStake is not touched here; the callers set it where needed.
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
        // The trick dots go back to their neutral drawable.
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
     * Six-seat version: the centre slots follow the same rotated rule as slideFourCards, while the
     * four side slots move on both axes whatever rotated is.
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
     * Draws the first cards.size() views of a fan, as backs when revealed is 0 and as faces from
     * cardBackgrounds otherwise; views past the hand size keep their drawing.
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
     * Bot call test. askCount counts "Y" tricks in the given log and currentCount the hand's cards
     * of the special rank or rank 11; a bot calls with one such card after winning a trick, or
     * with two such cards at any point. Example: an empty log and one rank-11 card give false; the
     * log ["Y"] with the same card gives true.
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

    /**
     * Text sizes use unit 0, TypedValue.COMPLEX_UNIT_PX, scaled by DisplayConfig.scaleWidth, so
     * they follow screen size and not the user's font scale.
     */
    private void applyTableTextStyles() {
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
        // The bid number is the only bold text here.
        bidShowText.setTypeface(this.displayConfig.typeface, Typeface.BOLD);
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
        // Side paddings are 10/1280 of the larger side, 15 pixels on a 1920 side.
        this.leftLabel.setPadding((this.displayConfig.largerSide * 10) / 1280, 0, (this.displayConfig.largerSide * 10) / 1280, 0);
        this.secondLabel.setPadding((this.displayConfig.largerSide * 10) / 1280, 0, (this.displayConfig.largerSide * 10) / 1280, 0);
        this.thirdLabel.setPadding((this.displayConfig.largerSide * 10) / 1280, 0, (this.displayConfig.largerSide * 10) / 1280, 0);
        this.fourthLabel.setPadding((this.displayConfig.largerSide * 10) / 1280, 0, (this.displayConfig.largerSide * 10) / 1280, 0);
        this.fifthLabel.setPadding((this.displayConfig.largerSide * 10) / 1280, 0, (this.displayConfig.largerSide * 10) / 1280, 0);
        this.sixthLabel.setPadding((this.displayConfig.largerSide * 10) / 1280, 0, (this.displayConfig.largerSide * 10) / 1280, 0);
        this.trucoLabel.setPadding((this.displayConfig.smallerSide * 10) / 1280, (this.displayConfig.smallerSide * 10) / 1280, 0, 0);
        this.secondScoreText.setPadding(0, (this.displayConfig.smallerSide * 10) / 1280, 0, 0);
    }

    /**
     * 0 draws a fold button and 1 an accept button; any other type keeps the current background.
     * The view is made visible in every case.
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
     * Deals a hand. delay is the seat that gets the first card and starts play, passed through
     * playCardAfterDelay to buildPlayAnimations and advanceRound.
     */
    final void dealRound(int delay) {
        this.cardDeck.clear();
        this.cardDeck.addAll(Arrays.asList(this.cardCodes));
        // One random code from the shuffled deck becomes the turned card: its code is kept in
        // avatarPath and its rank field in pendingMoves, and it is removed before dealing.
        Collections.shuffle(this.cardDeck);

        this.random = new Random();
        int pickIndex = this.random.nextInt(this.cardDeck.size());
        String dealtMessage = (String) this.cardDeck.get(pickIndex);
        this.avatarPath = parseCard((String) this.cardDeck.get(pickIndex)).toString();
        // remove(Object) drops the code by equality; the forty codes are distinct, so exactly one
        // entry goes.
        this.cardDeck.remove(dealtMessage);
        this.handCards.clear();
        this.deckCards.clear();
        this.discardCards.clear();
        this.hand4Cards.clear();
        this.discardPile.clear();
        this.cardSlots.clear();
        String[] parts = dealtMessage.split("-");
        this.pendingMoves = Integer.parseInt(parts[1]);

        // The bot hands are sorted in the cards' natural order; handCards, the local hand, stays
        // in deal order.
        distributeCards(this.cardDeck);
        sortList(this.deckCards);
        sortList(this.discardCards);
        sortList(this.hand4Cards);
        sortList(this.discardPile);
        sortList(this.cardSlots);
        playCardAfterDelay(delay);
    }

    /**
     * Shows the fold, raise and accept buttons together.
     */
    private void showScoreViews() {
        leftScoreText.setVisibility(View.VISIBLE);
        envidoLabel.setVisibility(View.VISIBLE);
        acceptText.setVisibility(View.VISIBLE);
    }
    TextView roundText;
    ImageView trophyImageA, trophyImageB;
    ImageView statusIcon, dealerIcon;
    ImageView hiddenIconB, cardImage, hiddenIconE, hiddenIconF;
    LinearLayout actionLayoutA, actionLayoutB, actionLayoutC, bottomBarLayout, menuLayout;
    CircularProgress leftProgress;
    // ---- Two player table ----
    FrameLayout seatFrameTop, seatFrameRight, middle2Frame1;
    LinearLayout player2User1Layout, seatPanelTopRight, middle2Layout1, player2User2Layout, seatPanelBottomLeft;
    CircleImageView userAvatar2;
    ImageView seatAvatarLeft, icon1;
    TextView seatNameTop, seatScoreTop, seatScoreSelf, point2Title, seatNameExtra, seatNameBottomLeft, seatScoreBottomLeft;
    // ---- Four player table ----
    FrameLayout seatFrameBottomLeft, seatFrameBottomRight, middle4Frame1, seatFrameLeftTop, seatFrameBottom;
    LinearLayout player4User1Layout, lin4Users1Layout, actionLayoutD, lin4TeamA2Layout, middle4Layout1, player4User2Layout, lin4Users2Layout, lin4TeamB3Layout, lin4TeamB4Layout;
    CircleImageView userAvatar4;
    ImageView seatAvatarTopRight, icon4, seatAvatarBottomLeft, seatAvatarBottomRight;
    TextView seatNameBottomRight, seatScoreBottomRight, seatNameTopRight, seatNameTopLeft, point4Title, seatScoreBottom, seatScoreExtraTwo, seatScoreTopRight, seatNameRight;
    // ---- Six player table ----
    FrameLayout seatFrameExtra, seatFrameExtraTwo, seatFrameExtraThree, middle6Frame1, seatFrameBottomExtra, seatFrameLeftExtra, seatFrameRightExtra;
    LinearLayout player6User1Layout, lin6Users1Layout, lin6TeamA1Layout, lin6TeamA2Layout, lin6TeamA3Layout, middle6Layout1, player6User2Layout, lin6Users2Layout, lin6TeamB4Layout, actionLayoutE, lin6TeamB6Layout;
    CircleImageView userAvatar6;
    ImageView seatAvatarRight, seatAvatarBottom, icon6, seatAvatarTopLeft, seatAvatarRightTop, seatAvatarLeftTop;
    TextView seatScoreExtraThree, seatNameExtraTwo, seatNameExtraThree, seatNameExtraFour, point6Title, seatNameExtraFive, seatScoreExtraFive, seatNameExtraSix, seatNameLeftTwo, seatNameRightTwo;
    int turnCounter;
    boolean isSpecialMode;
    int pendingPlayer;

    // Resets the round state, hides or animates the cards, then continues once the deal animation is done.
    private void startNewRound() {
        // Starting a hand puts the stake back to 1 before the table is cleared.
        showCardHighlight(-1);
        playedCards.clear();
        deckCards2.clear();
        currentStake = 1;
        showRoundBadge(1);


        // In the background the cards are cleared at once; in the foreground the hands fly back to
        // the deck and the table slots are collected.
        if (!isAppInForeground()) {
            clearCardBackgrounds();

            for (int i = 0; i < cardViews.length; i++) {
                cardViews[i].setVisibility(View.INVISIBLE);
                cardViewsA[i].setVisibility(View.INVISIBLE);
                cardViewsB[i].setVisibility(View.INVISIBLE);
                cardViewsC[i].setVisibility(View.INVISIBLE);
                bottomPlayerCards[i].setVisibility(View.INVISIBLE);
                cardViewsE[i].setVisibility(View.INVISIBLE);            }

        } else {

            animateCardsToCenter();
            animateCardsToCollect();

        }


        // continueRound runs after 600 + (600/playerCount) * playerCount * 3 + 500 ms, which is
        // 2900 ms at two, four and six seats, since 600 divides evenly by each.
        mainHandler.postDelayed(() -> continueRound(), 600 + ((600 / playerCount) * playerCount * 3) + 500);
    }
    /**
     * Deals three cards per seat from the shuffled deck in seat order: the local hand first, then
     * deckCards, discardCards, hand4Cards, discardPile and cardSlots, filling only the hands of
     * seats at this table.
     */
    private void distributeCards(ArrayList cardDeck) {

        int j=0;
        if(playerCount == 2){
            // Each dealt card is removed at i before i advances, so the cards taken are every
            // other one of the shuffled deck; the loop runs while i is below the shrinking size,
            // and the 39 remaining codes still yield the 18 a six-seat deal needs.
            for(int i =0; i<cardDeck.size(); i++){
                if(j<3){ handCards.add(parseCard((String) cardDeck.get(i))); cardDeck.remove(i); }
                else if(j < 6){ hand4Cards.add(parseCard((String) cardDeck.get(i))); cardDeck.remove(i); }
                j++;
            }

        }
        else if (playerCount == 4){
            for(int i =0; i<cardDeck.size(); i++){
                if(j<3){ handCards.add(parseCard((String) cardDeck.get(i))); cardDeck.remove(i); }
                else if(j < 6){ deckCards.add(parseCard((String) cardDeck.get(i))); cardDeck.remove(i); }
                else if(j < 9){ hand4Cards.add(parseCard((String) cardDeck.get(i))); cardDeck.remove(i); }
                else if(j < 12){ cardSlots.add(parseCard((String) cardDeck.get(i))); cardDeck.remove(i); }
                j++;
            }

        }else {
            for(int i =0; i<cardDeck.size(); i++){
                if(j<3){ handCards.add(parseCard((String) cardDeck.get(i))); cardDeck.remove(i); }
                else if(j < 6){ deckCards.add(parseCard((String) cardDeck.get(i))); cardDeck.remove(i); }
                else if(j < 9){ discardCards.add(parseCard((String) cardDeck.get(i))); cardDeck.remove(i); }
                else if(j < 12){ hand4Cards.add(parseCard((String) cardDeck.get(i))); cardDeck.remove(i); }
                else if(j < 15){ discardPile.add(parseCard((String) cardDeck.get(i))); cardDeck.remove(i); }
                else if(j < 18){ cardSlots.add(parseCard((String) cardDeck.get(i))); cardDeck.remove(i); }
                j++;
            }
        }
    }

    // Tracks the highest card, counting cards of the next seat's rank separately.
    private void findBestCard(ArrayList cardPool){
        int maxA = 0 , maxB=0;
        int maxIndex = 0;
        for(int i=0; i<cardPool.size(); i++){

            if(((ItemCard)cardPool.get(i)).getRank() > maxA && ((ItemCard)cardPool.get(i)).getRank() != nextSeat(pendingMoves)){
                maxA = ((ItemCard)cardPool.get(i)).getRank();
                maxIndex = i;
            }else if(((ItemCard)cardPool.get(i)).getRank() == nextSeat(pendingMoves) && ((ItemCard)cardPool.get(i)).getRank() > maxB){

                maxB = ((ItemCard)cardPool.get(i)).getRank();
                maxIndex = i;
            }

        }

        if(cardPool.size() > 0)
            ((ItemCard)cardPool.get(maxIndex)).toString();
    }
    /**
     * Shows the seat's Truco message icon for one second through hideAfterDelay.
     */
    private void highlightCardSlot(int winnerId) {
        if (winnerId == user1Seat) {
            hideAfterDelay(firstBetButton);
        } else if (winnerId == user2Seat) {
            hideAfterDelay(hiddenIconB);
        } else if (winnerId == user3Seat) {
            hideAfterDelay(bottomBackCard);
        } else if (winnerId == user4Seat) {
            hideAfterDelay(cardImage);
        } else if (winnerId == user5Seat) {
            hideAfterDelay(hiddenIconE);
        } else if (winnerId == user6Seat) {
            hideAfterDelay(hiddenIconF);
        }


    }

    /**
     * targetText is the first seat. In the foreground the deal animation runs and advanceRound
     * follows after 600 + 1800 + 200 = 2600 ms at each table size. In the background the same
     * branching as advanceRound runs at once without animation.
     */
    private void playCardAfterDelay(int targetText) {


        if (isAppInForeground()) {

            buildPlayAnimations(targetText);

            mainHandler.postDelayed(() ->  advanceRound(targetText), 600 + ((600 / playerCount) * playerCount * 3) + 200);


        } else if(currentValue == 11 && firstTeamScore != 11){
            currentPlayer = pendingPlayer = 0;
            mainHandler.postDelayed(() ->  settleRound(), 2000);
        }else {
            currentPlayer = pendingPlayer = targetText;
            restoreTable();
        }

    }

    /**
     * Shows "- boot" on a seat label and slides it up by scaleHeight(-100) over durationMs; when
     * the slide ends the label is emptied and taken out of layout.
     */
    private void showPointDeduction(TextView targetLabel) {
        targetLabel.setVisibility(View.VISIBLE);
        targetLabel.setText("- " + this.bootSettings.formatNumber(bootAmount));

        Animation animation1 = new TranslateAnimation(0.0f, 0.0f, 0.0f, this.bootSettings.scaleHeight(-100));
        animation1.setDuration(this.bootSettings.durationMs);
        targetLabel.setAnimation(animation1);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                targetLabel.setText("");
                targetLabel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Fold and accept without the raise button: used by announceBid at stake 9 and by restoreTable
     * for the 11-point decision.
     */
    private void showWaitingState() {
        leftScoreText.setVisibility(View.GONE);
        envidoLabel.setVisibility(View.VISIBLE);
        acceptText.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the first index views of a bot fan and hides the rest: after a bot plays from a hand
     * of three, index 2 leaves views 0 and 1.
     */
    private void showFirstCards(ImageView[] cardsList, int index) {
        for (ImageView card : cardsList) {
            card.setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < index; i++) {
            cardsList[i].setVisibility(View.VISIBLE);
        }
    }



    /**
     * Must run before applyResultTextStyles and applyLayoutSizes, which are called last and rely
     * on these fields already being bound.
     */
    private void bindResultViews() {
        mainFrame = (FrameLayout) findViewById(R.id.main);

        resultText = findViewById(R.id.title);
        prepareText = findViewById(R.id.prepairText);

        trophyImageA = findViewById(R.id.trophyA);
        trophyImageB = findViewById(R.id.trophyB);

        buttonLayout = (LinearLayout) findViewById(R.id.buttonlinear);
        exitButton = (Button) findViewById(R.id.exitgame);
        playButton = (Button) findViewById(R.id.continuegame);

        // Two player table
        playFrame2 = findViewById(R.id.frmplay2);
        player2User1Layout = (LinearLayout) findViewById(R.id.linp2user1);
        seatNameTop = findViewById(R.id.teamA2title);
        seatPanelTopRight = (LinearLayout) findViewById(R.id.lin2teamA);
        seatFrameTop = (FrameLayout) findViewById(R.id.teamAbguser1);
        userAvatar2 = findViewById(R.id.teamAuserimg1);
        seatScoreTop = findViewById(R.id.teamAusername1);
        seatScoreSelf = findViewById(R.id.teamApoint);
        middle2Layout1 = (LinearLayout) findViewById(R.id.lin2middle1);
        middle2Frame1 = (FrameLayout) findViewById(R.id.frm2middle1);
        icon1 = findViewById(R.id.img1icnvs);
        point2Title = findViewById(R.id.point2title);

        player2User2Layout = (LinearLayout) findViewById(R.id.linp2user2);
        seatNameExtra = findViewById(R.id.teamB2title);
        seatPanelBottomLeft = (LinearLayout) findViewById(R.id.lin2teamB);
        seatFrameRight = (FrameLayout) findViewById(R.id.teamBbguser2);
        seatAvatarLeft = findViewById(R.id.teamBuserimg2);
        seatNameBottomLeft = findViewById(R.id.teamBusername2);
        seatScoreBottomLeft = findViewById(R.id.teamBpoint);

        // Four player table
        fourPlayerLayout = (FrameLayout) findViewById(R.id.frmplay4);
        player4User1Layout = (LinearLayout) findViewById(R.id.linp4user1);
        seatNameBottomRight = findViewById(R.id.teamA4title);
        lin4Users1Layout = (LinearLayout) findViewById(R.id.lin4users1);
        actionLayoutD = (LinearLayout) findViewById(R.id.lin4teamA1);

        seatFrameBottomLeft = (FrameLayout) findViewById(R.id.teamA4bguser1);
        userAvatar4 = findViewById(R.id.teamA4userimg1);

        lin4TeamA2Layout = (LinearLayout) findViewById(R.id.lin4teamA2);
        seatFrameBottomRight = (FrameLayout) findViewById(R.id.teamA4bguser2);
        seatAvatarTopRight = findViewById(R.id.teamA4userimg2);
        seatScoreBottomRight = findViewById(R.id.teamA4point);

        seatNameTopRight = findViewById(R.id.teamA4username1);


        seatNameTopLeft = findViewById(R.id.teamA4username2);
        middle4Layout1 = (LinearLayout) findViewById(R.id.lin4middle1);
        middle4Frame1 = (FrameLayout) findViewById(R.id.frm4middle1);
        icon4 = findViewById(R.id.img4icnvs);
        point4Title = findViewById(R.id.point4title);

        player4User2Layout = (LinearLayout) findViewById(R.id.linp4user2);
        seatScoreBottom = findViewById(R.id.teamB4title);
        lin4Users2Layout = (LinearLayout) findViewById(R.id.lin4users2);

        lin4TeamB3Layout = (LinearLayout) findViewById(R.id.lin4teamB3);
        seatFrameLeftTop = (FrameLayout) findViewById(R.id.teamB4bguser3);
        seatAvatarBottomLeft = findViewById(R.id.teamB4userimg3);

        lin4TeamB4Layout = (LinearLayout) findViewById(R.id.lin4teamB4);
        seatFrameBottom = (FrameLayout) findViewById(R.id.teamB4bguser4);
        seatAvatarBottomRight = findViewById(R.id.teamB4userimg4);
        seatScoreExtraTwo = findViewById(R.id.teamB4point);
        seatScoreTopRight = findViewById(R.id.teamB4username3);
        seatNameRight = findViewById(R.id.teamB4username4);


        // Six player table
        playFrame6 = (FrameLayout) findViewById(R.id.frmplay6);
        player6User1Layout = (LinearLayout) findViewById(R.id.linp6user1);
        scoreText = findViewById(R.id.teamA6title);
        lin6Users1Layout = (LinearLayout) findViewById(R.id.lin6users1);
        lin6TeamA1Layout = (LinearLayout) findViewById(R.id.lin6teamA1);
        seatFrameExtra = (FrameLayout) findViewById(R.id.teamA6bguser1);
        userAvatar6 = findViewById(R.id.teamA6userimg1);
        lin6TeamA2Layout = (LinearLayout) findViewById(R.id.lin6teamA2);
        seatFrameExtraTwo = (FrameLayout) findViewById(R.id.teamA6bguser2);
        seatAvatarRight = findViewById(R.id.teamA6userimg2);
        lin6TeamA3Layout = (LinearLayout) findViewById(R.id.lin6teamA3);
        seatFrameExtraThree = (FrameLayout) findViewById(R.id.teamA6bguser3);
        seatAvatarBottom = findViewById(R.id.teamA6userimg3);

        seatScoreExtraThree = findViewById(R.id.teamA6point);

        seatNameExtraTwo = findViewById(R.id.teamA6username1);
        seatNameExtraThree = findViewById(R.id.teamA6username2);
        seatNameExtraFour = findViewById(R.id.teamA6username3);
        middle6Layout1 = (LinearLayout) findViewById(R.id.lin6middle1);
        middle6Frame1 = (FrameLayout) findViewById(R.id.frm6middle1);
        icon6 = findViewById(R.id.img6icnvs);
        point6Title = findViewById(R.id.point6title);

        player6User2Layout = (LinearLayout) findViewById(R.id.linp6user2);
        seatNameExtraFive = findViewById(R.id.teamB6title);
        lin6Users2Layout = (LinearLayout) findViewById(R.id.lin6users2);

        lin6TeamB4Layout = (LinearLayout) findViewById(R.id.lin6teamB4);
        seatFrameBottomExtra = (FrameLayout) findViewById(R.id.teamB6bguser4);
        seatAvatarTopLeft = findViewById(R.id.teamB6userimg4);

        actionLayoutE = (LinearLayout) findViewById(R.id.lin6teamB5);
        seatFrameLeftExtra = (FrameLayout) findViewById(R.id.teamB6bguser5);
        seatAvatarRightTop = findViewById(R.id.teamB6userimg5);

        lin6TeamB6Layout = (LinearLayout) findViewById(R.id.lin6teamB6);
        seatFrameRightExtra = (FrameLayout) findViewById(R.id.teamB6bguser6);
        seatAvatarLeftTop = findViewById(R.id.teamB6userimg6);
        seatScoreExtraFive = findViewById(R.id.teamB6point);
        seatNameExtraSix = findViewById(R.id.teamB6username4);
        seatNameLeftTwo = findViewById(R.id.teamB6username5);
        seatNameRightTwo = findViewById(R.id.teamB6username6);
        // The result panel's text, layout and fill code uses these names for the same views.
        teamAWinnerIcon = trophyImageA;
        teamBWinnerIcon = trophyImageB;
        resultContentLayout = buttonLayout;
        player2TeamALayout = player2User1Layout;
        player2TeamALabel = seatNameTop;
        player2TeamAInfo = seatPanelTopRight;
        player2Seat1Frame = seatFrameTop;
        player2Seat1Avatar = userAvatar2;
        player2Seat1Name = seatScoreTop;
        player2TeamAScore = seatScoreSelf;
        middle2Layout = middle2Layout1;
        middle2Frame = middle2Frame1;
        middle2Icon = icon1;
        middle2Text = point2Title;
        player2TeamBLayout = player2User2Layout;
        player2TeamBLabel = seatNameExtra;
        player2TeamBInfo = seatPanelBottomLeft;
        player2Seat4Frame = seatFrameRight;
        player2Seat4Avatar = seatAvatarLeft;
        player2Seat4Name = seatNameBottomLeft;
        player2TeamBScore = seatScoreBottomLeft;
        player4TeamALayout = player4User1Layout;
        player4TeamALabel = seatNameBottomRight;
        player4TeamAInfo = lin4Users1Layout;
        player4Seat1Layout = actionLayoutD;
        player4Seat1Frame = seatFrameBottomLeft;
        player4Seat1Avatar = userAvatar4;
        player4Seat1Name = seatNameTopRight;
        player4Seat4Layout = lin4TeamA2Layout;
        player4Seat4Frame = seatFrameBottomRight;
        player4Seat4Avatar = seatAvatarTopRight;
        player4Seat4Name = seatNameTopLeft;
        player4TeamAScore = seatScoreBottomRight;
        middle4Layout = middle4Layout1;
        middle4Frame = middle4Frame1;
        middle4Icon = icon4;
        middle4Text = point4Title;
        player4TeamBLayout = player4User2Layout;
        player4TeamBLabel = seatScoreBottom;
        player4TeamBInfo = lin4Users2Layout;
        player4Seat2Layout = lin4TeamB3Layout;
        player4Seat2Frame = seatFrameLeftTop;
        player4Seat2Avatar = seatAvatarBottomLeft;
        player4Seat2Name = seatScoreTopRight;
        player4Seat6Layout = lin4TeamB4Layout;
        player4Seat6Frame = seatFrameBottom;
        player4Seat6Avatar = seatAvatarBottomRight;
        player4Seat6Name = seatNameRight;
        player4TeamBScore = seatScoreExtraTwo;
        player6TeamALayout = player6User1Layout;
        player6TeamALabel = scoreText;
        player6TeamAInfo = lin6Users1Layout;
        player6Seat1Layout = lin6TeamA1Layout;
        player6Seat1Frame = seatFrameExtra;
        player6Seat1Avatar = userAvatar6;
        player6Seat1Name = seatNameExtraTwo;
        player6Seat3Layout = lin6TeamA2Layout;
        player6Seat3Frame = seatFrameExtraTwo;
        player6Seat3Avatar = seatAvatarRight;
        player6Seat3Name = seatNameExtraThree;
        player6Seat5Layout = lin6TeamA3Layout;
        player6Seat5Frame = seatFrameExtraThree;
        player6Seat5Avatar = seatAvatarBottom;
        player6Seat5Name = seatNameExtraFour;
        player6TeamAScore = seatScoreExtraThree;
        middle6Layout = middle6Layout1;
        middle6Frame = middle6Frame1;
        middle6Icon = icon6;
        middle6Text = point6Title;
        player6TeamBLayout = player6User2Layout;
        player6TeamBLabel = seatNameExtraFive;
        player6TeamBInfo = lin6Users2Layout;
        player6Seat2Layout = lin6TeamB4Layout;
        player6Seat2Frame = seatFrameBottomExtra;
        player6Seat2Avatar = seatAvatarTopLeft;
        player6Seat2Name = seatNameExtraSix;
        player6Seat4Layout = actionLayoutE;
        player6Seat4Frame = seatFrameLeftExtra;
        player6Seat4Avatar = seatAvatarRightTop;
        player6Seat4Name = seatNameLeftTwo;
        player6Seat6Layout = lin6TeamB6Layout;
        player6Seat6Frame = seatFrameRightExtra;
        player6Seat6Avatar = seatAvatarLeftTop;
        player6Seat6Name = seatNameRightTwo;
        player6TeamBScore = seatScoreExtraFive;
        // The seat name views are bound in bindTableViews, which onCreate calls first, so these
        // aliases refer to views that already exist.
        seat1Name = leftLabel;
        seat2Name = menuLabelB;
        seat3Name = menuLabelC;
        seat4Name = bottomLabel;
        seat5Name = extraLabel;
        seat6Name = user6Name;
        teamAScoreText = betLabelA;
        teamBScoreText = betLabelB;


        exitButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        applyResultTextStyles();
        applyLayoutSizes();


    }
    /**
     * Builds a fresh non-cancelable exit dialog, dismissing any earlier one, so only the yes and
     * no buttons close it. Text sizes are scaled from the larger screen side through
     * scaleToScreenHeight.
     */
    private void showExitDialog() {
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        exitDialog = new Dialog(this, R.style.Theme_Transparent);
        exitDialog.setContentView(R.layout.alertpopup);
        exitDialog.setCancelable(false);
        if (exitDialog.getWindow() != null) {
            exitDialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
        }

        TextView title = (TextView) exitDialog.findViewById(R.id.title);
        title.setTypeface(bootSettings.typeface);
        TextView description = (TextView) exitDialog.findViewById(R.id.description);
        description.setTypeface(bootSettings.typeface);
        TextView yesButton = (TextView) exitDialog.findViewById(R.id.yesbtn);
        TextView noButton = (TextView) exitDialog.findViewById(R.id.nobtn);
        yesButton.setTypeface(bootSettings.typeface);
        noButton.setTypeface(bootSettings.typeface);
        yesButton.setText(getResources().getString(R.string.Yes));
        noButton.setText(getResources().getString(R.string.No));
        title.setText(getResources().getString(R.string.Exit_to_Lobby));
        description.setText(getResources().getString(R.string.Are_you_sure_you_want_to_quit));

        title.setTextSize(0, scaleToScreenHeight(36, bootSettings.largerSide));
        description.setTextSize(0, scaleToScreenHeight(30, bootSettings.largerSide));
        yesButton.setTextSize(0, scaleToScreenHeight(24, bootSettings.largerSide));
        noButton.setTextSize(0, scaleToScreenHeight(24, bootSettings.largerSide));

        yesButton.setOnClickListener(view -> onExitClick(view));
        noButton.setOnClickListener(view -> onCancelExitClick(view));

        if (!isFinishing()) {
            // Setting FLAG_NOT_FOCUSABLE before show keeps the dialog from taking focus and
            // resetting the system UI. The activity's visibility flags are then copied
            // over, and the flag is cleared so the buttons can get input.
            exitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            exitDialog.show();
            exitDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            exitDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    // Returns 2 when every card matches the next seat's rank or rank 11, 1 when exactly one does, else 0.
    private int classifyHand(ArrayList cardPool){

        int count9 = 0;

        for(int i=0; i<cardPool.size(); i++){

            if(((ItemCard)cardPool.get(i)).getRank() == nextSeat(pendingMoves) || ((ItemCard)cardPool.get(i)).getRank() == 11 ){
                count9++;
            }
        }

        // count9 >= size also holds for an empty hand, which returns 2. With three cards, two
        // matches return 0, since only exactly one match returns 1.
        if(count9 >= cardPool.size()){
            return 2;
        }else if(count9 == 1){

            return 1;
        }else {
            return  0 ;
        }
    }
    FrameLayout deckFrame;
    FrameLayout bottomFrame;
    FrameLayout leftFrame;
    FrameLayout leftPlayerFrame;
    FrameLayout avatarFrame;
    FrameLayout slotFrameF;
    FrameLayout bottomPlayerFrame;
    ImageView avatarView0;
    ImageView avatarView1;
    ImageView avatarView2;
    ImageView avatarView3;
    TextView bottomScoreText;
    ImageView avatarView4;
    TextView acceptText1;
    TextView menuLabelB;
    TextView menuLabelC;
    TextView bottomLabel;
    TextView extraLabel;
    TextView user6Name;
    TextView bottomText;
    FrameLayout loaderFrame;
    LinearLayout actionBar;
    TextView actionText;
    ImageView avatarImage2;
    TextView bootTitleText;
    TextView bootAmountText;
    TextView envidoScoreA;
    LinearLayout bottomBar;
    TextView user3BootText;
    TextView user4BootText;
    CircularProgress thirdProgress;
    TextView user5BootText;
    CircularProgress bottomProgress;
    TextView user6BootText;
    LinearLayout dotLayout;
    LinearLayout chipLayout;
    FrameLayout footerFrame;
    FrameLayout frameThree;
    FrameLayout frameFour;
    FrameLayout frameTwo;
    FrameLayout frameFive;
    FrameLayout frameSix;
    boolean bootPending;

    /**
     * Compares the package of the top task's activity with this app's; any exception, including a
     * missing task list, gives false. A false result makes the deal, collect and trick code skip
     * animations and apply outcomes at once.
     */
    private boolean isAppInForeground() {
        try {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am != null ? am.getRunningTasks(Integer.MAX_VALUE) : null;
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            Objects.requireNonNull(componentInfo);
            return componentInfo.getPackageName().equalsIgnoreCase(this.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Binds the table views, tilts the six centre slots, hides timers and call widgets, looks up
     * the numbered card views by resource name, fills animationTargets and cardViewLists and sets
     * the listeners. onCreate calls it once, before bindResultViews, and the add(index, …) calls
     * expect empty lists.
     */
    private void bindTableViews() {

        // cardAnimation is the pulsing ring of the seat to move; its repeat count ends as
        // INFINITE.
        cardAnimation = AnimationUtils.loadAnimation(this, R.anim.profileprogressringscale);
        cardAnimation.setRepeatCount(1);
        cardAnimation.setRepeatCount(Animation.INFINITE);
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.fromrighttoleft);
        slideInRightAnimation = AnimationUtils.loadAnimation(this, R.anim.slideinright2);

        chipLayout = (LinearLayout) findViewById(R.id.linchipmain);
        actionBar = (LinearLayout) findViewById(R.id.linboot);
        bootTitleText = (TextView) findViewById(R.id.txtboottitle);
        bootIcon = (ImageView) findViewById(R.id.icnboot);
        bootAmountText = (TextView) findViewById(R.id.txtgetbootamt);
        actionButtons = (LinearLayout) findViewById(R.id.linrewards);
        envidoScoreA = (TextView) findViewById(R.id.txtrewardstitle);
        envidoScoreA.setSelected(true);
        avatarImage2 = (ImageView) findViewById(R.id.icnrewards);
        envidoScoreB = (TextView) findViewById(R.id.txtgetrewards);

        myUserBootText = (TextView) findViewById(R.id.myuserboot);
        nameText = (TextView) findViewById(R.id.user2boot);
        user3BootText = (TextView) findViewById(R.id.user3boot);
        user4BootText = (TextView) findViewById(R.id.user4boot);
        user5BootText = (TextView) findViewById(R.id.user5boot);
        user6BootText = (TextView) findViewById(R.id.user6boot);

        resultPanel = (FrameLayout) findViewById(R.id.winnerfrm);
        loaderFrame = (FrameLayout) findViewById(R.id.loaderframe);
        tableFrame = (FrameLayout) findViewById(R.id.table);

        callBadge = (ImageView) findViewById(R.id.mythrowcard);
        cardSlot2 = (ImageView) findViewById(R.id.user2throwcard);
        cardSlot3 = (ImageView) findViewById(R.id.user3throwcard);
        cardSlot4 = (ImageView) findViewById(R.id.user4throwcard);
        cardSlot5 = (ImageView) findViewById(R.id.user5throwcard);
        bottomRightCard = (ImageView) findViewById(R.id.user6throwcard);

        // The six centre slots are tilted 30 degrees on X; playCardToCenter measures callBadge
        // flat and then restores this tilt.
        callBadge.setRotationX(30);
        cardSlot2.setRotationX(30);
        cardSlot3.setRotationX(30);
        cardSlot4.setRotationX(30);
        cardSlot5.setRotationX(30);
        bottomRightCard.setRotationX(30);

        cardImageA = (ImageView) findViewById(R.id.myuserprogressring);
        cardImageB = (ImageView) findViewById(R.id.user2progressring);
        cardImageC = (ImageView) findViewById(R.id.user3progressring);
        bidImage = (ImageView) findViewById(R.id.user4progressring);
        cardImageE = (ImageView) findViewById(R.id.user5progressring);
        cardImageF = (ImageView) findViewById(R.id.user6progressring);

        backButton = (ImageView) findViewById(R.id.backbtn);
        fcCard = (ImageView) findViewById(R.id.fccard);
        actionImage = (ImageView) findViewById(R.id.bunchcards);
        backgroundImage = (ImageView) findViewById(R.id.carddealing);
        // The dealing image stays invisible; it marks the deck position that the deal and collect
        // flights aim at.
        backgroundImage.setVisibility(View.INVISIBLE);

        centerFrame = (FrameLayout) findViewById(R.id.deckbg);
        footerFrame = (FrameLayout) findViewById(R.id.myuserfrm);
        bottomFrame = (FrameLayout) findViewById(R.id.myuserbg);

        avatarImage = (CircleImageView) findViewById(R.id.myuserimage);
        leftLabel = (TextView) findViewById(R.id.myusername);
        bidShowText = (TextView) findViewById(R.id.bidshow);

        leftProgress = (CircularProgress) findViewById(R.id.myuserprogress);
        playerTimer = (CircularProgress) findViewById(R.id.user2progress);
        thirdProgress = (CircularProgress) findViewById(R.id.user3progress);
        bottomProgress = (CircularProgress) findViewById(R.id.user4progress);
        extraProgress = (CircularProgress) findViewById(R.id.user5progress);
        bottomTimer = (CircularProgress) findViewById(R.id.user6progress);

        leftProgress.setVisibility(View.GONE);
        playerTimer.setVisibility(View.GONE);
        thirdProgress.setVisibility(View.GONE);
        bottomProgress.setVisibility(View.GONE);
        extraProgress.setVisibility(View.GONE);
        bottomTimer.setVisibility(View.GONE);

        actionText = (TextView) findViewById(R.id.myuseraccept);

        frameThree = (FrameLayout) findViewById(R.id.user2frm);
        leftFrame = (FrameLayout) findViewById(R.id.user2bg);
        avatarView0 = (ImageView) findViewById(R.id.user2image);
        menuLabelB = (TextView) findViewById(R.id.user2name);
        bubbleTextB = (TextView) findViewById(R.id.user2accept);
        bottomBar = (LinearLayout) findViewById(R.id.user2cards);

        frameFour = (FrameLayout) findViewById(R.id.user3frm);
        leftPlayerFrame = (FrameLayout) findViewById(R.id.user3bg);
        avatarView1 = (ImageView) findViewById(R.id.user3image);
        menuLabelC = (TextView) findViewById(R.id.user3name);
        bubbleTextC = (TextView) findViewById(R.id.user3accept);
        firstTeamLayout = (LinearLayout) findViewById(R.id.user3cards);

        frameTwo = (FrameLayout) findViewById(R.id.user4frm);
        avatarFrame = (FrameLayout) findViewById(R.id.user4bg);
        avatarView2 = (ImageView) findViewById(R.id.user4image);
        bottomLabel = (TextView) findViewById(R.id.user4name);
        bubbleTextD = (TextView) findViewById(R.id.user4accept);
        actionLayoutA = (LinearLayout) findViewById(R.id.user4cards);

        frameFive = (FrameLayout) findViewById(R.id.user5frm);
        slotFrameF = (FrameLayout) findViewById(R.id.user5bg);
        avatarView3 = (ImageView) findViewById(R.id.user5image);
        extraLabel = (TextView) findViewById(R.id.user5name);
        bubbleTextE = (TextView) findViewById(R.id.user5accept);
        actionLayoutB = (LinearLayout) findViewById(R.id.user5cards);

        frameSix = (FrameLayout) findViewById(R.id.user6frm);
        bottomPlayerFrame = (FrameLayout) findViewById(R.id.user6bg);
        avatarView4 = (ImageView) findViewById(R.id.user6image);
        user6Name = (TextView) findViewById(R.id.user6name);
        bubbleTextF = (TextView) findViewById(R.id.user6accept);
        actionLayoutC = (LinearLayout) findViewById(R.id.user6cards);

        deckFrame = (FrameLayout) findViewById(R.id.bgscore);
        betLabelA = (TextView) findViewById(R.id.youpoint);
        betLabelB = (TextView) findViewById(R.id.opppoint);
        dotLayout = (LinearLayout) findViewById(R.id.dotlin);
        bottomText = (TextView) findViewById(R.id.bottomtext);

        // dot1 to dot3 are found by resource name and stored in dotViews.
        for (int idx = 0; idx < dotViews.length; idx++) {
            dotViews[idx] = (ImageView) findViewById(getResources().getIdentifier("dot" + (idx + 1), "id", getPackageName()));
        }

        leftLabel.setSelected(true);
        menuLabelB.setSelected(true);
        menuLabelC.setSelected(true);
        bottomLabel.setSelected(true);
        extraLabel.setSelected(true);
        user6Name.setSelected(true);

        // card1 to card3 are the local hand; both card listeners are attached here.
        for (int idx = 0; idx < cardViews.length; idx++) {
            cardViews[idx] = (ImageView) findViewById(getResources().getIdentifier("card" + (idx + 1), "id", getPackageName()));
            cardViews[idx].setVisibility(View.INVISIBLE);
            cardViews[idx].setOnClickListener(cardClickListener);
            cardViews[idx].setOnLongClickListener(cardLongClickListener);
        }

        for (int idx = 0; idx < cardViewsA.length; idx++) {
            cardViewsA[idx] = (ImageView) findViewById(getResources().getIdentifier("user2_card" + (idx + 1), "id", getPackageName()));
            cardViewsB[idx] = (ImageView) findViewById(getResources().getIdentifier("user3_card" + (idx + 1), "id", getPackageName()));
            cardViewsC[idx] = (ImageView) findViewById(getResources().getIdentifier("user4_card" + (idx + 1), "id", getPackageName()));
            bottomPlayerCards[idx] = (ImageView) findViewById(getResources().getIdentifier("user5_card" + (idx + 1), "id", getPackageName()));
            cardViewsE[idx] = (ImageView) findViewById(getResources().getIdentifier("user6_card" + (idx + 1), "id", getPackageName()));
            dealCard1Views[idx] = (ImageView) findViewById(getResources().getIdentifier("deal_card1_" + (idx + 1), "id", getPackageName()));
            dealCard2Views[idx] = (ImageView) findViewById(getResources().getIdentifier("deal_card2_" + (idx + 1), "id", getPackageName()));
            dealCard3Views[idx] = (ImageView) findViewById(getResources().getIdentifier("deal_card3_" + (idx + 1), "id", getPackageName()));
            dealCard4Views[idx] = (ImageView) findViewById(getResources().getIdentifier("deal_card4_" + (idx + 1), "id", getPackageName()));
            dealCard5Views[idx] = (ImageView) findViewById(getResources().getIdentifier("deal_card5_" + (idx + 1), "id", getPackageName()));
            dealCard6Views[idx] = (ImageView) findViewById(getResources().getIdentifier("deal_card6_" + (idx + 1), "id", getPackageName()));

            cardViewsA[idx].setVisibility(View.INVISIBLE);
            cardViewsB[idx].setVisibility(View.INVISIBLE);
            cardViewsC[idx].setVisibility(View.INVISIBLE);
            bottomPlayerCards[idx].setVisibility(View.INVISIBLE);
            cardViewsE[idx].setVisibility(View.INVISIBLE);

            dealCard1Views[idx].setVisibility(View.INVISIBLE);
            dealCard2Views[idx].setVisibility(View.INVISIBLE);
            dealCard3Views[idx].setVisibility(View.INVISIBLE);
            dealCard4Views[idx].setVisibility(View.INVISIBLE);
            dealCard5Views[idx].setVisibility(View.INVISIBLE);
            dealCard6Views[idx].setVisibility(View.INVISIBLE);
        }

        // animationTargets holds deal views for every slot; cardViewLists differs only at slot 0,
        // where the collect animation moves the local hand views instead.
        animationTargets.add(0, dealCard1Views);
        animationTargets.add(1, dealCard2Views);
        animationTargets.add(2, dealCard3Views);
        animationTargets.add(3, dealCard4Views);
        animationTargets.add(4, dealCard5Views);
        animationTargets.add(5, dealCard6Views);
        cardViewLists.add(0, cardViews);
        cardViewLists.add(1, dealCard2Views);
        cardViewLists.add(2, dealCard3Views);
        cardViewLists.add(3, dealCard4Views);
        cardViewLists.add(4, dealCard5Views);
        cardViewLists.add(5, dealCard6Views);

        // animcard2 to animcard6 are the flight views of seats user2Seat to user6Seat, in that
        // order.
        for (int idx = 0; idx < animCardViews.length; idx++) {
            animCardViews[idx] = (ImageView) findViewById(getResources().getIdentifier("animcard" + (idx + 2), "id", getPackageName()));
            animCardViews[idx].setVisibility(View.INVISIBLE);
        }

        bottomBtnLayout = (LinearLayout) findViewById(R.id.bottombtn);
        bottomBtnLayout1 = (LinearLayout) findViewById(R.id.bottombtn1);
        envidoLabel = (TextView) findViewById(R.id.txtflod);
        leftScoreText = (TextView) findViewById(R.id.txtraise);
        acceptText = (TextView) findViewById(R.id.txtaccpet);
        bottomScoreText = (TextView) findViewById(R.id.txtflod1);
        acceptText1 = (TextView) findViewById(R.id.txtaccpet1);

        envidoLabel.setVisibility(View.GONE);
        leftScoreText.setVisibility(View.GONE);
        acceptText.setVisibility(View.GONE);
        bottomScoreText.setVisibility(View.GONE);
        acceptText1.setVisibility(View.GONE);

        firstBetButton = (ImageView) findViewById(R.id.myusertrucomsg);
        hiddenIconB = (ImageView) findViewById(R.id.user2trucomsg);
        bottomBackCard = (ImageView) findViewById(R.id.user3trucomsg);
        cardImage = (ImageView) findViewById(R.id.user4trucomsg);
        hiddenIconE = (ImageView) findViewById(R.id.user5trucomsg);
        hiddenIconF = (ImageView) findViewById(R.id.user6trucomsg);

        firstBetButton.setVisibility(View.INVISIBLE);
        hiddenIconB.setVisibility(View.INVISIBLE);
        bottomBackCard.setVisibility(View.INVISIBLE);
        cardImage.setVisibility(View.INVISIBLE);
        hiddenIconE.setVisibility(View.INVISIBLE);
        hiddenIconF.setVisibility(View.INVISIBLE);

        bubbleTextB.setVisibility(View.INVISIBLE);
        bubbleTextC.setVisibility(View.INVISIBLE);
        bubbleTextD.setVisibility(View.INVISIBLE);
        bubbleTextE.setVisibility(View.INVISIBLE);
        bubbleTextF.setVisibility(View.INVISIBLE);

        envidoLabel.setOnClickListener(this);
        acceptText.setOnClickListener(this);
        leftScoreText.setOnClickListener(this);
        bottomScoreText.setOnClickListener(this);
        acceptText1.setOnClickListener(this);
        backButton.setOnClickListener(this);
        footerFrame.setOnClickListener(this);

        // Layout and text styling run last, after every view has been found.
        // The layout and text-style code uses these names for the same table views.
        secondLabel = menuLabelB;
        thirdLabel = menuLabelC;
        fourthLabel = bottomLabel;
        fifthLabel = extraLabel;
        sixthLabel = user6Name;
        trucoText = bottomScoreText;
        trucoText2 = acceptText1;
        trucoLabel = betLabelA;
        secondScoreText = betLabelB;
        bottomMessage = bottomText;
        bootTitleText2 = bootTitleText;
        bootAmountText2 = bootAmountText;
        trucoText1 = envidoScoreA;
        envidoScoreText = envidoScoreB;
        slotTextLowE2 = user3BootText;
        slotTextLowF2 = user4BootText;
        slotTextLowG2 = user5BootText;
        slotTextLowH2 = user6BootText;
        bubbleTextA = actionText;
        cardSlot1 = callBadge;
        cardSlot6 = bottomRightCard;
        rightPlayerFrame = bottomPlayerFrame;
        rightLabel = user6Name;
        topTimer = thirdProgress;
        potTitleText = envidoScoreA;
        actionCostB = bottomBtnLayout;
        bottomBackCard3 = bottomBackCard;
        backHiddenFirstB = cardImage;
        bottomBackCard4 = hiddenIconE;
        layoutViews();
        applyTableTextStyles();
    }

    /**
     * Charges the boot and starts the match; myUserProgress is the first seat, passed on to
     * postSeatUpdate in the foreground.
     */
    private void applyBoot(int myUserProgress) {
        // When bootPending is false the stake is reloaded from bootSettings.selectedBoot. When it
        // is true, the bootAmount already set elsewhere is kept.
        if (!bootPending)
            bootAmount = bootSettings.selectedBoot;
        // The pot is bootAmount times the seat count: six seats at 250 give 1500.
        if (playerCount == 2) {
            bootAmountDoubled = bootAmount * 2;
        } else if (playerCount == 4) {
            bootAmountDoubled = bootAmount * 4;
        } else if (playerCount == 6) {
            bootAmountDoubled = bootAmount * 6;
        }

        bootAmountText.setText(bootSettings.formatNumber(bootAmount));
        // The local entry fee comes off the stored chips here; games played and the rate counter
        // each go up by one.
        Preference.setChips(Preference.getChips() - bootAmount);
        Preference.setTotalPlayedGames(Preference.getTotalPlayedGames() + 1);
        Preference.setGcntRate(Preference.getGcntRate() + 1);

        // In the foreground each seat at the table shows a "- boot" label, the chip sound plays
        // and the seat update is posted after durationMs. In the background the pot is shown and,
        // after 1.5 s, dealRound(0) starts with seat 0 whatever myUserProgress is.
        if (isAppInForeground()) {
            boolean showTwo = false;
            boolean showThree = false;
            boolean showFour = false;
            boolean showFive = false;
            boolean showSix = false;

            // seats taking part depend on the table size
            if (playerCount == 2) {
                showFour = true;
            } else if (playerCount == 4) {
                showTwo = true;
                showFour = true;
                showSix = true;
            } else if (playerCount == 6) {
                showTwo = true;
                showThree = true;
                showFour = true;
                showFive = true;
                showSix = true;
            }

            showPointDeduction(myUserBootText);
            if (showTwo) {
                showPointDeduction(nameText);
            }
            if (showThree) {
                showPointDeduction(user3BootText);
            }
            if (showFour) {
                showPointDeduction(user4BootText);
            }
            if (showFive) {
                showPointDeduction(user5BootText);
            }
            if (showSix) {
                showPointDeduction(user6BootText);
            }

            try {
                musicManager.playChaal();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mainHandler != null) {
                mainHandler.postDelayed(() -> postSeatUpdate(myUserProgress), bootSettings.durationMs);
            }
        } else {
            envidoScoreB.setText(bootSettings.formatNumber(bootAmountDoubled));
            mainHandler.postDelayed(() -> beginFirstTurn(), 1500);
        }
    }
    /**
     * Set by pickBestCard once a special-rank card is seen, after which ordinary cards no longer
     * replace the pick.
     */
    boolean isBusy;
    FrameLayout rightPlayerFrame;
    LinearLayout actionCostB;
    ImageView bottomBackCard3;
    ImageView backHiddenFirstB;
    ImageView bottomBackCard4;
    TextView rightLabel;
    /**
     * Vertical anchor of the hand row: 325/720 of the smaller raw side.
     */
    int cardRowY;
    TextView potTitleText;
    CircularProgress topTimer;
    LinearLayout extraLayout;
    ImageView cardSlot1;
    int roundState;
    int roundItem;

    // Picks the highest-numbered card of the matching worth if there is one, else the card with the highest worth.
    private String pickBestCard(ArrayList<ItemCard> arr) {
        int bestIndex = 0;
        int bestWorth = 0;
        int bestNumber = 0;
        isBusy = false;
        try {

            for (int i = 0; i < arr.size(); i++) {
                int worth = arr.get(i).getRank();
                int number = arr.get(i).getCount();
                if (worth != nextSeat(pendingMoves) && !isBusy) {
                    if (worth > bestWorth) {
                        bestIndex = i;
                        bestWorth = worth;
                    }

                } else if (worth == nextSeat(pendingMoves)) {
                    isBusy = true;
                    if (number > bestNumber) {
                        bestIndex = i;
                        bestNumber = number;
                    }
                }
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }
        // An empty list yields A-0-0-0, which parseCard reads as rank 0, count 0 and level 0, so a
        // real card beats it in the rank comparisons. Rank 11 gets no special weight here, unlike
        // in classifyHand. Example: ranks 5, 8 (count 3) and 10 with 8 special return the rank-8
        // card.
        if (arr.size() == 0) return "A-0-0-0";
        return arr.get(bestIndex).toString();
    }
    /**
     * Sizes the table from a 1280 by 720 design: the play area is 1080/1280 of the larger side
     * wide, centre slots 80 by 104 and hand cards 120 by 162 design units, placed by margins
     * scaled the same way. On a 1280 side, slot 2 gets a top margin of 30 and a right margin of
     * 180 pixels.
     */
    private void layoutViews() {
        final int centerW = (int) (1080 * config.largerSide / 1280);
        int centerH = (int) (1080 * config.largerSide / 1280);
        centerH = (int) (centerH * 532 / 1080);
        // The table height uses smallerRawSide, while centerH for the slot margins comes from the
        // width, 532/1080 of centerW.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)tableFrame.getLayoutParams();
        layoutParams.height = 532 * this.config.smallerRawSide / 720;
        layoutParams.width = centerW;
        layoutParams.bottomMargin = this.config.smallerSide * 50 / 720;

        int cardW = (int) (80 * config.largerSide / 1280);
        int cardH = (int) (80 * config.largerSide / 1280);
        cardH = (int) (cardH * 104 / 80);
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) cardSlot1.getLayoutParams();
        lp2.topMargin = (int) (90 * centerH / 532);
        lp2.width = cardW;
        lp2.height = cardH;
        lp2 = (FrameLayout.LayoutParams) cardSlot2.getLayoutParams();
        lp2.topMargin = (int) (30 * centerH / 532);
        lp2.rightMargin = (int) (180 * centerW / 1080);
        lp2.width = cardW;
        lp2.height = cardH;
        lp2 = (FrameLayout.LayoutParams) cardSlot3.getLayoutParams();
        lp2.topMargin = (int) (90 * centerH / 532);
        lp2.rightMargin = (int) (180 * centerW / 1080);
        lp2.width = cardW;
        lp2.height = cardH;
        lp2 = (FrameLayout.LayoutParams) cardSlot4.getLayoutParams();
        lp2.topMargin = (int) (-150 * centerH / 532);
        lp2.width = cardW;
        lp2.height = cardH;
        lp2 = (FrameLayout.LayoutParams) cardSlot5.getLayoutParams();
        lp2.topMargin = (int) (90 * centerH / 532);
        lp2.leftMargin = (int) (180 * centerW / 1080);
        lp2.width = cardW;
        lp2.height = cardH;
        lp2 = (FrameLayout.LayoutParams) bottomRightCard.getLayoutParams();
        lp2.topMargin = (int) (30 * centerH / 532);
        lp2.leftMargin = (int) (180 * centerW / 1080);
        lp2.width = cardW;
        lp2.height = cardH;
        lp2 = (FrameLayout.LayoutParams) animCardViews[0].getLayoutParams();
        lp2.width = cardW;
        lp2.height = cardH;
        lp2 = (FrameLayout.LayoutParams) animCardViews[1].getLayoutParams();
        lp2.width = cardW;
        lp2.height = cardH;
        lp2 = (FrameLayout.LayoutParams) animCardViews[2].getLayoutParams();
        lp2.width = cardW;
        lp2.height = cardH;
        lp2 = (FrameLayout.LayoutParams) animCardViews[3].getLayoutParams();
        lp2.width = cardW;
        lp2.height = cardH;
        lp2 = (FrameLayout.LayoutParams) animCardViews[4].getLayoutParams();
        lp2.width = cardW;
        lp2.height = cardH;

        lp2 = (FrameLayout.LayoutParams) this.bottomText.getLayoutParams();
        lp2.bottomMargin = 180 * centerH / 532;

        this.config.applyLayout(this.centerFrame, 132, 220, 0, 0, 0, 0);
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) this.centerFrame.getLayoutParams();
        params2.topMargin = -30 * centerH / 532;

        this.config.applyLayout(this.fcCard, 129, 105, 6, -5, 0, 0);
        this.config.applyLayout(this.actionImage, 129, 100, 0, -5, 8, 0);
        this.config.applyLayout(this.backgroundImage, 120, 96, 0, 0, 12, 2);
        for (int i = 0; i < this.dealCard1Views.length; i++) {
            this.config.applyLayout(this.dealCard1Views[i], 129, 100, 0, 0, 0, 0);
            this.config.applyLayout(this.dealCard2Views[i], 129, 100, 0, 0, 0, 0);
            this.config.applyLayout(this.dealCard3Views[i], 129, 100, 0, 0, 0, 0);
            this.config.applyLayout(this.dealCard4Views[i], 129, 100, 0, 0, 0, 0);
            this.config.applyLayout(this.dealCard5Views[i], 129, 100, 0, 0, 0, 0);
            this.config.applyLayout(this.dealCard6Views[i], 129, 100, 0, 0, 0, 0);
        }
        this.fcCard.setRotationX(15);
        this.fcCard.setRotation(1);

        FrameLayout.LayoutParams params5 = (FrameLayout.LayoutParams) this.footerFrame.getLayoutParams();
        params5.bottomMargin = 20 * this.config.smallerSide / 720;
        this.config.applyLayout(this.bottomFrame, 140, 140, 0, 0, 0, 0);
        this.config.applyLayout(this.avatarImage, 126, 126, 0, 0, 0, 0);
        this.config.applyLayout(this.leftLabel, 32, 126, 0, 120, 0, 0);
        this.config.applyLayout(this.actionText, 60, 60, -20, 20, 0, 0);
        this.config.applyLayout(this.frameThree, -2, -2, 600, 180, 0, 0);
        this.config.applyLayout(this.bottomBar, -2, -2, -56, -6, 0, 0);
        this.config.applyLayout(this.cardViewsA[0], 90, 70, 0, 0, 0, 0);
        this.config.applyLayout(this.cardViewsA[1], 90, 70, -50, -6, 0, 0);
        this.config.applyLayout(this.cardViewsA[2], 90, 70, -50, 0, 0, 0);
        this.config.applyLayout(this.leftFrame, 140, 140, 0, 0, 0, 0);
        this.config.applyLayout(this.avatarView0, 126, 126, 0, 0, 0, 0);
        this.config.applyLayout(this.bubbleTextB, 60, 60, 0, 0, -10, 0);
        this.config.applyLayout(this.menuLabelB, 32, 126, 0, 120, 0, 0);
        this.config.applyLayout(this.frameFour, -2, -2, 600, 138, 0, 0);
        this.config.applyLayout(this.firstTeamLayout, -2, -2, -56, -6, 0, 0);
        this.config.applyLayout(this.cardViewsB[0], 90, 70, 0, 0, 0, 0);
        this.config.applyLayout(this.cardViewsB[1], 90, 70, -50, -6, 0, 0);
        this.config.applyLayout(this.cardViewsB[2], 90, 70, -50, 0, 0, 0);
        this.config.applyLayout(this.leftPlayerFrame, 140, 140, 0, 0, 0, 0);
        this.config.applyLayout(this.avatarView1, 126, 126, 0, 0, 0, 0);
        this.config.applyLayout(this.bubbleTextC, 60, 60, 0, 0, -10, 0);
        this.config.applyLayout(this.menuLabelC, 32, 126, 0, 120, 0, 0);

        params5 = (FrameLayout.LayoutParams) this.frameTwo.getLayoutParams();
        params5.topMargin = 50 * this.config.smallerSide / 720;
        this.config.applyLayout(this.actionLayoutA, -2, -2, 0, -35, 0, 0);
        this.config.applyLayout(this.cardViewsC[0], 90, 70, 0, 0, 0, 0);
        this.config.applyLayout(this.cardViewsC[1], 90, 70, -50, -6, 0, 0);
        this.config.applyLayout(this.cardViewsC[2], 90, 70, -50, 0, 0, 0);
        this.config.applyLayout(this.avatarFrame, 140, 140, 0, 0, 0, 0);
        this.config.applyLayout(this.avatarView2, 126, 126, 0, 0, 0, 0);
        this.config.applyLayout(this.bubbleTextD, 60, 60, -20, 20, 0, 0);
        this.config.applyLayout(this.bottomLabel, 32, 126, 0, 120, 0, 0);
        this.config.applyLayout(this.frameFive, -2, -2, 0, 150, 600, 0);
        this.config.applyLayout(this.bottomBtnLayout, -2, -2, 0, -6, -56, 0);
        this.config.applyLayout(this.bottomPlayerCards[0], 90, 70, 0, 0, 0, 0);
        this.config.applyLayout(this.bottomPlayerCards[1], 90, 70, -50, -6, 0, 0);
        this.config.applyLayout(this.bottomPlayerCards[2], 90, 70, -50, 0, 0, 0);
        this.config.applyLayout(this.slotFrameF, 140, 140, 0, 0, 0, 0);
        this.config.applyLayout(this.avatarView3, 126, 126, 0, 0, 0, 0);
        this.config.applyLayout(this.bubbleTextE, 60, 60, -10, 0, 0, 0);
        this.config.applyLayout(this.extraLabel, 32, 126, 0, 120, 0, 0);
        this.config.applyLayout(this.frameSix, -2, -2, 0, 150, 600, 0);
        this.config.applyLayout(this.actionLayoutC, -2, -2, 0, -6, -56, 0);
        this.config.applyLayout(this.cardViewsE[0], 90, 70, 0, 0, 0, 0);
        this.config.applyLayout(this.cardViewsE[1], 90, 70, -50, -6, 0, 0);
        this.config.applyLayout(this.cardViewsE[2], 90, 70, -50, 0, 0, 0);
        this.config.applyLayout(this.rightPlayerFrame, 140, 140, 0, 0, 0, 0);
        this.config.applyLayout(this.avatarView4, 126, 126, 0, 0, 0, 0);
        this.config.applyLayout(this.bubbleTextF, 60, 60, -10, 0, 0, 0);
        this.config.applyLayout(this.rightLabel, 32, 126, 0, 120, 0, 0);
        this.bottomBar.setRotation(-55);
        this.actionLayoutC.setRotation(55);
        this.config.applyLayout(this.leftProgress, 126, 126, 0, 0, 0, 0);
        this.config.applyLayout(this.playerTimer, 126, 126, 0, 0, 0, 0);
        this.config.applyLayout(this.topTimer, 126, 126, 0, 0, 0, 0);
        this.config.applyLayout(this.bottomProgress, 126, 126, 0, 0, 0, 0);
        this.config.applyLayout(this.extraProgress, 126, 126, 0, 0, 0, 0);
        this.config.applyLayout(this.bottomTimer, 126, 126, 0, 0, 0, 0);
        this.config.applyLayout(this.cardImageA, 126, 126, 0, 0, 0, 0);
        this.config.applyLayout(this.cardImageB, 126, 126, 0, 0, 0, 0);
        this.config.applyLayout(this.cardImageC, 126, 126, 0, 0, 0, 0);
        this.config.applyLayout(this.bidImage, 126, 126, 0, 0, 0, 0);
        this.config.applyLayout(this.cardImageE, 126, 126, 0, 0, 0, 0);
        this.config.applyLayout(this.cardImageF, 126, 126, 0, 0, 0, 0);
        this.leftProgress.setForegroundColor(Color.parseColor("#9000FF00"));
        this.leftProgress.setBackgroundColor(Color.parseColor("#00000000"));
        this.leftProgress.setPieStyle(true);
        this.playerTimer.setForegroundColor(Color.parseColor("#9000FF00"));
        this.playerTimer.setBackgroundColor(Color.parseColor("#00000000"));
        this.playerTimer.setPieStyle(true);
        this.topTimer.setForegroundColor(Color.parseColor("#9000FF00"));
        this.topTimer.setBackgroundColor(Color.parseColor("#00000000"));
        this.topTimer.setPieStyle(true);
        this.bottomProgress.setForegroundColor(Color.parseColor("#9000FF00"));
        this.bottomProgress.setBackgroundColor(Color.parseColor("#00000000"));
        this.bottomProgress.setPieStyle(true);
        this.extraProgress.setForegroundColor(Color.parseColor("#9000FF00"));
        this.extraProgress.setBackgroundColor(Color.parseColor("#00000000"));
        this.extraProgress.setPieStyle(true);
        this.bottomTimer.setForegroundColor(Color.parseColor("#9000FF00"));
        this.bottomTimer.setBackgroundColor(Color.parseColor("#00000000"));
        this.bottomTimer.setPieStyle(true);


        // Example on a 1280 by 720 screen: hand cards are 120 by 162 pixels, offsets 290, 220 and
        // 150, cardRowY 325 and cardTopMargin 163.
        cardWidth = (int) (120 * config.largerSide / 1280);
        cardHeight = (int) (cardWidth * 162 / 120);
        cardOffsets[0] = (int) (290 * config.largerSide / 1280);
        for (int i = 1; i < cardOffsets.length; i++) {
            cardOffsets[i] = cardOffsets[i - 1] - (int) (70 * config.largerSide / 1280);
        }
        cardRowY = 325 * this.config.smallerRawSide / 720;
        // Gravity.CENTER counts the margin from the screen's centre: one card height less keeps the
        // hand whole on screen, above the call buttons.
        cardTopMargin = cardRowY - cardHeight;

        View tempRl = findViewById(R.id.topleftlinear);
        FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams)tempRl.getLayoutParams();
        layoutParams4.topMargin = 10 * this.config.smallerSide / 720;

        this.config.applyLayout(this.backButton, 76, 76, 0, 0, 0, 0);
        this.config.applyLayout(this.deckFrame, 92, 154, 10, 4, 0, 0);
        this.config.applyLayout(this.betLabelA, 60, 76, 0, 0, 0, 0);
        this.config.applyLayout(this.betLabelB, 60, 76, 0, 0, 0, 0);
        this.config.applyLayout(this.dotLayout, 32, -2, 0, 0, 0, 0);
        this.config.applyLayout(this.dotViews[0], 18, 18, 6, 0, 0, 0);
        this.config.applyLayout(this.dotViews[1], 18, 18, 6, 0, 0, 0);
        this.config.applyLayout(this.dotViews[2], 18, 18, 6, 0, 0, 0);
        this.config.applyLayout(this.bottomBtnLayout1, -2, -2, 320, 0, 0, 10);
        this.config.applyLayout(this.envidoLabel, 58, 145, 0, 0, 0, 0);
        this.config.applyLayout(this.leftScoreText, 58, 145, 10, 0, 0, 0);
        this.config.applyLayout(this.acceptText, 58, 145, 10, 0, 0, 0);
        this.config.applyLayout(this.actionCostB, -2, -2, 250, 0, 0, 10);
        this.config.applyLayout(this.bottomScoreText, 58, 145, 0, 0, 0, 0);
        this.config.applyLayout(this.acceptText1, 58, 145, 10, 0, 0, 0);
        this.config.applyLayout(this.firstBetButton, 94, 134, -50, -40, 0, 0);
        this.config.applyLayout(this.bottomBackCard, 94, 134, 0, -50, -50, 0);
        this.config.applyLayout(this.bottomBackCard3, 94, 134, 0, -50, -50, 0);
        this.config.applyLayout(this.backHiddenFirstB, 94, 134, -60, -30, 0, 0);
        this.config.applyLayout(this.bottomBackCard4, 94, 134, -50, -40, 0, 0);
        this.config.applyLayout(this.hiddenIconF, 94, 134, -50, -50, 0, 0);
        this.config.applyLayout(this.chipLayout, 96, 265, 10, 0, 0, 0);
        this.config.applyLayout(this.actionBar, 48, 250, 5, 0, 0, 0);
        this.config.applyLayout(this.bootTitleText, -2, -2, 0, 2, 0, 0);
        this.config.applyLayout(this.bootIcon, 20, 20, 5, 2, 5, 0);
        this.config.applyLayout(this.bootAmountText, -2, -2, 0, 2, 0, 0);
        this.config.applyLayout(this.actionButtons, 70, 250, 5, 5, 0, 0);
        this.config.applyLayout(this.potTitleText, -2, -2, 0, 0, 0, 0);
        this.config.applyLayout(this.avatarImage2, 20, 20, 5, 0, 5, 0);
        this.config.applyLayout(this.envidoScoreB, -2, -2, 0, 0, 0, 0);
        // Two and four seats then hide or move the views of absent seats.
        if (this.playerCount == 4 || this.playerCount == 2) {
            this.applyPlayerLayout(this.playerCount);
        }
    }


    /**
     * Hides all of the local player's call buttons and empties the raise label.
     */
    private void hideScoreLabels() {
        this.leftScoreText.setText("");
        this.leftScoreText.setVisibility(View.GONE);
        this.acceptText.setVisibility(View.GONE);
        this.acceptText1.setVisibility(View.GONE);
        this.envidoLabel.setVisibility(View.GONE);
        this.bottomScoreText.setVisibility(View.GONE);
    }

    /**
     * Stops any running animation before taking the view out of layout.
     */
    private void hideView(final ImageView item) {
        if (item.getAnimation() != null)
            item.clearAnimation();
        item.setVisibility(View.GONE);
    }

    /**
     * Sums getLeft up the parent chain until the parent is the root view: a view at 20 inside a
     * frame at 100 gives 120. These are layout positions, so running translations are ignored, and
     * before the first layout the values are 0.
     */
    private int getAbsoluteLeft(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getLeft();
        else
            return myView.getLeft() + getAbsoluteLeft((View) myView.getParent());
    }

    /**
     * Slides the table slots used at this table size to the deck image over 600 ms with the trick
     * chime, and posts their blanking for when the slide ends. Fill-after is off, so each slot
     * returns to its place, blank once clearCardBackgrounds runs.
     */
    private void animateCardsToCollect() {
        try {
            musicManager.playHathComing();
            int targetX = getAbsoluteLeft(backgroundImage);
            int targetY = getScreenTop(backgroundImage);

            if (playerCount == 2) {
                // Animate callBadge
                int startX = getAbsoluteLeft(callBadge);
                int startY = getScreenTop(callBadge);
                TranslateAnimation animation = new TranslateAnimation(0, targetX - startX, 0, targetY - startY);
                animation.setDuration(600);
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
                mainHandler.postDelayed(this::clearCardBackgrounds, 600);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same walk as getAbsoluteLeft, summing top edges.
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
     * argument to slideFourCards and slideSixCards is 0 for seats user1Seat and user4Seat and
     * 1 for the others. In the two-player case only those two seats exist, so only they animate.
     */
    private void animatePlayedCard(int value) {
        try {
            musicManager.playHathComing();
            if (value == user1Seat) {
                int startX = getAbsoluteLeft(avatarImage);
                int startY = getScreenTop(avatarImage);

                if (playerCount == 2) {
                    slideOutCards(startX, startY);
                } else if (playerCount == 4) {
                    slideFourCards(startX, startY, 0);
                } else if (playerCount == 6) {
                    slideSixCards(startX, startY, 0);
                }
            } else if (value == user2Seat) {
                int startX = getAbsoluteLeft(avatarView0);
                int startY = getScreenTop(avatarView0);

                if (playerCount == 4) {
                    slideFourCards(startX, startY, 1);
                } else if (playerCount == 6) {
                    slideSixCards(startX, startY, 1);
                }
            } else if (value == user3Seat) {
                int startX = getAbsoluteLeft(avatarView1);
                int startY = getScreenTop(avatarView1);

                if (playerCount == 6) {
                    slideSixCards(startX, startY, 1);
                }
            } else if (value == user4Seat) {
                int startX = getAbsoluteLeft(avatarView2);
                int startY = getScreenTop(avatarView2);

                if (playerCount == 2) {
                    slideOutCards(startX, startY);
                } else if (playerCount == 4) {
                    slideFourCards(startX, startY, 0);
                } else if (playerCount == 6) {
                    slideSixCards(startX, startY, 0);
                }
            } else if (value == user5Seat) {
                int startX = getAbsoluteLeft(avatarView3);
                int startY = getScreenTop(avatarView3);

                if (playerCount == 6) {
                    slideSixCards(startX, startY, 1);
                }
            } else if (value == user6Seat) {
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
     * Decides the trick once every seat has played: cards are split by their seats in deckCards2
     * into the even and odd sides, each side's best card is picked, and the comparison logs Y, N
     * or D into scoreLog with the mirror in firstTeamCardsWon. The logs decide whether the hand is
     * won, the table is cleared toward the winner, and the next hand, match result or next turn is
     * posted.
     */
    final void resolveTrick() {
        try {
            ArrayList teamACards = new ArrayList();
            ArrayList teamBCards = new ArrayList();
            // Two seats: seat 0 against user4Seat, which is seat 1 here.
            if (playerCount == 2)
            {
                for (int i = 0; i < playedCards.size(); i++) {
                    if (((Integer) deckCards2.get(i)) == user1Seat) {
                        teamACards.add(parseCard(((ItemCard) playedCards.get(i)).toString()));
                    } else if (((Integer) deckCards2.get(i)) == user4Seat) {
                        teamBCards.add(parseCard(((ItemCard) playedCards.get(i)).toString()));
                    }
                }
            }
            else  if (playerCount == 4)
            {

                // Four seats: seat 0 and user4Seat form the even side, user2Seat and user6Seat the
                // odd side.
                for (int i = 0; i < playedCards.size(); i++) {
                    if (((Integer)deckCards2.get(i)) == user1Seat || (Integer)deckCards2.get(i) == user4Seat) {
                        teamACards.add(parseCard(((ItemCard) playedCards.get(i)).toString()));
                    } else if ((Integer)deckCards2.get(i) == user2Seat || (Integer)deckCards2.get(i) == user6Seat) {
                        teamBCards.add(parseCard(((ItemCard) playedCards.get(i)).toString()));
                    }
                }
            }
            else if (playerCount == 6) {
                // Six seats: the even seats against the odd seats.
                for (int i = 0; i < playedCards.size(); i++) {
                    if ((Integer)deckCards2.get(i) == user1Seat || (Integer)deckCards2.get(i) == user3Seat || (Integer)deckCards2.get(i) == user5Seat) {
                        teamACards.add(parseCard(((ItemCard) playedCards.get(i)).toString()));
                    } else if ((Integer)deckCards2.get(i) == user2Seat || (Integer)deckCards2.get(i) == user4Seat || (Integer)deckCards2.get(i) == user6Seat) {
                        teamBCards.add(parseCard(((ItemCard) playedCards.get(i)).toString()));
                    }
                }
            }

            // pickBestCard prefers a special-rank card by count, otherwise the highest ordinary
            // rank.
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
                    // Equal ordinary ranks, and any case the tests above miss, draw.
                    scoreLog.add("D");
                    firstTeamCardsWon.add("D");
                    winningTeam = 0;
                    isDraw = true;
                }
            }

            // Find the seat that played the winning card
            if (winningTeam == 1) {
                // The winning seat is found by matching the best card's code against the played
                // cards in order.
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
                // A draw credits the seat that played first, which then leads the next trick.
                winningSeat = (Integer)deckCards2.get(0);
            }

            // Count the trick for the winning seat's team
            if(winningSeat == user1Seat) {
                roundsPlayed++;
                winningSeat = user1Seat;
            }
            else if(winningSeat == user2Seat) {
                teamBWins++;
                winningSeat = user2Seat;
            }
            else if(winningSeat == user3Seat) {
                roundsPlayed++;
                winningSeat = user3Seat;
            }
            else if(winningSeat == user4Seat) {
                teamBWins++;
                winningSeat = user4Seat;
            }
            else if(winningSeat == user5Seat) {
                roundsPlayed++;
                winningSeat = user5Seat;
            }
            else if(winningSeat == user6Seat) {
                teamBWins++;
                winningSeat = user6Seat;
            }

            // Calculate scores
            boolean gameOver = false;
            boolean utr = false;
            // The even side wins the hand at the stake when its log shows a draw then a win, a win
            // then a draw, two wins, or at the third trick one of the listed patterns. Example: N,
            // Y, Y fails the two-trick tests and matches the second-and-third-win pattern at i =
            // 2.
            for (int i = 0; i < scoreLog.size(); i++) {
                String result = (String) scoreLog.get(i);
                setCallDot(i, result);
                boolean won = true;
                if (i == 0) {
                    if (result.equalsIgnoreCase("D")) {
                        utr = true;
                    }
                }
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

            utr = false;
            // The odd side is checked with the same rules on firstTeamCardsWon only when the even
            // side has not won, so a hand scores once.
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

            // With a full trick the lists are emptied; a draw sends the slots to the deck and a
            // win toward the winner's avatar, while in the background the slots are blanked at
            // once.
            if (playedCards.size() == playerCount) {
                playedCards.clear();
                deckCards2.clear();
                if (isDraw) {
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

            final int seat = winningSeat;
            // A finished hand updates both score labels. Below 12 on both sides the stake resets
            // and the trick winner deals next after 800 ms; otherwise startSpecialRound shows the
            // match result. An unfinished hand continues with the trick winner after 800 ms.
            if (gameOver) {
                betLabelA.setText(String.valueOf(firstTeamScore));
                betLabelB.setText(String.valueOf(currentValue));
                boolean roundComplete = false;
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
                mainHandler.postDelayed(() -> advanceTurn(seat), 800);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Blanks the two slots of a two-seat table after slideOutCards.
     */
    private void clearTwoCardBackgrounds() {
        callBadge.setBackgroundResource(0);
        cardSlot4.setBackgroundResource(0);
    }
    /**
     * Hides the six Truco message icons and the six answer bubbles and empties the bubble texts.
     */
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
    /**
     * Leaving mid-game counts as a lost game before the activity closes.
     */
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
     * Hands the turn to nextSeat, wrapping to seat 0 when it reaches playerCount: seat 4 at four
     * seats becomes 0. The seat's ring pulses, then either the local controls appear or the bot's
     * play method runs two seconds later.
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

            // Only seat user1Seat gets controls. Every other seat is scheduled to play
            // automatically after 2 seconds through its own method.
            if (nextSeat == user1Seat) {
                mainHandler.postDelayed(this::postRoundUpdate, 2000);
                hideScoreLabels();
                // The raise button shows Truco at stake 1 and otherwise the next step: 3 shows 6,
                // 6 shows 9, 9 shows 12 and 12 shows 1. When either side has 11 the raise button
                // is hidden; the fold button is shown in every case.
                if (canRaise) {
                    int betValue;
                    if (currentStake >= 3) {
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

                if (firstTeamScore == 11 || currentValue == 11) {
                    acceptText1.setVisibility(View.GONE);
                    bottomScoreText.setVisibility(View.VISIBLE);
                }

                bottomScoreText.setVisibility(View.VISIBLE);
                handOver = true;
            } else if (nextSeat == user2Seat) {
                mainHandler.postDelayed(this::playFirstCard, 2000);
            } else if (nextSeat == user3Seat) {
                mainHandler.postDelayed(this::playSecondCard, 2000);
            } else if (nextSeat == user4Seat) {
                mainHandler.postDelayed(this::playThirdCard, 2000);
            } else if (nextSeat == user5Seat) {
                mainHandler.postDelayed(this::playFourthCard, 2000);
            } else if (nextSeat == user6Seat) {
                mainHandler.postDelayed(this::playFifthCard, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    ImageView dealerImage;
    int playerSeat;
    private boolean isPaused;
    private final long creationTime;
    String[] cardNames;

    /**
     * Runs after the collect animation: a side at 12 or more ends the match with the result panel,
     * otherwise the hand is redealt starting from currentPlayer.
     */
    private void continueRound() {
        if (this.firstTeamScore >= 12 || this.currentValue >= 12) {
            resetRound();
            showRoundResult(this.currentPlayer);
            return;
        }
        resetRound();
        dealRound(this.currentPlayer);
    }

    /**
     * Settles the even side's 11-point decision, i2 being the player's choice (1 play, 0 decline).
     * The bot hands are redrawn as backs and the partners' hands classified; if the player and the
     * partners all decline, the odd side scores, otherwise the answer bubbles show and play starts
     * at currentPlayer.
     */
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
            if (i2 == 0 && nivelEnvido == 0 && nivelEnvido2 == 0) {
                int i4 = this.firstTeamScore;
                // In the 11-point case only firstTeamScore is 11, so the else branch gives the odd
                // side one point; the stake applies when both or neither side has 11.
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

    /**
     * Two seats hide the four side seats and their slots. Four seats hide user3Seat and user5Seat,
     * restyle the user4Seat avatar and label, move the user2Seat and user6Seat slots and
     * straighten their fans. Example on a 1280 side: i2 1080, i3 532, slots 80 by 104, top margin
     * -40 and side margins 180.
     */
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
            int i2 = (this.bootSettings.largerSide * 1080) / 1280;
            int i3 = (i2 * 532) / 1080;
            int i4 = (this.bootSettings.largerSide * 80) / 1280;
            int i5 = (i4 * 104) / 80;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.cardSlot2.getLayoutParams();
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
            this.bootSettings.applyLayout(this.frameThree, -2, -2, 480.0f, 0.0f, 0.0f, 0.0f);
            this.bootSettings.applyLayout(this.frameSix, -2, -2, 0.0f, 0.0f, 480.0f, 0.0f);
            this.bootSettings.applyLayout(this.bottomBar, -2, -2, 0.0f, -40.0f, 0.0f, 0.0f);
            this.bootSettings.applyLayout(this.actionLayoutC, -2, -2, 0.0f, -40.0f, 0.0f, 0.0f);
            this.actionLayoutC.setRotation(0.0f);
            this.bottomBar.setRotation(0.0f);
        }
    }

    /**
     * Match end: clears the table, sets the stake to 1 and shows the result, with i as the first
     * seat of the next match.
     */
    private void startSpecialRound(int i) {
        resetRound();
        this.currentStake = 1;
        showRoundBadge(1);
        showRoundResult(i);
    }

    /**
     * Local answer to a bot re-raise: at stakes 1, 3 and 6 the raise label is two steps up beside
     * fold and accept, at 9 only fold and accept show, and at 12 nothing is shown.
     */
    private void announceBid() {
        int stake = this.currentStake;
        if (stake == 1) {
            this.leftScoreText.setText("6!");
            showScoreViews();
        } else if (stake == 3) {
            this.leftScoreText.setText("9!");
            showScoreViews();
        } else if (stake == 6) {
            this.leftScoreText.setText("12!");
            showScoreViews();
        } else if (stake == 9) {
            showWaitingState();
        }
    }

    /**
     * The last trick's winner gets the first card of the next hand.
     */
    private void dealAgain(int i) {
        resetRound();
        dealRound(i);
    }

    /**
     * The odd side's bots decide on their 11-point hand. If every classified hand declines, the
     * even side scores and a new hand starts; otherwise the answer bubbles show and the table is
     * restored, at stake 3 when a bot is in state 1.
     */
    private void settleRound() {
        hideScoreLabels();
        int i = this.playerCount;
        if (i == 6) {
            int nivelEnvido = classifyHand(this.deckCards);
            int nivelEnvido2 = classifyHand(this.hand4Cards);
            int nivelEnvido3 = classifyHand(this.cardSlots);
            if (nivelEnvido == 0 && nivelEnvido2 == 0 && nivelEnvido3 == 0) {
                int i2 = this.firstTeamScore;
                // Reached from advanceRound with only currentValue at 11, so the else branch adds
                // one point; the stake applies when firstTeamScore is 11 or currentValue is not.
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
            if (nivelEnvido == 1 || nivelEnvido2 == 1 || nivelEnvido3 == 1) {
                this.currentStake = 3;
                showRoundBadge(3);
            }
            restoreTable();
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
            if (nivelEnvido6 == 0) {
                setButtonBackground(0, this.bubbleTextD);
            } else {
                setButtonBackground(1, this.bubbleTextD);
                this.currentStake = 3;
                showRoundBadge(3);
            }
            restoreTable();
        }
    }

    /**
     * Tap on hand card i, with z true drawing backs. A tap on the raised card plays it; a tap on
     * another card redraws the hand flat, clears the selection and face-down marks, and lifts card
     * i by 15/720 of the smaller side, 15 pixels on a 720 side.
     */
    private void layoutHand(int i, boolean z) {
        if (i >= this.handCards.size()) {
            return;
        }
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
            // The seat goes into deckCards2 now and the card into playedCards in playCardFromHand
            // 600 ms later; handOver is false meanwhile, so the two lists stay aligned by index.
            this.deckCards2.add(Integer.valueOf(this.playerSeat));
            // A long-pressed card is played face down by passing an empty code.
            if (this.cardFlipped[i]) {
                playCardToCenter("", i);
            } else {
                playCardToCenter(this.handCards.get(i).toString(), i);
            }
        } else {
            for (int i7 = 0; i7 < this.handCards.size(); i7++) {
                // Gravity 17 is Gravity.CENTER, the gravity layoutHandCards uses.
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
            layoutParams2.topMargin = this.cardTopMargin - i6;
            this.cardViews[i].setLayoutParams(layoutParams2);
            this.cardViews[i].setVisibility(View.VISIBLE);
            this.cardSelected[i] = true;
        }
    }

    /**
     * Plays a card for bot seat i from hand, flying it through imageView2 to table slot imageView
     * and redrawing its fan. The hand splits into special-rank and ordinary cards; a lead plays
     * the first special card or else the first ordinary one, while a follower judges which side is
     * ahead on the table and picks from that.
     */
    private void playAiCard(final int i, ArrayList arrayList, final ImageView imageView, ImageView[] imageViewArr, final ImageView imageView2) {
        try {
            // size is this card's position in the trick, 1 for a lead.
            int size = this.playedCards.size() + 1;
            hideRoundViews();
            ArrayList arrayList2 = new ArrayList();
            ArrayList arrayList3 = new ArrayList();
            ArrayList arrayList4 = new ArrayList();
            ArrayList arrayList5 = new ArrayList();
            for (int i3 = 0; i3 < arrayList.size(); i3++) {
                // Only rank == nextSeat(pendingMoves) counts as special here; rank 11 stays in the
                // ordinary list.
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
                // Level and rank are compared as in resolveTrick: 1 means the even side (seats 0,
                // 2, 4) holds the stronger card, 2 the odd side and 0 a tie. Without level-1 cards
                // a special rank beats an ordinary one, a higher ordinary rank wins, two specials
                // compare count and equal ordinary ranks tie.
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
                if (decided != 1) {
                    if ((parseCard(pickBestCard).getLevel() == 1 || parseCard(pickBestCard2).getLevel() != 1)
                            && (parseCard(pickBestCard).getRank() != nextSeat(this.pendingMoves) || parseCard(pickBestCard2).getRank() == nextSeat(this.pendingMoves))
                            && (parseCard(pickBestCard).getRank() <= parseCard(pickBestCard2).getRank() || parseCard(pickBestCard2).getRank() == nextSeat(this.pendingMoves))) {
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
                // Even side ahead: the last ordinary card in list order, or the first special card
                // when none is ordinary. Odd side ahead: the first special card, or else the last
                // ordinary one. A tie chooses nothing here and falls to the defaults below.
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
            // Defaults: the first special card, then the last ordinary card. With an empty hand
            // chosenCard stays null, parseCard or requireNonNull throws, the catch prints it and
            // no card or follow-up is posted.
            if (intValue4 == 0 && arrayList3.size() > 0) {
                chosenCard = ((ItemCard) arrayList3.get(0)).toString();
                intValue4 = 1;
            }
            if (intValue4 == 0 && arrayList2.size() > 0) {
                chosenCard = ((ItemCard) arrayList2.get(arrayList2.size() - 1)).toString();
            }
            if (isAppInForeground()) {
                playCardAnimation(imageView, this.cardBackgrounds[parseCard(chosenCard).getValue()], imageView2);
            }
            ArrayList playedCards = this.playedCards;
            Objects.requireNonNull(chosenCard);
            playedCards.add(parseCard(chosenCard));
            this.deckCards2.add(Integer.valueOf(i));
            // The slot gets the face now but stays hidden until finishAiCard runs 500 ms later,
            // after the 500 ms flight.
            imageView.setBackgroundResource(this.cardBackgrounds[parseCard(chosenCard).getValue()]);
            imageView.setVisibility(View.INVISIBLE);
            // The card is removed from the hand by code match and the fan is redrawn for the new
            // size.
            for (int i7 = 0; i7 < arrayList.size(); i7++) {
                if (((ItemCard) arrayList.get(i7)).toString().contains(parseCard(chosenCard).toString())) {
                    arrayList.remove(arrayList.get(i7));
                    showFirstCards(imageViewArr, arrayList.size());
                    break;
                }
            }
            mainHandler.postDelayed(() -> finishAiCard(imageView, imageView2, i), 500L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the flight view for the table slot, then after two seconds resolves a full trick or
     * passes the turn to seat i + 1, which advanceTurn wraps to 0.
     */
    private void finishAiCard(ImageView imageView, ImageView imageView2, final int i) {
        imageView.setVisibility(View.VISIBLE);
        imageView2.setVisibility(View.INVISIBLE);
        imageView2.setBackgroundResource(0);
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
                    advanceTurn(i + 1);
                }
            }, 2000L);
        }
    }

    /**
     * Shuffles avatars and names and gives the first five of each to seats user2Seat to user6Seat
     * in order; the local seat shows the first word of the stored user name and the stored
     * picture.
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
            // The face-down code keeps name, rank and count and sets the last field, the level, to
            // 1; that code is not in cardCodes, so parseCard gives it value -1.
            String[] split = this.handCards.get(i).toString().split("-");
            String str2 = split[0] + '-' + split[1] + '-' + split[2] + "-1";
            this.playedCards.add(parseCard(str2));
            this.callBadge.setBackgroundResource(R.drawable.backcard);
        } else {
            this.playedCards.add(parseCard(this.handCards.get(i).toString()));
            this.callBadge.setBackgroundResource(this.cardBackgrounds[((ItemCard) this.handCards.get(i)).getValue()]);
        }
        this.handCards.remove(i);
        // The remaining hand is redrawn face down only when both scores are 11; in every other case
        // it is shown face up.
        if (this.firstTeamScore == 11 && this.currentValue == 11) {
            layoutHandCards(false);
        } else {
            layoutHandCards(true);
        }
        this.cardFlipped = new boolean[3];
        // A full trick is resolved at once, without the two-second pause bots get; otherwise the
        // next seat moves after two seconds.
        if (this.playedCards.size() == this.playerCount) {
            resolveTrick();
        } else {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    advanceTurn(playerSeat + 1);
                }
            }, 2000L);
        }
    }
    FrameLayout bottomFrame1;
    FrameLayout bottomFrame2;
    TextView winInfoText;
    TextView matchEndText;
    LinearLayout envidoActions;
    CircularProgress opponentTimer;
    TextView bootText;
    Dialog loadingDialog;
    int roundCount;
    int turnCount;
    int[] cardValues;
    int firstPlayerScoreBonus;
    boolean startAnim;
    private long elapsedMs;

    public void sortList(ArrayList list) {
        Collections.sort(list);
    }

    // Scales a size laid out for a 1280-pixel side to the screen's larger side.
    private int scaleToScreenWidth(int size) {
        return ((this.bootSettings.largerSide * size) / 1280);
    }

    /**
     * Returns the rank one above currentSeat, wrapping 11 to 2; callers pass pendingMoves, the
     * turned card's rank, so 7 gives 8.
     */
    private int nextSeat(int currentSeat) {
        return (currentSeat == 11) ? 2 : currentSeat + 1;
    }

    /**
     * Scales size by sizeY/1280; showExitDialog passes the larger side, so 36 on a 1920 side gives
     * 54.
     */
    public int scaleToScreenHeight(int size, int sizeY) {
        return ((sizeY * size) / 1280);
    }

    /**
     * Queued game steps are dropped and the shared handler is nulled, so no delayed bot move or
     * deal runs after the table closes.
     */
    @Override
    public void finish() {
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
     * Builds an ItemCard from a code: "K-7-2-0" gives name K, rank 7, count 2, level 0 and value
     * 15, its index in cardCodes. A code not in the array gets value -1.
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

        // Clicks within 1000 ms of the last accepted one are dropped.
        if (SystemClock.elapsedRealtime() - elapsedMs < 1000) {
            return;
        }

        elapsedMs = SystemClock.elapsedRealtime();

        // Raise button. While a bot call awaits an answer it records a re-raise (2); otherwise the
        // player re-raises a bot's raise: the stake moves one step, firstTrucoPending is set, the
        // stake shows on the player's bubble and the odd side answers through resolveTrucoRaise.
        if (view == leftScoreText) {
            leftScoreText.startAnimation(buttonAnimation);
            MusicManager.playSelectionSound();

            if (awaitingChoice) {
                firstPlayerScoreBonus = 2;
                awaitingChoice = false;
                resolveTrucoResponses();
                return;
            }
            else {
                handOver = false;
                hideScoreLabels();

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
                actionText.setText(String.valueOf(currentStake));

                actionText.setVisibility(View.VISIBLE);
                resolveTrucoRaise(currentPlayer);
            }
        }
        else if (view == acceptText) {
            // Accept button. With trucoCalled false it accepts the 11-point hand at stake 3; while
            // a bot call awaits it records an accept (1); otherwise it accepts a bot's re-raise,
            // moving the stake one step and resuming play at currentPlayer.
            acceptText.startAnimation(buttonAnimation);
            MusicManager.playSelectionSound();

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
            // Fold button. It declines the 11-point hand, records a fold (0) for a pending call,
            // or gives the odd side the current stake and starts a new hand; the additions equal
            // currentStake for the five stake values, so folding at 6 adds 6.
            envidoLabel.startAnimation(buttonAnimation);
            MusicManager.playSelectionSound();
            actionText.setBackgroundResource(R.drawable.foldbtn);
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
                // Raising is allowed again for the next hand.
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
            // Truco button on the player's turn: the player's call icon shows and the opponents
            // answer through resolveTrucoRaise.
            acceptText1.startAnimation(buttonAnimation);
            MusicManager.playSelectionSound();
            handOver = false;
            hideScoreLabels();
            // The seat in user1Seat is highlighted and then handed the raise. user1Seat is
            // 0 for every table size set in onCreate.
            highlightCardSlot(user1Seat);
            resolveTrucoRaise(user1Seat);
        }
        else if (view == bottomScoreText) {
            // Fold on the player's own turn: the odd side gains the stake and a new hand starts.
            bottomScoreText.startAnimation(buttonAnimation);
            MusicManager.playSelectionSound();
            handOver = false;
            hideScoreLabels();
            actionText.setBackgroundResource(R.drawable.foldbtn);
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
            finish();
            overridePendingTransition(R.anim.none, R.anim.dialoguescaleanimexit);
        }

        // Back and profile taps are tested apart from the chain above; the profile screen opens
        // over the table.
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

        if (playerCount == 6) {
            // All of the even side fold: the odd side takes the unraised stake and a new hand
            // starts. A re-raise by the player or a partner moves the stake one step and hands it
            // to the odd side through resolveTrucoRaise; an accept moves it one step and play
            // resumes at currentPlayer, the calling seat. Both clear canPlayFirstCard so the
            // caller plays a card next, and set canRaise.
            if ((firstPlayerScoreBonus == 0) && (bubbleStateTop == 0) && (bubbleStateLeft == 0)) {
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
     * Colours dot pos (0 to 2) for a Y, N or D entry of scoreLog; other positions or letters
     * change nothing.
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
     * Six-seat counterpart of setRoundStep, reached from resolveTrucoRaise when an opponent
     * re-raises.
     */
    private void setCurrentSeat(int seatId) {
        announceBid();
        currentPlayer = seatId;
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        // Reads the table size (default 2) and, for private tables, the boot (default 100) from
        // the intent, numbers the seats, then binds views, resets and fills the seats before the
        // match starts one second later.
        super.onCreate(paramBundle);
        setContentView(R.layout.playing);
        this.musicManager = MusicManager.getInstance();
        this.buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.buttonclick);
        this.playerCount = getIntent().getIntExtra("player", 2);
        this.bootPending = getIntent().getBooleanExtra("isPrivate", false);

        if (this.bootPending)
            this.bootAmount = getIntent().getIntExtra("boot", 100);

        // Seats are numbered from 0: two seats use user1Seat and user4Seat, four add user2Seat and
        // user6Seat, six use all. Even numbers are the local player's side.
        if (this.playerCount == 2) {
            this.user1Seat = 0;
            this.user4Seat = 1;
        }
        else if (this.playerCount == 4) {
            this.user1Seat = 0;
            this.user2Seat = 1;
            this.user4Seat = 2;
            this.user6Seat = 3;
        }
        else if(this.playerCount == 6) {
            this.user1Seat = 0;
            this.user2Seat = 1;
            this.user3Seat = 2;
            this.user4Seat = 3;
            this.user5Seat = 4;
            this.user6Seat = 5;
        }

        // A fresh handler for this screen; finish drops it.
        Playing.mainHandler = new Handler();
        // Round display with the default photo while loading, on failure and for empty URIs, used
        // by loadPhoto.
        imageOptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(1000)).showImageOnLoading(R.drawable.photo_profile).showImageOnFail(R.drawable.photo_profile).showImageForEmptyUri(R.drawable.photo_profile).build();
        // bindTableViews must run before bindResultViews, which aliases its seat labels.
        bindTableViews();
        bindResultViews();
        resetRound();
        setupPlayers();
        showRoundBadge(currentStake);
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
        // Non-positive screen sizes send the user to the login screen with
        // FLAG_ACTIVITY_CLEAR_TOP; the table's layout math scales every size by these values.
        if (this.bootSettings.smallerSide <= 0 || this.bootSettings.largerSide <= 0) {
            Intent intent = new Intent(this, Login.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
     * Each resolver is reached from a mainHandler runnable, already on the UI thread, where
     * runOnUiThread runs it at once.
     */
    private void postFirstTrucoRaise() {
        runOnUiThread(() -> resolveFirstTrucoRaise());
    }

    private void postSecondTrucoRaise() {
        runOnUiThread(() -> resolveSecondTrucoRaise());
    }

    private void postThirdTrucoRaise() {
        runOnUiThread(() -> resolveThirdTrucoRaise());
    }

    private void postFourthTrucoRaise() {
        runOnUiThread(() -> resolveFourthTrucoRaise());
    }

    private void postFifthTrucoRaise() {
        runOnUiThread(() -> resolveFifthTrucoRaise());
    }

    /**
     * Hands the first seat to PlayingBootRefresh on the UI thread once the boot labels have run.
     */
    private void postSeatUpdate(int seat) {
        runOnUiThread(new PlayingBootRefresh(this, seat));
    }

    /**
     * Background start after the boot: deals with seat 0 first.
     */
    private void beginFirstTurn() {
        dealRound(0);
    }

    private void startRoundDefault() {
        startRound(0);
    }

    /**
     * Starts a match: the boot is charged when the chips cover it, otherwise the balance check
     * picks a smaller boot or leaves the table.
     */
    private void startRound(int nextBootIndex) {
        if (Preference.getChips() >= bootAmount * bootSettings.minBalanceMultiple) {
            applyBoot(nextBootIndex);
        } else {
            checkBalanceAndStart(nextBootIndex);
        }
    }

    private void loadPhoto(Integer resId, ImageView view) {
        ImageLoader.getInstance().displayImage("drawable://" + resId, view, imageOptions);
    }

    /**
     * Runs PlayingHideViews on the UI thread; advanceTurn posts this two seconds into the player's
     * turn.
     */
    private void postRoundUpdate() {
        runOnUiThread(new PlayingHideViews(this));
    }

    /**
     * Left empty, so the system back key does nothing here; the on-screen back button opens the
     * exit dialog instead.
     */
    @Override
    public void onBackPressed() {
    }
}
