/*
 * Mutable team record filled through setters, used both for a match side (name, image, winner and
 * favourite flags) and for a standings row. The standings comparators read ordreChampionnat first,
 * then either place, the home columns or the away columns, so those fields decide the row order on
 * each table.
 */
package com.valrerex.livebasket.entities;

import java.io.Serializable;

/**
 * A team, in a match or as a standings row. Standings columns: V/D/N won, lost, drawn;
 * BP/BC points scored, conceded; suffix D at home (domicile), E away (exterieur); J played.
 */
public class Equipe implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Team id; with nom and img it is all a match side needs.
	 */
	private long id;
	private String nom;
	private String img;
	private long idCotes;
	private boolean gagnant;
	private boolean favorites;
	private long idChampionnat;
	private long idCoteChampionnat;
	private String libelleChampionnat;
	/**
	 * First key of all three standings comparators, so a championship's rows stay together and
	 * championships keep their relative order.
	 */
	private int ordreChampionnat;
	private boolean favoritesChampionnat;
	/**
	 * Rank inside the championship, sorted ascending after ordreChampionnat, so place 1 comes
	 * first.
	 */
	private int place;
	private int evolution;
	private int points;
	/**
	 * Home points, compared highest first; on a tie the home difference BPD - BCD decides. For
	 * example, 80 scored and 72 conceded gives 8, which ranks above a difference of 5.
	 */
	private int pointsDom;
	/**
	 * Away points, ordered the same way, with BPE - BCE and then VE as tie-breaks.
	 */
	private int pointsExt;
	private int j;
	/**
	 * Home wins, the last home tie-break; teams equal on points, difference and wins compare as
	 * equal.
	 */
	private int vd;
	private int dd;
	private int nd;
	private int bpd;
	private int bcd;
	/**
	 * Away wins, the last away tie-break.
	 */
	private int ve;
	private int de;
	private int ne;
	private int bpe;
	private int bce;
	private boolean nba;
	private boolean toutesRondes;
	private boolean forme;
	private boolean direct;

	/**
	 * Used when a row is filled field by field; numbers start at 0, references at null and flags
	 * at false.
	 */
	public Equipe() {
	}

	/**
	 * Sets only the match-side fields; every standings counter stays 0 until set.
	 */
	public Equipe(long id, String nom, String img, String libelleChampionnat, long idCotes) {
		this.id = id;
		this.nom = nom;
		this.img = img;
		this.libelleChampionnat = libelleChampionnat;
		this.idCotes = idCotes;
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getNom() {
		return nom;
	}
	public void setNom(String nom) {
		this.nom = nom;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public long getIdCotes() {
		return idCotes;
	}
	public void setIdCotes(long idCotes) {
		this.idCotes = idCotes;
	}
	public boolean isGagnant() {
		return gagnant;
	}
	public void setGagnant(boolean gagnant) {
		this.gagnant = gagnant;
	}
	public boolean isFavorites() {
		return favorites;
	}
	public void setFavorites(boolean favorites) {
		this.favorites = favorites;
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
	public int getOrdreChampionnat() {
		return ordreChampionnat;
	}
	public void setOrdreChampionnat(int ordreChampionnat) {
		this.ordreChampionnat = ordreChampionnat;
	}
	public boolean isFavoritesChampionnat() {
		return favoritesChampionnat;
	}
	public void setFavoritesChampionnat(boolean favoritesChampionnat) {
		this.favoritesChampionnat = favoritesChampionnat;
	}
	public int getPlace() {
		return place;
	}
	public void setPlace(int place) {
		this.place = place;
	}
	public int getEvolution() {
		return evolution;
	}
	public void setEvolution(int evolution) {
		this.evolution = evolution;
	}
	public int getPoints() {
		return points;
	}
	public void setPoints(int points) {
		this.points = points;
	}
	public int getPointsDom() {
		return pointsDom;
	}
	public void setPointsDom(int pointsDom) {
		this.pointsDom = pointsDom;
	}
	public int getPointsExt() {
		return pointsExt;
	}
	public void setPointsExt(int pointsExt) {
		this.pointsExt = pointsExt;
	}
	public int getJ() {
		return j;
	}
	public void setJ(int j) {
		this.j = j;
	}
	/**
	 * Accessor names are upper case (VD, BPD and so on) while the fields are lower case; both name
	 * the same counter.
	 */
	public int getVD() {
		return vd;
	}
	public void setVD(int vd) {
		this.vd = vd;
	}
	public int getDD() {
		return dd;
	}
	public void setDD(int dd) {
		this.dd = dd;
	}
	public int getND() {
		return nd;
	}
	public void setND(int nd) {
		this.nd = nd;
	}
	public int getBPD() {
		return bpd;
	}
	public void setBPD(int bpd) {
		this.bpd = bpd;
	}
	public int getBCD() {
		return bcd;
	}
	public void setBCD(int bcd) {
		this.bcd = bcd;
	}
	public int getVE() {
		return ve;
	}
	public void setVE(int ve) {
		this.ve = ve;
	}
	public int getDE() {
		return de;
	}
	public void setDE(int de) {
		this.de = de;
	}
	public int getNE() {
		return ne;
	}
	public void setNE(int ne) {
		this.ne = ne;
	}
	public int getBPE() {
		return bpe;
	}
	public void setBPE(int bpe) {
		this.bpe = bpe;
	}
	public int getBCE() {
		return bce;
	}
	public void setBCE(int bce) {
		this.bce = bce;
	}
	public boolean isNBA() {
		return nba;
	}
	public void setNBA(boolean nba) {
		this.nba = nba;
	}
	public boolean isToutesRondes() {
		return toutesRondes;
	}
	public void setToutesRondes(boolean toutesRondes) {
		this.toutesRondes = toutesRondes;
	}
	public boolean isForme() {
		return forme;
	}
	public void setForme(boolean forme) {
		this.forme = forme;
	}
	public boolean isDirect() {
		return direct;
	}
	public void setDirect(boolean direct) {
		this.direct = direct;
	}
}
