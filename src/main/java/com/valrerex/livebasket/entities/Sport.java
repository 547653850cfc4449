/*
 * Holds one sport's screen state: match lists for results, live, favourites and predictions,
 * country and favourite lists, ranking data, the current tab and a map holding one Vue per view
 * type. The constructor creates the two country lists and the favourite list empty, while the
 * match lists, ranking lists and adapters stay null until other code assigns them. It also fills
 * the view map through resetAllTimeCache and sets both current dates to today. Fields are public
 * and are read and written directly by other code.
 */
package com.valrerex.livebasket.entities;

import android.content.Context;

import com.valrerex.livebasket.adapter.ListeMatchAdapter;
import com.valrerex.livebasket.adapter.ListePaysChampsAdapter;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.helper.DataHelper;
import com.valrerex.livebasket.views.Vue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Sport {

	
	public long idPaysSelectionne;
	public ArrayList<Match> resultatMatchs;
	public ArrayList<Match> resultatMatchsDirect;
	public ArrayList<Match> resultatMatchsFavoris;
	public ArrayList<Match> resultatMatchsPronostic;
	
	public ArrayList<Categorie> listeResultatPays;
	public ArrayList<Categorie> listePronosticPays;
	public ArrayList<MyFavoris> listeFavoris;
	public ListeMatchAdapter listeMatchFootAdapter;
	public ListePaysChampsAdapter listePaysAdapter;
	
	// Liste contenant les classements des ligues
	public ArrayList<Equipe> listeClassementDonnees;
	public ArrayList<Categorie> listeClassementPays;
	
	public CharSequence titleTab;
	
	// Indique si la liste des pays possèdant des matchs est déjà chargée
	public long timeListePaysResultat;
	
	// Date de la liste des résultat chargée. Par défaut c'est la date du jour
	public String dateResultatCourante;
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	
	// Date de la liste des favoris chargée. Par défaut c'est la date du jour
	public String dateFavorisCourante;
	public boolean todayFavoris;
	public boolean todayResultat;

	// Onglet courant
	public int currentTab = Constants.Onglet.RESULTAT;

	public int id;
	/**
	 * Entries are replaced rather than mutated by resetTimeCache, so after a reset callers must
	 * read the Vue from the map again, because the previous instance is no longer in it.
	 */
	public HashMap<Vue.TypeVue, Vue> timeCacheByView;
	public Context context;
	

	
	public int getId() {
		return this.id;
	}
	/**
	 * Only the two country lists and the favourite list are created here; the other lists and
	 * adapters remain null.
	 */
	public Sport(int id, Context context) {
		this.id = id;
		this.context = context;
		
		this.listeResultatPays = new ArrayList<Categorie>();
		this.listePronosticPays = new ArrayList<Categorie>();
		this.listeFavoris = new ArrayList<>();

		// Must be created before resetAllTimeCache runs, since that call puts entries into this
		// map.
		this.timeCacheByView = new HashMap<>();
		this.resetAllTimeCache();
			
		
		// Both dates are today's date in the DataHelper format, which is why todayFavoris and
		// todayResultat start as true.
		dateResultatCourante = DataHelper.getDateFormat().format(new Date());
		
	 	dateFavorisCourante = DataHelper.getDateFormat().format(new Date());
	 	todayFavoris = true;
	 	todayResultat = true;
		
		// Starts at -1, before any country list load time has been recorded.
		timeListePaysResultat = -1;
	}
	 
	public boolean isTodayResultat() {
		return todayResultat;
	}
	
	public boolean isTodayFavoris() {
		return todayFavoris;
	}
	
	/**
	 * Resets 13 view types; a type not listed here gets no entry, so a get for it returns null
	 * until resetTimeCache is called with that type.
	 */
	public void resetAllTimeCache() {
		this.resetTimeCache(Vue.TypeVue.RESULTAT);
		this.resetTimeCache(Vue.TypeVue.DIRECT); 
		this.resetTimeCache(Vue.TypeVue.PRONOSTICS); 
		this.resetTimeCache(Vue.TypeVue.CLASSEMENT); 
		this.resetTimeCache(Vue.TypeVue.CALENDRIER); 
	    this.resetTimeCache(Vue.TypeVue.LISTE_DONNEES_CLASSEMENT);
	    this.resetTimeCache(Vue.TypeVue.FAVORIS); 
	    this.resetTimeCache(Vue.TypeVue.LISTE_MATCH_PRO); 
	    this.resetTimeCache(Vue.TypeVue.LISTE_MATCH_RES_ALL);
		this.resetTimeCache(Vue.TypeVue.LISTE_MATCH_RES); 
		this.resetTimeCache(Vue.TypeVue.FICHE_MATCH); 
	    this.resetTimeCache(Vue.TypeVue.DATES_MATCHS_RESULTAT); 
	    this.resetTimeCache(Vue.TypeVue.DATES_MATCHS_CLASSEMENT); 

	}
	
	/**
	 * Puts a new Vue for the type and resets it, discarding any Vue already stored under that
	 * type.
	 */
	public void resetTimeCache(Vue.TypeVue typeVue) {
		this.timeCacheByView.put(typeVue, new Vue());
		this.timeCacheByView.get(typeVue).reset();
	}
}
