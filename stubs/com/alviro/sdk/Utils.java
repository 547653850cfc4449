// Stand-in for the alviro SDK's Utils (com.alviro.sdk), written from SDK.java's use: device and app
// details, and the MD5 and SHA-1 digests the device ids are kept as.
package com.alviro.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class Utils {

  static String getAndroidId(Context context) {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  /**
   * Null without the ACCESS_WIFI_STATE permission or when Wi-Fi reports nothing. Recent Android
   * versions report a fixed dummy address.
   */
  static String getMacAddress(Context context) {
    if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
      return null;
    }
    WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
    return info != null ? info.getMacAddress() : null;
  }

  static String getApplicationName(Context context) {
    return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
  }

  /** The versionName of the app's package; null when it cannot be read. */
  static String getApplicationVersion(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  /** Lower-case hex MD5 of the UTF-8 text; null for null or empty text. */
  static String calculateMD5Digest(String text) {
    return digest("MD5", text);
  }

  /** Lower-case hex SHA-1 of the UTF-8 text; null for null or empty text. */
  static String calculateSHA1Digest(String text) {
    return digest("SHA-1", text);
  }

  private static String digest(String algorithm, String text) {
    if (text == null || text.length() == 0) {
      return null;
    }
    try {
      byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
      StringBuilder hex = new StringBuilder();
      for (byte b : hash) {
        hex.append(String.format("%02x", b & 0xff));
      }
      return hex.toString();
    } catch (NoSuchAlgorithmException e) {
      return null;
    }
  }

}
