/*
 * Holds everything known about one match: the list-row fields (state, start, country,
 * championship, teams, period scores) and the contents of the sheet's tabs (odds, statistics,
 * history, form, comments, details, line-up, composition, advertising). The no-argument
 * constructor creates both teams and every collection, so readers can walk them before any data
 * arrives. Lists that have no setter are filled through their getters, which hand out the stored
 * list itself. Order.getComparator sorts matches on the server's ordre* keys, and getDateDebut
 * turns the start into day text.
 */
package com.valrerex.livebasket.entities;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * A match, as listed and as shown in its sheet (FicheMatchActivity gets it as an Intent extra,
 * so it and all it holds are Serializable).
 * etat: 1 not started, 2 live, 3 finished, 4 no score, 5 to 8 other states.
 * The ordre* fields give the server's display order of countries, championships and matches.
 */
public class Match implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private int etat;
	/**
	 * Only the day part reaches getDateDebut; the time of day stays available to callers of
	 * getDebut.
	 */
	private Date debut;
	private String tempsEcoule;
	private long idPays;
	private String libellePays;
	private String imgPays;
	private long idChampionnat;
	private long idCoteChampionnat;
	private String libelleChampionnat;
	private String imgChampionnat;
	private String phaseCompetition;
	private String nomGroup;
	private int ordrePays;
	private int ordreChampionnat;
	private int ordreMatch;
	/**
	 * Both teams start as empty Equipe objects rather than null; they become null only if
	 * setEquipe1 or setEquipe2 is given null.
	 */
	private Equipe equipe1;
	private Equipe equipe2;
	/**
	 * Per-period scores, replaceable through setScore. listeCotes, listeStats, historique,
	 * commentaire and listeJoueurs have no setter, so they keep the instance made in the
	 * constructor for the life of the match.
	 */
	private ArrayList<Score> score;
	/**
	 * Not created by the constructor, so it stays null until setScorePlayoffs is called; readers
	 * must test it.
	 */
	private Score scorePlayoffs;
	private boolean favorites;
	private boolean favoritesChampionnat;
	private int journee;
	private int journeeMax;
	private String dateJournee;
	private boolean nba;
	private String nbaParams;
	/**
	 * cote1, coteN and cote2 start null, as do forme, composition and pub. None is created by the
	 * constructor, so every reader has to test for null.
	 */
	private Pronostic cote1;
	private Pronostic coteN;
	private Pronostic cote2;
	private String pronostiqueSportrend;
	private String justification;
	private String conseil;
	/**
	 * The three best odds default to 0 until set, so 0 cannot be told apart from odds that were
	 * never received.
	 */
	private float meilleurCote1;
	private float meilleurCoteN;
	private float meilleurCote2;
	private ArrayList<Cote> listeCotes;
	/**
	 * Declared as a Map but built as a TreeMap, so iteration runs in ascending key order.
	 */
	private Map<Integer, Statistique> listeStats;
	private ArrayList<Historique> historique;
	private Forme forme;
	private ArrayList<Commentaire> commentaire;
	private ArrayList<Detail> listeDetails;
	private ArrayList<ItemEquipe> listeJoueurs;
	private Composition composition;
	/**
	 * Iterates in ascending key order. setOnglets can replace it with any TreeMap, including null.
	 */
	private TreeMap<Integer, Integer> onglets;
	/**
	 * Publicite keeps its bitmap in a transient field, so a serialized copy of this match arrives
	 * without the image.
	 */
	private Publicite pub;
	private int timeRefresh;

	/**
	 * Read directly by the match header; written through setPlayoffs.
	 */
	public boolean isPlayoffs;

	/**
	 * Sort keys for getComparator: country order, championship order, match order.
	 */
	public enum Order {
		ByPays, ByChamp, ByMatch;

		/**
		 * Compares on each given key in turn, ascending; the first difference decides.
		 */
		public static Comparator<Match> getComparator(final Order... orders) {
			// The comparator keeps the orders array it was given. With no keys, every pair
			// compares equal and returns 0.
			return new Comparator<Match>() {
				@Override
				public int compare(Match m1, Match m2) {
					for (Order order : orders) {
						int res = 0;
						switch (order) {
						case ByPays:
							// Integer.compare is used rather than subtraction, so large or
							// negative order values cannot overflow into the wrong sign.
							res = Integer.compare(m1.getOrdrePays(), m2.getOrdrePays());
							break;
						case ByChamp:
							res = Integer.compare(m1.getOrdreChampionnat(), m2.getOrdreChampionnat());
							break;
						case ByMatch:
							res = Integer.compare(m1.getOrdreMatch(), m2.getOrdreMatch());
							break;
						}
						// With keys ByPays then ByMatch: ordrePays 2 against 2 ties and falls
						// through to the next key; ordreMatch 5 against 3 then gives a positive
						// result, so the second match sorts first.
						if (res != 0)
							return res;
					}
					// Reached only when every key ties. A stable sort then keeps such matches in
					// their incoming order.
					return 0;
				}
			};
		}
	}

	/**
	 * Every collection starts empty and both teams exist, so a new Match can be shown or
	 * serialized before the server fills it.
	 */
	public Match() {
		this.equipe1 = new Equipe();
		this.equipe2 = new Equipe();
		this.score = new ArrayList<Score>();
		this.listeCotes = new ArrayList<Cote>();
		this.listeStats = new TreeMap<Integer, Statistique>();
		this.historique = new ArrayList<Historique>();
		this.commentaire = new ArrayList<Commentaire>();
		this.listeDetails = new ArrayList<Detail>();
		this.listeJoueurs = new ArrayList<ItemEquipe>();
		this.onglets = new TreeMap<Integer, Integer>();
	}

	public void setPlayoffs(boolean isPlayoffs) {
		this.isPlayoffs = isPlayoffs;
	}

	/**
	 * The start date as text, "yyyy-MM-dd" like DataHelper.getDateFormat(), or "" when unknown.
	 */
	public String getDateDebut() {
		// A new SimpleDateFormat is made on each call, because that class is not thread-safe and
		// no instance is shared here. It formats in the device's default time zone.
		return debut != null ? new SimpleDateFormat("yyyy-MM-dd").format(debut) : "";
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getEtat() {
		return etat;
	}
	public void setEtat(int etat) {
		this.etat = etat;
	}
	public Date getDebut() {
		return debut;
	}
	public void setDebut(Date debut) {
		this.debut = debut;
	}
	public String getTempsEcoule() {
		return tempsEcoule;
	}
	public void setTempsEcoule(String tempsEcoule) {
		this.tempsEcoule = tempsEcoule;
	}
	public long getIdPays() {
		return idPays;
	}
	public void setIdPays(long idPays) {
		this.idPays = idPays;
	}
	public String getLibellePays() {
		return libellePays;
	}
	public void setLibellePays(String libellePays) {
		this.libellePays = libellePays;
	}
	public String getImgPays() {
		return imgPays;
	}
	public void setImgPays(String imgPays) {
		this.imgPays = imgPays;
	}
	public long getIdChampionnat() {
		return idChampionnat;
	}
	public void setIdChampionnat(long idChampionnat) {
		this.idChampionnat = idChampionnat;
	}
	public long getIdCoteChampionnat() {
		return idCoteChampionnat;
	}
	public void setIdCoteChampionnat(long idCoteChampionnat) {
		this.idCoteChampionnat = idCoteChampionnat;
	}
	public String getLibelleChampionnat() {
		return libelleChampionnat;
	}
	public void setLibelleChampionnat(String libelleChampionnat) {
		this.libelleChampionnat = libelleChampionnat;
	}
	public String getImgChampionnat() {
		return imgChampionnat;
	}
	public String getPhaseCompetition() {
		return phaseCompetition;
	}
	public void setPhaseCompetition(String phaseCompetition) {
		this.phaseCompetition = phaseCompetition;
	}
	public String getNomGroup() {
		return nomGroup;
	}
	public void setNomGroup(String nomGroup) {
		this.nomGroup = nomGroup;
	}
	public int getOrdrePays() {
		return ordrePays;
	}
	public void setOrdrePays(int ordrePays) {
		this.ordrePays = ordrePays;
	}
	public int getOrdreChampionnat() {
		return ordreChampionnat;
	}
	public void setOrdreChampionnat(int ordreChampionnat) {
		this.ordreChampionnat = ordreChampionnat;
	}
	public int getOrdreMatch() {
		return ordreMatch;
	}
	public void setOrdreMatch(int ordreMatch) {
		this.ordreMatch = ordreMatch;
	}
	public Equipe getEquipe1() {
		return equipe1;
	}
	public void setEquipe1(Equipe equipe1) {
		this.equipe1 = equipe1;
	}
	public Equipe getEquipe2() {
		return equipe2;
	}
	public void setEquipe2(Equipe equipe2) {
		this.equipe2 = equipe2;
	}
	public ArrayList<Score> getScore() {
		return score;
	}
	/**
	 * Replaces the list instance. Code still holding the list from an earlier getScore no longer
	 * sees this match's scores.
	 */
	public void setScore(ArrayList<Score> score) {
		this.score = score;
	}
	public Score getScorePlayoffs() {
		return scorePlayoffs;
	}
	public void setScorePlayoffs(Score scorePlayoffs) {
		this.scorePlayoffs = scorePlayoffs;
	}
	public boolean isFavorites() {
		return favorites;
	}
	public void setFavorites(boolean favorites) {
		this.favorites = favorites;
	}
	public boolean isFavoritesChampionnat() {
		return favoritesChampionnat;
	}
	public void setFavoritesChampionnat(boolean favoritesChampionnat) {
		this.favoritesChampionnat = favoritesChampionnat;
	}
	public int getJournee() {
		return journee;
	}
	public void setJournee(int journee) {
		this.journee = journee;
	}
	public int getJourneeMax() {
		return journeeMax;
	}
	public void setJourneeMax(int journeeMax) {
		this.journeeMax = journeeMax;
	}
	public String getDateJournee() {
		return dateJournee;
	}
	public void setDateJournee(String dateJournee) {
		this.dateJournee = dateJournee;
	}
	public boolean isNBA() {
		return nba;
	}
	public void setNBA(boolean nba) {
		this.nba = nba;
	}
	public String getNBAParams() {
		return nbaParams;
	}
	public void setNBAParams(String nbaParams) {
		this.nbaParams = nbaParams;
	}
	public Pronostic getCote1() {
		return cote1;
	}
	public void setCote1(Pronostic cote1) {
		this.cote1 = cote1;
	}
	public Pronostic getCoteN() {
		return coteN;
	}
	public void setCoteN(Pronostic coteN) {
		this.coteN = coteN;
	}
	public Pronostic getCote2() {
		return cote2;
	}
	public void setCote2(Pronostic cote2) {
		this.cote2 = cote2;
	}
	public String getPronostiqueSportrend() {
		return pronostiqueSportrend;
	}
	public void setPronostiqueSportrend(String pronostiqueSportrend) {
		this.pronostiqueSportrend = pronostiqueSportrend;
	}
	public String getJustification() {
		return justification;
	}
	public void setJustification(String justification) {
		this.justification = justification;
	}
	public String getConseil() {
		return conseil;
	}
	public void setConseil(String conseil) {
		this.conseil = conseil;
	}
	public float getMeilleurCote1() {
		return meilleurCote1;
	}
	public void setMeilleurCote1(float meilleurCote1) {
		this.meilleurCote1 = meilleurCote1;
	}
	public float getMeilleurCoteN() {
		return meilleurCoteN;
	}
	public void setMeilleurCoteN(float meilleurCoteN) {
		this.meilleurCoteN = meilleurCoteN;
	}
	public float getMeilleurCote2() {
		return meilleurCote2;
	}
	public void setMeilleurCote2(float meilleurCote2) {
		this.meilleurCote2 = meilleurCote2;
	}
	/**
	 * Returns the stored list itself, so adding to it changes this match. The same holds for the
	 * other getters that return collections.
	 */
	public ArrayList<Cote> getListeCotes() {
		return listeCotes;
	}
	public Map<Integer, Statistique> getListeStats() {
		return listeStats;
	}
	public ArrayList<Historique> getHistorique() {
		return historique;
	}
	public Forme getForme() {
		return forme;
	}
	public void setForme(Forme forme) {
		this.forme = forme;
	}
	public ArrayList<Commentaire> getCommentaire() {
		return commentaire;
	}
	public ArrayList<Detail> getListeDetails() {
		return listeDetails;
	}
	/**
	 * Replaces the instance made by the constructor; null is accepted and later readers would then
	 * get null.
	 */
	public void setListeDetails(ArrayList<Detail> listeDetails) {
		this.listeDetails = listeDetails;
	}
	public ArrayList<ItemEquipe> getListeJoueurs() {
		return listeJoueurs;
	}
	public Composition getComposition() {
		return composition;
	}
	public void setComposition(Composition composition) {
		this.composition = composition;
	}
	public TreeMap<Integer, Integer> getOnglets() {
		return onglets;
	}
	public void setOnglets(TreeMap<Integer, Integer> onglets) {
		this.onglets = onglets;
	}
	public Publicite getPub() {
		return pub;
	}
	public void setPub(Publicite pub) {
		this.pub = pub;
	}
	public int getTimeRefresh() {
		return timeRefresh;
	}
	public void setTimeRefresh(int timeRefresh) {
		this.timeRefresh = timeRefresh;
	}
}
