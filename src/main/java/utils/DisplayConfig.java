/*
 * A single shared object holding the screen metrics and app-wide settings, reached through
 * getInstance. initScreenSize fits a 16:9 box inside the real display, and scaleWidth, scaleHeight
 * and applyLayout then map sizes designed for 1280×720 onto that box, so it must run before them.
 * formatNumber and formatNumberFull group amounts below a million and abbreviate larger ones with
 * M, B or T. showDialogSafely shows a dialog only while its activity is usable, and it keeps the
 * window unfocusable while it appears.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class DisplayConfig {

    private static DisplayConfig instance;

    public long[] bootAmounts = {250, 500, 1000, 2500, 5000, 10000, 25000, 50000, 100000, 200000, 500000};
    /**
     * smallerSide and largerSide hold the fitted 16:9 box, and the raw sides hold the real display
     * in landscape order. All of them stay 0 until initScreenSize runs, so the scale methods
     * return 0 before that.
     */
    public int smallerSide, largerSide, largerRawSide, smallerRawSide, rawWidth, storeY, playMode = 0, minBalanceMultiple = 3;
    public Typeface typeface;
    public float storeX, ratio;
    public long durationMs = 2000;
    public int dbCount;
    public long selectedBoot = 0;
    public int winStreak = 0;
    public boolean animating = false, paused = false;
    public final String publicKey =
            "YOUR_BASE64_PUBLIC_KEY";

    public int playerCount = 2;

    /**
     * Private, so the only way to get an instance is through createInstance.
     */
    private DisplayConfig() {
        DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
    }
    /**
     * Rounds to at most two decimals using a pattern with no grouping and a '.' separator, so
     * Double.valueOf can parse the text whatever the default locale is; for example, 1.256 becomes
     * 1.26.
     */
    private Double formatDouble(double value) {
        DecimalFormat df = new DecimalFormat("###.##");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        return Double.valueOf(df.format(value));
    }
    /**
     * A US-locale formatter that groups with commas, so 999999 becomes "999,999".
     */
    private NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);

    public static String UT_VERSION = "1.1";
    public static boolean ut_fg = false;
    /** Set by a won match; the rate prompt's counter is reset only after one. */
    public static boolean enabled = false;

    /**
     * Picks the largest unit the amount reaches, divides by it and checks whether the quotient is
     * a whole number. 2,000,000 gives d = 2.0 and temp = 20, so it returns "2M". 1,250,000 gives
     * 12.5, which is not a multiple of 10, so formatDouble yields "1.25M". Amounts below a million
     * come back as bare digits with no grouping.
     */
    private String formatAbbreviated(long amount) {
        String format;
        double d;
        try {
            if (amount >= 1000000000000L) {
                d = (double) amount / 1e12;
                format = "T";
            } else if (amount >= 1000000000) {
                d = (double) amount / 1e9;
                format = "B";
            } else if (amount >= 1000000) {
                d = (double) amount / 1e6;
                format = "M";
            } else return String.valueOf(amount);

            double temp = d * 10;
            return ((temp % 10 == 0 ? true : false) ? (long) (temp / 10) + "" : formatDouble(d) + "") + format;


        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(amount);
        }

    }

    public static DisplayConfig getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    static void createInstance() {
        if (instance == null) {
            instance = new DisplayConfig();
        }
    }

    /**
     * Orders the sides so the longer one counts as the width, then trims one side to fit 16:9. For
     * a 2400×1080 display, 2400 × 0.5625 = 1350 exceeds 1080, so largerSide becomes 1920. For
     * 1280×800, the 720 result fits, so smallerSide becomes 720. The raw fields keep the real
     * sizes.
     */
    public void initScreenSize(Context context) {
        Point size = getScreenSize(context);
        largerSide = size.x;
        smallerSide = size.y;
        largerRawSide = largerSide;
        smallerRawSide = smallerSide;
        if (smallerSide > largerSide) {
            smallerSide = largerSide;
            largerSide = smallerRawSide;
            smallerRawSide = smallerSide;
            largerRawSide = largerSide;
        }
        int smallerToScale = (int) (largerSide * 0.5625);

        if (smallerToScale > smallerSide) {

            largerSide = (int) (smallerSide * 1.7777777777777777);
        } else {
            smallerSide = smallerToScale;
        }
    }

    /**
     * Splits on runs of whitespace. Leading whitespace yields an empty first token, so " a b"
     * returns "".
     */
    public String firstWord(final String string) {
        return string.split("\\s+")[0];
    }

    /**
     * "first second third" gives "first s.", and a single word is returned unchanged.
     */
    public String firstNameInitial(String string) {
        final String split[] = string.split("\\s+");

        if (split.length >= 2) {
            return split[0] + " " + split[1].charAt(0) + ".";
        }

        return split[0];
    }

    /**
     * getRealSize includes the system bars. If there is no window manager or display, the size
     * stays (0,0).
     */
    private static Point getScreenSize(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm != null ? wm.getDefaultDisplay() : null;
        Point realSize = new Point();

        if (display != null) {
            display.getRealSize(realSize);
        }
        return realSize;
    }

    /**
     * Negative amounts are always below a million, so -1,500,000 comes back grouped as
     * "-1,500,000" rather than abbreviated.
     */
    public String formatNumber(long amount) {
        if (amount < 1000000) return numberFormat.format(amount);
        return formatAbbreviated(amount);
    }

    /**
     * Follows the same steps and gives the same results as formatAbbreviated.
     */
    private String formatAbbreviatedCopy(long amount) {
        String format;
        double d;
        try {
            if (amount >= 1000000000000L) {
                d = (double) amount / 1e12;
                format = "T";
            } else if (amount >= 1000000000) {
                d = (double) amount / 1e9;
                format = "B";
            } else if (amount >= 1000000) {
                d = (double) amount / 1e6;
                format = "M";
            } else return String.valueOf(amount);

            double temp = d * 10;
            return ((temp % 10 == 0 ? true : false) ? (long) (temp / 10) + "" : formatDouble(d) + "") + format;


        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(amount);
        }
    }

    public NumberFormat plainFormat = NumberFormat.getInstance(Locale.US);

    /**
     * Returns the same text as formatNumber for every amount.
     */
    public String formatNumberFull(long amount) {
        if (amount < 1000000) return numberFormat.format(amount);
        return formatAbbreviatedCopy(amount);
    }

    /**
     * WRAP_CONTENT, MATCH_PARENT and a weighted 0 width pass through unchanged. A fixed width
     * scales by largerSide/1280, and a fixed height then follows the same ratio to keep the
     * aspect. With largerSide 1920, a 640×100 layout becomes 960×150.
     */
    private void applySize(View view, int layoutHeight, int layoutWidth) {
        int width = layoutWidth;
        int height = layoutHeight;
        if (width != 0 && width != ViewGroup.LayoutParams.WRAP_CONTENT && width != ViewGroup.LayoutParams.MATCH_PARENT) {
            width = getInstance().largerSide * layoutWidth / 1280;
            if (height != ViewGroup.LayoutParams.WRAP_CONTENT && height != ViewGroup.LayoutParams.MATCH_PARENT) {
                height = height * width / layoutWidth;
            }
        } else if (height != ViewGroup.LayoutParams.WRAP_CONTENT && height != ViewGroup.LayoutParams.MATCH_PARENT) {
            height = (int) scaleHeightFloat(height);
        }
        // The view must already have layout params; if it does not, the exception is caught in
        // applyLayout.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        params.width = width;
    }

    /**
     * Multiplies before dividing and truncates, so with smallerSide 1080 a height of 50 becomes
     * 75.
     */
    public int scaleHeight(int scaleHeight) {
        return smallerSide * (scaleHeight) / 720;
    }

    public int scaleWidth(int scaleWidth) {
        return largerSide * (scaleWidth) / 1280;
    }

    private float scaleHeightFloat(float scaleHeight) {
        // Writes 720 into smallerSide itself, so later scaleHeight calls also use 720 until
        // initScreenSize runs.
        if (smallerSide == 0) smallerSide = 720;
        return smallerSide * (scaleHeight) / 720;
    }

    /**
     * Horizontal margins scale by largerSide/1280 and vertical ones by smallerSide/720, and each
     * is truncated to an int; with largerSide 1920, a left margin of 20 becomes 30. If the params
     * are not MarginLayoutParams, the cast throws and no margin is changed.
     */
    private void applyMargins(View view, float left, float top, float right, float bottom) {
        try {
            if (left == 0) left = 0;
            else left = getInstance().largerSide * left / 1280;

            if (top == 0) top = 0;
            else top = getInstance().smallerSide * top / 720;

            if (right == 0) right = 0;
            else right = getInstance().largerSide * right / 1280;

            if (bottom == 0) bottom = 0;
            else bottom = getInstance().smallerSide * bottom / 720;

            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginLayoutParams.leftMargin = (int) left;
            marginLayoutParams.topMargin = (int) top;
            marginLayoutParams.rightMargin = (int) right;
            marginLayoutParams.bottomMargin = (int) bottom;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Size is applied before margins. Only applyMargins catches its own exceptions, so a failure
     * in applySize skips the margins as well.
     */
    public void applyLayout(View view, int layoutHeight, int layoutWidth,
                            float left, float top, float right, float bottom) {
        try {
            applySize(view, layoutHeight, layoutWidth);
            applyMargins(view, left, top, right, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike Appdata.showDialog, this calls show while FLAG_NOT_FOCUSABLE is still set, copies the
     * activity's system UI visibility afterwards and only then clears the flag. That keeps the
     * window unfocusable at the moment it first appears.
     */
    public void showDialogSafely(final Dialog dialog, Activity activity) {
        try {
            Context dialogContext = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (dialogContext instanceof Activity) {

                if (!((Activity) dialogContext).isFinishing() && !((Activity) dialogContext).isDestroyed() && !dialog.isShowing()) {
                    try {
                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                            dialog.show();
                            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                            dialog.getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    if (!dialog.isShowing()) {
                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                            dialog.show();
                            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                            dialog.getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
