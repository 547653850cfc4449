package com.valrerex.livebasket.comparator;

import com.valrerex.livebasket.entities.Equipe;

import java.util.Comparator;

/**
 * Home standings, from the home columns the table shows: by championship order, then home
 * points (pointsDom) descending, then home point difference (BPD - BCD) descending, then home
 * wins (VD) descending.
 */
public class ComparatorEquipeByHomeRules implements Comparator<Equipe> {

	@Override
	public int compare(Equipe e1, Equipe e2) {
		int res = Integer.compare(e1.getOrdreChampionnat(), e2.getOrdreChampionnat());
		if (res == 0)
			res = Integer.compare(e2.getPointsDom(), e1.getPointsDom());
		if (res == 0)
			res = Integer.compare(e2.getBPD() - e2.getBCD(), e1.getBPD() - e1.getBCD());
		if (res == 0)
			res = Integer.compare(e2.getVD(), e1.getVD());
		return res;
	}
}
