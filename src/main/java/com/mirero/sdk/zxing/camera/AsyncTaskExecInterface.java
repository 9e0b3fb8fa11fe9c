/*
 * Starts an AsyncTask either one task at a time or concurrently.
 */
package com.mirero.sdk.zxing.camera;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
   <T> void executeSerial(AsyncTask<T, ?, ?> task, T... args);
   <T> void executeParallel(AsyncTask<T, ?, ?> task, T... args);
}
