/*
 * Overrides measuring so the VideoView fills all the space its parent allows, instead of sizing
 * itself to the video's aspect ratio.
 */
package ev.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * System-decoder video view of the players (decode type 0). It fills the space its layout gives
 * it instead of keeping the video's aspect ratio, so the picture covers the whole screen.
 */
public class MyViedeoView extends VideoView {

    public MyViedeoView(Context context) {
        super(context);
    }

    public MyViedeoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViedeoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the spec's size for EXACTLY and AT_MOST, and falls back to 0
        // only when the spec is UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
