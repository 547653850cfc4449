package com.valrerex.livebasket.entities;

import com.valrerex.livebasket.helper.Constants;

import java.util.ArrayList;

/**
 * A past meeting of the two teams (Stats tab). visitor is the server's flag: 0 when the
 * teams played the other way round, in which case equipe1 and equipe2 are swapped.
 * The type code is 1002 (Constants.Stats.historique).
 */
public class Historique extends Data {
	private static final long serialVersionUID = 1L;

	private String dateDebut;
	private String libelleChampionnat;
	private int visitor;
	private Equipe equipe1;
	private Equipe equipe2;
	private ArrayList<Score> score;

	public Historique() {
		this.score = new ArrayList<Score>();
	}

	@Override
	public int getTypeData() {
		return Constants.Stats.historique;
	}

	public int isVisitor() {
		return visitor;
	}
	public String getDateDebut() {
		return dateDebut;
	}
	public void setDateDebut(String dateDebut) {
		this.dateDebut = dateDebut;
	}
	public String getLibelleChampionnat() {
		return libelleChampionnat;
	}
	public void setLibelleChampionnat(String libelleChampionnat) {
		this.libelleChampionnat = libelleChampionnat;
	}
	public void setVisitor(int visitor) {
		this.visitor = visitor;
	}
	public Equipe getEquipe1() {
		return equipe1;
	}
	public void setEquipe1(Equipe equipe1) {
		this.equipe1 = equipe1;
	}
	public Equipe getEquipe2() {
		return equipe2;
	}
	public void setEquipe2(Equipe equipe2) {
		this.equipe2 = equipe2;
	}
	public ArrayList<Score> getScore() {
		return score;
	}
}
