package com.google.devtools.build.android.desugar.runtime;

/**
 * Stand-in for the desugar runtime's ThrowableExtension (inserted by Android's desugar tool,
 * not published as a library): prints the stack trace.
 */
public final class ThrowableExtension {

	public static void printStackTrace(Throwable throwable) {
		throwable.printStackTrace();
	}
}
