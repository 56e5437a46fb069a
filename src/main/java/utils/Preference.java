/*
 * Application subclass that sets up process-wide state and exposes it through static methods.
 * onCreate stores the application context and opens the private TrucoPreferences store, and each
 * static getter and setter below reads or writes that store, so none of them may run before
 * onCreate. It also creates the display configuration, starts the image loader and cancels
 * notifications when a Dashboard screen is destroyed. formatCompact and formatWithSeparators turn
 * chip counts into short display strings.
 */
package utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.selnozo.truco.Dashboard;
import com.selnozo.truco.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class Preference extends MultiDexApplication {

	/**
	 * Null until onCreate runs, so any accessor called earlier throws a NullPointerException.
	 */
	static SharedPreferences prefs;

	/**
	 * Held only in memory, not in prefs, so it is false again after the process restarts.
	 */
	private static boolean sessionFlag;

	public static Context appContext;

	DisplayConfig config = DisplayConfig.getInstance();

	public static boolean isNetworkConnected() {
		// Uses appContext, so this also depends on onCreate having run; with no
		// ConnectivityManager the answer is false.
		ConnectivityManager cm = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			for (NetworkInfo ni : cm.getAllNetworkInfo())
				if (ni.getState() == NetworkInfo.State.CONNECTED)
					return true;
		}
		return false;
	}

	/**
	 * Shortens a count to two truncated decimals with a T, B or M suffix, or comma-groups values
	 * below a million. Example: 1234567 gives d = 1.234567, split into "1" and "234567", segma =
	 * 2, result "1.23 M". 5000000 gives "5.0", segma = 1, result "5.0 M". The T suffix has no
	 * leading space, unlike B and M.
	 */
	public static String formatCompact(long n) {
		double d;
		boolean isNeg = false;
		String value = "";
		try {
			if (n < 0) {
				isNeg = true;
				// A negative input is clamped to 0 and, through isNeg, always displays as "0".
				n = 0;
			}
			if (n >= 1000000000000L) {
				d = n * 1.0;
				d = (d / 1000000000000L);
				String[] arr = (d+"").split("\\.");
				if (arr.length>1) {
					// Keeps at most two fraction digits; the extra digits are cut off, not
					// rounded, so 1.999 M shows as "1.99 M".
					int segma = arr[1].length() < 2 ? arr[1].length() : 2;
					value = arr[0] + "." + arr[1].substring(0, segma) + "T";
				} else {
					value = roundToTwoDecimals(d)+"T";
				}
			} else if (n >= 1000000000) {
				d = n * 1.0;
				d = (d / 1000000000);
				String[] arr = (d+"").split("\\.");
				if (arr.length>1) {
					int segma = arr[1].length() < 2 ? arr[1].length() : 2;
					value = arr[0] + "." + arr[1].substring(0, segma) + " B";
				} else {
					value = roundToTwoDecimals(d)+" B";
				}
			} else if (n >= 1000000) {
				d = n * 1.0;
				d = (d / 1000000);
				String[] arr = (d+"").split("\\.");
				if (arr.length>1) {
					int segma = arr[1].length() < 2 ? arr[1].length() : 2;
					value = arr[0] + "." + arr[1].substring(0, segma) + " M";

				} else {
					value = roundToTwoDecimals(d)+" M";
				}
			} else {
				value = formatWithSeparators(n+"");
				if (isNeg)
					value = "0";
			}
		}
		catch (Exception e){
			e.printStackTrace();
			value = n+"";
		}
		return value;
	}

	public static Double roundToTwoDecimals(double d) {
		// DecimalFormat rounds to at most two decimals with its default half-even mode, e.g.
		// 3.14159 becomes 3.14, and the text is parsed back into a Double.
		DecimalFormat twoDForm = new DecimalFormat("###.##");
		return Double.valueOf(twoDForm.format(d));
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex must be installed here, before onCreate, so classes outside the main dex file
		// can be loaded.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();


		FirebaseAnalytics.getInstance(this);
		// appContext and prefs are set before initSettings and the image loader so that anything
		// those steps trigger can already use the static accessors.
		appContext = getApplicationContext();

		prefs = getSharedPreferences("TrucoPreferences", Context.MODE_PRIVATE);

		initSettings();

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.build();

		// The loader must be initialised before any getInstance() call displays an image; by
		// default images are cached both in memory and on disk.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions).build();
		ImageLoader.getInstance().init(configuration);

		// Both caches are emptied on every process start, so images cached in a previous run are
		// fetched again.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();

		ImageLoader.getInstance().clearMemoryCache();

		try
		{
			// Only onActivityDestroyed does any work; the other callbacks are empty.
			registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

				}

				@Override
				public void onActivityStarted(Activity activity) {

				}

				@Override
				public void onActivityResumed(Activity activity) {

				}

				@Override
				public void onActivityPaused(Activity activity) {

				}

				@Override
				public void onActivityDestroyed(Activity activity) {
					try
					{
						// cancelAll removes every notification this app has posted, including the
						// daily reward notification with id 0 from NotifyUser.
						if(activity instanceof Dashboard)
						{
							NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

							if(notificationManager!=null)
								notificationManager.cancelAll();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onActivityStopped(Activity activity) {

				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {


				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}


	}


	/****generic method for returning us*****/
	public static String getUserName() {
		// Returns "Guest" when no name has been saved; the key comes from Parameters.
		return prefs.getString(Parameters.userNameKey, "Guest");

	}
	public static int getProfilePic() {
		return prefs.getInt("profilepic", R.drawable.user12);

	}


	public static boolean getSessionFlag() {
		return sessionFlag;
	}

	/**
	 * Not persisted; see sessionFlag.
	 */
	public static void setSessionFlag(boolean flag) {
		sessionFlag = flag;
	}


	public static void setChips(long value) {
		// apply() updates the in-memory map at once and writes to disk in the background, so a
		// getter called right after sees the new value.
		prefs.edit().putLong("CHIPS", value).apply();
	}
	public static void setCoins(long coins) {
		prefs.edit().putLong("coins", coins).apply();
	}

	public static void setGcntRate(int value) {prefs.edit().putInt("Gcntrate", value).apply();}

	public static void setMute(boolean value)
	{
		prefs.edit().putBoolean("Mute",value).apply();
	}
	public static void setNotificationEnabled(boolean value)
	{
		prefs.edit().putBoolean("Notification",value).apply();
	}

	public static void setRestored(boolean value) {prefs.edit().putBoolean("restored",value).apply();}

	public static void setUserName (String un) {
		prefs.edit().putString(Parameters.userNameKey,un).apply();
	}

	public static int getDbCount()
	{
		return prefs.getInt("DB_COUNT",0);
	}

	public static String getLanguage()
	{
		return prefs.getString("lan","en");
	}

	public static boolean isNotificationEnabled()
	{
		// Defaults to true, so NotifyUser posts notifications until the user turns them off.
		return prefs.getBoolean("Notification",true);
	}


	public static boolean isRateEnabled()
	{
		return prefs.getBoolean("RATE_ENABLED", true);
	}

	public static boolean isRateShown()
	{
		return prefs.getBoolean("RATE",false);
	}

	public static long getBiggestHandWon()
	{
		return prefs.getLong("UserBiggestHandWonGame", 0);
	}

	public static boolean isVibrateEnabled()
	{
		return prefs.getBoolean("Vibrate",true);
	}

	public static long getLostGames()
	{
		return prefs.getLong("UserLostGame", 0);
	}

	public static String getUserPicture()
	{
		return prefs.getString("USER_PICTURE","");
	}

	public static long getTotalPlayedGames()
	{
		return prefs.getLong("UserTotalPlayedGame",0);
	}

	public static long getWonGames()
	{
		return prefs.getLong("UserWonGame",0);
	}

	public static boolean isAdRemoved()
	{
		// Reads the key written by setRemoveAdPurchased, not the key written by setAdRemoved.
		return prefs.getBoolean("removeAdPurchased1",false);
	}


	public static void setAvatarIndex(int index)
	{
		prefs.edit().putInt("AVATAR_INDEX",index).apply();
	}

	public static void setLanguage(String desc)
	{
		prefs.edit().putString("lan",desc).apply();
	}

	public static void setBiggestHandWon(long size)
	{
		prefs.edit().putLong("UserBiggestHandWonGame",size).apply();
	}

	public static void setLostGames(long lost) 
	{
		prefs.edit().putLong("UserLostGame",lost).apply();
	}


	public static void setUserPicture(String picture)
	{
		prefs.edit().putString("USER_PICTURE",picture).apply();
	}



	public static void setTotalPlayedGames(long value)
	{
		prefs.edit().putLong("UserTotalPlayedGame",value).apply();
	}



	public static void setWonGames(long value)
	{
		prefs.edit().putLong("UserWonGame",value).apply();
	}



	public static void setAdRemoved(boolean value)
	{
		prefs.edit().putBoolean("removeAdPurchased",value).apply();
	}

	public static void setRemoveAdPurchased(boolean value)
	{
		prefs.edit().putBoolean("removeAdPurchased1",value).apply();
	}

	public static String formatWithSeparators(String number) //insert commas, etc.
	{
		// Locale.US always groups with commas, e.g. "1234567" becomes "1,234,567"; a string that
		// is not a valid long makes Long.valueOf throw NumberFormatException.
		return NumberFormat.getNumberInstance(Locale.US).format( Long.valueOf(number));
	}

	/***************************** public getter methods *****************************/

	public static long getChips()
	{
		// A player with no saved value starts with 10000 chips; getCoins likewise defaults to 10.
		return prefs.getLong("CHIPS", 10000);
	}

	public static long getCoins()
	{
		return prefs.getLong("coins", 10);
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static int getGcntRate()
	{
		return prefs.getInt("Gcntrate", 0);

	}
	public static boolean isMuted()
	{
		return prefs.getBoolean("Mute", false);

	}
	protected void initSettings()
	{
		// Creates the DisplayConfig singleton during onCreate, after prefs is ready.
		DisplayConfig.createInstance();
	}
}
