/*
 * Fetches basketball data from a remote web service and turns its JSON replies into the app's
 * entity objects: match lists, calendar dates, match sheets, odds, line-ups, standings and country
 * lists. Each public method builds a query string and passes it through doGet to performGet, which
 * adds the app identifier and sends it through one shared, lazily created HttpHelper. The JSON is
 * then parsed, mostly by keys such as M1, F1 or DC1, into new objects or into a Match passed in by
 * the caller. Most match parsers also read the Cache singleton to set favourite flags, and
 * getParametres writes ad settings, alerts and intervals into that Cache and into
 * SharedPreferences. On network or JSON errors, list methods return null, void methods leave their
 * target partly filled, and getFicheDeMatch returns true.
 */
package com.valrerex.livebasket.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.ads.Annonceur;
import com.valrerex.livebasket.ads.ParametreST;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.entities.Alerte;
import com.valrerex.livebasket.entities.Categorie;
import com.valrerex.livebasket.entities.Commentaire;
import com.valrerex.livebasket.entities.Composition;
import com.valrerex.livebasket.entities.Cote;
import com.valrerex.livebasket.entities.DateCalendrier;
import com.valrerex.livebasket.entities.Detail;
import com.valrerex.livebasket.entities.Equipe;
import com.valrerex.livebasket.entities.Forme;
import com.valrerex.livebasket.entities.Historique;
import com.valrerex.livebasket.entities.ItemEquipe;
import com.valrerex.livebasket.entities.JoueurFoot;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.entities.Pronostic;
import com.valrerex.livebasket.entities.Publicite;
import com.valrerex.livebasket.entities.PubliciteDefilante;
import com.valrerex.livebasket.entities.Score;
import com.valrerex.livebasket.entities.Sport;
import com.valrerex.livebasket.entities.Statistique;
import com.valrerex.livebasket.helper.DataHelper;
import com.valrerex.livebasket.views.Onglet;
import com.valrerex.livebasket.views.Vue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Classe qui gère les accès aux services web
 * 
 */
public class WebServices {

	/**
	 * Negative error codes, held as strings.
	 */
	public final static String	ERR_GEN				= "-1";
	public final static String	ERR_TYPE_ACTION_INCONNUE	= "-2";
	public final static String	ERR_TYPE_ACTION_MANQUANT	= "-10";
	public final static String	ERR_PARAM_INCORRECT		= "-11";
	public final static String	ERR_TOKEN_INCONNU		= "-12";
	public final static String	ERR_BAD_RETURN			= "-13";

	/**
	 * Base of every request URL; doGet appends the service name, PHP, the parameters and
	 * DEVICE_ANDROID, in that order.
	 */
	public final static String	URL_PROD				= "http://www.livescore-api.example/meas/";
	/**
	 * Appended by performGet after everything else, so it is always the last parameter of a
	 * request.
	 */
	private static final String	APPLI_ID				= "&idApp=3";
	private static final String	DEVICE_ANDROID			= "&device=a";
	/**
	 * Ends the service name and opens the query string, so parameter strings passed to doGet must
	 * not start with "&".
	 */
	private static final String	PHP					= ".php5?";
	/**
	 * Created on the first performGet call and reused for every later request from any method
	 * here.
	 */
	private static HttpHelper	httpGet				= null;

	/**
	 * Récupère la liste des matchs
	 * 
	 * @param idSport
	 * @param idLangue
	 * @param direct
	 * @param isRefresh
	 * @return La liste des matchs
	 */
	public static ArrayList<Match> getListeDesMatchs(Context context, long idSport, long idLangue, char direct,
											long idPaysChamps, String date, boolean isRefresh) {

		long fin = 0; // Timer *
		fin = System.currentTimeMillis(); // Timer *

		String retourWebservice = "";
		ArrayList<Match> listeMatch = new ArrayList<Match>();
		try {
			// The direct flag is a char and is appended as that character, for example '0' gives
			// "direct=0".
			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue + "&direct=" + direct;

			// The date filter is sent only when one is given; a null date asks for the server's
			// default day.
			if (date != null)
				parametres += "&date=" + date;

			// -1 means no country or championship filter, so the parameter is left out.
			if (idPaysChamps != -1)
				parametres += "&idPaysChamp=" + idPaysChamps;

			// refr=1 is added only for refresh calls; other calls send no refr parameter at all.
			if (isRefresh)
				parametres += "&refr=1";

			// The time offset and country code come from DataHelper and are sent on every call,
			// after the optional filters.
			parametres += "&decalHoraire=" + DataHelper.getOffset();
			parametres += "&codePays=" + DataHelper.getCodePays(context);
			retourWebservice = doGet("listeDesMatchs", parametres);
			// The reply must be a JSON array; an empty or non-array body throws JSONException and
			// the method returns null.
			JSONArray json = new JSONArray(retourWebservice);
			if (json.length() > 0) {
				for (int i = 0; i < json.length(); i++) {
					JSONObject jsonMatch = json.getJSONObject(i);
					// The array index is passed as the match order, so each match keeps its
					// position from the server reply.
					Match m = getMatchFromJSON(context, jsonMatch, idSport, i);
					// getMatchFromJSON returns null for an entry it cannot parse, and that entry
					// is dropped while the others are kept.
					if (m != null)
						listeMatch.add(m);
				}
			}
		}
		catch (ClientProtocolException e) {

			e.printStackTrace();
			// Returning null rather than an empty list lets callers tell a failed request from a
			// day with no matches.
			return null;
		}
		catch (IOException e) {

			e.printStackTrace();
			return null;
		}
		catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		// Only asks the runtime to collect garbage; the list is returned either way.
		System.gc();
		return listeMatch;
	}

	/**
	 * Récupère la liste des matchs
	 * 
	 * @param idSport
	 * @param idLangue
	 * @param direct
	 * @param isRefresh
	 * @return La liste des matchs
	 */
	public static ArrayList<Match> getListeDesMatchsFavoris(Context context, long idSport, long idLangue, char direct,
											long idPaysChamps, String date, boolean isRefresh) {

		long fin = 0; // Timer *
		fin = System.currentTimeMillis(); // Timer *

		String retourWebservice = "";
		ArrayList<Match> listeMatch = new ArrayList<Match>();
		try {
			// Same query as getListeDesMatchs, but sent to the favourites service.
			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue + "&direct=" + direct;

			if (date != null)
				parametres += "&date=" + date;

			if (idPaysChamps != -1)
				parametres += "&idPaysChamp=" + idPaysChamps;

			if (isRefresh)
				parametres += "&refr=1";
			// The registration ID from Cache is sent as token; this is the difference from the
			// general listing request.
			parametres += "&token=" + Cache.getRegistrationID(context);
			parametres += "&decalHoraire=" + DataHelper.getOffset();
			parametres += "&codePays=" + DataHelper.getCodePays(context);

			// The reply is parsed with the same getMatchFromJSON as the general list, so both
			// services must use the same M keys.
			retourWebservice = doGet("favoris", parametres);
			JSONArray json = new JSONArray(retourWebservice);
			if (json.length() > 0) {
				for (int i = 0; i < json.length(); i++) {
					JSONObject jsonMatch = json.getJSONObject(i);
					Match m = getMatchFromJSON(context, jsonMatch, idSport, i);
					if (m != null)
						listeMatch.add(m);
				}
			}
		}
		catch (ClientProtocolException e) {

			e.printStackTrace();
			return null;
		}
		catch (IOException e) {

			e.printStackTrace();
			return null;
		}
		catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		System.gc();
		return listeMatch;
	}

	/**
	 * Récupère la liste des dates des matchs
	 * 
	 * @param idSport
	 * @param idLangue
	 * 
	 * 
	 * @return La liste des dates
	 */
	public static ArrayList<DateCalendrier> getDateMatchs(long idSport, long idLangue, long idPays) {

		long fin = 0; // Timer *
		fin = System.currentTimeMillis(); // Timer *

		String retourWebservice = "";
		ArrayList<DateCalendrier> listeMatch = new ArrayList<DateCalendrier>();
		try {
			// Only sport and language are required; the country filter is added only when it is
			// not -1.
			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue;
			if (idPays != -1)
				parametres += "&idPaysChamp=" + idPays;
			parametres += "&decalHoraire=" + DataHelper.getOffset();
			retourWebservice = doGet("datesMatchs", parametres);

			JSONArray json = new JSONArray(retourWebservice);
			// The dates sit in the first object of the array; an empty array throws JSONException
			// here, so the result is null.
			JSONObject jsonMatch = json.getJSONObject(0);
			// M1 holds the dates and M2 the match counts, matched by index: with three dates, M2
			// must also have at least three entries.
			JSONArray jsonDates = jsonMatch.getJSONArray("M1");
			JSONArray JSONNbMatch = jsonMatch.getJSONArray("M2");

			for (int i = 0; i < jsonDates.length(); i++) {
				// If M2 is shorter than M1, getString throws JSONException and the whole result
				// becomes null, not a shorter list.
				listeMatch.add(new DateCalendrier(jsonDates.getString(i), JSONNbMatch.getString(i)));
			}

		}
		catch (ClientProtocolException e) {

			e.printStackTrace();
			return null;
		}
		catch (IOException e) {

			e.printStackTrace();
			return null;
		}
		catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		System.gc();
		return listeMatch;
	}

	/**
	 * Récupère la liste des dates des matchs
	 * 
	 * @param idSport
	 * @param idLangue
	 * 
	 * 
	 * @return La liste des dates
	 */
	public static ArrayList<DateCalendrier> getDateMatchsUSA(long idSport, long idLangue, String idLigues) {

		long fin = 0; // Timer *
		fin = System.currentTimeMillis(); // Timer *

		String retourWebservice = "";
		ArrayList<DateCalendrier> listeMatch = new ArrayList<DateCalendrier>();

		try {
			// idLigues is passed as given and may hold several league IDs in one string.
			String parametres = new String("idSport=" + idSport + "&idLangue=" + idLangue + "&idLigues=" + idLigues);
			// Only spaces are encoded, and only in this first part: for example "1, 2" becomes
			// "1,%202"; other special characters go out as they are.
			parametres = parametres.replace(" ", "%20");

			parametres += "&decalHoraire=" + DataHelper.getOffset();

			retourWebservice = doGet("datesMatchsUSA", parametres);

			JSONArray json = new JSONArray(retourWebservice);
			JSONObject jsonMatch = json.getJSONObject(0);
			JSONArray jsonMMM = jsonMatch.getJSONArray("M1");
			// M1 is an array of arrays, and only its first inner array is read.
			jsonMMM = jsonMMM.getJSONArray(0);
			for (int i = 0; i < jsonMMM.length(); i++) {
				// This service sends no counts, so each DateCalendrier gets an empty count string.
				DateCalendrier d = new DateCalendrier(jsonMMM.getString(i), "");
				listeMatch.add(d);
			}
		}
		catch (ClientProtocolException e) {

			e.printStackTrace();
			return null;
		}
		catch (IOException e) {

			e.printStackTrace();
			return null;
		}
		catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		System.gc();
		return listeMatch;
	}

	/**
	 * Récupère la liste des dates des matchs Favoris
	 * 
	 * @param idSport
	 * @param idLangue
	 * 
	 * 
	 * @return La liste des dates
	 */
	public static ArrayList<DateCalendrier> getDateMatchsFavoris(Context context, long idSport, long idLangue,
											long idPays) {

		long fin = 0; // Timer *
		fin = System.currentTimeMillis(); // Timer *

		String retourWebservice = "";
		ArrayList<DateCalendrier> listeMatch = new ArrayList<DateCalendrier>();
		try {
			// Same request as getDateMatchs plus the registration token, so the dates cover only
			// this device's favourites.
			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue;
			if (idPays != -1)
				parametres += "&idPaysChamp=" + idPays;
			// Token comes from the Cache registration ID, as in getListeDesMatchsFavoris.
			parametres += "&token=" + Cache.getRegistrationID(context);
			parametres += "&decalHoraire=" + DataHelper.getOffset();
			retourWebservice = doGet("datesMatchsFavoris", parametres);

			JSONArray json = new JSONArray(retourWebservice);
			JSONObject jsonMatch = json.getJSONObject(0);
			JSONArray jsonDates = jsonMatch.getJSONArray("M1");
			JSONArray JSONNbMatch = jsonMatch.getJSONArray("M2");

			// As in getDateMatchs, the dates in M1 and the counts in M2 are paired by index.
			for (int i = 0; i < jsonDates.length(); i++) {
				listeMatch.add(new DateCalendrier(jsonDates.getString(i), JSONNbMatch.getString(i)));
			}

		}
		catch (ClientProtocolException e) {

			e.printStackTrace();
			return null;
		}
		catch (IOException e) {

			e.printStackTrace();
			return null;
		}
		catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		System.gc();
		return listeMatch;
	}

	/**
	 * Récupère les paramètres
	 * 
	 * @param idLangue
	 * @param context
	 */
	public static void getParametres(Context context, long idLangue) {

		long fin = 0; // Timer *
		fin = System.currentTimeMillis(); // Timer *

		String retourWebservice = "";
		try {
			// Besides language, the request carries the token, the country code and, when it can
			// be read, the app version name.
			String parametres = "idLangue=" + idLangue;
			parametres += "&token=" + Cache.getRegistrationID(context);
			parametres += "&codePays=" + DataHelper.getCodePays(context);
			PackageInfo pinfo;
			try {
				// If the package cannot be found, the exception is logged and the request is sent
				// without a version parameter.
				pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				parametres += "&version=" + pinfo.versionName;
			}
			catch (PackageManager.NameNotFoundException e) {

				e.printStackTrace();
			}

			retourWebservice = doGet("parametres", parametres);
			// This service replies with a single JSON object, not an array.
			JSONObject jsonMatch = new JSONObject(retourWebservice);
			// A new ParametreST replaces the old one on every call, before any field is read, so a
			// failure below still leaves the fresh default object in Cache.
			Cache.getInstance(context).parametreApplication = new ParametreST(context);

			// M1 is used only when it is nonzero and at most 120; otherwise intervalMinimum and
			// interval keep their old values.
			if (jsonMatch.getInt("M1") != 0 && jsonMatch.getInt("M1") <= 120) {
				Cache.getInstance(context).intervalMinimum = jsonMatch.getInt("M1");
				// interval is in milliseconds and intervalMinimum in seconds: with M1 = 30 and
				// interval 15000, 15 < 30, so interval becomes 30000; an interval of 60000 is left
				// as it is.
				if ((Cache.getInstance(context).interval / 1000) < Cache.getInstance(context).intervalMinimum)
					Cache.getInstance(context).interval = Cache.getInstance(context).intervalMinimum * 1000;
			}
			// Banner settings come from M2 to M5.
			Cache.getInstance(context).publiciteBandeau =
																	new Publicite(jsonMatch.getString("M2"),
																									jsonMatch.getInt("M3"),
																									jsonMatch.getInt("M4"),
																									jsonMatch.getString("M5"));
			// Interstitial settings come from M6 to M8, with 0 in the place where the banner uses
			// M3.
			Cache.getInstance(context).publiciteIntertitiel =
																			new Publicite(jsonMatch.getString("M6"), 0,
																											jsonMatch.getInt("M7"),
																											jsonMatch.getString("M8"));

			// Both advertiser lists are recreated on every call, so repeated calls do not add
			// duplicates.
			Cache.getInstance(context).pileAnnonceurBandeau = new LinkedList<Annonceur>();
			Cache.getInstance(context).pileAnnonceurInterstitiel = new LinkedList<Annonceur>();

			// The raw text is compared with a one-element array holding an empty string before it
			// is read as an array, because getInt on that empty element would throw and end the
			// method.
			if (!jsonMatch.getString("M10").equals("[\"\"]")) {
				JSONArray JSONPileBandeau = jsonMatch.getJSONArray("M10");

				if (JSONPileBandeau.length() > 0) {
					for (int i = 0; i < JSONPileBandeau.length(); i++) {

						// Codes 1 to 6 map to Annonceur constants in list order; any other code is
						// skipped without error.
						switch (JSONPileBandeau.getInt(i)) {
							case 1:
								Cache.getInstance(context).pileAnnonceurBandeau.add(Annonceur.ADMOB);
								break;

							case 2:
								Cache.getInstance(context).pileAnnonceurBandeau.add(Annonceur.MBRAND);
								break;

							case 3:
								Cache.getInstance(context).pileAnnonceurBandeau.add(Annonceur.INTERNE);
								break;

							case 4:
								Cache.getInstance(context).pileAnnonceurBandeau.add(Annonceur.MADVERTISE);
								break;

							case 5:
								Cache.getInstance(context).pileAnnonceurBandeau.add(Annonceur.ADTRIPLE);
								break;

							case 6:
								Cache.getInstance(context).pileAnnonceurBandeau.add(Annonceur.ADMARVEL);
								break;
						}
					}
				}
			}

			// Interstitial advertiser list, read from M11 with the same code mapping and the same
			// empty-array guard as the banner list.
			if (!jsonMatch.getString("M11").equals("[\"\"]")) {
				JSONArray JSONPileInterstitiel = jsonMatch.getJSONArray("M11");

				if (JSONPileInterstitiel.length() > 0) {
					for (int i = 0; i < JSONPileInterstitiel.length(); i++) {

						switch (JSONPileInterstitiel.getInt(i)) {
							case 1:
								Cache.getInstance(context).pileAnnonceurInterstitiel.add(Annonceur.ADMOB);
								break;

							case 2:
								Cache.getInstance(context).pileAnnonceurInterstitiel.add(Annonceur.MBRAND);
								break;

							case 3:
								Cache.getInstance(context).pileAnnonceurInterstitiel.add(Annonceur.INTERNE);
								break;

							case 4:
								Cache.getInstance(context).pileAnnonceurInterstitiel.add(Annonceur.MADVERTISE);
								break;

							case 5:
								Cache.getInstance(context).pileAnnonceurInterstitiel.add(Annonceur.ADTRIPLE);
								break;

							case 6:
								Cache.getInstance(context).pileAnnonceurInterstitiel.add(Annonceur.ADMARVEL);
								break;
						}
					}
				}
			}

			// smartad param
			if (jsonMatch.getString("M12") != null && !jsonMatch.getString("M12").equals(""))
				Cache.getInstance(context).publiciteBandeau.setSmartAdConfig(jsonMatch.getInt("M12"),
												jsonMatch.getString("M13"), jsonMatch.getInt("M16"));
			// Both ad types share M12, but the interstitial reads M15 and M18 where the banner
			// reads M13 and M16.
			if (jsonMatch.getString("M12") != null && !jsonMatch.getString("M12").equals(""))
				Cache.getInstance(context).publiciteIntertitiel.setSmartAdConfig(jsonMatch.getInt("M12"),
												jsonMatch.getString("M15"), jsonMatch.getInt("M18"));

			// madvertise param
			if (jsonMatch.getString("M25") != null) {
				// getString throws when a key is missing, so an absent M25 ends the method in the
				// catch and every setting after this point keeps its old value.
				Cache.getInstance(context).publiciteBandeau.setMadvertiseToken(jsonMatch.getString("M25"));
				Cache.getInstance(context).publiciteIntertitiel.setMadvertiseToken(jsonMatch.getString("M25"));
			}

			// admarvel param
			if (jsonMatch.getString("M26") != null) {
				// M26 is shared; the banner gets M27 and the interstitial M28 as their own values.
				Cache.getInstance(context).publiciteBandeau.setAdMarvelConfig(jsonMatch.getString("M27"),
												jsonMatch.getString("M26"));
				Cache.getInstance(context).publiciteIntertitiel.setAdMarvelConfig(jsonMatch.getString("M28"),
												jsonMatch.getString("M26"));
			}

			// Paramètres en cache
			if (jsonMatch.getString("M19") != null) {
				// Only the exact text "1" turns cached parameters on; any other value turns them
				// off.
				Cache.getInstance(context).parametreApplication.setParametreEnCache(jsonMatch.getString("M19")
								.equals("1"));
			}

			// Alerte Param
			if (jsonMatch.getString("M21") != null && !jsonMatch.isNull("M21")) {
				// M21 holds the alert as JSON text, which is parsed again into an object with id,
				// message, lien and action.
				JSONObject jsonAlerte = new JSONObject(jsonMatch.getString("M21"));
				// A new Alerte replaces the old one only when M21 is present and not JSON null;
				// otherwise the previous alert stays in Cache.
				Cache.getInstance(context).alerte = new Alerte();
				Cache.getInstance(context).alerte.setId(jsonAlerte.getLong("id"));
				Cache.getInstance(context).alerte.setMessage(jsonAlerte.getString("message"));
				Cache.getInstance(context).alerte.setUrl(jsonAlerte.getString("lien"));
				Cache.getInstance(context).alerte.setAction(jsonAlerte.getString("action"));
			}

			// Publicité texte défilant
			if (Cache.getInstance(context).publiciteDefilante == null)
				Cache.getInstance(context).publiciteDefilante = new PubliciteDefilante();
			// isNull catches a JSON null value, which getString would return as the text "null".
			if (jsonMatch.getString("M22") != null && !jsonMatch.isNull("M22")) {
				// Old messages are removed first, so the list holds only this reply's messages.
				Cache.getInstance(context).publiciteDefilante.getListeMessages().clear();
				// The array is kept as raw JSON text in Cache and then parsed back from that text
				// to fill the message list.
				Cache.getInstance(context).textesDefilantsJSON = jsonMatch.getJSONArray("M22").toString();
				JSONArray json = new JSONArray(Cache.getInstance(context).textesDefilantsJSON);
				if (json.length() > 0) {
					for (int i = 0; i < json.length(); i++) {
						Cache.getInstance(context).publiciteDefilante.getListeMessages().add(json.getString(i));
					}
				}
			}
			if (jsonMatch.getString("M23") != null && !jsonMatch.isNull("M23")) {
				// The scrolling-text URL is updated only when M23 is present and not null;
				// otherwise the old URL stays.
				Cache.getInstance(context).publiciteDefilante.setUrlWeb(jsonMatch.getString("M23"));
			}

			// Interstitiel param
			if (jsonMatch.getString("M29") != null && !jsonMatch.isNull("M29")) {
				// The setting goes into a named preferences file opened in append mode.
				SharedPreferences pref =
											context.getSharedPreferences("com.valrerex.footendirect_preferences",
															Context.MODE_APPEND);
				// The value is written only when it is missing or different from M29, so an
				// unchanged value causes no write.
				if (!pref.contains("carenceInterstitiel")
								|| pref.getInt("carenceInterstitiel", -1) != jsonMatch.getInt("M29")) {
					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("carenceInterstitiel", jsonMatch.getInt("M29"));
					editor.commit();

					// The start date is stored only the first time; later changes to M29 do not
					// reset it.
					if (!pref.contains("dateCarenceInterstitiel")) {
						editor.putLong("dateCarenceInterstitiel", new Date().getTime());
						editor.commit();
					}
				}
			}
		}
		catch (ClientProtocolException e) {

			// Failures are only logged; Cache keeps whatever was already set before the failing
			// step.
			e.printStackTrace();
		}
		catch (IOException e) {

			e.printStackTrace();
		}
		catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Remet à jour la liste des matchs favoris
	 * 
	 * @param listeMatch
	 * @param idSport
	 * @param idLangue
	 * @param v
	 */
	public static void refreshListeDesMatchsFavoris(Context context, ArrayList<Match> listeMatch, long idSport,
							long idLangue, Vue v) {

		long fin = 0; // Timer *
		fin = System.currentTimeMillis(); // Timer *

		String retourWebservice = "";
		ArrayList<Score> listeDesScores = new ArrayList<Score>(); // pour
																																// les
																																// scores
																																// partiels

		ArrayList<Match> tempListeMatchs = null;
		boolean estMatchTrouve = false;

		try {
			// deltaT is read from the view in milliseconds and sent in whole seconds: 45500 ms
			// gives deltaT=45.
			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue + "&deltaT=" + v.getDeltaT() / 1000;

			parametres += "&token=" + Cache.getRegistrationID(context);
			parametres += "&decalHoraire=" + DataHelper.getOffset();

			// The refresh service returns only changed matches, and these are merged into the
			// caller's list in place.
			retourWebservice = doGet("refreshFavoris", parametres);

			JSONArray json = new JSONArray(retourWebservice);

			/*
			 * Reset nouveauScore
			 */
			for (Match m : listeMatch) {
				// All flags are cleared first, so after this call only the periods that changed in
				// this reply are marked as new.
				if (m.getScore() != null) for (Score s : m.getScore()) {
					s.setNouveauScore(false);
				}
			}
			if (json.length() > 0) {
				for (int i = 0; i < json.length(); i++) {
					// Reset for each reply entry, so a match found earlier does not hide a missing
					// one.
					estMatchTrouve = false;
					JSONObject jsonMatch = json.getJSONObject(i);
					if (jsonMatch != null) {
						// Linear search by ID RM1 through the current list; the loop stops at the
						// first match with that ID.
						for (Match m : listeMatch) {
							// The parsed scores are cleared for each candidate, so nothing carries
							// over from one match to another.
							listeDesScores.clear();
							if (m.getId() == jsonMatch.getLong("RM1")) {
								// MAJ du match
								m.setEtat(jsonMatch.getInt("RM3"));
								m.setTempsEcoule(jsonMatch.getString("RM2"));
								try {

									// A match with no score list gets an empty one, so the merge
									// below can add periods to it.
									if (m.getScore() == null) m.setScore(new ArrayList<Score>());
									// RM4 holds JSON text of an array of "home#away" strings, one
									// per period.
									JSONArray jsonScore = new JSONArray(jsonMatch.getString("RM4"));
									String[] listeScores = jsonScore.getString(0).split("#");

									// Each non-empty "a#b" becomes Score(a, b, j); an entry
									// without "#" throws ArrayIndexOutOfBoundsException, and the
									// catch below leaves this match's scores as they were.
									for (int j = 0; j < jsonScore.length(); j++) {
										String[] scores = jsonScore.getString(j).split("#");
										if (scores[0].length() > 0) listeDesScores.add(new Score(Integer
														.parseInt(scores[0]), Integer.parseInt(scores[1]), j));
									}

									// Merge by position: for stored [10-8] and incoming ["12#8",
									// "3#0"], period 0 differs, so it is flagged and replaced, and
									// period 1 is added unflagged. Stored periods beyond the
									// incoming ones stay.
									for (int w = 0; w < listeDesScores.size(); w++) {
										if (m.getScore().size() > w) {
											if (m.getScore().get(w).getScoreJ1() != (listeDesScores.get(w)
															.getScoreJ1())
															|| m.getScore().get(w).getScoreJ2() != (listeDesScores
																			.get(w).getScoreJ2())) {
												listeDesScores.get(w).setNouveauScore(true);
											}
											m.getScore().set(w, listeDesScores.get(w));
										}
										else
											m.getScore().add(listeDesScores.get(w));
									}

								}
								catch (ArrayIndexOutOfBoundsException e) {

									// in case of index out of bounds
								}
								catch (JSONException e) {

									// an empty score list: the scores stay as they are
								}

								// RM5 of 1 or 2 marks that team as winner; other values change
								// nothing, and winner flags are never cleared here.
								switch (jsonMatch.getInt("RM5")) {
									case 1:
										m.getEquipe1().setGagnant(true);
										break;
									case 2:
										m.getEquipe2().setGagnant(true);
										break;
								}
								// Marks the entry as handled so the missing-match lookup below is
								// skipped.
								estMatchTrouve = true;
								break;
							}
						}

						// Only an unknown match whose state is 2 starts a lookup; unknown matches
						// in any other state are ignored.
						if (!estMatchTrouve && jsonMatch.getInt("RM3") == 2) {
							// si c'est un match qu'on a pas encore recu (qui vient de
							// commencer, on va chercher sa chaine ds la liste des matchs
							// globaux

							if (tempListeMatchs == null) tempListeMatchs =
													getListeDesMatchs(context, idSport, idLangue, '0', -1, null, true);
							// The full list is fetched at most once per call and reused for later
							// entries; if that fetch fails (null), the match is skipped, otherwise
							// it is added to the end of the caller's list.
							if (tempListeMatchs != null) for (Match m : tempListeMatchs) {
								if (m.getId() == jsonMatch.getLong("RM1")) {
									listeMatch.add(m);
									break;
								}
							}
						}
					}
				}
			}
		}
		catch (ClientProtocolException e) {

			// Errors are logged only; matches updated before the failure keep their new values.
			e.printStackTrace();
		}
		catch (IOException e) {

			e.printStackTrace();
		}
		catch (JSONException e) {

			e.printStackTrace();
		}

		System.gc();
	}

	/**
	 * Récupère la liste des matchs en live
	 * 
	 * @param listeMatch
	 * @param idSport
	 * @param idLangue
	 * @param direct
	 * @param idPaysChamp
	 */
	public static void refreshListeDesMatchs(Context context, ArrayList<Match> listeMatch, long idSport,
							long idLangue, char direct, long idPaysChamp, Vue v) {

		long fin = 0; // Timer *
		fin = System.currentTimeMillis(); // Timer *

		String retourWebservice = "";
		ArrayList<Score> listeDesScores = new ArrayList<Score>(); // pour
																																// les
																																// scores
																																// partiels
		ArrayList<Match> tempListeMatchs = null;
		// deltaT is read before the try, so a null view throws outside every catch below.
		long deltaT = v.getDeltaT();
		try {

			// Unlike the favourites refresh, this one sends the direct flag and no token.
			String parametres =
										"idSport=" + idSport + "&idLangue=" + idLangue + "&direct=" + direct
														+ "&deltaT=" + deltaT / 1000;

			// The country or championship filter is added only when it is not -1.
			if (idPaysChamp != -1)
				parametres += "&idPaysChamp=" + idPaysChamp;

			parametres += "&decalHoraire=" + DataHelper.getOffset();
			retourWebservice = doGet("refreshListeDesMatchs", parametres);

			JSONArray json = new JSONArray(retourWebservice);

			/** Reset nouveauScore **/
			for (Match m : listeMatch) {
				if (m.getScore() != null) for (Score s : m.getScore()) {
					s.setNouveauScore(false);
				}
			}

			if (json.length() > 0) {
				for (int i = 0; i < json.length(); i++) {

					boolean estMatchTrouve = false;

					JSONObject jsonMatch = json.getJSONObject(i);

					if (jsonMatch != null) {
						for (Match m : listeMatch) {
							listeDesScores.clear();
							if (m.getId() == jsonMatch.getLong("RM1")) {
								// Set at once, so the lookup below is skipped even if the score
								// update fails.
								estMatchTrouve = true;
								// MAJ du match
								m.setEtat(jsonMatch.getInt("RM3"));
								m.setTempsEcoule(jsonMatch.getString("RM2"));
								try {

									if (m.getScore() == null) m.setScore(new ArrayList<Score>());
									// RM4 is decoded and merged by position as in
									// refreshListeDesMatchsFavoris: a changed period is flagged, a
									// new one is added unflagged.
									JSONArray jsonScore = new JSONArray(jsonMatch.getString("RM4"));
									String[] listeScores = jsonScore.getString(0).split("#");

									for (int j = 0; j < jsonScore.length(); j++) {
										String[] scores = jsonScore.getString(j).split("#");
										if (scores[0].length() > 0) listeDesScores.add(new Score(Integer
														.parseInt(scores[0]), Integer.parseInt(scores[1]), j));
									}

									// Existing periods are compared and replaced; periods beyond
									// the stored list are added without a new-score flag.
									for (int w = 0; w < listeDesScores.size(); w++) {
										if (m.getScore().size() > w) {
											if (m.getScore().get(w).getScoreJ1() != (listeDesScores.get(w)
															.getScoreJ1())
															|| m.getScore().get(w).getScoreJ2() != (listeDesScores
																			.get(w).getScoreJ2())) {
												listeDesScores.get(w).setNouveauScore(true);
											}
											m.getScore().set(w, listeDesScores.get(w));
										}
										else
											m.getScore().add(listeDesScores.get(w));
									}

								}
								catch (ArrayIndexOutOfBoundsException e) {

									// in case of index out of bounds
								}
								catch (JSONException e) {

									// an empty score list: the scores stay as they are
								}

								// A winner code of 1 or 2 sets that team's flag; any other value
								// leaves both flags as they were.
								switch (jsonMatch.getInt("RM5")) {
									case 1:
										m.getEquipe1().setGagnant(true);
										break;
									case 2:
										m.getEquipe2().setGagnant(true);
										break;
								}
								break;
							}
						}

						// A match in state 2 that is missing from the list is taken from one full
						// fetch that uses the same direct flag but no country filter.
						if (!estMatchTrouve && jsonMatch.getInt("RM3") == 2) {

							// si c'est un match qu'on a pas encore recu (qui vient de
							// commencer, on va chercher sa chaine ds la liste des matchs
							// globaux
							if (tempListeMatchs == null) tempListeMatchs = getListeDesMatchs(context, idSport, idLangue, direct, -1, null, true);
							// A failed fetch gives null and the entry is skipped; otherwise the
							// first match with the same ID is added to the end of the list.
							if (tempListeMatchs != null) for (Match m : tempListeMatchs) {
								if (m.getId() == jsonMatch.getLong("RM1")) {
									listeMatch.add(m);
									break;
								}
							}

						}
					}
				}
			}
		}
		catch (ClientProtocolException e) {

			e.printStackTrace();
		}
		catch (IOException e) {

			e.printStackTrace();
		}
		catch (JSONException e) {

			e.printStackTrace();
		}

		System.gc();
	}

	/**
	 * Récupère la liste des informations d'un match
	 * 
	 * @param idSport
	 * @param idLangue
	 * @param direct
	 * @param idMatch
	 * @param isRefresh
	 * @return Le match
	 */
	public static Match getInfoMatch(Context context, long idSport, long idMatch, long idLangue, char direct,
							String date, boolean isRefresh) {

		long fin = 0; // Timer *
		fin = System.currentTimeMillis(); // Timer *
		String retourWebservice = "";
		Match match = null;
		try {
			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue + "&direct=" + direct;

			// The same listing service as getListeDesMatchs, narrowed to one match by idMatch; no
			// country code is sent here.
			parametres += "&idMatch=" + idMatch;

			if (isRefresh)
				parametres += "&refr=1";

			parametres += "&decalHoraire=" + DataHelper.getOffset();

			retourWebservice = doGet("listeDesMatchs", parametres);
			// An exact "[]" reply means no such match, and the result stays null.
			if (!retourWebservice.equals("[]")) {
				JSONArray json = new JSONArray(retourWebservice);
				if (json.length() > 0) {
					JSONObject jsonMatch = json.getJSONObject(0);
					// Only the first entry is used, and it gets order 0.
					match = getMatchFromJSON(context, jsonMatch, idSport, 0);
				}
			}
		}
		catch (ClientProtocolException e) {

			e.printStackTrace();
			// A failure also returns null, so callers cannot tell a failed request from a match
			// that was not found.
			match = null;
		}
		catch (IOException e) {

			e.printStackTrace();
			match = null;
		}
		catch (JSONException e) {

			e.printStackTrace();
			match = null;
		}

		return match;
	}

	/**
	 * Récupère la liste du calendrier en fonction de la date sélectionnée ou de la journée sélectionnée
	 * 
	 * @param idSport
	 * @param idLangue
	 * @param idPays
	 * @param idLigue
	 * @param journees
	 * @param dateNBA
	 * @param isNBA
	 * @return La liste des matchs
	 */
	public static ArrayList<Match> getCalendrier(Context context, long idSport, long idLangue, long idPays,
							long idLigue, String journees, String dateNBA, boolean isNBA) {

		long fin = 0; // Timer *
		fin = System.currentTimeMillis(); // Timer *

		String retourWebservice = "";
		ArrayList<Match> listeMatch = new ArrayList<Match>();
		try {

			// idPays is always sent; the league-specific part depends on isNBA and journees.
			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue + "&idPays=" + idPays;
			// The NBA branch comes first: with idLigue 12 and isNBA true, dateNBA is sent as
			// datesNBA=12_<dateNBA>; otherwise journees "5" gives journees=12_5, and "-1" sends
			// neither.
			if (idLigue != -1 && isNBA)
				parametres += "&datesNBA=" + idLigue + "_" + dateNBA;
			else if (!journees.equals("-1") && idLigue != -1)
				parametres += "&journees=" + idLigue + "_" + journees;

			parametres += "&decalHoraire=" + DataHelper.getOffset();
			retourWebservice = doGet("calendrier", parametres);

			JSONArray json = new JSONArray(retourWebservice);

			for (int i = 0; i < json.length(); i++) {
				JSONObject jsonMatch = json.getJSONObject(i);
				// Entries are also filtered here: M3 must equal idLigue as text, and -1 keeps
				// every entry.
				if (idLigue == -1 || jsonMatch.getString("M3").equals(Long.toString(idLigue))) {
					// Calendar entries use getMatchCalendrierFromJSON, whose key layout differs
					// from the live listing.
					Match m = getMatchCalendrierFromJSON(context, jsonMatch, idSport, i);
					if (m != null)
						listeMatch.add(m);
				}
			}
		}
		catch (ClientProtocolException e) {

			e.printStackTrace();
			return null;
		}
		catch (IOException e) {

			e.printStackTrace();
			return null;
		}
		catch (Exception e) {

			e.printStackTrace();
			return null;
		}

		System.gc();
		return listeMatch;
	}

	/**
	 * Convertit un résultat JSON en Match
	 * 
	 * @param jsonMatch
	 * @param idSport
	 * @return Le match
	 */
	private static Match getMatchCalendrierFromJSON(Context context, JSONObject jsonMatch, long idSport, int ordre) {

		Match match = null;
		// M10 is expected in year-month-day form and is shown again in the locale's short date
		// style.
		SimpleDateFormat sdfDateDebJournee = new SimpleDateFormat("yyyy-MM-dd");
		try {
			match = new Match();
			match.setId(jsonMatch.getLong("M1"));
			match.setIdPays(jsonMatch.getLong("M2"));
			match.setImgPays(jsonMatch.getString("M14"));
			match.setLibellePays(jsonMatch.getString("M15"));
			match.setLibelleChampionnat(jsonMatch.getString("M16"));

			// M9 fills both the group name and the competition phase.
			match.setNomGroup(jsonMatch.getString("M9"));
			match.setPhaseCompetition(jsonMatch.getString("M9"));
			// The locale comes from the helper held in Cache, so date display follows the app's
			// chosen language.
			DateFormat ft =
											DateFormat.getDateInstance(DateFormat.SHORT, Cache.getInstance(context).helper
															.getLocale());
			// A ParseException here skips every field below, but the half-filled match is still
			// returned.
			match.setDateJournee(ft.format(sdfDateDebJournee.parse(jsonMatch.getString("M10"))));

			// M24 is in seconds since the epoch; multiplying by 1000 gives milliseconds, so 60
			// becomes 60000.
			match.setDebut(new Date(jsonMatch.getLong("M24") * 1000));
			match.setTempsEcoule(jsonMatch.getString("M25"));
			match.setIdChampionnat(jsonMatch.getLong("M3"));
			match.setIdCoteChampionnat(jsonMatch.getLong("M4"));
			match.setEtat(jsonMatch.getInt("M5"));
			// Only 1 sets the NBA flag; any other value clears it.
			match.setNBA(jsonMatch.getInt("M19") == 1 ? true : false);
			match.setNBAParams(jsonMatch.getString("M20"));
			match.setJournee(jsonMatch.getInt("M21"));
			match.setJourneeMax(jsonMatch.getInt("M13"));
			// Team odds IDs default to 0 when M22 or M23 is empty.
			int idCoteEquipe1 = 0;
			int idCoteEquipe2 = 0;

			if (jsonMatch.getString("M22") != null && !jsonMatch.getString("M22").equals("")) idCoteEquipe1 =
									Integer.parseInt(jsonMatch.getString("M22"));

			if (jsonMatch.getString("M23") != null && !jsonMatch.getString("M23").equals("")) idCoteEquipe2 =
									Integer.parseInt(jsonMatch.getString("M23"));

			// Calendar teams get ID -1, because this reply carries no team IDs, only names, logos
			// and odds IDs.
			match.setEquipe1(new Equipe(-1, jsonMatch.getString("M6"), "", null, idCoteEquipe1));
			match.getEquipe1().setImg(jsonMatch.getString("M17"));
			match.setEquipe2(new Equipe(-1, jsonMatch.getString("M7"), "", null, idCoteEquipe2));
			match.getEquipe2().setImg(jsonMatch.getString("M18"));
			// For state 1 or 4 the score is set to null; for other states each "a#b" in M8 becomes
			// a period score.
			if (match.getEtat() == 1 || match.getEtat() == 4)
				match.setScore(null);
			else {
				JSONArray jsonScore = new JSONArray(jsonMatch.getString("M8"));
				for (int i = 0; i < jsonScore.length(); i++) {
					String[] scoreS = jsonScore.getString(i).split("#");
					try {
						// Entries that fail to parse are skipped, but the next entry still uses
						// its own index i as the period number.
						match.getScore().add(
										new Score(Integer.parseInt(scoreS[0]), Integer.parseInt(scoreS[1]), i));
					}
					catch (NumberFormatException nfe) {

						/* If error */
					}
					catch (ArrayIndexOutOfBoundsException e) {}
				}
			}
			// Favourite flags are always checked against the basketball Sport from Cache; idSport
			// is not used.
			Sport s = Cache.getInstance(context).basketball;

			if (Cache.getInstance(context).containsChampionnatFavoris(match.getIdCoteChampionnat(), s))
				match.setFavoritesChampionnat(true);
			if (Cache.getInstance(context).containsEquipeFavoris(match.getEquipe1().getIdCotes(), s) != null)
				match.getEquipe1().setFavorites(true);
			if (Cache.getInstance(context).containsEquipeFavoris(match.getEquipe2().getIdCotes(), s) != null)
				match.getEquipe2().setFavorites(true);
			if (Cache.getInstance(context).containsMatchFavoris(match.getId(), s, match.getDebut()))
				match.setFavorites(true);

			// M11 fills both the championship order and the country order.
			match.setOrdreChampionnat(jsonMatch.getInt("M11"));
			match.setOrdrePays(jsonMatch.getInt("M11"));

			match.setOrdreMatch(ordre);

			// M12 of 1 or 2 marks that team as winner; other values mark neither.
			switch (jsonMatch.getInt("M12")) {
				case 1:
					match.getEquipe1().setGagnant(true);
					break;
				case 2:
					match.getEquipe2().setGagnant(true);
					break;
			}

		}
		catch (JSONException e) {

			e.printStackTrace();
			// A missing or mistyped key drops the whole match, and the caller skips it.
			return null;
		}
		catch (ParseException pe) {

			pe.printStackTrace();
		}
		return match;
	}

	/**
	 * Convertit un résultat JSON en Match
	 * 
	 * @param jsonMatch
	 * @param idSport
	 * @return Le match
	 */
	private static Match getMatchFromJSON(Context context, JSONObject jsonMatch, long idSport, int ordre) {

		Match match = null;

		try {
			match = new Match();
			match.setId(jsonMatch.getLong("M1"));
			match.setIdPays(jsonMatch.getLong("M2"));
			// The live listing uses its own key layout: country image M19, country label M20,
			// championship label M21.
			match.setImgPays(jsonMatch.getString("M19"));
			match.setLibellePays(jsonMatch.getString("M20"));
			match.setLibelleChampionnat(jsonMatch.getString("M21"));
			match.setIdChampionnat(jsonMatch.getLong("M3"));
			match.setIdCoteChampionnat(jsonMatch.getLong("M4"));
			match.setTempsEcoule(jsonMatch.getString("M5"));
			match.setEtat(jsonMatch.getInt("M6"));
			// M7 is the start time in seconds, turned into milliseconds for Date.
			match.setDebut(new Date(jsonMatch.getLong("M7") * 1000));
			match.setNomGroup(jsonMatch.getString("M25"));
			match.setPhaseCompetition(jsonMatch.getString("M15"));
			// Team 1 gets its ID from M8, odds ID from M9 and name from M10; team 2 uses M11, M12
			// and M13 the same way.
			match.setEquipe1(new Equipe(jsonMatch.getLong("M8"), jsonMatch.getString("M10"), "", null, jsonMatch
							.getLong("M9")));
			match.getEquipe1().setImg(jsonMatch.getString("M22"));
			match.setEquipe2(new Equipe(jsonMatch.getLong("M11"), jsonMatch.getString("M13"), "", null, jsonMatch
							.getLong("M12")));
			match.getEquipe2().setImg(jsonMatch.getString("M23"));

			// As in the calendar parser, state 1 or 4 gives a null score; otherwise M14 is split
			// into "a#b" periods.
			if (match.getEtat() == 1 || match.getEtat() == 4)
				match.setScore(null);
			else {
				JSONArray jsonScore = new JSONArray(jsonMatch.getString("M14"));
				for (int i = 0; i < jsonScore.length(); i++) {
					String[] scoreS = jsonScore.getString(i).split("#");
					try {
						match.getScore().add(
										new Score(Integer.parseInt(scoreS[0]), Integer.parseInt(scoreS[1]), i));
					}
					catch (NumberFormatException nfe) {

						/* If error */
					}
					catch (ArrayIndexOutOfBoundsException e) {}
				}
			}
			// Favourite flags are set from the Cache favourite lists, always checked under the
			// basketball Sport.
			Sport s = Cache.getInstance(context).basketball;
			if (Cache.getInstance(context).containsChampionnatFavoris(match.getIdCoteChampionnat(), s))
				match.setFavoritesChampionnat(true);
			if (Cache.getInstance(context).containsEquipeFavoris(match.getEquipe1().getIdCotes(), s) != null)
				match.getEquipe1().setFavorites(true);
			if (Cache.getInstance(context).containsEquipeFavoris(match.getEquipe2().getIdCotes(), s) != null)
				match.getEquipe2().setFavorites(true);
			if (Cache.getInstance(context).containsMatchFavoris(match.getId(), s, match.getDebut()))
				match.setFavorites(true);

			// Championship order comes from M16 and country order from M24, unlike the calendar,
			// which uses M11 for both.
			match.setOrdreChampionnat(jsonMatch.getInt("M16"));
			match.setOrdrePays(jsonMatch.getInt("M24"));

			match.setOrdreMatch(ordre);

			// M17 of 1 or 2 sets that team's winner flag.
			switch (jsonMatch.getInt("M17")) {
				case 1:
					match.getEquipe1().setGagnant(true);
					break;
				case 2:
					match.getEquipe2().setGagnant(true);
					break;
			}
		}
		catch (JSONException e) {

			e.printStackTrace();
			// Any JSON error drops the match, and callers leave it out of their lists.
			match = null;
		}
		return match;
	}

	/**
	 * Méthode utilitaire pour execution d'une requête
	 * 
	 * @param uri
	 * @return Le résultat de la requête
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String performGet(String uri) throws ClientProtocolException, IOException {

		// The app ID is appended even when a URL does not come through doGet, so callers of this
		// public method must not add it again.
		uri += APPLI_ID;
		if (httpGet == null) {
			httpGet = new HttpHelper();
		}
		// The HTTP work and its exceptions are left to HttpHelper; this method adds nothing else.
		return httpGet.performGet(uri);
	}

	/**
	 * Reads the stream line by line with the default charset and adds "\n" after each line, so the
	 * result always ends with a newline when it is not empty.
	 */
	private static String convertStreamToString(InputStream is) {
		/*
		 * To convert the InputStream to String we use the BufferedReader.readLine() method. We iterate until the
		 * BufferedReader return null which means there's no more data to read. Each line will appended to a StringBuilder and
		 * returned as String.
		 */
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			// A read error is logged, and the text read so far is returned.
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			try {
				// The stream is closed in every case, including after a read error.
				is.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	/**
	 * Effectue un Get sur le webservice
	 * 
	 * @param methode
	 * @param parametres
	 * @return Le résultat de la requête
	 * @throws ClientProtocolException
	 * @throws IOException
	 */

	private static String doGet(String methode, String parametres) throws ClientProtocolException,
							IOException {

		// For example doGet("favoris", "idSport=1") requests URL_PROD +
		// "favoris.php5?idSport=1&device=a", and performGet then adds "&idApp=3".
		return performGet(URL_PROD + methode + PHP + parametres + DEVICE_ANDROID);
	}
	
	/**
	 * Récupère la liste des Pays pronostiqués
	 * 
	 * @param context
	 * @param idSport
	 * @param idLangue
	 * @return La liste des pays
	 */
	public static ArrayList<Categorie> getPronosticsPays(Context context, int idSport, int idLangue) {
		String retourWebservice = "";
		ArrayList<Categorie> ListePaysPronostic = new ArrayList<Categorie>();
		
		try {

			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue;
			parametres += "&codePays=" + DataHelper.getCodePays(context);
			retourWebservice = doGet("PronosticsPays", parametres);

			// An empty body gives an empty list, not null; a non-empty body that is not an array
			// gives null.
			if (retourWebservice.length() != 0) {
				JSONArray json = new JSONArray(retourWebservice);
				Categorie m;
				for (int i = 0; i < json.length(); i++) {
					JSONObject jsonPays = json.getJSONObject(i);
					m = new Categorie();
					// Country ID M1, image M3, label M4, match count M5 and order M6; the caller's
					// idSport is stored on each entry.
					m.setId(jsonPays.getLong("M1"));
					m.setImg(jsonPays.getString("M3"));
					m.setLibelle(jsonPays.getString("M4"));
					m.setMatchs(jsonPays.getInt("M5"));
					m.setOrdre(jsonPays.getInt("M6"));
					m.setIdSport(idSport);
					ListePaysPronostic.add(m);
				}
			}
		}
		catch (ClientProtocolException e) {

			e.printStackTrace();
			ListePaysPronostic = null;
		}
		catch (IOException e) {

			e.printStackTrace();
			ListePaysPronostic = null;
		}
		catch (JSONException e) {

			e.printStackTrace();
			ListePaysPronostic = null;
		}
		return ListePaysPronostic;
	}

	/**
	 * Récupère la liste des matchs
	 * 
	 * @param idSport
	 * @param idPaysChamps
	 * @param idLangue
	 * @return La liste des matchs
	 */
	public static ArrayList<Match> getListeDesMatchsPronostics(Context context, long idSport,
							long idPaysChamps, long idLangue) {

		ArrayList<Match> listeMatch = new ArrayList<Match>();

		try {
			// The country filter is sent only when it is not -1, and the country code is always
			// added.
			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue;
			if (idPaysChamps != -1)
				parametres += "&idPaysChamp=" + idPaysChamps;
			parametres += "&codePays=" + DataHelper.getCodePays(context);
			String retourWebservice = doGet("Pronostics", parametres);
			JSONArray json = new JSONArray(retourWebservice);
			Match m = new Match();
			for (int i = 0; i < json.length(); i++) {
				JSONObject jsonMatch = json.getJSONObject(i);
				m = new Match();
				// Every forecast match gets state 1, whatever the service says.
				m.setEtat(1);
				m.setId(jsonMatch.getLong("P1"));
				m.setIdPays(jsonMatch.getLong("P2"));
				m.setIdChampionnat(jsonMatch.getLong("P3"));
				m.setIdCoteChampionnat(jsonMatch.getLong("P5"));
				m.setTempsEcoule(jsonMatch.getString("P4"));
				m.setPhaseCompetition(jsonMatch.getString("P13"));
				m.setImgPays(jsonMatch.getString("P16"));
				m.setLibellePays(jsonMatch.getString("P17"));
				// P6 is in seconds, turned into milliseconds.
				m.setDebut(new Date(jsonMatch.getLong("P6") * 1000));
				m.setLibelleChampionnat(jsonMatch.getString("P18"));
				m.setEquipe1(new Equipe(jsonMatch.getLong("P7"), jsonMatch.getString("P9"), "", null, jsonMatch
								.getLong("P8")));
				m.getEquipe1().setImg(jsonMatch.getString("P19"));
				m.setEquipe2(new Equipe(jsonMatch.getLong("P10"), jsonMatch.getString("P12"), "", null, jsonMatch
								.getLong("P11")));
				m.getEquipe2().setImg(jsonMatch.getString("P20"));
				m.setNomGroup(jsonMatch.getString("P21"));
				// P14 is read with get().toString(), so a number or a string is accepted.
				m.setPronostiqueSportrend(jsonMatch.get("P14").toString());
				m.setOrdreChampionnat(jsonMatch.getInt("P15"));
				// The order follows the position in the reply.
				m.setOrdreMatch(i);
				// Favourite flags use the same Cache checks as the live parsers, under the
				// basketball Sport.
				Sport s = Cache.getInstance(context).basketball;
				if (Cache.getInstance(context).containsChampionnatFavoris(m.getIdCoteChampionnat(), s))
					m.setFavoritesChampionnat(true);
				if (Cache.getInstance(context).containsEquipeFavoris(m.getEquipe1().getIdCotes(), s) != null)
					m.getEquipe1().setFavorites(true);
				if (Cache.getInstance(context).containsEquipeFavoris(m.getEquipe2().getIdCotes(), s) != null)
					m.getEquipe2().setFavorites(true);
				if (Cache.getInstance(context).containsMatchFavoris(m.getId(), s, m.getDebut()))
					m.setFavorites(true);
				listeMatch.add(m);
			}
		}

		catch (ClientProtocolException e) {

			e.printStackTrace();
			listeMatch = null;
		}
		catch (IOException e) {

			e.printStackTrace();
			listeMatch = null;
		}
		catch (JSONException e) {

			e.printStackTrace();
			listeMatch = null;
		}
		return listeMatch;
	}

	/**
	 * Fills the forecasts, justification, advice and forecast text of the given match in place,
	 * and sets the tab's refresh time.
	 */
	public static void getFicheMatchProno(Context context, long idLangue, Match resultat, boolean isRefresh,
							Onglet o, int idSport) {

		String retourWebservice = "";

		JSONObject jsonObject = new JSONObject();

		try {
			String parametres = "idLangue=" + idLangue + "&idMatch=" + resultat.getId() + "&idSport=" + idSport;
			if (isRefresh)
				parametres += "&refr=1";
			parametres += "&codePays=" + DataHelper.getCodePays(context);
			retourWebservice = doGet("ficheMatchProno", parametres);

			// The data is in the first object of the reply array; an empty array throws
			// JSONException, and nothing is changed.
			JSONArray json = new JSONArray(retourWebservice);

			jsonObject = json.getJSONObject(0);

			// Pronostics :
			if (jsonObject.getString("F1").length() > 0) {
				// F1 holds value pairs joined by "#"; each Pronostic takes the second part of its
				// pair first: "a#b#c#d" sets cote1 from (b, a) and coteN from (d, c), and leaves
				// cote2 as it was.
				String[] d = jsonObject.getString("F1").split("#");
				if (d.length >= 2) resultat.setCote1(new Pronostic(d[1], d[0], "", ""));
				if (d.length >= 4) resultat.setCoteN(new Pronostic(d[3], d[2], "", ""));
				if (d.length >= 6) resultat.setCote2(new Pronostic(d[5], d[4], "", ""));
			}
			// Refresh Pronos
			o.setTimeRefresh(jsonObject.getInt("F5") * 1000);

			// The F5 refresh time, in seconds turned into milliseconds, is set before these
			// fields, so it survives a missing F3.
			resultat.setJustification(jsonObject.getString("F3"));
			resultat.setConseil(jsonObject.getString("F4"));
			resultat.setPronostiqueSportrend(jsonObject.getString("F2"));

		}
		catch (ClientProtocolException e) {

			e.printStackTrace();
		}
		catch (IOException e) {

			e.printStackTrace();
		}
		catch (JSONException e) {

			e.printStackTrace();
		}

	}

	public static void getFicheMatchCotes(Context context, long idLangue, Match resultat, boolean isRefresh,
							Onglet o, int idSport) {

		String retourWebservice = "";

		JSONObject jsonObject = new JSONObject();

		try {
			// Same parameters as the other match-sheet requests, sent to the odds service.
			String parametres = "idLangue=" + idLangue + "&idMatch=" + resultat.getId() + "&idSport=" + idSport;
			if (isRefresh)
				parametres += "&refr=1";
			parametres += "&codePays=" + DataHelper.getCodePays(context);
			retourWebservice = doGet("ficheMatchCotes", parametres);

			JSONArray json = new JSONArray(retourWebservice);

			jsonObject = json.getJSONObject(0);

			// Each best value starts at 0 and keeps the highest seen in its column, so with no
			// valid rows all three stay 0.
			float MeilleurCote1 = 0;
			float MeilleurCoteN = 0;
			float MeilleurCote2 = 0;

			// Cotes :
			if (jsonObject.getString("F1").length() > 0) {
				// F1 holds JSON text of an array of "#" rows; the list is cleared only when F1 is
				// not empty.
				JSONArray jsonCotes = new JSONArray(jsonObject.getString("F1"));
				resultat.getListeCotes().clear();
				for (int i = 0; i < jsonCotes.length(); i++) {

					String[] d = jsonCotes.getString(i).split("#");

					// Rows with fewer than six fields are skipped; for "x#y#z#1.5#3.2#2.1", 1.5,
					// 3.2 and 2.1 are compared with the current bests.
					if (d.length >= 6) {
						if (MeilleurCote1 < Float.parseFloat(d[3])) MeilleurCote1 = Float.parseFloat(d[3]);
						if (MeilleurCoteN < Float.parseFloat(d[4])) MeilleurCoteN = Float.parseFloat(d[4]);
						if (MeilleurCote2 < Float.parseFloat(d[5])) MeilleurCote2 = Float.parseFloat(d[5]);
						resultat.getListeCotes().add(
										new Cote(d[2], d[0], d[3], d[4], d[5], d[1]));
					}
				}
			}
			// Refresh Cotes
			o.setTimeRefresh(jsonObject.getInt("F2") * 1000);

			// The bests are stored after the F2 refresh time is read, so a missing F2 leaves the
			// old bests although the list was rebuilt.
			resultat.setMeilleurCote1(MeilleurCote1);
			resultat.setMeilleurCoteN(MeilleurCoteN);
			resultat.setMeilleurCote2(MeilleurCote2);

		}
		catch (ClientProtocolException e) {

			e.printStackTrace();
		}
		catch (IOException e) {

			e.printStackTrace();
		}
		catch (JSONException e) {

			e.printStackTrace();
		}

	}

	public static void getFicheMatchCompo(Context context, long idLangue, Match resultat, boolean isRefresh,
							Onglet o, int idSport) {

		String retourWebservice = "";

		JSONObject jsonObject = new JSONObject();

		try {
			String parametres = "idLangue=" + idLangue + "&idMatch=" + resultat.getId() + "&idSport=" + idSport;
			if (isRefresh)
				parametres += "&refr=1";
			parametres += "&codePays=" + DataHelper.getCodePays(context);
			retourWebservice = doGet("ficheMatchCompo", parametres);

			JSONArray json = new JSONArray(retourWebservice);

			jsonObject = json.getJSONObject(0);
			// Compos des équipes :
			if (jsonObject.getString("F1").length() > 0) {
				// The line-up is rebuilt from scratch only when F1 is not empty; otherwise the old
				// one stays.
				resultat.getListeJoueurs().clear();

				// F1 holds team 1 and F2 team 2, each as JSON text of "name#a#b#c" strings.
				JSONArray jsonJoueurs1 = new JSONArray(jsonObject.getString("F1"));
				JSONArray jsonJoueurs2 = new JSONArray(jsonObject.getString("F2"));

				// Initialisation du nombre de joueur à insérer dans la liste
				// que l'on récupère
				int nbJoueurs = 0;
				// One row is made per index up to the longer line-up: with five and three players,
				// rows 3 and 4 have a blank right-hand player.
				if (jsonJoueurs1.length() > jsonJoueurs2.length())
					nbJoueurs = jsonJoueurs1.length();
				else
					nbJoueurs = jsonJoueurs2.length();

				// Pour chaque joueur
				for (int i = 0; i < nbJoueurs; i++) {

					// Init Joueur 1
					String[] d1 = new String[4];
					// A blank player has an empty name and zeros, so the missing side of a row
					// still parses into a JoueurFoot.
					d1[0] = new String("");
					d1[1] = new String("0");
					d1[2] = new String("0");
					d1[3] = new String("0");

					// Init Joueur 2
					String[] d2 = new String[4];
					d2[0] = new String("");
					d2[1] = new String("0");
					d2[2] = new String("0");
					d2[3] = new String("0");

					// Récupération des infos Joueur 1
					if (jsonJoueurs1.length() > i) {
						// An empty second field is replaced by "0" so that parseInt accepts it.
						d1 = jsonJoueurs1.getString(i).split("#");

						if (d1[1].equals("")) d1[1] = "0";
					}

					// Récupération des infos Joueur 2
					if (jsonJoueurs2.length() > i) {
						// Team 2's entry gets the same treatment, with an empty second field
						// replaced by "0".
						d2 = jsonJoueurs2.getString(i).split("#");
						if (d2[1].equals("")) d2[1] = "0";

					}

					// On ajoute à la liste les joueurs s'il y en a
					resultat.getListeJoueurs().add(
									new ItemEquipe(new JoueurFoot(d1[0], Integer.parseInt(d1[1]), Integer
													.parseInt(d1[2]),
													Integer.parseInt(d1[3])), new JoueurFoot(d2[0],
													Integer.parseInt(d2[1]), Integer.parseInt(d2[2]),
													Integer.parseInt(d2[3]))));
				}
			}

			// Refresh Compos
			o.setTimeRefresh(jsonObject.getInt("F3") * 1000);
		}
		catch (ClientProtocolException e) {

			e.printStackTrace();
		}
		catch (IOException e) {

			e.printStackTrace();
		}
		catch (JSONException e) {

			e.printStackTrace();
		}
	}

	public static void getFicheMatchCompoTerrain(Context context, long idLangue, Match resultat, boolean isRefresh, Onglet o, int idSport) {
		String retourWebservice = "";
		
		JSONObject jsonObject = new JSONObject();
		
		try {
			
			// refr=1 is added inline only for a refresh.
			String parametres = "idLangue=" + idLangue + "&idMatch=" + resultat.getId() + "&idSport=" + idSport + (isRefresh ? "&refr=1" : "");
			parametres += "&codePays=" + DataHelper.getCodePays(context);
			retourWebservice = doGet("ficheMatchCompoTerrain", parametres);

			// This service replies with one JSON object, unlike the array replies of the other
			// match-sheet services.
			jsonObject = new JSONObject(retourWebservice);
			
			// A new Composition replaces the old one, so nothing from an earlier call stays.
			resultat.setComposition(new Composition());
			
			resultat.getComposition().setArbitre(jsonObject.getString("arbitre"));
			resultat.getComposition().setEntraineurEquipe1(jsonObject.getString("entraineur1"));
			resultat.getComposition().setEntraineurEquipe2(jsonObject.getString("entraineur2"));
			
			// Gardiens
			String[] d = jsonObject.getString("goalkeeper1").split("#");
			// Goalkeepers are "name#a#b#c" strings with exactly four fields.
			resultat.getComposition().setGardienEquipe1(new JoueurFoot(d[0], Integer.parseInt(d[1]), Integer.parseInt(d[2]), Integer.parseInt(d[3])));
			d = jsonObject.getString("goalkeeper2").split("#");
			resultat.getComposition().setGardienEquipe2(new JoueurFoot(d[0], Integer.parseInt(d[1]), Integer.parseInt(d[2]), Integer.parseInt(d[3])));
			
			// Joueurs Equipe 1
			JSONObject listeJoueursEquipeTable = jsonObject.getJSONObject("joueurs1");
			// joueurs1 maps the line numbers "1", "2", ... to arrays; line i + 1 of the reply goes
			// under key i of the formation map, so three lines fill keys 0, 1 and 2.
			for (int i = 0; i < listeJoueursEquipeTable.length(); i++) {// LIGNES
				
				// A line list is created only when there is none, and players are then added to
				// it.
				if(resultat.getComposition().getFormationEquipe1().get(i) == null)
					resultat.getComposition().getFormationEquipe1().put(i, new ArrayList<JoueurFoot>());
				
				JSONArray listeJoueursEquipeLigne = listeJoueursEquipeTable.getJSONArray(Integer.toString(i + 1));
				for (int j = 0; j < listeJoueursEquipeLigne.length(); j++) {// JOUEURS sur la ligne 
					d = listeJoueursEquipeLigne.getString(j).split("#");
					if (d[1].equals("")) d[1] = "0";
					// Field players have five fields; the fifth is passed before the fourth, and
					// an empty second field becomes "0".
					JoueurFoot joueur = new JoueurFoot(d[0], Integer.parseInt(d[1]), Integer.parseInt(d[2]), Integer.parseInt(d[4]), Integer.parseInt(d[3]));
					
					resultat.getComposition().getFormationEquipe1().get(i).add(joueur);
				}
					
			}
			
			// Joueurs Equipe 2
			listeJoueursEquipeTable = jsonObject.getJSONObject("joueurs2");
			// Team 2's lines come from joueurs2, keyed the same way as team 1's.
			for (int i = 0; i < listeJoueursEquipeTable.length(); i++) {// LIGNES
				
				if(resultat.getComposition().getFormationEquipe2().get(i) == null)
					resultat.getComposition().getFormationEquipe2().put(i, new ArrayList<JoueurFoot>());
				
				JSONArray listeJoueursEquipeLigne = listeJoueursEquipeTable.getJSONArray(Integer.toString(i + 1));
				for (int j = 0; j < listeJoueursEquipeLigne.length(); j++) {// JOUEURS sur la ligne 
					d = listeJoueursEquipeLigne.getString(j).split("#");
					if (d[1].equals("")) d[1] = "0";
					// Same five-field layout as team 1, with the fourth and fifth fields passed in
					// reverse order.
					JoueurFoot joueur = new JoueurFoot(d[0], Integer.parseInt(d[1]), Integer.parseInt(d[2]), Integer.parseInt(d[4]), Integer.parseInt(d[3]));
					
					resultat.getComposition().getFormationEquipe2().get(i).add(joueur);
				}
					
			}
			
			// Remplaçants :
			if (jsonObject.getString("remplacants1").length() > 0) {
				// The bench is rebuilt only when remplacants1 is not empty.
				resultat.getComposition().getRemplacants().clear();
				
				JSONArray jsonJoueurs1 = new JSONArray(jsonObject.getString("remplacants1"));
				JSONArray jsonJoueurs2 = new JSONArray(jsonObject.getString("remplacants2"));
				
				// Initialisation du nombre de joueur à insérer dans la liste que l'on récupère
				int nbJoueurs = 0;
				// As in getFicheMatchCompo, the longer bench sets the row count and the shorter
				// side is padded with blank players.
				if (jsonJoueurs1.length() > jsonJoueurs2.length())
					nbJoueurs = jsonJoueurs1.length();
				else
					nbJoueurs = jsonJoueurs2.length();
				
				// Pour chaque joueur
				for (int i = 0; i < nbJoueurs; i++) {
					
					// Init Joueur 1
					String[] d1 = new String[4];
					d1[0] = new String("");
					d1[1] = new String("0");
					d1[2] = new String("0");
					d1[3] = new String("0");
					
					// Init Joueur 2
					String[] d2 = new String[4];
					d2[0] = new String("");
					d2[1] = new String("0");
					d2[2] = new String("0");
					d2[3] = new String("0");
					
					// Récupération des infos Joueur 1
					if (jsonJoueurs1.length() > i) {
						d1 = jsonJoueurs1.getString(i).split("#");
						
						// Bench entries use three fields; the constructor gets 0 in third place
						// and the third field as the last value.
						if (d1[1].equals("")) d1[1] = "0";
					}
					
					// Récupération des infos Joueur 2
					if (jsonJoueurs2.length() > i){
						d2 = jsonJoueurs2.getString(i).split("#");
						if (d2[1].equals("")) d2[1] = "0";
					}
					
					// On ajoute à la liste les joueurs s'il y en a
					resultat.getComposition().getRemplacants().add(new ItemEquipe(new JoueurFoot(d1[0], Integer.parseInt(d1[1]), 0, Integer.parseInt(d1[2])),
																				new JoueurFoot(d2[0], Integer.parseInt(d2[1]), 0, Integer.parseInt(d2[2]))));
				}
			}
			
			// Refresh Compos
			o.setTimeRefresh(jsonObject.getInt("refreshTime") * 1000);
			
			// The kit colours are read after the refresh time, so an error earlier on leaves the
			// previous colours unset on the new Composition.
			resultat.getComposition().setMaillotEquipe1(jsonObject.getInt("couleurEq1"));
			resultat.getComposition().setMaillotEquipe2(jsonObject.getInt("couleurEq2"));
			
		}
		catch (ClientProtocolException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			// This catch takes any exception, including bad numbers or missing lines; the
			// composition stays as far as it was filled.
			e.printStackTrace();
		}
	}
	
	public static void getFicheMatchStats(Context context, int idSport, long idLangue, Match resultat, boolean isRefresh, Onglet o) {

		String retourWebservice = "";

		JSONObject jsonObject = new JSONObject();

		Forme forme = new Forme();

		try {
			// Same parameters as the other match-sheet requests, plus the app version when it can
			// be read.
			String parametres = "idLangue=" + idLangue + "&idMatch=" + resultat.getId() + "&idSport=" + idSport;
			if (isRefresh) parametres += "&refr=1";
			parametres += "&codePays=" + DataHelper.getCodePays(context);

			PackageInfo pinfo;
			try {
				pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				parametres += "&version=" + pinfo.versionName;
			}
			catch (PackageManager.NameNotFoundException e1) {

				e1.printStackTrace();
			}
			retourWebservice = doGet("ficheMatchStats", parametres);

			JSONArray json = new JSONArray(retourWebservice);

			jsonObject = json.getJSONObject(0);

			// A JSON null in F1 or F2 stores a null form rather than the text "null".
			if (jsonObject.getString("F1") != null && !jsonObject.isNull("F1")) {
				forme.setFormeEquipe1(jsonObject.getString("F1"));
			}
			else
				forme.setFormeEquipe1(null);
			if (jsonObject.getString("F2") != null && !jsonObject.isNull("F2")) {
				forme.setFormeEquipe2(jsonObject.getString("F2"));
			}
			else
				forme.setFormeEquipe2(null);

			// Team names come from the match itself, not from the reply.
			forme.setNomEquipe1(resultat.getEquipe1().getNom());
			forme.setNomEquipe2(resultat.getEquipe2().getNom());

			// The form object is attached before the statistics are read, so it is kept even if a
			// later step fails.
			resultat.setForme(forme);

			// Statistiques
			if (resultat.getEtat() != 1) {
				// Statistics are read only when the match state is not 1; F4 and F5 are "#" lists
				// paired by position, so "10#5" and "8#7" give stat 0 = (10, 8) and stat 1 = (5,
				// 7).
				if (jsonObject.getString("F4").length() > 0 && !jsonObject.getString("F4").equals("null")) {

					String[] jsonstats_eq1 = jsonObject.getString("F4").split("#");
					String[] jsonstats_eq2 = jsonObject.getString("F5").split("#");

					for (int i = 0; i < jsonstats_eq1.length; i++) {
						Statistique s = new Statistique(false);
						s.setStatsJ1(Integer.parseInt(jsonstats_eq1[i]));
						s.setStatsJ2(Integer.parseInt(jsonstats_eq2[i]));
						resultat.getListeStats().put(i, s);
					}
				}
			}

			// Historique :
			if (jsonObject.getString("F3").length() > 0 && !jsonObject.getString("F3").equals("null")) {
				// F3 rebuilds the history list; single-field entries are skipped.
				JSONArray jsonHistorique = jsonObject.getJSONArray("F3");
				resultat.getHistorique().clear();
				for (int i = 0; i < jsonHistorique.length(); i++) {

					// Each entry is "visitor#d1#championship#score1#score2".
					String[] d = jsonHistorique.getString(i).split("#");

					Historique h = new Historique();
					if (d.length != 1) {
						// Copies of the match's teams: the winner flag set below belongs to that meeting.
						Equipe e1 = new Equipe(resultat.getEquipe1().getId(), resultat.getEquipe1().getNom(), resultat.getEquipe1().getImg(), null, resultat.getEquipe1().getIdCotes());
						Equipe e2 = new Equipe(resultat.getEquipe2().getId(), resultat.getEquipe2().getNom(), resultat.getEquipe2().getImg(), null, resultat.getEquipe2().getIdCotes());
						// A visitor value of "0" puts team 2 first, so the first score belongs to
						// whichever team is listed first.
						if (d[0].equals("0")) {
							h.setEquipe1(e2);
							h.setEquipe2(e1);
						}
						else {
							h.setEquipe1(e1);
							h.setEquipe2(e2);
						}

						h.setDateDebut(d[1]);
						h.setVisitor(Integer.parseInt(d[0]));
						h.getScore().add(new Score(Integer.parseInt(d[3]), Integer.parseInt(d[4])));
						h.setLibelleChampionnat(d[2]);
						// The first team wins only when its score is higher; a tie marks the
						// second team as winner. For "1#x#y#80#75" the match's team 1 is first and
						// is the winner.
						if (Integer.parseInt(d[3]) > Integer.parseInt(d[4]))
							h.getEquipe1().setGagnant(true);
						else
							h.getEquipe2().setGagnant(true);
						resultat.getHistorique().add(h);
					}

				}
			}
			// Refresh Stats
			o.setTimeRefresh(jsonObject.getInt("F6") * 1000);
		}
		catch (ClientProtocolException e) {

			e.printStackTrace();
		}
		catch (IOException e) {

			e.printStackTrace();
		}
		catch (JSONException e) {

			e.printStackTrace();
		}

	}

	public static void getFicheMatchTpsForts(Context context, long idLangue, Match resultat, boolean isRefresh,
							Onglet o, int idSport) {

		String retourWebservice = "";

		// Details are collected in a separate list and attached only at the end, so a failure
		// keeps the previous details.
		ArrayList<Detail> tempListeDetailsMatch = new ArrayList<Detail>();
		JSONObject jsonObject = new JSONObject();

		try {
			String parametres = "idLangue=" + idLangue + "&idMatch=" + resultat.getId() + "&idSport=" + idSport;
			if (isRefresh)
				parametres += "&refr=1";

			parametres += "&codePays=" + DataHelper.getCodePays(context);

			retourWebservice = doGet("ficheMatchTpsForts", parametres);

			JSONArray json = new JSONArray(retourWebservice);

			// An empty reply array throws here, before anything is changed.
			jsonObject = json.getJSONObject(0);

			// Every object in the reply is read; the refresh time from the last one is the one
			// kept.
			for (int k = 0; k < json.length(); k++) {

				jsonObject = json.getJSONObject(k);
				// Temps Forts Equipe 1 :
				if (jsonObject.getString("F1").length() > 0) {

					JSONArray jsonDetails = new JSONArray(jsonObject.getString("F1"));

					for (int i = 0; i < jsonDetails.length(); i++) {

						// Entries are "minute#a#b" or "minute#a#b#c"; team 1's are tagged 1, and
						// entries of any other length are dropped.
						String[] d = jsonDetails.getString(i).split("#");
						// The literal text "null" in the first field marks an entry to skip.
						if (!d[0].equals("null")) {
							if (d.length == 4)
								tempListeDetailsMatch.add(new Detail(Integer.parseInt(d[0]), d[1], d[2], 1, idSport,
												Integer.parseInt(d[3])));
							else if (d.length == 3)
								tempListeDetailsMatch.add(new Detail(Integer.parseInt(d[0]), d[1], d[2], 1, idSport));
						}
					}
				}

				// Temps Forts Equipe 2 :
				if (jsonObject.getString("F2").length() > 0) {

					JSONArray jsonDetails = new JSONArray(jsonObject.getString("F2"));

					for (int i = 0; i < jsonDetails.length(); i++) {

						// Team 2's entries are parsed the same way but tagged 2.
						String[] d = jsonDetails.getString(i).split("#");
						if (!d[0].equals("null")) {
							if (d.length == 4)
								tempListeDetailsMatch.add(new Detail(Integer.parseInt(d[0]), d[1], d[2], 2, idSport,
												Integer.parseInt(d[3])));
							else if (d.length == 3)
								tempListeDetailsMatch.add(new Detail(Integer.parseInt(d[0]), d[1], d[2], 2, idSport));
						}
					}
				}

				// Refresh Temps Forts
				o.setTimeRefresh(jsonObject.getInt("F3") * 1000);
			}
			// The old details are replaced only after every object has been parsed.
			resultat.setListeDetails(tempListeDetailsMatch);
		}
		catch (ClientProtocolException e) {

			e.printStackTrace();
		}
		catch (IOException e) {

			e.printStackTrace();
		}
		catch (JSONException e) {

			e.printStackTrace();
		}
	}

	public static void getFicheMatchResume(Context context, long idLangue, Match resultat, boolean isRefresh,
							Onglet o, int idSport) {

		String retourWebservice = "";

		JSONObject jsonObject = new JSONObject();

		try {
			String parametres = "idLangue=" + idLangue + "&idMatch=" + resultat.getId() + "&idSport=" + idSport;

			if (isRefresh)
				parametres += "&refr=1";

			parametres += "&codePays=" + DataHelper.getCodePays(context);

			retourWebservice = doGet("ficheMatchResume", parametres);

			JSONArray json = new JSONArray(retourWebservice);

			jsonObject = json.getJSONObject(0);

			// Comments are cleared and rebuilt only when F1 is not empty.
			if (jsonObject.getString("F1").length() > 0) {
				resultat.getCommentaire().clear();

				JSONArray jsonCommentaires = new JSONArray(jsonObject.getString("F1"));

				for (int i = 0; i < jsonCommentaires.length(); i++) {

					// Entries are "img#text#time#url"; time and url are optional, and single-field
					// entries are skipped.
					String[] d = jsonCommentaires.getString(i).split("#");

					Commentaire c = new Commentaire();
					if (d.length != 1) {

						c.setTexte(d[1]);
						c.setImg(d[0]);
						// The URL is set only when there are four or more fields, and the playing
						// time when there are three or more.
						if (d.length > 3) c.setUrl(d[3]);
						if (d.length > 2) c.setTempsDeJeu(d[2]);
						resultat.getCommentaire().add(c);
					}
				}
			}
			// Refresh Resume
			o.setTimeRefresh(jsonObject.getInt("F2") * 1000);
		}
		catch (ClientProtocolException e) {

			e.printStackTrace();
		}
		catch (IOException e) {

			e.printStackTrace();
		}
		catch (JSONException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Returns true when the request or parsing failed and false on success; resultat is updated in
	 * place.
	 */
	public static boolean getFicheDeMatch(LiveBasketBall context, long idSport, long idLangue, Match resultat,
							boolean isRefresh) {

		JSONArray jsonInformations = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		ArrayList<Score> listeDesScores = new ArrayList<Score>(); // pour les scores partiels

		try {
			String parametres = "idLangue=" + idLangue + "&idMatch=" + resultat.getId() + "&idSport=" + idSport;
			if (isRefresh)
				parametres += "&refr=1";
			parametres += "&codePays=" + DataHelper.getCodePays(context);
			String retourWebservice = doGet("ficheMatch", parametres);

			JSONArray json = new JSONArray(retourWebservice);

			jsonObject = json.getJSONObject(0);
			// Every hyphen is removed from F1 before parsing, so a "-#-" entry becomes "#", which
			// split turns into an empty array; the length check below then skips it.
			jsonInformations = new JSONArray(jsonObject.getString("F1").replace("-", ""));

			// SCORES ******************************************************
			if (jsonInformations.length() > 0) {

				// A null score list is replaced by an empty one so that the merge below can add to
				// it.
				if (resultat.getScore() == null) resultat.setScore(new ArrayList<Score>());

				/**
				 * Reset "nouveauScore" status for all score of the match.
				 */
				for (Score s : resultat.getScore()) {
					// All new-score flags are cleared first, so only periods that changed in this
					// reply are flagged.
					s.setNouveauScore(false);
				}

				/** Recuperation des scores dispo ds le JSON **/
				for (int i = 0; i < jsonInformations.length(); i++) {
					String[] scoresEnString = jsonInformations.getString(i).split("#");

					// Both checks are needed, since a blank entry splits into an empty array or an
					// empty first field.
					if (scoresEnString.length > 0 && scoresEnString[0].length() > 0) listeDesScores.add(new Score(
									Integer.parseInt(scoresEnString[0]), Integer.parseInt(scoresEnString[1]), i));
				}
				/** on compare avec les valeurs precedentes **/
				for (int w = 0; w < listeDesScores.size(); w++) {
					// The merge follows the live refresh: compare by position, flag changed
					// periods, replace them, and add extra periods unflagged.
					if (resultat.getScore().size() > w) {
						if (resultat.getScore().get(w).getScoreJ1() != (listeDesScores.get(w).getScoreJ1())
										|| resultat.getScore().get(w).getScoreJ2() != (listeDesScores.get(w)
														.getScoreJ2())) {
							listeDesScores.get(w).setNouveauScore(true);
						}
						resultat.getScore().set(w, listeDesScores.get(w));
					}
					else
						resultat.getScore().add(listeDesScores.get(w));
				}

			}
			resultat.setTempsEcoule(jsonObject.getString("F2"));
			resultat.setEtat(jsonObject.getInt("F3"));

			// The match ad uses only F6 and F7, with both numeric settings at 0.
			resultat.setPub(new Publicite(jsonObject.getString("F6"), 0, 0, jsonObject.getString("F7")));

			// ONGLETS
			resultat.getOnglets().clear();

			// The tab map has already been cleared, so an empty or "null" F8 leaves the match with
			// no tabs; otherwise position i maps to the tab code.
			if (jsonObject.getString("F8").length() > 0 && !jsonObject.getString("F8").equals("null")) {
				JSONArray jsonOnglets = jsonObject.getJSONArray("F8");

				for (int i = 0; i < jsonOnglets.length(); i++) {
					resultat.getOnglets().put(i, jsonOnglets.getInt(i));
				}
			}

			// PLAYOFFS **********************************************
			if (!jsonObject.getString("F9").equals("#")) {
				// A bare "#" means no playoff series; otherwise "a#b" becomes the series score, so
				// "3#2" gives Score(3, 2).
				String[] scoreWORContent = jsonObject.getString("F9").split("#");
				resultat.setScorePlayoffs(new Score(Integer.parseInt(scoreWORContent[0]), Integer
								.parseInt(scoreWORContent[1])));
				resultat.setPlayoffs(true);
			}
			else
				resultat.setPlayoffs(false);
			// **************************************************
			Sport s = Cache.getInstance(context).basketball;
			// Asterisks are removed from both team names every time this runs.
			resultat.getEquipe1().setNom(resultat.getEquipe1().getNom().replace("*", ""));
			resultat.getEquipe2().setNom(resultat.getEquipe2().getNom().replace("*", ""));

			// Favourite flags are only ever set here, never cleared, and are checked under the
			// basketball Sport.
			if (Cache.getInstance(context).containsChampionnatFavoris(resultat.getIdCoteChampionnat(), s))
				resultat.setFavoritesChampionnat(true);
			if (Cache.getInstance(context).containsEquipeFavoris(resultat.getEquipe1().getIdCotes(), s) != null)
				resultat.getEquipe1().setFavorites(true);
			if (Cache.getInstance(context).containsEquipeFavoris(resultat.getEquipe2().getIdCotes(), s) != null)
				resultat.getEquipe2().setFavorites(true);
			if (Cache.getInstance(context).containsMatchFavoris(resultat.getId(), s, resultat.getDebut()))
				resultat.setFavorites(true);

			// F12 is in seconds and becomes milliseconds; 0 stays 0.
			if (jsonObject.getInt("F12") != 0)
				resultat.setTimeRefresh(jsonObject.getInt("F12") * 1000);
			else
				// 0 par défaut
				resultat.setTimeRefresh(0);

		}
		catch (ClientProtocolException e) {

			e.printStackTrace();
			// Each failure path returns true; fields set before the failure keep their new values.
			return true;
		}
		catch (IOException e) {

			e.printStackTrace();
			return true;
		}
		catch (JSONException e) {

			e.printStackTrace();
			return true;
		}
		return false;
	}

	public static ArrayList<Categorie> getListePaysClassement(Context context, long idLangue, long idSport) {

		ArrayList<Categorie> listeCategories = new ArrayList<Categorie>();
		String retourWebservice = "";
		Categorie c = new Categorie();
		try {
			// Language, sport and country code are sent; there is no date or time offset.
			String parametres = "idLangue=" + idLangue + "&idSport=" + idSport;

			parametres += "&codePays=" + DataHelper.getCodePays(context);

			retourWebservice = doGet("listePaysClassement", parametres);
			JSONArray json = new JSONArray(retourWebservice);

			for (int i = 0; i < json.length(); i++) {
				JSONObject jsonPays = json.getJSONObject(i);
				c = new Categorie();
				// Country ID PC1, label PC5, image PC4.
				c.setId(jsonPays.getLong("PC1"));
				c.setLibelle(jsonPays.getString("PC5"));
				c.setImg(jsonPays.getString("PC4"));

				// PC2 holds sub-category IDs and PC6 their labels, as JSON text paired by index;
				// an empty PC2 gives no sub-categories.
				if (jsonPays.getString("PC2").length() > 0) {
					JSONArray SCs = new JSONArray(jsonPays.getString("PC2"));
					JSONArray SCss = new JSONArray(jsonPays.getString("PC6"));
					for (int j = 0; j < SCs.length(); j++) {

						Categorie sousCategorie = new Categorie();
						sousCategorie.setId(SCs.getLong(j));
						sousCategorie.setLibelle(SCss.getString(j));
						c.getSousCategorie().add(sousCategorie);
					}
				}

				// The order is read after the sub-categories, so a missing PC3 fails the whole
				// list.
				c.setOrdre(jsonPays.getInt("PC3"));
				listeCategories.add(c);
			}
		}
		catch (ClientProtocolException e) {

			e.printStackTrace();
			listeCategories = null;
		}
		catch (IOException e) {

			e.printStackTrace();
			listeCategories = null;
		}
		catch (JSONException e) {

			e.printStackTrace();
			listeCategories = null;
		}
		return listeCategories;
	}

	public static ArrayList<Equipe> getListeDonneesClassement(Context context, long idLangue, long idPays,
							long idSport, long forme) {

		ArrayList<Equipe> listeEquipes = new ArrayList<Equipe>();
		String retourWebservice = "";
		Equipe c = new Equipe();
		try {
			// The forme value is sent as a number; no country code or time offset is sent.
			String parametres =
										"idLangue=" + idLangue + "&idSport=" + idSport + "&idPays=" + idPays
														+ "&forme=" + forme;
			retourWebservice = doGet("listeDonneesClassement", parametres);
			// An empty body gives an empty list rather than null.
			if (retourWebservice.length() != 0) {
				JSONArray json = new JSONArray(retourWebservice);

				for (int i = 0; i < json.length(); i++) {
					JSONObject jsonEquipe = json.getJSONObject(i);
					c = new Equipe();
					c.setId(jsonEquipe.getLong("DC1"));
					c.setNom(jsonEquipe.getString("DC2"));
					c.setIdChampionnat(jsonEquipe.getLong("DC3"));
					c.setPoints(jsonEquipe.getInt("DC4"));
					c.setVD(jsonEquipe.getInt("DC5"));
					// The home columns go in the order DC5, DC7, DC6 for the V, D and N setters,
					// and the away columns follow the same pattern with DC10, DC12 and DC11.
					c.setDD(jsonEquipe.getInt("DC7"));
					c.setND(jsonEquipe.getInt("DC6"));

					c.setBPD(jsonEquipe.getInt("DC8"));
					c.setBCD(jsonEquipe.getInt("DC9"));

					c.setVE(jsonEquipe.getInt("DC10"));
					c.setDE(jsonEquipe.getInt("DC12"));
					c.setNE(jsonEquipe.getInt("DC11"));

					c.setBPE(jsonEquipe.getInt("DC13"));
					c.setBCE(jsonEquipe.getInt("DC14"));
					c.setJ(jsonEquipe.getInt("DC15"));

					c.setPlace(jsonEquipe.getInt("DC17"));
					c.setIdCotes(jsonEquipe.getInt("DC18"));
					c.setOrdreChampionnat(jsonEquipe.getInt("DC19"));
					c.setLibelleChampionnat(jsonEquipe.getString("DC20"));
					// The NBA, toutesRondes, forme and direct flags are true only for the value 1.
					c.setNBA(jsonEquipe.getInt("DC21") == 1);
					c.setIdCoteChampionnat(jsonEquipe.getLong("DC22"));

					// Cumul DOM - EXT
					c.setPointsDom(jsonEquipe.getInt("DC23"));
					c.setPointsExt(jsonEquipe.getInt("DC24"));

					c.setToutesRondes(jsonEquipe.getInt("DC27") == 1);
					c.setForme(jsonEquipe.getInt("DC28") == 1);
					c.setDirect(jsonEquipe.getInt("DC29") == 1);
					c.setEvolution(jsonEquipe.getInt("DC30"));

					// Team and championship favourite flags come from the Cache lists under the
					// basketball Sport.
					if (Cache.getInstance(context).containsEquipeFavoris(c.getIdCotes(),
									Cache.getInstance(context).basketball) != null) c.setFavorites(true);
					if (Cache.getInstance(context).containsChampionnatFavoris(c.getIdCoteChampionnat(),
									Cache.getInstance(context).basketball)) c.setFavoritesChampionnat(true);
					listeEquipes.add(c);
				}
			}
		}
		catch (ClientProtocolException e) {

			e.printStackTrace();
			listeEquipes = null;
		}
		catch (IOException e) {

			e.printStackTrace();
			listeEquipes = null;
		}
		catch (JSONException e) {

			e.printStackTrace();
			listeEquipes = null;
		}
		return listeEquipes;
	}

	public static ArrayList<Categorie> getListePaysMatchs(Context context, int idSport, int idLangue, String date,
							boolean isRefresh) {

		String retourWebservice = "";
		ArrayList<Categorie> ListePays = new ArrayList<Categorie>();
		try {

			// The date is always appended, so a null date is sent as the text "null".
			String parametres = "idSport=" + idSport + "&idLangue=" + idLangue + "&date=" + date;

			if (isRefresh) parametres += "&refr=1";

			parametres += "&decalHoraire=" + DataHelper.getOffset();
			parametres += "&codePays=" + DataHelper.getCodePays(context);

			retourWebservice = doGet("listePaysMatchs", parametres);

			// An empty body gives an empty list; a body that is not an array gives null.
			if (retourWebservice.length() != 0) {
				JSONArray json = new JSONArray(retourWebservice);
				Categorie m;
				for (int i = 0; i < json.length(); i++) {
					JSONObject jsonPays = json.getJSONObject(i);
					m = new Categorie();
					m.setId(jsonPays.getLong("M1"));
					m.setImg(jsonPays.getString("M3"));
					m.setLibelle(jsonPays.getString("M4"));
					m.setMatchs(jsonPays.getInt("M5"));
					// M6 is stored apart from the total match count in M5.
					m.setMatchsLive(jsonPays.getInt("M6"));
					m.setOrdre(jsonPays.getInt("M7"));
					m.setIdSport(idSport);
					ListePays.add(m);
				}
			}
		}

		catch (ClientProtocolException e) {

			e.printStackTrace();
			ListePays = null;
		}
		catch (IOException e) {

			e.printStackTrace();
			ListePays = null;
		}
		catch (JSONException e) {

			e.printStackTrace();
			ListePays = null;
		}
		return ListePays;
	}

}
