/*
 * Removes one team of a match from the favourites. The team's favourite entry is deleted through
 * the application's favourites helper, the cache is updated with a false flag, and the favourites
 * list is refreshed. Then the team's flag and the tapped view take the inherited highlight value.
 */
package com.valrerex.livebasket.favoris;

import android.app.Activity;
import android.view.View;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.entities.Equipe;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.helper.Constants.Notification;
import com.valrerex.livebasket.services.CacheServices;

public class RemoveEquipeAction extends ActionFavoris<Match> {

	/**
	 * Value 1 picks getEquipe1 and value 2 picks getEquipe2; the same number is also passed to
	 * CacheServices.majFavoris.
	 */
	private int equipeID;
	
	public RemoveEquipeAction(int equipeID) {
		super(Notification.TYPE_ACTION_EQUIP, Notification.TYPE_ACTION_UNSUBSCRIBE_EQUIP,false);
		this.equipeID = equipeID;
	}

	@Override
	public void callActionRunnable(Activity a, Match match, int sportID, View view) {

		Equipe e = null;
		switch (equipeID) {
		case 1:
			e = match.getEquipe1();
			break;
		case 2:
			e = match.getEquipe2();
			break;
		default:

			break;
		}
		((LiveBasketBall) a.getApplication()).getDataFavoritesHelper().deleteFavoris(e.getIdCotes());
		CacheServices.majFavoris((LiveBasketBall) a
				.getApplication(), sportID,
				e.getIdCotes(), equipeID, false);
		refreshFavorisList(a, sportID);

		e.setFavorites(highlight);
		view.setSelected(highlight);
		view.setEnabled(true);
		view.invalidate();

	}
	

	@Override
	public void notify(Match t, View view) {
	}
}
