/*
 * Removes a team from favourites from a ranking row, then clears its flag and rebuilds the
 * expandable list.
 */
package com.valrerex.livebasket.favoris;

import android.app.Activity;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.entities.Equipe;
import com.valrerex.livebasket.services.CacheServices;

public class RemoveClassementEquipeAction extends ActionFavoris<Equipe>{
	private BaseExpandableListAdapter adapter;
	
	public RemoveClassementEquipeAction(BaseExpandableListAdapter adapter) {
		super(
			"eid",
			"ue",
			false
		);
		
		this.adapter = adapter;
	}

	/**
	 * Deletes by getIdCotes, updates the cache with -1 and false before reloading favourites, then
	 * calls notify.
	 */
	@Override
	public void callActionRunnable(Activity activity, Equipe equipe, int idSport, View v) {	
		((LiveBasketBall)activity.getApplication()).getDataFavoritesHelper().deleteFavoris(equipe.getIdCotes());
		CacheServices.majFavoris((LiveBasketBall)activity.getApplication(), idSport, equipe.getIdCotes(), -1, false);
		refreshFavorisList(activity, idSport);
		this.notify(equipe, v);
	}

	/**
	 * highlight is false here, so the team and view are cleared before notifyDataSetChanged
	 * redraws the list.
	 */
	@Override
	public void notify(Equipe e, View v) {
		e.setFavorites(highlight);	
		v.setSelected(highlight);
		v.setEnabled(true);
		v.invalidate();
		adapter.notifyDataSetChanged();
	}

	
}
