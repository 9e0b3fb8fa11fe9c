/*
 * Keeps one cached NetworkObject per model. At construction it loads the object from local
 * storage, and it fetches from the server when the object is missing or older than getExpiredTime.
 * Subclasses supply local storage, the server APIs and response parsing, and they receive each
 * outcome as a STATUS_ code through notifyModelChange. Reads go through getReadOnlyObject, which
 * may start a background refresh. Edits go through getWritableObject and then persistToNetwork,
 * which saves to local storage only after the server accepts the change.
 */
package com.solrinex.model;

import android.content.Context;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.http.YouyServerAPI;

import java.util.concurrent.locks.ReentrantLock;

public abstract class AbstractNetworkModel {
	
	/**
	 * Reports the end of one persistToNetwork call with a network success or fail status; netCode
	 * and msg come from the server, or are 0 and empty when there is no write API.
	 */
	public static interface OnPersistToNetworkFinishListener {
		void onPersistToNetworkFinishListener(final int status, final int netCode, final String msg);
	}
	
	protected Context mContext;
	protected NetworkObject mObject;
	
	public final static int STATUS_RESTORE_FROM_NETWORK_SUCCESS = 0;
	public final static int STATUS_RESTORE_FROM_NETWORK_FAIL = 1;
	public final static int STATUS_PERSIST_TO_LOCAL_SUCCESS = 2;
	public final static int STATUS_PERSIST_TO_LOCAL_FAIL = 3;
	public final static int STATUS_PERSIST_TO_NETWORK_SUCCESS = 4;
	public final static int STATUS_PERSIST_TO_NETWORK_FAIL = 5;
	public final static int STATUS_P = 6;
	public final static int STATUS_MODEL_NOT_CHANGE = 6;
	
	/**
	 * Held while a network read is in flight and released in its callback, so a second
	 * restoreFromNetwork call returns without sending another request.
	 */
	private final ReentrantLock lock = new ReentrantLock();
	
	/**
	 * 要求第一时间加载的数据应该通过构造函数来,这样子类在实例化的时候,可以直接使用
	 */
	public AbstractNetworkModel(final Context context) {
		mContext = context;
		if(mContext == null) {
			throw new IllegalArgumentException();
		}
		// mContext is set and checked before restoreFromLocal runs, because subclass storage such
		// as FileNetworkModel's file needs it.
		mObject = restoreFromLocal();
		// isReady is tested first so that isExpired, which reads mObject's timestamp, is never
		// reached with a null object.
		if (!isReady() || isExpired()) {
			restoreFromNetwork();
		}
	}
	
	public boolean isReady() {
		return mObject != null;
	}
	
	/** 获取当前Model存储的对象,不要修改,是只读数据 */
	public NetworkObject getReadOnlyObject() {
		// The fetched result only arrives in restoreFromNetwork's callback, so this may still
		// return the old or null object.
		if (!isReady() || isExpired()) {
			restoreFromNetwork();
		}
		return this.mObject;
	}
	
	/** 获取当前Model存储的可写对象*/
	public NetworkObject getWritableObject() {
		if(isReady()) {
			// With NetworkObject's own clone, which returns null, this throws, so any object type
			// that is edited must override clone.
			NetworkObject _obj = mObject.clone();
			if(_obj == null) {
				throw new IllegalStateException();
			}
			return _obj;
		}
		return null;
	}
	
	/** 持久化数据到网络 */
	public void persistToNetwork(NetworkObject obj) {
		this.persistToNetwork(obj, null);
	}
	
	/** 持久化数据到网络 */
	public void persistToNetwork(final NetworkObject obj, final OnPersistToNetworkFinishListener listener) {
		
		// 验证
		if (obj == null || obj.equals(this.mObject)) {
			// A null or equal object sends no request; only the model is notified, and the
			// listener is not called.
			notifyModelChange(STATUS_MODEL_NOT_CHANGE);
			return; // 数据没变化
		}
		YouyServerAPI api = getWriteNetworkApi(obj);
		// getWriteNetworkApi returns null unless overridden, so by default every write fails here.
		if (api == null) {
			if (listener != null) {
				listener.onPersistToNetworkFinishListener(STATUS_PERSIST_TO_NETWORK_FAIL, 0, "");
			}
			notifyModelChange(STATUS_PERSIST_TO_NETWORK_FAIL);
			return;
		}
	
		// 请求
		YouyHttpResponseHandler handler = new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			public void OnRemoteApiFinish(BasicResponse response) {
				// Only status 0 counts as accepted; the object is saved locally and made current
				// only in that case.
				if (response.status == 0) {
					notifyModelChange(STATUS_PERSIST_TO_NETWORK_SUCCESS);
					if (persistToLocal(obj)) {
						mObject = obj;
						notifyModelChange(STATUS_PERSIST_TO_LOCAL_SUCCESS);
					} else {
						notifyModelChange(STATUS_PERSIST_TO_LOCAL_FAIL);
						if (mObject != null) {
							// A timestamp of 0 makes isExpired true (now minus 0 is more than a
							// day), so the next read refetches.
							mObject.setLastUpdateTime(0); //尽快下次能执行restoreFromNetwork
						}
					}
					
					if (listener != null) {
						listener.onPersistToNetworkFinishListener(STATUS_PERSIST_TO_NETWORK_SUCCESS, response.status, response.msg);
					}
				} else {
					if (listener != null) {
						listener.onPersistToNetworkFinishListener(STATUS_PERSIST_TO_NETWORK_FAIL, response.status, response.msg);
					}
					notifyModelChange(STATUS_PERSIST_TO_NETWORK_FAIL);
				}
			}
		});
		YouyRestClient.execute(api);
	}
	
	public void clearObject() {
		if (this.mObject == null) {
			return;
		}
		
		// The cached object is dropped even if clearing local storage fails; FileNetworkModel
		// deletes its file for null.
		mObject = null;
		if (persistToLocal(null)) {
			notifyModelChange(STATUS_PERSIST_TO_LOCAL_SUCCESS);
		} else {
			notifyModelChange(STATUS_PERSIST_TO_LOCAL_FAIL);
		}
	}

//-------------------------------------------------------------------------------------------------------------------------
	/** 获取Model的网络读对象*/
	protected abstract YouyServerAPI getReadNetworkApi();
	/** 获取Model的网络写对象,未实现 */
	protected YouyServerAPI getWriteNetworkApi(NetworkObject obj) {
		return null;
	}
	/** 通知 Model 改变了 */
	protected abstract void notifyModelChange(final int status);

	/** 持久化数据到文件 */
	protected abstract boolean persistToLocal(NetworkObject obj);
	
	/** 返回本地存储的Model  */
	protected abstract NetworkObject restoreFromLocal();

	/** 根据返回数据生成 NetworkObject */
	protected abstract NetworkObject getAPIResponse(BasicResponse response);
	
	/** 获取缓存过期时间*/
	protected long getExpiredTime() { //请子类务必注意, 尽量缓存一天以上.
		// 1000*60*60*24 = 86,400,000 ms, well within int range.
		return 1000 *60 * 60 * 24; //一天
	}
	
//-------------------------------------------------------------------------------------------------------------------------	
	
	/** object是否过期*/
	private boolean isExpired() {
		//默认一天过期
		return (System.currentTimeMillis() - mObject.mLastUpdatedTime) > getExpiredTime();
	}
	
	/**通过网络请求去获取数据*/
	private synchronized void restoreFromNetwork() {
		// synchronized makes this check and the lock call one step, so overlapping calls cannot
		// both start a request.
		if(lock.isLocked()) {//如果在执行的时候,就直接返回
			return;
		}
		
		lock.lock();
		YouyServerAPI api = getReadNetworkApi();
		
		if (api == null) {
			// With no read API no callback will run, so the lock must be released here.
			lock.unlock();
			return ;
		}
		

		YouyHttpResponseHandler handler = new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			public void OnRemoteApiFinish(BasicResponse response) {
				if (response.status == 0) {
					NetworkObject obj = getAPIResponse(response);
					// The fetched object is not assigned here; mObject changes only if
					// persistToLocal assigns it, as FileNetworkModel's does.
					if (persistToLocal(obj)) {
						notifyModelChange(STATUS_PERSIST_TO_LOCAL_SUCCESS);
					} else {
						notifyModelChange(STATUS_PERSIST_TO_LOCAL_FAIL);
					}
				} else {
					AbstractNetworkModel.this.notifyModelChange(STATUS_RESTORE_FROM_NETWORK_FAIL);
				}
				// Released on both outcomes so that later reads can fetch again.
				lock.unlock();
			}
		});
		YouyRestClient.execute(api, false);
	}
}
