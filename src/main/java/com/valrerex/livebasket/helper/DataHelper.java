package com.valrerex.livebasket.helper;

import android.app.ActivityManager;
import android.content.Context;

import com.valrerex.livebasket.R;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.comparator.ComparatorCategorieByOrdre;
import com.valrerex.livebasket.comparator.ComparatorMatchByOrdreChamp;
import com.valrerex.livebasket.entities.Categorie;
import com.valrerex.livebasket.entities.DateCalendrier;
import com.valrerex.livebasket.entities.Match;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Date formatting, match grouping and small Android utilities. Most members are static. The
 * instance only carries a locale built from the language code.
 */
public class DataHelper {

	private Context context;
	private Locale locale;
	public static SimpleDateFormat dateCourteFormat;
	public static SimpleDateFormat dateFormat;
	public static SimpleDateFormat heureFormat;
	/**
	 * Category id meaning "every match". It equals the -1 given to the "tous" category in
	 * getListSortByCategorie.
	 */
	public static final long TOUS_LES_MATCHS = -1;
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	public DataHelper(Context context, int idLocale, String langue) {
		this.context = context;
		locale = new Locale(langue);
		this.idLocale = idLocale;
	}

	private int idLocale;

	/**
	 * Regroupe les matchs par categorie : par pays pour le basket, par
	 * championnat sinon.
	 * 
	 * @param liste
	 *            liste of Matchs to sort
	 * @param idSport
	 *            sport id
	 * @return les matchs de chaque categorie
	 */
	public static HashMap<Categorie, ArrayList<Match>> sortListeMatchByPays(
			ArrayList<Match> liste, long idSport) {

		// On cree une liste de pays

		ArrayList<Categorie> listeCategories = new ArrayList<Categorie>();
		// One entry per distinct category id. A null liste yields an empty map.
		HashMap<Categorie, ArrayList<Match>> map = new HashMap<Categorie, ArrayList<Match>>();

		if (liste != null) {
			// Basketball groups by country, labelled with the country name. Other sports group by
			// championship, labelled "country : championship".
			if (idSport == Constants.SportID.BASKET_BALL) {
				Categorie c;

				for (Match m : liste) {

					// Linear scan of the categories built so far, so grouping n matches costs up
					// to n times the number of categories.
					if (containsCategorie(m.getIdPays(), listeCategories) == null) {
						c = new Categorie();
						c.setLibelle(m.getLibellePays());
						c.setIdSport(idSport);
						c.setId(m.getIdPays());
						c.setImg(m.getImgPays());
						listeCategories.add(c);
					}
				}

			} else {
				Categorie c;

				for (Match m : liste) {

					if (containsCategorie(m.getIdChampionnat(),
							listeCategories) == null) {
						c = new Categorie();
						c.setLibelle(m.getLibellePays() + " : "
								+ m.getLibelleChampionnat());
						c.setIdSport(idSport);
						c.setId(m.getIdChampionnat());
						c.setImg(m.getImgPays());
						listeCategories.add(c);
					}
				}
			}
		}
		for (Categorie cat : listeCategories) {

			map.put(cat, getListeMatchForCategorie(cat.getId(), liste, idSport));

		}

		return map;
	}

	/**
	 * Renvoie les matchs d'une categorie (un pays pour le basket, un championnat
	 * sinon, comme sortListeMatchByPays), ou l'ensemble des matchs, triés par
	 * ordre de championnat
	 */
	public static ArrayList<Match> getListeMatchForCategorie(long idCategorie,
			ArrayList<Match> matchs, long idSport) {

		ArrayList<Match> liste = new ArrayList<Match>();

		// With -1, every match is copied and sorted. A null input gives an empty list in both
		// branches.
		if (idCategorie == TOUS_LES_MATCHS) {

			if (matchs != null) {
				for (Match m : matchs) {
					liste.add(m);
				}
				// Sorting the copy leaves the caller's list order unchanged.
				Collections.sort(liste, new ComparatorMatchByOrdreChamp());
			}
		} else {

			if (matchs != null) {
				for (Match m : matchs) {
					if ((idSport == Constants.SportID.BASKET_BALL ? m.getIdPays() : m.getIdChampionnat()) == idCategorie) {
						liste.add(m);
					}
				}
				Collections.sort(liste, new ComparatorMatchByOrdreChamp());
			}

		}

		return liste;
	}

	/**
	 * Construit la liste des categories, precedee d'une categorie "tous les
	 * matchs", avec le nombre de matchs et de matchs en direct
	 * 
	 * @param context
	 *            context
	 * @param listeMatchPeriodCategorie
	 *            matchs par categorie
	 * @param idSport
	 *            sport id
	 * @return un ArrayList de categorie triée par ordre
	 */
	@Deprecated
	public static ArrayList<Categorie> getListSortByCategorie(Context context,
			HashMap<Categorie, ArrayList<Match>> listeMatchPeriodCategorie,
			int idSport) {
		ArrayList<Categorie> liste = new ArrayList<Categorie>();

		// The "all matches" entry starts with id -1. Its final position depends on the category
		// comparator, like every other entry.
		Categorie tous = new Categorie();
		tous.setId(TOUS_LES_MATCHS);
		tous.setImg("basket_item");
		tous.setLibelle(context.getString(R.string.tous_les_matchs));
		tous.setIdSport(idSport);
		liste.add(tous);

		for (Map.Entry<Categorie, ArrayList<Match>> cat : listeMatchPeriodCategorie
				.entrySet()) {
			liste.add(cat.getKey());

			// Counts are reset before recounting, so repeated calls on the same categories do not
			// accumulate.
			cat.getKey().setMatchsLive(0);
			tous.setMatchs(tous.getMatchs() + cat.getValue().size());
			cat.getKey().setMatchs(cat.getValue().size());
			for (Match m : cat.getValue()) {
				// Overwritten for each match, so the category keeps the country order of its last
				// match.
				cat.getKey().setOrdre(m.getOrdrePays());
				// Only state 2 is counted as live, both in the category and in "tous".
				if (m.getEtat() == 2) {
					cat.getKey().setMatchsLive(cat.getKey().getMatchsLive() + 1);
					tous.setMatchsLive(tous.getMatchsLive() + 1);
				}
			}
		}
		Collections.sort(liste, new ComparatorCategorieByOrdre());
		return liste;

	}

	@Deprecated
	private static Categorie containsCategorie(long key,
			ArrayList<Categorie> liste) {
		for (Categorie c : liste) {
			if (c.getId() == key) {
				return c;
			}
		}
		return null;
	}

	/**
	 * @param dateResultatCourante date au format yyyy-MM-dd
	 * @return "aujourd'hui" ou la date complete avec le jour de la semaine
	 */
	public static CharSequence getDateValue(Context context,
			String dateResultatCourante) {
		Date dateCourante;
		CharSequence date = null;

		try {
			// An unparsable string falls back to the "today" label rather than failing.
			dateCourante = getDateFormat().parse(dateResultatCourante);
			// si c'est aujourd'hui on renvoit aujourd'hui sinon le jour de la
			// semaine

			if (DataHelper.isToday(dateResultatCourante)) {
				date = context.getString(R.string.aujourdhui);
			} else {
				DateFormatSymbols symbols = new DateFormatSymbols(Cache
						.getInstance(context).helper.getLocale());
				Calendar c = Calendar.getInstance(Cache.getInstance(context).helper.getLocale());
				c.setTime(dateCourante);
				int day = c.get(Calendar.DAY_OF_WEEK);
				int month = c.get(Calendar.MONTH);
				int dayOfMonth = c.get(Calendar.DATE);
				int year = c.get(Calendar.YEAR);

				// getWeekdays() is indexed 1 to 7, matching DAY_OF_WEEK directly. getMonths() is
				// 0-based, matching Calendar.MONTH. The first letter is uppercased because some
				// locales give lowercase names. The output reads "Weekday D Month YYYY".
				char[] char_table = symbols.getWeekdays()[day].toCharArray();
				// Convert this character to uppercase
				char_table[0] = Character.toUpperCase(char_table[0]);
				date = new String(char_table) + " " + dayOfMonth + " "
						+ symbols.getMonths()[month] + " " + year;

			}

		} catch (ParseException e) {
			date = context.getString(R.string.aujourdhui);
			e.printStackTrace();
		}

		return date;

	}

	/**
	 * Returns true if the date in the param is today's date
	 */
	public static boolean isToday(String dateResultatCourante) {

		boolean retour = false;

		if (dateResultatCourante != null) {
			Date dateCourante;
			try {
				dateCourante = getDateFormat().parse(dateResultatCourante);
				Date today = new Date();

				// Compares the local calendar day. getYear() counts from 1900 on both sides, so
				// the comparison still holds. Any parse error or null input returns false.
				if (dateCourante.getDate() == today.getDate()
						&& dateCourante.getMonth() == today.getMonth()
						&& dateCourante.getYear() == today.getYear()) {
					retour = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return retour;
	}
	
	/**
	 * Returns true if list contains today's date
	 */
	public static boolean containsToday(ArrayList<DateCalendrier> listeDates){
		for(DateCalendrier date : listeDates){
			if(isToday(date.getDate())){
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true if the date in the param is today's date
	 */
	public static boolean isToday(Date date) {

		Date today = new Date();

		return date.getDate() == today.getDate()
				&& date.getMonth() == today.getMonth()
				&& date.getYear() == today.getYear();
	}

	public static String getCodePays(Context context) {

		return Cache.getInstance(context).localeDevice != null ? Cache.getInstance(context).localeDevice
				.toString() : null;

	}

	public static long getOffset() {
		TimeZone tz = TimeZone.getDefault();

		Date now = new Date();
		// The offset is taken at the current instant, so it includes daylight saving now in force.
		// For example, UTC+2 gives 7200000 ms, which becomes 7200 s.
		long offsetInSeconde = tz.getOffset(now.getTime()) / 1000;
		return offsetInSeconde;
	}

	public static SimpleDateFormat getDateFormat() {
		// Created lazily and shared. Each uses the default locale and time zone in force at first
		// use.
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		}
		return dateFormat;
	}

	public static SimpleDateFormat getDateCourteFormat() {
		if (dateCourteFormat == null) {
			dateCourteFormat = new SimpleDateFormat("dd/MM");
		}
		return dateCourteFormat;
	}

	public static SimpleDateFormat getHeureFormat() {
		if (heureFormat == null) {
			heureFormat = new SimpleDateFormat("HH:mm");
		}
		return heureFormat;
	}


	public Locale getLocale() {
		return locale;
	}

	public static boolean isAppRunning(final Context context) {
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager
				.getRunningAppProcesses();

		for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {

			// The first process whose name contains the package name decides the result, including
			// secondary processes named like "package:suffix".
			if (processInfo.processName.contains(context.getPackageName())) {
				return processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/**
	 * Generate a value suitable for use as a view ID. Values stay below
	 * 0x01000000 so they do not collide with IDs generated at build time by
	 * aapt for R.id.
	 * 
	 * @return a generated ID value
	 */
	public static int generateViewId() {
		for (;;) {
			final int result = sNextGeneratedId.get();
			// aapt-generated IDs have the high byte nonzero; clamp to the range
			// under that.
			int newValue = result + 1;
			// Results stay between 1 and 0x00FFFFFF. The previous value is returned, so when the
			// counter reaches 0x00FFFFFF it is returned and the next call gives 1.
			if (newValue > 0x00FFFFFF)
				newValue = 1; // Roll over to 1, not 0.
			// If another thread advanced the counter first, the loop retries with the fresh value.
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}



	/**
	 * Returns a string resource for basketball positions 0 to 4. Any other sport or position gives
	 * -1.
	 */
	public static int getLibelleStats(int idSport, int position) {
		int value = -1;
		switch (idSport) {
		case Constants.SportID.BASKET_BALL:
			switch (position) {
			case 0:
				value = R.string.reussite_a_2_points;
				break;
			case 1:
				value = R.string.reussite_a_3_points;
				break;
			case 2:
				value = R.string.reussite_a_lancers_francs;
				break;
			case 3:
				value = R.string.fautes;
				break;
			case 4:
				value = R.string.rebonds;
				break;
			default:
				break;
			}
			break;
		}

		return value;
	}
}
