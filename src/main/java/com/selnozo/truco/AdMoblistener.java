/*
 * Callbacks the rewarded-ad wrapper uses to report load, show, close and reward events.
 */
package com.selnozo.truco;

public interface AdMoblistener {
    void onAdLoaded();
    void onAdFailedToShow(int errorCode);
    void onAdClosed();
    void onAdFailedToLoad(int errorCode);
    void onUserEarnedReward();
}
