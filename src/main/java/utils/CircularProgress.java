/*
 * Draws a disc in the background colour and over it a full 360° arc in the foreground colour, as a
 * ring outline or as a filled pie; each setter changes a paint and invalidates so onDraw repaints.
 */
package utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A seat's turn ring: a background circle with the foreground drawn over it, as a filled pie or
 * as a ring.
 */
public class CircularProgress extends View {
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean pieStyle;

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        foregroundPaint.setColor(Color.GREEN);
        backgroundPaint.setColor(Color.DKGRAY);
        // Starts in ring mode, which also sets the foreground paint to stroke style.
        setPieStyle(false);
    }

    public void setForegroundColor(int color) {
        foregroundPaint.setColor(color);
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setPieStyle(boolean pie) {
        pieStyle = pie;
        foregroundPaint.setStyle(pie ? Paint.Style.FILL : Paint.Style.STROKE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke width is a twelfth of the shorter side, e.g. 8 px for a 120×96 view; insetting
        // the bounds by the full stroke keeps the ring, drawn half inside and half outside the
        // oval, within the view.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        foregroundPaint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawOval(bounds, backgroundPaint);
        // Starting at -90 puts the arc's start at twelve o'clock; useCenter is true only in pie
        // mode, which fills the whole disc.
        canvas.drawArc(bounds, -90, 360, pieStyle, foregroundPaint);
    }
}
