/*
 * Shows the player's profile (name, chip count, games won, played and lost, and avatar), all read
 * from Preference by refreshProfile on create and on every resume. When launched with the
 * FromDashboard extra, two icons let the player rename inline or replace the avatar. The avatar
 * flow checks storage permission, then opens the camera or gallery and copies the image into
 * tmpFile1. The image goes through CropImage, and the cropped path is stored and shown at 256x256.
 * pickFromGallery carries the chosen source across the asynchronous permission request, and the
 * temp files must be set in onCreate before any pick starts.
 */
package com.selnozo.truco;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import utils.DisplayConfig;
import utils.Preference;

public class Profile extends BaseAd implements View.OnClickListener
{
   /**
    * Rebuilt on every avatar-icon click; any previous instance is dismissed first so only one is
    * attached at a time.
    */
   Dialog avatarDialog;
   Animation buttonAnim;
   /**
    * Permission-denied popup built by showInfoDialog, which dismisses a showing instance before
    * replacing it.
    */
   Dialog alertDialog;
   DisplayImageOptions imageOptions;
   TextView titleview, usernameview, chipsview, statisticsview, gamewontitleview,gameWonView, gamePlayedTitleView,gamePlayedView, gameLostTitleView,gameLostView;
   ImageView chipImage, changeAvatarIcon, changeNameIcon, closeButton;
   CircleImageView avatarImage;
   EditText nameEdit;
   DisplayConfig config = DisplayConfig.getInstance();
   /**
    * elapsedRealtime stamp of the last accepted click; onClick drops clicks less than 1000 ms
    * after it.
    */
   private long lastClickTime = 0;
   /**
    * Read from the FromDashboard extra in onCreate; only when true are the rename and
    * change-avatar icons visible.
    */
   boolean fromDashboard = false;
   /**
    * Both temp files live in the external storage root when it is mounted, otherwise in the app's
    * internal files dir. tmpFile goes to CropImage as "image-path" and tmpFile1 as "image-path1".
    * Camera output and gallery copies are written to tmpFile1.
    */
   private File tmpFile;
   private File tmpFile1;
   /**
    * True while the name shows as text; each change-name click flips it between entering and
    * committing an edit.
    */
   boolean nameEditDone = true;
   /**
    * Set before the permission check so a grant that arrives later through
    * requestStoragePermissions or onRequestPermissionsResult opens the right source.
    */
   boolean pickFromGallery = false;
   String permissionLabel = "Permission";
   /**
    * Static; finish removes all of its queued callbacks and messages and drops the reference.
    */
   public static Handler handler;

   /**
    * Because && binds tighter than ||, IME Done qualifies even with a null event, while Enter
    * needs a non-null event. Runs of spaces collapse first, so "Ana  Maria " becomes "Ana Maria "
    * and saves as "Ana Maria". An unchanged name, with or without trim, just closes the editor.
    * Blank input only toasts and stays in edit mode. Returning false leaves the action unconsumed.
    */
   private boolean onNameEditorAction(TextView textView, int actionId, KeyEvent event)
   {
      if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE)
      {
         String txtname = nameEdit.getText().toString().replaceAll(" +", " ");
         if (txtname.equals(Preference.getUserName()))
         {
            usernameview.setVisibility(View.VISIBLE);
            nameEdit.setVisibility(View.GONE);
         }
         else if (txtname.trim().equals(Preference.getUserName()))
         {
            usernameview.setVisibility(View.VISIBLE);
            nameEdit.setVisibility(View.GONE);
         }
         else if (!txtname.trim().equals(""))
         {
            Preference.setUserName(txtname.trim());
            usernameview.setText(txtname.trim());
            usernameview.setVisibility(View.VISIBLE);
            nameEdit.setVisibility(View.GONE);
         }
         else
         {
            Toast.makeText(this, "Enter Valid Name", Toast.LENGTH_SHORT).show();
         }
      }
      return false;
   }

   /**
    * The dialog closes whether or not permission is already held; without it, hasStoragePermission
    * starts the request and the grant callback opens the gallery.
    */
   private void onGalleryClick(View view)
   {
      MusicManager.playSelectionSound();
      try
      {
         pickFromGallery = true;
         if (hasStoragePermission())
         {
            openGallery();
         }
         avatarDialog.dismiss();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Same flow as the gallery option, but clearing pickFromGallery makes a later grant open the
    * camera.
    */
   private void onCameraClick(View view)
   {
      MusicManager.playSelectionSound();
      pickFromGallery = false;
      if (hasStoragePermission())
      {
         openCamera();
      }
      avatarDialog.dismiss();
   }

   private void onPermissionError(DexterError error)
   {
      Toast.makeText(this, "Error occurred! ", Toast.LENGTH_SHORT).show();
   }

   /**
    * Sends the player to this app's system details page, the only way back after a permanent
    * denial. onActivityResult does nothing for request code 101.
    */
   private void openAppSettings()
   {
      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      Uri uri = Uri.fromParts("package", getPackageName(), null);
      intent.setData(uri);
      startActivityForResult(intent, 101);
   }

   /**
    * Requests read and write storage through Dexter. The rationale callback continues the request
    * without showing an explanation. A permanent denial of either permission opens the
    * go-to-settings dialog, and Dexter errors become a toast. onSameThread delivers these
    * callbacks on the calling thread.
    */
   private void requestStoragePermissions()
   {
      Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
              .withListener(new MultiplePermissionsListener()
              {
                 @Override
                 public void onPermissionsChecked(MultiplePermissionsReport report)
                 {
                    // On a full grant this listener opens the source that pickFromGallery holds.
                    if (report.areAllPermissionsGranted())
                    {
                       if (pickFromGallery) openGallery(); else openCamera();
                    }
                    if (report.isAnyPermissionPermanentlyDenied())
                    {
                       showPermissionDeniedDialog();
                    }
                 }

                 @Override
                 public void onPermissionRationaleShouldBeShown(List permissions, PermissionToken token)
                 {
                    token.continuePermissionRequest();
                 }
              })
              .withErrorListener(error -> onPermissionError(error)).onSameThread()
              .check();
   }

   /**
    * The username passes through config.firstNameInitial, while counters use DisplayConfig
    * formatters. An empty stored picture path means the built-in avatar from getProfilePic. A
    * stored path whose file has vanished is reset to "" so later calls go straight to the built-in
    * image. A file that fails to decode leaves the previous image. Any exception is printed and
    * the remaining views keep their old values.
    */
   private void refreshProfile()
   {
      try
      {
         usernameview.setText(config.firstNameInitial(Preference.getUserName()));
         chipsview.setText(config.plainFormat.format(Preference.getChips()));
         gameWonView.setText(config.formatNumber(Preference.getWonGames()));
         gamePlayedView.setText(config.formatNumber(Preference.getTotalPlayedGames()));
         gameLostView.setText(config.formatNumber(Preference.getLostGames()));
         if (Preference.getUserPicture().equals(""))
         {
            avatarImage.setImageResource(Preference.getProfilePic());
         }
         else
         {
            File imgFile = new File(Preference.getUserPicture());
            if (imgFile.exists())
            {
               BitmapFactory.Options options = new BitmapFactory.Options();
               options.inPreferredConfig = Bitmap.Config.ARGB_8888;
               try (FileInputStream imageStream = new FileInputStream(imgFile))
               {
                  Bitmap loadedImage = BitmapFactory.decodeStream(imageStream, null, options);
                  if (loadedImage != null)
                  {
                     // Scales to a fixed 256x256 without filtering, so non-square sources are
                     // stretched.
                     Bitmap resizedImage = Bitmap.createScaledBitmap(loadedImage, 256, 256, false);
                     avatarImage.setImageBitmap(resizedImage);
                  }
               }
               catch (IOException e)
               {
                  e.printStackTrace();
               }
            }
            else
            {
               Preference.setUserPicture("");
               avatarImage.setImageResource(Preference.getProfilePic());
            }
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Passes both temp paths to CropImage with scale enabled and a 6:6 (square) aspect. Request
    * code 3 brings the cropped path back in the "image-path" extra. A null tmpFile throws inside
    * the try and is only printed.
    */
   private void startCrop()
   {
      try
      {
         Intent intent = new Intent(this, CropImage.class);

         intent.putExtra("image-path", tmpFile.getPath());
         intent.putExtra("image-path1", tmpFile1.getPath());
         intent.putExtra("scale", true);
         intent.putExtra("aspectX", 6);
         intent.putExtra("aspectY", 6);
         startActivityForResult(intent, 3);
         this.overridePendingTransition(R.anim.dialogue_scale_anim_open, R.anim.none);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   private void setClickListeners()
   {
      changeAvatarIcon.setOnClickListener(this);
      changeNameIcon.setOnClickListener(this);
      closeButton.setOnClickListener(this);
   }

   private void openCamera()
   {
      Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      try
      {
         Uri mImageCaptureUri = null;
         String state = Environment.getExternalStorageState();
         if (Environment.MEDIA_MOUNTED.equals(state))
         {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
               mImageCaptureUri = FileProvider.getUriForFile(this, "com.selnozo.truco.provider", tmpFile1);
            }
            else
            {
               mImageCaptureUri = Uri.fromFile(tmpFile1);
            }
         }
         else
         {
            mImageCaptureUri = null;
         }
         takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
         takePictureIntent.putExtra("return-data", true);
         startActivityForResult(takePictureIntent, 2);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Any image MIME type, picked through a chooser; request code 1 copies the selected content
    * into tmpFile1 before cropping.
    */
   private void openGallery()
   {
      try
      {
         Intent intent = new Intent();
         intent.setType("image/*");
         intent.setAction(Intent.ACTION_GET_CONTENT);
         startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
         this.overridePendingTransition(R.anim.dialogue_scale_anim_open, R.anim.none);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * The popup is not cancelable, so only its two buttons close it: yes opens app settings and no
    * dismisses. Text sizes come from scaleToScreen.
    */
   private void showInfoDialog(String title, String message, String yesBtntxt, String noBtntxt)
   {
      if (alertDialog != null && alertDialog.isShowing())
      {
         alertDialog.dismiss();
         alertDialog = null;
      }
      alertDialog = new Dialog(this, R.style.Theme_Transparent);
      alertDialog.setContentView(R.layout.alertpopup);
      alertDialog.setCancelable(false);
      if (alertDialog.getWindow() != null)
      {
         alertDialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
      }
      TextView titletxt = (TextView) alertDialog.findViewById(R.id.title);
      titletxt.setTypeface(config.typeface);
      TextView msgtv = (TextView) alertDialog.findViewById(R.id.description);
      msgtv.setTypeface(config.typeface);
      TextView yesbtn = (TextView) alertDialog.findViewById(R.id.yesbtn);
      TextView nobtn = (TextView) alertDialog.findViewById(R.id.nobtn);
      yesbtn.setTypeface(config.typeface);
      nobtn.setTypeface(config.typeface);
      yesbtn.setText(yesBtntxt);
      nobtn.setText(noBtntxt);
      titletxt.setText(title);
      msgtv.setText(message);
      titletxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(36));
      msgtv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
      yesbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(22));
      nobtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));
      yesbtn.setOnClickListener(click -> onSettingsClick(click));
      nobtn.setOnClickListener(click -> onCancelClick(click));
      if (!isFinishing())
      {
         // The window stays unfocusable while showing and copies the activity's system UI
         // visibility before focus is re-enabled, so the dialog appears without changing the
         // activity's system bar state.
         alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
         alertDialog.show();
         alertDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
         alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
      }
   }
   /**
    * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
    * caller must close both.
    */
   private void copyStream(InputStream in, OutputStream out) throws IOException
   {
      final int BUFFER_SIZE = 1024;
      byte[] buffer = new byte[BUFFER_SIZE];
      int len;
      while ((len = in.read(buffer)) != -1)
      {
         out.write(buffer, 0, len);
      }
   }

   /**
    * Must run after setContentView and before setClickListeners and refreshProfile, which use
    * these fields. The change-name icon is hidden here, but onCreate then sets both icons from
    * fromDashboard.
    */
   private void bindViews()
   {
      titleview = (TextView) findViewById(R.id.title);
      avatarImage = (CircleImageView) findViewById(R.id.profile_avtarimage);
      changeAvatarIcon = (ImageView) findViewById(R.id.profile_changeavatar);
      usernameview = (TextView) findViewById(R.id.profile_username);

      nameEdit = (EditText) findViewById(R.id.editname);
      nameEdit.setSelection(nameEdit.getText().length());
      nameEdit.setVisibility(View.GONE);
      nameEdit.setOnClickListener(click -> onNameFieldClick(click));
      // Moving the cursor to the end both before and after every change keeps typing appended to
      // the name.
      nameEdit.addTextChangedListener(new TextWatcher()
      {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after)
         {
            nameEdit.setSelection(nameEdit.getText().length());
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count)
         {

         }

         @Override
         public void afterTextChanged(Editable s)
         {
            nameEdit.setSelection(nameEdit.getText().length());
         }
      });
      nameEdit.setOnEditorActionListener((v, actionId, event) -> onNameEditorAction(v, actionId, event));
      changeNameIcon = (ImageView) findViewById(R.id.profile_changename);
      changeNameIcon.setVisibility(View.GONE);
      chipImage = (ImageView)findViewById(R.id.profile_chip_icn);
      chipsview = (TextView) findViewById(R.id.profile_chips);
      closeButton = (ImageView) findViewById(R.id.close);
      statisticsview = (TextView) findViewById(R.id.player_staticstic);
      gamewontitleview = (TextView) findViewById(R.id.GameWon_title);
      gameWonView = (TextView) findViewById(R.id.GameWon_get);
      gamePlayedTitleView = (TextView) findViewById(R.id.GamePlayed_title);
      gamePlayedView = (TextView) findViewById(R.id.GamePlayed_get);
      gameLostTitleView = (TextView) findViewById(R.id.GameLost_title);
      gameLostView = (TextView) findViewById(R.id.GameLost_get);
   }

   /**
    * Closes the popup before leaving for the settings screen.
    */
   private void onSettingsClick(View click)
   {
      MusicManager.playSelectionSound();
      alertDialog.dismiss();
      openAppSettings();
   }

   private void onCancelClick(View click)
   {
      MusicManager.playSelectionSound();
      alertDialog.dismiss();
   }

   /**
    * Clearing and nulling the static handler stops queued messages from reaching this finished
    * screen.
    */
   @Override
   public void finish()
   {
      super.finish();
      if (handler != null)
      {
         handler.removeCallbacksAndMessages(null);
         handler = null;
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      super.onActivityResult(requestCode, resultCode, data);
      // Cancelled or failed results of any request code are ignored.
      if (resultCode != RESULT_OK)
      {
         return;
      }
      // 1: gallery pick, 2: camera capture, 3: cropped result
      if (requestCode == 1)
      {
         try
         {
            if (data != null)
            {
               if (data.getData() != null)
               {
                  InputStream inputStream = getContentResolver().openInputStream(data.getData());
                  // The output file is opened, and so emptied, before the input stream is checked
                  // for null. Both streams are then closed before cropping starts.
                  FileOutputStream fileOutputStream = new FileOutputStream(tmpFile1);
                  if (inputStream != null)
                  {
                     copyStream(inputStream, fileOutputStream);
                  }
                  fileOutputStream.close();
                  if (inputStream != null)
                  {
                     inputStream.close();
                  }
                  startCrop();
               }
            }
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }
      else if (requestCode == 2)
      {
         startCrop();
      }
      else if (requestCode == 3)
      {
         // Reading the extra assumes data is non-null for a RESULT_OK crop.
         final String path = data.getStringExtra("image-path");
         if (path == null)
         {
            return;
         }
         Log.d("DEBUG", "Choose: " + path);
         Preference.setUserPicture(path);
         // Setting the avatar index to -1 pairs with the stored custom picture path.
         Preference.setAvatarIndex(-1);
         try
         {
            Bitmap loadedImage = BitmapFactory.decodeFile(Preference.getUserPicture());
            if (loadedImage != null)
            {
               Bitmap resizedImage = Bitmap.createScaledBitmap(loadedImage, 256, 256, false);
               avatarImage.setImageBitmap(resizedImage);
            }
            else
            {
               // A path that cannot be decoded shows this fixed drawable instead of getProfilePic.
               avatarImage.setImageResource(R.drawable.user12);
            }
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }
   }

   /**
    * Skips super so that back uses the same exit animation as the close button.
    */
   @Override
   public void onBackPressed()
   {
      finish();
      this.overridePendingTransition(R.anim.none, R.anim.dialoguescaleanimexit);
   }

   @Override
   public void onClick(View v)
   {
      // Debounce: with a click accepted at 5000 ms, another at 5600 ms returns here, and one at
      // 6000 ms is accepted.
      if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
      {
         return;
      }
      lastClickTime = SystemClock.elapsedRealtime();
      MusicManager.playSelectionSound();
      // Not part of the else-if chain, but closeButton cannot equal the other two views, so only
      // one branch runs.
      if (v == closeButton)
      {
         closeButton.startAnimation(buttonAnim);
         finish();
         this.overridePendingTransition(R.anim.none, R.anim.dialoguescaleanimexit);
      }
      if (v == changeNameIcon)
      {
         changeNameIcon.startAnimation(buttonAnim);
         if (nameEditDone)
         {
            nameEditDone = false;
            usernameview.setVisibility(View.GONE);
            nameEdit.setVisibility(View.VISIBLE);
            // The editor starts from whatever usernameview shows, which refreshProfile fills
            // through firstNameInitial rather than the raw stored name.
            nameEdit.setText(String.valueOf(usernameview.getText()));
            nameEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
            {
               imm.showSoftInput(nameEdit, 0);
            }
         }
         else
         {
            nameEditDone = true;
            usernameview.setText(Preference.getUserName());
            String txtname = nameEdit.getText().toString().replaceAll(" +", " ");
            if (txtname.equals(Preference.getUserName()))
            {
               usernameview.setVisibility(View.VISIBLE);
               usernameview.setText(Preference.getUserName());
               nameEdit.setVisibility(View.GONE);
            }
            else if (txtname.trim().equals(Preference.getUserName()))
            {
               usernameview.setVisibility(View.VISIBLE);
               nameEdit.setVisibility(View.GONE);
            }
            else if (!txtname.trim().isEmpty())
            {
               Preference.setUserName(txtname.trim());
               usernameview.setText(txtname.trim());
               usernameview.setVisibility(View.VISIBLE);
               nameEdit.setVisibility(View.GONE);
            }
            else
            {
               Toast.makeText(this, "Empty Text", Toast.LENGTH_SHORT).show();
            }
         }
      }
      else if (v == changeAvatarIcon)
      {
         changeAvatarIcon.startAnimation(buttonAnim);
         // Dismissing the old dialog before building a new one keeps a single avatar popup
         // attached.
         if (avatarDialog != null)
         {
            avatarDialog.dismiss();
            avatarDialog = null;
         }
         avatarDialog = new Dialog(this, R.style.Theme_Transparent);
         avatarDialog.setContentView(R.layout.avatarpopup);
         avatarDialog.setCancelable(false);
         if (avatarDialog.getWindow() != null)
         {
            avatarDialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
         }
         TextView title = (TextView) avatarDialog.findViewById(R.id.title);
         ImageView closeBtn = (ImageView) avatarDialog.findViewById(R.id.close);
         ImageView cameraBtn = (ImageView) avatarDialog.findViewById(R.id.camerabtn);
         ImageView galleryBtn = (ImageView) avatarDialog.findViewById(R.id.gallerybtn);
         title.setTypeface(config.typeface);
         title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(35));
         galleryBtn.setOnClickListener(click -> onGalleryClick(click));
         cameraBtn.setOnClickListener(click -> onCameraClick(click));
         closeBtn.setOnClickListener(click -> onAvatarCloseClick(click));
         if (!isFinishing())
         {
            // Same focus and system UI sequence as showInfoDialog, so showing the popup does not
            // change the activity's system bar state.
            avatarDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            avatarDialog.show();
            avatarDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            avatarDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
         }
      }
   }

   /**
    * Order matters: bindViews fills the fields that setClickListeners, the visibility switch and
    * refreshProfile use. The temp files are chosen last, but before any user action can reach
    * startCrop or openCamera.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
      setContentView(R.layout.profile);
      buttonAnim = AnimationUtils.loadAnimation(this, R.anim.buttonclick);
      // Builds rounded display options with photo_profile as the empty and fail image; onDestroy
      // sets the field back to null.
      imageOptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(1000))
              .showImageForEmptyUri(R.drawable.photo_profile).showImageOnFail(R.drawable.photo_profile).cacheInMemory(false).build();
      fromDashboard = getIntent().getBooleanExtra("FromDashboard", false);
      bindViews();
      setClickListeners();
      if(fromDashboard)
      {
         changeAvatarIcon.setVisibility(View.VISIBLE);
         changeNameIcon.setVisibility(View.VISIBLE);
      }
      else
      {
         changeAvatarIcon.setVisibility(View.GONE);
         changeNameIcon.setVisibility(View.GONE);
      }
      refreshProfile();
      if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
      {
         tmpFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
         tmpFile1 = new File(Environment.getExternalStorageDirectory(), "temp_photo1.jpg");
      }
      else
      {
         tmpFile = new File(getFilesDir(), "temp_photo.jpg");
         tmpFile1 = new File(getFilesDir(), "temp_photo1.jpg");
      }
   }

   /**
    * Dismissing showing dialogs keeps their windows from staying attached to the destroyed
    * activity. Any exception from that is printed.
    */
   @Override
   protected void onDestroy()
   {
      super.onDestroy();
      imageOptions = null;
      try
      {
         if (avatarDialog != null && avatarDialog.isShowing())
         {
            avatarDialog.dismiss();
         }
         if (alertDialog != null && alertDialog.isShowing())
         {
            alertDialog.dismiss();
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }


   /**
    * Only the first result is checked, and an empty array, as when a request is interrupted, does
    * nothing. A grant opens whichever source pickFromGallery names.
    */
   @Override
   public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults)
   {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
      {
         if (pickFromGallery)
         {
            openGallery();
         }
         else
         {
            openCamera();
         }
      }
   }

   /**
    * If either DisplayConfig side is zero or negative, scaleToScreen would size everything to 0
    * px, so Login is started with CLEAR_TOP. refreshProfile still runs afterwards.
    */
   @Override
   protected void onResume()
   {
      super.onResume();
      if (config.smallerSide <= 0 || config.largerSide <= 0)
      {
         Intent newactivity = new Intent(this, Login.class);
         newactivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         startActivity(newactivity);
      }
      refreshProfile();
   }

   /**
    * Before API 23, permissions are granted at install, so this is always true there. From API 23
    * only WRITE_EXTERNAL_STORAGE is checked. When it is missing, the Dexter request starts as a
    * side effect and false is returned, leaving the listener to open the source.
    */
   public boolean hasStoragePermission()
   {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
      {
         if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
         {
            return true;
         }
         else
         {
            requestStoragePermissions();
            return false;
         }
      }
      else
      {
         return true;
      }
   }

   private void onAvatarCloseClick(View click)
   {
      avatarDialog.dismiss();
   }

   /**
    * Strings come from resources; the yes button opens settings and the no button cancels.
    */
   private void showPermissionDeniedDialog()
   {
      showInfoDialog(getResources().getString(R.string.NeedPermissions),
              getResources().getString(R.string.NeedPermissionsMesg), getResources().getString(R.string.GOTOSETTINGS),
              getResources().getString(R.string.Cancel));
   }

   /**
    * Multiplies before dividing so integer division keeps precision: with largerSide 1920, 36
    * becomes 36*1920/1280 = 54 px; with 640 it becomes 18 px.
    */
   private int scaleToScreen(int size)
   {
      return size * config.largerSide / 1280;
   }

   /**
    * Keeps the cursor at the end when the field is tapped, matching the text watcher.
    */
   private void onNameFieldClick(View view)
   {
      nameEdit.setSelection(nameEdit.getText().length());
   }
}
