/*
 * Removes a match's championship from favourites and clears its flag in a ListeClassementAdapter
 * list.
 */
package com.valrerex.livebasket.favoris;

import android.app.Activity;
import android.view.View;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.adapter.ListeClassementAdapter;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.services.CacheServices;

public class RemoveCalendrierChampAction extends ActionFavoris<Match>{
	
	private ListeClassementAdapter adapter;
	
	public RemoveCalendrierChampAction(ListeClassementAdapter adapter) {
		super(
			"cid",
			"uc",
			false
		);
		this.adapter = adapter;
	}

	/**
	 * Deletes by getIdCoteChampionnat alone, without a type, then reloads favourites and updates
	 * the cache under "cid" with false.
	 */
	@Override
	public void callActionRunnable(Activity activity, Match match, int idSport, View v) {
		((LiveBasketBall)activity.getApplication()).getDataFavoritesHelper().deleteFavoris(match.getIdCoteChampionnat());
		refreshFavorisList(activity, idSport);
		CacheServices.majFavoris((LiveBasketBall)activity.getApplication(), idSport, match.getIdCoteChampionnat(), "cid", false);
		this.notify(match, v);
		
	}

	/**
	 * highlight is false, so the match is unflagged and the view deselected before the adapter
	 * refreshes.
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
