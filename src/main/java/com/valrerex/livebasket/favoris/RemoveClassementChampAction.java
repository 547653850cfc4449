/*
 * Removes a championship from favourites from a ranking row and clears the row's championship
 * flag.
 */
package com.valrerex.livebasket.favoris;

import android.app.Activity;
import android.view.View;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.adapter.ListeClassementAdapter;
import com.valrerex.livebasket.entities.Equipe;
import com.valrerex.livebasket.services.CacheServices;

public class RemoveClassementChampAction extends ActionFavoris<Equipe>{
	
	private ListeClassementAdapter adapter;
	
	public RemoveClassementChampAction(ListeClassementAdapter adapter) {
		super(
			"cid",
			"uc",
			false
		);
		this.adapter = adapter;
	}

	/**
	 * Deletes by getIdCoteChampionnat, reloads favourites, updates the cache under "cid" with
	 * false, then calls notify.
	 */
	@Override
	public void callActionRunnable(Activity activity, Equipe equipe, int idSport, View v) {
		((LiveBasketBall)activity.getApplication()).getDataFavoritesHelper().deleteFavoris(equipe.getIdCoteChampionnat());
		refreshFavorisList(activity, idSport);
		CacheServices.majFavoris((LiveBasketBall)activity.getApplication(), idSport, equipe.getIdCoteChampionnat(), "cid", false);
		this.notify(equipe, v);
		
	}

	/**
	 * Clears the row flag, deselects the view and refreshes the adapter so the ranking shows the
	 * change.
	 */
	@Override
	public void notify(Equipe equipe, View v) {
		
		equipe.setFavoritesChampionnat(highlight);	
		v.setSelected(highlight);
		v.setEnabled(true);
		v.invalidate();
		adapter.notifyData();		
	}

	
}
