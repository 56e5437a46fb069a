/*
 * Plays short game sound effects through one SoundPool kept in static fields. getInstance builds
 * the single instance, whose constructor reads the context from Preference.appContext, gets the
 * AudioManager and starts a background task that creates the pool and loads the raw sounds,
 * storing their ids. Each play method checks the same four conditions, then plays its sound at the
 * music stream's current volume, printing rather than throwing any exception. Until the background
 * task has created the pool, play calls do nothing because soundPool is still null.
 */
package com.selnozo.truco;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;

import java.util.List;
import java.util.Objects;

import utils.Preference;

public class MusicManager {
    private static MusicManager INSTANCE = null;
    private static AudioManager audM = null;
    private static Context ctx = null;
    private static SoundPool soundPool;
    /**
     * Ids returned by SoundPool.load; they stay 0 until loadSounds runs, and play receives
     * whatever value they hold at call time.
     */
    private static int selectionSoundId, dealtCardSoundId, throwCardSoundId, hathComingSoundId, chaalSoundId;
    private MusicManager() {

        try {
            if (INSTANCE != null) {
                releaseSoundPool();
            }

            // Preference.appContext must be set before the first getInstance call; otherwise
            // getSystemService below throws, the exception is only printed and no pool is created.
            ctx = Preference.appContext;
            if (soundPool != null)
                soundPool.release();
            audM = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            // Pool creation and loading run off the calling thread, so a play call made right
            // after construction may find no pool yet.
            new SoundPoolInitAsync().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards; that first call
     * also starts sound loading.
     */
    public static MusicManager getInstance() {
        if (INSTANCE == null)
            INSTANCE = new MusicManager();
        return INSTANCE;
    }

    /**
     * Current music level as a fraction of its maximum, e.g. level 6 of 15 gives 0.4, used as both
     * left and right volume.
     */
    private static float getVolume() {
        return (float) audM
                .getStreamVolume(AudioManager.STREAM_MUSIC)
                / (float) audM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * True while the keyguard restricts input; a missing KeyguardManager counts as unlocked.
     */
    private static boolean isKeyguardLocked() {

        KeyguardManager myKM = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
        return myKM != null && myKM.inKeyguardRestrictedInputMode();
    }

    /**
     * Clearing the field after release makes play methods skip until a new pool exists; errors are
     * swallowed.
     */
    private static void releaseSoundPool() {
        try {
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
        } catch (Exception ignored) {
        }
    }

    @SuppressLint("StaticFieldLeak")
    private static class SoundPoolInitAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            createSoundPool();
            loadSounds();

            return null;
        }

        private void createSoundPool() {
            // Up to 12 sounds can play at once on the music stream.
            soundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
        }

        private void loadSounds() {
            if (soundPool != null && ctx != null) {
                // Each load returns an id at once while the sample decodes in the background, so
                // an early play of that id may be silent.
                chaalSoundId = soundPool.load(ctx, R.raw.chaal, 1);
                dealtCardSoundId = soundPool.load(ctx, R.raw.dealt_card, 1);
                throwCardSoundId = soundPool.load(ctx, R.raw.throw_card, 1);
                hathComingSoundId = soundPool.load(ctx, R.raw.hath_coming, 1);
                hathComingSoundId = soundPool.load(ctx, R.raw.hath_coming, 1);
                selectionSoundId = soundPool.load(ctx, R.raw.selection_sound, 1);
            }
        }
    }

    public static void playSelectionSound() {
        try {
            // Sound plays only when Preference.isMuted() returns true, this app's task is on top,
            // the keyguard is not showing and the ringer is in normal mode; every play method uses
            // this same test.
            if (Preference.isMuted() && isAppInForeground() && !isKeyguardLocked() && isRingerNormal()) {
                // Play arguments: priority 1, loop 0 so it plays once, rate 1 for normal speed.
                if (soundPool != null)
                    soundPool.play(selectionSoundId, getVolume(), getVolume(), 1, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes the first entry from getRunningTasks, the most recent task, and compares its top
     * activity's package with this app's package, ignoring case.
     */
    private static boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am != null ? am.getRunningTasks(Integer.MAX_VALUE) : null;
        ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
        return Objects.requireNonNull(componentInfo).getPackageName().equalsIgnoreCase(ctx.getPackageName());
    }

    /**
     * False in silent or vibrate mode, and false when the AudioManager was never obtained.
     */
    private static boolean isRingerNormal() {
        return audM != null && audM.getRingerMode() != AudioManager.RINGER_MODE_SILENT && audM.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE;
    }

    void playHathComing() {
        try {
            if (Preference.isMuted() && isAppInForeground() && !isKeyguardLocked() && isRingerNormal()) {
                if (soundPool != null)
                    soundPool.play(hathComingSoundId, getVolume(), getVolume(), 1, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void playDealtCard() {
        try {
            if (Preference.isMuted() && isAppInForeground() && !isKeyguardLocked() && isRingerNormal()) {
                if (soundPool != null)
                    soundPool.play(dealtCardSoundId, getVolume(), getVolume(), 1, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void playThrowCard() {
        try {
            if (Preference.isMuted() && isAppInForeground() && !isKeyguardLocked() && isRingerNormal()) {
                if (soundPool != null)
                    soundPool.play(throwCardSoundId, getVolume(), getVolume(), 1, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void playChaal() {
        try {
            if (Preference.isMuted() && isAppInForeground() && !isKeyguardLocked() && isRingerNormal()) {
                if (soundPool != null)
                    soundPool.play(chaalSoundId, getVolume(), getVolume(), 1, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
