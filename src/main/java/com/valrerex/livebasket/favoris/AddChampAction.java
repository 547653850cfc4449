/*
 * Adds a championship category to favourites, then marks every match in the list given at
 * construction as belonging to a favourite championship.
 */
package com.valrerex.livebasket.favoris;

import android.app.Activity;
import android.view.View;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.entities.Categorie;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.services.CacheServices;

import java.util.List;

public class AddChampAction extends ActionFavoris<Categorie>{

	private List<Match> listeMatchs;
	public AddChampAction(List<Match> listeMatchs) {
		super(
			"cid",
			"sc",
			true
		);
		this.listeMatchs = listeMatchs;
	}

	/**
	 * Stores the category by getIdCote with its own label, reloads the favourite list, updates the
	 * cache under "cid" with highlight (true here) and finally calls notify.
	 */
	@Override
	public void callActionRunnable(Activity activity, Categorie champ, int idSport, View v) {
		((LiveBasketBall)activity.getApplication()).getDataFavoritesHelper().addFavoris(Long.toString(champ.getIdCote()), Integer.toString(Constants.TypeFavoris.championnat), 0, champ.getLibelle(), idSport);
		refreshFavorisList(activity, idSport);
		CacheServices.majFavoris((LiveBasketBall)activity.getApplication(), idSport, champ.getIdCote(), "cid", highlight);
		this.notify(champ, v);
	
	}
	
	/**
	 * A null match list is skipped and only the category and view are updated; otherwise each
	 * match gets the same flag so its row matches the category.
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
