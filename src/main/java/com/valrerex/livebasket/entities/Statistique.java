/*
 * Data item of the statistics type, holding a state, an ad string and an ad flag, a sport id and
 * two integer stat values, all read and written through getters and setters.
 */
package com.valrerex.livebasket.entities;

import com.valrerex.livebasket.helper.Constants;

public class Statistique extends Data{
	private static final long serialVersionUID = 1L;

	/**
	 * Returning Constants.Stats.stats lets code that handles mixed Data items tell this item
	 * apart.
	 */
	@Override
	public int getTypeData() {
		return Constants.Stats.stats;
	}
	private int etat;
	private String pub;
	private int idSport;
	private int statsJ1;
	private int statsJ2;
	private boolean publicite;
	
	/**
	 * Only the ad flag is set here; the other fields keep Java defaults (0 or null) until their
	 * setters run.
	 */
	public Statistique(boolean pub) {
		this.setPublicite(pub);
	}
	
	public void setEtat(int etat) {
		this.etat = etat;
	}
	public int getEtat() {
		return etat;
	}
	public String getPub() {
		return pub;
	}
	public void setPub(String pub) {
		this.pub = pub;
	}
	public int getIdSport() {
		return idSport;
	}
	public void setIdSport(int idSport) {
		this.idSport = idSport;
	}
	public int getStatsJ1() {
		return statsJ1;
	}
	public void setStatsJ1(int statsJ1) {
		this.statsJ1 = statsJ1;
	}
	public int getStatsJ2() {
		return statsJ2;
	}
	public void setStatsJ2(int statsJ2) {
		this.statsJ2 = statsJ2;
	}

	public boolean isPublicite() {
		return publicite;
	}

	public void setPublicite(boolean publicite) {
		this.publicite = publicite;
	}
}
