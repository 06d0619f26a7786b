/*
 * Parses decimal or 0x-prefixed hex text to numbers and compares strings case-insensitively,
 * allowing nulls.
 */
package com.cyvolio.aplyer.aplayerdemo.util;

public class StringUtil {
	public static int StringToInt(String value) {
		// The cast keeps the low 32 bits, so larger values wrap.
		return (int) StringToLong(value);
	}

	public static long StringToLong(String value) {
		int radix = 10;
		String strinfo = value;
		// Lowercasing lets "0X" prefixes and A-F digits parse; for example, "0x1F" gives 31.
		strinfo = strinfo.toLowerCase();
		if (strinfo.startsWith("0x")) {
			radix = 16;
			strinfo = strinfo.substring(2);
		}
		return Long.valueOf(Long.parseLong(strinfo, radix));
	}

	public static boolean equalsIgnoreCase(String str1, String str2) {
		// Two nulls count as equal; a single null never matches.
		if(null == str1 && null == str2) {
			return true;
		} else if (null == str1 && null != str2) {
			return false;
		} else if (null != str1 && null == str2) {
			return false;
		} else {
			return str1.equalsIgnoreCase(str2);
		}


	}
}
