/*
 * Adds a championship to favourites from a ranking row (Equipe), building the favourite label from
 * the country name and, for some country ids, the championship name.
 */
package com.valrerex.livebasket.favoris;

import android.app.Activity;
import android.view.View;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.adapter.ListeClassementAdapter;
import com.valrerex.livebasket.entities.Equipe;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.services.CacheServices;

public class AddClassementChampAction extends ActionFavoris<Equipe>{

	private String nomPays;
	private long idPays;
	private ListeClassementAdapter adapter;
	
	public AddClassementChampAction(long idPays, String nomPays, ListeClassementAdapter adapter) {
		super("cid", "sc", true);
		this.nomPays = nomPays;
		this.idPays = idPays;
		this.adapter = adapter;
	}

	/**
	 * Stores the entry under getIdCoteChampionnat, reloads favourites, updates the cache under
	 * "cid" and calls notify to flag the row and refresh the adapter.
	 */
	@Override
	public void callActionRunnable(Activity activity, Equipe e, int idSport, View v) {
	
		// Keeps only the text before the first '-'; a name without '-' is kept whole.
		String nomCategorie = nomPays.split("-")[0];
		// With idPays 42, "France" and championship "Pro A-2" give "France - Pro A"; with idPays
		// 1000000 or more the label stays "France".
		if(idPays < 1000000){
			// On ajoute le nom du championnat à la catégorie dans le texte du favoris.
			nomCategorie += " - "+e.getLibelleChampionnat().split("-")[0];
		}
		
		((LiveBasketBall)activity.getApplication()).getDataFavoritesHelper().addFavoris(Long.toString(e.getIdCoteChampionnat()), Integer.toString(Constants.TypeFavoris.championnat), 0, nomCategorie, idSport);
		refreshFavorisList(activity, idSport);
		CacheServices.majFavoris((LiveBasketBall)activity.getApplication(), idSport, e.getIdCoteChampionnat(), "cid", true);
		this.notify(e, v);
	}
	
	public void notify(Equipe e, View v) {
		e.setFavoritesChampionnat(highlight);
		v.setSelected(highlight);
		v.setEnabled(true);
		v.invalidate();
		adapter.notifyData();		
	}
	
}
