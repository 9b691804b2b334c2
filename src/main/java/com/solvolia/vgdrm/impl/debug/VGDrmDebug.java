package com.solvolia.vgdrm.impl.debug;

import android.util.Log;

/**
 * Debug logging of the SDK: each message goes to the Android log under the caller's class name.
 */
public final class VGDrmDebug {

	private VGDrmDebug() {
	}

	public static void log(String className, String message) {
		Log.d(className, message);
	}

	public static void logE(String className, String message) {
		Log.e(className, message);
	}
}
