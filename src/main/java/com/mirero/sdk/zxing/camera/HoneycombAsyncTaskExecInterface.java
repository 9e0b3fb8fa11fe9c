/*
 * Starts tasks on an explicit executor. The shared serial executor runs tasks one after another,
 * and the thread pool executor lets them run at the same time.
 */
package com.mirero.sdk.zxing.camera;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class HoneycombAsyncTaskExecInterface implements
		AsyncTaskExecInterface {
	@Override
	public <T> void executeSerial(AsyncTask<T, ?, ?> task, T... args) {
		task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, args);
	}

	@Override
	public <T> void executeParallel(AsyncTask<T, ?, ?> task, T... args) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
	}
}
