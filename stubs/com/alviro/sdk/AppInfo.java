// Stand-in for the alviro SDK's AppInfo (com.alviro.sdk), written from SDK.java's use: the app and
// device details an ad request carries; the device ids only as digests.
package com.alviro.sdk;

class AppInfo {

  final String appName;
  final String appVersion;
  final String userAgent;
  final String udidMd5;
  final String udidSha1;
  final String macMd5;
  final String macSha1;

  AppInfo(String appName, String appVersion, String userAgent, String udidMd5, String udidSha1,
      String macMd5, String macSha1) {
    this.appName = appName;
    this.appVersion = appVersion;
    this.userAgent = userAgent;
    this.udidMd5 = udidMd5;
    this.udidSha1 = udidSha1;
    this.macMd5 = macMd5;
    this.macSha1 = macSha1;
  }

}
