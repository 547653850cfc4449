/*
 * Taps a star on the Direct tab or the match sheet, then checks its effect in three places: the
 * star's selected state, the local favourites helper and the match as the cached Direct list
 * returns it. directe waits for the live list to be filled before any row is looked up.
 * directEnCache rereads the cache on each call, so every check sees the state after the latest
 * tap. The refused-call and no-answer tests assert that all three places are left unchanged.
 */
package com.valrerex.livebasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;

import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.entities.MyFavoris;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The stars of the Direct tab and of the match sheet follow and unfollow a match, a team and a
 * championship on the favourites server, in the local favourites and in the cached lists; a
 * refused call changes nothing.
 */
public class FollowTest extends AppTestBase {

	@Test
	public void etoileDuMatchSuitPuisNeSuitPlus() {
		View ligne = ligne(directe(), "Nanterre");
		// The view toucherEtoile returns is the one tapped again below to unfollow.
		View etoile = toucherEtoile(ligne.findViewById(R.id.Button01), "sm", "mid", "555001");
		assertTrue(etoile.isSelected());
		assertEquals(1, app().getDataFavoritesHelper().getMatchFavoris(3).size());
		// Following also marks the match in the cached Direct list, not only in the local
		// favourites.
		assertTrue(directEnCache(555001).isFavorites());

		toucherEtoile(etoile, "um", "mid", "555001");
		assertFalse(etoile.isSelected());
		assertTrue(app().getDataFavoritesHelper().getMatchFavoris(3).isEmpty());
		assertFalse(directEnCache(555001).isFavorites());
	}

	@Test
	public void etoileDuChampionnatSuitPuisNeSuitPlus() {
		ExpandableListView liste = directe();
		// The header reads "France : Pro A" while the stored favourite is labelled "France - Pro
		// A", as the assertion below checks.
		View entete = ligne(liste, "France : Pro A");
		View etoile = toucherEtoile(entete.findViewById(R.id.Favoris), "sc", "cid", "5001");
		List<MyFavoris> favoris = app().getDataFavoritesHelper().getListeFavoris(3);
		assertEquals(1, favoris.size());
		// 1102 is the type a championship favourite is stored with; the team followed from the
		// sheet below is stored as 1100.
		assertEquals(1102, favoris.get(0).getType());
		assertEquals("France - Pro A", favoris.get(0).getLibelle());
		assertTrue(directEnCache(555001).isFavoritesChampionnat());
		// Match 555004 belongs to another championship, so only the followed championship's
		// matches get the flag.
		assertFalse(directEnCache(555004).isFavoritesChampionnat());

		toucherEtoile(etoile, "uc", "cid", "5001");
		assertTrue(app().getDataFavoritesHelper().getListeFavoris(3).isEmpty());
		assertFalse(directEnCache(555001).isFavoritesChampionnat());
	}

	@Test
	public void etoileDUneEquipeSurLaFicheSuitPuisNeSuitPlus() {
		ExpandableListView liste = directe();
		View match = ligne(liste, "Nanterre");
		// Clicking the match row opens its sheet, which suivant then fetches.
		liste.performItemClick(match, liste.indexOfChild(match), 0);
		FicheMatchActivity activite = suivant(FicheMatchActivity.class);
		// FavorisJ2 is the star of the second team, Monaco, which is why the cache check below
		// reads getEquipe2.
		View etoile = activite.findViewById(R.id.FavorisJ2);
		// The star is only tapped once it is visible and has a click listener, since the sheet
		// sets both after loading.
		attendre(() -> etoile.getVisibility() == View.VISIBLE && etoile.hasOnClickListeners());

		toucherEtoile(etoile, "se", "eid", "7002");
		List<MyFavoris> favoris = app().getDataFavoritesHelper().getListeFavoris(3);
		assertEquals(1, favoris.size());
		assertEquals(1100, favoris.get(0).getType());
		assertEquals("Monaco", favoris.get(0).getLibelle());
		assertTrue(directEnCache(555001).getEquipe2().isFavorites());

		toucherEtoile(etoile, "ue", "eid", "7002");
		assertTrue(app().getDataFavoritesHelper().getListeFavoris(3).isEmpty());
		assertFalse(directEnCache(555001).getEquipe2().isFavorites());
	}

	@Test
	public void appelRefuseNeChangeRien() {
		View etoile = ligne(directe(), "Nanterre").findViewById(R.id.Button01);
		// The server refuses favourite calls only while this flag is set; the finally block clears
		// it even if toucherEtoile fails.
		server.setRefuseFavoris(true);
		try {
			toucherEtoile(etoile, "sm", "mid", "555001");
		} finally {
			server.setRefuseFavoris(false);
		}
		assertFalse(etoile.isSelected());
		assertTrue(app().getDataFavoritesHelper().getMatchFavoris(3).isEmpty());
		assertFalse(directEnCache(555001).isFavorites());
		// The user learns of the refusal through the erreur_actualisation toast.
		assertEquals(app().getString(R.string.erreur_actualisation),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appelSansReponseNeChangeRien() throws IOException {
		View etoile = ligne(directe(), "Nanterre").findViewById(R.id.Button01);
		// Nothing listens on the port the requests now go to.
		try (ServerSocket libre = new ServerSocket(0)) {
			// The port comes from ServerSocket(0) and is released as soon as the block ends,
			// before the star is tapped.
			proxyVers(libre.getLocalPort());
		}
		etoile.performClick();
		// Waits until the star is enabled again, which the test takes as the end of the failed
		// call.
		attendre(etoile::isEnabled);
		assertFalse(etoile.isSelected());
		assertTrue(app().getDataFavoritesHelper().getMatchFavoris(3).isEmpty());
		assertFalse(directEnCache(555001).isFavorites());
	}

	/** The Direct tab of the home screen, once its live list is drawn. */
	private static ExpandableListView directe() {
		View ecran = onglet(1).getWindow().getDecorView();
		// One-element array so the lambda below can store the list it finds.
		ExpandableListView[] liste = new ExpandableListView[1];
		// Waits for both groups of the live list, not just for the view to exist, so the rows
		// looked up afterwards are present.
		attendre(() -> (liste[0] = premiere(ecran, ExpandableListView.class)) != null
				&& liste[0].getExpandableListAdapter().getGroupCount() == 2);
		// Draws the screen so the list creates the row views that ligne searches.
		dessiner(ecran);
		return liste[0];
	}

	/** The match as the Direct tab's cached list holds it now. */
	private static Match directEnCache(long id) {
		int langue = Cache.getInstance(app()).idLangue;
		// The language comes from Cache, so the lookup reads the same cached entries the tab
		// stored.
		for (Match m : app().getDataCacheHelper().getListeDesMatchsDirect(3, langue, -1, null, System.currentTimeMillis(), 3600000)) {
			if (m.getId() == id) {
				return m;
			}
		}
		// A missing match fails the test with its id instead of leaving the caller to dereference
		// null.
		throw new AssertionError("match " + id + " absent de la liste Direct en cache");
	}
}
