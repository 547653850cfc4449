// Stand-in for SmartAdServer's SASBannerView (com.smartadserver.android.library), written for the app's
// banner manager: the banner form of SASAdView, which never has an ad.
package com.smartadserver.android.library;

import android.content.Context;

import com.smartadserver.android.library.ui.SASAdView;

public class SASBannerView extends SASAdView {

	public SASBannerView(Context context) {
		super(context);
	}

}
