package com.valrerex.livebasket.entities;

import com.valrerex.livebasket.helper.Constants;

/**
 * Marks the betting advice group of the Pronostic tab; the text itself is Match.getConseil().
 * The type code is 2001 (Constants.Pronostic.conseil).
 */
public class ConseilParis extends Data {
	private static final long serialVersionUID = 1L;

	@Override
	public int getTypeData() {
		return Constants.Pronostic.conseil;
	}
}
