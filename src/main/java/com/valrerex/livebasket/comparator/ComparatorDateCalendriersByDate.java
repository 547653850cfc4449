package com.valrerex.livebasket.comparator;

import com.valrerex.livebasket.entities.DateCalendrier;

import java.util.Comparator;

/**
 * Wheel dates in date order. Dates are "yyyy-MM-dd", so text order is date order.
 */
public class ComparatorDateCalendriersByDate implements Comparator<DateCalendrier> {

	@Override
	public int compare(DateCalendrier d1, DateCalendrier d2) {
		return d1.getDate().compareTo(d2.getDate());
	}
}
