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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.Timer;

import utils.C;
import utils.CircularProgress;
import utils.Preference;

public class Playing extends BaseAd implements View.OnClickListener {
    public static Handler mainHandler;
    FrameLayout tableFrame9;
    ImageView seatImage2;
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
    C config;
    int betMultiplier;
    int cardsDealt;
    int bootBase;
    int bootFactor;
    int bidValue;
    int fifthPlayerIndex;
    int cardsA;
    int cardsB;
    int cardsC;
    int cardsD;
    int cardsE;
    int cardsF;
    boolean canPlayCard;
    int playMode;
    ImageView[] cardViewsA;
    ImageView[] cardViewsB;
    ImageView[] cardViewsC;
    ImageView[] cardViewsD;
    ImageView[] cardViewsE;
    public ArrayList handCards;
    public ArrayList handCards2;
    public ArrayList handCards3;
    public ArrayList handCards4;
    public ArrayList handCards5;
    public ArrayList handCards6;
    public ArrayList playedCards;
    public ArrayList wonCards;
    ImageView[] handCardViews;
    ImageView[] playedCardViews;
    int[] handValues;
    boolean[] cardSelected;
    boolean[] cardHidden;
    int playerCount;
    boolean gameStarted;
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
    ImageView[] actionImages;
    private ImageView[] flyCards1;
    private ImageView[] flyCards2;
    private ImageView[] flyCards3;
    private ImageView[] flyCards4;
    private ImageView[] flyCards5;
    private ImageView[] flyCards6;
    private final int animationDuration;
    ArrayList trickHistory;
    ArrayList callHistory;
    private long lastClickTime;
    boolean paused;
    long startTime;
    long endTime;
    AnimationSet[] animationSets;
    private View.OnClickListener cardClickListener;
    private View.OnLongClickListener cardLongClickListener;
    private final long animationDelay;
    int roundsPlayed;
    int teamBWins;
    int teamScoreA;
    int teamScoreB;
    int currentStake;
    ArrayList firstTeamCardsWon;
    ArrayList scoreLog;
    private long lastBackPress;
    int currentPlayer;
    boolean gameEnded;

    public Playing() {
        C cfg = config = C.getInstance();
        // These six seat indices start at -1 to mean unassigned. While a seat is -1, no real
        // player index matches it in the highlight methods.
        betMultiplier = -1;
        cardsDealt = -1;
        bootBase = -1;
        bootFactor = -1;
        bidValue = -1;
        fifthPlayerIndex = -1;
        // Each hand begins with three cards, which matches the 3-slot view arrays below.
        cardsA = 3;
        cardsB = 3;
        cardsC = 3;
        cardsD = 3;
        cardsE = 3;
        cardsF = 3;
        canPlayCard = false;
        playMode = cfg.playMode;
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
        // This table runs parallel to cardBackgrounds: 40 entries, with entry n naming the same
        // card as drawable n. Reordering one array without the other shows the wrong faces.
        cardCodes = new String[]{"C-2-1-0", "C-3-1-0", "C-4-1-0", "C-5-1-0", "C-6-1-0", "C-7-1-0", "C-8-1-0", "C-9-1-0",
                "C-10-1-0", "C-11-1-0", "K-2-2-0", "K-3-2-0", "K-4-2-0", "K-5-2-0", "K-6-2-0", "K-7-2-0", "K-8-2-0",
                "K-9-2-0", "K-10-2-0", "K-11-2-0", "L-2-3-0", "L-3-3-0", "L-4-3-0", "L-5-3-0", "L-6-3-0", "L-7-3-0",
                "L-8-3-0", "L-9-3-0", "L-10-3-0", "L-11-3-0", "F-2-4-0", "F-3-4-0", "F-4-4-0", "F-5-4-0", "F-6-4-0",
                "F-7-4-0", "F-8-4-0", "F-9-4-0", "F-10-4-0", "F-11-4-0"};
        // This is indexed by ItemCard.getValue(), so its order must match cardCodes exactly.
        cardBackgrounds = new int[]{R.drawable.c2, R.drawable.c3, R.drawable.c4, R.drawable.c5, R.drawable.c6,
                R.drawable.c7, R.drawable.c8, R.drawable.c9, R.drawable.c10, R.drawable.c11, R.drawable.k2,
                R.drawable.k3, R.drawable.k4, R.drawable.k5, R.drawable.k6, R.drawable.k7, R.drawable.k8,
                R.drawable.k9, R.drawable.k10, R.drawable.k11, R.drawable.l2, R.drawable.l3, R.drawable.l4,
                R.drawable.l5, R.drawable.l6, R.drawable.l7, R.drawable.l8, R.drawable.l9, R.drawable.l10,
                R.drawable.l11, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6,
                R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10, R.drawable.f11};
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
        nameList = new ArrayList<>(Arrays.asList(new String[]{"Nora Whitfield", "Brontel", "Greta Holm", "Ivo Marquet",
                "Dorian Pell", "lydia crane", "Suri Wanda", "Oren Vask", "Mabel Stroud", "Anton Verity",
                "Caspar Lund", "toby lin", "Felix Marchand", "Ravinder Kohl", "Elias Brandt", "Celia moura",
                "Tariq Hassan", "Walter Quinn", "Renato Souza", "Nasrin Kabir", "bayu hartono", "Gordon Vale",
                "sari lestari", "Anwesha", "Julia Penrose", "Isla Morven", "Yassin Dar", "Wei Lun", "Bogdan",
                "Julia Penrose", "marisol vega", "Arnab Mollick"}));
        isCalling = false;
        isAnswering = false;
        canCall = true;
        canAnswer = true;
        lastCaller = -1;
        lastResponder = -1;
        handWinner = -1;
        trickWinner = -1;
        // Five action slots, one fewer than the six seats.
        actionImages = new ImageView[5];
        flyCards1 = new ImageView[3];
        flyCards2 = new ImageView[3];
        flyCards3 = new ImageView[3];
        flyCards4 = new ImageView[3];
        flyCards5 = new ImageView[3];
        flyCards6 = new ImageView[3];
        // Card animation length in milliseconds. It is final, so it is fixed for the life of the
        // screen.
        animationDuration = 600;
        trickHistory = new ArrayList<>();
        callHistory = new ArrayList<>();
        lastClickTime = 0L;
        paused = false;
        startTime = 0L;
        endTime = 0L;
        animationSets = new AnimationSet[6];
        cardClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = 0;
                // Every hand view is compared, with no early break, so a stray view simply falls
                // through to the end of the array.
                while (true) {
                    Playing playing = Playing.this;
                    ImageView[] cardViews = playing.handCardViews;
                    if (i >= cardViews.length) {
                        return;
                    }
                    // Taps are ignored while canPlayCard is false, for example outside this
                    // player's turn.
                    if (view == cardViews[i] && playing.canPlayCard) {
                        // At 11 to 11 the card is laid out with the true flag, which every other
                        // score never uses.
                        if (playing.teamScoreA == 11 && playing.teamScoreB == 11) {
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
                // Face-down play is allowed only once the hand is down to two cards or fewer and
                // neither team has 11 points. Otherwise this returns false, so Android also
                // delivers the normal click for the same press.
                if (Playing.this.handCards.size() <= 2) {
                    Playing playing = Playing.this;
                    if (playing.teamScoreA != 11 && playing.teamScoreB != 11) {
                        int i = 0;
                        while (true) {
                            Playing activity = Playing.this;
                            ImageView[] cardViews = activity.handCardViews;
                            if (i >= cardViews.length) {
                                return true;
                            }
                            if (view == cardViews[i] && activity.canPlayCard) {
                                if (Preference.isVibrationOn()) {
                                    // Vibration respects the user preference. A device without a
                                    // vibrator service returns null and is skipped.
                                    Vibrator systemService = (Vibrator) Playing.this.getSystemService("vibrator");
                                    if (systemService != null) {
                                        systemService.vibrate(500L);
                                    }
                                }
                                Playing game = Playing.this;
                                // The first long press on a card, or a press on any card that is
                                // not both hidden and selected, starts face-down play. It wipes
                                // both flag arrays so only one card can be hidden at a time, and
                                // selects through layoutHand before marking the card hidden.
                                if (!game.cardHidden[i] || !game.cardSelected[i]) {
                                    game.cardHidden = new boolean[3];
                                    game.cardSelected = new boolean[3];
                                    game.layoutHand(i, false);
                                    Playing screen = Playing.this;
                                    screen.cardHidden[i] = true;
                                    screen.handCardViews[i].setBackgroundResource(R.drawable.backcard);
                                    return true;
                                }
                                // The second long press on the hidden, selected card clears only
                                // the hidden flag and restores its face, so the card stays
                                // selected.
                                game.cardHidden = new boolean[3];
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
        // This pause in milliseconds is kept shorter than the 600 ms animation.
        animationDelay = 500L;
        roundsPlayed = 0;
        teamBWins = 0;
        teamScoreA = 0;
        teamScoreB = 0;
        // The stake starts at 1 point per hand.
        currentStake = 1;
        firstTeamCardsWon = new ArrayList<>();
        scoreLog = new ArrayList<>();
        lastBackPress = 0L;
        currentPlayer = 0;
        gameEnded = false;
    }

    /**
     * Shows the user's picture if one is saved, otherwise the default profile image. A saved path
     * whose file is gone is cleared from preferences, so later calls skip the file check.
     */
    private void loadAvatar(CircleImageView imageView) {
        if (Preference.getUserPicture().equals(""))
            imageView.setImageResource(Preference.getProfilePic());

        else {
            String imagePath = Preference.getUserPicture();
            File f = new File(imagePath);
            if (f.exists()) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Decodes at full colour depth, then scales to a fixed 256x256 square, ignoring
                // the aspect ratio. For example, a 512x1024 photo is squeezed to 256x256.
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                try {
                    Bitmap bitmap = BitmapFactory
                            .decodeStream(new FileInputStream(f), null, opts);
                    // If decoding fails, the view keeps whatever image it already had.
                    if (bitmap != null)
                        imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 256, 256, false));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                Preference.setUserPicture("");
                imageView.setImageResource(Preference.getProfilePic());
            }
        }
    }

    /**
     * Hides and stops all six turn markers, then shows only the one for seat i. With no match, for
     * example while seats are still -1, all markers stay hidden.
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
        // If two seat indices hold the same value, the first one in this chain wins.
        if (i == betMultiplier) {
            cardImageA.setVisibility(View.VISIBLE);
            cardImageA.startAnimation(cardAnimation);
        } else if (i == cardsDealt) {
            cardImageB.setVisibility(View.VISIBLE);
            cardImageB.startAnimation(cardAnimation);
        } else if (i == bootBase) {
            cardImageC.setVisibility(View.VISIBLE);
            cardImageC.startAnimation(cardAnimation);
        } else if (i == bootFactor) {
            bidImage.setVisibility(View.VISIBLE);
            bidImage.startAnimation(cardAnimation);
        } else if (i == bidValue) {
            cardImageE.setVisibility(View.VISIBLE);
            cardImageE.startAnimation(cardAnimation);
        } else if (i == fifthPlayerIndex) {
            cardImageF.setVisibility(View.VISIBLE);
            cardImageF.startAnimation(cardAnimation);
        }
    }

    /**
     * announceBid runs before currentPlayer is updated, so it still sees the previous player.
     */
    private void setRoundStep(int i) {
        announceBid();
        currentPlayer = i;
    }

    /**
     * Unlike showCardHighlight, this neither hides nor stops the other markers. Markers already
     * visible stay on.
     */
    private void highlightCard(int nextPlayer) {

        if (nextPlayer == betMultiplier) {
            cardImageA.setVisibility(View.VISIBLE);
            cardImageA.startAnimation(cardAnimation);
        } else if (nextPlayer == cardsDealt) {
            cardImageB.setVisibility(View.VISIBLE);
            cardImageB.startAnimation(cardAnimation);
        } else if (nextPlayer == bootBase) {
            cardImageC.setVisibility(View.VISIBLE);
            cardImageC.startAnimation(cardAnimation);
        } else if (nextPlayer == bootFactor) {
            bidImage.setVisibility(View.VISIBLE);
            bidImage.startAnimation(cardAnimation);
        } else if (nextPlayer == bidValue) {
            cardImageE.setVisibility(View.VISIBLE);
            cardImageE.startAnimation(cardAnimation);
        } else if (nextPlayer == fifthPlayerIndex) {
            cardImageF.setVisibility(View.VISIBLE);
            cardImageF.startAnimation(cardAnimation);
        }
    }
}
