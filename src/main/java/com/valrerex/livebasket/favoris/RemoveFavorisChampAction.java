/*
 * Removes a match's championship from the favourites and updates the row shown in a
 * ListMatchFavorisAdapter. callActionRunnable deletes the favourite by the championship id and
 * updates the cache with a false flag. It then calls notify, which sets the view and the match's
 * championship flag to the inherited highlight value and tells the adapter which row changed.
 */
package com.valrerex.livebasket.favoris;

import static com.valrerex.livebasket.helper.Constants.Notification.TYPE_ACTION_CHAMP;
import static com.valrerex.livebasket.helper.Constants.Notification.TYPE_ACTION_UNSUBSCRIBE_CHAMP;

import android.app.Activity;
import android.view.View;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.adapter.ListMatchFavorisAdapter;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.services.CacheServices;

public class RemoveFavorisChampAction extends ActionFavoris<Match> {

	private ListMatchFavorisAdapter adapter;
	/**
	 * Position of the row in the adapter, handed back unchanged to notifyData so only that row is
	 * updated.
	 */
	private int groupId, childId;
	
	public RemoveFavorisChampAction(ListMatchFavorisAdapter adapter, int groupId, int childId) {
		super(TYPE_ACTION_CHAMP, TYPE_ACTION_UNSUBSCRIBE_CHAMP,false);
		this.adapter = adapter;
		this.groupId = groupId;
		this.childId = childId;
	}
	
	@Override
	public void callActionRunnable(Activity a, Match match, int sportID, View view) {
		((LiveBasketBall) a.getApplication()).getDataFavoritesHelper()
		.deleteFavoris(match.getIdCoteChampionnat());
		CacheServices.majFavoris((LiveBasketBall) a.getApplication(), sportID,
				match.getIdCoteChampionnat(), TYPE_ACTION_CHAMP, false);
		notify(match, view);
	}

	@Override
	public void notify(Match m, View view) {
		view.setSelected(highlight);
		m.setFavoritesChampionnat(highlight);
		view.invalidate();
		view.setEnabled(true);
		adapter.notifyData(type, groupId, childId, highlight);
	}

}
