// Stand-in for the alviro SDK's InterstitialAd (com.alviro.sdk), written from the app's callers: the
// SDK's entry point, which warms the SDK up, but an ad network that never has an ad. Each load
// gathers the app info as a request would, then reports failure to the listener, later, on the main
// looper.
package com.alviro.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

  private final Context context;

  private final Handler handler = new Handler(Looper.getMainLooper());

  private AdListener listener;

  /**
   * The token is not used: no ad request is ever sent.
   */
  public InterstitialAd(Context context, String token) {
    this.context = context;
    SDK.warmUp(context.getApplicationContext());
  }

  public void setListener(AdListener listener) {
    this.listener = listener;
  }

  /**
   * Must be called on the main thread (gathering the app info creates a WebView).
   */
  public void loadAd() {
    SDK.getInstance().gatherAppInfo(context);
    handler.post(new Runnable() {
      public void run() {
        if (listener != null) {
          listener.onAdFailedToLoad(InterstitialAd.this);
        }
      }
    });
  }

  /** Never ready: no ad ever loads. */
  public boolean isReady() {
    return false;
  }

  /** Nothing to show. */
  public void show() {
  }

  /** Drops the answer of a load still pending. */
  public void stopLoading() {
    handler.removeCallbacksAndMessages(null);
  }

}
