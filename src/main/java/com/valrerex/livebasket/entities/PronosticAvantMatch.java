package com.valrerex.livebasket.entities;

import com.valrerex.livebasket.helper.Constants;

/**
 * Marks the pre-match prediction group of the Pronostic tab; the odds and the justification are
 * read from the Match. The type code is 2002 (Constants.Pronostic.pronostic_avant_match).
 */
public class PronosticAvantMatch extends Data {
	private static final long serialVersionUID = 1L;

	@Override
	public int getTypeData() {
		return Constants.Pronostic.pronostic_avant_match;
	}
}
