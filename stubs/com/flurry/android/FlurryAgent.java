// Stand-in for Flurry's FlurryAgent (com.flurry.android), written from the app's callers: an analytics
// service that records nothing and sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEvent(String eventId, Map<String, String> parameters) {
	}

	public static void onPageView() {
	}

}
