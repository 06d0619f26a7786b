/*
 * Converts bytes to Base64 text and back, with '=' padding. The encoder turns each whole 3-byte
 * group into 4 symbols, then pads a 1- or 2-byte tail. Both decoders first strip characters
 * outside the alphabet and size the output from the padding. They decode every group but the last
 * in a loop, then finish the last group on its own. The only shared state is the two tables,
 * filled once when the class loads.
 */
package com.velnero.custom;

public class Base64Codec {
	private static final byte[] encodeTable = {
		0x41, 0x42, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 0x49, 0x4A, 0x4B, 0x4C, 0x4D,
		0x4E, 0x4F, 0x50, 0x51, 0x52, 0x53, 0x54, 0x55, 0X56, 0x57, 0x58, 0x59, 0x5A,
		0x61, 0x62, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69, 0x6A, 0x6B, 0x6C, 0x6D,
		0x6E, 0x6F, 0x70, 0x71, 0x72, 0x73, 0x74, 0x75, 0X76, 0x77, 0x78, 0x79, 0x7A,
		0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0X36, 0x37, 0x38, 0x39, 0x2B, 0x2F
	};
	/**
	 * Indexed by ASCII code, with -1 marking a character outside the alphabet. Only indexes 0..127
	 * exist, so lookups must be range-checked first.
	 */
	private static final byte[] decodeTable = new byte[128];
	// 初始化解码表
	static {
		for (int i = 0; i < 128; i++) {
			decodeTable[i] = (byte)-1;
		}
		for (int i = 'A'; i <= 'Z'; i++) {
			decodeTable[i] = (byte)(i - 'A');
		}
		for (int i = 'a'; i <= 'z'; i++) {
			decodeTable[i] = (byte)(i - 'a' + 26);
		}
		for (int i = '0'; i <= '9'; i++) {
			decodeTable[i] = (byte)(i - '0' + 52);
		}
		// 加号和杠号
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;
	}
	// 判断 byte 是否是 base64 有效的字符之一
	private static boolean isBase64Char(byte b) {
		// '=' has no table entry, so padding is accepted here and kept by the filters.
		if (b == '=') {
			return true;
		}
		// Bytes at or above 0x80 are negative in Java and would index out of range, so they are
		// rejected before the lookup.
		if (b >= 0 && b < 128) {
			return decodeTable[b] != -1;
		}
		return false;
	}
	// 解码字符串输入，过滤其中无效的字符
	public static byte[] decode(String data) {
		// The filtered string must hold at least two characters, or charAt below throws. The
		// sizing assumes a length that is a multiple of 4.
		String src = filterValidChars(data);
		byte[] result = null;
		// Output size follows the padding. For 8 symbols, "==" gives (8/4-1)*3+1 = 4 bytes, "="
		// gives 5, and no padding gives 8/4*3 = 6.
		if (src.charAt(src.length()-2) == '=') {
			result = new byte[(src.length() / 4 - 1) * 3 + 1];
		}
		else if (src.charAt(src.length()-1) == '=') {
			result = new byte[(src.length() / 4 - 1) * 3 + 2];
		}
		else {
			result = new byte[src.length() / 4 * 3];
		}
		int i = 0, j = 0;
		// Stops before the final 4-symbol group, which may carry padding and is decoded after the
		// loop.
		while (i < src.length() - 4) {
			byte b1 = decodeTable[src.charAt(i)];
			byte b2 = decodeTable[src.charAt(i + 1)];
			byte b3 = decodeTable[src.charAt(i + 2)];
			byte b4 = decodeTable[src.charAt(i + 3)];
			// Each symbol holds 6 bits. b1 gives the top 6 bits of the first byte and b2>>4 its
			// low 2, and the cast drops bits shifted above bit 7.
			result[j] = (byte)((b1 << 2) | (b2 >> 4));
			result[j + 1] = (byte)((b2 << 4) | (b3 >> 2));
			result[j + 2] = (byte)((b3 << 6) | b4);
			i += 4;
			j += 3;
		}
		// With "==", only the first two symbols of the last group are used, giving one byte.
		if (src.charAt(src.length()-2) == '=') {		// "=="的情况
			byte b1 = decodeTable[src.charAt(src.length()-4)];
			result[result.length-1] = (byte)((b1 << 2) | (decodeTable[src.charAt(src.length()-3)] >> 4));
		}
		else if (src.charAt(src.length()-1) == '=') {	// "="的情况
			byte b1 = decodeTable[src.charAt(src.length()-4)];
			byte b2 = decodeTable[src.charAt(src.length()-3)];
			byte b3 = decodeTable[src.charAt(src.length()-2)];
			result[result.length-2] = (byte)((b1 << 2) | (b2 >> 4));
			// Same as the loop's second byte, with the operands swapped.
			result[result.length-1] = (byte)((b3 >> 2) | (b2 << 4));
		}
		else {	// 不为等号的正常情况
			byte b1 = decodeTable[src.charAt(src.length()-4)];
			byte b2 = decodeTable[src.charAt(src.length()-3)];
			byte b3 = decodeTable[src.charAt(src.length()-2)];
			byte b4 = decodeTable[src.charAt(src.length()-1)];
			result[result.length-3] = (byte)((b1 << 2) | (b2 >> 4));
			result[result.length-2] = (byte)((b2 << 4) | (b3 >> 2));
			result[result.length-1] = (byte)(b4 | (b3 << 6));
		}
		return result;
	}
	// 解码字符输入，过滤掉其中无效的字符
	public static byte[] decode(byte[] data) {
		// Works like decode(String), with the same sizing and last-group steps. The filtered array
		// must hold at least two bytes, or the index below throws.
		byte[] src = filterValidBytes(data);
		byte[] result = null;
		if (src[src.length-2] == '=') {
			result = new byte[(src.length / 4 - 1) * 3 + 1];
		}
		else if (src[src.length-1] == '=') {
			result = new byte[(src.length / 4 - 1) * 3 + 2];			
		}
		else {
			result = new byte[src.length / 4 * 3];
		}
		int i = 0, j = 0;
		while (i < src.length - 4) {
			// After filtering, every byte is '=' or in 0..127, so the table lookup stays in
			// bounds.
			byte b1 = decodeTable[src[i]];
			byte b2 = decodeTable[src[i + 1]];
			byte b3 = decodeTable[src[i + 2]];
			byte b4 = decodeTable[src[i + 3]];
			result[j] = (byte)((b1 << 2) | (b2 >> 4));
			result[j + 1] = (byte)((b2 << 4) | (b3 >> 2));
			result[j + 2] = (byte)(b4 | (b3 << 6));
			i += 4;
			j += 3;
		}
		if (src[src.length-2] == '=') {		// "=="的情况
			byte b1 = decodeTable[src[src.length-4]];
			result[result.length-1] = (byte)((b1 << 2) | (decodeTable[src[src.length-3]] >> 4));
		}
		else if (src[src.length-1] == '=') {	// "="的情况
			byte b1 = decodeTable[src[src.length-4]];
			byte b2 = decodeTable[src[src.length-3]];
			byte b3 = decodeTable[src[src.length-2]];
			result[result.length-2] = (byte)((b1 << 2) | (b2 >> 4));
			result[result.length-1] = (byte)((b3 >> 2) | (b2 << 4));
		}
		else {	// 不为等号的正常情况
			byte b1 = decodeTable[src[src.length-4]];
			byte b2 = decodeTable[src[src.length-3]];
			byte b3 = decodeTable[src[src.length-2]];
			byte b4 = decodeTable[src[src.length-1]];
			result[result.length-3] = (byte)((b1 << 2) | (b2 >> 4));
			result[result.length-2] = (byte)((b2 << 4) | (b3 >> 2));
			result[result.length-1] = (byte)(b4 | (b3 << 6));
		}
		return result;
	}
	// 过滤字符输入的无效字符
	private static String filterValidChars(String data) {
		StringBuffer sb = new StringBuffer();
		int len = data.length();
		for (int i = 0; i < len; i++) {
			// The char is cast to byte before the check, so only its low 8 bits are tested.
			if (isBase64Char((byte)data.charAt(i)) == true) {
				sb.append(data.charAt(i));
			}
		}
		return sb.toString();
	}
	// 过滤字节输入的无效字符
	private static byte[] filterValidBytes(byte[] data) {
		byte[] bytes = new byte[data.length];
		int j = 0;
		for (int i = 0; i < data.length; i++) {
			if (isBase64Char(data[i]) == true) {
				bytes[j] = data[i];
				j++;
			}
		}
		// Copies only the j accepted bytes, so the result has no trailing zero slots.
		byte[] tempBytes = new byte[j];
		System.arraycopy(bytes, 0, tempBytes, 0, j);
		return tempBytes;
	}
	// 编码二进制数据流
	public static byte[] encode(byte[] data) {
		byte[] result = null;
		// modulus is the tail length (0, 1 or 2) left after whole 3-byte groups, and lastGroup is
		// where that tail starts. For 5 bytes, modulus is 2, lastGroup is 3, and the result holds
		// (5/3+1)*4 = 8 symbols.
		int modulus = data.length % 3;
		int lastGroup = data.length - modulus;
		// An empty array gives an empty result.
		if (modulus == 0) {
			result = new byte[data.length * 4 / 3];
		}
		else {
			result = new byte[(data.length / 3 + 1) * 4];
		}
		int i = 0, j = 0;
		while (i < lastGroup) {
			// & 0xFF turns signed bytes into 0..255, so >>> shifts in no sign bits.
			int group1 = data[i] & 0xFF;
			int group2 = data[i + 1] & 0xFF;
			int group3 = data[i + 2] & 0xFF;
			// Four 6-bit indexes are cut from 24 bits. For example, group1 0x4D gives
			// (0x4D>>>2)&0x3F = 19 for the first symbol.
			result[j] = encodeTable[(group1 >>> 2) & 0x3F];
			result[j + 1] = encodeTable[((group1 << 4) | (group2 >>> 4)) & 0x3F];
			result[j + 2] = encodeTable[((group2 << 2) | (group3 >>> 6)) & 0x3F];
			result[j + 3] = encodeTable[group3 & 0x3F];
			i += 3;
			j += 4;
		}
		// A 1-byte tail gives two symbols, the second holding its low 2 bits shifted up, then two
		// '='.
		if (modulus == 1) {
			int group = data[data.length-1] & 0xFF;
			result[result.length-4] = encodeTable[(group >>> 2) & 0x3F];
			result[result.length-3] = encodeTable[(group << 4) & 0x3F];
			result[result.length-2] = '=';
			result[result.length-1] = '=';
		}
		else if (modulus == 2) {
			int group1 = data[data.length-2] & 0xFF;
			int group2 = data[data.length-1] & 0xFF;
			result[result.length-4] = encodeTable[(group1 >>> 2) & 0x3F];
			result[result.length-3] = encodeTable[((group1 << 4) | (group2 >>> 4)) & 0x3F];
			result[result.length-2] = encodeTable[(group2 << 2) & 0x3F];
			result[result.length-1] = '=';
		}
		return result;
	}
}
