package com.valrerex.livebasket.adapter;

import com.valrerex.livebasket.entities.Match;

import java.util.List;

/**
 * Base for calendar match lists grouped into expandable sections. getChild returns null here, so
 * subclasses supply the real lookup.
 */
public abstract class ListeCalendrierAdapter extends
		MyExpandableListAdapter<Match> {

	/**
	 * Remplace les childrens d'un groupe pour le mettre à jour
	 * 
	 * @param groupeId
	 *            le groupe à mettre a jours
	 * @param listeMatchCalendrier
	 *            la liste des matches
	 */
	public abstract void replaceChildrenForGroup(int groupeId,
			List<Match> listeMatchCalendrier);

	@Override
	public Match getChild(int groupPosition, int childPosition) {
		return null;
	}
}
