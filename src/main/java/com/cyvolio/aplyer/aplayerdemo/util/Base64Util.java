/*
 * Wraps Android Base64 with DEFAULT flags behind a lazily created shared instance, adding String
 * overloads that use UTF-8 and return null if that charset is unsupported.
 */
package com.cyvolio.aplyer.aplayerdemo.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Util {
	private static Base64Util instance;

	public static Base64Util getInstance() {
		if (instance == null) {
			instance = new Base64Util();
		}
		return instance;
	}

	public byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.DEFAULT);
	}

	public String encode(String data) {
		try {
			return new String(encode(data.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}

	public String decode(String data) {
		try {
			// Encoded input is read with the platform charset; only the decoded bytes are read as
			// UTF-8.
			return new String(decode(data.getBytes()), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

}
