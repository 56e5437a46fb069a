/*
 * Splash screen that sets up shared state once per session and then hands off to Dashboard.
 * onCreate defaults the stored language to "en". If the session flag is clear, it sets the flag,
 * measures the screen into DisplayConfig, loads the font, unpauses and opens Dashboard a second
 * later. If the flag is already set, it just finishes.
 */
package com.selnozo.truco;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;

import androidx.constraintlayout.widget.ConstraintLayout;

import utils.DisplayConfig;
import utils.Preference;

public class Login extends BaseAd {
    DisplayConfig gameState = DisplayConfig.getInstance();
    ConstraintLayout loginLayout;

    private void openDashboard() {
        startActivity(new Intent(this, Dashboard.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // An empty stored language is replaced by "en"; any failure is printed and the splash
            // continues.
            if (Preference.getLanguage().equals("")) {
                Preference.setLanguage("en");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.splash);
        if (!Preference.getSessionFlag()) {
            Preference.setSessionFlag(true);
            // Dashboard's dialog sizing and its onResume check depend on the screen sides measured
            // here.
            gameState.initScreenSize(this);
            gameState.typeface = Typeface.createFromAsset(getAssets(), "fonts/Folks-Bold.ttf");
            if (gameState.paused) {
                gameState.paused = false;
            }
            loginLayout = findViewById(R.id.login_frm1);
            // Shows the splash for 1000 ms, then starts Dashboard and finishes itself so back
            // cannot return here.
            new Handler().postDelayed(this::openDashboard, 1000);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                // Clears every notification this app has posted each time the splash resumes.
                nm.cancelAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty, so back is ignored while the splash is up.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
