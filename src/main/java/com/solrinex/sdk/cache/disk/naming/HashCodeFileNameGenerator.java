/*
 * Names cache files by the URI's hash code as a decimal string, which can be negative.
 */
package com.solrinex.sdk.cache.disk.naming;

/**
 * 转hashcode的文件名生成器 */
public class HashCodeFileNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String imageUri) {
        return String.valueOf(imageUri.hashCode());
    }
}
