package com.solrinex.sdk.image.loader.assist;

/**
 * 加载任务的处理顺序，同名对应 universal-image-loader 的 QueueProcessingType。
 */
public enum QueueProcessingType {
	/** 后进先出：最新的请求先加载 */
	LIFO
}
