/*
 * Serializes to and from caller-owned file streams, reporting failure by return value rather than
 * by exception.
 */
package com.solrinex.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件读写工具。流由调用方关闭。
 */
public class FileUtils {

	/** 把对象序列化写入文件，成功返回 true */
	public static boolean saveSerializableObjectToFile(Serializable object, FileOutputStream fos) {
		try {
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			oos.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 从文件读出序列化的对象，失败返回 null */
	public static Object readSerializableObjectFromFile(FileInputStream fis) {
		try {
			// IO and unknown-class failures are both caught and printed, so a null result cannot
			// be told apart from a stored null object.
			return new ObjectInputStream(fis).readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
