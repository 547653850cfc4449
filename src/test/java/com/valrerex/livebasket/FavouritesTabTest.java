package com.valrerex.livebasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Favoris tab: the followed matches of the day; when the server has none, the empty views. */
public class FavouritesTabTest extends OngletsTestBase {

	/** A device whose token the favourites server knows no match for (stubs/data/favoris-token=sans-favori.json). */
	private static void appareilSansMatchSuivi() {
		RuntimeEnvironment.getApplication().getSharedPreferences("com.valrerex.footendirect_preferences", Context.MODE_PRIVATE)
				.edit().putString("REGISTRATION", "sans-favori").commit();
	}

	@Test
	public void matchsSuivisDuJour() {
		Activity favoris = onglet(4);
		attendre(() -> textes(favoris).contains("Nanterre"));
		List<String> vus = textes(favoris);
		assertTrue(vus.toString(), ordre(vus, "Aujourd'hui", "France - Pro A", "Nanterre", "Monaco", "USA - NBA", "Boston", "Denver"));
	}

	@Test
	public void laRoueOffreToujoursAujourdhui() {
		CustomActivity favoris = (CustomActivity) onglet(4);
		attendre(() -> textes(favoris).contains("Nanterre"));
		favoris.navigationManager.performClick();
		// The server's days (datesMatchsFavoris: 2025-03-14) and today, in date order.
		assertEquals(Arrays.asList("Fri. 14 march 2025", "Aujourd'hui"), roue());
		choisir(0);
		attendre(() -> server.dataRequests().stream().anyMatch(r -> r.startsWith("favoris?") && r.contains("&date=2025-03-14&")));
	}

	@Test
	public void aucunFavoriMontreLaVueVide() {
		appareilSansMatchSuivi();
		Activity favoris = onglet(4);
		attendre(() -> textes(favoris).contains("Vous n'avez aucun favori"));
		// No date header either.
		assertFalse(textes(favoris).contains("Aujourd'hui"));
	}

	@Test
	public void favoriSansMatchCeJour() {
		appareilSansMatchSuivi();
		((LiveBasketBall) RuntimeEnvironment.getApplication()).getDataFavoritesHelper().addFavoris("7001", "1100", 0, "Nanterre", 3);
		Activity favoris = onglet(4);
		attendre(() -> textes(favoris).contains("Aucun match favori"));
		assertTrue(textes(favoris).contains("Aujourd'hui"));
	}
}
