/*
 * Basketball predictions tab: lists the countries and championships that have predictions in an
 * expandable list, plus a synthetic "all matches" entry, and opens the match list for a tapped
 * entry. The thread from getRefreshThreadCarrying posts a start runnable to the UI thread. That
 * runnable shows the loader and starts a worker that fetches the list, sorts it into
 * sport.listePronosticPays and sets incomplet. The worker then posts an end runnable that removes
 * the loader, reports a failure and rebuilds the list in startDrawView. onResume sets the visible
 * flag and starts the executant through refreshManager.
 */
package com.valrerex.livebasket;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;

import com.flurry.android.FlurryAgent;
import com.valrerex.livebasket.adapter.ListePronoPaysChampsAdapter;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.comparator.ComparatorCategorieByOrdre;
import com.valrerex.livebasket.entities.Categorie;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.services.ProxyServices;
import com.valrerex.livebasket.views.Vue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PronosticActivity extends CustomActivity {

	private ListePronoPaysChampsAdapter adapter;
	private ExpandableListView listView;
	/**
	 * Set by the worker thread after the fetch, then read and reset by the end runnable on the UI
	 * thread.
	 */
	private boolean incomplet;
	/**
	 * Bound to the UI thread because it is created while the activity is built; both runnables are
	 * posted here.
	 */
	final Handler uiThreadCallback = new Handler();

	@Override
	protected void onStart() {
		super.onStart();
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put(Constants.Flurry.Page,
				Constants.Flurry.ONGLET_PRONOSTICS + " - "
						+ Constants.Flurry.LISTE_DES_PAYS);
		FlurryAgent.onEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE + " "
				+ getString(R.string.basketball), articleParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// vue also selects the cache duration, sport.timeCacheByView.get(vue), passed to the
		// fetch.
		vue = Vue.TypeVue.PRONOSTICS;
		name = "Pronostic";
		idTab = Constants.Onglet.PRONOSTIC;
		message = getString(R.string.pas_matchs_prono);
		
		// Data
		sport = Cache.getInstance(getApplicationContext()).basketball;
		// Starts with an empty list; rows appear once startDrawView adds the fetched categories.
		adapter = new ListePronoPaysChampsAdapter(PronosticActivity.this,
				new ArrayList<Categorie>(), sport.id);

		// Layout
		listView = new ExpandableListView(PronosticActivity.this);
		
		listView.setAdapter(adapter);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setChildDivider(getResources().getDrawable(R.drawable.divider));
		for(int i=0; i < adapter.getGroupCount();i++){
			listView.expandGroup(i);
		}
		listView.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
		
		// Listeners
		listView.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click, so tapping a header never collapses its
				// group.
				return true;
			}
		});

		listView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(getApplicationContext(),
						ListeMatchsActivity.class);
				// The match list gets the tapped category's id, which is -1 for the all-matches
				// entry, and isThreadable, which onCreate sets to false.
				intent.putExtra("onglet", getOngletId());
				intent.putExtra("sport", sport.id);
				intent.putExtra("isThreadable", refreshManager.isThreadable());
				intent.putExtra("categorieId",
						adapter.getChild(groupPosition, childPosition).getId());
				startActivity(intent);
				return true;
			}
		});
		// Marks the refresh as not threadable; this tab's onResume starts only the executant and
		// never the manager thread.
		refreshManager.setThreadable(false);
		
		// Pas de navigation sur les pronostics
		navigation.removeAllViews();
	}

	private void setView(View view, boolean noData) {
		// Add view to content
		content.removeAllViews();
		// Both containers are emptied first so an old list or no-data view never stays next to the
		// new one. A null view with noData false leaves the screen empty.
		list.removeAllViews();
		if (view != null) {
			globalContent.setBackgroundColor(Color.WHITE);
			list.addView(view);
		} else if (noData) {
			setSportBackground();
			content.addView(getNoDataView(), params);
		}
	}

	@Override
	public Thread getRefreshThreadCarrying() {
		// Positionne le Thread d'execution
		return new Thread() {
			// code exécuté dans le thread UI après l'exécution de WS
			final Runnable runInUIThread = new Runnable() {
				@Override
				public void run() {
					// Fin du chargement
					content.removeView(chargement);
					// On failure sport.listePronosticPays is not replaced, so the redraw below
					// still uses the previously stored list.
					if (incomplet) {
						incomplet = false;
						notifyRefreshError();
					}
					startDrawView();
					// Clearing visible means a later run skips the loader until onResume sets the
					// flag again.
					refreshManager.setVisible(false);
					refreshManager.stopExecutant();
				}
			};

			// code exécuté dans le thread UI avant l'exécution de WS
			final Runnable runInUIThreadStartWS = new Runnable() {
				@Override
				public void run() {
					// The loader is removed before it is added because a view can have only one
					// parent; adding it while still attached would throw.
					if (refreshManager.isVisible()) {
						content.removeView(chargement);
						// Ajoute de la barre de progression
						content.addView(chargement, params);
						content.invalidate();
					}

					// Positionne le Thread d'execution
					Thread t = new Thread() {
						public void run() {
							// The fetch runs on this second worker thread, not on the UI thread
							// that runs the enclosing runnable.
							ArrayList<Categorie> liste = ProxyServices
									.getPronosticsPays(
											application,
											sport.id,
											Cache.getInstance(
													getApplicationContext()).idLangue,
											Cache.getInstance(
													getApplicationContext()).interval,
													sport.timeCacheByView.get(vue));
							// null means failure. An empty list counts as success and leads to the
							// no-data view.
							if (liste == null) {
								incomplet = true;
							} else if (liste != null) {
								// Pas d'incoherence de WS
								incomplet = false;

								// Sorted before it is stored, so startDrawView adds categories in
								// order without sorting again.
								Collections.sort(liste,
										new ComparatorCategorieByOrdre());
								sport.listePronosticPays = liste;


							}
							uiThreadCallback.post(runInUIThread); // post de
							// runInUIThread
						}
					};
					t.start();// Pour demarrer le Thread
				}
			};

			// Exécute
			@Override
			public void run() {
				// The outer thread only hands off to the UI thread, because the start runnable
				// changes views.
				uiThreadCallback.post(runInUIThreadStartWS); // post de
				// runInUIThreadStartWS
			}
		};
	}

	// Relance le Thread Executant
	@Override
	protected void onResume() {
		// Article
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put(Constants.Flurry.Onglet,
				Constants.Flurry.ONGLET_PRONOSTICS);
		FlurryAgent.onEvent(Constants.Flurry.SÉLECTION_D_UN_ONGLET + " "
				+ "(" + getString(R.string.basketball) + ")", articleParams);
		super.onResume();
		// visible must be set before the executant starts so this load shows the loader.
		refreshManager.setVisible(true);
		refreshManager.startThreadExecutant();
	}

	// Fonction qui va lancer la création de la vue
	private void startDrawView() {
		adapter.clear();

		// An empty list shows the no-data view instead of a list holding only the total entry.
		if (sport.listePronosticPays.size() != 0) {
					
			for (Categorie categorie : sport.listePronosticPays) {
				adapter.addItem(categorie);
			}
			
			// The total sums every category: counts of 3 and 5 matches with 1 and 0 live give 8
			// matches and 1 live. It is added last, after the real categories.
			Categorie tous = new Categorie();
			tous.setId(-1L);
			tous.setImg("basket_item");
			tous.setLibelle(getString(R.string.tous_les_matchs));
			tous.setIdSport(sport.id);
			
			for(Categorie cat:sport.listePronosticPays){
				tous.setMatchs(cat.getMatchs()+tous.getMatchs());
				tous.setMatchsLive(cat.getMatchsLive()+tous.getMatchsLive());
			}
			adapter.addItem(tous);
			
			adapter.notifyDataSetChanged();
			// Expanding after notifyDataSetChanged covers every group present now, including the
			// total entry.
			for(int i=0; i < adapter.getGroupCount();i++){
				listView.expandGroup(i);
			}
			setView(listView, false);
		} else {
			// pas de données trouvées
			setView(null, true);
		}
	}
}
