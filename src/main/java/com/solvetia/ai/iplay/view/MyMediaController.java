/*
 * Adds a single setter to the platform MediaController; nothing here draws the title on screen.
 */
package com.solvetia.ai.iplay.view;

import android.content.Context;
import android.widget.MediaController;

/**
 * Media controller of the ijk players that also carries the title of the programme being played.
 * The title is given to the controller as its content description.
 */
public class MyMediaController extends MediaController {
    public MyMediaController(Context context) {
        super(context);
    }

    public void setVodTitle(String title) {
        setContentDescription(title);
    }
}
