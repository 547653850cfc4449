package com.valrerex.livebasket.entities;

import java.io.Serializable;

/**
 * A key event of a match (Temps forts tab): its type, text and game time, the team (1 or 2) and
 * the period. Built only from the server or the cache, so it has no setters.
 */
public class Detail implements Serializable {
	private static final long serialVersionUID = 1L;

	private int type;
	private String texte;
	private String tempsDeJeu;
	private int equipe;
	private int idSport;
	private int periode;

	public Detail(int type, String texte, String tempsDeJeu, int equipe, int idSport, int periode) {
		this(type, texte, tempsDeJeu, equipe, idSport);
		this.periode = periode;
	}

	public Detail(int type, String texte, String tempsDeJeu, int equipe, int idSport) {
		this.type = type;
		this.texte = texte;
		this.tempsDeJeu = tempsDeJeu;
		this.equipe = equipe;
		this.idSport = idSport;
	}

	/**
	 * Name of the local drawable for this event, "action_<idSport>_<type>", e.g. "action_3_1".
	 * The adapter resolves it with getIdentifier; an unknown name shows no icon.
	 */
	public String getImg() {
		return "action_" + idSport + "_" + type;
	}

	public int getType() {
		return type;
	}
	public String getTexte() {
		return texte;
	}
	public String getTempsDeJeu() {
		return tempsDeJeu;
	}
	public int getEquipe() {
		return equipe;
	}
	public int getPeriode() {
		return periode;
	}
}
