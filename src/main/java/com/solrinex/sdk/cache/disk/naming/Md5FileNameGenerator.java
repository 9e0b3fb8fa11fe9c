package com.solrinex.sdk.cache.disk.naming;

/**
 * 以图片地址的 MD5 作文件名。
 */
public class Md5FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator implements FileNameGenerator {
}
