/*
 * Base for the app's tab screens: builds the shared layout, advert banner, scrolling advert text
 * and navigation, and owns the refresh cycle. onCreate builds a RefreshManager from two threads:
 * the periodic manager thread defined here and the carrying thread each subclass supplies for one
 * load. While no load is running, the manager thread sleeps for the refresh interval minus the
 * cached view's delta, then starts the carrying thread; onPause stops the manager. When the cache
 * reports the application as not yet loaded, onCreate first loads the cache, parameters and
 * favorites.
 */
package com.valrerex.livebasket;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valrerex.livebasket.ads.BandeauAnnonceurManager;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.entities.Sport;
import com.valrerex.livebasket.views.AvisPopup;
import com.valrerex.livebasket.views.MyTextSwitcher;
import com.valrerex.livebasket.views.NavigationView;
import com.valrerex.livebasket.views.Vue;

public abstract class CustomActivity extends Activity implements RefreshActivity {

	public LiveBasketBall application;

    protected int background;
    protected String name;
    protected LinearLayout navigation;
    protected RelativeLayout content;
	protected RelativeLayout list;
	protected RelativeLayout globalContent;
	protected String message;
	/**
	 * Inflated once in onCreate; subclasses add it to content and remove it again during a
	 * refresh.
	 */
	protected View chargement;
	protected TextSwitcher pubDefilant;
    protected NavigationView navigationManager;
	protected BandeauAnnonceurManager annonceurManager;
	/**
	 * Match-parent layout used when adding the loading view and the no-data view to content.
	 */
	protected RelativeLayout.LayoutParams params;
	public RefreshManager refreshManager;
	protected int idTab;

    /**
     * Last value computed by getIntervalleRefresh, in milliseconds, as passed to Thread.sleep.
     */
    protected int intervallRefresh;
	/**
	 * Multiplier on the minimum interval; this class sets it to 1 and never changes it.
	 */
	protected int coeffRefresh;
	
	public Sport sport;
	/**
	 * Each subclass sets this view key; the manager thread uses it to look up the time cache, so
	 * it must be set before the manager runs.
	 */
	protected Vue.TypeVue vue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below.
		setContentView(R.layout.view_simple);
     
		//ça veux dire que l'on a pas charge les parametres encore
		if(!Cache.isApplicationLoaded()) {
			Cache.newInstance(this.getApplicationContext());
			//on charge les parametres de l'application
			Cache.loadSTParameters((LiveBasketBall) this.getApplication(), this);
			//charge les favoris en BDD
			Cache.loadAllFavorites(this, (LiveBasketBall) getApplication());
		}

		globalContent = (RelativeLayout) findViewById(R.id.root);
		content = (RelativeLayout) findViewById(R.id.Content);		
		list = (RelativeLayout) findViewById(R.id.List);
		navigation = (LinearLayout) findViewById(R.id.Navigation);

		//gestion de la pub deroulante
		pubDefilant = (MyTextSwitcher) findViewById(R.id.pubDeroulant);
		// Tapping the scrolling advert opens its web link in a browser; a null link makes the tap
		// do nothing.
		pubDefilant.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(Cache.getInstance(getApplicationContext()).publiciteDefilante.getUrlWeb() != null) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(Cache.getInstance(getApplicationContext()).publiciteDefilante.getUrlWeb()));
                        startActivity(i);
                }
			}
        });

		annonceurManager = new BandeauAnnonceurManager(this, (LinearLayout) findViewById(R.id.bandeaupub), BandeauAnnonceurManager.TypeActivite.AUTRE);
		
		application= (LiveBasketBall)getApplication();

        sport= Cache.getInstance(getApplicationContext()).basketball;

		background = R.drawable.fond_basket;
		globalContent.setBackgroundResource(R.drawable.fond_basket);
	
		chargement= LayoutInflater.from(this).inflate(R.layout.chargement, null);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

	    // getRefreshThreadCarrying is abstract and is called here during super.onCreate, before
	    // the subclass's own onCreate sets name, vue and idTab; the threads read those fields only
	    // when they run.
	    refreshManager= new RefreshManager(getRefreshThreadManager(),getRefreshThreadCarrying());

        // The navigation view receives idTab as it stands at this point; it starts hidden.
        navigationManager = new NavigationView(this, sport, refreshManager, idTab);
        navigation.addView(navigationManager);
        navigationManager.setVisibility(View.GONE);

		intervallRefresh= Cache.getInstance(getApplicationContext()).interval;
		coeffRefresh=1;

        //gestion des avis
        new AvisPopup(this);
	}

	public int getOngletId() {
		return idTab;
	}
    public Sport getSport() {
		return sport;
	}
	public void setSport(Sport sport) {
		this.sport = sport;
	}
	
	void setSportBackground() {	
		globalContent.setBackgroundResource(R.drawable.fond_basket);
    }

    void notifyRefreshError() {
        Toast.makeText(this, getString(R.string.erreur_actualisation),
                Toast.LENGTH_SHORT).show();
    }

	/**
	 * Loops until interrupted. While no carrying run is in progress, it sleeps for the refresh
	 * interval minus the view's delta for that interval, then starts a run unless interrupted
	 * during the sleep. Example: a 30000 ms interval with a delta of 5000 ms gives a 25000 ms
	 * wait.
	 */
	public Thread getRefreshThreadManager() {
	    return new Thread() {	
	    	public void run() {
	    		try {
	    			while (!isInterrupted()) {
	    				if(!refreshManager.isExecuteCarryingThread()) {
	    					//we substract the loading time
	    					Thread.sleep(getIntervalleRefresh() - sport.timeCacheByView.get(vue).getDeltaT(getIntervalleRefresh()));
		    				if (!isInterrupted())// verifier si le thread est pas stoppé
		    					refreshManager.startThreadExecutant();
	    				}
	    			}
	    		} catch (InterruptedException e) {
	    			// Restores the interrupt status that the exception cleared, after the loop has
	    			// ended.
	    			Thread.currentThread().interrupt();
	    		}
        	}
    	};
    }

    /**
     * Returns the larger of intervalMinimum × coeffRefresh × 1000 and interval, and stores it in
     * intervallRefresh. Example: intervalMinimum 30, coeffRefresh 1 and interval 20000 give 30000;
     * with interval 60000 the result is 60000.
     */
    public int getIntervalleRefresh() {
    	intervallRefresh=Cache.getInstance(getApplicationContext()).intervalMinimum*coeffRefresh*1000 < Cache.getInstance(getApplicationContext()).interval ? Cache.getInstance(getApplicationContext()).interval : Cache.getInstance(getApplicationContext()).intervalMinimum*coeffRefresh*1000;
		return intervallRefresh;
	}

	@Override
	protected void onStart() {
		super.onStart();

		annonceurManager.onStartActivity();

        //nombre d'utilisation de l'application
        SharedPreferences prefAvis = getSharedPreferences("AVIS", MODE_PRIVATE);
        // Every start of any screen adds one to the usage count in the AVIS preferences; commit
        // writes synchronously.
        SharedPreferences.Editor editor = prefAvis.edit();

        //incremente le nombre d'utilisations
        editor.putInt("AVIS_NBRE_UTILISATION", prefAvis.getInt("AVIS_NBRE_UTILISATION", 0) + 1);
        editor.commit();
    }

	protected void onResume() {
		// Each resume also restarts the scrolling advert text, which onPause stops.
		annonceurManager.onResumeActivity();
		super.onResume();

        //on regarde si il y a besoin de recharger l'application
        //a partir de l'application local
        Cache.checkLocalApp(this);

        //Flurry
        FlurryAgent.onPageView();
		
		//On demarre l'affichage deroulant de la pub
		Cache.getInstance(getApplicationContext()).publiciteDefilante.startDefilement(this, pubDefilant);
	}
	
	@Override
    protected void onRestart() {
        super.onRestart();
	}
	
	@Override
    protected void onStop() {
        super.onStop();
        annonceurManager.onStopActivity();
    }
	
	/*
     * Appelé quand une autre activité passe au dessus ou que l'application est mise en veille
     */
	 @Override
    protected void onPause() {
		 annonceurManager.onPauseActivity();
		 super.onPause();
		 
		 // Stopping the manager here ends periodic refreshes whenever the screen leaves the
		 // foreground; subclasses start them again in onResume.
		 refreshManager.stopManager();

         Cache.getInstance(getApplicationContext()).publiciteDefilante.stopDefilement();
    }
	
	/*
     * View to display if no data received
     */
    protected View getNoDataView() {
    	// Builds a warning icon followed by the subclass's message, centered. A new layout is made
    	// on each call, so it can be added after the containers are cleared.
    	RelativeLayout layout = new RelativeLayout(this);
    	layout.setPadding(5, 0, 0, 0);
    	
    	ImageView notif = new ImageView(this);
    	notif.setBackgroundResource(R.drawable.warning);
    	
    	LinearLayout title = new LinearLayout(this);
    	TextView textview = new TextView(this);
    	textview.setTextAppearance(this, R.style.textNoData);
    	textview.setText(message);
    	textview.setGravity(Gravity.CENTER);  
    	
    	layout.setGravity(Gravity.CENTER);   	
    	title.addView(notif);
    	title.addView(textview);

    	layout.addView(title);
		return layout;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		annonceurManager.onDestroyActivity();
	}

    /*
     *gestion du bouton back du telephone
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key-down events are reported as not handled and are not passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return false;
        else
            return super.onKeyDown(keyCode, event);
    }
    /*
     *On passe à la page de detail du match
     */
    public void startFicheMatchActivity(Match match) {
        // Opens the match detail screen with the sport id and the match as extras.
        Intent intent = new Intent(this, FicheMatchActivity.class);
        intent.putExtra("sport", sport.getId());
        intent.putExtra("match", match);
        startActivity(intent);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key-up events go to the smart banner when the advert manager has one, then to the
		// default handling.
		if(annonceurManager.getSmartBanner() != null) {
			annonceurManager.getSmartBanner().handleKeyUpEvent(keyCode, event);
		}
	    return super.onKeyUp(keyCode, event);
	}

	/**
	 * Each subclass returns a new thread that performs one load and display; both subclasses end
	 * that run by calling refreshManager.stopExecutant on the main thread.
	 */
	public abstract Thread getRefreshThreadCarrying();

}
