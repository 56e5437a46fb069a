/*
 * The binder answers every call from the static owned map, which all instances share and which
 * each call locks.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play's billing service. It answers every buy as not paid (response 1)
 * unless a test's own call to setPaying(true) makes it pay; a paid buy's intent carries the
 * purchase data that Play's purchase screen would return. Owned purchases are kept until they
 * are consumed.
 */
public class StandInBillingService extends Service {
    private static boolean paying;
    private static final Map<String, String> owned = new LinkedHashMap<>();

    /** For tests only: makes the next buys come back paid. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 0);
            // The details list is always empty, whatever SKUs are asked for, where Play lists each
            // SKU's details.
            answer.putStringArrayList("DETAILS_LIST", new ArrayList<>());
            return answer;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle answer = new Bundle();
            synchronized (owned) {
                if (!paying) {
                    answer.putInt("RESPONSE_CODE", 1);
                    return answer;
                }
                if (owned.containsKey(sku)) {
                    answer.putInt("RESPONSE_CODE", 7);
                    return answer;
                }
                String data;
                try {
                    data = new JSONObject().put("packageName", packageName).put("productId", sku)
                            .put("purchaseToken", UUID.randomUUID().toString())
                            .put("developerPayload", developerPayload).toString();
                } catch (JSONException e) {
                    answer.putInt("RESPONSE_CODE", 6);
                    return answer;
                }
                owned.put(sku, data);
                Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
                        .putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", "");
                answer.putInt("RESPONSE_CODE", 0);
                answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(StandInBillingService.this, 0, result,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                return answer;
            }
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle answer = new Bundle();
            synchronized (owned) {
                answer.putInt("RESPONSE_CODE", 0);
                answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned.keySet()));
                answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
                // Each signature is an empty string, where Play signs each purchase.
                ArrayList<String> signatures = new ArrayList<>();
                for (int i = 0; i < owned.size(); i++) {
                    signatures.add("");
                }
                answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            }
            return answer;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (owned) {
                for (Map.Entry<String, String> entry : owned.entrySet()) {
                    // The token is matched anywhere in the stored JSON text.
                    if (entry.getValue().contains(purchaseToken)) {
                        owned.remove(entry.getKey());
                        return 0;
                    }
                }
            }
            return 8;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
