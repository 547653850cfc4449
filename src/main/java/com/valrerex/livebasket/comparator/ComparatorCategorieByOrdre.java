/*
 * Sorts categories by ordre, smallest first; Integer.compare avoids the overflow a subtraction
 * could hit.
 */
package com.valrerex.livebasket.comparator;

import com.valrerex.livebasket.entities.Categorie;

import java.util.Comparator;

/**
 * Categories by ordre, ascending.
 */
public class ComparatorCategorieByOrdre implements Comparator<Categorie> {

	@Override
	public int compare(Categorie c1, Categorie c2) {
		return Integer.compare(c1.getOrdre(), c2.getOrdre());
	}
}
