/*
 * Holds one process-wide SDK instance with the shared services: the HTTP request center, the
 * location provider, lazily gathered app and device info, and two depots keyed by adapter id.
 * warmUp has to run before getInstance returns anything but null, and if the manifest check
 * throws, no instance is created. The depots pass objects between components: a push stores under
 * an id and replaces any earlier entry, and a pop returns the entry and removes it, so each stored
 * item can be taken once.
 */
package com.alviro.sdk;

import android.content.Context;
import android.location.Location;
import android.os.Message;
import android.util.SparseArray;
import android.webkit.WebView;

class SDK {

  private static SDK instance;

  /**
   * Only the first call creates the instance; later calls do nothing, even when given a different
   * context.
   */
  public static void warmUp(Context context) {
    if (instance == null) {
      AdActivity.assertManifestConfigurationIsValid(context);
      instance = new SDK(context);
    }
  }

  public static SDK getInstance() {
    return instance;
  }

  private SparseArray<AdCreativeView> adCreativeViewDepot = new SparseArray<AdCreativeView>();

  private SparseArray<Message> messageDepot = new SparseArray<Message>();

  private AppInfo appInfo;

  private LocationProvider locationProvider;

  private HTTPRequestCenter requestCenter;

  private SDK(Context context) {
    requestCenter = new HTTPRequestCenter();
    locationProvider = new LocationProvider(context);
  }

  /**
   * Only the first call fills appInfo; later calls keep it. A WebView is built only to read its
   * default user agent. The Android ID and MAC address are stored only as MD5 and SHA-1 digests.
   */
  public void gatherAppInfo(Context context) {
    if (appInfo == null) {
      String androidId = Utils.getAndroidId(context);
      String macAddress = Utils.getMacAddress(context);
      String userAgent = new WebView(context).getSettings().getUserAgentString();
      String appName = Utils.getApplicationName(context);
      String appVersion = Utils.getApplicationVersion(context);  
      String udidMd5 = Utils.calculateMD5Digest(androidId);
      String udidSha1 =  Utils.calculateSHA1Digest(androidId);  
      String macMd5 = Utils.calculateMD5Digest(macAddress);
      String macSha1 = Utils.calculateSHA1Digest(macAddress);

      appInfo = new AppInfo(appName, appVersion, userAgent, udidMd5, udidSha1, macMd5, macSha1);
    }
  }

  public AppInfo getAppInfo() {
    return appInfo;
  }

  public HTTPRequestCenter getRequestCenter() {
    return requestCenter;
  }

  public Location getCurrentLocation() {
    return locationProvider.getLocation();
  }

  public void pushAdCreativeViewToDepot(int adapterId, AdCreativeView adCreativeView) {
    adCreativeViewDepot.put(adapterId, adCreativeView);
  }

  /**
   * Returns null if nothing is stored for the id; the delete means a second pop for the same id
   * also gives null.
   */
  public AdCreativeView popAdCreativeViewFromDepot(int adapterId) {
    AdCreativeView adCreativeView = adCreativeViewDepot.get(adapterId);
    adCreativeViewDepot.delete(adapterId);
    return adCreativeView;
  }

  public void pushMessageToDepot(int adapterId, Message msg) {
    messageDepot.put(adapterId, msg);
  }

  /**
   * Same take-once rule as the view depot: the message is removed as it is returned.
   */
  public Message popMessageFromDepot(int adapterId) {
    Message msg = messageDepot.get(adapterId);
    messageDepot.delete(adapterId);
    return msg;
  }

}
