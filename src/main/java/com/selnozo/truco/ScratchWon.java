/*
 * Shows the result of a scratch card and lets the player bank it. onCreate reads the
 * "getscratchcoins" extra. The exact text "Better\nLuck\nNext\nTime" (case ignored) hides the
 * balance and the Collect button; any other value is shown as a win, and fifteen hidden coin
 * images are added to the root layout. Collect parses that value as a number, adds it to the
 * stored coins and animates the coins toward the balance text. Close, or the end of the last
 * coin's flight, sends a message with arg1 1001 to ScratchCard.handler when it is set, then
 * finishes the activity.
 */
package com.selnozo.truco;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Objects;

import utils.Preference;

public class ScratchWon extends BaseAd implements View.OnClickListener {

    TextView cointext, text, cointext1;
    ImageView close;
    Button button;
    /**
     * Number of flying coins. It must not exceed the length of coinimage, because both loops index
     * that array up to coinCount.
     */
    int coinCount = 15;
    ImageView[] coinimage = new ImageView[15];
    long chipsgain = 0;
    /**
     * With no extra in the intent, scratchcoins stays "0" and msgtext stays empty, so the screen
     * shows a visible win of 0 with no message.
     */
    String scratchcoins = "0", msgtext = "";
    ConstraintLayout rootView;
    /**
     * vis is applied to both the balance text and the Collect button; size is each coin image's
     * side in pixels.
     */
    int vis = View.VISIBLE, size;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == close) {
            // tell the scratch card screen that this result is done
            if (ScratchCard.handler != null) {
                Message m = new Message();
                m.arg1 = 1001;
                ScratchCard.handler.sendMessage(m);
            }
            finish();

        } else if (v == button) {
            // The Collect button is hidden for the loss text, so only a won amount reaches this
            // parse; a non-numeric value would throw NumberFormatException.
            chipsgain = Integer.parseInt(scratchcoins);
            // Close and Collect are disabled while coins fly so the credit cannot be followed by a
            // second close message or a second credit mid-animation.
            close.setClickable(false);
            button.setClickable(false);
            close.setAlpha(0.5f);
            // The coins are credited before any animation starts, so leaving the screen during the
            // flight still keeps them.
            Preference.setCoins(Preference.getCoins() + chipsgain);
            cointext.setText(String.format("%s", Preference.getCoins()));
            // These are the button's and balance text's positions within their parent;
            // TranslateAnimation treats them as offsets from each coin's own position.
            int t = button.getTop();
            int l = button.getLeft();
            int t1 = cointext.getTop();
            int l1 = cointext.getLeft();
            for (int i = 0; i < coinCount; i++) {
                TranslateAnimation ta = new TranslateAnimation(l, l1, t, t1);
                ta.setDuration(1000);
                // Coin i starts i*70 ms later, so the 15th coin (i=14) starts at 980 ms and lands
                // at 1980 ms.
                ta.setStartOffset(i * 70);
                coinimage[i].setVisibility(View.VISIBLE);
                coinimage[i].startAnimation(ta);
                final int a = i;
                ta.setAnimationListener(new Animation.AnimationListener() {


                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rootView.removeView(coinimage[a]);
                        // All coins share one duration and start in index order, so the last index
                        // ends last; the message and finish therefore run once, after every coin
                        // has flown.
                        if (a == coinCount - 1) {
                            if (ScratchCard.handler != null) {
                                Message m = new Message();
                                m.arg1 = 1001;
                                ScratchCard.handler.sendMessage(m);
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });


            }
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scratchwon);
        cointext = findViewById(R.id.scratchcoinstore);
        text=findViewById(R.id.message);
        cointext1=findViewById(R.id.coinmessage);
        button = findViewById(R.id.coincollectbtn);
        close = findViewById(R.id.close);
        rootView = findViewById(R.id.rootView);
        if (getIntent().hasExtra("getscratchcoins")) {
            scratchcoins = Objects.requireNonNull(getIntent().getStringExtra("getscratchcoins"));
            Log.e("Constraints", "onCreate: " + scratchcoins);
            // The same loss text is checked again below to decide whether the coin images are
            // built.
            if (scratchcoins.equalsIgnoreCase("Better\nLuck\nNext\nTime")) {
                msgtext="Better Luck Next Time";
                vis = View.INVISIBLE;
            } else {
                msgtext="Congratulations";
                vis = View.VISIBLE;
            }
        }
        cointext.setText(String.format("%s", Preference.getCoins()));
        text.setText(msgtext);
        cointext1.setText(scratchcoins);
        cointext.setVisibility(vis);
        button.setVisibility(vis);
        button.setText("Collect");
        button.setOnClickListener(this);
        close.setOnClickListener(this);
        if (!scratchcoins.equalsIgnoreCase("Better\nLuck\nNext\nTime")) {
            // The coin side comes from a dimension resource, so it scales with screen density.
            size = (int) getResources().getDimension(R.dimen._23sdp);
            for (int k = 0; k < coinCount; k++) {
                // Coins are created only for a win; the Collect branch in onClick indexes them,
                // which depends on Collect being hidden for the loss text.
                coinimage[k] = new ImageView(getApplicationContext());
                ConstraintLayout.LayoutParams rp = new ConstraintLayout.LayoutParams(size, size);
                coinimage[k].setLayoutParams(rp);
                coinimage[k].setImageResource(R.drawable.coinicon);
                coinimage[k].setVisibility(View.INVISIBLE);
                rootView.addView(coinimage[k]);

            }

        }

    }

}
