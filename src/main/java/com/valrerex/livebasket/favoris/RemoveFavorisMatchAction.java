/*
 * Removes a single match from the favourites inside a grouped adapter list. The match id is
 * deleted through deleteMatchFavoris, and the cache is updated under TYPE_ACTION_MATCH with a
 * false flag. notify then applies the inherited highlight value to the view and the match, and
 * passes the type, the stored row position and that value to the adapter.
 */
package com.valrerex.livebasket.favoris;

import static com.valrerex.livebasket.helper.Constants.Notification.TYPE_ACTION_MATCH;
import static com.valrerex.livebasket.helper.Constants.Notification.TYPE_ACTION_UNSUBSCRIBE_MATCH;

import android.app.Activity;
import android.view.View;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.adapter.ListMatchFavorisAdapter;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.services.CacheServices;

public class RemoveFavorisMatchAction extends ActionFavoris<Match> {

	private ListMatchFavorisAdapter adapter;
	private int groupId, childId;
	
	public RemoveFavorisMatchAction(ListMatchFavorisAdapter adapter, int group, int child) {
		super(TYPE_ACTION_MATCH, TYPE_ACTION_UNSUBSCRIBE_MATCH, false);
		this.adapter = adapter;
		this.groupId = group;
		this.childId = child;
	}
	
	@Override
	public void callActionRunnable(Activity a, Match match, int sportID, View view) {
		((LiveBasketBall) a.getApplication()).getDataFavoritesHelper().deleteMatchFavoris(match.getId());
		CacheServices.majFavoris((LiveBasketBall) a.getApplication(), sportID,
				match.getId(), TYPE_ACTION_MATCH, false);
		notify(match, view);
	}

	@Override
	public void notify(Match m, View view) {
		view.setSelected(highlight);
		m.setFavorites(highlight);
		view.setEnabled(true);
		view.invalidate();
		// The adapter is updated directly here; this action never calls refreshFavorisList.
		adapter.notifyData(type, groupId, childId, highlight);
	}
	
}
