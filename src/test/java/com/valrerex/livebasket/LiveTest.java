package com.valrerex.livebasket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.Test;

/** Direct tab: the live matches only, grouped by country and championship, with their scores. */
public class LiveTest extends AppTestBase {

	@Test
	public void seulsLesMatchsEnCoursParChampionnat() {
		Activity direct = onglet(1);
		attendre(() -> textes(direct).contains("Nanterre"));
		List<String> vus = textes(direct);
		assertTrue(vus.toString(), ordre(vus, "France : Pro A", "Q3 04:12", "Nanterre", "55", "48", "Monaco",
				"Espagne : Liga ACB", "Q2 08:30", "Madrid", "36", "36", "Málaga"));
		// The server's live list also holds Boston - Denver, which has just ended (etat 3).
		assertFalse(vus.toString(), vus.contains("Boston") || vus.contains("USA : NBA"));
	}
}
