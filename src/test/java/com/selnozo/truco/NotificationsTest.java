/*
 * Robolectric tests of the application object and of the NotifyUser receiver's reward
 * notification. Each test sets the conditions first, through Host.foreground and
 * Preference.setNotificationEnabled. It then runs the receiver through broadcast() and counts what
 * the shadow of the system NotificationManager holds. The reward test also checks the channel id
 * and tap target of the posted notification. It then checks that a Dashboard run through setup and
 * destroy clears it, and that an added task with Dashboard on top still lets the receiver post.
 */
package com.selnozo.truco;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import utils.NotifyUser;
import utils.Preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi")
public class NotificationsTest {

    /**
     * Returns the real system service from Host.app(); wrapping it in shadowOf is what lets the
     * tests count and read posted notifications.
     */
    private NotificationManager notifications() {
        return (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void broadcast() {
        // Calls onReceive directly with an empty Intent instead of sending a broadcast, so the
        // receiver runs before the next assertion; the Intent carries no action or extras.
        new NotifyUser().onReceive(Host.app(), new Intent());
    }

    @Test
    public void theApplicationStarts() {
        assertTrue(Host.app() instanceof Preference);
        assertSame(Host.app(), Preference.getAppContext());
        assertTrue(ImageLoader.getInstance().isInited());
        // A fresh application must report 10000 chips before any test in this class sets them.
        assertEquals(10000, Preference.getChips());
    }

    @Test
    public void dailyRewardIsPostedInTheBackgroundAndOpensLogin() {
        Host.foreground(false);
        broadcast();
        assertEquals(1, shadowOf(notifications()).size());
        Notification posted = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("com.example.truco.ANDROID", posted.getChannelId());
        // The Intent saved in the content PendingIntent is what a tap on the notification starts,
        // and its component must be Login.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(Login.class.getName(), tap.getComponent().getClassName());

        // Running a Dashboard through setup and destroy must remove the notification posted above,
        // so the count goes from 1 to 0.
        Robolectric.buildActivity(Dashboard.class).setup().destroy();
        assertEquals(0, shadowOf(notifications()).size());

        ActivityManager activities = (ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE);
        // Copies the shadow's current tasks into a mutable list and appends one whose top activity
        // is Dashboard. Per the assertion message this still counts as background, so the second
        // broadcast posts one notification again.
        List<ActivityManager.RunningTaskInfo> running = new ArrayList<>(activities.getRunningTasks(10));
        ActivityManager.RunningTaskInfo behind = new ActivityManager.RunningTaskInfo();
        behind.topActivity = new ComponentName(Host.app(), Dashboard.class);
        running.add(behind);
        shadowOf(activities).setTasks(running);
        broadcast();
        assertEquals("a task of the app behind another app's is background", 1, shadowOf(notifications()).size());
    }

    @Test
    public void nothingIsPostedWithNotificationsOffOrTheAppInFront() {
        Host.foreground(false);
        // Both blocking conditions are tried against the same empty list: notifications disabled
        // while in the background, then enabled with the app in front. Neither broadcast may post,
        // so the final count is 0.
        Preference.setNotificationEnabled(false);
        broadcast();
        Preference.setNotificationEnabled(true);
        Host.foreground(true);
        broadcast();
        assertEquals(0, shadowOf(notifications()).size());
    }
}
