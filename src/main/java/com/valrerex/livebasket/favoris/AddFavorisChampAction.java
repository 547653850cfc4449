/*
 * Adds a match's championship to favourites from the favourites list and updates the adapter row
 * at the stored group and child position.
 */
package com.valrerex.livebasket.favoris;

import android.app.Activity;
import android.view.View;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.adapter.ListMatchFavorisAdapter;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.services.CacheServices;

public class AddFavorisChampAction extends ActionFavoris<Match>{

	private ListMatchFavorisAdapter adapter;
	/**
	 * Position of the row in ListMatchFavorisAdapter, sent back to it by notify.
	 */
	private int groupId;
	private int childId;

	public AddFavorisChampAction(ListMatchFavorisAdapter adapter, int groupId, int childId) {
		super(
			"cid",
			"sc",
			true
		);
		this.adapter = adapter;
		this.groupId = groupId;
		this.childId = childId;
	}

	/**
	 * The label is the country name, " - " and the full championship name, without splitting on
	 * '-'. The cache is updated under "cid", and no favourite reload runs here.
	 */
	@Override
	public void callActionRunnable(Activity activity, Match match, final int idSport, View v) {
		((LiveBasketBall)activity.getApplication()).getDataFavoritesHelper().addFavoris(Long.toString(match.getIdCoteChampionnat()), Integer.toString(Constants.TypeFavoris.championnat),0,match.getLibellePays() + " - "+match.getLibelleChampionnat(), idSport);
		CacheServices.majFavoris((LiveBasketBall)activity.getApplication(), idSport, match.getIdCoteChampionnat(), "cid", true);

		this.notify(match, v);
	}

	/**
	 * Sends type "cid", the row position and the flag so the adapter can update that entry.
	 */
	public void notify(Match e, View v) {
		v.setSelected(highlight);
		e.setFavoritesChampionnat(highlight);
		v.invalidate();
		v.setEnabled(true);
		adapter.notifyData(this.type, groupId, childId, highlight);
	}
}
