/*
 * Shows the user's favourite basketball matches in an expandable list and keeps it refreshed from
 * background threads. onCreate sets the tab state and builds the list; onResume sets the
 * favourites date, starts the refresh executant, and starts the periodic manager only when that
 * date is today. Each refresh posts a start runnable to the UI thread, which shows the loader and
 * launches a worker thread that loads the matches and posts an end runnable back. The end runnable
 * either reports an error or calls drawData, which picks between the list, the no-data view and
 * the empty-favourites layout. The incomplet flag carries a failed fetch from the worker thread to
 * the end runnable.
 */
package com.valrerex.livebasket;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.flurry.android.FlurryAgent;
import com.valrerex.livebasket.adapter.ListeMatchBasketFavorisAdapter;
import com.valrerex.livebasket.adapter.MyExpandableListAdapter;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.helper.DataHelper;
import com.valrerex.livebasket.services.CacheServices;
import com.valrerex.livebasket.services.ProxyServices;
import com.valrerex.livebasket.services.WebServices;
import com.valrerex.livebasket.views.Vue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class FavorisActivity extends CustomActivity
{
	
	/**
	 * Cleared and refilled by every drawData call from sport.resultatMatchsFavoris; the child
	 * click listener reads matches back from it by group and child position.
	 */
	private MyExpandableListAdapter<Match> adapter;
	private ExpandableListView listView;
	
	/**
	 * Drawable that setView puts behind the no-data view; list content is shown on white instead.
	 */
	private int background;
	/**
	 * Set by the worker thread when ProxyServices returns null, then read and reset by the end
	 * runnable on the UI thread, so one failure produces one error toast.
	 */
	private boolean incomplet;
	
	@Override
    protected void onStart()
	{
	  super.onStart();
	  
	  // Log Page onglet Favoris
      HashMap<String, String> parameterKey = new HashMap<String, String>();
      parameterKey.put(Constants.Flurry.Page, Constants.Flurry.ONGLET_FAVORIS + " - " +
    		                                  Constants.Flurry.LISTE_DES_MATCHS);
      
      FlurryAgent.onEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE + " " + getString(R.string.basketball), parameterKey);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		
		name = "Favoris";
		vue = Vue.TypeVue.FAVORIS;
		idTab = Constants.Onglet.FAVORIS;
		navigationManager.setOnglet(idTab);
		message = getString(R.string.pas_favoris);
		
		navigationManager.setVisibility(View.VISIBLE);
		navigationManager.showBoutonCalendrier();
		
		// selection du bon sport
		sport = Cache.getInstance(getApplicationContext()).basketball;
		
        // Starts with two empty lists; matches only arrive through drawData after the first load.
        adapter = new ListeMatchBasketFavorisAdapter(this, new ArrayList<>(), new ArrayList<>());
        
        background = R.drawable.fond_basket;
        
        listView = new ExpandableListView(this);
		listView.setAdapter(adapter);
		
		listView.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
		// A transparent cache colour hint stops the list from painting a solid colour over the
		// background while it scrolls.
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setChildDivider(getResources().getDrawable(R.drawable.divider));
		
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() 
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) 
			{
			      // Child positions map straight to adapter children, so the cast relies on the
			      // adapter only ever holding Match items; returning true marks the click as
			      // consumed.
			      Match m = (Match) adapter.getChild(groupPosition, childPosition);
			      
			    // go to fiche match
		    	startFicheMatchActivity(m);
		    	
		    	return true;
			}
		});
		
		// The empty list is shown on white right away, before any data has loaded.
		setView(listView,false);
		
		refreshManager.setThreadable(true);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();

		// Log onglet Favoris
	    HashMap<String, String> parameterKey = new HashMap<String, String>();
	    parameterKey.put(Constants.Flurry.Onglet, Constants.Flurry.ONGLET_FAVORIS);
	    
	    FlurryAgent.onEvent(Constants.Flurry.SÉLECTION_D_UN_ONGLET + " " +
	                        "(" + getString(R.string.basketball) + ")", parameterKey);
		
		refreshManager.setVisible(true);
		refreshManager.startThreadExecutant();
		
		// When the sport asks for today's favourites, the date is reset on every resume, so a
		// screen left open overnight moves to the new day.
		if(sport.todayFavoris)
			sport.dateFavorisCourante = DataHelper.getDateFormat().format(new Date());
		
		navigationManager.setText(DataHelper.getDateValue(this, sport.dateFavorisCourante));
		
		// Check si date est aujourdui afin de lancer l'auto refresh
		if(DataHelper.isToday(sport.dateFavorisCourante))
			refreshManager.startThreadManager();
	}
	
	/**
	 * Rebuilds the screen from sport.resultatMatchsFavoris. Matches go in the expanded list; if no
	 * group results but the user has favourites, the no-data view is shown; if there are no
	 * favourites at all, the favoris_vide layout is shown and navigation is hidden. When the
	 * results are null, the adapter is emptied but the current view is left in place.
	 */
	private void drawData()
	{
		LayoutInflater vi = LayoutInflater.from(this);
		
		// Vidage de la liste courante
		adapter.clear();
		
		if(sport.resultatMatchsFavoris!=null)
		{			
			// Mise en place des données dans la liste
			for(Match match : sport.resultatMatchsFavoris)
				adapter.addItem(match);
			
			// Affichage de la liste
			if(adapter.getGroupCount()>0)
			{
				// Every group is expanded so all matches are visible without a tap.
				for(int i=0; i<adapter.getGroupCount(); i++)
					listView.expandGroup(i);
				
				adapter.notifyDataSetChanged();
				
				setView(listView, false);
				
				// Affichage du onglet Favoris
				navigation.setVisibility(View.VISIBLE);
			}
			else
			{
				// Liste des favoris
				if(sport.listeFavoris!=null && sport.listeFavoris.size()>0)
				{
					// A null view makes setView show the no-data view over the sport background;
					// the noData flag has no effect in that branch.
					setView(null,true);

					// Affichage du onglet Favoris
					navigation.setVisibility(View.VISIBLE);
				}
				else
				{
					// Affichage message Favoris Vide
					View view = vi.inflate(R.layout.favoris_vide, null);
					// The layout is inflated without a parent, so it gets explicit fill-parent
					// params to cover the content area.
					view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					
					setView(view,true);
					
					// Affichage du onglet Favoris
					navigation.setVisibility(View.GONE);
				}
				
				System.gc();
			}
		}
	}
	
	/**
	 * Empties both containers so only one view is ever shown. A null view shows the no-data view
	 * over the sport background; otherwise the view goes on white, into content when noData is
	 * true and into list when it is false.
	 */
	private void setView(View view, boolean noData)
	{
		content.removeAllViews();
		list.removeAllViews();
		
		if(view!=null)
		{
			globalContent.setBackgroundColor(Color.WHITE);

			if(noData)
				content.addView(view);
			else
				list.addView(view);
		}
		else
		{
			globalContent.setBackgroundResource(background);

			content.addView(getNoDataView(), params);
		}
	}

	/**
	 * Created when the activity is built, so it is bound to the main thread's Looper and every
	 * post runs on the UI thread.
	 */
	private final Handler uiThreadCallback = new Handler();
	
	/**
	 * Returns a new, unstarted thread on each call. Its run only posts to the UI thread; the
	 * network work happens in a second thread started from there.
	 */
	@Override
	public Thread getRefreshThreadCarrying()
	{
		return new Thread()
		{
			public void run()
			{
				// Start loading in a UIThread.
				uiThreadCallback.post(runInUIThreadStartWS);
			}
			
			/** Runnable used to start the .ws call in the main thread */
			final Runnable runInUIThreadStartWS = new Runnable()
			{
				public void run()
				{
					// The loader appears only while the refresh is marked visible, which is the
					// first load after a resume. Removing it first keeps addView from failing when
					// the view already has a parent.
					if(refreshManager.isVisible())
					{
						content.removeView(chargement);
						content.addView(chargement, params);
						content.invalidate();
					}

					new Thread()
					{
						public void run()
						{
							Cache.getInstance(getApplicationContext()).loadMyFavorites(application,sport);
							
							 // A background refresh with results already in memory updates those
							 // matches in place and writes them to the cache. A visible load, or
							 // one with no results yet, fetches the whole list through
							 // ProxyServices and sorts it by country, championship, then match.
							 if(sport.resultatMatchsFavoris!=null && !refreshManager.isVisible())
							 {
								 WebServices.refreshListeDesMatchsFavoris(getApplicationContext(), sport.resultatMatchsFavoris, sport.id, 
						    			 		  						 Cache.getInstance(getApplicationContext()).idLangue, sport.timeCacheByView.get(vue));
						    	 // Resets this view's time cache right after the web refresh.
						    	 sport.resetTimeCache(vue);
						    	 
						    	 // Majs liste favoris
						    	 CacheServices.majListeMatchsFavoris(application, sport.resultatMatchsFavoris, sport.id, 
						    			 		  						Cache.getInstance(getApplicationContext()).idLangue,
						    			 		  						-1L, sport.dateFavorisCourante);
							}
							else
							{
								ArrayList<Match> liste = ProxyServices.getListeDesMatchsFavoris((LiveBasketBall) getApplication(), 
	      							  				 											    sport.id, 
	      							  				 											    Cache.getInstance(getApplicationContext()).idLangue,
	      							  				 											    '0', -1L, sport.dateFavorisCourante, !refreshManager.isVisible(),
	      							  				 											    getIntervalleRefresh(), sport.timeCacheByView.get(vue));
								
								// Si resultat null
								if(liste==null)
									incomplet = true;
								else
								{
									// Dans le cas contraire, ecrasement de la liste de resultat global
									sport.resultatMatchsFavoris = liste;
									
									// Mise en place d'un tri
									Collections.sort(sport.resultatMatchsFavoris, Match.Order.getComparator(Match.Order.ByPays,Match.Order.ByChamp,Match.Order.ByMatch));
								}
							}
							// Posted in every branch, so the loader is always removed and the
							// executant is always stopped.
							uiThreadCallback.post(runInUIThreadEndWS);
						}
					}.start();
				}
			};
			
			// Runs on the UI thread after each load. setVisible(false) at the end makes later
			// refreshes run without the loader.
			final Runnable runInUIThreadEndWS = new Runnable()
			{
				public void run()
				{
					content.removeView(chargement);
					
					if(incomplet)
					{
						incomplet = false;
						
						// The list drawn before stays on screen; only a toast reports the failure.
						notifyRefreshError();
					}
					else
						drawData();
					
					refreshManager.stopExecutant();
					refreshManager.setVisible(false);
				}
			};
		};
	}
}
