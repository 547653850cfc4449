/*
 * Shows one match's detail screen: a header, tabbed sub-views, ad banner and interstitial, a
 * Facebook share button, and periodic refresh. onCreate takes either a serialized Match from the
 * intent or, for a notification, only its id; donneeMatchVide then makes the first load fetch the
 * full match. On each cycle the manager thread sleeps for a delay taken from the match's refresh
 * time and the cache interval, then starts a carrying thread. That thread posts
 * runInUIThreadStartWS, which shows the loader and starts a worker; the worker posts
 * runInUIThreadEndWS, or runInUIThreadGoToMainActivity when no match is available. The end
 * runnable redraws the header and tabs, decides whether polling goes on, and posts runInUIThread
 * to hide the loader. The flags init, incomplet, donneeMatchVide and enPause are shared between
 * lifecycle callbacks, the worker thread and these runnables.
 */
package com.valrerex.livebasket;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valrerex.livebasket.ads.BandeauAnnonceurManager;
import com.valrerex.livebasket.ads.InterstitielAnnonceurManager;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.entities.Sport;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.services.ProxyServices;
import com.valrerex.livebasket.services.WebServices;
import com.valrerex.livebasket.views.HeaderFicheMatch;
import com.valrerex.livebasket.views.OngletFicheMatchController;
import com.valrerex.livebasket.views.Vue;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class FicheMatchActivity extends GDActivity implements RefreshActivity,View.OnClickListener
{	
	/** parametres pour le controller des onglets **/
	private Sport sport;
	protected Vue.TypeVue vue;
	private HeaderFicheMatch header;
	private View chargement;
	private ViewGroup.LayoutParams params;
	private Match match;
	private OngletFicheMatchController ongletsController;
	/**
	 * Both formats are used only to build the share message from the match start time.
	 */
	private SimpleDateFormat dfDate = new SimpleDateFormat("dd/MM/yyyy");
	private SimpleDateFormat dfHeure = new SimpleDateFormat("HH:mm");
	
	private LiveBasketBall application;
	
	/** Rafraichissement manager **/
	private RefreshManager refreshManager;
	/**
	 * True from each onResume until the first load ends; passed to notifyAllChanged so the tabs
	 * can tell a first draw from a refresh.
	 */
	private boolean init;
	/**
	 * Holds the getFicheDeMatch result from the worker thread; the end runnable treats true as a
	 * failure and resets it.
	 */
	private boolean incomplet;
	/**
	 * True when the screen was opened from a notification and only the match id is known; cleared
	 * once the first load ends.
	 */
	private boolean donneeMatchVide;
	/** True from onPause to onResume: a load that ends meanwhile does not restart the polling. */
	private boolean enPause;
	
	/** Bandeau publicitaire **/
	private BandeauAnnonceurManager bandeauManager;
	
	/**
	 * Set before opening the share screen so onPause does not finish a notification-launched
	 * screen.
	 */
	private boolean facebookScreen;
	
	// Action bar item
	private ActionBarItem item;
	
	/**
	 * Stored in sport.currentTab for notification launches; the title switch maps it to the app
	 * name.
	 */
	private static final int CONTEXT_NOTIFICATION = 10;
	
	/** Interstitiel publicitaire **/
	private InterstitielAnnonceurManager interstitielManager;
	
	protected void onCreate(Bundle savedInstanceState)
	{	
	  	// Must be called before super.onCreate, because window features can't be requested once
	  	// content has been added.
	  	requestWindowFeature(Window.FEATURE_NO_TITLE);
	  	
	  	super.onCreate(savedInstanceState);
    	
    	this.setActionBarContentView(R.layout.fiche_match);
    	
    	// Both thread factories are called here, before refreshManager and the other fields used
    	// by the runnables are set; the threads only run once the manager starts them.
    	refreshManager = new RefreshManager(getRefreshThreadManager(), getRefreshThreadCarrying());
		
    	application = (LiveBasketBall) getApplication();
		vue = Vue.TypeVue.FICHE_MATCH;
		
		// When the cache is not loaded yet, it is created and the favourites are loaded before
		// sport is read from it.
		if(!Cache.isApplicationLoaded())
		{
			Cache.newInstance(getApplicationContext());
			
			// Favoris
	    	Cache.loadAllFavorites(this,(LiveBasketBall) getApplication());
		}
		
		// Facebook bouton
		item = getGDActionBar().newActionBarItem(NormalActionBarItem.class);
		item.setDrawable(R.drawable.facebook_logo);
		getGDActionBar().addItem(item);
		
		LayoutInflater vi = LayoutInflater.from(this);
		// The same loading view sits over the content and is also given to the tab controller as
		// its progress view.
		chargement = vi.inflate(R.layout.chargement, null);
		
		params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		getContentView().addView(chargement,params);
		
		// selection du bon sport
		sport = Cache.getInstance(getApplicationContext()).basketball;
		
		// Cree ou refresh les resultats
		if(getIntent().getExtras().containsKey("isNotif"))
		{
			// Only the id is known here; getInt returns -1 when matchId is missing.
			match = new Match();
			match.setId(getIntent().getExtras().getInt("matchId", -1));
			donneeMatchVide = true;
			
			// ouverture depuis une notification
			sport.currentTab = CONTEXT_NOTIFICATION;
		}
		else
		{
			// Callers must start this activity with extras: either isNotif with matchId, or a
			// serialized Match under "match".
			match = (Match)getIntent().getSerializableExtra("match");
		}
		
		// header de la page
		header = (HeaderFicheMatch)this.findViewById(R.id.Header);
		header.setSport(sport);
		header.setMatch(match);
		header.setActivity(this);
		header.loadView();
		// For a notification launch the header is first built from an id-only match and rebuilt by
		// the end runnable once the full data arrives.
		header.initializeDataView(); //Create views

		// Onglet controller
		ongletsController = (OngletFicheMatchController)this.findViewById(R.id.segment_text);
		ongletsController.setApplication((LiveBasketBall) getApplication());
		ongletsController.setView((FrameLayout)findViewById(R.id.viewSousOnglet));
		ongletsController.setListe(new HashMap<>());
		ongletsController.setProgressView(chargement);
		ongletsController.setSport(sport);
		ongletsController.initOnglet();
		
		// The title follows the tab the user came from, as stored in sport.currentTab.
		switch (sport.currentTab)
		{
			case Constants.Onglet.RESULTAT:
				getGDActionBar().setTitle(this.getString(R.string.resultat));
				break;

			case Constants.Onglet.DIRECT:
				getGDActionBar().setTitle(this.getString(R.string.direct));
				break;

			case Constants.Onglet.PRONOSTIC:
				getGDActionBar().setTitle(this.getString(R.string.pronostics));
				break;

			case Constants.Onglet.CLASSEMENT:
				getGDActionBar().setTitle(this.getString(R.string.classement));
				break;
				
			case Constants.Onglet.FAVORIS:
				getGDActionBar().setTitle(this.getString(R.string.favoris));
				break;
				
			case CONTEXT_NOTIFICATION:
				getGDActionBar().setTitle(this.getString(R.string.app_name));
				break;
				
			default:
				break;
		}
		
		// Bandeau publicitaire
		bandeauManager = new BandeauAnnonceurManager(this,(LinearLayout)findViewById(R.id.bandeaupub),BandeauAnnonceurManager.TypeActivite.FICHE);
		
		// Interstitiel
		interstitielManager = new InterstitielAnnonceurManager(getApplicationContext(), getContentView());
		interstitielManager.setPileAnnonceurs(Cache.getInstance(getApplicationContext()).pileAnnonceurInterstitiel);
		interstitielManager.setPublicite(Cache.getInstance(getApplicationContext()).publiciteIntertitiel);
	}
	
	
    @Override
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position)
    {
            // Position 0 is the Facebook item, the only item added in onCreate.
            switch (position)
            {
                    case 0:
                    	  facebookScreen = true;
                          loadFacebookShareScreen();
                          break;
                    default:
                            break;
            }
            return true;
    }
	
	
	@Override
    protected void onStart()
	{	
	  super.onStart();
	  // L'activité devient visible.
	  bandeauManager.onStartActivity();
	  
	  // Log Page fiche match
      HashMap<String, String> parameterKey = new HashMap<String, String>();
      parameterKey.put(Constants.Flurry.Page, Constants.Flurry.FICHE_MATCH);
      
      FlurryAgent.onEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE + " "+ getString(R.string.basketball), parameterKey);
      
      // Avis
      SharedPreferences prefAvis = getSharedPreferences("AVIS", MODE_PRIVATE);
      SharedPreferences.Editor editor = prefAvis.edit();
      // Counts each start of this screen in the AVIS preferences; commit writes synchronously.
      editor.putInt("AVIS_NBRE_UTILISATION", prefAvis.getInt("AVIS_NBRE_UTILISATION", 0)+1);
      editor.commit();
	}
	
    @Override
    protected void onResume()
    {
      super.onResume();
      FlurryAgent.onPageView();
      Cache.checkLocalApp(getApplication());
      
	  init = true;
      facebookScreen = false;
      enPause = false;
	  
	  // L'activité reprend le focus.
      bandeauManager.onResumeActivity();
      
      // interstitiel
      interstitielManager.process(this,false);
      
      // timer
  	  refreshManager.setVisible(true);
      // The polling manager is not started here; checkRefreshState starts it after a load
      // completes with a non-zero refresh time.
      refreshManager.startThreadExecutant();
    }

    @Override
    protected void onPause()
    {
      // L'activité perd le focus.
      bandeauManager.onPauseActivity();
      
      super.onPause();
      enPause = true;
      
      // Both the tab controller's manager and this screen's manager are stopped, so no polling
      // runs while paused.
      ongletsController.getRefreshManager().stopManager();
      refreshManager.stopManager();
      
      
      // A notification-launched screen closes when it is left, except when it is left for the
      // Facebook share screen.
      if(getIntent().getExtras().containsKey("isNotif") && !facebookScreen)
      	finish();
    }

    @Override
    protected void onStop()
    {
      // L'activité ne sera plus visible.
      bandeauManager.onStopActivity();
      
      super.onStop();
    }

    @Override
    protected void onDestroy()
    {
      // L'activité va être détruite.
      bandeauManager.onDestroyActivity();
      super.onDestroy();
    }

	/**
	 * Check the status if we must refresh.
	 */
	private void checkRefreshState()
	{
		// A refresh time of zero stops polling; any other value starts it through startLoading
		// unless it is paused or already running.
		if (match.getTimeRefresh() == 0)
		{
			refreshManager.stopManager();
		}
		else
		{
			startLoading();
		}
	}

	private void startLoading()
	{
		// Guards against running a second polling loop, and against restarting it once paused.
		if (!enPause && !refreshManager.isThreadManagerAlive())
		{
			refreshManager.startThreadManager();
		}
	}

	public Thread getRefreshThreadManager()
	{
		return new Thread()
		{
			public void run()
			{
				try
				{
					while (!isInterrupted())
					{					
						// The delay is never below the cache interval: with an interval of 30000,
						// a refresh time of 10000 gives 30000 and 60000 gives 60000 milliseconds.
						int delay = 0;
						
						if (match.getTimeRefresh() <= Cache.getInstance(getApplicationContext()).interval)
							delay = Cache.getInstance(getApplicationContext()).interval;
						else
							delay = match.getTimeRefresh();

						// The sleep is shortened by the amount getDeltaT returns from this view's
						// time cache.
						Thread.sleep(delay - sport.timeCacheByView.get(vue).getDeltaT(delay));

						if (!isInterrupted())
							getRefreshThreadCarrying().start();
					}
				}
				catch (Exception e)
				{
					// An interrupt during the sleep lands here; the flag is restored and run
					// returns, which ends the polling loop.
					Thread.currentThread().interrupt();
				}
			}
		};
	}

	private void notifyRefreshError()
	{
		 Toast.makeText(this, this.getString(R.string.erreur_actualisation), Toast.LENGTH_SHORT).show();
	}

	// runOnUI, attr sur UI thread
	private volatile Handler uiThreadCallback = new Handler();

	/**
	 * Returns a new, unstarted thread on each call, so the manager can start one per cycle; it
	 * only posts the start runnable to the UI thread.
	 */
	public Thread getRefreshThreadCarrying()
	{
		return new Thread()
		{

			public void run()
			{
				// Start loading in a UIThread.
				uiThreadCallback.post(runInUIThreadStartWS);
			}
		};
	}
	private final Runnable runInUIThreadStartWS = new Runnable()
	{
		public void run()
		{
			// The loader is shown only while the refresh is marked visible, which is the first
			// load after a resume.
			if(refreshManager.isVisible())
			{
				chargement.setVisibility(View.VISIBLE);
			}

			new Thread()
			{
				public void run()
				{
					Cache.getInstance(getApplicationContext()).loadMyFavorites(application,sport);
					
					if(donneeMatchVide)
					{
						// For a notification launch the full match is fetched first; if it comes
						// back null, the branch below finishes the screen.
						match = WebServices.getInfoMatch(getApplicationContext(), sport.id, match.getId(),
								Cache.getInstance(getApplicationContext()).idLangue, '0', null, !refreshManager.isVisible());
						header.setMatch(match);
					}
					
					if(match != null)
					{
						// getFicheDeMatch is passed the match object and its return value becomes
						// the failure flag for the end runnable.
						incomplet = ProxyServices.getFicheDeMatch(application, sport.id, Cache.getInstance(getApplicationContext()).idLangue, match, !refreshManager.isVisible());
						uiThreadCallback.post(runInUIThreadEndWS);
					}
					else
					{
						uiThreadCallback.post(runInUIThreadGoToMainActivity);
					}
				}
			}.start();
		}
	}; 
	
	// erreur , on retourne a la mainActivity
	private final Runnable runInUIThreadGoToMainActivity = new Runnable()
	{
		public void run()
		{
			// Stop loading in a UIThread.
			chargement.setVisibility(View.GONE);

			refreshManager.setVisible(false);

			refreshManager.stopManager();

			// Loading stops and the screen closes when there is no match to show.
			finish();
		}
	};
	
	private final Runnable runInUIThreadEndWS = new Runnable()
	{
		public void run()
		{
				if(!incomplet)
				{
					if(donneeMatchVide)
						header.initializeDataView();
					
					header.redrawViewEntete();
					
					ongletsController.setMatch(match);
					// Rebuilt from match.getOnglets, where each value is a tab id turned into a
					// tab by getOngletFromId and stored under its key.
					ongletsController.getListe().clear();
					
					for(Map.Entry<Integer,Integer> entry : match.getOnglets().entrySet())
					{
						ongletsController.getListe().put(entry.getKey(), ongletsController.getOngletFromId(entry.getValue()));
					}
					
					ongletsController.notifyAllChanged(init);
					
					// Runs only after a successful load, so a failed load leaves polling in
					// whatever state it was.
					checkRefreshState();
					
				}
				else
				{
					incomplet = false;
					
					notifyRefreshError();
				}
				
			// Both flags are cleared even after a failure, so later loads never repeat the
			// first-load work.
			init = false;
			donneeMatchVide = false;

			// Fin du loader.
			uiThreadCallback.post(runInUIThread);
		}
	};


	// Code à exécuté dans l'UI thread pour mettre a jour la vue
	Runnable runInUIThread = new Runnable()
	{
		public void run()
		{
			// Hides the loader and marks the refresh not visible, so later polls run without the
			// loader; the header panels are then shown.
			chargement.setVisibility(View.GONE);
			
			refreshManager.stopExecutant();
			
			refreshManager.setVisible(false);
			
			header.afficherPanneaux();
		}
	};


	private void loadFacebookShareScreen()
	{
		HashMap<String, String> parameterKey = new HashMap<String, String>();
		parameterKey.put(Constants.Flurry.Action, Constants.Flurry.BOUTON_FACEBOOK);

		FlurryAgent.onEvent(Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT, parameterKey);

		Intent activity = new Intent(this, FacebookActivity.class);
		// A match in state 3 shares the final score from the header; any other state shares the
		// start date and time.
		String text="";
		
		// etat 3 : match termine
		if(match.getEtat() == 3)
			text = String.format(this.getString(R.string.text_facebook_match_fin), match.getEquipe1().getNom() + " - " + match.getEquipe2().getNom(), header.scoreFinalJ1Value + " - " + header.scoreFinalJ2Value);
		else
			text = String.format(this.getString(R.string.text_facebook_match), match.getEquipe1().getNom() + " - " + match.getEquipe2().getNom(), dfDate.format(match.getDebut()), dfHeure.format(match.getDebut()));
		
		activity.putExtra("message",  text);

		startActivityForResult(activity, 1202);
	}


	@Override
	public void onClick(View v)
	{
		// Only a click on the interstitial image opens the web view, using the advert's URL from
		// the cache.
		if(v.equals(interstitielManager.getStInterstitielView().getImageView()))
		{
			Intent webViewInterstitiel = new Intent(getApplicationContext(), WebViewActivity.class);
			String uriWEB = Cache.getInstance(getApplicationContext()).publiciteIntertitiel.getUrlWeb();
			webViewInterstitiel.putExtra("URL", uriWEB);
			startActivity(webViewInterstitiel);
		}
	}
}
