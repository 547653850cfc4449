package com.valrerex.livebasket.entities;

import java.io.Serializable;

/**
 * A player of a line-up: name, shirt number, position on the pitch (0 on the bench) and
 * action code.
 */
public class JoueurFoot implements Serializable {
	private static final long serialVersionUID = 1L;

	private String nom;
	private int numMaillot;
	private int terrain;
	private int action;
	private int poste;

	public JoueurFoot(String nom, int numMaillot, int terrain, int action) {
		this.nom = nom;
		this.numMaillot = numMaillot;
		this.terrain = terrain;
		this.action = action;
	}

	public JoueurFoot(String nom, int numMaillot, int terrain, int action, int poste) {
		this(nom, numMaillot, terrain, action);
		this.poste = poste;
	}

	public String getNom() {
		return nom;
	}
	public int getNumMaillot() {
		return numMaillot;
	}
	public int getTerrain() {
		return terrain;
	}
	public int getAction() {
		return action;
	}
}
