/*
 * Builds its row in code: a logo hidden until set, a notice text that takes the remaining width,
 * and a ClockTextView. A single clearText Runnable on the view's Handler implements the timed
 * notice. Each new notice cancels a pending clear, so the clear cannot wipe the newer text.
 */
package com.solvetia.ai.iplay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Top bar of the home screen: an optional logo, a scrolling notice line and a clock.
 * showNotice keeps a notice on screen; showScrollText scrolls a text for a given time (ms) and
 * then clears it. release() stops the clock and any pending clear.
 */
public class StatusBar extends LinearLayout {

    private ImageView logoView;
    private TextView noticeView;
    private ClockTextView clockView;
    private final Handler handler = new Handler();

    private final Runnable clearText = new Runnable() {
        @Override
        public void run() {
            noticeView.setText("");
        }
    };

    public StatusBar(Context context) {
        super(context);
        init(context);
    }

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        logoView = new ImageView(context);
        // Gone rather than invisible, so without a logo the notice starts at the left edge.
        logoView.setVisibility(View.GONE);
        addView(logoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        noticeView = new TextView(context);
        noticeView.setTextColor(Color.WHITE);
        noticeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        noticeView.setSingleLine(true);
        noticeView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat forever.
        noticeView.setMarqueeRepeatLimit(-1);
        noticeView.setHorizontalFadingEdgeEnabled(true);
        // Width 0 with weight 1 gives the notice all the space left between logo and clock; the
        // 16-pixel margins keep it off both.
        LayoutParams noticeParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        noticeParams.leftMargin = 16;
        noticeParams.rightMargin = 16;
        addView(noticeView, noticeParams);

        clockView = new ClockTextView(context);
        clockView.setTextColor(Color.LTGRAY);
        clockView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(clockView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the given logo; null hides the logo.
     */
    public void setLogo(Drawable logo) {
        logoView.setImageDrawable(logo);
        logoView.setVisibility(logo == null ? View.GONE : View.VISIBLE);
    }

    public void showNotice(String text) {
        // Cancels an earlier timed clear: after showScrollText("a", 5000) and then showNotice("b")
        // two seconds later, "b" stays.
        handler.removeCallbacks(clearText);
        noticeView.setText(text);
        // a selected single-line text view scrolls (marquee) when the text is too long
        noticeView.setSelected(true);
    }

    public void showScrollText(String text, int duration) {
        showNotice(text);
        // A zero or negative duration keeps the text on screen, as showNotice does.
        if (duration > 0) {
            handler.postDelayed(clearText, duration);
        }
    }

    public void release() {
        handler.removeCallbacks(clearText);
        // Stops the clock permanently; the bar cannot restart it.
        clockView.stop();
    }
}
