/*
 * Shows the page whose address comes in the launching intent's "URL" extra, in a full-screen
 * WebView with JavaScript turned on. Tapped links open in the same view. The window's progress bar
 * and title follow page loading, and load errors appear as a short toast. The back key walks the
 * page history before closing the screen, and each start adds one to a usage counter kept in the
 * "AVIS" preferences.
 */
package com.valrerex.livebasket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

public class WebViewActivity extends Activity {

	private WebView mWebView;
	protected Handler uiThreadCallback = new Handler();

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Read-modify-write of the counter: the stored count (0 when absent) plus one, committed
		// synchronously. The first start stores 1, and every onStart call, including each return
		// from the background, adds one.
		SharedPreferences prefAvis = getSharedPreferences("AVIS",
				MODE_PRIVATE);
		SharedPreferences.Editor editAvis = prefAvis.edit();
		editAvis.putInt("AVIS_NBRE_UTILISATION",
				prefAvis.getInt("AVIS_NBRE_UTILISATION", 0) + 1);
		editAvis.commit();

	}

	@Override
	protected void onResume() {
		super.onResume();
		FlurryAgent.onPageView();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The progress feature has to be requested before setContentView adds content, or the
		// window rejects the request.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);

		mWebView = new WebView(this);
		setContentView(mWebView);

		final Activity activity = this;

		getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
				Window.PROGRESS_VISIBILITY_ON);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				activity.setTitle(getString(R.string.chargement));
				// WebView reports 0 to 100 but the window progress bar runs from 0 to 10000, so a
				// page at 45 sets 4500.
				activity.setProgress(progress * 100);
				if (progress == 100) {
					activity.setTitle(R.string.app_name);
				}
			}
		});
		mWebView.setWebViewClient(new HelloWebViewClient());

		mWebView.loadUrl(getIntent().getExtras().getString("URL"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps navigation inside this WebView instead
			// of handing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Toast.makeText(WebViewActivity.this, "Oh no! " + description,
					Toast.LENGTH_SHORT).show();

		}

	}
}
