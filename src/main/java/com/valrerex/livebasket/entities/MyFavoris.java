package com.valrerex.livebasket.entities;

/**
 * A row of the favourites database. type is a Constants.TypeFavoris code (team, match or
 * championship); id is the team's or championship's idCotes, or the match id; date is in ms.
 */
public class MyFavoris {
	private long id;
	private int type;
	private long date;
	private String libelle;
	private String nomEquipe1;
	private String nomEquipe2;
	private boolean deleted;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public long getDate() {
		return date;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public String getLibelle() {
		return libelle;
	}
	public void setLibelle(String libelle) {
		this.libelle = libelle;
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
	public boolean isDeleted() {
		return deleted;
	}
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}
