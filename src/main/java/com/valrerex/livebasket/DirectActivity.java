/*
 * Shows live basketball matches in an expandable list and opens a match's detail screen on tap.
 * onResume empties the cached list and starts both a single run and the periodic manager. Each run
 * hands off to the main thread and shows the loading view when visible. A worker then either
 * refreshes the matches already loaded or fetches the whole list, keeps only matches with state 2,
 * and posts the drawing step. After each run the manager is set not visible, so later periodic
 * runs take the refresh path without the loading view until the next resume.
 */
package com.valrerex.livebasket;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;

import com.flurry.android.FlurryAgent;
import com.valrerex.livebasket.adapter.ListeMatchDirectAdapter;
import com.valrerex.livebasket.adapter.MyExpandableListAdapter;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.comparator.ComparatorMatchByOrdreChamp;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.services.CacheServices;
import com.valrerex.livebasket.services.ProxyServices;
import com.valrerex.livebasket.services.WebServices;
import com.valrerex.livebasket.views.Vue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class DirectActivity extends CustomActivity {

	/**
	 * Created once in onCreate and refilled on every draw, so the list view and its click listener
	 * stay valid across refreshes.
	 */
	private MyExpandableListAdapter<Match> adapter;
	private ExpandableListView listView;
	
	/**
	 * Set by the worker when the full fetch returns null; startDrawView reads it to show an error
	 * and then clears it.
	 */
	private boolean incomplet;
	
	private final Handler uiThreadCallback = new Handler();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name="Direct";
        message=getString(R.string.pas_matchs_direct);
        idTab=Constants.Onglet.DIRECT;
        vue=Vue.TypeVue.DIRECT;

        sport= Cache.getInstance(getApplicationContext()).basketball;
        
        // Starts with two empty lists; items arrive through addItem in startDrawView.
        adapter = new ListeMatchDirectAdapter(this, new ArrayList<>(), new ArrayList<>(), sport);
        listView = new ExpandableListView(this);
        listView.setChildDivider(getResources().getDrawable(R.drawable.divider));
		listView.setAdapter(adapter);
		listView.setCacheColorHint(Color.TRANSPARENT);
	
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				 // The child is cast to Match, the type startDrawView adds to the adapter.
				 startFicheMatchActivity((Match) adapter.getChild(groupPosition, childPosition));
				
				return true;
			}
		});
        
		// Clears both containers, so nothing shows until the first draw.
		setView(null,false);
 
        // The ranking screen passes false here; this screen's onResume also starts the periodic
        // manager.
        refreshManager.setThreadable(true); 
        navigation.removeAllViews();
    }

    /*
	   * Affiche une vue
	   */
    private void setView(View view, boolean noData) {
	  // A non-null view always goes into the list container; a null view with noData false leaves
	  // the screen empty.
	  content.removeAllViews();
	  list.removeAllViews();
	  if (view!=null) {
	      globalContent.setBackgroundColor(Color.WHITE);
	      list.addView(view);
	  }else {
		  if(noData) {
			  setSportBackground();
			  content.addView(getNoDataView(), params);	    	      	
		  }
	  }	
    }

    public Thread getRefreshThreadCarrying() {
        return new Thread() {
          
           // Final step on the main thread: swaps the loading view for the drawn list, ends the
           // run and sets visible to false, so the next run skips the loading view and takes the
           // refresh path.
           final Runnable runInUIThread= new Runnable() {
                public void run() {
                	content.removeView(chargement);

                	startDrawView();

                	refreshManager.stopExecutant();
                    refreshManager.setVisible(false);
                }
            };
            
            final Runnable runInUIThreadStartWS = new Runnable() {
                public void run() {
                	// The loading view appears only on a visible run, the first after a resume;
                	// removing it first avoids adding it twice.
                	if (refreshManager.isVisible()) {
                    	content.removeView(chargement);
                    	content.addView(chargement, params);
	            		content.invalidate();  
	            	}
                    
                    (new Thread() {
                		  public void run() {
                			  
                			  // Reset at the start of each run so an earlier failure does not
                			  // carry over.
                			  incomplet=false;
                			  
                			  //on va chercher la BDD les matchs favoris
                			  Cache.getInstance(getApplicationContext()).loadMyFavorites(application, sport);

                			  // The refresh path needs matches already loaded and a run that is
                			  // not visible, that is, a periodic run after the first draw. The
                			  // first run after a resume finds the emptied list and fetches
                			  // everything.
                			  if(sport.resultatMatchsDirect!=null && sport.resultatMatchsDirect.size() !=0 && !refreshManager.isVisible()) {
                				  
                				  //rafraichissement des matchs deja charges
                				  WebServices.refreshListeDesMatchs(getApplicationContext(), sport.resultatMatchsDirect, sport.id, Cache.getInstance(getApplicationContext()).idLangue, '1',-1, sport.timeCacheByView.get(vue));
                				  
                				  //on met a jour la date de der chargement des matchs direct (VUE ET BD)
                				  sport.resetTimeCache(vue);       				  
                				  // Writes the refreshed list to the database with the time cache
                				  // just reset by resetTimeCache.
                				  CacheServices.majListeMatchs(application,sport.resultatMatchsDirect,sport.id, Cache.getInstance(getApplicationContext()).idLangue, '1', -1, null, sport.timeCacheByView.get(vue));
                				  
                				  //on ne garde que les matchs en direct
                				  ArrayList<Match> listeTampon = new ArrayList<Match>();
                				  // Filtering copies into a new list that then replaces the shared
                				  // one, so after a refresh every match whose state is not 2 is
                				  // dropped.
                				  if(sport.resultatMatchsDirect != null && sport.resultatMatchsDirect.size() !=0) {
										for (int i=0; i< sport.resultatMatchsDirect.size();i++) {	
											if(sport.resultatMatchsDirect.get(i).getEtat()==2 )
												//on rajoute le match
												listeTampon.add(sport.resultatMatchsDirect.get(i));	    	
										}
                				  }
                				  sport.resultatMatchsDirect = listeTampon;	
                				  // startDrawView sorts again by country, championship and match,
                				  // which replaces this order.
                				  Collections.sort(sport.resultatMatchsDirect, new ComparatorMatchByOrdreChamp());
                				
                			  }else {	
                				  //on recupere la liste des matchs
                				  ArrayList<Match> liste = ProxyServices.getListeDesMatchs(application, sport.id, Cache.getInstance(getApplicationContext()).idLangue, '1', -1, null,
                						  !refreshManager.isVisible(), getIntervalleRefresh(), sport.timeCacheByView.get(vue));
                				  
                				  // A null result marks the run incomplete and leaves the earlier
                				  // list in place; null entries in a non-null list are skipped.
                				  if(liste!=null) {
	                				  //on ne garde que les matchs en direct
	                				  ArrayList<Match> listeTampon = new ArrayList<Match>();
										for (int i=0; i< liste.size();i++) {
											if(liste.get(i)!=null)
												if(liste.get(i).getEtat()==2 )
													//on rajoute le match
													listeTampon.add(liste.get(i));	
										}
	                				  sport.resultatMatchsDirect = listeTampon;	
	                				  Collections.sort(sport.resultatMatchsDirect, new ComparatorMatchByOrdreChamp());
                				  }else {
                					  incomplet=true;
                				  }
                			  }                   	                       			  
                			 
                			//on met a jour l'affichage
            				uiThreadCallback.post(runInUIThread);  
                		  }
                    }).start();
                }
		    };
		    			
            // The thread only posts the start step; the blocking work runs on the worker thread
            // that step starts.
            public void run() {               	
            	//lancement du thread bloquant
            	uiThreadCallback.post(runInUIThreadStartWS);	
            }
         
		};         
    }
    
    protected void onStart() {
		super.onStart();

        // Reports this tab's match list display to Flurry on every start.
        HashMap<String,String> parameterKey = new HashMap<String, String>();
        parameterKey.put(Constants.Flurry.Page,  Constants.Flurry.ONGLET_DIRECT  + " - " +  Constants.Flurry.LISTE_DES_MATCHS);
        FlurryAgent.onEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE + " " + getString(R.string.basketball), parameterKey);
	}
    
    protected void onResume() {
		super.onResume();

        // Each resume also logs a tab selection event.
        HashMap<String,String> parameterKey = new HashMap<String, String>();
        parameterKey.put(Constants.Flurry.Onglet, Constants.Flurry.ONGLET_DIRECT);
        FlurryAgent.onEvent(Constants.Flurry.SÉLECTION_D_UN_ONGLET + " " + "(" + getString(R.string.basketball) + ")", parameterKey);

		// An empty list forces a full fetch, with the spinner shown, on each return to this tab. It
		// replaces the list, which a load still running may be reading.
		if(sport.resultatMatchsDirect!=null)
			sport.resultatMatchsDirect = new ArrayList<Match>();
		
		// Visible makes this first run show the loading view and take the full fetch path;
		// startThreadManager then schedules the later refreshes.
		refreshManager.setVisible(true);
		refreshManager.startThreadExecutant();
		refreshManager.startThreadManager(); 
	}
      
    private void startDrawView() {
		// Success path: clears and refills the adapter, opens every group, and shows the list, or
		// the no-data message when it is empty. Failure path: clears the flag, shows the no-data
		// message and a short error toast.
		if(!incomplet) {	
			adapter.clear();
    		
			if(sport.resultatMatchsDirect!=null) {
				// Sorted by country, then championship, then match, before being added, so the
				// adapter receives them in that order.
				Collections.sort(sport.resultatMatchsDirect, Match.Order.getComparator(
						Match.Order.ByPays,Match.Order.ByChamp, Match.Order.ByMatch));

				  for (Match match : sport.resultatMatchsDirect)
					  adapter.addItem(match);
				} else 
					  incomplet=true;
			
			// Every group is expanded again on each draw after the adapter is refilled.
			for (int i = 0; i < adapter.getGroupCount(); i++)
				listView.expandGroup(i);
			
			listView.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
			
			adapter.notifyDataSetChanged();
			
			if(sport.resultatMatchsDirect != null && sport.resultatMatchsDirect.size() > 0)
				setView(listView,false);	
			else
				setView(null,true);	
		}else {	 	
			// Cleared here so the next draw does not repeat the error; the worker also resets it
			// at the start of each run.
			incomplet=false; 	
			 setView(null,true);
			 notifyRefreshError();    
		}		
    }
}
