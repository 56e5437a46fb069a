/*
 * Keeps one shared instance that builds, shows and dismisses a custom in-app alert dialog.
 * showAlert discards any earlier dialog, inflates the alert layout, fills in its texts and wires
 * the yes, no and close buttons. Each button plays the selection sound when a MusicManager exists,
 * runs the shared press animation from animateView and closes the dialog through dismissDialog.
 * showDialog and dismissDialog act only while the dialog's owning Activity is still usable, and
 * they print and swallow any exception.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnozo.truco.Dashboard;
import com.selnozo.truco.MusicManager;
import com.selnozo.truco.R;
import com.selnozo.truco.Store;

public class Appdata {
    private static Appdata instance;

    public boolean confirmEnabled = true, storeOnConfirm = false, exitOnConfirm = true;
    public String message = "";

    /**
     * Built on the first animateView call and then reused for every view that is animated.
     */
    private AnimationSet anim;
    /**
     * Holds the alert most recently built by showAlert, and is replaced on each call.
     */
    public Dialog dialog;

    /**
     * Dismisses a showing dialog unless its owning Activity is finishing. If the context does not
     * unwrap to an Activity, the cast throws, the outer catch prints it, and the dialog stays up.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                Context dialogContext = ((ContextWrapper) dialog.getContext()).getBaseContext();

                if (!((Activity) dialogContext).isFinishing() && !((Activity) dialogContext).isDestroyed() && dialog.isShowing()) {

                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    if (!((Activity) dialogContext).isFinishing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every call, not just the first, installs a permit-all StrictMode policy on the calling
     * thread, so that thread loses StrictMode checks.
     */
    public static Appdata getInstance() {
        if (instance == null) {
            createInstance();
        }
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        return instance;
    }

    private static void createInstance() {

        if (instance == null) {
            instance = new Appdata();
        }
    }

    /**
     * The flags take effect only when yes is pressed: relogin opens Store and exit finishes the
     * activity. hasclose makes the close icon visible. notext decides whether the no button
     * appears.
     */
    public void showAlert(final Activity activity, String title, String descrip, String yestext, String notext, boolean exit, boolean relogin, boolean logoutMulti, boolean hasclose) {
        // Cancels and drops any earlier alert, so this instance has at most one alert on screen.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
            dialog = null;
        }

        dialog = new Dialog(activity, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertpopup);
        // Back presses and outside taps cannot close the alert; only the three buttons can.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;     // set animations to dialog
        }

        MusicManager music = MusicManager.getInstance();
        final TextView title_txt = (TextView) dialog.findViewById(R.id.title);
        final TextView descrip_txt = (TextView) dialog.findViewById(R.id.description);
        final TextView yesbtn = (TextView) dialog.findViewById(R.id.yesbtn);
        final TextView nobtn = (TextView) dialog.findViewById(R.id.nobtn);
        final ImageView close = (ImageView) dialog.findViewById(R.id.close);


        title_txt.setText(title);
        descrip_txt.setText(descrip);
        yesbtn.setText(yestext);
        nobtn.setText(notext);

        // When hasclose is false, the close icon keeps whatever visibility the layout gives it.
        if (hasclose) {
            close.setVisibility(View.VISIBLE);
        }
        // An empty notext or the text "Winner" leaves only the yes button. A null notext would
        // throw here.
        if (notext.equals("") || notext.equals("Winner")) {
            nobtn.setVisibility(View.GONE);
        } else {
            nobtn.setVisibility(View.VISIBLE);
        }


        yesbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (music != null) {
                    MusicManager.playSelectionSound();
                }
                animateView(v);
                dismissDialog(dialog);
                // This runs before the exit check, so with both flags set the Store screen is
                // started and then the current activity finishes.
                if (relogin) {
                    Intent intent = new Intent(activity, Store.class);
                    activity.startActivity(intent);
                }
                if (logoutMulti) {

                    Message msg = new Message();

                }

                if (exit) {
                    activity.finish();
                    // Only from the Dashboard activity does yes end the whole process; from any
                    // other activity it just finishes that activity.
                    if (activity instanceof Dashboard) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }

            }
        });

        nobtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (music != null) {
                    MusicManager.playSelectionSound();
                }
                animateView(v);
                dismissDialog(dialog);

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (music != null) {
                    MusicManager.playSelectionSound();
                }
                animateView(v);
                dismissDialog(dialog);

            }
        });


        // The alert appears only if showDialog's checks on the activity pass.
        showDialog(activity, dialog);


    }

    /**
     * Shows the dialog only if its owning Activity is neither finishing nor destroyed and the
     * dialog is not already showing. The activity's system UI visibility flags are copied onto the
     * dialog window while it is marked not focusable, and that flag is cleared before show.
     * Without a window, nothing is shown.
     */
    public void showDialog(final Activity activity, Dialog dialog) {

        try {
            Context dialogContext = ((ContextWrapper) dialog.getContext()).getBaseContext();

            if (!((Activity) dialogContext).isFinishing() && !((Activity) dialogContext).isDestroyed() && !dialog.isShowing()) {
                try {
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                        dialog.getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fades the view to 20% opacity and shrinks it to 80% around its centre over 100 ms. Because
     * all views share one set, a new tap restarts the same animation.
     */
    public void animateView(View view) {
        if (anim == null) {
            anim = new AnimationSet(false);//false means don't share interpolators
            AlphaAnimation alpha = new AlphaAnimation(1F, 0.2F);
            ScaleAnimation scale = new ScaleAnimation(1, 0.8F, 1, 0.8F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            anim.addAnimation(alpha);
            anim.addAnimation(scale);
            anim.setDuration(100);
        }
        view.startAnimation(anim);


    }


}
