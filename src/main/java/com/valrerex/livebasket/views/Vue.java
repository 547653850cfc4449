package com.valrerex.livebasket.views;

/**
 * Time cache of one view: dateCache is when its shown data was fetched (ms), set to now by
 * reset() when data comes from the network, or to the cached rows' date when it comes from the
 * cache database.
 */
public class Vue {

	public enum TypeVue {
		RESULTAT, DIRECT, PRONOSTICS, CLASSEMENT, CALENDRIER, LISTE_DONNEES_CLASSEMENT, FAVORIS,
		LISTE_MATCH_PRO, LISTE_MATCH_RES_ALL, LISTE_MATCH_RES, FICHE_MATCH, DATES_MATCHS_RESULTAT,
		DATES_MATCHS_CLASSEMENT
	}

	public long dateCache;

	public void reset() {
		dateCache = System.currentTimeMillis();
	}

	/**
	 * Age of the shown data, in ms.
	 */
	public long getDeltaT() {
		return System.currentTimeMillis() - dateCache;
	}

	/**
	 * Age of the shown data within the current period of interval ms (the age modulo interval; 0
	 * for a date in the future), so that interval - getDeltaT(interval) sleeps to the next period
	 * boundary and a loop loads once a period.
	 */
	public int getDeltaT(int interval) {
		long delta = getDeltaT();
		if (delta < 0)
			return 0;
		return (int) (delta % interval);
	}
}
