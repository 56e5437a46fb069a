/*
 * Robolectric tests of Profile: the stored statistics, editing the name, a gallery picture cropped
 * into the avatar, and the Dexter permission request when storage access is missing. open() builds
 * Profile with the FromDashboard extra and idles; that extra decides whether the change-name view
 * is visible. The avatar tests follow the shadow's started activities. The gallery chooser's
 * result makes Profile start CropImage, the test runs CropImage with that Intent and hands its
 * result back, and Profile then stores the picture path in Preference.
 */
package com.selnozo.truco;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import utils.Preference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi")
public class ProfileTest {

    @Before
    public void setUp() {
        Host.measureScreen();
        // Every test starts from the name "Ana Maria"; the statistics test expects it shown as
        // "Ana M.".
        Preference.setUserName("Ana Maria");
    }

    private Profile open(boolean fromDashboard) {
        Profile profile = Robolectric.buildActivity(Profile.class, new Intent().putExtra("FromDashboard", fromDashboard)).setup().get();
        Host.idle(1000);
        return profile;
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoredStatistics() {
        Preference.setChips(12345);
        Preference.setWonGames(3);
        Preference.setTotalPlayedGames(10);
        Preference.setLostGames(7);
        Profile profile = open(false);
        // Chips are shown with a grouping comma, 12345 as "12,345", while the game counters are
        // shown as plain numbers.
        assertEquals("Ana M.", text(profile, R.id.profile_username));
        assertEquals("12,345", text(profile, R.id.profile_chips));
        assertEquals("3", text(profile, R.id.GameWon_get));
        assertEquals("10", text(profile, R.id.GamePlayed_get));
        assertEquals("7", text(profile, R.id.GameLost_get));
        // The change-name view is hidden when FromDashboard is false and visible when it is true.
        assertEquals(View.GONE, profile.findViewById(R.id.profile_changename).getVisibility());
        assertEquals(View.VISIBLE, open(true).findViewById(R.id.profile_changename).getVisibility());
    }

    @Test
    public void editingTheNameStoresANewOneKeepsTheSameAndRefusesAnEmptyOne() {
        Profile profile = open(true);
        View edit = profile.findViewById(R.id.profile_changename);
        EditText field = profile.findViewById(R.id.editname);
        // The same view toggles editing: the first click shows the field, the second stores the
        // text and hides it. "Bruno   Costa " is stored as "Bruno Costa", with the repeated inner
        // spaces collapsed and the trailing space dropped.
        edit.performClick();
        assertEquals(View.VISIBLE, field.getVisibility());
        field.setText("Bruno   Costa ");
        Host.idle(1000);
        edit.performClick();
        assertEquals("Bruno Costa", Preference.getUserName());
        assertEquals("Bruno Costa", text(profile, R.id.profile_username));
        assertEquals(View.GONE, field.getVisibility());

        Host.idle(1000);
        edit.performClick();
        // The done action with only spaces must toast "Enter Valid Name" and store nothing; done
        // with a real name stores it and hides the field.
        field.setText("   ");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Enter Valid Name", ShadowToast.getTextOfLatestToast());
        field.setText("Bruno Costa");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Bruno Costa", Preference.getUserName());
        assertEquals(View.GONE, field.getVisibility());
    }

    @Test
    public void aGalleryPictureIsCroppedSquareAndBecomesTheAvatar() throws Exception {
        // Both storage permissions are granted up front, so the gallery tap goes straight to the
        // chooser without Dexter.
        shadowOf((Application) Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File picked = new File(Host.app().getCacheDir(), "picked.png");
        // A 60 by 40 red PNG in the cache directory plays the picked picture; the crop must come
        // back 40 by 40, square on its shorter side.
        Bitmap wide = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Profile profile = open(true);
        profile.findViewById(R.id.profile_changeavatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallerybtn).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());

        // The gallery result carries the file Uri. CropImage is then run with the exact Intent
        // Profile started, and its result code and Intent are passed back to Profile.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
        shadowOf(profile).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        String stored = Preference.getUserPicture();
        Bitmap avatar = BitmapFactory.decodeFile(stored);
        assertEquals(40, avatar.getWidth());
        assertEquals(40, avatar.getHeight());
        // The stored path must equal the "image-path" extra Profile gave CropImage, and the avatar
        // view must then show a drawable 256 wide.
        assertEquals(crop.intent.getStringExtra("image-path"), stored);
        assertEquals(256, ((ImageView) profile.findViewById(R.id.profile_avtarimage)).getDrawable().getIntrinsicWidth());
    }

    /** Taps an avatar source without storage access and answers Dexter's request with the given result. */
    private Profile pickWithoutAccess(int source, int answer) {
        // No permission is granted here, so tapping a source starts DexterActivity from the
        // application. The test builds it and answers both storage permissions with the same
        // result.
        Profile profile = open(true);
        profile.findViewById(R.id.profile_changeavatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        Intent ask = shadowOf((Application) Host.app()).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        dexter.onRequestPermissionsResult(42,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{answer, answer});
        Host.idle(100);
        return profile;
    }

    @Test
    public void withoutStorageAccessDexterAsksAndAPermanentDenialOffersSettings() {
        // A denial must end in a dialog whose title is the NeedPermissions string.
        Profile profile = pickWithoutAccess(R.id.gallerybtn, PackageManager.PERMISSION_DENIED);
        assertEquals(profile.getString(R.string.NeedPermissions),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aGrantAfterTheCameraTapOpensTheCamera() {
        // A grant after the camera tap must start an ACTION_IMAGE_CAPTURE request for a result.
        Profile profile = pickWithoutAccess(R.id.camerabtn, PackageManager.PERMISSION_GRANTED);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(profile).getNextStartedActivityForResult().intent.getAction());
    }
}
