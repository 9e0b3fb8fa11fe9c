/*
 * Encrypts text with a DES key built from the key's UTF-8 bytes; DESKeySpec throws
 * InvalidKeyException when the key is shorter than 8 bytes, and every error propagates to the
 * caller.
 */
package com.solrinex.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密工具：DES/ECB/PKCS5Padding，密钥取 key 的 UTF-8 字节前 8 位，结果为 Base64（不换行）。
 */
public class DESUtils {

	public static String encrypt(String data, String key) throws Exception {
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
