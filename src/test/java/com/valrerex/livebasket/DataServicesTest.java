package com.valrerex.livebasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.entities.Categorie;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.services.ProxyServices;
import com.valrerex.livebasket.services.WebServices;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The data layer under the screens: parsing, the read-through cache, the refresh loop, HTTP failures. */
public class DataServicesTest extends AppTestBase {

	private static final String JOUR = "2025-03-14";

	/** Data API calls of that method the server has received. */
	private static long requetes(String methode) {
		return requetes(server, methode);
	}

	private static long requetes(StandInServer serveur, String methode) {
		return serveur.dataRequests().stream().filter(r -> r.startsWith(methode + "?")).count();
	}

	private static String pays(List<Categorie> liste) {
		return liste.stream().map(c -> c.getLibelle() + " " + c.getMatchs() + "/" + c.getMatchsLive()).collect(Collectors.joining(", "));
	}

	private static String resume(Match m) {
		String scores = m.getScore() == null ? "-" : m.getScore().stream().map(s -> s.getScoreJ1() + ":" + s.getScoreJ2()).collect(Collectors.joining(" "));
		return m.getId() + " " + m.getLibellePays() + " " + m.getLibelleChampionnat() + " " + m.getEquipe1().getNom()
				+ (m.getEquipe1().isGagnant() ? "*" : "") + " - " + m.getEquipe2().getNom() + " etat " + m.getEtat() + " [" + m.getTempsEcoule() + "] " + scores;
	}

	@Test
	public void listeDeMatchsLueDuServiceWeb() {
		List<String> matchs = WebServices.getListeDesMatchs(app(), 3, 2057, '0', 12, JOUR, false).stream()
				.map(DataServicesTest::resume).collect(Collectors.toList());
		assertEquals(List.of("555001 France Pro A Nanterre - Monaco etat 2 [Q3 04:12] 55:48",
				"555002 France Pro A Lyon* - Limoges etat 3 [Terminé] 86:79",
				"555003 France Pro B Boulazac - Orléans etat 1 [] -"), matchs);
	}

	@Test
	public void leProxyLitLeCacheDansSaFenetre() {
		long avant = requetes("listePaysMatchs");
		assertEquals("France 3/1, Espagne 1/1, USA 2/0", pays(ProxyServices.getListePaysMatchs(app(), 3, 2057, JOUR, false, 60000)));
		assertEquals(avant + 1, requetes("listePaysMatchs"));
		// Within the window the cache answers, with the same values.
		assertEquals("France 3/1, Espagne 1/1, USA 2/0", pays(ProxyServices.getListePaysMatchs(app(), 3, 2057, JOUR, false, 60000)));
		assertEquals(avant + 1, requetes("listePaysMatchs"));
		// A refresh always asks the server.
		ProxyServices.getListePaysMatchs(app(), 3, 2057, JOUR, true, 60000);
		assertEquals(avant + 2, requetes("listePaysMatchs"));
		// Rows older than the window are not used.
		patienter(300);
		assertEquals("France 3/1, Espagne 1/1, USA 2/0", pays(ProxyServices.getListePaysMatchs(app(), 3, 2057, JOUR, false, 200)));
		assertEquals(avant + 3, requetes("listePaysMatchs"));
	}

	@Test
	public void ongletRafraichiUneFoisParPeriodeEtDeNouveauApresUnePause() throws IOException {
		// The user's refresh interval setting at 1 s, read as the screen loads the app, and a 1 s
		// minimum from the parameters (M1): the Résultats tab refreshes every 2 s (coefficient 2).
		Path parametres = copieDesDonnees().resolve("parametres.json");
		Files.writeString(parametres, Files.readString(parametres).replace("\"M1\":30", "\"M1\":1"));
		StandInServer serveur = servir(parametres.getParent());
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("intervalle", 1000).commit();
		ActivityController<BasketManager> accueil = lancer(BasketManager.class, new Intent(app(), BasketManager.class));
		patienter(1000);
		long avant = requetes(serveur, "listePaysMatchs");
		patienter(6000);
		long periodes = requetes(serveur, "listePaysMatchs") - avant;
		assertTrue("requêtes en 6 s : " + periodes, periodes >= 1 && periodes <= 4);

		accueil.pause();
		patienter(300);
		long arret = requetes(serveur, "listePaysMatchs");
		patienter(2500);
		assertEquals(arret, requetes(serveur, "listePaysMatchs"));
		// Resuming refreshes once at once, then once a period again.
		accueil.resume();
		attendre(() -> requetes(serveur, "listePaysMatchs") >= arret + 3);
	}

	@Test
	public void echecsHttpNullPourLesAppelantsEtLErreurALEcran() throws IOException {
		// A stand-in with no data answers 404; then a port where nothing listens.
		StandInServer vide = servir(Files.createTempDirectory("vide"));
		int ferme;
		try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
			ferme = s.getLocalPort();
		}
		for (int port : new int[] {vide.getPort(), ferme}) {
			proxyVers(port);
			assertNull(WebServices.getListeDesMatchs(app(), 3, 2057, '1', -1, null, false));
			assertNull(ProxyServices.getListePaysMatchs(app(), 3, 2057, JOUR, false, 60000));
			WebServices.getParametres(app(), 2057);
			assertNull(Cache.getInstance(app()).alerte);
		}
		// The live tab, server unreachable: its no-data message and the error notice.
		View direct = onglet(1).findViewById(R.id.Content);
		attendre(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app().getString(R.string.erreur_actualisation), ShadowToast.getTextOfLatestToast());
		ArrayList<View> message = new ArrayList<>();
		direct.findViewsWithText(message, app().getString(R.string.pas_matchs_direct), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, message.size());

		// Nothing was cached from the failures: the server is asked again.
		proxyVers(server.getPort());
		long avant = requetes("listePaysMatchs");
		assertEquals("France 3/1, Espagne 1/1, USA 2/0", pays(ProxyServices.getListePaysMatchs(app(), 3, 2057, JOUR, false, 60000)));
		assertEquals(avant + 1, requetes("listePaysMatchs"));
	}
}
