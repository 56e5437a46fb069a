/*
 * Menu screen for the mini-games. Each of its three buttons opens another screen: Spinner,
 * ScratchCard or ConvertChipsToDiamond. A close image finishes this screen. The diamond button's
 * label shows the player's coin total in compact form. It is set when the views are built and
 * again in onResume, so a balance changed on a child screen shows up on return.
 */
package com.selnozo.truco;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import utils.Appdata;
import utils.Preference;

public class MiniGames extends BaseAd implements View. OnClickListener {
    Button spinnerButton, scratchCardButton, diamondStoreButton;
    ImageView closeButton;
    Appdata appData = Appdata.getInstance();
    /**
     * One animation instance fading from full to half opacity, shared by all four clickable views.
     */
    private final AlphaAnimation clickAnimation = new AlphaAnimation(1F, 0.5F);

    private void initViews() {
        scratchCardButton = (Button)findViewById(R.id.scratchcardbtn);
        scratchCardButton.setOnClickListener(this);
        spinnerButton = (Button)findViewById(R.id.spinnerbtn);
        spinnerButton.setOnClickListener(this);
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        diamondStoreButton = (Button)findViewById(R.id.dimondstorebtn);
        diamondStoreButton.setOnClickListener(this);
        // The label is just the compact-formatted coin count from Preference.
        diamondStoreButton.setText(String.format("%s", Preference.formatCompact(Preference.getCoins())));
    }

    private void refreshDiamonds() {

        // Same text as initViews sets, rebuilt from Preference each time so the latest coin total
        // is shown.
        diamondStoreButton.setText(String.format("%s", Preference.formatCompact(Preference.getCoins())));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minigames);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshDiamonds();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Views are matched by reference against the stored fields, so a view not listed here is
        // ignored.
        if(view == spinnerButton){
            spinnerButton.startAnimation(clickAnimation);
            Intent i2 = new Intent(getApplicationContext(), Spinner.class);
            startActivity(i2);
        }else if(view == scratchCardButton){
            scratchCardButton.startAnimation(clickAnimation);
            Intent i2 = new Intent(getApplicationContext(), ScratchCard.class);
            startActivity(i2);
        }else if(view== closeButton){
            closeButton.startAnimation(clickAnimation);
            finish();
        }else if(view == diamondStoreButton){
            diamondStoreButton.startAnimation(clickAnimation);
            Intent i2 = new Intent(getApplicationContext(), ConvertChipsToDiamond.class);
            startActivity(i2);
        }
    }
}
