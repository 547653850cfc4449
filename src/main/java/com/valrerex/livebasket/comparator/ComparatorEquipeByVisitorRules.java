package com.valrerex.livebasket.comparator;

import com.valrerex.livebasket.entities.Equipe;

import java.util.Comparator;

/**
 * Away standings, from the away columns the table shows: by championship order, then away
 * points (pointsExt) descending, then away point difference (BPE - BCE) descending, then away
 * wins (VE) descending.
 */
public class ComparatorEquipeByVisitorRules implements Comparator<Equipe> {

	@Override
	public int compare(Equipe e1, Equipe e2) {
		int res = Integer.compare(e1.getOrdreChampionnat(), e2.getOrdreChampionnat());
		if (res == 0)
			res = Integer.compare(e2.getPointsExt(), e1.getPointsExt());
		if (res == 0)
			res = Integer.compare(e2.getBPE() - e2.getBCE(), e1.getBPE() - e1.getBCE());
		if (res == 0)
			res = Integer.compare(e2.getVE(), e1.getVE());
		return res;
	}
}
