/*
 * Shares the chosen server address with other code through a public static field.
 */
package evpad.liveplus.activity;

import android.app.Activity;

/**
 * Entry screen of the live app; serverUrl holds the server address it settled on
 * (empty until one is set), which the live player takes as its HTTP base address.
 */
public class EntryActivity extends Activity {

    /**
     * Not final, so the address can be set at run time.
     */
    public static String serverUrl = "";
}
