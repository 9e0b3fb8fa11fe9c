/*
 * Names cache files by the current time in the given pattern and ignores the URI, so calls within
 * one formatted time unit get the same name.
 */
package com.solrinex.sdk.cache.disk.naming;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 以时间的。=大= */
public class TimeFileNameGenerator implements FileNameGenerator {

    private DateFormat format;

    public TimeFileNameGenerator(String pattern) {
        format = new SimpleDateFormat(pattern, Locale.getDefault());
    }

    @Override
    public String generate(String imageUri) {
    	return format.format(new Date());
    }

}
