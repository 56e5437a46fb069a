/*
 * Robolectric tests of the Store activity, whose list has six rows: four chip packs, remove ads
 * and restore. open(true) binds the in-app billing Intent to StandInBillingService before Store is
 * built, and open(false) leaves it unbound. settle() runs between each action and its assertions.
 * tearDown turns paying off again, so the paying state set by one test does not reach the next.
 */
package com.selnozo.truco;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import utils.Preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi")
public class StoreTest {
    /**
     * Both are set by open() in each test; rows is the ListView holding the store's rows.
     */
    private Store store;
    private ListView rows;

    @Before
    public void setUp() {
        Host.measureScreen();
        Preference.setChips(1000);
    }

    @After
    public void tearDown() {
        StandInBillingService.setPaying(false);
    }

    private void open(boolean billingServiceBound) {
        if (billingServiceBound) {
            // Registers this exact Intent with the service's component and the binder from its
            // onBind, so a bindService call with an equal Intent connects Store to
            // StandInBillingService.
            Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
            shadowOf((Application) Host.app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName(Host.app(), StandInBillingService.class),
                    Robolectric.setupService(StandInBillingService.class).onBind(bind));
        }
        store = Robolectric.buildActivity(Store.class).setup().get();
        settle();
        rows = store.findViewById(R.id.gridmessage);
    }

    private void settle() {
        // Twenty rounds of idle(50) plus a real 20 ms sleep: the sleep gives other threads time to
        // finish, and the idle runs what they posted back; the last idle catches a final post.
        for (int i = 0; i < 20; i++) {
            Host.idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        Host.idle(50);
    }

    private View row(int position) {
        // Asks the adapter for a new view with no recycled one, so each call reflects the current
        // data; buy() clicks that view's buy button and then settles.
        return rows.getAdapter().getView(position, null, rows);
    }

    private void buy(int position) {
        row(position).findViewById(R.id.buybtn).performClick();
        settle();
    }

    private String alertTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void listsFourChipPacksRemoveAdsAndRestore() {
        open(false);
        assertEquals(6, rows.getAdapter().getCount());
        // Row 3 shows the price on its buy button and two chip amounts, "100,000" and "50,000";
        // row 4 is the RemoveAds row and row 5 the Restore row.
        assertEquals("$0.99", ((TextView) row(3).findViewById(R.id.buybtn)).getText().toString());
        assertEquals("100,000", ((TextView) row(3).findViewById(R.id.chipsamount)).getText().toString());
        assertEquals("50,000", ((TextView) row(3).findViewById(R.id.chipsamount1)).getText().toString());
        assertEquals(store.getString(R.string.RemoveAds), ((TextView) row(4).findViewById(R.id.chipsamount)).getText().toString());
        assertEquals(store.getString(R.string.Restore), ((TextView) row(5).findViewById(R.id.buybtn)).getText().toString());
    }

    @Test
    public void buyingWithoutBillingFailsAndKeepsTheChips() {
        open(false);
        // Without a bound billing service the purchase fails with the PurchaseFailed alert, and
        // the chips stay at 1000.
        buy(3);
        assertEquals(store.getString(R.string.PurchaseFailed), alertTitle());
        assertEquals(1000, Preference.getChips());
    }

    @Test
    public void anUnpaidBuyFailsAndKeepsTheChips() {
        open(true);
        buy(0);
        assertEquals(store.getString(R.string.PurchaseFailed), alertTitle());
        assertEquals(1000, Preference.getChips());
        assertFalse(Preference.isAdRemoved());
    }

    @Test
    public void aPaidBuyThatFailsSignatureVerificationCreditsNothing() {
        open(true);
        // With paying on, the Intent saved in the IntentSender Store launched carries the purchase
        // answer. Handing it to onActivityResult with RESULT_OK must still credit no chips, leave
        // ads in place and show PurchaseFailed.
        StandInBillingService.setPaying(true);
        buy(0);
        ShadowActivity.IntentSenderRequest request = shadowOf(store).getLastIntentSenderRequest();
        Intent playAnswer = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        store.onActivityResult(request.requestCode, Activity.RESULT_OK, playAnswer);
        settle();
        assertEquals(1000, Preference.getChips());
        assertFalse(Preference.isAdRemoved());
        assertEquals(store.getString(R.string.PurchaseFailed), alertTitle());
    }

    @Test
    public void restoreReportsWhetherAdsWereRemoved() {
        open(false);
        // Restore is tried twice: before setRemoveAdPurchased(true) it reports no purchase, and
        // afterwards it reports ads removed.
        buy(5);
        assertEquals(store.getString(R.string.YouhavenotpurchasedanyPack),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.description)).getText().toString());
        Preference.setRemoveAdPurchased(true);
        buy(5);
        assertEquals(store.getString(R.string.RemoveAdsSuccessfully),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void noNetworkShowsTheNoInternetAlert() {
        open(false);
        // Going offline after the store is open makes the next buy show the NoInternetAvailable
        // alert.
        Host.offline();
        buy(2);
        assertEquals(store.getString(R.string.NoInternetAvailable), alertTitle());
    }
}
