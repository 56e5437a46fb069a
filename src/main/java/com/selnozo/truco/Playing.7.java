package com.selnozo.truco;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import utils.CircularProgress;
import utils.DisplayConfig;
import utils.Preference;

public class Playing extends BaseAd implements View.OnClickListener {

    public static Handler mainHandler;
    FrameLayout deckFrame;
    ImageView cardSlot2;
    FrameLayout bottomFrame;
    ImageView cardSlot3;
    FrameLayout leftFrame;
    ImageView cardSlot4;
    FrameLayout leftPlayerFrame;
    ImageView cardSlot5;
    FrameLayout avatarFrame;
    ImageView bottomRightCard;
    FrameLayout slotFrameF;
    LinearLayout bottomBtnLayout;
    FrameLayout bottomPlayerFrame;
    LinearLayout bottomBtnLayout1;
    ImageView avatarView0;
    TextView envidoLabel;
    ImageView avatarView1;
    TextView leftScoreText;
    ImageView avatarView2;
    TextView acceptText;
    ImageView avatarView3;
    TextView bottomScoreText;
    ImageView avatarView4;
    TextView acceptText1;
    TextView leftLabel;
    ImageView firstBetButton;
    TextView menuLabelB;
    ImageView hiddenIconB;
    private ImageView backgroundImage;
    TextView menuLabelC;
    ImageView bottomBackCard;
    TextView bottomLabel;
    ImageView cardImage;
    TextView extraLabel;
    ImageView hiddenIconE;
    TextView user6Name;
    ImageView hiddenIconF;
    private MusicManager musicManager;
    CircleImageView avatarImage;
    TextView bottomText;
    Animation buttonAnimation;
    TextView betLabelA;
    FrameLayout loaderFrame;
    TextView betLabelB;
    FrameLayout resultPanel;
    LinearLayout actionBar;
    TextView actionText;
    LinearLayout actionButtons;
    TextView bubbleTextB;
    ImageView bootIcon;
    TextView bubbleTextC;
    ImageView cardImageA;
    ImageView avatarImage2;
    TextView bubbleTextD;
    ImageView cardImageB;
    TextView bootTitleText;
    TextView bubbleTextE;
    ImageView cardImageC;
    TextView bootAmountText;
    TextView bubbleTextF;
    ImageView bidImage;
    TextView envidoScoreA;
    ImageView fcCard;
    ImageView cardImageE;
    TextView envidoScoreB;
    ImageView backButton;
    ImageView cardImageF;
    TextView myUserBootText;
    ImageView actionImage;
    Animation cardAnimation;
    TextView nameText;
    LinearLayout bottomBar;
    CircularProgress leftProgress;
    TextView user3BootText;
    LinearLayout firstTeamLayout;
    CircularProgress playerTimer;
    TextView user4BootText;
    LinearLayout actionLayoutA;
    CircularProgress thirdProgress;
    TextView user5BootText;
    LinearLayout actionLayoutB;
    CircularProgress bottomProgress;
    TextView user6BootText;
    LinearLayout actionLayoutC;
    CircularProgress extraProgress;
    private Dialog exitDialog;
    TextView scoreText;
    LinearLayout actionLayoutD;
    LinearLayout dotLayout;
    CircularProgress bottomTimer;
    TextView bidShowText;
    Animation slideInAnimation;
    Animation slideInRightAnimation;
    DisplayImageOptions imageOptions;
    LinearLayout chipLayout;
    String avatarPath;
    FrameLayout tableFrame;
    FrameLayout centerFrame;
    FrameLayout footerFrame;
    FrameLayout frameThree;
    FrameLayout frameFour;
    FrameLayout frameTwo;
    FrameLayout frameFive;
    FrameLayout frameSix;
    ImageView callBadge;
    DisplayConfig bootSettings;
    int cardsDealt;
    int bootBase;
    int bootFactor;
    int bidValue;
    ImageView[] cardViewsA;
    ImageView[] cardViewsB;
    ImageView[] cardViewsC;
    ImageView[] bottomPlayerCards;
    ImageView[] cardViewsE;
    ImageView[] cardViews;
    ImageView[] dotViews;
    int playerCount;
    boolean bootPending;
    ImageView[] animCardViews;
    private ImageView[] dealCard1Views;
    private ImageView[] dealCard2Views;
    private ImageView[] dealCard3Views;
    private ImageView[] dealCard4Views;
    private ImageView[] dealCard5Views;
    private ImageView[] dealCard6Views;
    ArrayList animationTargets;
    ArrayList cardViewLists;
    boolean bootGranted;
    long bootAmount;
    long bootAmountDoubled;
    private View.OnClickListener cardClickListener;
    private View.OnLongClickListener cardLongClickListener;

    /**
     * Reports whether this app's task is the top running task. Any exception, including a null
     * manager, an empty or null task list, or a null top activity, makes it return false.
     */
    private boolean isAppInForeground() {
        try {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am != null ? am.getRunningTasks(Integer.MAX_VALUE) : null;
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            Objects.requireNonNull(componentInfo);
            // Package names are compared ignoring case.
            return componentInfo.getPackageName().equalsIgnoreCase(this.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Binds every view of the table screen and puts it in its starting state. The arrays
     * cardViews, cardViewsA to cardViewsE, dealCard1Views to dealCard6Views, dotViews and
     * animCardViews, and the lists animationTargets and cardViewLists, must already be allocated
     * before this runs. The card listeners must be set beforehand too, or the cards get null
     * listeners.
     */
    private void bindViews2() {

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
        // TextView marquee only scrolls while the view is selected, which is why names and titles
        // are set selected here.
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

        // Thrown cards are tilted 30 degrees on the X axis so they look like they are lying on the
        // table.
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
        // The dealing image stays hidden until dealing begins.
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

        // Turn timers stay hidden until a seat's turn starts.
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

        // Dot views are looked up by name, "dot1" for index 0 and so on. A missing id gives 0 and
        // findViewById returns null for it.
        for (int idx = 0; idx < dotViews.length; idx++) {
            dotViews[idx] = (ImageView) findViewById(getResources().getIdentifier("dot" + (idx + 1), "id", getPackageName()));
        }

        leftLabel.setSelected(true);
        menuLabelB.setSelected(true);
        menuLabelC.setSelected(true);
        bottomLabel.setSelected(true);
        extraLabel.setSelected(true);
        user6Name.setSelected(true);

        // Hand card i uses id "card" + (i + 1). Cards start hidden and get the shared click and
        // long-click listeners.
        for (int idx = 0; idx < cardViews.length; idx++) {
            cardViews[idx] = (ImageView) findViewById(getResources().getIdentifier("card" + (idx + 1), "id", getPackageName()));
            cardViews[idx].setVisibility(View.INVISIBLE);
            cardViews[idx].setOnClickListener(cardClickListener);
            cardViews[idx].setOnLongClickListener(cardLongClickListener);
        }

        // One loop fills eleven arrays using cardViewsA.length. Every other array must be at least
        // that long, or an index exception is thrown.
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

        // The index in each list is the seat number minus one. In animationTargets, seat 1 maps to
        // its deal-card views.
        animationTargets.add(0, dealCard1Views);
        animationTargets.add(1, dealCard2Views);
        animationTargets.add(2, dealCard3Views);
        animationTargets.add(3, dealCard4Views);
        animationTargets.add(4, dealCard5Views);
        animationTargets.add(5, dealCard6Views);
        // In cardViewLists, seat 1 maps to the local hand views (cardViews) instead of
        // dealCard1Views, while seats 2 to 6 reuse the deal-card arrays.
        cardViewLists.add(0, cardViews);
        cardViewLists.add(1, dealCard2Views);
        cardViewLists.add(2, dealCard3Views);
        cardViewLists.add(3, dealCard4Views);
        cardViewLists.add(4, dealCard5Views);
        cardViewLists.add(5, dealCard6Views);

        // The animation card ids start at 2, so index 0 binds "animcard2".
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

        // The bet and answer buttons stay gone until a call needs them.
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

        // Call messages and accept bubbles start hidden for every seat.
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

        // Clicks for these controls are handled in this activity's onClick.
        envidoLabel.setOnClickListener(this);
        acceptText.setOnClickListener(this);
        leftScoreText.setOnClickListener(this);
        bottomScoreText.setOnClickListener(this);
        acceptText1.setOnClickListener(this);
        backButton.setOnClickListener(this);
        footerFrame.setOnClickListener(this);

        // Layout and text styling run last, after every view has been found.
        layoutViews();
        applyTextStyles2();
    }

    /**
     * Takes the stake for a new hand: it charges the local player, updates the play counters, and
     * then either animates the deductions or, when the app is not in front, skips straight to the
     * first round.
     */
    private void applyBoot(int myUserProgress) {
        // When bootPending is false the stake is reloaded from bootSettings.lastTime. When it is
        // true, the bootAmount already set elsewhere is kept.
        if (!bootPending)
            bootAmount = bootSettings.lastTime;
        // The pot is the stake times the number of seats, for example 100 at a 4-player table
        // gives 400. A playerCount other than 2, 4 or 6 leaves bootAmountDoubled at its previous
        // value.
        if (playerCount == 2) {
            bootAmountDoubled = bootAmount * 2;
        } else if (playerCount == 4) {
            bootAmountDoubled = bootAmount * 4;
        } else if (playerCount == 6) {
            bootAmountDoubled = bootAmount * 6;
        }

        bootAmountText.setText(bootSettings.formatNumber(bootAmount));
        // Chips and counters are updated before the foreground check, so they are charged even
        // when the animations are skipped. The balance is not checked here, so it can go below
        // zero if getChips() is smaller than bootAmount.
        Preference.setChips(Preference.getChips() - bootAmount);
        Preference.setTotalPlayedGames(Preference.getTotalPlayedGames() + 1);
        Preference.setGcntRate(Preference.getGcntRate() + 1);

        // The deduction animations and sound only run while this app's task is on top. Otherwise
        // the pot is shown directly and the round starts after a fixed delay.
        if (isAppInForeground()) {
            boolean showTwo = false;
            boolean showThree = false;
            boolean showFour = false;
            boolean showFive = false;
            boolean showSix = false;

            // seats taking part depend on the table size
            if (playerCount == 2) {
                // Two players sit on seats 1 and 4, four players on seats 1, 2, 4 and 6, and six
                // players use every seat. The local player's seat 1 is always shown below, so it
                // has no flag.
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

            // The local player's deduction is shown for every table size.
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

            // A failure in the sound player is caught so it cannot stop the hand from starting.
            try {
                musicManager.playChaal();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The next step is scheduled only if the shared handler exists. It waits
            // bootSettings.durationMs so the deduction animation can finish first.
            if (mainHandler != null) {
                mainHandler.postDelayed(() -> postOnUiWithIndex(myUserProgress), bootSettings.durationMs);
            }
        } else {
            // The pot text is set here because this path skips the animated flow.
            envidoScoreB.setText(bootSettings.formatNumber(bootAmountDoubled));
            // This branch uses mainHandler without a null check, so mainHandler must already be
            // set whenever the app is in the background.
            mainHandler.postDelayed(() -> startRoundFirst(), 1500);
        }
    }

}
