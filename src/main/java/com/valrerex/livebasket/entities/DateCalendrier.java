package com.valrerex.livebasket.entities;

/**
 * An entry of the date wheel: a date (yyyy-MM-dd) with its number of matches, or a round
 * (journee). The wheel shows toString(), the label given to setToString.
 */
public class DateCalendrier {
	private String date;
	private String nbMatch;
	private int journee;
	private String libelle;

	public DateCalendrier(String date, String nbMatch) {
		this.date = date;
		this.nbMatch = nbMatch;
	}

	public DateCalendrier(String date, String nbMatch, int journee) {
		this(date, nbMatch);
		this.journee = journee;
	}

	public String getDate() {
		return date;
	}
	public String getNbMatch() {
		return nbMatch;
	}
	public int getJournee() {
		return journee;
	}
	public void setToString(String libelle) {
		this.libelle = libelle;
	}

	@Override
	public String toString() {
		return libelle;
	}
}
