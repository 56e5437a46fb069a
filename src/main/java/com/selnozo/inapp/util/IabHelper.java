/*
 * Wraps a bound in-app billing service behind callback methods. startSetup must run first: it
 * binds the service and sets setupDone and service, which launchPurchaseFlow checks and the query
 * and consume workers call. Queries and consumes call the service on a new thread and post the
 * result through mainHandler to the main thread, raising asyncInProgress before and lowering it
 * after. A purchase takes two calls: launchPurchaseFlow stores the request code and listener and
 * starts the buy screen, then handleActivityResult, fed from the activity's result, checks the
 * returned data's RSA signature and reports. dispose unbinds and drops any pending purchase
 * listener.
 */
package com.selnozo.inapp.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to the in-app billing service (API version 3): binds it, queries the owned purchases,
 * runs the purchase flow and consumes purchases, reporting each outcome to a listener on the
 * main thread.
 */
public class IabHelper {
    /**
     * Codes from the service are zero or more; codes the helper makes up itself are at or below
     * IABHELPER_ERROR_BASE, which is how getResponseDesc tells the two families apart.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    /**
     * Item type sent with every service call that takes one, and stamped on every Purchase this
     * helper builds.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    private static final String TAG = "IabHelper";

    /**
     * Listeners are called on different threads. Setup hears from the connection callback, or
     * synchronously inside startSetup when binding fails. Query and consume hear on the main
     * looper through mainHandler. Purchase hears from whatever thread calls launchPurchaseFlow or
     * handleActivityResult.
     */
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Application context, so the helper keeps no activity alive; it does both the binding and the
     * unbinding, so both use the same context.
     */
    private final Context context;
    /**
     * Base64 X.509 public key that verifyPurchase decodes on each call; when null or empty,
     * queries keep no purchases and successful buys report a verification failure.
     */
    private final String signatureBase64;
    /**
     * Bound to the main looper at construction, so worker results reach listeners on the main
     * thread whichever thread built the helper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until the connection comes up, and null again after a disconnect or dispose.
     */
    private IInAppBillingService service;
    private ServiceConnection serviceConnection;
    private boolean debugLog;
    private boolean setupDone;
    private boolean asyncInProgress;
    /**
     * Request code and listener of the purchase flow waiting for its result; a non-null listener
     * is what marks a flow as pending.
     */
    private int requestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        context = ctx.getApplicationContext();
        signatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public boolean isAsyncInProgress() {
        return asyncInProgress;
    }

    /**
     * Binds the billing service; the listener hears whether in-app billing is supported, or that
     * billing is unavailable when no service answers the bind.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // The connection is kept in a field before binding because dispose needs the same object
        // to unbind.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                // Stays at billing-unavailable if the binder yields no interface, so a null
                // service reports failure instead of throwing.
                int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                try {
                    if (service != null) {
                        response = service.isBillingSupported(3, context.getPackageName(), ITEM_TYPE_INAPP);
                    }
                } catch (Exception e) {
                    // Any failure of the remote call, not just RemoteException, reports -1001 and
                    // leaves setup not done.
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                // Only a zero answer completes setup; for example an answer of 3 sets setupDone
                // false and the listener gets code 3 with "Billing unavailable."
                setupDone = response == BILLING_RESPONSE_RESULT_OK;
                listener.onIabSetupFinished(new IabResult(response, setupDone ? "Setup successful." : "Billing unavailable."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // setupDone is not cleared here, which is why launchPurchaseFlow also checks
                // service for null.
                service = null;
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Limiting the intent to one package makes it explicit, which bindService requires on
        // Android 5.0 and later.
        serviceIntent.setPackage("com.android.vending");
        boolean bound = false;
        try {
            // A thrown exception is logged and treated like a refused bind, so both end in the
            // unavailable report below.
            bound = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            logDebug("Bind failed: " + e);
        }
        // When binding succeeds the listener is called later from onServiceConnected; when it
        // fails it is called now, before startSetup returns.
        if (!bound) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    public void dispose() {
        // setupDone drops first so launchPurchaseFlow refuses at once; an unbind error, such as
        // for a connection that was never registered, is only logged.
        setupDone = false;
        if (serviceConnection != null && context != null) {
            try {
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                logDebug("Unbind failed: " + e);
            }
        }
        serviceConnection = null;
        service = null;
        // Dropping the pending listener makes a late handleActivityResult return false instead of
        // calling back.
        purchaseListener = null;
    }

    /**
     * Fills an Inventory with the owned purchases, page after page, on a worker thread.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        asyncInProgress = true;
        // The service calls block, so each query runs them on a fresh thread.
        new Thread(() -> {
            IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
            Inventory inventory = new Inventory();
            try {
                // A null token asks for the first page; each later page is asked for with the
                // token the previous page returned.
                String continueToken = null;
                do {
                    Bundle owned = service.getPurchases(3, context.getPackageName(), ITEM_TYPE_INAPP, continueToken);
                    int response = owned.getInt("RESPONSE_CODE");
                    // On a non-zero code the loop stops, but purchases already added from earlier
                    // pages stay in the inventory handed to the listener with the error.
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        result = new IabResult(response, "Error refreshing inventory (querying owned items).");
                        break;
                    }
                    ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    // A missing data list counts as an empty page; a missing or shorter signature
                    // list pairs the purchase with an empty signature, which verifyPurchase
                    // rejects.
                    for (int i = 0; data != null && i < data.size(); i++) {
                        String signature = signatures != null && i < signatures.size() ? signatures.get(i) : "";
                        // Purchases that fail verification are left out without changing the
                        // result, so a query can succeed with fewer items than the service
                        // returned.
                        if (verifyPurchase(data.get(i), signature)) {
                            inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signature));
                        }
                    }
                    // A null or empty token ends the loop after this page.
                    continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
                } while (continueToken != null && continueToken.length() > 0);
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
            } catch (Exception e) {
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
            }
            final IabResult finalResult = result;
            mainHandler.post(() -> {
                // Lowered before the listener runs, so the listener already sees the helper as
                // idle.
                asyncInProgress = false;
                listener.onQueryInventoryFinished(finalResult, inventory);
            });
        }).start();
    }

    /**
     * Asks the service for a buy intent and starts it; handleActivityResult finishes the flow.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        IabResult result;
        // Both checks are needed: after a disconnect setupDone stays true while service is null.
        if (!setupDone || service == null) {
            result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up.");
            listener.onIabPurchaseFinished(result, null);
            return;
        }
        try {
            // The last argument is the developer payload, always empty here.
            Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            // A non-zero code, for example 7 for an item already owned, goes straight to the
            // listener with no pending flow stored.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // The request code and listener are stored only after the buy intent was obtained, so
            // an error above leaves nothing pending.
            this.requestCode = requestCode;
            purchaseListener = listener;
            // The screen's answer comes back to the activity's onActivityResult, which has to pass
            // it to handleActivityResult with the same request code to finish the flow.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            // Cleared so a result that still arrives for this request code is ignored rather than
            // reported a second time.
            purchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        }
    }

    /**
     * Turns the purchase screen's answer into a Purchase for the purchase listener. Returns false
     * for a request code that is not the purchase flow's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // False tells the caller the result is not this helper's, so it can handle it itself; a
        // repeated result after the flow ended also lands here.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Cleared before any callback: clearing afterwards would wipe the listener of a purchase
        // started from inside the callback.
        purchaseListener = null;
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A result with no response code is read as zero, so the result code and the data decide
        // the outcome.
        int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // Traced cases: RESULT_OK with code 0 and data goes on to verification; RESULT_OK with
        // code 7 reports 7 as a purchase problem; RESULT_CANCELED reports -1005; any other result
        // code reports -1006.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && purchaseData != null) {
            // A missing signature extra is null and fails verification, so unsigned data is never
            // turned into a Purchase.
            if (!verifyPurchase(purchaseData, signature)) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed."), null);
                return true;
            }
            try {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                        new Purchase(ITEM_TYPE_INAPP, purchaseData, signature));
            } catch (JSONException e) {
                // Verified data that is not valid JSON still reports -1002 with no purchase.
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * Consumes the purchase on a worker thread, so the same item can be bought again.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        asyncInProgress = true;
        // Like the query, the blocking consume call runs on a fresh thread and its result is
        // posted back to the main thread.
        new Thread(() -> {
            IabResult result;
            try {
                // The token comes from the purchase data; a Purchase whose data had no token sends
                // an empty string.
                int response = service.consumePurchase(3, context.getPackageName(), purchase.getToken());
                // The service's code passes through unchanged, so a failed consume reports the
                // service's own non-zero code.
                result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                        ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
            } catch (Exception e) {
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
            }
            final IabResult finalResult = result;
            mainHandler.post(() -> {
                asyncInProgress = false;
                listener.onConsumeFinished(purchase, finalResult);
            });
        }).start();
    }

    /**
     * Maps a code to "code:text". For example 7 gives "7:Item Already Owned". -1003 gives index 3
     * and "-1003:Purchase signature verification failed". -2000 gives index 1000, past the table,
     * and "-2000:Unknown IAB Helper Error". Codes from -999 to -1, and from 9 up, give
     * "code:Unknown".
     */
    public static String getResponseDesc(int code) {
        String[] descriptions = ("0:OK/1:User Canceled/2:Service Unavailable/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        String[] helperDescriptions = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
                + "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error").split("/");
        if (code <= IABHELPER_ERROR_BASE) {
            int index = IABHELPER_ERROR_BASE - code;
            return index < helperDescriptions.length ? helperDescriptions[index] : code + ":Unknown IAB Helper Error";
        }
        return code >= 0 && code < descriptions.length ? descriptions[code] : code + ":Unknown";
    }

    /**
     * Checks the purchase data against its signature with the public key (base64 X.509, RSA,
     * SHA1withRSA). An empty key or signature, or one that does not decode, does not verify.
     */
    private boolean verifyPurchase(String signedData, String signature) {
        // TextUtils.isEmpty treats null as empty, so a missing signature returns false before any
        // decoding.
        if (TextUtils.isEmpty(signatureBase64) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is decoded and rebuilt on every call, once per purchase in a query.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(signatureBase64, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            logDebug("Signature verification failed: " + e);
            return false;
        }
    }

    private void logDebug(String msg) {
        if (debugLog) {
            Log.d(TAG, msg);
        }
    }
}
