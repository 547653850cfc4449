package com.valrerex.livebasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.entities.MyFavoris;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 17-19: the stars of the Direct tab and of the match sheet follow and unfollow a match, a
 * team and a championship on the favourites server, in the local favourites and in the cached
 * lists; a refused call changes nothing.
 */
public class FollowTest extends EcransBase {

	@Test
	public void matchStarFollowsThenUnfollows() {
		View ligne = ligne(directe(), "Nanterre");
		View etoile = cliquer(ligne.findViewById(R.id.Button01), "sm", "mid", "555001");
		assertTrue(etoile.isSelected());
		assertEquals(1, favorisLocaux().getMatchFavoris(3).size());
		assertTrue(directEnCache(555001).isFavorites());

		cliquer(etoile, "um", "mid", "555001");
		assertFalse(etoile.isSelected());
		assertTrue(favorisLocaux().getMatchFavoris(3).isEmpty());
		assertFalse(directEnCache(555001).isFavorites());
	}

	@Test
	public void championshipStarFollowsThenUnfollows() {
		ExpandableListView liste = directe();
		View entete = ligne(liste, "France : Pro A");
		View etoile = cliquer(entete.findViewById(R.id.Favoris), "sc", "cid", "5001");
		List<MyFavoris> favoris = favorisLocaux().getListeFavoris(3);
		assertEquals(1, favoris.size());
		assertEquals(1102, favoris.get(0).getType());
		assertEquals("France - Pro A", favoris.get(0).getLibelle());
		assertTrue(directEnCache(555001).isFavoritesChampionnat());
		assertFalse(directEnCache(555004).isFavoritesChampionnat());

		cliquer(etoile, "uc", "cid", "5001");
		assertTrue(favorisLocaux().getListeFavoris(3).isEmpty());
		assertFalse(directEnCache(555001).isFavoritesChampionnat());
	}

	@Test
	public void teamStarOfTheMatchSheetFollowsThenUnfollows() {
		ExpandableListView liste = directe();
		View match = ligne(liste, "Nanterre");
		liste.performItemClick(match, liste.indexOfChild(match), 0);
		Intent fiche = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FicheMatchActivity.class.getName(), fiche.getComponent().getClassName());
		FicheMatchActivity activite = demarrer(FicheMatchActivity.class, fiche);
		View etoile = activite.findViewById(R.id.FavorisJ2);
		attendre(() -> etoile.getVisibility() == View.VISIBLE && etoile.hasOnClickListeners());

		cliquer(etoile, "se", "eid", "7002");
		List<MyFavoris> favoris = favorisLocaux().getListeFavoris(3);
		assertEquals(1, favoris.size());
		assertEquals(1100, favoris.get(0).getType());
		assertEquals("Monaco", favoris.get(0).getLibelle());
		assertTrue(directEnCache(555001).getEquipe2().isFavorites());

		cliquer(etoile, "ue", "eid", "7002");
		assertTrue(favorisLocaux().getListeFavoris(3).isEmpty());
		assertFalse(directEnCache(555001).getEquipe2().isFavorites());
	}

	@Test
	public void refusedCallLeavesFavouritesUnchanged() {
		View etoile = ligne(directe(), "Nanterre").findViewById(R.id.Button01);
		server.setRefuseFavoris(true);
		try {
			cliquer(etoile, "sm", "mid", "555001");
		} finally {
			server.setRefuseFavoris(false);
		}
		assertFalse(etoile.isSelected());
		assertTrue(favorisLocaux().getMatchFavoris(3).isEmpty());
		assertFalse(directEnCache(555001).isFavorites());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.erreur_actualisation),
				ShadowToast.getTextOfLatestToast());
	}

	/** The Direct tab of the home screen, once its live list is drawn. */
	private ExpandableListView directe() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasketManager.class).putExtra("currentItem", 1);
		BasketManager manager = demarrer(BasketManager.class, intent);
		View ecran = manager.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
		ExpandableListView[] liste = new ExpandableListView[1];
		attendre(() -> (liste[0] = trouver(ecran, ExpandableListView.class)) != null
				&& liste[0].getExpandableListAdapter().getGroupCount() == 2);
		dessiner(ecran);
		return liste[0];
	}

	/** Clicks a star and waits for the favourites call it makes and its answer. */
	static View cliquer(View etoile, String action, String cle, String id) {
		int avant = server.favorisRequests().size();
		etoile.performClick();
		attendre(() -> server.favorisRequests().size() > avant && etoile.isEnabled());
		List<Map<String, String>> requetes = server.favorisRequests();
		Map<String, String> requete = requetes.get(requetes.size() - 1);
		assertEquals(action, requete.get("a"));
		assertEquals(id, requete.get(cle));
		return etoile;
	}

	private static com.valrerex.livebasket.bdd.DataBaseFavoritesHelper favorisLocaux() {
		return ((LiveBasketBall) RuntimeEnvironment.getApplication()).getDataFavoritesHelper();
	}

	/** The match as the Direct tab's cached list holds it now. */
	private static Match directEnCache(long id) {
		LiveBasketBall application = (LiveBasketBall) RuntimeEnvironment.getApplication();
		int langue = com.valrerex.livebasket.cache.Cache.getInstance(application).idLangue;
		for (Match m : application.getDataCacheHelper().getListeDesMatchsDirect(3, langue, -1, null,
				System.currentTimeMillis(), 3600000)) {
			if (m.getId() == id) {
				return m;
			}
		}
		throw new AssertionError("match " + id + " not in the cached Direct list");
	}
}
