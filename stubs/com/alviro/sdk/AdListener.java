// Stand-in for the alviro SDK's AdListener (com.alviro.sdk), written from the app's callers.
package com.alviro.sdk;

public interface AdListener {

  void onAdLoad(Ad ad);

  void onAdFailedToLoad(Ad ad);

  void onAdPresentScreen(Ad ad);

  void onAdDismissScreen(Ad ad);

  void onAdLeaveApplication(Ad ad);

}
