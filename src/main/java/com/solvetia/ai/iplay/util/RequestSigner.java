/*
 * Builds the app's signed and encrypted parameter payload, and also offers URL parsing and DES
 * helpers. getCommonParams keeps a static map of device and user fields. buildSignedQuery or
 * buildSignedParams pass a map to encodeSigned, which adds an MD5 sign over the sorted non-empty
 * pairs, serializes the map to JSON, encrypts it through CryptUtil and URL-encodes the result. The
 * instance and the CryptUtil it uses are created together in getInstance, the only way to obtain
 * an instance. The sign and serialize steps change the map they are given, including the shared
 * cache.
 */
package com.solvetia.ai.iplay.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.lanvelor.model.UserInfo;
import com.solvetia.ai.iplay.MyApplication;
import com.common.util.CryptUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class RequestSigner {
    public static final int TYPE_XML = 0;
    public static final int TYPE_FORM = 1;
    public static final int TYPE_JSON = 2;
    public static final int TYPE_PLAIN = 3;
    /**
     * Passed as the IvParameterSpec to every DES call in this class.
     */
    private byte[] iv = {0, 0, 0, 0, 0, 0, 0, 0};
    public static String TAG = "UrlBuilder";
    private static RequestSigner instance;
    private Logger appLog;
    /**
     * Shared across calls and returned directly, so any key a caller adds, including sign, stays
     * in it.
     */
    private static Map<String, String> paramCache;
    private static CryptUtil cryptUtil;

    public static Map<String, String> getCommonParams() {
        // Once filled, only launcher and user are refreshed; the other device fields keep the
        // values from the first call.
        if (paramCache != null && paramCache.size() > 0) {
            paramCache.put("launcher", DeviceUtils.homePackageName);
            UserInfo currentUser = MyApplication.getInstance().getUserInfo();
            // A missing user is sent as an empty string, which sign then leaves out of the digest.
            paramCache.put("user", currentUser != null ? currentUser.getUsername() : "");
            return paramCache;
        } else {
            paramCache = new HashMap<>();
            paramCache.put("brand", Build.BRAND);
            paramCache.put("system", Build.VERSION.RELEASE);
            paramCache.put("model", Build.MODEL);
            paramCache.put("launcher", DeviceUtils.homePackageName);
            paramCache.put("launches", TextWidthUtil.getLauncherPackages());
            paramCache.put("serial", DeviceUtils.getCpuSerial());
            paramCache.put("mac", DeviceUtils.getEthernetMac());
            paramCache.put("wifimac", DeviceUtils.getWifiMac());
            paramCache.put("versioncode", DeviceUtils.getVersionCode());
            paramCache.put("versionname", DeviceUtils.getBuildTime());
            paramCache.put("pkgname", DeviceUtils.getLiveTvPackage());
            paramCache.put("clienttype", "1");
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            if (userInfo != null) {
                paramCache.put("user", userInfo.getUsername());
            } else {
                paramCache.put("user", "");
            }
            return paramCache;
        }
    }

    private RequestSigner() {
        appLog = Logger.getInstance();
    }

    /**
     * Synchronized so a concurrent first call cannot create two instances; cryptUtil is assigned
     * here alongside the instance.
     */
    public static synchronized RequestSigner getInstance() {
        if (instance == null) {
            instance = new RequestSigner();
            cryptUtil = new CryptUtil();
        }
        return instance;
    }

    private String encodeSigned(Map<String, String> params) {
        // sign is computed before it is put, and sign itself drops any old sign key first, so the
        // digest never covers a sign value.
        params.put("sign", sign(params));
        String text = serialize(params, RequestSigner.TYPE_JSON);
        String code = "";
        try {
            String enText = encryptNative(text);
            code = URLEncoder.encode(enText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If UTF-8 URL encoding is unavailable, the raw ciphertext is returned instead,
            // encrypted a second time from the same text.
            code = encryptNative(text);
        }
        return code;
    }

    public String buildSignedQuery() {
        Map<String, String> params = getCommonParams();
        return encodeSigned(params);
    }

    public String getQueryString(String url) {
        String trimmedUrl = url.trim();
        String[] arg = trimmedUrl.split("[?]");

        boolean hasQueryString = trimmedUrl.length() > 1 && arg.length > 1 && arg[1] != null;

        if (hasQueryString) {
            return arg[1];
        }

        return null;
    }

    public String decryptDes(String encryptedText, String myKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (TextUtils.isEmpty(encryptedText)) {
            return "";
        }
        // Expects standard Base64 as produced by encryptDes; URL-safe text belongs in
        // decryptDesUrlSafe.
        byte[] msgBytes = Base64.decode(encryptedText, Base64.DEFAULT);
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        // The key is built from myKey's bytes in the platform default charset.
        SecretKeySpec key = new SecretKeySpec(myKey.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES");

        cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
        byte[] decryptedData = cipher.doFinal(msgBytes);
        String decrypted = new String(decryptedData, "utf-8");
        return decrypted;
    }
    public String appendParams(String baseUrl, Map<String, String> params) {
        if (TextUtils.isEmpty(baseUrl) || params == null) {
            return "";
        }
        StringBuilder tempBuilder = new StringBuilder();
        for (String e : params.keySet()) {
            tempBuilder.append(e);
            tempBuilder.append("=");
            tempBuilder.append(params.get(e));
            tempBuilder.append("&");
        }

        String tempRequest = tempBuilder.toString();
        tempRequest = tempRequest.substring(0, tempRequest.lastIndexOf("&"));
        return baseUrl + "?" + tempRequest;
    }
    public String buildSignedParams(Map<String, String> params) {
        if (params != null && params.size() != 0) {
            // putAll lets the common fields overwrite caller keys with the same name; with a null
            // or empty map the shared cache itself is signed.
            params.putAll(getCommonParams());
        } else {
            params = getCommonParams();
        }
        return encodeSigned(params);
    }

    public String serialize(Map<String, String> params, int format) {
        // Removes md5 from the caller's map as a side effect, before any format is built.
        params.remove("md5");
        String output = null;
        Set<String> set = params.keySet();
        StringBuilder builder = new StringBuilder();
        if (format == TYPE_XML) {
            output = "<xml version=\"1.0\" encoding=\"UTF-8\">";
            builder.append(output);
            for (String key : set) {
                // Each value is wrapped as <key><![CDATA[value]]></key>, in map order.
                builder.append("<").append(key).append("><![CDATA[").append(params.get(key)).append("]]></").append(key).append(">");
            }
            builder.append("</xml>");
            output = builder.toString();

        } else if (format == TYPE_FORM) {
            for (String key : set) {
                builder.append(key).append("=").append(params.get(key)).append("&");
            }
            output = builder.toString();
            // Drops the trailing '&', so a=1&b=2& becomes a=1&b=2.
            output = output.substring(0, output.lastIndexOf("&"));

        } else if (format == TYPE_JSON) {
            // JSONObject escapes the values; with TYPE_PLAIN or any other format the method
            // returns null.
            JSONObject json = new JSONObject(params);
            output = json.toString();
        }
        return output;
    }

    public String toHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns negative bytes into 0 to 255, and single digits get a
            // leading zero: byte -1 gives "ff" and byte 5 gives "05".
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        String hex = hexString.toString().toLowerCase();
        return hex;
    }

    public String decryptDesUrlSafe(String encryptedText, String myKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (TextUtils.isEmpty(encryptedText)) {
            return "";
        }
        // URL_SAFE decoding pairs with encryptDesUrlSafe, whose output uses '-' and '_' instead of
        // '+' and '/'.
        byte[] msgBytes = Base64.decode(encryptedText, Base64.URL_SAFE);
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec(myKey.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
        byte[] decryptedData = cipher.doFinal(msgBytes);
        String decrypted = new String(decryptedData, "utf-8");
        return decrypted;
    }

    public String sign(Map<String, String> params) {
        //删除sign 对应的值 避免重复签名
        params.remove("sign");
        try {
            // TreeMap orders keys by natural String order so the digest does not depend on the
            // caller's map order; blank or null values are skipped.
            Set<Map.Entry<String, String>> entries = new TreeMap<>(params).entrySet();
            StringBuilder md5Body = new StringBuilder();
            for (Map.Entry<String, String> entry : entries) {
                boolean valueValid = entry.getValue() != null && !entry.getValue().trim().isEmpty();
                if (valueValid) {
                    md5Body.append(entry.getKey())
                            .append("=")
                            .append(entry.getValue())
                            .append("&");
                }
            }
            // For example, {b=2, a=1, c=""} becomes "a=1&b=2&key=" followed by homePackageName,
            // and that string is hashed.
            String tempKey = "key=" + DeviceUtils.homePackageName;
            String md5str = md5Body.append(tempKey).toString();
            byte[] bytes;
            try {
                bytes = MessageDigest.getInstance("MD5").digest(md5str.getBytes("UTF-8"));
            } catch (GeneralSecurityException e) {
                // Rethrown so the outer catch handles every failure; any exception ends in an
                // empty signature.
                throw new IOException(e);
            }
            md5str = toHex(bytes);
            return md5str;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public Map<String, String> parseQuery(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null || "".equals(url)) {
            return map;
        }
        String query = getQueryString(url);
        if (query == null) {
            return map;
        }

        // Later duplicates overwrite earlier ones, and a bare name such as "flag" maps to an empty
        // string.
        String[] params = query.split("[&]");
        for (String param : params) {
            String[] pair = param.split("[=]");
            if (pair.length > 1) {
                map.put(pair[0], pair[1]);
            } else if (pair[0] != "") {
                map.put(pair[0], "");
            }
        }
        return map;
    }

    public String getPath(String url) {
        String lowurl = url.trim().toLowerCase();
        String[] arg = lowurl.split("[?]");
        boolean hasPath = lowurl.length() > 0 && arg.length > 1 && arg[0] != null;
        if (hasPath) {
            return arg[0];
        }

        return null;
    }

    public String encryptDes(String text, String myKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec(myKey.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
        byte[] encryptedData = cipher.doFinal((text.getBytes("utf-8")));
        // Base64.DEFAULT wraps lines, so newlines are removed to keep the result on one line.
        String encrypedPwd = Base64.encodeToString(encryptedData, Base64.DEFAULT);
        encrypedPwd = encrypedPwd.replaceAll("\n", "");
        encrypedPwd = encrypedPwd.trim();
        return encrypedPwd;
    }

    public String encryptNative(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String encrypedPwd = "";
        try {
            // Any failure in CryptUtil is caught and yields an empty string.
            encrypedPwd = cryptUtil.ifc_encrypt(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypedPwd;
    }

    public String encryptDesUrlSafe(String text, String myKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec(myKey.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
        byte[] encryptedData = cipher.doFinal((text.getBytes("utf-8")));
        // Same steps as encryptDes but with the URL-safe alphabet; decode the result with
        // decryptDesUrlSafe.
        String encrypedPwd = Base64.encodeToString(encryptedData, Base64.URL_SAFE);
        encrypedPwd = encrypedPwd.replaceAll("\n", "");
        encrypedPwd = encrypedPwd.trim();
        return encrypedPwd;
    }

    public String md5Twice(String params) {
        Map<String, String> map = parseQuery(params);
        String md5Result = sign(map);
        return md5Result;
    }
}
