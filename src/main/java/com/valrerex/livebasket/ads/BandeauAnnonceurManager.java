package com.valrerex.livebasket.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.entities.Publicite;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Banner counterpart of InterstitielAnnonceurManager: on onStartActivity it tries the advertisers
 * of Cache.pileAnnonceurBandeau in queue order in the bandeau layout, each failure moving on to
 * the next one; the first that loads stays. onStopActivity and onDestroyActivity remove it.
 * MADVERTISE and ADMARVEL have no banner here and are skipped. It walks a copy of the queue taken
 * at onStartActivity, so advertisers added later wait for the next start.
 */
public class BandeauAnnonceurManager {

	/** The kind of screen showing the banner; both kinds get the same advertisers. */
	public enum TypeActivite {
		AUTRE, FICHE
	}

	private Activity mActivity;
	private LinearLayout bandeau;
	private Iterator<Annonceur> iterator;
	private Publicite publicite;

	/** The advertiser's view now in the bandeau; a failure of any other view is stale. */
	private View banniere;

	private SASBannerView smartBanner;
	private AdView adMobBanner;

	public BandeauAnnonceurManager(Activity activity, LinearLayout bandeau, TypeActivite type) {
		this.mActivity = activity;
		this.bandeau = bandeau;
	}

	public void onStartActivity() {
		Queue<Annonceur> pile = Cache.getInstance(mActivity).pileAnnonceurBandeau;
		publicite = Cache.getInstance(mActivity).publiciteBandeau;
		if (pile != null) {
			iterator = new LinkedList<Annonceur>(pile).iterator();
			loadNextAnnonceur();
		}
	}

	public void onResumeActivity() {
		if (adMobBanner != null) {
			adMobBanner.resume();
		}
	}

	public void onPauseActivity() {
		if (adMobBanner != null) {
			adMobBanner.pause();
		}
	}

	public void onStopActivity() {
		banniere = null;
		iterator = null;
		bandeau.removeAllViews();
		if (smartBanner != null) {
			smartBanner.onDestroy();
			smartBanner = null;
		}
		if (adMobBanner != null) {
			adMobBanner.destroy();
			adMobBanner = null;
		}
	}

	public void onDestroyActivity() {
		onStopActivity();
	}

	public SASAdView getSmartBanner() {
		return smartBanner;
	}

	/**
	 * Once every advertiser has been tried, the bandeau stays empty.
	 */
	private void loadNextAnnonceur() {
		if (iterator == null || !iterator.hasNext()) {
			return;
		}
		Annonceur annonceur = iterator.next();
		// A pile read back from the cache DB holds null for an empty slot; as for the
		// interstitial, it ends the tries.
		if (annonceur == null) {
			return;
		}
		switch (annonceur) {
		case INTERNE:
			loadInterne();
			break;
		case ADMOB:
			loadAdMob();
			break;
		case ADTRIPLE:
		// ADTRIPLE and MBRAND share the SmartAdServer configuration, as for the interstitial.
		case MBRAND:
			loadSmartAd();
			break;
		default:
			loadNextAnnonceur();
			break;
		}
	}

	/**
	 * Shows the view in the bandeau in place of the previous advertiser's.
	 */
	private void afficher(View vue) {
		banniere = vue;
		bandeau.removeAllViews();
		bandeau.addView(vue);
	}

	/**
	 * Moves on, on the UI thread, unless the failing view has been replaced or removed since.
	 */
	private void onEchec(final View vue) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (vue == banniere) {
					loadNextAnnonceur();
				}
			}
		});
	}

	private void loadInterne() {
		final STAdView stBanner = new STAdView(mActivity);
		stBanner.setPublicite(publicite);
		stBanner.setAdSTListener(new STAdView.AdSTListener() {
			@Override
			public void onReceiveAd() {
			}

			@Override
			public void onFailedToReceiveAd() {
				onEchec(stBanner);
			}
		});
		afficher(stBanner);
		stBanner.loadSTAd();
	}

	private void loadAdMob() {
		final AdView adView = new AdView(mActivity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				onEchec(adView);
			}
		});
		adMobBanner = adView;
		afficher(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	private void loadSmartAd() {
		AnnonceurConfiguration config = publicite != null ? publicite.getSmartAdConfig() : null;
		if (config == null) {
			loadNextAnnonceur();
			return;
		}
		final SASBannerView smartView = new SASBannerView(mActivity);
		smartBanner = smartView;
		afficher(smartView);
		smartView.loadAd(config.siteId, config.pageId, config.formatId, true, "", new SASAdView.AdResponseHandler() {
			@Override
			public void adLoadingCompleted(SASAdElement adElement) {
			}

			@Override
			public void adLoadingFailed(Exception e) {
				e.printStackTrace();
				onEchec(smartView);
			}
		});
	}
}
