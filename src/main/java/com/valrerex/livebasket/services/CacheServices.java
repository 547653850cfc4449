/*
 * A static layer over the application's cache database. Each get method forwards its key (sport,
 * language, country, date, league and so on) together with the caller's time and window to
 * DataBaseCacheHelper. The matching maj method stores a downloaded answer under the same key. The
 * only state kept here is timeLastCall: isCacheServicesValid compares a time against it, and
 * viderCache resets it. A get and its maj must keep the same key parameters, or a write lands
 * where the read never looks.
 */
package com.valrerex.livebasket.services;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.bdd.DataBaseCacheHelper;
import com.valrerex.livebasket.entities.Categorie;
import com.valrerex.livebasket.entities.DateCalendrier;
import com.valrerex.livebasket.entities.Equipe;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.views.Onglet;
import com.valrerex.livebasket.views.Vue;

import java.util.ArrayList;

/**
 * Read-through cache in front of WebServices, over the application's DataBaseCacheHelper. A getter
 * answers what the cache holds within the window given by the caller (time, deltaT), else an empty
 * list or false, so ProxyServices goes to the network and writes the result back with a maj*
 * method. A null list (network failure) is never written. Tables whose rows are appended are
 * cleared first, so a write replaces the previous answer.
 */
public class CacheServices {

	/**
	 * Time of the last call that found the cache valid, -1 before the first one
	 * (ProxyServices.checkCache).
	 */
	public static long timeLastCall = -1;
	
	/**
	 * Without any call for this long the whole cache is emptied.
	 */
	private static final long DUREE_VALIDITE_CACHE = 30 * 60000;
	
	/**
	 * Every method reaches the database through the helper the application returns, so all of them
	 * share that one store.
	 */
	private static DataBaseCacheHelper db(LiveBasketBall application){
		return application.getDataCacheHelper();
	}
	
	/**
	 * DUREE_VALIDITE_CACHE is 30 × 60000 = 1,800,000 ms, and the limit is inclusive. With
	 * timeLastCall at 1,000,000, a time of 2,800,000 is still valid, while 2,800,001 is not. This
	 * method only reads timeLastCall and never updates it.
	 */
	public static boolean isCacheServicesValid(long time){
		return time - timeLastCall <= DUREE_VALIDITE_CACHE;
	}
	
	/**
	 * Empties every table. The next checkCache starts a new validity period.
	 */
	public static void viderCache(LiveBasketBall application){
		db(application).viderBase();
		// Setting timeLastCall to -1 makes the check false for any real clock time in ms, because
		// the difference becomes time + 1, far above the 1,800,000 ms window.
		timeLastCall = -1;
	}
	
	// Listes de matchs
	
	public static ArrayList<Match> getListeDesMatchs(LiveBasketBall application, long idSport, long idLangue, char direct, long idPaysChamps, String date, long time, long deltaT){
		// Only the character '1' selects the live table. Any other value, such as '0', reads
		// results: with idPaysChamps -1 from the all-countries query, otherwise from the
		// per-country one.
		if(direct == '1')
			return db(application).getListeDesMatchsDirect(idSport, idLangue, idPaysChamps, date, time, deltaT);
		if(idPaysChamps == -1)
			return db(application).getAllListeDesMatchsResultat(idSport, idLangue, idPaysChamps, date, time, deltaT);
		return db(application).getListeDesMatchsResultat(idSport, idLangue, idPaysChamps, date, time, deltaT);
	}
	
	/**
	 * The live list is a snapshot and replaces the previous one. Result rows are replaced match by
	 * match, country (-1 for all countries) and date as given.
	 */
	public static void majListeMatchs(LiveBasketBall application, ArrayList<Match> listeMatchs, long idSport, long idLangue, char direct, long idPaysChamps, String date, Vue vue){
		if(listeMatchs == null)
			return;
		// These branches mirror getListeDesMatchs, so each write reaches the table its read uses.
		// Change both methods together.
		if(direct == '1'){
			// The live rows are deleted for the whole sport, not only for the given country or
			// date, before the new list is inserted.
			db(application).deleteListeMatchsDirect(idSport);
			db(application).insertListeMatchsDirect(listeMatchs, idSport, idPaysChamps, idLangue, date);
		} else if(idPaysChamps == -1)
			db(application).insertListeAllMatchsResultat(listeMatchs, idSport, idPaysChamps, idLangue, date);
		else
			db(application).insertListeMatchsResultat(listeMatchs, idSport, idPaysChamps, idLangue, date);
	}
	
	public static ArrayList<Match> getListeDesMatchsFavoris(LiveBasketBall application, long idSport, long idLangue, char direct, long idPaysChamps, String date, long time, long deltaT){
		return db(application).getFavoris(idSport, idLangue, idPaysChamps, date, time, deltaT);
	}
	
	/**
	 * Replaces the favourite matches of that date.
	 */
	public static void majListeMatchsFavoris(LiveBasketBall application, ArrayList<Match> listeMatchs, long idSport, long idLangue, long idPaysChamps, String date){
		if(listeMatchs == null)
			return;
		// The delete is keyed by sport and date only; idPaysChamps and idLangue go only to the
		// insert.
		db(application).viderFavoris(idSport, date);
		db(application).insertFavoris(listeMatchs, idSport, idPaysChamps, idLangue, date);
	}
	
	public static ArrayList<Match> getListeDesMatchsPronostics(LiveBasketBall application, long idSport, long idPaysChamps, long idLangue, long time, long deltaT){
		return db(application).getListeDesMatchsPronostics(idSport, idPaysChamps, idLangue, time, deltaT);
	}
	
	public static void majListeDesMatchsPronostics(LiveBasketBall application, ArrayList<Match> listeMatchs, long idSport, long idPaysChamps, long idLangue){
		if(listeMatchs == null)
			return;
		// Rows are removed by sport and country, while the language is attached only to the
		// inserted rows.
		db(application).deleteListeMatchsPronostics(idSport, idPaysChamps);
		db(application).insertListeMatchsPronostics(listeMatchs, idSport, idPaysChamps, idLangue);
	}
	
	public static ArrayList<Match> getCalendrier(LiveBasketBall application, long idSport, long idLangue, long idPays, long idLigue, String journees, String dateNBA, boolean isNBA, long time, long deltaT){
		return db(application).getCalendrier(idSport, idLangue, idPays, idLigue, journees, dateNBA, isNBA, time, deltaT);
	}
	
	public static void majCalendrier(LiveBasketBall application, ArrayList<Match> listeMatchs, long idSport, long idLangue, long idPays, long idLigue, String journees, String dateNBA, boolean isNBA){
		if(listeMatchs == null)
			return;
		// The delete gets every key of the read except the language, so only the insert is tagged
		// with idLangue.
		db(application).deleteCalendrier(idSport, idPays, idLigue, journees, dateNBA, isNBA);
		db(application).insertCalendrier(listeMatchs, idSport, idLangue, idPays, idLigue, journees, dateNBA, isNBA);
	}
	
	// Listes de pays
	
	public static ArrayList<Categorie> getListePaysMatchs(LiveBasketBall application, int idSport, int idLangue, String date, long time, long deltaT){
		return db(application).getListePaysResultat(idSport, idLangue, date, time, deltaT);
	}
	
	public static void majListePaysMatch(LiveBasketBall application, ArrayList<Categorie> listePays, int idSport, int idLangue, String date){
		if(listePays == null)
			return;
		// The delete takes sport and date, but the insert takes language and date; the sport is
		// not passed to the insert.
		db(application).deleteListePaysResultat(idSport, date);
		db(application).insertListePaysResultat(listePays, idLangue, date);
	}
	
	public static ArrayList<Categorie> getPronosticsPays(LiveBasketBall application, int idSport, int idLangue, long time, long deltaT){
		return db(application).getPronosticsPays(idSport, idLangue, time, deltaT);
	}
	
	public static void majPronosticsPays(LiveBasketBall application, ArrayList<Categorie> listePays, int idSport, int idLangue){
		if(listePays == null)
			return;
		// Every pronostic country row of the sport is removed, whatever its language, before the
		// new list is inserted.
		db(application).deleteAllListePaysPronostic(idSport);
		db(application).insertListePaysPronostic(listePays, idSport, idLangue);
	}
	
	public static ArrayList<Categorie> getListePaysClassement(LiveBasketBall application, int idSport, int idLangue, long time, long deltaT){
		return db(application).getListePaysClassement(idSport, idLangue, time, deltaT);
	}
	
	public static void majListePaysClassement(LiveBasketBall application, ArrayList<Categorie> listePays, int idSport, int idLangue){
		if(listePays == null)
			return;
		// The delete is by sport alone, so the new list replaces all country rows of that sport.
		db(application).deleteListePaysClassement(idSport);
		db(application).insertListePaysClassement(listePays, idSport, idLangue);
	}
	
	public static ArrayList<Equipe> getListeDonneesClassement(LiveBasketBall application, long idLangue, long idPays, long idSport, long forme, long time, long deltaT){
		// The arguments are reordered. This method takes language, country, sport and form, but
		// the helper expects sport, language, country and form. Keep the order straight when
		// editing.
		return db(application).getListeDonneesClassement(idSport, idLangue, idPays, forme, time, deltaT);
	}
	
	public static void majListeDonneesClassement(LiveBasketBall application, ArrayList<Equipe> listeDonnees, long idSport, long idPays, long forme){
		if(listeDonnees == null)
			return;
		// forme is part of the key on both the delete and the insert, so each form variant of a
		// standings table is stored apart.
		db(application).deleteListeDonneesClassement(idSport, idPays, forme);
		db(application).insertListeDonneesClassement(listeDonnees, idSport, idPays, forme);
	}
	
	// Dates
	
	public static ArrayList<DateCalendrier> getDateMatchs(LiveBasketBall application, long idSport, long idLangue, long idPays, long time, long deltaT){
		// Unlike most helper calls here, this one also receives the application.
		return db(application).getDateMatchs(application, idSport, idLangue, idPays, time, deltaT);
	}
	
	public static void majDateMatchs(LiveBasketBall application, ArrayList<DateCalendrier> listeDates, long idSport, long idLangue, long idPays){
		if(listeDates == null)
			return;
		db(application).deleteDateMatchs(idSport, idPays);
		db(application).insertDateMatchs(listeDates, idSport, idPays);
	}
	
	public static ArrayList<DateCalendrier> getDateMatchsUSA(LiveBasketBall application, long idSport, long idLangue, String idLigues, long time, long deltaT){
		// The leagues arrive as one string and are passed as given to both the read and the write.
		return db(application).getDateMatchsUSA(idSport, idLangue, idLigues, time, deltaT);
	}
	
	public static void majDateMatchsUSA(LiveBasketBall application, ArrayList<DateCalendrier> listeDates, long idSport, long idLangue, String idLigues){
		if(listeDates == null)
			return;
		db(application).deleteDateMatchsUSA(idSport, idLigues);
		db(application).insertDateMatchsUSA(listeDates, idSport, idLigues);
	}
	
	public static ArrayList<DateCalendrier> getDateMatchsFavoris(LiveBasketBall application, long idSport, long idLangue, long idPays){
		// No time or window is passed, so nothing here limits how old the returned dates may be.
		return db(application).getDateMatchsFavoris(application, idSport, idLangue, idPays);
	}
	
	public static void majDateMatchsFavoris(LiveBasketBall application, ArrayList<DateCalendrier> listeDates, long idSport, long idLangue, long idPays){
		if(listeDates == null)
			return;
		// The delete covers the whole sport, while the insert is tagged with idPays.
		db(application).deleteDateMatchsFavoris(idSport);
		db(application).insertDateMatchsFavoris(listeDates, idSport, idPays);
	}
	
	// Fiche match: the getters fill match in place and return true on a fresh hit.
	
	public static boolean getFicheDeMatch(LiveBasketBall application, long idSport, long idLangue, Match match, long time){
		// Only time is forwarded, with no deltaT window. The match passed in is filled in place.
		return db(application).getFicheDeMatch(idSport, idLangue, match, time);
	}
	
	public static void majFicheMatch(LiveBasketBall application, Match match, long idSport, long idLangue){
		// No delete comes before this insert. The same holds for the prono, stats and highlights
		// writers, unlike the odds, composition and comments writers.
		db(application).insertFicheMatch(match, idSport, idLangue);
	}
	
	public static boolean getFicheMatchProno(LiveBasketBall application, int idSport, long idLangue, Match match, Onglet onglet, long time){
		return db(application).getFicheMatchProno(idSport, idLangue, match, onglet, time);
	}
	
	public static void majFicheMatchProno(LiveBasketBall application, int idSport, Match match, Onglet onglet){
		db(application).insertFicheMatchProno(match, idSport, onglet);
	}
	
	public static boolean getFicheMatchCotes(LiveBasketBall application, int idSport, long idLangue, Match match, Onglet onglet, long time){
		return db(application).getFicheMatchCotes(idSport, idLangue, match, onglet, time);
	}
	
	public static void majFicheMatchCotes(LiveBasketBall application, int idSport, Match match, Onglet onglet){
		// The match's old odds rows are deleted before the new ones go in.
		db(application).deleteFicheMatchCotes(match, idSport);
		db(application).insertFicheMatchCotes(match, idSport, onglet);
	}
	
	public static boolean getFicheMatchStats(LiveBasketBall application, int idSport, long idLangue, Match match, Onglet onglet, long time){
		return db(application).getFicheMatchStats(idSport, idLangue, match, onglet, time);
	}
	
	/**
	 * Form, statistics and history (insertFicheMatchStats rewrites all three).
	 */
	public static void majFicheMatchStats(LiveBasketBall application, int idSport, Match match, Onglet onglet){
		db(application).insertFicheMatchStats(match, idSport, onglet);
	}
	
	public static boolean getFicheMatchCompo(LiveBasketBall application, int idSport, long idLangue, Match match, Onglet onglet, long time){
		return db(application).getFicheMatchCompo(idSport, idLangue, match, onglet, time);
	}
	
	public static void majFicheMatchCompo(LiveBasketBall application, int idSport, Match match, Onglet onglet){
		db(application).deleteFicheMatchCompo(match, idSport);
		db(application).insertFicheMatchCompo(match, idSport, onglet);
	}
	
	public static boolean getFicheMatchResume(LiveBasketBall application, int idSport, long idLangue, Match match, Onglet onglet, long time){
		// The summary tab is read from and written to the comment tables.
		return db(application).getFicheMatchCommentaires(idSport, idLangue, match, onglet, time);
	}
	
	public static void majFicheMatchResume(LiveBasketBall application, int idSport, Match match, Onglet onglet){
		db(application).deleteFicheMatchCommentaires(match, idSport);
		db(application).insertFicheMatchCommentaires(match, idSport, onglet);
	}
	
	public static boolean getFicheMatchTpsForts(LiveBasketBall application, int idSport, long idLangue, Match match, Onglet onglet, long time){
		// The helper takes its parameters in a different order: language, match, tab, then sport
		// and time.
		return db(application).getFicheMatchTpsForts(idLangue, match, onglet, idSport, time);
	}
	
	public static void majFicheMatchTpsForts(LiveBasketBall application, int idSport, Match match, Onglet onglet){
		db(application).insertFicheMatchTpsForts(match, idSport, onglet);
	}
	
	// Paramètres
	
	/**
	 * True when parameters of this language, younger than 30 min, were loaded into the Cache.
	 */
	public static boolean getParametres(LiveBasketBall application, long idLangue, long time){
		return db(application).getParametres(idLangue, time);
	}
	
	public static void majParametres(LiveBasketBall application, long idLangue){
		db(application).insertParametres(idLangue);
	}
	
	// Favoris: updates the favourite flags of the cached rows.
	
	/**
	 * type "cid" (championship, by its odds id) or "mid" (match id).
	 */
	public static void majFavoris(LiveBasketBall application, int idSport, long id, String type, boolean favori){
		// Any type other than "cid" or "mid" changes nothing. Calling equals on the constant keeps
		// a null type from throwing.
		if("cid".equals(type))
			db(application).majFavorisChamp(id, favori);
		else if("mid".equals(type))
			db(application).majFavorisMatch(id, favori);
	}
	
	/**
	 * Team by its odds id; equipe 1 or 2 is the side in the match, -1 both.
	 */
	public static void majFavoris(LiveBasketBall application, int idSport, long idCotesEquipe, int equipe, boolean favori){
		// Overloaded with the String version: a fourth argument of type int picks this team
		// variant, and a String picks the championship or match one.
		db(application).majFavorisEquipe(idCotesEquipe, equipe, favori);
	}
}
