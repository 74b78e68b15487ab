package com.pridano.game;

import android.util.Log;

// The game shell's log, under one tag.
public class LogUtil {

	private static final String TAG = "pridano";

	public static void LogI(String msg) {
		Log.i(TAG, msg);
	}

	public static void LogD(String msg) {
		Log.d(TAG, msg);
	}

	public static void LogE(String msg) {
		Log.e(TAG, msg);
	}

	// Info that is written only while the tag is loggable at debug level.
	public static void DLogI(String msg) {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.i(TAG, msg);
		}
	}
}
