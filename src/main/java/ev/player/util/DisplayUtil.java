/*
 * Reads the screen size in pixels from a context's resource display metrics, either as separate
 * width and height or as one height-then-width pair.
 */
package ev.player.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

public class DisplayUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static Integer[] getScreenMetrics(Activity appActivity){
        Display display = appActivity.getWindowManager().getDefaultDisplay();
        int screenwidth  = display.getWidth();
        int screenHeight = display.getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        dm = appActivity.getResources().getDisplayMetrics();
        float density = dm.density;
        int screenWidth = dm.widthPixels;
        int screenHeight1 = dm.heightPixels;
        int densityDPI = dm.densityDpi;
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;

        // Height comes first and gets 50 extra pixels, so metrics of 1920 wide by 1080 high yield
        // {1130, 1920}.
        return new Integer[]{screenHeight1 + 50, screenWidth};
    }
}
