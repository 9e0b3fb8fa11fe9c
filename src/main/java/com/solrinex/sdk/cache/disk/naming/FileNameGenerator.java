/*
 * Narrows the library's file name generator to the type this package's disk cache constructor
 * takes.
 */
package com.solrinex.sdk.cache.disk.naming;

/**
 * 由图片地址生成磁盘缓存文件名，即 universal-image-loader 的 FileNameGenerator。
 */
public interface FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator {
	String generate(String imageUri);
}
