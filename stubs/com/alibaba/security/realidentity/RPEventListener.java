/*
 * Stand-in for Alibaba Cloud real-person verification's RPEventListener
 * (com.alibaba.security.realidentity): receives the end of a verification.
 */
package com.alibaba.security.realidentity;

public abstract class RPEventListener {

	public abstract void onFinish(RPResult result, String code, String msg);
}
