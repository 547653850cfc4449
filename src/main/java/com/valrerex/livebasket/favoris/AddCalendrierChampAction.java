/*
 * Adds a match's championship to favourites from a list backed by ListeClassementAdapter, then
 * flags the match and refreshes the view.
 */
package com.valrerex.livebasket.favoris;

import android.app.Activity;
import android.view.View;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.adapter.ListeClassementAdapter;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.services.CacheServices;

public class AddCalendrierChampAction extends ActionFavoris<Match>{

	private String nomPays;
	private ListeClassementAdapter adapter;
	
	public AddCalendrierChampAction(String nomPays, ListeClassementAdapter adapter) {
		super("cid", "sc", true);
		this.nomPays = nomPays;
		this.adapter = adapter;
	}

	/**
	 * Stores the championship under getIdCoteChampionnat with a label made of nomPays and the
	 * championship name up to its first '-': "USA" and "NBA - Saison" give "USA - NBA " with the
	 * trailing space kept. It then reloads favourites, updates the cache under "cid" and calls
	 * notify.
	 */
	@Override
	public void callActionRunnable(Activity activity, Match match, int idSport, View v) {
		((LiveBasketBall)activity.getApplication()).getDataFavoritesHelper().addFavoris(Long.toString(match.getIdCoteChampionnat()), Integer.toString(Constants.TypeFavoris.championnat), 0, nomPays+" - "+match.getLibelleChampionnat().split("-")[0], idSport);
		refreshFavorisList(activity, idSport);
		CacheServices.majFavoris((LiveBasketBall)activity.getApplication(), idSport, match.getIdCoteChampionnat(), "cid", true);
		this.notify(match, v);
	}

	/**
	 * Sets the match flag, selects and enables the view, redraws it and refreshes the adapter.
	 */
	@Override
	public void notify(Match match, View v) {
		match.setFavoritesChampionnat(highlight);
		v.setSelected(highlight);
		v.setEnabled(true);
		v.invalidate();
		adapter.notifyData();		
	}
	
}
