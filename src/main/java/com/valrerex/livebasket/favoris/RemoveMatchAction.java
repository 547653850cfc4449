/*
 * Removes a match from the favourites where no adapter is involved. After deleting the match id
 * and updating the cache with a false flag, it reloads the favourites list through
 * refreshFavorisList. It then lets notify set the view and the match's flag to the inherited
 * highlight value.
 */
package com.valrerex.livebasket.favoris;

import static com.valrerex.livebasket.helper.Constants.Notification.TYPE_ACTION_MATCH;
import static com.valrerex.livebasket.helper.Constants.Notification.TYPE_ACTION_UNSUBSCRIBE_MATCH;

import android.app.Activity;
import android.view.View;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.services.CacheServices;

public class RemoveMatchAction extends ActionFavoris<Match> {

	public RemoveMatchAction() {
		super(TYPE_ACTION_MATCH, TYPE_ACTION_UNSUBSCRIBE_MATCH,false);
	}

	@Override
	public void callActionRunnable(Activity a, Match m, int sportID, View view) {

		((LiveBasketBall) a.getApplication()).getDataFavoritesHelper().deleteMatchFavoris(
				m.getId());
		CacheServices.majFavoris((LiveBasketBall) a.getApplication(), sportID,
				m.getId(), TYPE_ACTION_MATCH, false);
		// Called before notify updates the tapped view and the match flag.
		refreshFavorisList(a, sportID);
		notify(m, view);

	}


	@Override
	public void notify(Match m, View view) {
		view.setSelected(highlight);
		m.setFavorites(highlight);
		view.setEnabled(true);
		view.invalidate();

		
	}

}
