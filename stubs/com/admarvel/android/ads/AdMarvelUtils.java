// Stand-in for AdMarvel's AdMarvelUtils (com.admarvel.android.ads), written from the app's callers:
// only the two enums its listener passes through.
package com.admarvel.android.ads;

public class AdMarvelUtils {

	/** The network an ad came from. */
	public enum SDKAdNetwork {
		ADMARVEL
	}

	/** Why no ad was received. */
	public enum ErrorReason {
		NO_AD_FOUND
	}

}
