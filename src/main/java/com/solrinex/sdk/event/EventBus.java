/*
 * Static access point to the greenrobot default bus; the private constructor prevents instances.
 */
package com.solrinex.sdk.event;

/**
 * 事件总线，交给 greenrobot EventBus 的默认实例；订阅者实现 onEvent(RemoteEvent)。
 */
public final class EventBus {

	private EventBus() {
	}

	public static de.greenrobot.event.EventBus getDefault() {
		return de.greenrobot.event.EventBus.getDefault();
	}
}
