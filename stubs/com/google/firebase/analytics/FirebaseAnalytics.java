package com.google.firebase.analytics;

import android.content.Context;

/**
 * Stand-in for the Firebase Analytics service, which no package registry serves: it takes the
 * one call the app makes and records nothing.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored here.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
