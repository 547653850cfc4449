/*
 * Removes a championship category from favourites and clears the flag on the category and on every
 * match in the list given at construction.
 */
package com.valrerex.livebasket.favoris;

import android.app.Activity;
import android.view.View;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.entities.Categorie;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.services.CacheServices;

import java.util.List;

public class RemoveChampAction extends ActionFavoris<Categorie>{

	private List<Match> listeMatchs;
	public RemoveChampAction(List<Match> listeMatchs) {
		super(
			"cid",
			"uc",
			false
		);
		this.listeMatchs = listeMatchs;
	}
	
	/**
	 * Deletes by getIdCote, reloads favourites, then updates the cache under "cid" with highlight,
	 * which is false for this action.
	 */
	@Override
	public void callActionRunnable(Activity activity, Categorie categorie, int idSport, View v) {

		((LiveBasketBall)activity.getApplication()).getDataFavoritesHelper().deleteFavoris(categorie.getIdCote());
		refreshFavorisList(activity, idSport);
		
		CacheServices.majFavoris((LiveBasketBall)activity.getApplication(), idSport, categorie.getIdCote(), "cid", highlight);
		this.notify(categorie, v);
	}
	
	/**
	 * A null match list is skipped; otherwise every match loses the favourite championship flag
	 * along with the category.
	 */
	public void notify(Categorie e, View v) {
		if(listeMatchs !=null){
			for(Match match : listeMatchs){			
				match.setFavoritesChampionnat(highlight);
			}
		}
		v.setSelected(highlight);
		e.setFavorites(highlight);
		v.invalidate();
		v.setEnabled(true);
	}
}
