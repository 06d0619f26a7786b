/*
 * Encrypts text with AES and returns it as Base64. The caller's key string is turned into bytes
 * with the configured charset, and those same bytes serve as both the AES key and the CBC IV.
 */
package ev.player.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the feedback JSON before it is posted: AES/CBC/PKCS5Padding
 * (com.solvetia.ai.iplay.util.AppConfig.CipherNames) with the caller's 16-character key,
 * the key bytes also serving as IV; the result is Base64 text.
 */
public class CryptoUtil {

    private static CryptoUtil instance;

    /**
     * Created lazily on first use; synchronized so that concurrent first calls still share one
     * instance.
     */
    public static synchronized CryptoUtil getInstance() {
        if (instance == null) {
            instance = new CryptoUtil();
        }
        return instance;
    }

    public String encrypt(String text, String key) throws Exception {
        String charset = com.solvetia.ai.iplay.util.AppConfig.CharsetNames.UTF8_NAME;
        // The key must encode to exactly 16 bytes, both for the AES key and the 16-byte CBC IV.
        // Other lengths make cipher.init throw, and the exception goes to the caller.
        byte[] keyBytes = key.getBytes(charset);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes,
                com.solvetia.ai.iplay.util.AppConfig.CryptoAlgorithms.ALGORITHM_AES);
        Cipher cipher = Cipher.getInstance(com.solvetia.ai.iplay.util.AppConfig.CipherNames.TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(keyBytes));
        byte[] encrypted = cipher.doFinal(text.getBytes(charset));
        // NO_WRAP gives one line with no inserted newlines, ready to post.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
