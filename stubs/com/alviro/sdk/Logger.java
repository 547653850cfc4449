// Stand-in for the alviro SDK's Logger (com.alviro.sdk), written from Res.java's use: the SDK's log,
// written to android.util.Log under the tag "AlviroSDK".
package com.alviro.sdk;

import android.util.Log;

class Logger {

  private static final String TAG = "AlviroSDK";

  /** Whether messages at level (android.util.Log's levels) are logged. */
  static boolean isLoggable(int level) {
    return Log.isLoggable(TAG, level);
  }

  /** Logs a failure that should never happen, naming the class that reports it. */
  static void wtf(Class<?> tag, String msg) {
    Log.wtf(TAG, tag.getSimpleName() + ": " + msg);
  }

}
