package com.valrerex.livebasket.comparator;

import com.valrerex.livebasket.entities.Score;

import java.util.Comparator;

/**
 * Period scores by period index (ordre), ascending.
 */
public class ComparatorScoreByOrdre implements Comparator<Score> {

	@Override
	public int compare(Score s1, Score s2) {
		return Integer.compare(s1.getOrdre(), s2.getOrdre());
	}
}
