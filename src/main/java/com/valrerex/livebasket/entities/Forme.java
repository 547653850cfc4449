/*
 * Carries each team's form string next to its name for the Stats tab, and reports a fixed type
 * code so it can sit among the other Data items of that tab.
 */
package com.valrerex.livebasket.entities;

import com.valrerex.livebasket.helper.Constants;

/**
 * Recent results of both teams (one letter per game), shown in the Stats tab.
 * The type code is 1003 (Constants.Stats.forme).
 */
public class Forme extends Data {
	private static final long serialVersionUID = 1L;

	/**
	 * formeEquipe1 goes with nomEquipe1 and formeEquipe2 with nomEquipe2, so each pair must be set
	 * together or the form shows under the wrong name.
	 */
	private String formeEquipe1;
	private String formeEquipe2;
	private String nomEquipe1;
	private String nomEquipe2;
	private boolean pubVisible;

	/**
	 * The code is the same for every Forme, whatever its fields hold.
	 */
	@Override
	public int getTypeData() {
		return Constants.Stats.forme;
	}

	public String getFormeEquipe1() {
		return formeEquipe1;
	}
	public void setFormeEquipe1(String formeEquipe1) {
		this.formeEquipe1 = formeEquipe1;
	}
	public String getFormeEquipe2() {
		return formeEquipe2;
	}
	public void setFormeEquipe2(String formeEquipe2) {
		this.formeEquipe2 = formeEquipe2;
	}
	public String getNomEquipe1() {
		return nomEquipe1;
	}
	public void setNomEquipe1(String nomEquipe1) {
		this.nomEquipe1 = nomEquipe1;
	}
	public String getNomEquipe2() {
		return nomEquipe2;
	}
	public void setNomEquipe2(String nomEquipe2) {
		this.nomEquipe2 = nomEquipe2;
	}
	public boolean isPubVisible() {
		return pubVisible;
	}
	public void setPubVisible(boolean pubVisible) {
		this.pubVisible = pubVisible;
	}
}
