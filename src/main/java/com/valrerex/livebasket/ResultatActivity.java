/*
 * Basketball results tab for one date. It shows the countries and championships with results,
 * sorted, plus a synthetic "all matches" total, and opens the match list only for an entry with at
 * least one match. The thread from getRefreshThreadCarrying posts a start runnable to the UI
 * thread, which may show the loader. That runnable starts a worker that loads favourites and
 * fetches the list for sport.dateResultatCourante. The worker posts an end runnable that redraws
 * from sport.listeResultatPays. onResume starts a load, applies the stored date and, only for
 * today's date, also starts the manager thread.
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
import com.valrerex.livebasket.adapter.ListePaysChampsAdapter;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.comparator.ComparatorCategorieByOrdre;
import com.valrerex.livebasket.entities.Categorie;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.helper.DataHelper;
import com.valrerex.livebasket.services.ProxyServices;
import com.valrerex.livebasket.views.Vue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ResultatActivity extends CustomActivity {

	private ExpandableListView listView;
	private ListePaysChampsAdapter adapter;
	/**
	 * Written by the worker thread after the fetch, then read and reset by the end runnable on the
	 * UI thread.
	 */
	private boolean incomplet;
	private final Handler uiThreadCallback = new Handler();

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		name = "Résultat";
		idTab = Constants.Onglet.RESULTAT;
		message = getString(R.string.pas_matchs_resultat);

		coeffRefresh = 2;
		vue = Vue.TypeVue.RESULTAT;
		// The results tab shows the date navigation bar with its calendar button; its text is set
		// in onResume.
		navigationManager.setOnglet(idTab);
		globalContent.setBackgroundColor(Color.WHITE);
		navigationManager.setVisibility(View.VISIBLE);
		navigationManager.showBoutonCalendrier();

		// Data
		sport = Cache.getInstance(getApplicationContext()).basketball;

		// Layout
		listView = new ExpandableListView(ResultatActivity.this);

		// Built from whatever sport.listeResultatPays holds at creation; the total entry below is
		// summed from that same list.
		adapter = new ListePaysChampsAdapter(ResultatActivity.this,
				sport.listeResultatPays);
		
		// The total sums matches and live matches over all categories, so 2 and 4 matches with 1
		// and 1 live give 6 and 2.
		Categorie tous = new Categorie();
		tous.setId(-1L);
		tous.setImg("basket_item");
		tous.setLibelle(getString(R.string.tous_les_matchs));
		tous.setIdSport(sport.id);
		
		for(Categorie cat:sport.listeResultatPays){
			tous.setMatchs(cat.getMatchs()+tous.getMatchs());
			tous.setMatchsLive(cat.getMatchsLive()+tous.getMatchsLive());
		}
		adapter.addItem(tous);
		listView.setAdapter(adapter);

		// Only group 0 is expanded, here; startDrawView never expands groups again.
		listView.expandGroup(0);
		listView.setChildDivider(getResources().getDrawable(R.drawable.divider));
		listView.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
		listView.setCacheColorHint(Color.TRANSPARENT);

		// Listeners
		listView.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the header click, so tapping a header never collapses
				// its group.
				return true;
			}
		});

		listView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// A category with 0 matches ignores the tap but still consumes it.
				if(adapter.getChild(groupPosition, childPosition).getMatchs()>0){
					Intent intent = new Intent(getApplicationContext(),
							ListeMatchsActivity.class);
					intent.putExtra("onglet", getOngletId());
					intent.putExtra("sport", getSport().getId());
					intent.putExtra("categorieId",
							adapter.getChild(groupPosition, childPosition).getId());
					startActivity(intent);
				}
				return true;
			}
		});

		// Ajoute de la liste dans le content
		content.addView(listView);
		// Marks the refresh as threadable, unlike the predictions tab.
		refreshManager.setThreadable(true);
	}

	@Override
	public Thread getRefreshThreadCarrying() {
		// Positionne le Thread d'execution
		return new Thread() {

			// code exécuté dans le thread UI après l'exécution de WS
			final Runnable runInUIThreadEndWS = new Runnable() {

				@Override
				public void run() {
					// Fin du chargement
					content.removeView(chargement);

					// A failed refresh keeps the current display and redraws only when nothing is
					// cached, which shows the no-data view. A successful refresh always redraws.
					if (incomplet) {
						incomplet = false;
						notifyRefreshError();
						if (sport.listeResultatPays == null
								|| sport.listeResultatPays.size() == 0) {
							startDrawView();
						}
					} 
					else {
						startDrawView();
					}
					// Stops the executant reference, then clears visible, so later refreshes run
					// without the loader.
					refreshManager.stopExecutant();
					refreshManager.setVisible(false);
				}
			};

			// code exécuté dans le thread UI avant l'exécution de WS
			final Runnable runInUIThreadStartWS = new Runnable() {

				@Override
				public void run() {

					// The loader is removed before it is added because a view can have only one
					// parent; re-adding an attached view would throw.
					if (refreshManager.isVisible()) {
						content.removeView(chargement);
						// Ajoute de la barre de progression
						content.addView(chargement, params);
						content.invalidate();
					}

					// Positionne le Thread d'execution
					Thread t = new Thread() {

						// Favourites load first, then the fetch. !isVisible() is false on the
						// first load after onResume and true on later refreshes, once the end
						// runnable has cleared visible.
						public void run() {
							// Load My Favorites Champs
							Cache.getInstance(getApplicationContext())
									.loadMyFavorites(application, sport);

							// WS
							ArrayList<Categorie> liste = ProxyServices
									.getListePaysMatchs(application,
											sport.id, Cache.getInstance(
													getApplicationContext()).idLangue,
											sport.dateResultatCourante,
											!refreshManager.isVisible(),
											getIntervalleRefresh());

							// Only a non-null result replaces the cached list, so a failed refresh
							// keeps the last results.
							if (liste == null) {
								incomplet = true;
							} else {
								incomplet = false;
								sport.listeResultatPays = liste;
							}
							uiThreadCallback.post(runInUIThreadEndWS); // post de
																		// runInUIThreadEndWS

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
		super.onResume();

		// Article
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put(Constants.Flurry.Page,
				Constants.Flurry.ONGLET_RESULTATS + " - "
						+ Constants.Flurry.LISTE_DES_PAYS);
		FlurryAgent.onEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE + " "
				+ getString(R.string.basketball), articleParams);

		// Event
		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put(Constants.Flurry.Onglet,
				Constants.Flurry.ONGLET_RESULTATS);
		FlurryAgent.onEvent(Constants.Flurry.SÉLECTION_D_UN_ONGLET + " "
				+ "(" + getString(R.string.basketball) + ")", eventParams);

		// visible is set before the executant starts so this load shows the loader.
		refreshManager.setVisible(true);
		refreshManager.startThreadExecutant();
		
		// Date
		if (sport.todayResultat) {
			sport.dateResultatCourante = DataHelper.getDateFormat().format(
					new Date());
		}

		// Set button date naviagtion
		navigationManager.setText(DataHelper.getDateValue(this,
				sport.dateResultatCourante));
		// Past dates get no manager thread; startThreadManager also starts none if one is already
		// referenced.
		if (DataHelper.isToday(sport.dateResultatCourante)) {
			refreshManager.startThreadManager();
		}
	}

	// Ajoute les categories (Pays/Championnat) à la vue
	private void startDrawView() {
		adapter.clear();
		// Sorts the cached list in place, so the sorted order stays in sport.listeResultatPays.
		Collections.sort(sport.listeResultatPays,
				new ComparatorCategorieByOrdre());
		for (Categorie categorie : sport.listeResultatPays) {
			adapter.addItem(categorie);
		}
		// Same total as in onCreate, recomputed from the fresh list: counts of 3 and 0 matches
		// give 3.
		Categorie tous = new Categorie();
		tous.setId(-1L);
		tous.setImg("basket_item");
		tous.setLibelle(getString(R.string.tous_les_matchs));
		tous.setIdSport(sport.id);
		
		for(Categorie cat:sport.listeResultatPays){
			tous.setMatchs(cat.getMatchs()+tous.getMatchs());
			tous.setMatchsLive(cat.getMatchsLive()+tous.getMatchsLive());
		}
		adapter.addItem(tous);
		
		adapter.notifyDataSetChanged();

		// The total entry is added even for an empty list, but the no-data view then takes the
		// list's place.
		if (sport.listeResultatPays == null
				|| sport.listeResultatPays.size() == 0) {
			setView(null, true);
		} else {
			setView(listView, false);
		}
	}

	/**
	 * Both containers are cleared first so only one of the list and the no-data view is shown.
	 */
	private void setView(View view, boolean noData) {
		// Add view to content
		content.removeAllViews();
		list.removeAllViews();
		if (view != null) {
			globalContent.setBackgroundColor(Color.WHITE);
			list.addView(view);
		} else if (noData) {
			setSportBackground();
			content.addView(getNoDataView(), params);
		}
	}
}
