/*
 * Mutable holder for one country or championship row, filled through setters or through a
 * three-argument constructor that sets id, idCote and libelle. Both constructors start the row
 * with an empty sub-category list.
 */
package com.valrerex.livebasket.entities;

import java.util.ArrayList;

/**
 * A row of the country / championship lists. sousCategorie holds the championships of a
 * country in the standings list. Used as a HashMap key and changed afterwards, so equals and
 * hashCode stay those of Object.
 */
public class Categorie {
	private long id;
	private long idCote;
	private long idSport;
	private String img;
	private String libelle;
	private int matchs;
	private int matchsLive;
	private int ordre;
	private boolean favorites;
	private ArrayList<Categorie> sousCategorie;

	/**
	 * Starts every instance with an empty list, so callers can add sub-categories without a null
	 * check. setSousCategorie can still replace the list with any value, null included.
	 */
	public Categorie() {
		this.sousCategorie = new ArrayList<Categorie>();
	}

	public Categorie(long id, long idCote, String libelle) {
		// Chains to the no-argument constructor so this form also gets the empty list. idSport,
		// img, the counters, ordre and favorites keep their defaults: 0, null or false.
		this();
		this.id = id;
		this.idCote = idCote;
		this.libelle = libelle;
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getIdCote() {
		return idCote;
	}
	public void setIdCote(long idCote) {
		this.idCote = idCote;
	}
	public long getIdSport() {
		return idSport;
	}
	public void setIdSport(long idSport) {
		this.idSport = idSport;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getLibelle() {
		return libelle;
	}
	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
	public int getMatchs() {
		return matchs;
	}
	public void setMatchs(int matchs) {
		this.matchs = matchs;
	}
	public int getMatchsLive() {
		return matchsLive;
	}
	public void setMatchsLive(int matchsLive) {
		this.matchsLive = matchsLive;
	}
	public int getOrdre() {
		return ordre;
	}
	public void setOrdre(int ordre) {
		this.ordre = ordre;
	}
	public boolean isFavorites() {
		return favorites;
	}
	public void setFavorites(boolean favorites) {
		this.favorites = favorites;
	}
	/**
	 * Returns the list itself, not a copy, so adding to it changes this category's sub-categories.
	 */
	public ArrayList<Categorie> getSousCategorie() {
		return sousCategorie;
	}
	public void setSousCategorie(ArrayList<Categorie> sousCategorie) {
		this.sousCategorie = sousCategorie;
	}
}
