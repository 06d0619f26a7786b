/*
 * Stand-in for the native library encrypt behind com.common.util.CryptUtil (see
 * stubs/native/encrypt.c), which can't be had: a plain reversible encoding (Base64 of the UTF-8
 * text) in place of its cipher, which stays unknown.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class EncryptLib {

    public static String encrypt(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decrypt(String text) {
        return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
    }
}
