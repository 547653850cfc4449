// Stand-in for SmartAdServer's SASAdView (com.smartadserver.android.library.ui), written from the app's
// callers: an ad view of a network that never has an ad. Each load reports failure to its handler,
// later, on the main looper; the view never changes state, so state listeners are never called.
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.smartadserver.android.library.model.SASAdElement;

public class SASAdView extends View {

	public interface OnStateChangeListener {
		void onStateChanged(StateChangeEvent event);
	}

	public static class StateChangeEvent {
		private int type;

		public int getType() {
			return type;
		}
	}

	public interface AdResponseHandler {
		void adLoadingFailed(Exception e);

		void adLoadingCompleted(SASAdElement adElement);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());

	public SASAdView(Context context) {
		super(context);
	}

	/** Not used: no ad request is ever sent. */
	public void setLocation(Location location) {
	}

	/** Not kept: the view never changes state. */
	public void addStateChangeListener(OnStateChangeListener listener) {
	}

	/**
	 * Reports to responseHandler that no ad is available, unless onDestroy comes first.
	 */
	public void loadAd(int siteId, String pageId, int formatId, boolean master, String target,
			final AdResponseHandler responseHandler) {
		if (responseHandler == null) {
			return;
		}
		handler.post(new Runnable() {
			public void run() {
				responseHandler.adLoadingFailed(new Exception("No ad available"));
			}
		});
	}

	/** There is never an ad to hand a key to; returns false. */
	public boolean handleKeyUpEvent(int keyCode, KeyEvent event) {
		return false;
	}

	/** Drops the answers of loads still pending. */
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
	}

}
