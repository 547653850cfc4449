/*
 * Immutable bookmaker odds: every field is set once by the constructor and afterwards only read
 * through getters.
 */
package com.valrerex.livebasket.entities;

import java.io.Serializable;

/**
 * The odds of one bookmaker (Cotes tab). The odds are kept as received, as text.
 */
public class Cote implements Serializable {
	private static final long serialVersionUID = 1L;

	private String logo;
	private String url;
	/**
	 * cote1, coteN and cote2 stay strings, so nothing is parsed here and whatever text arrives is
	 * stored and shown unchanged.
	 */
	private String cote1;
	private String coteN;
	private String cote2;
	private String nom;

	public Cote(String logo, String url, String cote1, String coteN, String cote2, String nom) {
		this.logo = logo;
		this.url = url;
		this.cote1 = cote1;
		this.coteN = coteN;
		this.cote2 = cote2;
		this.nom = nom;
	}

	public String getLogo() {
		return logo;
	}
	public String getUrl() {
		return url;
	}
	public String getCote1() {
		return cote1;
	}
	public String getCoteN() {
		return coteN;
	}
	public String getCote2() {
		return cote2;
	}
	public String getNom() {
		return nom;
	}
}
