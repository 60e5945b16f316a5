/*
 * Wraps android.util.Log behind one flag and a shared level filter. Each method drops a message
 * whose level is below the last level that passed, unless its level is -1, and each passing call
 * sets highest to its own level. Example: a call at 3 sets highest to 3, a later call at 2 is
 * dropped, and a call at -1 passes and lowers highest to -1, so any later level passes. i, d, v
 * and w write only when the flag is false; e writes only when it is true.
 */
package com.branero.travelsudoku.utilities;

public class Log{
	
	/**
	 * Shared by all five methods, so a call to one changes which levels the others accept; it is
	 * updated even when the flag suppresses output.
	 */
	static int highest = 0;
	
	public static void i(boolean IS_RELEASE_VERSION, String TAG, String message, int logLevel){
		if(logLevel >= highest || logLevel == -1){
			highest = logLevel;
			if(!IS_RELEASE_VERSION){
				android.util.Log.i(TAG, message);
			}
		}
	}
	
	public static void e(boolean IS_RELEASE_VERSION, String TAG, String message, int logLevel){
		if(logLevel >= highest || logLevel == -1){
			highest = logLevel;
			if(IS_RELEASE_VERSION){
				android.util.Log.e(TAG, message);
			}
		}
	}
	
	public static void d(boolean IS_RELEASE_VERSION, String TAG, String message, int logLevel){
		if(logLevel >= highest || logLevel == -1){
			highest = logLevel;
			if(!IS_RELEASE_VERSION){
				android.util.Log.d(TAG, message);
			}
		}
	}
	
	public static void v(boolean IS_RELEASE_VERSION, String TAG, String message, int logLevel){
		if(logLevel >= highest || logLevel == -1){
			highest = logLevel;
			if(!IS_RELEASE_VERSION){
				android.util.Log.v(TAG, message);
			}
		}
	}
	
	public static void w(boolean IS_RELEASE_VERSION, String TAG, String message, int logLevel){
		if(logLevel >= highest || logLevel == -1){
			highest = logLevel;
			if(!IS_RELEASE_VERSION){
				android.util.Log.w(TAG, message);
			}
		}
	}

}
