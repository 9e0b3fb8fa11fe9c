/*
 * Base for objects that models cache. It carries the last-update time that expiry checks read and
 * a writable flag fixed at construction; its clone returns null, so getWritableObject throws
 * unless a subclass overrides clone.
 */
package com.solrinex.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkObject implements Serializable, Cloneable {

	private static final long serialVersionUID = 5183149918665821216L;
	
	protected long mLastUpdatedTime;
	
    protected final boolean isWriteable ;
    
    public NetworkObject(JSONObject obj) throws JSONException { 
    	//如果有必要请子类重写此构造方法.
    	isWriteable = false; 
    }
   
    protected NetworkObject(boolean isWriteable) {
    	this.isWriteable = isWriteable;
    }
    
    /**只供 AbstractNetworkModel调用*/
    protected NetworkObject clone() { //默认是只读模式,返回null
    	return null;
    }
    
    public void setLastUpdateTime(long t) {
    	mLastUpdatedTime = t;
    }
}
