/*
 * Builds content URIs for a package under the com.google.android.gms.phenotype provider, and
 * registers a "Phenotype.API" Api from the client key and builder held in the static fields.
 */
package com.google.android.gms.phenotype;

import android.net.Uri;

import com.google.android.gms.common.api.Api;

public final class Phenotype {
    private static final Api.ClientKey<com.google.android.gms.internal.phenotype.zze> a = new Api.ClientKey<>();
    private static final Api.AbstractClientBuilder<com.google.android.gms.internal.phenotype.zze, Object> b = new zzl();

    static {
        new Api("Phenotype.API", b, a);
        new com.google.android.gms.internal.phenotype.zzd();
    }

    public static Uri a(String packageName) {
        String encoded = String.valueOf(Uri.encode(packageName));
        return Uri.parse(encoded.length() != 0 ? "content://com.google.android.gms.phenotype/".concat(encoded) : new String("content://com.google.android.gms.phenotype/"));
    }
}
