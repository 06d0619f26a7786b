/*
 * Passes a 16 sp name size to MainFrameLayout, making the name text smaller than on the big tile.
 */
package com.solvetia.ai.iplay.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Small poster tile of the home pages.
 */
public class SmallMainFrameLayout extends MainFrameLayout {

    public SmallMainFrameLayout(Context context) {
        super(context, 16);
    }

    public SmallMainFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 16);
    }
}
