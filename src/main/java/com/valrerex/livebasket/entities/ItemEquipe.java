package com.valrerex.livebasket.entities;

import java.io.Serializable;

/**
 * One row of a line-up: the player of team 1 and the player of team 2.
 */
public class ItemEquipe implements Serializable {
	private static final long serialVersionUID = 1L;

	private JoueurFoot j1;
	private JoueurFoot j2;

	public ItemEquipe(JoueurFoot j1, JoueurFoot j2) {
		this.j1 = j1;
		this.j2 = j2;
	}

	public JoueurFoot getJ1() {
		return j1;
	}
	public JoueurFoot getJ2() {
		return j2;
	}
}
