package utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.selnozo.truco.Login;
import com.selnozo.truco.R;

import java.util.List;

public class NotifyUser extends BroadcastReceiver {
	
	
	NotificationManager notificationManager;
	MediaPlayer mediaPlayer;
	
	private boolean isAppForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTasks = activityManager != null?activityManager.getRunningTasks(Integer.MAX_VALUE) : null;
		if (runningTasks != null) {
			// getRunningTasks reports the most recent task first, so only index 0 is the task the
			// user sees; a task of this app behind another app's is background.
			if (runningTasks.size() > 0) {
				if (runningTasks.get(0).topActivity.getPackageName().equalsIgnoreCase(context.getPackageName())) {
						return true;
				}
			}
		}
		return false;
	}

	private void playAlert(Context context)
	{
		try {
			AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

			// A previous player is reset before a new one is built, so the sound plays from a
			// fresh receiver as well.
			if (manager!=null && manager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
				if (mediaPlayer != null) mediaPlayer.reset();
				// MediaPlayer.create returns a player that is already prepared, so it starts
				// without another prepare().
				mediaPlayer = MediaPlayer.create(context, R.raw.chaal);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
				mediaPlayer.start();

			}


			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrate for 500 milliseconds
			if(v!=null) {
					// Vibration happens in normal and vibrate ringer modes, not in silent mode.
					if (manager != null && manager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
						v.vibrate(500);
					}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	public void showNotification(final Context context, NotificationManager notificationManager, final String msg, String alert){
		// A fixed id of 0 means each new notification replaces the previous one instead of
		// stacking.
		final int NOTIFY_ID = 0; // ID of notification

		PendingIntent contentIntent = createPendingIntent(context);		

		Notification notification;
		Notification.Builder notificationBuilder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			notificationBuilder = new Notification.Builder(context);

			Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.appicon);

			notificationBuilder
					.setContentTitle(msg)
					.setContentText(alert)
					.setSmallIcon(R.drawable.appicon)
					.setAutoCancel(true)
					.setLargeIcon(icon)
					.setStyle(new Notification.BigTextStyle().bigText(alert))
					.setContentIntent(contentIntent);
		}
		else {
			notificationBuilder =  new Notification.Builder(context);	
			notificationBuilder.setContentTitle(msg)
            .setContentText(alert)
            .setSmallIcon(R.drawable.appicon)
            .setAutoCancel(true)
            .setContentIntent(contentIntent);
		}
		
		// The BigTextStyle wrapping the builder takes effect on every SDK level. The style set
		// inside the LOLLIPOP branch is overwritten by this one.
		Notification.BigTextStyle bigStyle = new Notification.BigTextStyle(notificationBuilder);
	    bigStyle.bigText(alert);
		notification = bigStyle.build();
		
		notificationManager.notify(NOTIFY_ID, notification);


	}
	
	public PendingIntent createPendingIntent(Context context)
	{
		Intent intent = new Intent(context, Login.class);
		
		// Request code 0 and flags 0 give one shared PendingIntent for Login, so later calls reuse
		// the existing one.
		return PendingIntent.getActivity(context, 0, intent , 0);	
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {		

		try {

			notificationManager =	(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);			

			// Posts only while no task of this app is on top and the user has not turned
			// notifications off. Preferences must already be loaded by the Application's onCreate.
			if (!isAppForeground(context) && Preference.isNotificationEnabled()) {

				// From O onward a notification needs a channel, which NotificationUtils creates in
				// its constructor.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				{

					NotificationUtils notificationUtils = new NotificationUtils(context);
					NotificationCompat.Builder nb = notificationUtils
							.buildNotification(context, context.getResources().getString(com.karumi.dexter.R.string.app_name),
									"Your Daily Reward is ready! Claim your Bonus Chips NOW!");

					// The id is 0 here too, so this post replaces any earlier reward notification.
					notificationUtils.getNotificationManager().notify(0, nb.build());

				}
				else
				{
					playAlert(context);
					String pkg = context.getResources().getString(com.karumi.dexter.R.string.app_name);
					showNotification(context, notificationManager, pkg,
							"Your Daily Reward is ready! Claim your Bonus Chips NOW!");
				}
			} 
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static class NotificationUtils extends ContextWrapper {

		private NotificationManager notificationManager;

		public NotificationUtils(Context context) {
			super(context);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				createChannel();
		}

		@TargetApi(Build.VERSION_CODES.O)
		public void createChannel() {
			// create android channel

			AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);


			// The channel id here must match the id passed to NotificationCompat.Builder in
			// buildNotification. Once a channel is created, later changes to its settings are
			// ignored by the system.
			NotificationChannel androidChannel = new NotificationChannel("com.example.truco.ANDROID",
					"ANDROID CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
			// Sets whether notifications posted to this channel should display notification lights
			androidChannel.enableLights(true);
			// Sets whether notification posted to this channel should vibrate.
			androidChannel.enableVibration(
					manager!=null && manager.getRingerMode() != AudioManager.RINGER_MODE_SILENT);
			// Sets the notification light color for notifications posted to this channel
			androidChannel.setLightColor(Color.GREEN);
			// Sets whether notifications posted to this channel appear on the lock screen or not
			androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

			getNotificationManager().createNotificationChannel(androidChannel);
		}

		public NotificationCompat.Builder buildNotification(Context context, String title, String message) {

			Intent dashbIntent = new Intent(context, Login.class);
			NotificationCompat.Builder builder = null;

			// Creates an explicit intent for an Activity in your app
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, dashbIntent , 0);

			// create a bitmap for icon
			Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.appicon);

			NotificationCompat.BigTextStyle bigText
					= new NotificationCompat.BigTextStyle();
			bigText.bigText(message);

			// The builder is tied to the channel id created in createChannel.
			builder = new NotificationCompat.Builder(this, "com.example.truco.ANDROID")
					.setSmallIcon(R.drawable.appicon)
					.setContentTitle(title)
					.setContentText(message)
					.setLargeIcon(icon)
					.setStyle(bigText)
					.setPriority(Notification.PRIORITY_DEFAULT)
					.setContentIntent(pendingIntent)
					.setAutoCancel(true);
			return builder;
		}

		public NotificationManager getNotificationManager() {
			// Fetched lazily and cached for the life of this wrapper.
			if (notificationManager == null) {
				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			}
			return notificationManager;
		}
	}
}
