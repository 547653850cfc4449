package com.valrerex.livebasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.valrerex.livebasket.bdd.DataBaseFavoritesHelper;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import greendroid.widget.ActionBar;

/**
 * Job 20: "Mes favoris" lists the local favourites; ticking shows the trash item, which
 * unsubscribes the ticked ones in one call and deletes them locally, or keeps them on a refusal.
 */
public class ManageFavouritesTest extends EcransBase {

	private GestionFavoris ecran;

	@Test
	public void trashUnsubscribesTheTickedFavouritesInOneCall() {
		ActionBar barre = ouvrir();
		assertNull(barre.getItem(0));
		cocher("Nanterre");
		assertNotNull(barre.getItem(0));
		cocher("Nanterre");
		assertNull(barre.getItem(0));
		cocher("Nanterre");
		cocher(ecran.getString(R.string.mes_championnats));

		Map<String, String> requete = supprimer(barre);
		assertEquals("um|uc", requete.get("a"));
		assertEquals("555001", requete.get("mid"));
		assertEquals("5001", requete.get("cid"));
		assertNull(requete.get("eid"));
		assertEquals(1, shadowOf(ecran).getResultCode());
		assertTrue(favoris().getMatchFavoris(3).isEmpty());
		assertEquals("Monaco", favoris().getListeFavoris(3).get(0).getLibelle());
		assertEquals(1, favoris().getListeFavoris(3).size());
	}

	@Test
	public void refusedDeletionKeepsEverything() {
		ActionBar barre = ouvrir();
		cocher(ecran.getString(R.string.mes_equipes));
		server.setRefuseFavoris(true);
		try {
			assertEquals("ue", supprimer(barre).get("a"));
		} finally {
			server.setRefuseFavoris(false);
		}
		assertEquals(Activity.RESULT_OK, shadowOf(ecran).getResultCode());
		assertEquals(1, favoris().getMatchFavoris(3).size());
		assertEquals(2, favoris().getListeFavoris(3).size());
	}

	/** A match, a team and a championship followed, then "Mes favoris" from the results list menu. */
	private ActionBar ouvrir() {
		favoris().addMatchFavoris("555001", 1741973400000L, "Nanterre", "Monaco", 3);
		favoris().addFavoris("7002", "1100", 0, "Monaco", 3);
		favoris().addFavoris("5001", "1102", 0, "France - Pro A", 3);
		Intent liste = new Intent(RuntimeEnvironment.getApplication(), ListeMatchsActivity.class)
				.putExtra("onglet", 0).putExtra("sport", 3).putExtra("categorieId", 12L);
		ListeMatchsActivity resultats = demarrer(ListeMatchsActivity.class, liste);
		shadowOf(resultats).clickMenuItem(1208);
		Intent gestion = shadowOf(resultats).getNextStartedActivity();
		ecran = demarrer(GestionFavoris.class, gestion);
		dessiner(ecran.getWindow().getDecorView());
		return ecran.getActionBar_2();
	}

	private Map<String, String> supprimer(ActionBar barre) {
		int avant = server.favorisRequests().size();
		barre.getChildAt(barre.getChildCount() - 1).performClick();
		attendre(() -> ecran.isFinishing());
		List<Map<String, String>> requetes = server.favorisRequests();
		assertEquals(avant + 1, requetes.size());
		return requetes.get(avant);
	}

	/** Clicks the check box of the list row showing the text. */
	private void cocher(String texte) {
		ExpandableListView liste = trouver(ecran.getWindow().getDecorView(), ExpandableListView.class);
		ligne(liste, texte).findViewById(R.id.checkBox1).performClick();
		dessiner(ecran.getWindow().getDecorView());
	}

	private static DataBaseFavoritesHelper favoris() {
		return ((LiveBasketBall) RuntimeEnvironment.getApplication()).getDataFavoritesHelper();
	}
}
