package com.valrerex.livebasket.entities;

import java.io.Serializable;

/**
 * The score of one period (ordre = period index, from 0), or of a playoff series or a past
 * meeting when built without ordre. nouveauScore marks a period changed by the last refresh.
 */
public class Score implements Serializable {
	private static final long serialVersionUID = 1L;

	private int scoreJ1;
	private int scoreJ2;
	private int ordre;
	private boolean nouveauScore;

	public Score(int scoreJ1, int scoreJ2, int ordre) {
		this.scoreJ1 = scoreJ1;
		this.scoreJ2 = scoreJ2;
		this.ordre = ordre;
	}

	public Score(int scoreJ1, int scoreJ2) {
		this(scoreJ1, scoreJ2, 0);
	}

	public int getScoreJ1() {
		return scoreJ1;
	}
	public int getScoreJ2() {
		return scoreJ2;
	}
	public int getOrdre() {
		return ordre;
	}
	public boolean isNouveauScore() {
		return nouveauScore;
	}
	public void setNouveauScore(boolean nouveauScore) {
		this.nouveauScore = nouveauScore;
	}
}
