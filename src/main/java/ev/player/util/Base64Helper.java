/*
 * Wraps android.util.Base64 with the DEFAULT flag behind a lazily created singleton, moving text
 * to and from bytes as UTF-8.
 */
package ev.player.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Helper {
    private static Base64Helper instance;

    /**
     * Not synchronized; concurrent first calls can create separate instances.
     */
    public static Base64Helper getInstance() {
        if (instance == null) {
            instance = new Base64Helper();
        }
        return instance;
    }

    /**
     * Returns null only when UTF-8 is reported unsupported; malformed input reaches Base64.decode
     * unchanged.
     */
    public String decodeString(String base64) {
        String strData = null;
        try {
            byte[] binData = decode(base64.getBytes());
            strData = new String(binData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strData;
    }

    public byte[] decode(byte[] base64) {
        byte[] date = Base64.decode(base64, Base64.DEFAULT);
        return date;
    }

    /**
     * DEFAULT encoding inserts line breaks, so long results contain newlines.
     */
    public String encodeString(String strData) {
        String str = null;
        try {
            str = new String(encode(strData.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    public byte[] encode(byte[] binData) {
        return Base64.encode(binData, Base64.DEFAULT);
    }

}
