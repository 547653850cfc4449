/*
 * Adds one of a match's two teams to favourites, chosen by the number given at construction.
 */
package com.valrerex.livebasket.favoris;

import android.app.Activity;
import android.view.View;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.entities.Equipe;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.services.CacheServices;

public class AddEquipeAction extends ActionFavoris<Match>{
	
	/**
	 * 1 selects getEquipe1 and 2 selects getEquipe2.
	 */
	private int equipeID;
	
	public AddEquipeAction(int equipeID) {
		super(
			"eid",
			"se",
			true
		);
		
		this.equipeID = equipeID;
	}

	/**
	 * Here the cache is updated before favourites are reloaded, and the view is updated inline
	 * rather than through notify.
	 */
	@Override
	public void callActionRunnable(Activity activity, Match match, int idSport, View v) {
		Equipe equipe = null;
		switch(equipeID){
			case(1) :
				equipe = match.getEquipe1();
				break;
			case(2) :
				equipe = match.getEquipe2();
				break;
		}
		((LiveBasketBall)activity.getApplication()).getDataFavoritesHelper().addFavoris(Long.toString(equipe.getIdCotes()), Integer.toString(Constants.TypeFavoris.equipe),0,equipe.getNom(), idSport);
		// Passes equipeID to the cache so it knows which side of the match changed.
		CacheServices.majFavoris((LiveBasketBall)activity.getApplication(), idSport, equipe.getIdCotes(), equipeID, true);
		refreshFavorisList(activity, idSport);
		equipe.setFavorites(highlight);
		v.setSelected(highlight);
		v.setEnabled(true);
		v.invalidate();
	}

	/**
	 * Does nothing; all updates happen in callActionRunnable.
	 */
	@Override
	public void notify(Match entityToNotify, View v) {
		
	}
}
