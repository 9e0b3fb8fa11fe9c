/*
 * Keeps an object in SharedPreferences by Java-serializing it and storing the bytes as Base64 text
 * under a key; getObject reverses both steps.
 */
package com.solrinex.utils;

import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 在 SharedPreferences 里存取可序列化（Serializable）对象（序列化后以 Base64 字符串保存）。
 */
public class PreferenceUtils {

	public static void putObject(SharedPreferences prefs, String key, Object object) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			oos.close();
			// NO_WRAP keeps the Base64 on a single line, and decoding uses the same flag; commit
			// writes synchronously before returning.
			prefs.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)).commit();
		} catch (Exception e) {
			// An object that cannot be serialized fails in writeObject, before the editor is
			// touched, so the stored value stays as it was.
			e.printStackTrace();
		}
	}

	/** 取出保存的对象，没有或读不出时返回 defaultValue */
	public static Object getObject(SharedPreferences prefs, String key, Object defaultValue) {
		String value = prefs.getString(key, null);
		if (value == null) {
			return defaultValue;
		}
		try {
			// The result is a plain Object, and callers cast it back to the type they stored.
			return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP))).readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return defaultValue;
		}
	}
}
