// Stand-in for SmartAdServer's SASInterstitialView (com.smartadserver.android.library), written from
// the app's callers: the interstitial form of SASAdView, which never has an ad.
package com.smartadserver.android.library;

import android.content.Context;

import com.smartadserver.android.library.ui.SASAdView;

public class SASInterstitialView extends SASAdView {

	public SASInterstitialView(Context context) {
		super(context);
	}

}
