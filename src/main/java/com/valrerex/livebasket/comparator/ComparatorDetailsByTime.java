package com.valrerex.livebasket.comparator;

import com.valrerex.livebasket.entities.Detail;

import java.util.Comparator;

/**
 * Key events in the order they happened: by period, then by game time inside the period,
 * ascending. The game time is "mm:ss" or minutes ("12", "12'"); other characters are ignored.
 */
public class ComparatorDetailsByTime implements Comparator<Detail> {

	@Override
	public int compare(Detail d1, Detail d2) {
		int res = Integer.compare(d1.getPeriode(), d2.getPeriode());
		if (res != 0)
			return res;
		return Integer.compare(secondes(d1.getTempsDeJeu()), secondes(d2.getTempsDeJeu()));
	}

	private static int secondes(String temps) {
		if (temps == null)
			return 0;
		String[] parts = temps.split(":");
		int res = nombre(parts[0]) * 60;
		if (parts.length > 1)
			res += nombre(parts[1]);
		return res;
	}

	private static int nombre(String texte) {
		String chiffres = texte.replaceAll("[^0-9]", "");
		if (chiffres.length() == 0)
			return 0;
		return Integer.parseInt(chiffres);
	}
}
