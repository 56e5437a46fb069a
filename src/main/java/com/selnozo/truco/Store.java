/*
 * Runs the in-app store screen, which lists six packs (four chip packs, a remove-ads pack and a
 * restore row) from parallel arrays that are all indexed by list position. When the screen is
 * created it builds the views, binds the billing service and creates the billing helper. When the
 * service connects, it asks for product details and replaces the price labels. When the helper
 * finishes setup, it queries the inventory and consumes at most one owned chip pack. A purchase
 * comes back through onActivityResult to purchaseListener, which credits chips and ad flags in
 * preferences and then consumes the purchase. Every message appears in one shared dialog that
 * showAlert replaces each time.
 */
package com.selnozo.truco;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.selnozo.inapp.util.IabHelper;
import com.selnozo.inapp.util.IabResult;
import com.selnozo.inapp.util.Inventory;
import com.selnozo.inapp.util.Purchase;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

import utils.DisplayConfig;
import utils.Preference;

/**
 * Activity screen that also acts as the click listener, but onClick only reacts to the close
 * button.
 */
public class Store
        extends BaseAd implements View.OnClickListener {

    // ===========================================================
    // Constants and fields
    // ===========================================================

    public static Handler mainHandler;
    /**
     * Holds the only alert dialog. showAlert dismisses the previous one before creating another,
     * and onDestroy dismisses whatever is still showing.
     */
    Dialog dialog;
    TextView descriptionView;
    TextView titleView;
    ImageView closeButton;
    ListView gridList;

    /**
     * Loaded in onCreate before the adapter is attached, because the buy-button click handlers
     * start this animation.
     */
    Animation clickAnimation;

    /**
     * Built by createServiceConnection, which must run before setupBilling passes this connection
     * to bindService.
     */
    ServiceConnection serviceConnection;
    /**
     * Set when the service connects and cleared when it disconnects; onDestroy unbinds only while
     * this is non-null.
     */
    IInAppBillingService billingService;
    /**
     * Created in setupBilling and disposed and nulled in onDestroy. A null value makes buy clicks
     * and onActivityResult do nothing.
     */
    IabHelper billingHelper;

    /**
     * Shared display settings: the typeface, and the screen sides used by scaleSize and by the
     * check in onResume.
     */
    DisplayConfig config = DisplayConfig.getInstance();
    Bundle skuDetails = new Bundle();

    /**
     * initViews fills both arrays with five entries for rows 0 to 4; the restore row has no entry.
     */
    String[] packIndexes;
    String[] priceValues;

    /**
     * Sets getCount, so every other per-row array must have at least six entries in the same
     * order: rows 0-3 are chips, row 4 removes ads, row 5 restores.
     */
    int[] packIcons = { 
    	R.drawable.coinicon,R.drawable.coinicon, R.drawable.coinicon, R.drawable.coinicon,
    	R.drawable.removeadsicon, R.drawable.restoreicon};

    int[] bonusChips = { 
    		2500000, 500000, 200000, 50000, 25000, 0};
    int[] extraChips = { 
    		2500000, 500000, 200000, 50000, 25000, 0};
    
    /**
     * Chips added by creditPack, and also row markers: 0 labels the row as remove-ads and 1 labels
     * it as restore and routes its click to restorePurchases.
     */
    int[] packChips = { 
    		5000000, 1000000, 400000, 100000, 0, 1};

    /**
     * Default button labels; loadSkuDetails overwrites an entry when the service returns a
     * matching product id.
     */
    String[] packPrices = {"$9.99","$4.99","$2.99","$0.99","$2.99","Restore"};
   
    /**
     * Product id for each row, compared case-insensitively. Index 4 is never consumed, and
     * "Restore" is still included in the details query.
     */
    String[] productIds = {"trucopack4", "trucopack3", "trucopack2", "trucopack1","trucoremoveads", "Restore"};
   
    /**
     * A 1 makes creditPack mark ads as removed. For example, index 1 adds 1,000,000 chips and also
     * removes ads, and index 4 adds 0 chips and removes ads.
     */
    int[] packFlags = { 
	    	1, 1, 0, 0, 1, 0};

    long lastChips=100;
    /**
     * Read and reset only in the failed-purchase branch of purchaseListener.
     */
    boolean restoreRequested = false;
    IabHelper.OnConsumeFinishedListener consumeListener = (purchase, result) -> {
		onConsumeFinished(purchase,result);
    };
    /**
     * Request code passed to launchPurchaseFlow; the result comes back through onActivityResult,
     * which gives it to the helper.
     */
    private static final int RC_REQUEST = 10001;

    /**
     * Walks productIds in order and consumes only the first owned pack, so owning trucopack2 and
     * trucopack1 consumes trucopack2 alone. Reaching an owned remove-ads id ends the whole scan.
     */
    IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // A null result counts as success; a failed query shows an alert and consumes nothing.
            if (result != null && result.isFailure()) {
                showAlert(getResources().getString(R.string.Alert_text), getResources().getString(R.string.Failed_to_query_inventory) + ": " + result);
                return;
            }

            try {
                for (String sku : productIds) {
					if (inventory != null && inventory.hasPurchase(sku)) {
						if (sku.equals(productIds[4])) //filter out remove Ads from claiming (not consuming-able)
                        	return;
						
						// consume the purchase
                        billingHelper.consumeAsync(inventory.getPurchase(sku), consumeListener);
                        // Stops after one consume request per inventory query.
                        break;
                    }
				}
            } 
            catch (Exception e) {
            }
        }
    };


	/**
	 * The failure branches show an alert and never credit anything. On success, the purchased id
	 * is matched to its row, that row is credited, and the purchase is consumed unless it is
	 * remove-ads.
	 */
	IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        	if (result.isFailure()) {
        		// Whatever the product, response 7 marks remove-ads as purchased and shows the
        		// already-purchased message.
        		if (result.getResponse()==7){
        			Preference.setRemoveAdPurchased(true);
        			showAlert(getResources().getString(R.string.AlreadyPurchase), getResources().getString(R.string.YouhaveAlreadyPurchasedthispackagePleasePressRestorebutton));
        		} 
        		else if (restoreRequested && Preference.isAdRemoved() == true){
            		try{
            			Preference.setAdRemoved(true);
            			showAlert(getResources().getString(R.string.Restore), getResources().getString(R.string.RemoveAdsSuccessfully));
            		}
            		catch(Exception e)
            		{
            		}
            		restoreRequested = false;
        		}
        		else
        		{
        			showAlert(getResources().getString(R.string.PurchaseFailed), getResources().getString(R.string.Your_chips_could_not_be_added_Please_try_again));
        		}
                // Returning here keeps a failed or cancelled purchase from reaching creditPack.
                return;
            }
 
            // There is no break, but product ids are unique, so at most one row matches. For
            // example, "TRUCOPACK1" matches index 3 and adds 100,000 chips.
            for (int i=0;i<productIds.length;i++) {
                String sku = productIds[i];
                
                if (purchase.getSku().equalsIgnoreCase(sku)) {
                    selectPack(i);
                    // consume the purchase
                    if (i != 4) //filter out remove Ads from claiming (not consuming-able)
                        billingHelper.consumeAsync(purchase, consumeListener);
                }
            }
        }
    };


	/**
	 * Last row credited; stays -1 until a purchase succeeds.
	 */
	int selectedPack = -1;

    /**
     * Time of the last accepted onClick, measured on the elapsedRealtime clock.
     */
    private long lastClickTime = 0;

    // ===========================================================
    // Constructors
    // ===========================================================

    public Store() {}

    // ===========================================================
    // callBack Methods
    // ===========================================================

    private void onConsumeFinished(Purchase purchase, IabResult result) {
        // A null or successful result is silent; only a failed consume shows an alert.
        if (result == null || result.isSuccess()){
        	
        } else {
        	showAlert(getResources().getString(R.string.Alert_text), getResources().getString(R.string.ErrorConsuming) + ": " + result);
        }
    }
	// ===========================================================
    // BASIC Methods
    // ===========================================================
    
    private void selectPack(int index) {
    	// Records the row before crediting it.
    	selectedPack = index;
    	creditPack(index);
    }
    
    /**
     * Restores using only the stored preference, without asking the billing service. If the
     * preference is set it shows success and marks restored; otherwise it says no pack was bought.
     */
    private void restorePurchases(){
    	if(Preference.isNetworkConnected()){
    		if(Preference.isAdRemoved()) {
    			showAlert(getResources().getString(R.string.Restore), getResources().getString(R.string.RemoveAdsSuccessfully));
    			Preference.setRestored(true);
    			Preference.setAdRemoved(true);
    		} else {
    			showAlert(getResources().getString(R.string.Restore), getResources().getString(R.string.YouhavenotpurchasedanyPack));
    		}
    	} 
    	else
    	{
    		showAlert(getResources().getString(R.string.NoInternetAvailable), getResources().getString(R.string.NonetworkisavailablePleasecheckyournetworkconnections));
    	}
    }

    /**
     * Reads the stored chip count, adds the row's chips in long arithmetic and writes the sum
     * back. For example, 200,000 plus pack 1 gives 1,200,000. A row with flag 1 also sets both ad
     * preferences.
     */
    private void creditPack(final int index) {
    	int pFlag = packFlags[index];
    	int pChips = packChips[index]; 
    	long cChips = Preference.getChips();
    	Preference.setChips(cChips + pChips);
    	if (pFlag ==1) {
            Preference.setAdRemoved(true);
            Preference.setRemoveAdPurchased(true);
    	}
    	// Posted to the UI thread because showAlert builds a dialog, whichever thread delivered
    	// the purchase.
    	runOnUiThread(() -> showPurchaseCredited(index));
    }
    
	/**
	 * Must run after setContentView, because it looks up views in the store layout.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		closeButton = (ImageView) findViewById(R.id.close);
        gridList = (ListView) findViewById(R.id.gridmessage);
        
        // Scaled by screen size. With largerSide 1920, scaleSize(35) is 1920*35/1280 = 52 px after
        // integer division.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(35));
        titleView.setTypeface(config.typeface, Typeface.BOLD);
        
        closeButton.setOnClickListener(this);
        
        packIndexes = new String[5];
        priceValues = new String[5];
        packIndexes[0] = "0"; priceValues[0] = "9.99";
        packIndexes[1] = "1"; priceValues[1] = "4.99";
        packIndexes[2] = "2"; priceValues[2] = "2.99";
        packIndexes[3] = "3"; priceValues[3] = "0.99";
        packIndexes[4] = "4"; priceValues[4] = "2.99";
	}
    
    private void setupBilling() {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // The connection's onServiceConnected later starts the product-details load.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        Log.d("SERVICES", "Creating IAB helper.");
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        
        // Create the helper, passing it our context and the public key to verify signatures with
        Objects.requireNonNull(config);
		billingHelper = new IabHelper(this, base64EncodedPublicKey);

		// enable debug logging
        billingHelper.enableDebugLogging(true);

        // Start setup; the listener queries the inventory once setup finishes.
        billingHelper.startSetup(result -> {
			onBillingSetupFinished(result);
        });
	}
    
    /**
     * Plays the click sound and dismisses the dialog only if it is showing and the activity is not
     * finishing.
     */
    private void onAlertDismissed(View arg0) {
	    MusicManager.playSelectionSound();
	    if (dialog != null && dialog.isShowing() && !Store.this.isFinishing()) {
		    dialog.dismiss();
	    }
    }


	/**
	 * Builds each row from the parallel arrays at its position; loadSkuDetails replaces the
	 * adapter so rows pick up new price labels.
	 */
	private class Adapter_store extends BaseAdapter {
        DisplayConfig formatter;

		Adapter_store() {
            formatter = DisplayConfig.getInstance();
        }

        /**
         * Caches a row's views in its tag, so a recycled row skips findViewById.
         */
        class RecordHolder {
            TextView buyButton;
            TextView amount;
            TextView bonus1;
            TextView bonus2;
            ImageView icon;
        }

        @Override
        public int getCount() {
            // Six rows, one per entry of packIcons.
            return packIcons.length;
        }


        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when the list offers one, otherwise inflates a new row and
			// attaches a holder.
			View row = convertView;
	        RecordHolder holder = null;
	        
	        if (row == null) {
	            LayoutInflater inflater = Store.this.getLayoutInflater();
	            row = inflater.inflate(R.layout.storelist, parent, false);
	
	            holder = new RecordHolder();
	            holder.icon = (ImageView) row.findViewById(R.id.chipsicon);
	            holder.amount = (TextView) row.findViewById(R.id.chipsamount);
	            holder.bonus1 = (TextView) row.findViewById(R.id.chipsamount1);
	            holder.bonus2 = (TextView) row.findViewById(R.id.chipsamount2);
	            holder.buyButton = (TextView) row.findViewById(R.id.buybtn);
	            row.setTag(holder);
	        } else {
	            holder = (RecordHolder) row.getTag();
	        }
	        
	        holder.icon.setBackgroundResource(packIcons[position]);
	        holder.buyButton.setText(String.valueOf(Store.this.packPrices[position]));
	        // The int chip count is widened to long for formatNumber.
	        holder.amount.setText(formatter.formatNumber(Long.parseLong(String.valueOf(packChips[position]))));
	        holder.bonus1.setText(formatter.formatNumber(Long.parseLong(String.valueOf(bonusChips[position]))));
	        holder.bonus2.setText(formatter.formatNumber(Long.parseLong(String.valueOf(extraChips[position]))));
	        
	        // These marker overrides run after the numeric text was set, so the restore and
	        // remove-ads rows show labels instead of a number.
	        if (packChips[position] ==1){
	        	holder.amount.setText( Store.this.getResources().getString(R.string.Restore));
	        }
	        if (packChips[position] ==0){
	        	holder.amount.setText( Store.this.getResources().getString(R.string.RemoveAds));
	        }
			// The restore row's button always shows the localized Restore text, whatever
			// packPrices[5] holds.
			if (position == 5){
				holder.buyButton.setText(Store.this.getResources().getString(R.string.Restore));
			}
			// An effectively final copy, because the lambda cannot capture holder, which is
			// reassigned above.
			RecordHolder clickedHolder = holder;
	        // The listener is replaced on every bind, so a recycled row acts for its current
	        // position.
	        holder.buyButton.setOnClickListener(v -> {
				MusicManager.playSelectionSound();
				clickedHolder.buyButton.startAnimation(clickAnimation);

				try {
					int amount = packChips[position];
					// The restore row never starts a purchase flow; it only checks the network and
					// the stored preference.
					if (amount ==1){
						if(Preference.isNetworkConnected()){
						   	restorePurchases();
						} 
						else
						{
							showAlert(getResources().getString(R.string.NoInternetAvailable), getResources().getString(R.string.NonetworkisavailablePleasecheckyournetworkconnections));
						}

						return;
					}
				    String sku = productIds[position];

				    lastChips = packChips[position];
				    lastChips = bonusChips[position];
				    lastChips = extraChips[position];

				    if(Preference.isNetworkConnected()){
				    	// Before setup, or after onDestroy has disposed the helper, a buy click
				    	// does nothing.
				    	if (billingHelper != null){
						    if(sku.equals("trucoremoveads") && packChips[position]==5)
						    	restoreRequested = true;
				    	
				    		// Opens the store purchase screen; the outcome arrives through
				    		// onActivityResult and then purchaseListener.
				    		billingHelper.launchPurchaseFlow(Store.this, sku, RC_REQUEST, purchaseListener);
				    	}
				    } else
					   {
				    		Preference.isNetworkConnected();
				    		showAlert(getResources().getString(R.string.NoInternetAvailable), getResources().getString(R.string.NonetworkisavailablePleasecheckyournetworkconnections));
				    	}
				    } 
				    catch (Exception e) {
				    	e.printStackTrace();
				    }
					});
	        return row;
		}
    }
    
    /**
     * When the service connects, it asks for details of every product id, lowercased, and loads
     * them on the UI thread.
     */
    private void createServiceConnection() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                billingService = IInAppBillingService.Stub.asInterface(service);
                // load product details    
                ArrayList<String> skuList = new ArrayList<String>();
                for (String productId : productIds) {
                	skuList.add(productId.toLowerCase());
                }
                Bundle querySkus = new Bundle();
                // The details query reads its product ids from this bundle key.
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

                loadSkuDetailsOnUi(querySkus);
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Cleared so onDestroy does not unbind a disconnected service.
                billingService = null;
            }
        };
	}
    
    private void loadSkuDetailsOnUi(final Bundle querySkus) {
        // Posted to the UI thread because loadSkuDetails replaces the list adapter.
        runOnUiThread(() -> loadSkuDetails(querySkus));
	}
    
    /**
     * Reads DETAILS_LIST only when RESPONSE_CODE is 0, and reads nothing from an empty list. Each
     * entry needs "buybtn" and "productId" strings; a missing one throws JSONException, which is
     * logged here, so labels already changed stay and the adapter is not replaced.
     */
    private void loadSkuDetails(Bundle querySkus) {
        try {
            skuDetails = billingService.getSkuDetails (3, getPackageName(), "inapp", querySkus);

            int response = skuDetails.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                if (responseList != null && responseList.size() > 0) {
	                for (int idx = 0; idx < responseList.size(); idx++) {
	                    JSONObject skuDetailString = new JSONObject(responseList.get(idx));
	                	String title = skuDetailString.getString("buybtn");
	                    String sku = skuDetailString.getString("productId");
	                    
	                    for (int i=0;i<productIds.length;i++) {
	                        if (sku.equalsIgnoreCase(productIds[i])) {
	                        	// The first matching row takes the label.
	                        	packPrices[i] = title;
	                        	break; 
	                        }
	                    }
	                }
	                // A new adapter makes every row read packPrices again.
	                gridList.setAdapter(new Adapter_store());
	            }
            }
        } catch (Exception e) {
        	e.printStackTrace();
		}
    }
    
	/**
	 * A failed setup shows an alert but still reaches the guarded query. The query starts only if
	 * setup is done and no other async operation is running, and an exception from it shows an
	 * alert.
	 */
	private void onBillingSetupFinished(IabResult result) {
    	if (!result.isSuccess()) {
            // There was a problem.
        	showAlert(getResources().getString(R.string.Alert_text), getResources().getString(R.string.Your_Chips_could_not_be_added_Please_try_again));
        }

        try{
        	
        // Query the inventory of owned items.
        if (billingHelper.isSetupDone() && !billingHelper.isAsyncInProgress())
        	billingHelper.queryInventoryAsync(inventoryListener);
        }
        catch(Exception e){
        	showAlert(getResources().getString(R.string.Alert_text), getResources().getString(R.string.Problem_setting_up_inapp_billing));
        }
    }

   // ===========================================================
    // OVERRIDE Methods
    // ===========================================================

    @Override
    public void finish() {
        // The handler is cleared after the activity is finished, so nothing queued on it runs
        // afterwards.
        super.finish();
        if (mainHandler != null) {
			mainHandler.removeCallbacksAndMessages(null);
			mainHandler = null;
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no helper, the result is dropped without reaching super.
        if (billingHelper == null) return;

        // The helper handles the result first; super gets it only when the helper declines.
        if (billingHelper.handleActivityResult(requestCode, resultCode, data)) {
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes with the same exit animation as the close button.
        finish();
        overridePendingTransition(R.anim.none, R.anim.dialoguescaleanimexit);
    }
    
    @Override
	public void onClick(View view) {
        // Ignores clicks less than 1000 ms after the last accepted one. For example, clicks at
        // 5000, 5600 and 6100 ms: 5600 is ignored and 6100 is accepted, because the time is not
        // updated by an ignored click.
        long SPLASH_TIME_OUT = 1000;
        if (SystemClock.elapsedRealtime() - lastClickTime < SPLASH_TIME_OUT) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        MusicManager.playSelectionSound();
        
		if (view == closeButton) {
			closeButton.startAnimation(clickAnimation);
			finish();
            overridePendingTransition(R.anim.none, R.anim.dialoguescaleanimexit);
		}
	}
    
    /**
     * Order matters: the layout, then the animation, the views and the adapter. Billing is started
     * only when no helper exists yet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store);
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.buttonclick);
        initViews();

        try {
            gridList.setAdapter(new Adapter_store());
            try {
                if(billingHelper ==null)
                {
                    // The connection must exist before setupBilling binds the service with it.
                    createServiceConnection();
                    setupBilling();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disposes the helper and unbinds only a connected service. Each cleanup step has its own try,
     * so a failure in the first still lets the dialog be dismissed.
     */
    @Override
	public void onDestroy() {
        super.onDestroy();
        try {
            if (billingHelper != null) {
                billingHelper.dispose();
                billingHelper = null;
            }

            if (billingService != null) unbindService(serviceConnection);
        }
        catch (Exception e){
            e.printStackTrace();
        }
		try {
	        if (dialog!=null)
	        	if(dialog.isShowing())
	        		dialog.dismiss(); 
		}
    	catch (Exception e){
    		e.printStackTrace();
    	}  
	}

	@Override
	protected void onResume() {
        super.onResume();

		// A non-positive screen side sends the user to Login, with CLEAR_TOP removing the
		// activities above it.
		if(config.smallerSide<=0 || config.largerSide <=0){
			Intent intent = new Intent(this, Login.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
    }
	
	/**
	 * Replaces any current alert with a new dialog that has only an OK button. The dialog is not
	 * shown while the activity is finishing.
	 */
	void showAlert(String title, String desc){ 
		if (dialog!=null){
		    dialog.dismiss(); 
	    	dialog = null; 
		}
		dialog = new Dialog(Store.this, R.style.Theme_Transparent);
	    dialog.setContentView(R.layout.alertpopup);
	    //set up dialog
	    if(dialog.getWindow()!=null)
	    	dialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
	    
	    // A local that hides the store title field and belongs to the dialog's own layout.
	    TextView titleView = (TextView)dialog.findViewById(R.id.title);
	    titleView.setTypeface(config.typeface);
	    titleView.setText(title);
	    
	    descriptionView = (TextView)dialog.findViewById(R.id.description);
	    descriptionView.setTypeface(config.typeface);
	    
	    TextView yesbtn = (TextView)dialog.findViewById(R.id.yesbtn);
	    TextView nobtn = (TextView)dialog.findViewById(R.id.nobtn);
	    
	    yesbtn.setTypeface(config.typeface);
	    nobtn.setTypeface(config.typeface);
	    
	    yesbtn.setText(getResources().getString(R.string.OK));
	    nobtn.setText(getResources().getString(R.string.No));
	    
	    nobtn.setVisibility(View.GONE);
	    
	    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(36));
	    descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleSize(30));
	    yesbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleSize(24));
	    nobtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleSize(24));
	    
		yesbtn.setOnClickListener(this::onAlertDismissed);
		descriptionView.setText(desc);		
	    if (!isFinishing()) {
	        if (dialog != null) {
	            if (!dialog.isShowing()) {
	                // The window is non-focusable while it is shown and takes the activity's
	                // system UI visibility, then becomes focusable again.
	                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
	                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	                dialog.show();
	                dialog.getWindow().getDecorView().setSystemUiVisibility(
	                        Store.this.getWindow().getDecorView().getSystemUiVisibility());
	                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	            }
	        }
	    }
	}
    
    /**
     * Scales a size given for a 1280-pixel long side. For example, largerSide 720 gives
     * 720*36/1280 = 20 px, since the fraction is dropped.
     */
    private int scaleSize(int value) {
    	return config.largerSide * value / 1280;
    }

	/**
	 * Remove-ads purchases (index 4) get no credit alert; every other row shows the chips-credited
	 * message.
	 */
	private void showPurchaseCredited(int index) {
		if (index != 4){
			showAlert(getResources().getString(R.string.PurchaseChips), 
				getResources().getString(R.string.PurchaseChipsCreditedinyouraccount));
		}        
	}
}
