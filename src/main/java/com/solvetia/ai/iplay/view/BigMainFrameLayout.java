/*
 * Passes a 20 sp name size to MainFrameLayout; everything else comes from the base tile.
 */
package com.solvetia.ai.iplay.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Large poster tile of the home pages.
 */
public class BigMainFrameLayout extends MainFrameLayout {

    public BigMainFrameLayout(Context context) {
        super(context, 20);
    }

    public BigMainFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 20);
    }
}
