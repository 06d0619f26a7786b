/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex digits, or an empty string
 * if MD5 is unavailable.
 */
package app.net.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	/**
	 * 功能描述 : MD5加密
	 */
	public static String md5(String strObj) {
		String resultString = "";
	    try {
	        MessageDigest md = MessageDigest.getInstance("MD5");
	        // getBytes uses the platform default charset, so hashes of non-ASCII text depend on
	        // it.
	        md.update(strObj.getBytes());
	        StringBuffer sb = new StringBuffer();
	        byte[] md5Bytes = md.digest(); // 换成MD5算法
	        int val = 0;
	        for (int i = 0; i < md5Bytes.length; i++) {
	        	val = md5Bytes[i];
	            // Maps the signed byte to 0..255, so -1 becomes 255 ("ff"), and pads values below
	            // 16 with a leading 0 so each byte yields two digits.
	            if (val < 0) {
	            	val += 256;
	            }
	            if (val < 16) {
	                sb.append("0");
	            }
	            sb.append(Integer.toHexString(val));
	        }
	        resultString = sb.toString().toLowerCase(); // 转换成功，所有字符都是小写
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    return resultString;
	}
}
