/*
 * Broadcast receiver that, on each delivery, reads the Wi-Fi and mobile network state and then
 * checks whether this app's task is in front. All three branches of onReceive make the same
 * foreground check.
 */
package utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

public class NetworkChangeReceiver extends BroadcastReceiver
{

    private boolean isAppForeground(Context context)
    {

        ActivityManager services = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // getRunningTasks lists the most recent task first, so index 0 is the task the user sees;
        // an empty list yields false.
        List<ActivityManager.RunningTaskInfo> runningTasks = services.getRunningTasks(Integer.MAX_VALUE);
        if (runningTasks.size() > 0) {
            ComponentName topActivity = runningTasks.get(0).topActivity;
            if (topActivity.getPackageName().equalsIgnoreCase(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        NetworkInfo activeMobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // getNetworkInfo returns null for a network type the device does not support, which sends
        // control to the else branch.
        if(activeNetwork != null && activeMobileNetwork!=null)
        {
            if (!activeNetwork.isConnected() && !activeMobileNetwork.isConnected()) {
                isAppForeground(context);
            } else {
                isAppForeground(context);
            }
        }
        else
        {
            isAppForeground(context);
        }
    }
}
