/*
 * Seeds the local favourites with one match, one team and one championship, then opens
 * GestionFavoris from the results list menu. Each test ticks rows there and presses the action
 * bar's last item. The field ecran is set by ouvrir and read by cocher and supprimer, so ouvrir
 * must run first. supprimer checks that exactly one favourites request went out and returns its
 * parameters. The tests compare those parameters with the local favourites left afterwards.
 */
package com.valrerex.livebasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import greendroid.widget.ActionBar;

/**
 * "Mes favoris" lists the local favourites; ticking shows the trash item, which
 * unsubscribes the ticked ones in one call and deletes them locally, or keeps them on a refusal.
 */
public class ManageFavouritesTest extends AppTestBase {

	/**
	 * Set by ouvrir; null until it runs.
	 */
	private GestionFavoris ecran;

	@Test
	public void laCorbeilleDesabonneLesFavorisCochesEnUnAppel() {
		ActionBar barre = ouvrir();
		// No trash item while nothing is ticked: it appears with the first tick and goes away when
		// the last tick is removed.
		assertNull(barre.getItem(0));
		cocher("Nanterre");
		assertNotNull(barre.getItem(0));
		cocher("Nanterre");
		assertNull(barre.getItem(0));
		cocher("Nanterre");
		// Ticking the championships section header selects the followed championship, 5001 in the
		// request below.
		cocher(ecran.getString(R.string.mes_championnats));

		Map<String, String> requete = supprimer(barre);
		// Both kinds are sent in one call, with their action codes joined by "|"; no eid is sent
		// because the team stays unticked.
		assertEquals("um|uc", requete.get("a"));
		assertEquals("555001", requete.get("mid"));
		assertEquals("5001", requete.get("cid"));
		assertNull(requete.get("eid"));
		// A deletion gives result code 1, while a refusal leaves RESULT_OK, as the next test
		// shows.
		assertEquals(1, shadowOf(ecran).getResultCode());
		assertTrue(app().getDataFavoritesHelper().getMatchFavoris(3).isEmpty());
		assertEquals("Monaco", app().getDataFavoritesHelper().getListeFavoris(3).get(0).getLibelle());
		assertEquals(1, app().getDataFavoritesHelper().getListeFavoris(3).size());
	}

	@Test
	public void suppressionRefuseeGardeTout() {
		ActionBar barre = ouvrir();
		cocher(ecran.getString(R.string.mes_equipes));
		server.setRefuseFavoris(true);
		try {
			// Only the team section is ticked, so the single request carries "ue" alone.
			assertEquals("ue", supprimer(barre).get("a"));
		} finally {
			server.setRefuseFavoris(false);
		}
		assertEquals(Activity.RESULT_OK, shadowOf(ecran).getResultCode());
		assertEquals(1, app().getDataFavoritesHelper().getMatchFavoris(3).size());
		assertEquals(2, app().getDataFavoritesHelper().getListeFavoris(3).size());
	}

	/** A match, a team and a championship followed, then "Mes favoris" from the results list menu. */
	private ActionBar ouvrir() {
		app().getDataFavoritesHelper().addMatchFavoris("555001", 1741973400000L, "Nanterre", "Monaco", 3);
		app().getDataFavoritesHelper().addFavoris("7002", "1100", 0, "Monaco", 3);
		app().getDataFavoritesHelper().addFavoris("5001", "1102", 0, "France - Pro A", 3);
		shadowOf(demarrer(ListeMatchsActivity.class, listeFrance())).clickMenuItem(1208);
		ecran = suivant(GestionFavoris.class);
		dessiner(ecran.getWindow().getDecorView());
		return ecran.getGDActionBar();
	}

	private Map<String, String> supprimer(ActionBar barre) {
		int avant = server.favorisRequests().size();
		// The trash is the action bar's last child.
		barre.getChildAt(barre.getChildCount() - 1).performClick();
		attendre(() -> ecran.isFinishing());
		List<Map<String, String>> requetes = server.favorisRequests();
		// Exactly one request per press, however many favourites are ticked.
		assertEquals(avant + 1, requetes.size());
		return requetes.get(avant);
	}

	/** Clicks the check box of the list row showing the text. */
	private void cocher(String texte) {
		ligne(ecran.getWindow().getDecorView(), texte).findViewById(R.id.checkBox1).performClick();
		// Redrawing after each tick lets the rows and the action bar reflect the new ticked state
		// before the next step.
		dessiner(ecran.getWindow().getDecorView());
	}
}
