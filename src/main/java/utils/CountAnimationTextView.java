/*
 * A TextView that shows a ValueAnimator's current value on every frame, formatted with
 * decimalFormat when that field is set and with String.valueOf otherwise. The animator is built
 * once from the constructors with a 1000 ms duration. It keeps the animating flag in step through
 * its start and end callbacks, and it is cancelled when the view leaves its window.
 */
package utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

@SuppressLint("AppCompatCustomView")
public class CountAnimationTextView extends TextView {

  private DecimalFormat decimalFormat;
  private ValueAnimator animator;
  private boolean animating = false;

  public CountAnimationTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CountAnimationTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAnimator();
  }

  /**
   * Calls super.setText directly, so each frame replaces the whole text with the formatted
   * animated value.
   */
  private void updateText(ValueAnimator animation) {
    super.setText(
        decimalFormat == null
            ? String.valueOf(animation.getAnimatedValue())
            : decimalFormat.format(animation.getAnimatedValue()));
  }

  private void initAnimator() {
    animator = new ValueAnimator();
    animator.addUpdateListener(this::updateText);

    animator.addListener(
        new Animator.AnimatorListener() {
          @Override
          public void onAnimationEnd(Animator animator) {
            // ValueAnimator also calls onAnimationEnd after a cancel, so animating clears on
            // cancel too.
            animating = false;

          }

          @Override
          public void onAnimationStart(Animator animator) {
              animating = true;
          }

          @Override
          public void onAnimationCancel(Animator animator) {}

          @Override
          public void onAnimationRepeat(Animator animator) {
          }
        });
    animator.setDuration(1000);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Cancelling stops frame updates from reaching a view that is no longer attached.
    if (animator != null) {
      animator.cancel();
    }
  }

  public interface CountAnimationListener {
  }
}
