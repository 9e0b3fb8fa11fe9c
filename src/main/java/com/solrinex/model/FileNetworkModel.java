/*
 * Saves the model's object as a serialized file in app-private storage, named after the concrete
 * subclass's simple class name so each model has its own file. restoreFromLocal runs from the base
 * constructor, so a missing file gives null and makes that constructor fetch from the network.
 */
package com.solrinex.model;

import android.content.Context;

import com.solrinex.utils.FileUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 操作文件的Model
 * @class FileNetworkModel
 */
public abstract class FileNetworkModel extends AbstractNetworkModel {

	public FileNetworkModel(final Context ctx) {
		super(ctx);
	}

	@Override
	protected boolean persistToLocal(NetworkObject object) {

		if (object == null) {
			return mContext.deleteFile(getClass().getSimpleName());
		}
		
		FileOutputStream fos = null;
		boolean returnValue = false;
		try {
			// Stamped before writing so the saved copy carries the time, and isExpired measures
			// age from this save.
			object.setLastUpdateTime(System.currentTimeMillis());
			fos = mContext.openFileOutput(getClass().getSimpleName(), Context.MODE_PRIVATE);
			FileUtils.saveSerializableObjectToFile(object, fos);
			// Set only after the write succeeds; the base class's network read depends on this to
			// update its cached object.
			mObject = object;
			returnValue = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		
		return returnValue;
	}

	@Override
	protected NetworkObject restoreFromLocal() {
		NetworkObject object = null;

		FileInputStream fis = null;
		try {
			fis = mContext.openFileInput(getClass().getSimpleName());
			object = (NetworkObject) FileUtils.readSerializableObjectFromFile(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {}
			}
		}
		return object;
	}

}
