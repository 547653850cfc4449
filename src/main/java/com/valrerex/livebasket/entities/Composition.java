/*
 * Holds a match's line-ups, written through setters. The two formation maps and the substitutes
 * list are created empty at construction and handed out directly by their getters, so callers fill
 * them in place rather than replacing them.
 */
package com.valrerex.livebasket.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The line-ups of a match: for each team the players by line of the formation (line
 * index -> players), the goalkeeper, the coach and the shirt colour; the substitutes by pairs.
 */
public class Composition implements Serializable {
	private static final long serialVersionUID = 1L;

	private String arbitre;
	private String entraineurEquipe1;
	private String entraineurEquipe2;
	private JoueurFoot gardienEquipe1;
	private JoueurFoot gardienEquipe2;
	/**
	 * Shirt colours are stored as int codes and stay 0 until set.
	 */
	private int maillotEquipe1;
	private int maillotEquipe2;
	private Map<Integer, ArrayList<JoueurFoot>> formationEquipe1;
	private Map<Integer, ArrayList<JoueurFoot>> formationEquipe2;
	private ArrayList<ItemEquipe> remplacants;

	/**
	 * All three collections exist from construction, so a composition with no line-up data gives
	 * empty maps and an empty list rather than null.
	 */
	public Composition() {
		this.formationEquipe1 = new HashMap<Integer, ArrayList<JoueurFoot>>();
		this.formationEquipe2 = new HashMap<Integer, ArrayList<JoueurFoot>>();
		this.remplacants = new ArrayList<ItemEquipe>();
	}

	public void setArbitre(String arbitre) {
		this.arbitre = arbitre;
	}
	public void setEntraineurEquipe1(String entraineurEquipe1) {
		this.entraineurEquipe1 = entraineurEquipe1;
	}
	public void setEntraineurEquipe2(String entraineurEquipe2) {
		this.entraineurEquipe2 = entraineurEquipe2;
	}
	public void setGardienEquipe1(JoueurFoot gardienEquipe1) {
		this.gardienEquipe1 = gardienEquipe1;
	}
	public void setGardienEquipe2(JoueurFoot gardienEquipe2) {
		this.gardienEquipe2 = gardienEquipe2;
	}
	public void setMaillotEquipe1(int maillotEquipe1) {
		this.maillotEquipe1 = maillotEquipe1;
	}
	public void setMaillotEquipe2(int maillotEquipe2) {
		this.maillotEquipe2 = maillotEquipe2;
	}
	/**
	 * Returns the live map keyed by line index; putting a line here changes this composition, and
	 * an index with no entry has no players.
	 */
	public Map<Integer, ArrayList<JoueurFoot>> getFormationEquipe1() {
		return formationEquipe1;
	}
	public Map<Integer, ArrayList<JoueurFoot>> getFormationEquipe2() {
		return formationEquipe2;
	}
	/**
	 * Live list of substitute pairs, filled in place by the caller.
	 */
	public ArrayList<ItemEquipe> getRemplacants() {
		return remplacants;
	}
}
