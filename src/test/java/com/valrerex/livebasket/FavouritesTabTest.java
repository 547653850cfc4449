package com.valrerex.livebasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gcm.GCMRegistrar;
import com.valrerex.livebasket.cache.Cache;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Favoris tab: the day's matches of what the device follows through the app's stars; when it
 * follows nothing, or nothing that plays that day, the empty views.
 */
public class FavouritesTabTest extends AppTestBase {

	/** The device registered as at its first launch: a token of its own on the favourites server. */
	@Before
	public void appareilEnregistre() {
		GCMIntentService.forceSouscrireGCM(app());
		servicePush();
	}

	@Test
	public void matchEtEquipeSuivisPuisPlusSuivis() {
		BasketManager accueil = lancer(BasketManager.class, new Intent(app(), BasketManager.class)
				.putExtra("currentItem", 4)).get();
		Activity vide = accueil.getLocalActivityManager().getCurrentActivity();
		attendre(() -> textes(vide).contains("Vous n'avez aucun favori"));
		// No date header either.
		assertFalse(textes(vide).contains("Aujourd'hui"));

		// The match Nanterre - Monaco by its star on the Direct tab, the team Málaga by its star on
		// the sheet of Madrid - Málaga.
		Activity direct = toucherOnglet(accueil, 1);
		attendre(() -> textes(direct).contains("Nanterre"));
		toucherEtoile(etoile(direct, "Nanterre"), "sm", "mid", "555001");
		cliquer(direct, "Madrid");
		FicheMatchActivity fiche = suivant(FicheMatchActivity.class);
		View etoileEquipe = fiche.findViewById(R.id.FavorisJ2);
		attendre(() -> etoileEquipe.getVisibility() == View.VISIBLE && etoileEquipe.hasOnClickListeners());
		toucherEtoile(etoileEquipe, "se", "eid", "7012");

		CustomActivity favoris = (CustomActivity) toucherOnglet(accueil, 4);
		attendre(() -> textes(favoris).contains("Nanterre"));
		List<String> vus = textes(favoris);
		assertTrue(vus.toString(), ordre(vus, "Aujourd'hui", "France - Pro A", "Nanterre", "55", "48", "Monaco",
				"Espagne - Liga ACB", "Madrid", "36", "36", "Málaga"));
		for (String autre : Arrays.asList("Lyon", "Boulazac", "Boston", "Chicago"))
			assertFalse(vus.toString(), vus.contains(autre));

		// The server's days that hold these matches (datesMatchsFavoris) and today, in date order;
		// the chosen day is asked with this device's token.
		favoris.navigationManager.performClick();
		assertEquals(Arrays.asList("Thu. 13 march 2025", "Fri. 14 march 2025", "Aujourd'hui"), roue());
		choisir(1);
		String jeton = "&token=" + GCMRegistrar.getRegistrationId(favoris) + "&";
		attendre(() -> server.dataRequests().stream().anyMatch(r -> r.startsWith("favoris?") && r.contains("&date=2025-03-14&") && r.contains(jeton)));
		attendre(() -> textes(favoris).contains("Málaga"));

		toucherOnglet(accueil, 1);
		toucherEtoile(etoile(direct, "Nanterre"), "um", "mid", "555001");
		toucherEtoile(etoileEquipe, "ue", "eid", "7012");
		// The list the tab keeps is asked again once the app's refresh period (here 1 s) has passed.
		Cache.getInstance(app()).interval = 1000;
		Cache.getInstance(app()).intervalMinimum = 1;
		patienter(1500);
		Activity plusRien = toucherOnglet(accueil, 4);
		attendre(() -> textes(plusRien).contains("Vous n'avez aucun favori"));
		assertFalse(textes(plusRien).toString(), textes(plusRien).contains("Nanterre") || textes(plusRien).contains("Madrid"));
	}

	@Test
	public void favoriSansMatchCeJour() {
		// A team kept on the device that the favourites server knows no match of the day for.
		app().getDataFavoritesHelper().addFavoris("7001", "1100", 0, "Nanterre", 3);
		Activity favoris = onglet(4);
		attendre(() -> textes(favoris).contains("Aucun match favori"));
		assertTrue(textes(favoris).contains("Aujourd'hui"));
	}

	@Test
	public void championnatPlusSuiviQuitteLaListe() {
		Activity direct = onglet(1);
		attendre(() -> textes(direct).contains("France : Pro A"));
		toucherEtoile(etoileEntete(direct, "France : Pro A"), "sc", "cid", "5001");
		Activity favoris = onglet(4);
		attendre(() -> textes(favoris).contains("Lyon"));
		toucherEtoile(etoileEntete(favoris, "France - Pro A"), "uc", "cid", "5001");
		List<String> vus = textes(favoris);
		assertFalse(vus.toString(), vus.contains("France - Pro A") || vus.contains("Nanterre") || vus.contains("Lyon"));
	}

	@Test
	public void dernierMatchPlusSuiviQuitteLaListe() {
		Activity direct = onglet(1);
		attendre(() -> textes(direct).contains("Madrid"));
		toucherEtoile(etoile(direct, "Madrid"), "sm", "mid", "555004");
		Activity favoris = onglet(4);
		attendre(() -> textes(favoris).contains("Madrid"));
		toucherEtoile(etoile(favoris, "Madrid"), "um", "mid", "555004");
		List<String> vus = textes(favoris);
		assertFalse(vus.toString(), vus.contains("Espagne - Liga ACB") || vus.contains("Madrid"));
	}

	/** Taps the home screen's tab, as the user does; returns its screen. */
	private static Activity toucherOnglet(BasketManager accueil, int i) {
		accueil.getTabWidget().getChildTabViewAt(i).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return accueil.getLocalActivityManager().getCurrentActivity();
	}

	/** The star of the match row that shows the text. */
	private static View etoile(Activity liste, String texte) {
		return ligne(dessiner(liste.getWindow().getDecorView()), texte).findViewById(R.id.Button01);
	}

	/** The championship star of the group header that shows the text. */
	private static View etoileEntete(Activity liste, String texte) {
		return ligne(dessiner(liste.getWindow().getDecorView()), texte).findViewById(R.id.Favoris);
	}
}
