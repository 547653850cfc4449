package com.valrerex.livebasket.ads;

/**
 * The ad networks, with the code the server and the cache use for each.
 */
public enum Annonceur {
	ADMOB(1), MBRAND(2), INTERNE(3), MADVERTISE(4), ADTRIPLE(5), ADMARVEL(6);

	public final int value;

	Annonceur(int value) {
		this.value = value;
	}
}
