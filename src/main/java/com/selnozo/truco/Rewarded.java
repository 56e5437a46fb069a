/*
 * Wraps a single rewarded ad and reports its events to an AdMoblistener. Construction starts
 * loading the ad, and show() displays it only when it is ready. Closing the ad starts a fresh
 * load, so a new ad is requested after every viewing. Load results set adLoaded and loading before
 * reaching the listener. Show-time events reach the same listener through adCallback. Exceptions
 * during construction, loading and showing are printed, not thrown.
 */
package com.selnozo.truco;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class Rewarded {

    public boolean adLoaded= false;
    boolean loading;
    private RewardedAd rewardedAd;
    private Context context;
    private String adUnitId;
    private AdMoblistener listener;

    public Rewarded(Context context, String id, AdMoblistener listener){
        try {
            this.context = context;
            adUnitId = id;
            this.listener = listener;
            initRewardedAd();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private RewardedAd createAndLoadAd(){
        // Reset first, so adLoaded stays false until the new ad reports a successful load.
        this.adLoaded = false;
        RewardedAd rewardedAd = new RewardedAd(this.context,
                this.adUnitId);

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                loading = false;
                adLoaded = true;
                listener.onAdLoaded();
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                adLoaded = false;
                loading = false;
                listener.onAdFailedToLoad(errorCode);
            }
        };

        // Loading is asynchronous. The ad is returned at once, and adLoaded changes only when a
        // callback fires.
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return  rewardedAd;
    }
    private void initRewardedAd(){
        try {
            this.rewardedAd = createAndLoadAd();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Field initialisers run before the constructor body, so this callback exists before any ad
     * can be shown.
     */
    private RewardedAdCallback adCallback = new RewardedAdCallback() {
        @Override
        public void onRewardedAdOpened() {
            // Ad opened.
        }
        @Override
        public void onRewardedAdClosed() {
            listener.onAdClosed();
            // The shown ad is not reused. A new one replaces it and starts loading right after the
            // listener hears about the close.
            rewardedAd = createAndLoadAd();
        }
        @Override
        public void onUserEarnedReward(RewardItem reward) {
           listener.onUserEarnedReward();
        }
        @Override
        public void onRewardedAdFailedToShow(int errorCode) {
            listener.onAdFailedToShow(errorCode);
        }
    };

    public void show(Activity activity){
        try {
            // Readiness is checked on the ad itself, not on adLoaded. If no ad is ready, the call
            // does nothing and no callback fires.
            if (this.rewardedAd != null && this.rewardedAd.isLoaded()) {
                this.rewardedAd.show(activity, adCallback);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }





}
