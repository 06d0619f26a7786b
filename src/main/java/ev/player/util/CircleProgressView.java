/*
 * Draws a progress ring with the percentage as text. setProgress or setCurrent store a value
 * clamped to 0..max and request a redraw. onDraw draws the full track, then an arc from the top
 * whose sweep matches current/max, then centres the percentage.
 */
package ev.player.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows the buffer progress while a channel loads: a grey track with the done part
 * drawn over it, and the percentage in the middle.
 */
public class CircleProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int current;
    private int max = 100;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setColor(Color.parseColor("#FF555555"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setColor(Color.parseColor("#FF33B5E5"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    /** Sets the progress as current out of max (max below 1 counts as 1). */
    public void setProgress(int current, int max) {
        // max is set before setCurrent so the clamp uses the new limit. A max of 0 or less becomes
        // 1, which keeps the divisions in onDraw from dividing by zero.
        this.max = max < 1 ? 1 : max;
        setCurrent(current);
    }

    /** Sets the done part, kept between 0 and max. */
    public void setCurrent(int current) {
        // Clamped to the current max; for example, with max 100, a value of 150 becomes 100 and -5
        // becomes 0.
        this.current = Math.max(0, Math.min(current, max));
        invalidate();
    }

    /** Clears the progress and hides the ring. */
    public void release() {
        // No redraw is requested, because the view is hidden at once; the next setCurrent both
        // redraws it and needs setVisibility to show it again.
        current = 0;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by the stroke width so the stroke is not cut off at the view edges.
        float inset = trackPaint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // A start angle of -90 begins at the top. For example, 25 of 100 gives a 90° clockwise
        // sweep.
        canvas.drawArc(oval, -90, 360f * current / max, false, progressPaint);
        // Shifts the baseline by half the text's ascent plus descent so the text sits centred
        // vertically.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        // Integer division rounds down; for example, 1 of 3 shows "33%".
        canvas.drawText(current * 100 / max + "%", getWidth() / 2f, y, textPaint);
    }
}
