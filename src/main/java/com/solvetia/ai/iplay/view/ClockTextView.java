/*
 * Runs a self-rescheduling Runnable on a Handler: attaching starts it and detaching removes it.
 * stop() sets a flag that keeps later attaches from starting it again.
 */
package com.solvetia.ai.iplay.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A text view showing the current time (HH:mm), refreshed every few seconds while it is attached.
 * Used by TitleBar and StatusBar; stop() ends the refresh for good.
 */
public class ClockTextView extends TextView {

    /**
     * With a 10 s tick, the shown minute can trail the real one by up to 10 seconds.
     */
    private static final long TICK_MILLIS = 10 * 1000;
    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Bound to the looper of the thread that builds the view.
     */
    private final Handler handler = new Handler();
    private boolean stopped = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            setText(format.format(new Date()));
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    public ClockTextView(Context context) {
        super(context);
    }

    public ClockTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first keeps a second attach from running two refresh chains at once.
        handler.removeCallbacks(tick);
        if (!stopped) {
            // Sets the time immediately rather than waiting for the first delay.
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public void stop() {
        // Nothing resets this flag, so a stopped clock stays frozen even if the view is attached
        // again.
        stopped = true;
        handler.removeCallbacks(tick);
    }
}
