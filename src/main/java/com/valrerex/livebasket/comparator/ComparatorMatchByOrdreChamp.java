package com.valrerex.livebasket.comparator;

import com.valrerex.livebasket.entities.Match;

import java.util.Comparator;

/**
 * Matches by championship order, then by match order inside a championship, ascending.
 */
public class ComparatorMatchByOrdreChamp implements Comparator<Match> {

	@Override
	public int compare(Match m1, Match m2) {
		int res = Integer.compare(m1.getOrdreChampionnat(), m2.getOrdreChampionnat());
		if (res != 0)
			return res;
		return Integer.compare(m1.getOrdreMatch(), m2.getOrdreMatch());
	}
}
