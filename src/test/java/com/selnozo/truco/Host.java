/*
 * Static helpers the Robolectric tests call to set up device state: they fill DisplayConfig's
 * screen size, set the running-task list, mark mobile and Wi-Fi as disconnected, and advance the
 * main looper.
 */
package com.selnozo.truco;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import utils.DisplayConfig;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in the tests: the screen size Login would measure, the task list the game's
 * foreground checks read, and the main looper's clock.
 */
final class Host {
    /**
     * No instances; everything is static.
     */
    private Host() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void measureScreen() {
        DisplayConfig.getInstance().initScreenSize(app());
    }

    static void foreground(boolean onTop) {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // With onTop false the top task's component belongs to another package, so a check for
        // Playing on top fails.
        task.topActivity = onTop ? new ComponentName(app(), Playing.class) : new ComponentName("com.example.other", "Other");
        tasks.add(task);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both connection types are marked disconnected, so a check of either finds no network.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    static void idle(long millis) {
        // Runs every main-looper task due within the window while advancing the fake clock, which
        // lets delayed posts and animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
