/*
 * Loads the native encrypt library and declares native string encrypt and decrypt calls.
 */
package com.common.util;

public class CryptUtil {
	static {
		System.loadLibrary("encrypt");
	}
	
	public native String ifc_encrypt(String str);
	
	public native String ifc_decrypt(String str);
	
}
