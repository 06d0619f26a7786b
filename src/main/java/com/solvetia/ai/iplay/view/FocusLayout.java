/*
 * Tracks the latest focused view and keeps a rectangle in its own coordinates, which onDraw
 * strokes. Each focus change moves the rectangle, animated when enabled, and schedules a plain
 * re-measure 300 ms later. refreshFocus repeats that re-measure on demand. Only one animator
 * exists at a time, because every move cancels the running one first.
 */
package com.solvetia.ai.iplay.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Transparent overlay laid over a whole screen that draws a frame around the focused view.
 * Registered as the window's global focus listener; refreshFocus() re-measures the frame after
 * the content has moved (page change, scroll). With setUseAnime(true) the frame slides from the
 * old focus to the new one, otherwise it jumps.
 */
public class FocusLayout extends View implements ViewTreeObserver.OnGlobalFocusChangeListener {

    private static final long ANIME_MILLIS = 150;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private View focusedView;
    private boolean useAnime = true;
    private ValueAnimator animator;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refreshFocus();
        }
    };

    public FocusLayout(Context context) {
        super(context);
        // The 3-unit stroke is scaled by screen density, so the frame has the same physical width
        // on every screen.
        float density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.rgb(0x33, 0xB5, 0xE5));
        // The overlay must never take focus or clicks itself, or it would steal them from the
        // content beneath.
        setFocusable(false);
        setClickable(false);
        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);
    }

    public void setUseAnime(boolean useAnime) {
        this.useAnime = useAnime;
    }

    /**
     * Places the frame on the current focus again, without animation.
     */
    public void refreshFocus() {
        moveFrame(focusedView, false);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        focusedView = newFocus;
        moveFrame(newFocus, useAnime);
        // the focused view may still be scrolled into place; measure again once that is done
        removeCallbacks(refresh);
        // Together with the removal above, only the last of several quick focus changes leads to a
        // re-measure, 300 ms after it.
        postDelayed(refresh, 300);
    }

    private void moveFrame(View view, boolean animate) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // A missing or hidden view, or one not yet laid out, empties the frame, so nothing is
        // drawn.
        if (view == null || !view.isShown() || view.getWidth() == 0) {
            frame.setEmpty();
            invalidate();
            return;
        }
        int[] target = new int[2];
        int[] self = new int[2];
        view.getLocationInWindow(target);
        getLocationInWindow(self);
        // Converts window coordinates to this overlay's coordinates. A view at (400, 300) in the
        // window under an overlay at (0, 50) gives a frame starting at (400, 250).
        final Rect to = new Rect(target[0] - self[0], target[1] - self[1],
                target[0] - self[0] + view.getWidth(), target[1] - self[1] + view.getHeight());
        // The first frame after an empty one always jumps, since there is no old position to slide
        // from.
        if (!animate || frame.isEmpty()) {
            frame.set(to);
            invalidate();
            return;
        }
        // Starts from the frame as currently drawn, which may be part-way through a cancelled
        // slide.
        final Rect from = new Rect(frame);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIME_MILLIS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                // Interpolates each edge: halfway (f = 0.5) from left 100 to left 300 draws left
                // 200.
                frame.set(from.left + Math.round((to.left - from.left) * f),
                        from.top + Math.round((to.top - from.top) * f),
                        from.right + Math.round((to.right - from.right) * f),
                        from.bottom + Math.round((to.bottom - from.bottom) * f));
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops pending work so nothing touches the view after it leaves the window.
        removeCallbacks(refresh);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!frame.isEmpty()) {
            canvas.drawRect(frame, paint);
        }
    }
}
