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
	 * Age of the shown data in ms, kept within [0, interval], so that interval - getDeltaT(interval)
	 * is a valid sleep: data older than the interval gives interval (refresh at once), a date in
	 * the future gives 0.
	 */
	public int getDeltaT(int interval) {
		long delta = getDeltaT();
		if (delta < 0)
			return 0;
		if (delta > interval)
			return Math.max(interval, 0);
		return (int) delta;
	}
}
