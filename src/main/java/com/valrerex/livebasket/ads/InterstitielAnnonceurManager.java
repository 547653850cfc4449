/*
 * Runs a waterfall of interstitial ad networks and tracks whether the current ad cycle is still
 * running. loadInterstitiel copies the advertiser queue and builds one ad object per network in
 * initAnnonceur. It then calls loadNextAnnonceur, which starts the next advertiser's load. Each
 * network's failure callback calls loadNextAnnonceur again, so the chain moves on until an ad
 * loads or the copy runs out, which clears isActif. A successful load calls setAdLoader, which
 * records the advertiser and stores the load time that isDelaiExpire later compares with a
 * thirty-minute gap. process starts a cycle only once the Utils waiting period is over, and
 * callers poll isActif and isAdLoaded to learn when the cycle has finished.
 */
package com.valrerex.livebasket.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelVideoActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alviro.sdk.Ad;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.valrerex.livebasket.entities.Publicite;
import com.valrerex.livebasket.helper.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class InterstitielAnnonceurManager {

	/**
	 * Milliseconds after which an internal ad counts as loaded in isAdLoaded, even while it is
	 * still on screen.
	 */
	public static final int TIMER = 5000;

	/**
	 * Configured order of advertisers; a cycle never consumes it, because each call to
	 * loadInterstitiel iterates a copy.
	 */
	private Queue<Annonceur> pile = new LinkedList<Annonceur>();
	/**
	 * Position in the current cycle's copy, shared by every failure callback so that each failure
	 * advances exactly one advertiser.
	 */
	private Iterator<Annonceur> iterator;
	private Annonceur mAnnonceur;
	private Context context;
	
	protected LocationListener mLocationListener;
	protected volatile Handler hander;
	private LocationManager mLocationManager;
	private Activity mActivity;

	/**
	 * True from process or loadInterstitiel until an ad is closed, an AdMarvel ad is clicked, or
	 * every advertiser has failed.
	 */
	private boolean isActif = false;
	protected boolean adLoader;

	public long startTime;


	private AdRequest request;
	private Activity adMarvelActivity;

	private SASInterstitialView smartAdInterstitiel;

	private STInterstitielView stInterstitiel;

	private InterstitialAd adMobInterstitiel;

	private com.alviro.sdk.InterstitialAd madvetiseInterstitiel;

	private View contentView;

	private Publicite publicite;

	private AdMarvelInterstitialAds adMarvelInterstitiel;

	/**
	 * 30 × 60 × 1000 = 1,800,000 ms, the minimum gap between two interstitials, measured from the
	 * time setAdLoader stores.
	 */
	public static final int DELAI_AFFICHAGE = 30 * 60 * 1000;
	public static final String TIME_AFFICHAGE_INTERSTITIEL = "TIME_AFFICHAGE_INTERSTITIEL";

	public InterstitielAnnonceurManager(Context context, View contentView) {
		this.context = context;
		// A Handler built with no Looper argument binds to the constructing thread, so the
		// constructor must run on a thread that has a Looper.
		hander = new Handler();
		this.contentView = contentView;
	}

	public Queue<Annonceur> getPile() {
		return pile;
	}

	/**
	 * A new queue takes effect on the next loadInterstitiel; a cycle already running keeps
	 * iterating its own copy.
	 */
	public void setPileAnnonceurs(Queue<Annonceur> pile) {
		this.pile = pile;
	}

	/**
	 * Called by each network's load-success callback. The time goes both to startTime, which
	 * isAdLoaded reads for INTERNE, and to preferences, which isDelaiExpire reads. The
	 * thirty-minute gap is therefore counted from the load, not from the dismissal.
	 */
	protected void setAdLoader(Annonceur annonceur) {
		startTime = System.currentTimeMillis();
		adLoader = true;
		mAnnonceur = annonceur;
		SharedPreferences settings = context
				.getSharedPreferences(
						"com.valrerex.footendirect_preferences",
						Context.MODE_APPEND);

		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(TIME_AFFICHAGE_INTERSTITIEL, startTime);
		editor.commit();
	}

	/**
	 * Rebuilds every network object against mActivity, so it must run after loadInterstitiel has
	 * set that field and before any load is attempted.
	 */
	private void initAnnonceur() {
		//Initialisation d'AdMob
		adMobInterstitiel = new InterstitialAd(mActivity); 
		adMobInterstitiel.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adMobInterstitiel.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				loadNextAnnonceur();
			}
			@Override
			public void onAdLoaded() {
				// The advertiser is recorded before the show, so isAdLoaded knows it even if
				// isLoaded() reports false.
				setAdLoader(Annonceur.ADMOB);
				if (adMobInterstitiel.isLoaded()) {
					adMobInterstitiel.show();
				}
			}
			@Override
			public void onAdClosed() {
				// Clearing isActif is what makes isAdLoaded true for ADMOB: the ad has loaded and
				// is no longer active.
				isActif = false;
			}
			@Override
			public void onAdLeftApplication() {

			}

		});

		// Initialisation de SmartAdServer et géolocalisation
		smartAdInterstitiel = new SASInterstitialView(mActivity);
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// The previous load's listener stops receiving updates before it is replaced.
		if (mLocationListener != null)
			mLocationManager.removeUpdates(mLocationListener);
		mLocationListener = new LocationListener() {

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {}


			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					smartAdInterstitiel.setLocation(location);
					Utils.setLocalisationAnnonceurEnvoye(context, true);
				}
			}

			@Override
			public void onProviderDisabled(String provider) {}

			@Override
			public void onProviderEnabled(String provider) {}

		};

		// Localisation demandée au type d'événement 0, arrêtée au type 2
		smartAdInterstitiel.addStateChangeListener(new SASAdView.OnStateChangeListener() 
		{
			@Override
			public void onStateChanged(SASAdView.StateChangeEvent event) 
			{
				if (event.getType() == 0) 
				{
					// The flag is set by onLocationChanged, so network location is requested, at
					// most every 750 ms or 500 m, only until one fix has been passed to the ad
					// view.
					if (!Utils.isLocalisationAnnonceurEnvoye(context)) 
					{
						mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 750, 500, mLocationListener);
					}
				} 
				else if (event.getType() == 2) 
				{
					mLocationManager.removeUpdates(mLocationListener);
				}
			}
		});

		// Initialisation de madvetise
		if (publicite != null && publicite.getMadvertiseToken() != null && !publicite.getMadvertiseToken().equals(""))  {
			madvetiseInterstitiel = new com.alviro.sdk.InterstitialAd(mActivity, publicite.getMadvertiseToken());
			madvetiseInterstitiel.setListener(new com.alviro.sdk.AdListener() {

				@Override
				public void onAdPresentScreen(Ad ad) {}

				@Override
				public void onAdLoad(Ad ad) {
					setAdLoader(Annonceur.MADVERTISE);
					if (madvetiseInterstitiel.isReady()) {
						madvetiseInterstitiel.show();
					}
				}

				@Override
				public void onAdLeaveApplication(Ad ad) {}

				@Override
				public void onAdFailedToLoad(Ad ad) {
					loadNextAnnonceur();
				}

				@Override
				public void onAdDismissScreen(Ad ad) {
					isActif = false;
				}
			});
		}

		// Initialisation de ValreRex
		stInterstitiel = new STInterstitielView(mActivity); 
		stInterstitiel.setPublicite(publicite);
		stInterstitiel.setOnClickInterstitiel((View.OnClickListener)mActivity);
		stInterstitiel.setAdSTListener(new STInterstitielView.InterstitielSTListener() {

			@Override
			public void onReceiveAd() {

				setAdLoader(Annonceur.INTERNE);
				// The show waits 350 ms, and the runnable checks the activity again because it may
				// have finished during the delay.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mActivity != null && !mActivity.isFinishing()) {
							stInterstitiel.show(contentView); 
						} 

					}
				}, 350);

			}

			@Override
			public void onFailedToReceiveAd(Exception e) {
				loadNextAnnonceur();

			}

			@Override
			public void onDismissAd() {
				isActif = false;	

			}
		});
		adMarvelInterstitiel = new AdMarvelInterstitialAds(context,
				0, 7499117,
				65280, 0);
	}

	/**
	 * A fresh iterator is taken from a copy of pile, so each call starts again from the first
	 * advertiser and advertisers added later wait for the next call. A null pile loads nothing and
	 * leaves isActif false.
	 */
	public void loadInterstitiel(Activity activity) {
		if (pile != null) {
			mActivity = activity;
			isActif = true;
			// The previous cycle's ad no longer counts as loaded.
			adLoader = false;
			mAnnonceur = null;
			iterator = new LinkedList<Annonceur>(pile).iterator();
			// initAnnonceur must come first, since loadNextAnnonceur uses the ad objects it
			// creates.
			initAnnonceur();
			loadNextAnnonceur();
		} else {
			isActif = false;
		}
	}

	/**
	 * Returns null once the cycle's copy is exhausted, which loadNextAnnonceur treats as the end
	 * of the cycle.
	 */
	private Annonceur nextAnnonceur() {
		Annonceur element = null;
		if (iterator.hasNext()) {
			element = iterator.next();
		}
		return element;
	}

	/**
	 * Example: with pile [ADMOB, INTERNE], if AdMob fails, onAdFailedToLoad comes back here and
	 * starts loadSTAd. If that fails too, the iterator is empty and isActif becomes false. Each
	 * loader either starts an asynchronous load whose callbacks re-enter here, or calls this
	 * method directly when it cannot load.
	 */
	private void loadNextAnnonceur() {
		Annonceur annonceur = nextAnnonceur();
		if (annonceur != null) {
			switch (annonceur) {
			case ADMOB:
				loadAdMob();

				break;
			case ADTRIPLE:
			case MBRAND:
				// Both advertisers share the single SmartAd view and take its ids from publicite,
				// so setPublicite must have been called before the cycle reaches them.
				loadSmartAd(annonceur, publicite.getSmartAdConfig());
				break;
			case INTERNE:
				stInterstitiel.loadSTAd();
				break;
			case MADVERTISE:
				loadMavertise();
				break;
			case ADMARVEL:
				loadAdMarvel();
				break;
			default:
				break;
			}
		} else {
			isActif = false;
		}
	}

	/**
	 * Releases whichever network objects exist and stops location updates; fields still null
	 * because no cycle ran are skipped.
	 */
	public void destroy() {
		if (smartAdInterstitiel != null) {
			smartAdInterstitiel.onDestroy();
		}
		if (stInterstitiel != null) {
			stInterstitiel.dismiss();
		}
		if (madvetiseInterstitiel != null) {
			madvetiseInterstitiel.stopLoading();
		}
		if (adMarvelActivity != null) {
			adMarvelActivity.finish();
		}
		if (mLocationManager != null && mLocationListener != null) {
			mLocationManager.removeUpdates(mLocationListener);
		}

	}

	/**
	 * Runs on the UI thread. The listener is registered through a static setter on every attempt,
	 * so the latest registration handles the callbacks. A missing partner or site id moves
	 * straight on to the next advertiser.
	 */
	private void loadAdMarvel() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (adMarvelInterstitiel != null && publicite.getAdMarvelPartnerId() != null && publicite.getAdMarvelSiteId() != null) {
					AdMarvelInterstitialAds.setListener(new AdMarvelInterstitialAds.AdMarvelInterstitialAdListener() {

						@Override
						public void onRequestInterstitialAd() {
						}

						@Override
						public void onReceiveInterstitialAd(
								AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String siteId,
								AdMarvelAd ad) {
							setAdLoader(Annonceur.ADMARVEL);
							adMarvelInterstitiel.displayInterstitial(mActivity, sdkAdNetwork,
									siteId, ad);
						}

						@Override
						public void onFailedToReceiveInterstitialAd(
								AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String siteId,
								int errorCode,
								AdMarvelUtils.ErrorReason errorReason) {
							loadNextAnnonceur();
						}

						@Override
						public void onCloseInterstitialAd() {
							isActif = false;

						}

						@Override
						public void onClickInterstitialAd(String url) {
							isActif = false;

						}

						@Override
						public void onAdmarvelActivityLaunched(
								AdMarvelActivity activity) {
							// The launched activity is kept so that destroy can finish it.
							adMarvelActivity = activity;

						}

						@Override
						public void onAdMarvelVideoActivityLaunched(
								AdMarvelVideoActivity activity) {
							adMarvelActivity = activity;

						}

					});


					Map<String, Object> targetParams = new HashMap<String, Object>();                
					adMarvelInterstitiel.requestNewInterstitialAd(context, targetParams,
							publicite.getAdMarvelPartnerId(), publicite.getAdMarvelSiteId(), mActivity);

				} else {
					loadNextAnnonceur();
				}

			}
		});
	}

	/**
	 * A fresh request is built for each load; the result arrives through the listener set in
	 * initAnnonceur.
	 */
	private void loadAdMob() {
		request = new AdRequest.Builder().build();
		adMobInterstitiel.loadAd(request);
	}

	/**
	 * A null config makes the field access throw NullPointerException, which the catch treats as a
	 * failure and moves on to the next advertiser.
	 */
	private void loadSmartAd(final Annonceur annonceur, final AnnonceurConfiguration config) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (smartAdInterstitiel != null) {
						smartAdInterstitiel.loadAd(config.siteId, config.pageId, config.formatId, true, "", new SASAdView.AdResponseHandler() {

							@Override
							public void adLoadingFailed(Exception e) {
								e.printStackTrace();
								loadNextAnnonceur();
							}

							@Override
							public void adLoadingCompleted(SASAdElement adElement) {
								adElement.setOpenClickInApplication(false);
								// The advertiser is recorded on load; for these advertisers
								// isAdLoaded then waits until the SmartAd view is no longer shown.
								setAdLoader(annonceur);
							}
						});
					} else {
						loadNextAnnonceur();
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
					loadNextAnnonceur();
				}
			}
		});


	}

	private void loadMavertise() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Without a Madvertise token no ad object was built, so the next advertiser is tried.
				if (madvetiseInterstitiel != null) {
					madvetiseInterstitiel.loadAd();
				} else {
					loadNextAnnonceur();
				}
			}
		});

	}

	public boolean isActif() {
		return isActif;
	}

	/**
	 * Decides per advertiser whether the ad cycle is over. Example for INTERNE: with startTime
	 * 10,000 and now 15,000, 5,000 ≥ TIMER, so the result is true even while the ad is still
	 * active. When no ad loaded (mAnnonceur null), the result is !isActif, which becomes true once
	 * every advertiser has failed.
	 */
	public boolean isAdLoaded() {
		boolean result = false;
		if (mAnnonceur != null) {
			switch (mAnnonceur) {
			case ADMOB:
			case MADVERTISE:
			case ADMARVEL:
				
				result = adLoader && !isActif;

				break;
			case ADTRIPLE:
			case MBRAND:
				
				result = adLoader && !smartAdInterstitiel.isShown();

				break;
			case INTERNE:

				result = adLoader && (System.currentTimeMillis() - startTime >= TIMER || !isActif); 
				break;


			default:
				result = !isActif;
				break;
			}
			
		} else {
			result = !isActif;
		}
		return result;

	}

	public Annonceur getAnnonceur() {
		return mAnnonceur;
	}

	public void setPublicite(Publicite pub) {
		publicite = pub;
	}

	/**
	 * Nothing happens until Utils reports the waiting period over. After that, a cycle starts on
	 * app opening or once the thirty-minute gap has passed.
	 */
	public void process(final Activity activity, final boolean ouvertureApplication) {
		if (activity != null && Utils.isCarenceExpire(activity.getApplicationContext())) {
			// Set before the post: Main's task waits while isActif() from the moment this returns.
			if (ouvertureApplication || isDelaiExpire())
				isActif = true;
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (activity != null && (ouvertureApplication || isDelaiExpire())) {	
						loadInterstitiel(activity);
						
					}
				}
			});
		}	
	}

	/**
	 * Example: if the last load was stored at 1,000,000 ms, then at 2,900,000 the difference of
	 * 1,900,000 exceeds 1,800,000 and the delay is expired. -1 means no load was ever stored,
	 * which also counts as expired.
	 */
	private boolean isDelaiExpire() {

		SharedPreferences settings = context
				.getSharedPreferences(
						"com.valrerex.footendirect_preferences",
						Context.MODE_APPEND);

		long tempsDernierAffichage = settings.getLong(TIME_AFFICHAGE_INTERSTITIEL, -1);

		return tempsDernierAffichage == -1 || (System.currentTimeMillis() - tempsDernierAffichage) > DELAI_AFFICHAGE;
	}

	public SASInterstitialView getSmartInterstitielView() {
		return smartAdInterstitiel;
	}

	public STInterstitielView getStInterstitielView() {
		return stInterstitiel;
	}

}
