/*
 * Computes MD5 digests as lowercase hex strings, either for a file's contents or for a string's
 * bytes in the platform default charset. Files go through one shared MessageDigest, created once
 * in the static block, and a memory-mapped read of the whole file, while each string gets a fresh
 * MessageDigest. Any failure in the file path yields an empty string, and a missing MD5 provider
 * in the string path yields null.
 */
package ev.player.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    protected static MessageDigest md5Digest = null;
    protected static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    static {
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
    }


    public static String fileMd5(File file) {
        if (file == null) return "";//如果此文件不存在就返回空，其他异常处理的话文件不存在的判断可以省略
        if (file.exists()) {
            try {
                FileInputStream in = new FileInputStream(file);
                FileChannel ch = in.getChannel();
                MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0,file.length());
                // digest() also resets the shared instance, so the next file starts from a clean
                // state.
                md5Digest.update(byteBuffer);
                return toHex(md5Digest.digest());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return "";
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /*
    取MD5十六进制串的中间16位
     */
    public static String stringMd5Short(String tmpStr)
    {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(tmpStr.getBytes());
            byte[] b = md.digest();

            int i;

            StringBuffer buf = new StringBuffer("");

            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Bytes are signed, so -1 becomes 255 and prints "ff"; values under 16 get a
                // leading zero, so 5 prints "05".
                if (i < 0) i += 256;
                if (i < 16) buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString().substring(8,24);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        return toHexRange(bytes, 0, bytes.length);
    }
    /**
     * Writes maxLen bytes from start, two hex digits each, which is why the buffer is sized maxLen
     * * 2.
     */
    private static String toHexRange(byte[] bytes, int start, int maxLen) {
        StringBuffer ret = new StringBuffer(maxLen * 2);
        for (int i = start, len = start + maxLen; i < len; i++) {
            appendHexByte(bytes[i], ret);
        }
        return ret.toString();
    }

    private static void appendHexByte(byte b, StringBuffer ret) {
        // High nibble first, then low nibble: the byte 0xAB maps to hexDigits[10] and
        // hexDigits[11], giving "ab"; the masks keep negative bytes within 0 to 15.
        ret.append(hexDigits[(b & 0xf0) >> 4]).append(hexDigits[b & 0x0f]);
    }

    /**
     * Does the same conversion as stringMd5Short but returns all 32 hex digits.
     */
    public static String stringMd5(String tmpStr)
    {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(tmpStr.getBytes());
            byte[] b = md.digest();

            int i;

            StringBuffer buf = new StringBuffer("");

            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0) i += 256;
                if (i < 16) buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

}
