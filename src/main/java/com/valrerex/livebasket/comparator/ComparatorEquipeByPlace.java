package com.valrerex.livebasket.comparator;

import com.valrerex.livebasket.entities.Equipe;

import java.util.Comparator;

/**
 * Standings rows (general and form tables): by championship order, so each championship keeps
 * its place in the list whatever table was sorted before, then by place, ascending.
 */
public class ComparatorEquipeByPlace implements Comparator<Equipe> {

	@Override
	public int compare(Equipe e1, Equipe e2) {
		int res = Integer.compare(e1.getOrdreChampionnat(), e2.getOrdreChampionnat());
		if (res != 0)
			return res;
		return Integer.compare(e1.getPlace(), e2.getPlace());
	}
}
