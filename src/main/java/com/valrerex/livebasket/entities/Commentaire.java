package com.valrerex.livebasket.entities;

import java.io.Serializable;

/**
 * One line of the match commentary (Résumé tab): icon name, text, game time and an
 * optional link.
 */
public class Commentaire implements Serializable {
	private static final long serialVersionUID = 1L;

	private String img;
	private String texte;
	private String tempsDeJeu;
	private String url;

	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getTexte() {
		return texte;
	}
	public void setTexte(String texte) {
		this.texte = texte;
	}
	public String getTempsDeJeu() {
		return tempsDeJeu;
	}
	public void setTempsDeJeu(String tempsDeJeu) {
		this.tempsDeJeu = tempsDeJeu;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
