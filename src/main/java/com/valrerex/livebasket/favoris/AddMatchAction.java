/*
 * Adds a single match to favourites from a view that needs no adapter update.
 */
package com.valrerex.livebasket.favoris;

import android.app.Activity;
import android.view.View;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.services.CacheServices;

public class AddMatchAction extends ActionFavoris<Match>{

	public AddMatchAction() {
		super("mid","sm",true);
	}

	/**
	 * Stores the match id, start time and both team names, updates the cache under "mid", reloads
	 * favourites, then flags the match.
	 */
	@Override
	public void callActionRunnable(Activity activity, Match match, int idSport, View v) {
					
		((LiveBasketBall)activity.getApplication()).getDataFavoritesHelper().addMatchFavoris(Long.toString(match.getId()), match.getDebut().getTime(), match.getEquipe1().getNom(), match.getEquipe2().getNom(), idSport);
		CacheServices.majFavoris((LiveBasketBall)activity.getApplication(), idSport, match.getId(), "mid", true);
		refreshFavorisList(activity, idSport);
		this.notify(match, v);
		
	}

	/**
	 * Only the match and the view change; redrawing any list is left to the caller.
	 */
	@Override
	public void notify(Match e, View v) {
		v.setSelected(highlight);
		e.setFavorites(highlight);
		v.invalidate();
		v.setEnabled(true);
	}

	
}
