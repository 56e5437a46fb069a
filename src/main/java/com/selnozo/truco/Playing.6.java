package com.selnozo.truco;

import DataStore.ItemCard;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;

import utils.C;
import utils.CircularProgress;

public class Playing extends BaseAd implements View.OnClickListener {

    public static Handler mainHandler;

    FrameLayout tableFrame, mainFrame;
    TextView resultText, prepareText, roundText, nameText, bidShowText, myUserBootText, envidoScoreB, betLabelB;
    TextView envidoLabel, leftScoreText, acceptText;
    ImageView trophyImageA, trophyImageB;
    ImageView backButton, actionImage, bottomRightCard, cardImageE, cardImageF, statusIcon, dealerIcon;
    ImageView firstBetButton, hiddenIconB, bottomBackCard, cardImage, hiddenIconE, hiddenIconF;
    LinearLayout actionLayoutA, actionLayoutB, actionLayoutC, bottomBarLayout, menuLayout;
    Animation cardAnimation;
    CircularProgress leftProgress, extraProgress;
    private MusicManager musicManager;
    private Dialog exitDialog;
    int cardHeight;
    LinearLayout buttonLayout;
    Button exitButton, playButton;
    // ---- Two player table ----
    FrameLayout playFrame2, seatFrameTop, seatFrameRight, middle2Frame1;
    LinearLayout player2User1Layout, seatPanelTopRight, middle2Layout1, player2User2Layout, seatPanelBottomLeft;
    CircleImageView userAvatar2;
    ImageView seatAvatarLeft, icon1;
    TextView seatNameTop, seatScoreTop, seatScoreSelf, point2Title, seatNameExtra, seatNameBottomLeft, seatScoreBottomLeft;
    // ---- Four player table ----
    FrameLayout fourPlayerLayout, seatFrameBottomLeft, seatFrameBottomRight, middle4Frame1, seatFrameLeftTop, seatFrameBottom;
    LinearLayout player4User1Layout, lin4Users1Layout, actionLayoutD, lin4TeamA2Layout, middle4Layout1, player4User2Layout, lin4Users2Layout, lin4TeamB3Layout, lin4TeamB4Layout;
    CircleImageView userAvatar4;
    ImageView seatAvatarTopRight, icon4, seatAvatarBottomLeft, seatAvatarBottomRight;
    TextView seatNameBottomRight, seatScoreBottomRight, seatNameTopRight, seatNameTopLeft, point4Title, seatScoreBottom, seatScoreExtraTwo, seatScoreTopRight, seatNameRight;
    // ---- Six player table ----
    FrameLayout playFrame6, seatFrameExtra, seatFrameExtraTwo, seatFrameExtraThree, middle6Frame1,
            seatFrameBottomExtra, seatFrameLeftExtra, seatFrameRightExtra;
    LinearLayout player6User1Layout, lin6Users1Layout, lin6TeamA1Layout, lin6TeamA2Layout, lin6TeamA3Layout, middle6Layout1, player6User2Layout, lin6Users2Layout, lin6TeamB4Layout, actionLayoutE, lin6TeamB6Layout;
    CircleImageView userAvatar6;
    ImageView seatAvatarRight, seatAvatarBottom, icon6, seatAvatarTopLeft, seatAvatarRightTop, seatAvatarLeftTop;
    TextView scoreText, seatScoreExtraThree, seatNameExtraTwo, seatNameExtraThree, seatNameExtraFour, point6Title, seatNameExtraFive, seatScoreExtraFive, seatNameExtraSix, seatNameLeftTwo, seatNameRightTwo;
    // ---- Data ----
    C bootSettings;
    int betMultiplier;
    int cardsDealt;
    int bootBase;
    int bootFactor;
    int bidValue;
    int fifthPlayerIndex;
    int turnCounter;
    // ---- Card views ----
    ImageView[] cardViewsA, cardViewsB, cardViewsC, bottomPlayerCards, cardViewsE;
    // ---- Logic ----
    public ArrayList handCards, deckCards, discardCards, hand4Cards, discardPile, cardSlots, playedCards, deckCards2;
    ImageView[] cardViews;
    int playerCount;
    boolean isSpecialMode;
    long bootAmount;
    int firstTeamScore;
    int currentValue;
    int currentStake;
    int pendingPlayer;
    int pendingMoves;

    // Resets the round state, hides or animates the cards, then continues once the deal animation is done.
    private void startNewRound() {
        // Clearing the highlight with -1 and resetting the stake to 1 comes before any card
        // handling, so the next round starts from the base stake whether or not the animations
        // run.
        showCardHighlight(-1);
        playedCards.clear();
        deckCards2.clear();
        currentStake = 1;
        showRoundBadge(1);


        // In the background the cards are hidden at once instead of animated, but continueRound is
        // still scheduled below, so the round moves on either way.
        if (!isAppInForeground()) {
            clearCardBackgrounds();

            // All six card-view arrays are indexed by the same i, so each must be at least as long
            // as cardViews.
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


        // The delay covers the deal animation plus a margin. With integer division, 2, 4 or 6
        // players all give 600 + 1800 + 500 = 2900 ms, for example (600 / 4) * 4 * 3 = 1800. A
        // playerCount of 0 would throw ArithmeticException here.
        mainHandler.postDelayed(() -> continueRound(), 600 + ((600 / playerCount) * playerCount * 3) + 500);
    }
    /**
     * Fills the per-seat hands in groups of three, in seat order, depending on playerCount. Any
     * count other than 2 or 4 takes the six-seat path.
     */
    private void distributeCards(ArrayList cardDeck) {

        // j counts the cards handed out, and its range picks the target list: 0-2 for the first
        // hand, 3-5 for the second, and so on.
        int j=0;
        if(playerCount == 2){
            for(int i =0; i<cardDeck.size(); i++){
                if(j<3){ handCards.add(parseCard((String) cardDeck.get(i))); cardDeck.remove(i); }
                else if(j < 6){ hand4Cards.add(parseCard((String) cardDeck.get(i))); cardDeck.remove(i); }
                // Cards past the last group are left where they are. j still advances, so no later
                // list receives them.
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
        // maxIndex is shared by both branches, so it ends on whichever branch updated it last.
        // Ranks of 0 or below never move it from index 0.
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

        // The guard keeps an empty pool from reaching get(0).
        if(cardPool.size() > 0)
            ((ItemCard)cardPool.get(maxIndex)).toString();
    }
    private void highlightCardSlot(int winnerId) {
        // The id is checked against the seat fields in this order. If two fields hold the same
        // value, only the first matching icon is hidden, and an id matching none hides nothing.
        if (winnerId == betMultiplier) {
            hideAfterDelay(firstBetButton);
        } else if (winnerId == cardsDealt) {
            hideAfterDelay(hiddenIconB);
        } else if (winnerId == bootBase) {
            hideAfterDelay(bottomBackCard);
        } else if (winnerId == bootFactor) {
            hideAfterDelay(cardImage);
        } else if (winnerId == bidValue) {
            hideAfterDelay(hiddenIconE);
        } else if (winnerId == fifthPlayerIndex) {
            hideAfterDelay(hiddenIconF);
        }


    }

    /**
     * In the foreground the play animates and advanceRound follows after 600 + 1800 + 200 = 2600
     * ms for 2, 4 or 6 players.
     */
    private void playCardAfterDelay(int targetText) {


        if (isAppInForeground()) {

            buildPlayAnimations(targetText);

            mainHandler.postDelayed(() ->  advanceRound(targetText), 600 + ((600 / playerCount) * playerCount * 3) + 200);


        } else if(currentValue == 11 && firstTeamScore != 11){
            pendingPlayer = 0;
            mainHandler.postDelayed(() ->  settleRound(), 2000);
        }else {
            // Otherwise the target is kept in pendingPlayer and the table is restored without
            // animation.
            pendingPlayer = targetText;
            restoreTable();
        }

    }

    /**
     * Shows "- amount" and slides the label up by the scaled 100 px. When the animation ends the
     * label is emptied and set to GONE, so it takes no layout space again.
     */
    private void showPointDeduction(TextView targetLabel) {
        targetLabel.setVisibility(View.VISIBLE);
        targetLabel.setText("- " + this.bootSettings.formatNumber(bootAmount));

        // A negative y delta moves the label upward.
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

    private void showWaitingState() {
        leftScoreText.setVisibility(View.GONE);
        envidoLabel.setVisibility(View.VISIBLE);
        acceptText.setVisibility(View.VISIBLE);

    }

    /**
     * Hides every card, then shows the first index cards. An index of 0 or less leaves them all
     * hidden, and one larger than the array length throws.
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
     * Must run before applyTextStyles and applyLayoutSizes, which are called last and rely on
     * these fields already being bound.
     */
    private void bindViews() {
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


        // Both buttons go through this activity's onClick.
        exitButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        applyTextStyles();
        applyLayoutSizes();


    }
    /**
     * Any previous dialog is dismissed first, so repeated calls never stack two exit dialogs.
     */
    private void showExitDialog() {
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        exitDialog = new Dialog(this, R.style.Theme_Transparent);
        exitDialog.setContentView(R.layout.alertpopup);
        // The dialog is not cancelable, so back or an outside tap does not close it. It closes
        // only through the yes or no handlers.
        exitDialog.setCancelable(false);
        // getWindow() is checked here for the animation, but the show block below uses it without
        // a check.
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

        // A unit of 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled values are raw pixels.
        title.setTextSize(0, scaleToScreenHeight(36, bootSettings.largerSide));
        description.setTextSize(0, scaleToScreenHeight(30, bootSettings.largerSide));
        yesButton.setTextSize(0, scaleToScreenHeight(24, bootSettings.largerSide));
        noButton.setTextSize(0, scaleToScreenHeight(24, bootSettings.largerSide));

        yesButton.setOnClickListener(view -> onExitClick(view));
        noButton.setOnClickListener(view -> onCancelExitClick(view));

        // No dialog is shown while the activity is finishing, which avoids showing on a window
        // that is going away.
        if (!isFinishing()) {
            // Flag 8 is FLAG_NOT_FOCUSABLE. Setting it before show keeps the dialog from taking
            // focus and resetting the system UI. The activity's visibility flags are then copied
            // over, and the flag is cleared so the buttons can get input.
            exitDialog.getWindow().setFlags(8, 8);
            exitDialog.show();
            exitDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            exitDialog.getWindow().clearFlags(8);
        }
    }

    // Returns 2 when every card matches the next seat's rank or rank 11, 1 when exactly one does, else 0.
    private int classifyHand(ArrayList cardPool){

        int count9 = 0;

        for(int i=0; i<cardPool.size(); i++){

            // A card counts once even if its rank is both 11 and the next seat's rank.
            if(((ItemCard)cardPool.get(i)).getRank() == nextSeat(pendingMoves) || ((ItemCard)cardPool.get(i)).getRank() == 11 ){
                count9++;
            }
        }

        // >= rather than == also covers the empty pool.
        if(count9 >= cardPool.size()){
            return 2;
        }else if(count9 == 1){

            return 1;
        }else {
            return  0 ;
        }
    }

}
