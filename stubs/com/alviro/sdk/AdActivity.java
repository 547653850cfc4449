// Stand-in for the alviro SDK's AdActivity (com.alviro.sdk), written from SDK.java's call: the screen
// the SDK would show an ad in. The stand-in never starts it.
package com.alviro.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class AdActivity extends Activity {

  /**
   * Checks that the app's manifest declares this activity. A missing declaration is logged, not
   * thrown: the stand-in never shows an ad, so the app can run without it.
   */
  static void assertManifestConfigurationIsValid(Context context) {
    try {
      context.getPackageManager().getActivityInfo(new ComponentName(context, AdActivity.class), 0);
    } catch (PackageManager.NameNotFoundException e) {
      if (Logger.isLoggable(Log.ASSERT)) {
        Logger.wtf(AdActivity.class, "AdActivity is not declared in the manifest");
      }
    }
  }

}
