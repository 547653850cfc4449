package com.valrerex.livebasket.favoris;

import android.app.Activity;
import android.view.View;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.adapter.ListeClassementAdapter;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.services.CacheServices;

/**
 * Removes a match's championship from favourites. highlight is false, so the flag and the view
 * selection are cleared.
 */
public class RemoveCalendrierChampAction extends ActionFavoris<Match>{
	
	private ListeClassementAdapter adapter;
	
	public RemoveCalendrierChampAction(ListeClassementAdapter adapter) {
		super(
			"cid",
			"uc",
			false
		);
		this.adapter = adapter;
	}

	/**
	 * deleteFavoris takes only the championship id, with no kind and no sport.
	 */
	@Override
	public void callActionRunnable(Activity activity, Match equipe, int idSport, View v) {
		((LiveBasketBall)activity.getApplication()).getDataFavoritesHelper().deleteFavoris(equipe.getIdCoteChampionnat());
		refreshFavorisList(activity, idSport);
		// Order: delete, reload the list, clear the cache flag, then update the view and the
		// adapter.
		CacheServices.majFavoris((LiveBasketBall)activity.getApplication(), idSport, equipe.getIdCoteChampionnat(), "cid", false);
		this.notify(equipe, v);
		
	}

	@Override
	public void notify(Match equipe, View v) {
		
		equipe.setFavoritesChampionnat(highlight);	
		v.setSelected(highlight);
		v.setEnabled(true);
		v.invalidate();
		adapter.notifyData();		
	}

	
}
