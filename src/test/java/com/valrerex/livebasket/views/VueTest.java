package com.valrerex.livebasket.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The refresh loops sleep interval - getDeltaT(interval), so it must stay within [0, interval]. */
public class VueTest {

	@Test
	public void deltaIsTheDataAgeKeptWithinTheInterval() {
		Vue vue = new Vue();
		vue.reset();
		assertTrue(vue.getDeltaT(60000) < 1000);

		vue.dateCache = System.currentTimeMillis() - 15000;
		int delta = vue.getDeltaT(60000);
		assertTrue(delta >= 15000 && delta < 16000);

		// Older than the interval: the next refresh is due at once.
		vue.dateCache = System.currentTimeMillis() - 120000;
		assertEquals(60000, vue.getDeltaT(60000));

		// A cache date in the future (clock change): a full sleep, never a negative one.
		vue.dateCache = System.currentTimeMillis() + 120000;
		assertEquals(0, vue.getDeltaT(60000));
	}
}
