package com.valrerex.livebasket.entities;

import java.io.Serializable;

/**
 * One outcome of the pre-match prediction (1, N or 2): its odds and the bookmaker's link.
 * Not to be confused with helper.Constants.Pronostic, which holds type codes.
 */
public class Pronostic implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cote;
	private String urlSiteBookMaker;
	private String nomBookMaker;
	private String logoBookMaker;

	public Pronostic(String cote, String urlSiteBookMaker, String nomBookMaker, String logoBookMaker) {
		this.cote = cote;
		this.urlSiteBookMaker = urlSiteBookMaker;
		this.nomBookMaker = nomBookMaker;
		this.logoBookMaker = logoBookMaker;
	}

	public String getCote() {
		return cote;
	}
	public String getUrlSiteBookMaker() {
		return urlSiteBookMaker;
	}
}
