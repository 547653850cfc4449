/*
 * Adds a single match to favourites from the favourites list and updates the adapter row at the
 * stored group and child position.
 */
package com.valrerex.livebasket.favoris;

import android.app.Activity;
import android.view.View;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.adapter.ListMatchFavorisAdapter;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.services.CacheServices;

public class AddFavorisMatchAction extends ActionFavoris<Match>{

	private ListMatchFavorisAdapter adapter;
	private int groupId;
	private int childId;

	public AddFavorisMatchAction(ListMatchFavorisAdapter adapter, int groupId, int childId) {
		super("mid","sm",true);
		this.adapter = adapter;
		this.groupId = groupId;
		this.childId = childId;
	}

	/**
	 * Stores the match by its id with the start time from getDebut().getTime() and both team
	 * names, then updates the cache under "mid".
	 */
	@Override
	public void callActionRunnable(Activity activity, Match match, int idSport, View v) {
					
		((LiveBasketBall)activity.getApplication()).getDataFavoritesHelper().addMatchFavoris(Long.toString(match.getId()), match.getDebut().getTime(), match.getEquipe1().getNom(), match.getEquipe2().getNom(), idSport);
		CacheServices.majFavoris((LiveBasketBall)activity.getApplication(), idSport, match.getId(), "mid", true);
		this.notify(match, v);
	}

	/**
	 * Passes "mid", the position and the flag to the adapter.
	 */
	@Override
	public void notify(Match e, View v) {
		v.setSelected(highlight);
		e.setFavorites(highlight);
		v.invalidate();
		v.setEnabled(true);
		adapter.notifyData(this.type, groupId, childId, highlight);
	}
}
