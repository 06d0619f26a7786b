/*
 * Builds a title label and a ClockTextView in code at construction. setTitle only changes the
 * label, and release hands off to the clock's stop, which cannot be undone.
 */
package com.solvetia.ai.iplay.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Header of the list and details screens: the screen title on the left and a clock on the right.
 * release() stops the clock when the screen goes away.
 */
public class TitleBar extends LinearLayout {

    private TextView titleView;
    private ClockTextView clockView;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The bar itself is not a focus target, so remote navigation skips it.
        setFocusable(false);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 lets the title take all the space the clock leaves and pushes the
        // clock to the right edge; a long title is cut with an ellipsis.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        clockView = new ClockTextView(context);
        clockView.setTextColor(Color.LTGRAY);
        clockView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(clockView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void release() {
        clockView.stop();
    }
}
