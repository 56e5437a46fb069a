/*
 * Main menu shown after the splash screen. It reads the player's name, chip balance and picture
 * from Preference and shows them. Each button tap goes through one onClick handler to a game,
 * store, mini-game, profile, share, feedback or settings action. Game buttons record the player
 * count on the shared DisplayConfig singleton and call startGame, which picks a boot from the chip
 * balance or falls back to the out-of-chips dialog. The alert, out-of-chips and quit dialogs are
 * rebuilt on every call, replacing any earlier instance held in their fields. A static Handler,
 * rebuilt in onResume after onDestroy clears it, turns messages whose what is 6003 into the
 * out-of-chips dialog.
 */
package com.selnozo.truco;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

import utils.Appdata;
import utils.DisplayConfig;
import utils.CountAnimationTextView;
import utils.MagicTextView;
import utils.Preference;

public class Dashboard extends BaseAd implements View.OnClickListener {
    DisplayImageOptions fallbackDisplayOptions;
    ImageView twoPlayerButton,feedbackButton,rateUsButton,earnCoinButton,miniGamesButton,sixPlayerButton,fourPlayerButton, privateTableButton, shareButton, profileButton;
    TextView usernameView, versionView,descriptionView,titleView;
    CircleImageView profilePic;
    CountAnimationTextView storeView;
    Dialog loadingDialog, outOfChipsDialog,extraDialog,alertDialog;
    private Dialog quitDialog;
    ImageView notificationButton,profileBg,soundButton;

    DisplayImageOptions displayOptions;


    AnimationDrawable animationDrawable;
    /**
     * Process-wide singleton shared with other screens; this class reads and writes its typeface,
     * screen sides, boot amounts, selected boot and player count.
     */
    DisplayConfig gameState = DisplayConfig.getInstance();
    Animation buttonClickAnimation;
    Animation heartbeatAnimation;
    /**
     * Static singleton; its message field is the only part used here, set when the mini-games
     * screen is opened.
     */
    static Appdata appData = Appdata.getInstance();
    boolean isResumed = true;
    private long lastClickTime = 0; // Debounce variable
    /**
     * Static, so any code holding the class can post to it; it is bound to the main looper because
     * it is created in onCreate or onResume.
     */
    public static Handler handler;
    /**
     * Listener for the out-of-chips dialog's Dismiss button.
     */
    private void dismissOutOfChips(View view) {
        MusicManager.playSelectionSound();
        outOfChipsDialog.dismiss();
    }

    /**
     * Runs on every global layout pass and caches the chip counter's on-screen x and y into storeX
     * and storeY on the shared state object.
     */
    private void cacheStorePosition() {
        // getLocationOnScreen writes x into index 0 and y into index 1, in screen pixels.
        int[] locationInWindow = new int[]{0, 0};
        storeView.getLocationOnScreen(locationInWindow);
        gameState.storeX = locationInWindow[0];
        gameState.storeY = locationInWindow[1];
    }

    /**
     * The dialog is dismissed before finishing so its window is not left attached. killProcess
     * then ends the whole app process, including any other open screens, so System.exit and
     * anything after it only run if the kill has not yet taken effect.
     */
    private void exitApp() {
        quitDialog.dismiss();
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private void confirmQuit(View view) {
        MusicManager.playSelectionSound();
        // Exiting after 100 ms gives the selection sound time to start before the process is
        // killed.
        new Handler().postDelayed(this::exitApp, 100);
    }

    private void cancelQuit(View view) {
        MusicManager.playSelectionSound();
        // Same 100 ms delay as confirmQuit, so the sound plays before the dialog closes.
        new Handler().postDelayed(this::dismissQuitDialog, 100);
    }

    /**
     * Handler callback. Only what == 6003 is acted on, and any exception from building the dialog
     * is printed rather than thrown. Returning false in both branches means the message is
     * reported as unhandled, so the Handler's own handleMessage also runs.
     */
    private boolean handleOutOfChipsMessage(Message message) {
        if (message.what == 6003) {
            try {
                showOutOfChips();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return false;
    }

    /**
     * If the package lookup fails, packageInfo stays null and the email opens without a subject;
     * otherwise the subject ends with the installed versionName followed by ')'.
     */
    private void sendFeedbackEmail() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // ACTION_SENDTO with a mailto Uri limits the chooser to apps that handle email addresses.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@cardgames.example", null));
        if(packageInfo != null){
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Truco Feedback(Android V" + packageInfo.versionName + ')');
        }
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    /**
     * Any earlier alert is dismissed and dropped first, so at most one alert held by this field is
     * on screen. The title and description views are stored in fields and replaced on each call.
     */
    private void showAlert(String title, String message) {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = new Dialog(this, R.style.Theme_Transparent);
        alertDialog.setContentView(R.layout.alertpopup);
        alertDialog.setCancelable(false);
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
        }
        titleView = (TextView) alertDialog.findViewById(R.id.title);
        titleView.setTypeface(gameState.typeface);
        descriptionView = (TextView) alertDialog.findViewById(R.id.description);
        descriptionView.setTypeface(gameState.typeface);
        TextView yesButton = (TextView)alertDialog.findViewById(R.id.yesbtn);
        TextView noButton = (TextView)alertDialog.findViewById(R.id.nobtn);

        titleView.setText(title);
        descriptionView.setText(message);
        yesButton.setTypeface(gameState.typeface);
        noButton.setTypeface(gameState.typeface);
        // The comparison ignores case, so a title matching the Sorry string in any case gets the
        // "OK Fine" label; every other title gets plain OK.
        if (title.equalsIgnoreCase(getResources().getString(R.string.Sorry))) {
            yesButton.setText(getResources().getString(R.string.OK_Fine));
        } else {
            yesButton.setText(getResources().getString(R.string.OK));
        }
        noButton.setText(getResources().getString(R.string.Cancel));
        // Only the yes button is visible; the no button keeps its text but is hidden.
        noButton.setVisibility(View.GONE);
        // Sizes are given for a 1280-pixel reference side: on a 1920-pixel larger side the title
        // becomes 1920*36/1280 = 54 px.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(36, gameState.largerSide));
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(30, gameState.largerSide));
        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(24, gameState.largerSide));
        noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(24, gameState.largerSide));

        yesButton.setOnClickListener(view -> {
            dismissAlert(view);
        });
        // The window is shown unfocusable so it does not take focus while its decor copies the
        // activity's system-UI visibility flags, keeping the screen's bar state. The flag is then
        // cleared so the buttons accept taps.
        if (!isFinishing() && alertDialog != null && !alertDialog.isShowing()){
            alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            alertDialog.show();
            alertDialog.getWindow().getDecorView().setSystemUiVisibility( getWindow().getDecorView().getSystemUiVisibility());
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }

    /**
     * Same layout and sizing as showAlert, but both buttons stay visible: Buy Chips opens the
     * store and Dismiss closes the dialog. Reached from startGame when the balance is 250 or less,
     * and from handler messages with what 6003.
     */
    private void showOutOfChips() {
        if (outOfChipsDialog != null) {
            outOfChipsDialog.dismiss();
            outOfChipsDialog = null;
        }
        outOfChipsDialog = new Dialog(this, R.style.Theme_Transparent);
        outOfChipsDialog.setContentView(R.layout.alertpopup);
        outOfChipsDialog.setCancelable(false);
        if (outOfChipsDialog.getWindow() != null) {
            outOfChipsDialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
        }

        TextView yesButton = (TextView) outOfChipsDialog.findViewById(R.id.yesbtn);
        TextView noButton = (TextView) outOfChipsDialog.findViewById(R.id.nobtn);
        TextView titleView = (TextView) outOfChipsDialog.findViewById(R.id.title);
        titleView.setTypeface(gameState.typeface);
        TextView descriptionView = (TextView) outOfChipsDialog.findViewById(R.id.description);
        descriptionView.setTypeface(gameState.typeface);
        yesButton.setTypeface(gameState.typeface);
        noButton.setTypeface(gameState.typeface);
        yesButton.setText(getResources().getString(R.string.BuyChips));
        noButton.setText(getResources().getString(R.string.Dismiss));
        titleView.setText(getResources().getString(R.string.OutofChips));
        descriptionView.setText(getResources().getString(R.string.out_of_chips_msg));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(36, gameState.largerSide));
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(30, gameState.largerSide));
        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(24, gameState.largerSide));
        noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForHeight(24, gameState.largerSide));

        yesButton.setOnClickListener(view -> {
            openStoreFromOutOfChips(view);
        });
        noButton.setOnClickListener(view -> {
            dismissOutOfChips(view);
        });
        // Unlike showAlert, there is no isShowing check here, because the dialog was just created.
        if (!isFinishing()){
            outOfChipsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            outOfChipsDialog.show();
            outOfChipsDialog.getWindow().getDecorView().setSystemUiVisibility( getWindow().getDecorView().getSystemUiVisibility());
            outOfChipsDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }

    /**
     * Must run after setContentView, since every findViewById here reads the dashboard layout. The
     * two-player button is found here but wired separately by setTwoPlayerListener.
     */
    private void initViews() {
        gameState.typeface = Typeface.createFromAsset(getAssets(), "fonts/Folks-Bold.ttf");
        heartbeatAnimation = AnimationUtils.loadAnimation(this, R.anim.hearbeatbtn);
        usernameView = (TextView) findViewById(R.id.username);
        usernameView.setSelected(true);
        twoPlayerButton = (ImageView) findViewById(R.id.twoplayerbtn);
        sixPlayerButton = (ImageView) findViewById(R.id.sixplayerbtn);
        privateTableButton = (ImageView) findViewById(R.id.privatetable);
        fourPlayerButton = (ImageView) findViewById(R.id.fourplayerbtn);

        profilePic = (CircleImageView) findViewById(R.id.profilepic);
        profileBg = (ImageView) findViewById(R.id.profilebg);
        storeView = (CountAnimationTextView) findViewById(R.id.store);
        versionView = (TextView) findViewById(R.id.version);
        feedbackButton = (ImageView) findViewById(R.id.feedbackbtn);
        soundButton = (ImageView) findViewById(R.id.soundbtn);
        notificationButton = (ImageView) findViewById(R.id.notificationbtn);

        rateUsButton = (ImageView) findViewById(R.id.rateusbtn);
        earnCoinButton = (ImageView) findViewById(R.id.earncoinbtn);
        miniGamesButton = (ImageView) findViewById(R.id.minigamesbtn);
        shareButton = (ImageView) findViewById(R.id.sharebtn);
        profileButton = (ImageView) findViewById(R.id.profilebtn);
        versionView.setText(DisplayConfig.UT_VERSION);
        // The listener fires on every layout pass of the view tree, so the cached chip-counter
        // position follows any change in layout.
        storeView.getViewTreeObserver().addOnGlobalLayoutListener(
                this::cacheStorePosition
        );

        setClickListeners();

    }

    /**
     * Every dashboard button except two-player is routed to onClick here.
     */
    private void setClickListeners() {
        fourPlayerButton.setOnClickListener(this);
        profileButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        rateUsButton.setOnClickListener(this);
        earnCoinButton.setOnClickListener(this);
        miniGamesButton.setOnClickListener(this);
        storeView.setOnClickListener(this);
        privateTableButton.setOnClickListener(this);
        sixPlayerButton.setOnClickListener(this);

    }

    /**
     * Started with request code 1. If no app accepts ACTION_SEND with text/plain, the failure is
     * shown as an alert instead of crashing.
     */
    private void shareGame() {
        String text = getResources().getString(R.string.JoinmeTruco);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivityForResult(sendIntent, 1);
        } catch (ActivityNotFoundException ex) {
            showAlert(getResources().getString(R.string.Alert_text), getResources().getString(R.string.Noappfoundonyourphonewhichcanperformthisaction));
        }
    }

    /**
     * Picks the largest boot whose triple the balance covers. With 10,000 chips and
     * boots 100, 500, 2000, 5000, the loop starts at 5000 (needs 15,000, fails) and settles
     * on 2000 (needs 6,000).
     */
    private void startGame(int playersCount) {
        // Thresholds: above 1500 chips the loop below picks a boot; 251 to 1500 always uses the
        // first boot; 250 or less shows the out-of-chips dialog. With 1000 chips the second branch
        // runs and bootAmounts[0] is chosen.
        long chip = Preference.getChips();
        if (chip > 1500) {
            // Walks the boots from the last entry down, so the first match is the largest
            // affordable one when the array is in ascending order. If no boot passes, the method
            // returns without starting a game or showing a dialog.
            for (int i = (gameState.bootAmounts.length - 1); i >= 0; i--) {
                long bb = gameState.bootAmounts[i];
                if (chip >= (3 * bb)) {
                    gameState.selectedBoot = bb;
                    Intent playIntent = new Intent(Dashboard.this, Playing.class);
                    playIntent.putExtra("player", playersCount);
                    playIntent.putExtra("isPrivate", false);
                    startActivity(playIntent);
                    overridePendingTransition(R.anim.none, R.anim.dialoguescaleanimexit);
                    return;
                }
            }
        } else if (chip > 250) {
            gameState.selectedBoot = gameState.bootAmounts[0];
            Intent playIntent = new Intent(Dashboard.this, Playing.class);
            playIntent.putExtra("player", playersCount);
            playIntent.putExtra("isPrivate", false);
            startActivity(playIntent);
            overridePendingTransition(R.anim.none, R.anim.dialoguescaleanimexit);
        } else {
            showOutOfChips();
        }
    }

    /**
     * An existing quit dialog is dismissed if showing and dropped before a new one is built, so
     * repeated back presses never stack dialogs held by this field.
     */
    private void showQuitDialog() {
        if (quitDialog != null) {
            if (quitDialog.isShowing()) {
                quitDialog.dismiss();
            }
            quitDialog = null;
        }
        quitDialog = new Dialog(this, R.style.Theme_Transparent);
        quitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        quitDialog.setContentView(R.layout.dialog_native);
        TextView title = (MagicTextView) quitDialog.findViewById(R.id.tvTitle);
        TextView message = (MagicTextView) quitDialog.findViewById(R.id.tvMessage);
        message.setText(getResources().getString(R.string.Are_you_sure_you_want_to_quit));
        Button yesButton = (Button) quitDialog.findViewById(R.id.button1);
        Button noButton = (Button) quitDialog.findViewById(R.id.button2);
        yesButton.setText(getResources().getString(R.string.Yes));
        noButton.setText(getResources().getString(R.string.No));
        yesButton.setTypeface(gameState.typeface);
        noButton.setTypeface(gameState.typeface);
        // Any language code containing "en" gets the Exitgame11 title; every other language gets
        // the generic Message title.
        if (!Locale.getDefault().getLanguage().contains("en")) {
            title.setText(getResources().getString(R.string.Message));
        } else {
            title.setText(getResources().getString(R.string.Exitgame11));
        }
        Button close_btn = (Button) quitDialog.findViewById(R.id.btn_close);
        close_btn.setVisibility(View.GONE);
        yesButton.setOnClickListener(view -> {
            confirmQuit(view);
        });
        noButton.setOnClickListener(view -> {
            cancelQuit(view);
        });
        // Showing goes through DisplayConfig.showDialogSafely, and only while the activity is not
        // finishing and the dialog has a window.
        if (!isFinishing() && quitDialog.getWindow() != null) {
            gameState.showDialogSafely(quitDialog, this);
        }
    }

    private void dismissAlert(View view) {
        MusicManager.playSelectionSound();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * The dialog is dismissed before the store opens, so it is not still up when the user returns.
     */
    private void openStoreFromOutOfChips(View view) {
        MusicManager.playSelectionSound();
        outOfChipsDialog.dismiss();
        startActivity(new Intent(this, Store.class));
        overridePendingTransition(R.anim.dialogue_scale_anim_open, R.anim.none);
    }

    /**
     * Called from onCreate and onResume, so the name, chip count and picture are refreshed after
     * returning from the store, games or profile. The name shows only its first word, through
     * gameState.firstWord.
     */
    public void updateProfileInfo() {
        usernameView.setText(gameState.firstWord(Preference.getUserName()));
        storeView.setText(gameState.formatNumberFull(Preference.getChips()));
        // An empty stored path means no custom photo, so the default avatar resource from
        // Preference is used.
        if (Preference.getUserPicture().equals("")) {
            profilePic.setImageResource(Preference.getProfilePic());
        } else {
            String photoPath = Preference.getUserPicture();
            File imgFile = new File(photoPath);
            if (imgFile.exists()) {
                Bitmap myBitmap1 = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                try (FileInputStream imageStream = new FileInputStream(imgFile)) {
                    // If decoding returns null, the image view keeps whatever it showed before. An
                    // IOException is printed and likewise leaves the view unchanged.
                    myBitmap1 = BitmapFactory.decodeStream(imageStream, null, options);
                    if (myBitmap1 != null) {
                        // The decoded image is forced to 256x256 without filtering, whatever its
                        // original size or aspect ratio.
                        myBitmap1 = Bitmap.createScaledBitmap(myBitmap1, 256, 256, false);
                        profilePic.setImageBitmap(myBitmap1);
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                }
            } else {
                // A stored path whose file no longer exists is cleared, so later calls go straight
                // to the default avatar.
                Preference.setUserPicture("");
                profilePic.setImageResource(Preference.getProfilePic());
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
     // Any tap within 1000 ms of the last accepted tap, on any button, is dropped. Because
     // lastClickTime starts at 0, the first tap passes once the device has been up for more than a
     // second.
     if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
         return;
     }
     lastClickTime = SystemClock.elapsedRealtime();

     int id = v.getId();
     switch (id) {
         case R.id.earncoinbtn:
             MusicManager.playSelectionSound();
             earnCoinButton.startAnimation(buttonClickAnimation);
             Intent intent = new Intent(getApplicationContext(), Spinner.class);
             startActivity(intent);
             break;
         case R.id.feedbackbtn:
             MusicManager.playSelectionSound();
             feedbackButton.startAnimation(buttonClickAnimation);
             sendFeedbackEmail();
             break;
         case R.id.fourplayerbtn:
             MusicManager.playSelectionSound();
             fourPlayerButton.startAnimation(buttonClickAnimation);
             // The player count is stored before startGame, so it stays set even when the balance
             // leads to the out-of-chips dialog.
             gameState.playerCount = 4;
             startGame(4);
             break;
         case R.id.minigamesbtn:
             MusicManager.playSelectionSound();
             miniGamesButton.startAnimation(buttonClickAnimation);
             // The string is stored on the shared Appdata singleton before the mini-games screen
             // starts.
             appData.message="MiniGamesBtn";
             startActivity(new Intent(getApplicationContext(), MiniGames.class));
             overridePendingTransition(R.anim.fromrighttoleft, R.anim.none);
             break;
         case R.id.notificationbtn:
             MusicManager.playSelectionSound();
             notificationButton.startAnimation(buttonClickAnimation);
             // Flips the stored notification setting and swaps the icon to show the new state.
             if(Preference.isNotificationEnabled()){
                 Preference.setNotificationEnabled(false);
                 notificationButton.setBackgroundResource(R.drawable.notificationoff);
             }else{
                 Preference.setNotificationEnabled(true);
                 notificationButton.setBackgroundResource(R.drawable.notificationon);
             }
             break;
         case R.id.privatetable:
             MusicManager.playSelectionSound();
             privateTableButton.startAnimation(buttonClickAnimation);
             startActivity(new Intent(this, PrivateTable.class));
             overridePendingTransition(R.anim.dialogue_scale_anim_open, R.anim.none);
             break;
         case R.id.profilebtn:
             MusicManager.playSelectionSound();
             profileButton.startAnimation(buttonClickAnimation);
             Intent i = new Intent(this, Profile.class);
             i.putExtra("FromDashboard",true);
             startActivity(i);
             overridePendingTransition(R.anim.dialogue_scale_anim_open, R.anim.none);
             break;
         case R.id.rateusbtn:
             MusicManager.playSelectionSound();
             rateUsButton.startAnimation(buttonClickAnimation);
             try {
                 // Despite the name, this holds the full store-page URL built from this app's
                 // package name. Any failure to open it, such as no app handling the URL, is
                 // printed and ignored.
                 String appPackageName = "https://play.google.com/store/apps/details?id=" + this.getApplicationContext().getPackageName();
                 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appPackageName)));
             } catch (Exception e) {
                 e.printStackTrace();
             }
             break;
         case R.id.sharebtn:
             MusicManager.playSelectionSound();
             shareButton.startAnimation(buttonClickAnimation);
             // Sharing is offered only when Preference reports a network connection; otherwise a
             // no-internet alert is shown.
             if(Preference.isNetworkConnected()){
                 shareGame();
             }else{
                  showAlert(getResources().getString(R.string.NoInternetAvailable), getResources().getString(R.string.NonetworkisavailablePleasecheckyournetworkconnections));
             }
             break;
         case R.id.sixplayerbtn:
             MusicManager.playSelectionSound();
             sixPlayerButton.startAnimation(buttonClickAnimation);
             gameState.playerCount = 6;
             startGame(6);
             break;
         case R.id.soundbtn:
             MusicManager.playSelectionSound();
             soundButton.startAnimation(buttonClickAnimation);
             // Toggles mute and swaps the icon to match the new state.
             if(Preference.isMuted()){
                 Preference.setMute(false);
                 soundButton.setBackgroundResource(R.drawable.soundon);
             }else{
                 Preference.setMute(true);
                 soundButton.setBackgroundResource(R.drawable.soundoff);
             }
             break;
         case R.id.store:
             MusicManager.playSelectionSound();
             storeView.startAnimation(buttonClickAnimation);
             startActivity(new Intent(this, Store.class));
             overridePendingTransition(R.anim.dialogue_scale_anim_open, R.anim.none);
             break;
         case R.id.twoplayerbtn:
             MusicManager.playSelectionSound();
             twoPlayerButton.startAnimation(buttonClickAnimation);
             gameState.playerCount = 2;
             startGame(2);
             break;

     }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the JVM property for this process before anything on this screen sorts.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        // Marks the shared state as paused; Login clears this flag when it starts a new session.
        gameState.paused = true;
        animationDrawable = new AnimationDrawable();
        setContentView(R.layout.dashboard);
        // Setting the session flag here makes a later Login onCreate finish at once instead of
        // running the splash again; onDestroy clears it.
        Preference.setSessionFlag(true);
        gameState.typeface = Typeface.createFromAsset(getAssets(), "fonts/Folks-Bold.ttf");
        // While the shared state reports an animation in progress, this screen closes straight
        // away and returns before any views are wired.
        if (gameState.animating) {
            finish();
            return;
        }
        buttonClickAnimation = AnimationUtils.loadAnimation(this, R.anim.buttonclick);
        displayOptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(1000)).showImageForEmptyUri(R.drawable.photo_profile).showImageOnFail(R.drawable.photo_profile).cacheInMemory(true).build();

        initViews();


        setTwoPlayerListener();
        createHandler();
        updateProfileInfo();
        // Copies the stored count into the shared state so other screens can read it without going
        // back to Preference.
        gameState.dbCount = Preference.getDbCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            displayOptions = null;
            fallbackDisplayOptions = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (outOfChipsDialog != null && outOfChipsDialog.isShowing()) {
                outOfChipsDialog.dismiss();
            }
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            if (extraDialog != null && extraDialog.isShowing()) {
                extraDialog.dismiss();
            }
            Preference.setSessionFlag(false);
            // The static handler would keep this destroyed screen alive; onResume makes a new one.
            handler = null;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Non-positive screen sides mean the shared state was never measured, so Login is started
        // with CLEAR_TOP. This method still goes on to rebuild the handler and refresh the
        // profile.
        if (gameState.smallerSide <= 0 || gameState.largerSide <= 0) {
            Intent mIntent = new Intent(this, Login.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
        }
        // Restores the static handler after onDestroy has set it to null.
        if (handler == null) {
            createHandler();
        }
        updateProfileInfo();
    }

    private void dismissQuitDialog() {
        quitDialog.dismiss();
    }

    private void createHandler() {
        this.handler = new Handler(this::handleOutOfChipsMessage);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Back never closes this screen directly; it always asks for confirmation through the quit
     * dialog.
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    public void setTwoPlayerListener() {
        twoPlayerButton.setOnClickListener(this);
    }

    // Scales a size given for a 1280-pixel reference to the actual screen.
    public int scaleForHeight(int measurement, int screenHeight) {
        // Integer arithmetic truncates: 30 on a 1000-pixel side gives 30000/1280 = 23 px, not
        // 23.4.
        return (screenHeight * measurement) / 1280;
    }
}
