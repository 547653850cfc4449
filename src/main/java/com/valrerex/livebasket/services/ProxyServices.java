/*
 * Sits between the screens and the two data sources, answering each request for match lists,
 * country categories, calendar dates, standings or match-sheet tabs from CacheServices first and
 * from WebServices when needed. Each public method other than checkCache starts by calling
 * checkCache, which works on the static CacheServices.timeLastCall and empties the whole cache
 * once isCacheServicesValid rejects the current time. A normal read asks the cache, usually with
 * the current time and the caller's deltaT. A null or empty answer counts as a miss, so the web is
 * queried and its result is written back with the matching maj method. With isRefresh true, the
 * cache read is skipped and the web is queried directly.
 */
package com.valrerex.livebasket.services;

import android.content.Context;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.entities.Categorie;
import com.valrerex.livebasket.entities.DateCalendrier;
import com.valrerex.livebasket.entities.Equipe;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.views.Onglet;
import com.valrerex.livebasket.views.Vue;

import java.util.ArrayList;

public class ProxyServices {
		
	/**
	 * This method has no refresh path. The cached list is used whenever it holds at least one
	 * match, and only a null or empty answer resets the view and goes to the web. The cache is
	 * then rewritten with whatever the web returned, so an empty web result means the next request
	 * misses again and calls the web again.
	 */
	public static ArrayList<Match> getListeDesMatchsPronostics(LiveBasketBall application, long idSport, long idPaysChamps, long idLangue, long deltaT, Vue vue){
				
		long time = System.currentTimeMillis();
		ArrayList<Match> listeMatchs = null;
		
		checkCache(System.currentTimeMillis(), application);
		
		listeMatchs = CacheServices.getListeDesMatchsPronostics(application, idSport, idPaysChamps, idLangue, time, deltaT);
		
		if(listeMatchs == null || listeMatchs.size() == 0){
			vue.reset();
			listeMatchs = WebServices.getListeDesMatchsPronostics(application.getApplicationContext(), idSport, idPaysChamps, idLangue);
			CacheServices.majListeDesMatchsPronostics(application, listeMatchs, idSport, idPaysChamps, idLangue);
		}
		return listeMatchs;
	}
	
	/**
	 * direct, idPaysChamps and date are passed unchanged to the cache read, the web call and
	 * majListeMatchs, alongside idSport and idLangue. isRefresh is also forwarded to WebServices,
	 * and on the cache-miss path it always carries false there.
	 */
	public static ArrayList<Match> getListeDesMatchs(LiveBasketBall application, long idSport, long idLangue, char direct, long idPaysChamps, String date, boolean isRefresh, long deltaT, Vue vue){
		
		long time = System.currentTimeMillis();
		ArrayList<Match> listeMatchs = null;
		
		checkCache(time, application);
				
		// A refresh never reads the cache: it clears the view and hands whatever the web returns
		// straight to majListeMatchs.
		if(isRefresh){
			vue.reset();
			listeMatchs = WebServices.getListeDesMatchs(application.getApplicationContext(), idSport, idLangue, direct, idPaysChamps, date,isRefresh);
			// This is the only cache update in the class that also receives the view.
			CacheServices.majListeMatchs(application, listeMatchs, idSport, idLangue, direct, idPaysChamps, date, vue);
		} else { 
			listeMatchs = CacheServices.getListeDesMatchs(application, idSport, idLangue,direct, idPaysChamps, date, time, deltaT);
			if(listeMatchs == null || listeMatchs.size() == 0){
				vue.reset();
				listeMatchs = WebServices.getListeDesMatchs(application.getApplicationContext(), idSport, idLangue, direct, idPaysChamps, date,isRefresh);
				CacheServices.majListeMatchs(application, listeMatchs, idSport, idLangue, direct, idPaysChamps, date, vue);
			}
		}
		return listeMatchs;
	}
	
	/**
	 * This follows the same flow as getListeDesMatchs, using the favourite variants.
	 * majListeMatchsFavoris is not given direct, while the cache read and the web call are.
	 */
	public static ArrayList<Match> getListeDesMatchsFavoris(LiveBasketBall application, long idSport, long idLangue, char direct, long idPaysChamps, String date, boolean isRefresh, long deltaT, Vue vue){
		
		long time = System.currentTimeMillis();
		ArrayList<Match> listeMatchs = null;
		
		checkCache(time, application);
		
		if(isRefresh){
			vue.reset();
			listeMatchs = WebServices.getListeDesMatchsFavoris(application.getApplicationContext(), idSport, idLangue, direct, idPaysChamps, date,isRefresh);
			CacheServices.majListeMatchsFavoris(application, listeMatchs, idSport, idLangue, idPaysChamps, date);
		} else { 
			listeMatchs = CacheServices.getListeDesMatchsFavoris(application, idSport, idLangue,direct, idPaysChamps, date, time, deltaT);
			if(listeMatchs == null || listeMatchs.size() == 0){
				vue.reset();
				listeMatchs = WebServices.getListeDesMatchsFavoris(application.getApplicationContext(), idSport, idLangue, direct, idPaysChamps, date,isRefresh);
				CacheServices.majListeMatchsFavoris(application, listeMatchs, idSport, idLangue, idPaysChamps, date);
			}
		}
		return listeMatchs;
	}
	
	/**
	 * Callers run this before any cache lookup, so an expired cache is emptied before it can
	 * answer. CacheServices.timeLastCall is shared static state used as the reference time for the
	 * validity test.
	 */
	public static void checkCache(long time, LiveBasketBall application){
		
		// A value of -1 means no call has been recorded yet. The first call seeds timeLastCall
		// with time before validity is checked.
		if(CacheServices.timeLastCall == -1)
			CacheServices.timeLastCall = time;
		
		// When the check fails, viderCache empties the cache and timeLastCall is not moved here.
		// When it passes, timeLastCall advances to time, so it only tracks calls made while the
		// cache was valid.
		if(CacheServices.isCacheServicesValid(time) == false){
			CacheServices.viderCache(application);
		}else CacheServices.timeLastCall = time;
	}
	
	/**
	 * This method takes no Vue, so neither the refresh path nor the cache-miss path resets a view.
	 * Otherwise it follows the refresh-or-cache-then-web flow, with date forwarded to all three
	 * calls.
	 */
	public static ArrayList<Categorie> getListePaysMatchs(LiveBasketBall application, int idSport, int idLangue, String date, boolean isRefresh, long deltaT){
		
		long time = System.currentTimeMillis();
		ArrayList<Categorie> listePays = null;
		
		checkCache(time, application);
				
		if(isRefresh){
			listePays = WebServices.getListePaysMatchs(application.getApplicationContext(), idSport, idLangue, date, isRefresh);
			CacheServices.majListePaysMatch(application, listePays, idSport, idLangue, date);
		} else {
			
			listePays = CacheServices.getListePaysMatchs(application, idSport, idLangue, date, time, deltaT);
			if(listePays == null || listePays.size() == 0){
				listePays = WebServices.getListePaysMatchs(application.getApplicationContext(), idSport, idLangue, date, isRefresh);
				CacheServices.majListePaysMatch(application, listePays, idSport, idLangue, date);
			}
			
		} 
		
		return listePays;
		
	}
	
	/**
	 * This is cache-first with no refresh option. A cached list with at least one category is
	 * returned as is, and only a miss resets the view, fetches from the web and rewrites the
	 * cache.
	 */
	public static ArrayList<Categorie> getPronosticsPays(LiveBasketBall application, int idSport, int idLangue, long deltaT, Vue vue){
		
		long time = System.currentTimeMillis();
		ArrayList<Categorie> listePays = null;
		
		checkCache(System.currentTimeMillis(), application);
				
		listePays = CacheServices.getPronosticsPays(application, idSport, idLangue, time, deltaT);
		
		if(listePays == null || listePays.size() == 0){
			vue.reset();
			listePays = WebServices.getPronosticsPays(application.getApplicationContext(), idSport, idLangue);
			CacheServices.majPronosticsPays(application, listePays, idSport, idLangue);
		}
		
		return listePays;
		
	}
	
	/**
	 * This uses the same cache-first flow as getPronosticsPays, applied to the standings country
	 * list.
	 */
	public static ArrayList<Categorie> getListePaysClassement(LiveBasketBall application, int idSport, int idLangue, long deltaT, Vue vue){
		
		long time = System.currentTimeMillis();
		ArrayList<Categorie> listePays = null;
		
		checkCache(time, application);
				
		listePays = CacheServices.getListePaysClassement(application, idSport, idLangue, time, deltaT);
		
		if(listePays == null || listePays.size() == 0){
			vue.reset();
			listePays = WebServices.getListePaysClassement(application.getApplicationContext(), idLangue,idSport);
			CacheServices.majListePaysClassement(application, listePays, idSport, idLangue);
		}
		
		return listePays;
		
	}
	
	/**
	 * Returns true only when WebServices reported the result as incomplete. When the cache
	 * answered, or the web result was complete, it returns false. An incomplete result is never
	 * written to the cache, whereas a complete one is stored through majFicheMatch with the same
	 * Match object. The cache lookup here gets the time but no deltaT.
	 */
	public static boolean getFicheDeMatch(LiveBasketBall application, long idSport, long idLangue, Match match, boolean isRefresh){
		
		long time = System.currentTimeMillis();
		boolean bolResultatIncomplet = false;
		
		checkCache(time, application);
				
		if(isRefresh){
			bolResultatIncomplet = WebServices.getFicheDeMatch(application, idSport, idLangue, match, isRefresh);
			if(bolResultatIncomplet == false)
				CacheServices.majFicheMatch(application, match, idSport, idLangue);
		} 
		else {
			
			// The cache reports success as a boolean for the given match instead of returning a
			// list, and false sends the request to the web.
			if(CacheServices.getFicheDeMatch(application, idSport, idLangue, match, time) == false){
				bolResultatIncomplet = WebServices.getFicheDeMatch(application, idSport, idLangue, match, isRefresh);
				if(bolResultatIncomplet == false)
					CacheServices.majFicheMatch(application, match, idSport, idLangue);
			}
			
		}
					
		return bolResultatIncomplet;
		
	}
	
	/**
	 * This is cache-first for one country's calendar dates. The web call here takes no Context,
	 * unlike most WebServices calls in this class.
	 */
	public static ArrayList<DateCalendrier> getDateMatchs(LiveBasketBall application, long idSport, long idLangue, long idPays, long deltaT, Vue vue){
		
		long time = System.currentTimeMillis();
		ArrayList<DateCalendrier> listeDates = null;
		
		checkCache(System.currentTimeMillis(), application);
				
		listeDates = CacheServices.getDateMatchs(application, idSport, idLangue, idPays, time, deltaT);
		
		if(listeDates == null || listeDates.size() == 0){
			vue.reset();
			listeDates = WebServices.getDateMatchs(idSport, idLangue, idPays);
			CacheServices.majDateMatchs(application, listeDates, idSport, idLangue, idPays);
		}
		
		return listeDates;
		
	}
	
	/**
	 * This is the same flow as getDateMatchs, but selection uses the idLigues string instead of a
	 * country id. That same string goes to the cache read, the web call and majDateMatchsUSA.
	 */
	public static ArrayList<DateCalendrier> getDateMatchsUSA(LiveBasketBall application, long idSport, long idLangue, String idLigues, long deltaT, Vue vue){
		
		long time = System.currentTimeMillis();
		ArrayList<DateCalendrier> listeDates = null;
		
		checkCache(System.currentTimeMillis(), application);
				
		listeDates = CacheServices.getDateMatchsUSA(application, idSport, idLangue, idLigues, time, deltaT);
		
		if(listeDates == null || listeDates.size() == 0){
			vue.reset();
			listeDates = WebServices.getDateMatchsUSA(idSport, idLangue, idLigues);
			CacheServices.majDateMatchsUSA(application, listeDates, idSport, idLangue, idLigues);
		}
		
		return listeDates;
		
	}
	
	/**
	 * Unlike the other date lookups, the cache read here gets neither the current time nor a
	 * deltaT, and there is no view to reset. A null or empty cache answer still triggers the web
	 * fetch and the cache update.
	 */
	public static ArrayList<DateCalendrier> getDateMatchsFavoris(LiveBasketBall application, long idSport, long idLangue, long idPays){
		
		ArrayList<DateCalendrier> listeDates = null;
		
		checkCache(System.currentTimeMillis(), application);
				
		listeDates = CacheServices.getDateMatchsFavoris(application, idSport, idLangue, idPays);
		
		if(listeDates == null || listeDates.size() == 0){
			listeDates = WebServices.getDateMatchsFavoris(application.getApplicationContext(), idSport, idLangue, idPays);
			CacheServices.majDateMatchsFavoris(application, listeDates, idSport, idLangue, idPays);
		}
		
		return listeDates;
		
	}
	
	/**
	 * Fills one tab of a match sheet and returns nothing. The Match and the Onglet are handed to
	 * WebServices and then to majFicheMatchProno. With isRefresh false, the web is used only when
	 * the cache lookup returns false. In both branches the cache is rewritten after every web
	 * call, with no completeness check like the one in getFicheDeMatch.
	 */
	public static void getFicheMatchProno(LiveBasketBall application, long idLangue, Match resultat, boolean isRefresh, Onglet onglet, int idSport){
		
		long time = System.currentTimeMillis();
		checkCache(time, application);
		
		if(isRefresh){
			WebServices.getFicheMatchProno(application.getApplicationContext(), idLangue, resultat, isRefresh, onglet, idSport);
			CacheServices.majFicheMatchProno(application, idSport, resultat, onglet);
		} else {
			if(CacheServices.getFicheMatchProno(application, idSport, idLangue, resultat, onglet, time) == false){
				WebServices.getFicheMatchProno(application.getApplicationContext(), idLangue, resultat, isRefresh, onglet, idSport);
				CacheServices.majFicheMatchProno(application, idSport, resultat, onglet);
			}
		}
	}
	
	/**
	 * This uses the same tab flow as getFicheMatchProno, with the Cotes variants of the cache and
	 * web calls.
	 */
	public static void getFicheMatchCotes(LiveBasketBall application, long idLangue, Match resultat, boolean isRefresh, Onglet onglet, int idSport){
		
		long time = System.currentTimeMillis();
		checkCache(time, application);
		
		if(isRefresh){
			WebServices.getFicheMatchCotes(application.getApplicationContext(), idLangue, resultat, isRefresh, onglet, idSport);
			CacheServices.majFicheMatchCotes(application, idSport, resultat, onglet);
		} else {
			if(CacheServices.getFicheMatchCotes(application, idSport, idLangue, resultat, onglet, time) == false){
				WebServices.getFicheMatchCotes(application.getApplicationContext(), idLangue, resultat, isRefresh, onglet, idSport);
				CacheServices.majFicheMatchCotes(application, idSport, resultat, onglet);
			}
		}
	}
	
	/**
	 * This uses the same tab flow. Here idSport is the second parameter and goes to WebServices
	 * before idLangue, while the cache calls keep the order used by the other tab methods.
	 */
	public static void getFicheMatchStats(LiveBasketBall application, int idSport, long idLangue, Match resultat, boolean isRefresh, Onglet onglet){
		
		long time = System.currentTimeMillis();
		checkCache(time, application);
		
		if(isRefresh){
			WebServices.getFicheMatchStats(application.getApplicationContext(), idSport, idLangue, resultat, isRefresh, onglet);
			CacheServices.majFicheMatchStats(application, idSport, resultat, onglet);
		} else {
			if(CacheServices.getFicheMatchStats(application, idSport, idLangue, resultat, onglet, time) == false){
				WebServices.getFicheMatchStats(application.getApplicationContext(), idSport, idLangue, resultat, isRefresh, onglet);
				CacheServices.majFicheMatchStats(application, idSport, resultat, onglet);
			}
		}
		
	}
	
	/**
	 * This uses the same tab flow, with the Compo variants.
	 */
	public static void getFicheMatchCompo(LiveBasketBall application, long idLangue, Match resultat, boolean isRefresh, Onglet onglet, int idSport){
		
		long time = System.currentTimeMillis();
		checkCache(time, application);
		
		if(isRefresh){
			WebServices.getFicheMatchCompo(application.getApplicationContext(), idLangue, resultat, isRefresh, onglet, idSport);
			CacheServices.majFicheMatchCompo(application, idSport, resultat,onglet);
		} else {
			if(CacheServices.getFicheMatchCompo(application, idSport, idLangue, resultat, onglet, time) == false){
				WebServices.getFicheMatchCompo(application.getApplicationContext(), idLangue, resultat, isRefresh, onglet, idSport);
				CacheServices.majFicheMatchCompo(application, idSport, resultat,onglet);
			}
		}
	}
	
	/**
	 * This uses the same tab flow, with the Resume variants.
	 */
	public static void getFicheMatchResume(LiveBasketBall application, long idLangue, Match resultat, boolean isRefresh, Onglet onglet, int idSport){
		
		long time = System.currentTimeMillis();
		checkCache(time, application);
		
		if(isRefresh){
			WebServices.getFicheMatchResume(application.getApplicationContext(), idLangue, resultat, isRefresh, onglet, idSport);
			CacheServices.majFicheMatchResume(application, idSport, resultat, onglet);
		} else {
			if(CacheServices.getFicheMatchResume(application, idSport, idLangue, resultat, onglet, time) == false){
				WebServices.getFicheMatchResume(application.getApplicationContext(), idLangue, resultat, isRefresh, onglet, idSport);
				CacheServices.majFicheMatchResume(application, idSport, resultat, onglet);
			}
		}
	}
	
	/**
	 * This uses the same tab flow, with the TpsForts variants.
	 */
	public static void getFicheMatchTpsForts(LiveBasketBall application, long idLangue, Match resultat, boolean isRefresh, Onglet onglet, int idSport){
		
		long time = System.currentTimeMillis();
		checkCache(time, application);
		
		if(isRefresh){
			WebServices.getFicheMatchTpsForts(application.getApplicationContext(), idLangue, resultat, isRefresh, onglet, idSport);
			CacheServices.majFicheMatchTpsForts(application, idSport, resultat, onglet);
		} else {
			if(CacheServices.getFicheMatchTpsForts(application, idSport, idLangue, resultat, onglet, time) == false){
				WebServices.getFicheMatchTpsForts(application.getApplicationContext(), idLangue, resultat, isRefresh, onglet, idSport);
				CacheServices.majFicheMatchTpsForts(application, idSport, resultat, onglet);
			}
		}
	}
	
	/**
	 * forme is forwarded to every call together with the country and the sport. The refresh path
	 * does not reset the view, but the cache-miss path does. majListeDonneesClassement is not
	 * given idLangue, although the cache read and the web call are.
	 */
	public static ArrayList<Equipe> getListeDonneesClassement(LiveBasketBall application, long idLangue, long idPays, long idSport, long forme, long deltaT, Vue vue, boolean isRefresh){
		
		long time = System.currentTimeMillis();
		ArrayList<Equipe> listeDonnees = null;
		
		checkCache(time, application);
				
		if(isRefresh){
			
			listeDonnees = WebServices.getListeDonneesClassement(application.getApplicationContext(), idLangue, idPays, idSport, forme);
			CacheServices.majListeDonneesClassement(application, listeDonnees, idSport, idPays, forme);
			
		}else{
		
			listeDonnees = CacheServices.getListeDonneesClassement(application, idLangue, idPays, idSport, forme, time, deltaT);

			if(listeDonnees == null || listeDonnees.size() == 0){
				vue.reset();
				listeDonnees = WebServices.getListeDonneesClassement(application.getApplicationContext(), idLangue, idPays, idSport, forme);
				CacheServices.majListeDonneesClassement(application, listeDonnees, idSport, idPays, forme);
			}
		
		}
		
		return listeDonnees;
	}
	
	/**
	 * idLigue, journees, dateNBA and isNBA are forwarded identically to the cache read, the web
	 * call and majCalendrier. As in getListeDonneesClassement, only the cache-miss path resets the
	 * view.
	 */
	public static ArrayList<Match> getCalendrier(LiveBasketBall application, long idSport, long idLangue, long idPays, long idLigue, String journees, String dateNBA, boolean isNBA, long deltaT, Vue vue, boolean isRefresh){
		
		long time = System.currentTimeMillis();
		ArrayList<Match> listeMatchs = null;
		
		checkCache(System.currentTimeMillis(), application);
		
		if(isRefresh){
			
			listeMatchs = WebServices.getCalendrier(application.getApplicationContext(), idSport, idLangue, idPays, idLigue, journees, dateNBA, isNBA);
			CacheServices.majCalendrier(application, listeMatchs, idSport, idLangue, idPays, idLigue, journees, dateNBA, isNBA);
			
		} else{
			
			listeMatchs = CacheServices.getCalendrier(application, idSport, idLangue, idPays, idLigue, journees, dateNBA, isNBA, time, deltaT);
			
			if(listeMatchs == null || listeMatchs.size() == 0){
				vue.reset();
				listeMatchs = WebServices.getCalendrier(application.getApplicationContext(), idSport, idLangue, idPays, idLigue, journees, dateNBA, isNBA);
				CacheServices.majCalendrier(application, listeMatchs, idSport, idLangue, idPays, idLigue, journees, dateNBA, isNBA);
			}
		}
		
		return listeMatchs;
		
	}
	
	/**
	 * The web is called only when the cache lookup fails and isDonneesValides is false. After the
	 * web call, the cache is updated only if the Cache instance reports parameters held. The last
	 * parameter call is stamped with time in either case, so an empty fetch still records an
	 * attempt.
	 */
	public static void getParametres(LiveBasketBall application, Context context, long idLangue, boolean isDonneesValides){
		
		long time = System.currentTimeMillis();
		checkCache(time, application);
		boolean isOk = CacheServices.getParametres(application, idLangue, time);
		
		if(isOk == false && isDonneesValides == false){
			WebServices.getParametres(context, idLangue);
			if(Cache.getInstance(context).parametreApplication.isParametreEnCache())
				CacheServices.majParametres(application, idLangue);
			Cache.getInstance(context).parametreApplication.setDernierAppelParametre(time);
		}
	}

}
