/*
 * Adds a team from a ranking row to favourites, then marks the team and redraws its expandable
 * list.
 */
package com.valrerex.livebasket.favoris;

import android.app.Activity;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.entities.Equipe;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.services.CacheServices;

public class AddClassementEquipeAction extends ActionFavoris<Equipe>{
	private BaseExpandableListAdapter adapter;
	
	public AddClassementEquipeAction(BaseExpandableListAdapter adapter) {
		super(
			"eid",
			"se",
			true
		);
		this.adapter = adapter;
	}

	/**
	 * Stores the team by getIdCotes and its name under the team type, reloads favourites, updates
	 * the cache with -1 as fourth argument, then calls notify.
	 */
	@Override
	public void callActionRunnable(Activity activity, Equipe e, int idSport, View v) {
		
		((LiveBasketBall)activity.getApplication()).getDataFavoritesHelper().addFavoris(Long.toString(e.getIdCotes()), Integer.toString(Constants.TypeFavoris.equipe), 0, e.getNom(), idSport);

		refreshFavorisList(activity, idSport);
		CacheServices.majFavoris((LiveBasketBall)activity.getApplication(), idSport, e.getIdCotes(), -1, true);
		this.notify(e, v);
	}
	
	/**
	 * notifyDataSetChanged makes the expandable list rebuild its rows with the new flag.
	 */
	public void notify(Equipe e, View v) {
		e.setFavorites(highlight);
		v.setSelected(highlight);
		v.setEnabled(true);
		v.invalidate();
		adapter.notifyDataSetChanged();
	}
}
