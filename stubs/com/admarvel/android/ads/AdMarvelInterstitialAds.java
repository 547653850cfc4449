// Stand-in for AdMarvel's AdMarvelInterstitialAds (com.admarvel.android.ads), written from the app's
// callers: an ad network that never has an ad. Each request reports failure to the listener, later,
// on the main looper.
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class AdMarvelInterstitialAds {

	public interface AdMarvelInterstitialAdListener {
		void onRequestInterstitialAd();

		void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String siteId, AdMarvelAd ad);

		void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String siteId,
				int errorCode, AdMarvelUtils.ErrorReason errorReason);

		void onCloseInterstitialAd();

		void onClickInterstitialAd(String url);

		void onAdmarvelActivityLaunched(AdMarvelActivity activity);

		void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity activity);
	}

	private static AdMarvelInterstitialAdListener listener;

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The display colours are not used, since nothing is ever displayed.
	 */
	public AdMarvelInterstitialAds(Context context, int backgroundColor, int textBackgroundColor,
			int textFontColor, int textBorderColor) {
	}

	/** One listener for all requests; each call replaces the previous one. */
	public static void setListener(AdMarvelInterstitialAdListener adListener) {
		listener = adListener;
	}

	/**
	 * Reports, to the listener set now, that no ad was found.
	 */
	public void requestNewInterstitialAd(Context context, Map<String, Object> targetParams, String partnerId,
			final String siteId, Activity activity) {
		final AdMarvelInterstitialAdListener requestListener = listener;
		if (requestListener == null) {
			return;
		}
		handler.post(new Runnable() {
			public void run() {
				requestListener.onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, siteId, 0,
						AdMarvelUtils.ErrorReason.NO_AD_FOUND);
			}
		});
	}

	/** Nothing to display: no ad is ever received. */
	public void displayInterstitial(Activity activity, AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String siteId,
			AdMarvelAd ad) {
	}

}
