/*
 * Builds its two children in code when constructed: a rounded cover image filling the tile and a
 * single-line name label over its bottom edge. setDramaInfo fills both from a DramaInfo, loading
 * the cover asynchronously through ImageLoaderHelper. getDramaInfo hands the same object back.
 */
package com.solvetia.ai.iplay.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelor.model.DramaInfo;
import com.solvetia.ai.iplay.util.ImageLoaderHelper;
import com.solvetia.ai.iplay.view.roundimage.EasyRoundImageView;

/**
 * Home-page poster tile holding one drama: shows the drama's cover with its name along the
 * bottom, and keeps the DramaInfo for the click handler. Base of BigMainFrameLayout and
 * SmallMainFrameLayout, which differ only in the size of the name text.
 */
public class MainFrameLayout extends FrameLayout {

    private EasyRoundImageView coverView;
    private TextView nameView;
    private DramaInfo dramaInfo;

    public MainFrameLayout(Context context, float nameTextSp) {
        super(context);
        init(context, nameTextSp);
    }

    public MainFrameLayout(Context context, AttributeSet attrs, float nameTextSp) {
        super(context, attrs);
        init(context, nameTextSp);
    }

    private void init(Context context, float nameTextSp) {
        // Focusable and clickable, so the tile can be reached and pressed with a remote or
        // keyboard.
        setFocusable(true);
        setClickable(true);

        coverView = new EasyRoundImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added first, so the name label added after it draws on top.
        addView(coverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        // Semi-transparent black (alpha 0x99) keeps the white text readable over any cover.
        nameView.setBackgroundColor(0x99000000);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, nameTextSp);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        // Padding is in pixels, not scaled by density.
        nameView.setPadding(8, 4, 8, 4);
        addView(nameView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setDramaInfo(DramaInfo dramaInfo) {
        this.dramaInfo = dramaInfo;
        // A null value blanks the tile, and getDramaInfo then returns null.
        if (dramaInfo == null) {
            nameView.setText("");
            coverView.setImageDrawable(null);
            return;
        }
        nameView.setText(dramaInfo.getDname());
        // The loader ignores the 50 and shows the latest URL given for this view, so reusing the
        // tile for another drama replaces an image that is still loading.
        ImageLoaderHelper.getInstance().displayCover(coverView, dramaInfo.getImage(), 50);
    }

    public DramaInfo getDramaInfo() {
        return dramaInfo;
    }
}
