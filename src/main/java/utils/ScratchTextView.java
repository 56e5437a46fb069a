/*
 * Draws a grey bitmap over its text and erases that bitmap along the finger's path with a clearing
 * paint, so the text shows through. The cover is rebuilt fully grey on every size change, which
 * also resets the reveal state. After each drag step it takes the fraction
 * BitmapUtils.zeroByteRatio returns for the cover, reports it, and at 0.5 or more reports
 * completion once.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view under a scratch-off cover that a finger's drag wipes away. The listener hears the
 * wiped share as it grows, and once when enough of the text is uncovered.
 */
public class ScratchTextView extends AppCompatTextView {

    public interface IRevealListener {
        void onReveal(ScratchTextView tv, float percent);

        void onRevealComplete(ScratchTextView tv);
    }

    private static final float REVEAL_COMPLETE = 0.5f;
    private final Paint wipePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap cover;
    private Canvas coverCanvas;
    private float lastX, lastY;
    private boolean revealed;
    private IRevealListener revealListener;

    public ScratchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR turns every pixel the stroke touches transparent in the cover instead of painting
        // a colour.
        wipePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        wipePaint.setStyle(Paint.Style.STROKE);
        wipePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setRevealListener(IRevealListener listener) {
        revealListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(cover);
            coverCanvas.drawColor(Color.rgb(170, 170, 170));
            // The eraser is a quarter of the larger side wide, e.g. 100 px for a 400×80 view.
            wipePaint.setStrokeWidth(Math.max(w, h) / 4f);
            // A new cover starts unrevealed, so completion can fire again after a resize.
            revealed = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cover != null) {
            // Drawn after the text, so the cover sits on top of it.
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (coverCanvas == null) {
            // Before the first size change there is no cover, so touches are not consumed.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                // Consuming the down event is what makes the view receive the moves that follow;
                // it only records the start point.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each move erases the segment from the last point to this one, so the wipe
                // follows the path without gaps.
                coverCanvas.drawLine(lastX, lastY, x, y, wipePaint);
                lastX = x;
                lastY = y;
                invalidate();
                reportWiped();
                return true;
            default:
                return true;
        }
    }

    private void reportWiped() {
        float wiped = BitmapUtils.zeroByteRatio(cover);
        // Once completion has fired, or with no listener, nothing more is reported until the cover
        // is rebuilt.
        if (revealListener == null || revealed) {
            return;
        }
        revealListener.onReveal(this, wiped);
        if (wiped >= REVEAL_COMPLETE) {
            revealed = true;
            revealListener.onRevealComplete(this);
        }
    }
}
