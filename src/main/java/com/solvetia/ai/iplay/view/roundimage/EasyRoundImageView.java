/*
 * Draws the image through a rounded-rectangle clip so its corners are cut off. The corner radius
 * is worked out once from the screen density when the view is built. Each draw then rebuilds the
 * clip from the current size, so a resized view keeps rounded corners.
 */
package com.solvetia.ai.iplay.view.roundimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its picture with rounded corners (poster covers).
 */
public class EasyRoundImageView extends ImageView {

    private static final float RADIUS_DP = 6;

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public EasyRoundImageView(Context context) {
        super(context);
        init(context);
    }

    public EasyRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EasyRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // RADIUS_DP is in dp and is turned into pixels here; for example a density of 2.0 gives a
        // radius of 12 px.
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is rebuilt on every draw rather than once, so it always matches the
        // current width and height.
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The canvas state is saved before clipping and restored after super.onDraw, so anything
        // this view draws afterwards is not cut to the rounded shape.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
