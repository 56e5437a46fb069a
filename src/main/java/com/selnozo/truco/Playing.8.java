package com.selnozo.truco;

import DataStore.ItemCard;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;

import utils.C;
import utils.CircularProgress;

public class Playing extends BaseAd implements View.OnClickListener {
    FrameLayout deckFrame;
    ImageView cardSlot2;
    boolean isBusy;
    FrameLayout bottomFrame;
    ImageView cardSlot3;
    FrameLayout leftFrame;
    ImageView cardSlot4;
    FrameLayout leftPlayerFrame;
    ImageView cardSlot5;
    FrameLayout avatarFrame;
    ImageView bottomRightCard;
    FrameLayout slotFrameF;
    LinearLayout bottomBtnLayout1;
    FrameLayout rightPlayerFrame;
    LinearLayout actionCostB;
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
    ImageView bottomBackCard;
    private ImageView backgroundImage;
    TextView menuLabelC;
    ImageView bottomBackCard3;
    TextView bottomLabel;
    ImageView backHiddenFirstB;
    TextView extraLabel;
    ImageView bottomBackCard4;
    TextView rightLabel;
    ImageView hiddenIconF;
    CircleImageView avatarImage;
    TextView bottomText;
    TextView betLabelA;
    TextView betLabelB;
    LinearLayout actionBar;
    TextView actionText;
    LinearLayout actionButtons;
    TextView bubbleTextB;
    int cardRowY;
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
    TextView potTitleText;
    ImageView fcCard;
    ImageView cardImageE;
    TextView envidoScoreB;
    ImageView backButton;
    ImageView cardImageF;
    ImageView actionImage;
    LinearLayout bottomBar;
    CircularProgress leftProgress;
    LinearLayout firstTeamLayout;
    CircularProgress playerTimer;
    LinearLayout actionLayoutA;
    CircularProgress topTimer;
    LinearLayout bottomBtnLayout;
    CircularProgress bottomProgress;
    LinearLayout actionLayoutC;
    CircularProgress extraProgress;
    LinearLayout extraLayout;
    LinearLayout dotLayout;
    CircularProgress bottomTimer;
    int pendingMoves;
    int cardWidth;
    int cardHeight;
    LinearLayout chipLayout;
    FrameLayout tableFrame;
    FrameLayout centerFrame;
    FrameLayout footerFrame;
    FrameLayout frameThree;
    FrameLayout frameFour;
    FrameLayout frameTwo;
    FrameLayout frameFive;
    FrameLayout frameSix;
    ImageView cardSlot1;
    C config;
    int roundState;
    int roundItem;
    ImageView cardViewsA[];
    ImageView cardViewsB[];
    ImageView cardViewsC[];
    ImageView bottomPlayerCards[];
    ImageView cardViewsE[];
    public ArrayList<ItemCard> hand4Cards;
    ImageView dotViews[];
    int cardOffsets[];
    int playerCount;
    ImageView animCardViews[];
    private ImageView dealCard1Views[];
    private ImageView dealCard2Views[];
    private ImageView dealCard3Views[];
    private ImageView dealCard4Views[];
    private ImageView dealCard5Views[];
    private ImageView dealCard6Views[];

    // Picks the highest-numbered card of the matching worth if there is one, else the card with the highest worth.
    private String pickBestCard(ArrayList<ItemCard> arr) {
        // Indexes of the chosen card in the list; they start at 0, so if no card beats worth 0 or
        // number 0, the first card is returned.
        int bestIndex = 0;
        int bestWorth = 0;
        int bestNumber = 0;
        // isBusy is reset on every call and set once a card matching nextSeat(pendingMoves) has
        // been seen. From then on, cards of any other worth are ignored, so a matching card always
        // wins over a higher-worth card, whatever their order in the list.
        isBusy = false;
        try {

            for (int i = 0; i < arr.size(); i++) {
                int worth = arr.get(i).getWorth();
                int number = arr.get(i).getNumber();
                // Before any match is found, the card with the highest worth is tracked. A later
                // card with equal worth does not replace an earlier one.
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
        // An empty list skips the loop and returns this fixed string rather than indexing into the
        // list. The check runs after the loop, so a null list throws inside the try, is caught,
        // and then throws again here.
        if (arr.size() == 0) return "A-0-0-0";
        return arr.get(bestIndex).toString();
    }
    /**
     * Sizes are given for a 1280x720 reference layout and scaled to the screen through config.
     * With integer division each value is rounded down, for example 80 * 1920 / 1280 = 120 px on a
     * 1920 px larger side.
     */
    private void layoutViews() {
        // The table is 1080 reference units wide and 532 high. centerH ends up as 532/1280 of the
        // larger side, for example 798 px at 1920.
        final int centerW = (int) (1080 * config.largerSide / 1280);
        int centerH = (int) (1080 * config.largerSide / 1280);
        centerH = (int) (centerH * 532 / 1080);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)tableFrame.getLayoutParams();
        // The table height is scaled from smallerRawSide, while centerH is scaled from largerSide.
        // The two match only on a 16:9 screen, so slot offsets below can drift relative to the
        // frame on other aspect ratios.
        layoutParams.height = 532 * this.config.smallerRawSide / 720;
        layoutParams.width = centerW;
        layoutParams.bottomMargin = this.config.smallerSide * 50 / 720;

        // Slot cards are 80x104 reference units, keeping a 1.3 height-to-width ratio. At 1920 this
        // gives 120x156 px.
        int cardW = (int) (80 * config.largerSide / 1280);
        int cardH = (int) (80 * config.largerSide / 1280);
        cardH = (int) (cardH * 104 / 80);
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) cardSlot1.getLayoutParams();
        // Slot offsets are in table units (532 high, 1080 wide), so they track centerH and centerW
        // rather than the screen.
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
        // Exactly five animation views are sized here, so animCardViews must hold at least five
        // entries.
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
        // All six deal-card arrays are indexed by dealCard1Views.length, so each must be at least
        // that long.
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
        // The -2 arguments appear to request wrap-content sizing, the same as
        // LayoutParams.WRAP_CONTENT.
        this.config.applyLayout(this.frameThree, -2, -2, 600, 180, 0, 0);
        this.config.applyLayout(this.bottomBar, -2, -2, -56, -6, 0, 0);
        // Each hand fans out with -50 offsets so cards overlap. The middle card is raised by -6,
        // and the hands on either side are rotated by -55 and 55 degrees below.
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
        // Timers draw as a pie in translucent green on a fully transparent background, so only the
        // elapsed part shows over the avatar.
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


        // Dealt cards are 120x162 reference units. Each later offset steps 70 units to the left of
        // the previous one, starting at 290. At 1280 this gives 290, 220, 150, and so on; the
        // values go negative after the fifth entry.
        cardWidth = (int) (120 * config.largerSide / 1280);
        cardHeight = (int) (cardWidth * 162 / 120);
        cardOffsets[0] = (int) (290 * config.largerSide / 1280);
        for (int i = 1; i < cardOffsets.length; i++) {
            cardOffsets[i] = cardOffsets[i - 1] - (int) (70 * config.largerSide / 1280);
        }
        cardRowY = 325 * this.config.smallerRawSide / 720;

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
        // Only 4 and 2 players get an extra layout pass. Any other count keeps the full layout set
        // above.
        if (this.playerCount == 4 || this.playerCount == 2) {
            this.applyPlayerLayout(this.playerCount);
        }
    }


    private void hideScoreLabels() {
        this.leftScoreText.setText("");
        this.leftScoreText.setVisibility(View.GONE);
        this.acceptText.setVisibility(View.GONE);
        this.acceptText1.setVisibility(View.GONE);
        this.envidoLabel.setVisibility(View.GONE);
        this.bottomScoreText.setVisibility(View.GONE);
    }

    /**
     * Any running animation is cleared before hiding. Otherwise it could keep drawing or later
     * restore the view.
     */
    private void hideView(final ImageView item) {
        if (item.getAnimation() != null)
            item.clearAnimation();
        item.setVisibility(View.GONE);
    }

    /**
     * Adds up left offsets up through parent views until the parent is the root view, giving x
     * relative to the root. This assumes every ancestor below the root is a View.
     */
    private int getAbsoluteLeft(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getLeft();
        else
            return myView.getLeft() + getAbsoluteLeft((View) myView.getParent());
    }
}
