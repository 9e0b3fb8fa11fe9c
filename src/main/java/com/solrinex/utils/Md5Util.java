/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns the 16-byte digest as lowercase hex
 * text.
 */
package com.solrinex.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具。
 */
public class Md5Util {

	/** 字符串（UTF-8）的 MD5，32 位小写十六进制 */
	public static String getStringMd5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns each byte into 0–255, and %02x pads it to two digits (0x05 prints
				// as "05"), so the result is always 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
