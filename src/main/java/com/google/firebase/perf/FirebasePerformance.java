/*
 * Keeps one performance-monitoring instance per process, obtained lazily from the app's component
 * system. The constructor reads the app's manifest meta-data into a zzbo and passes it to the zzah
 * resolver. It then gives the resolver the context, starts the gauge manager with the same context
 * and binds remote config. The enabled flag d is taken from the resolver once setup is done. When
 * d is null, b() falls back to the app-wide setting. Custom attributes live in a concurrent map,
 * and readers get a copy of it.
 */
package com.google.firebase.perf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.internal.firebase_perf.zzah;
import com.google.android.gms.internal.firebase_perf.zzbo;
import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.internal.GaugeManager;
import com.google.firebase.perf.internal.RemoteConfigManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebasePerformance {
    /**
     * Volatile, so the double-checked locking in c() publishes a fully built instance to other
     * threads.
     */
    private static volatile FirebasePerformance e;
    private final zzah b;
    private Boolean d;
    private final zzbo c;

    public static FirebasePerformance c() {
        if (e == null) {
            synchronized (FirebasePerformance.class) {
                // Checked again under the lock, so two threads racing past the first check create
                // only one instance.
                if (e == null) {
                    FirebasePerformance created = FirebaseApp.i().a(FirebasePerformance.class);
                    e = created;
                }
            }
        }
        return e;
    }

    private final Map<String, String> a = new ConcurrentHashMap();

    public final Map<String, String> a() {
        // A copy, so callers cannot change the stored map, and iterating it is not affected by
        // concurrent writes.
        return new HashMap(this.a);
    }

    public boolean b() {
        // A null d means no explicit value was set, so the answer is whatever the FirebaseApp
        // reports.
        return this.d != null ? this.d.booleanValue() : FirebaseApp.i().e();
    }

    private static zzbo a(Context context) {
        Bundle bundle = null;
        try {
            // Flag 128 is PackageManager.GET_META_DATA. Without it metaData would not be filled
            // in.
            bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            String message = String.valueOf(e.getMessage());
            Log.d("isEnabled", message.length() != 0 ? "No perf enable meta data found ".concat(message) : new String("No perf enable meta data found "));
        }
        // With no bundle, an empty zzbo is used so later code always gets a config object.
        return bundle != null ? new zzbo(bundle) : new zzbo();
    }

    FirebasePerformance(FirebaseApp firebaseApp, FirebaseRemoteConfig firebaseRemoteConfig) {
        this(firebaseApp, firebaseRemoteConfig, RemoteConfigManager.zzci(), zzah.s(), GaugeManager.zzby());
    }

    private FirebasePerformance(FirebaseApp firebaseApp, FirebaseRemoteConfig firebaseRemoteConfig, RemoteConfigManager remoteConfigManager, zzah resolver, GaugeManager gaugeManager) {
        // With no app, monitoring is disabled and the config is empty. The resolver, remote config
        // and gauges are not initialised.
        if (firebaseApp == null) {
            this.d = false;
            this.b = resolver;
            this.c = new zzbo(new Bundle());
            return;
        }
        Context context = firebaseApp.a();
        this.c = a(context);
        remoteConfigManager.zza(firebaseRemoteConfig);
        this.b = resolver;
        // The resolver receives the meta-data before the context. d is read only after both calls,
        // so it reflects them.
        this.b.a(this.c);
        this.b.b(context);
        gaugeManager.zzc(context);
        this.d = this.b.i();
    }
}
