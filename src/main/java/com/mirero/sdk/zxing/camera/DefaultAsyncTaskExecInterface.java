/*
 * Starts tasks with plain AsyncTask.execute for both serial and parallel requests, leaving the
 * ordering to whatever execute does on the running platform.
 */
package com.mirero.sdk.zxing.camera;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public final class DefaultAsyncTaskExecInterface implements AsyncTaskExecInterface {

	@Override
	public <T> void executeSerial(AsyncTask<T, ?, ?> task, T... args) {
		task.execute(args);
	}

	@Override
	public <T> void executeParallel(AsyncTask<T, ?, ?> task, T... args) {
		task.execute(args);
	}

}
