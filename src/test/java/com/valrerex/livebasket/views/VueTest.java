package com.valrerex.livebasket.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The refresh loops sleep interval - getDeltaT(interval): to the next period boundary of the data's age. */
public class VueTest {

	@Test
	public void deltaEstLAgeDesDonneesDansLaPeriodeEnCours() {
		Vue vue = new Vue();
		vue.dateCache = System.currentTimeMillis() - 15000;
		int delta = vue.getDeltaT(60000);
		assertTrue(delta >= 15000 && delta < 16000);

		// Older than the interval: the age within the current period, so one load a period.
		vue.dateCache = System.currentTimeMillis() - 135000;
		delta = vue.getDeltaT(60000);
		assertTrue(delta >= 15000 && delta < 16000);

		// A cache date in the future (clock change): a full sleep, never a negative one.
		vue.dateCache = System.currentTimeMillis() + 120000;
		assertEquals(0, vue.getDeltaT(60000));
	}
}
