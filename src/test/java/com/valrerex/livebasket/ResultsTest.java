package com.valrerex.livebasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Results tab: countries of the day, a country's matches, a match sheet; the day chosen on the wheel. */
public class ResultsTest extends AppTestBase {

	@Test
	public void paysPuisMatchsDuPaysPuisFiche() {
		Activity pays = onglet(0);
		attendre(() -> textes(pays).contains("France"));
		List<String> vus = textes(pays);
		assertTrue(vus.toString(), ordre(vus, "Aujourd'hui", "France", "Espagne", "USA", "Tous les matchs"));
		// The last row totals the live and played matches of all countries.
		assertEquals(Arrays.asList("2", "6"), vus.subList(vus.indexOf("Tous les matchs") + 1, vus.size()));

		cliquer(pays, "France");
		ListeMatchsActivity matchs = suivant(ListeMatchsActivity.class);
		attendre(() -> textes(matchs).contains("Nanterre"));
		vus = textes(matchs);
		assertTrue(vus.toString(), ordre(vus, "Résultats", "France : Pro A", "Nanterre", "55", "48", "Monaco", "Lyon", "86", "79", "Limoges",
				"France : Pro B", "Boulazac"));
		assertFalse(vus.contains("Madrid"));

		cliquer(matchs, "Lyon");
		FicheMatchActivity fiche = suivant(FicheMatchActivity.class);
		attendre(() -> ordre(textes(fiche), "Lyon - Limoges", "Lyon", "86", "-", "79", "Terminé", "Limoges"));
	}

	@Test
	public void laRoueChoisitLeJourDesPays() {
		CustomActivity pays = (CustomActivity) onglet(0);
		attendre(() -> textes(pays).contains("France"));
		pays.navigationManager.performClick();
		assertEquals(Arrays.asList("Thu. 13 march 2025  (4)", "Fri. 14 march 2025  (6)", "Sat. 15 march 2025  (3)"), roue());

		choisir(2);
		// The request carries the chosen date: stubs/data/listePaysMatchs-date=2025-03-15.json.
		attendre(() -> !textes(pays).contains("France"));
		List<String> vus = textes(pays);
		assertTrue(vus.toString(), ordre(vus, "Saturday 15 March 2025", "Espagne", "USA", "Tous les matchs"));

		// A country without matches opens nothing.
		cliquer(pays, "Espagne");
		assertNull(demarree());

		// The match list asks the chosen day too; it has no match left (listeDesMatchs-date=2025-03-15.json): the list closes.
		cliquer(pays, "USA");
		ListeMatchsActivity matchs = suivant(ListeMatchsActivity.class);
		attendre(matchs::isFinishing);
	}
}
