package com.valrerex.livebasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.entities.Categorie;
import com.valrerex.livebasket.entities.Historique;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.services.CacheServices;
import com.valrerex.livebasket.services.ProxyServices;
import com.valrerex.livebasket.services.WebServices;
import com.valrerex.livebasket.views.Onglet;
import com.valrerex.livebasket.views.Vue;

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

	@Test
	public void uneEntreeIllisibleNeLaissePasDeTrouDansLaListe() throws IOException {
		// Lyon - Limoges (555002) comes without its start time.
		Path f = copieDesDonnees().resolve("listeDesMatchs-idPaysChamp=12.json");
		Files.writeString(f, Files.readString(f).replace("\"M7\":1741971600", "\"M7\":null"));
		servir(f.getParent());
		List<String> matchs = WebServices.getListeDesMatchs(app(), 3, 2057, '0', 12, JOUR, false).stream()
				.map(DataServicesTest::resume).collect(Collectors.toList());
		assertEquals(List.of("555001 France Pro A Nanterre - Monaco etat 2 [Q3 04:12] 55:48",
				"555003 France Pro B Boulazac - Orléans etat 1 [] -"), matchs);
		// The same in a calendar: Boston - Denver (555005) comes without its id.
		Path calendrier = f.resolveSibling("calendrier-idPays=1.json");
		Files.writeString(calendrier, Files.readString(calendrier).replace("\"M1\":555005", "\"M1\":null"));
		assertEquals(List.of(555006L), WebServices.getCalendrier(app(), 3, 2057, 1, -1, "-1", "", false).stream()
				.map(Match::getId).collect(Collectors.toList()));
	}

	@Test
	public void matchQuiCommenceAlorsQueLaListeCompleteEchoueLeDirectSeRafraichit() throws IOException {
		// Boulazac - Orléans (555003) starts after the live list was read; the full list that
		// would bring it in then answers nothing readable.
		Path dossier = copieDesDonnees();
		Path rafraichi = dossier.resolve("refreshListeDesMatchs.json");
		Files.writeString(rafraichi, Files.readString(rafraichi).replace("{\"RM1\":555003,\"RM2\":\"\",\"RM3\":1", "{\"RM1\":555003,\"RM2\":\"Q1 09:50\",\"RM3\":2"));
		StandInServer serveur = servir(dossier);
		ArrayList<Match> direct = WebServices.getListeDesMatchs(app(), 3, 2057, '1', -1, null, false);
		Files.writeString(dossier.resolve("listeDesMatchs-direct=1.json"), "");
		WebServices.refreshListeDesMatchs(app(), direct, 3, 2057, '1', -1, new Vue());
		assertEquals(2, requetes(serveur, "listeDesMatchs"));
		assertEquals(List.of("555001 France Pro A Nanterre - Monaco etat 2 [Q3 05:40] 59:50",
				"555004 Espagne Liga ACB Madrid - Málaga etat 2 [Q2 08:30] 36:36",
				"555005 USA NBA Boston* - Denver etat 3 [Terminé ap] 115:112"),
				direct.stream().map(DataServicesTest::resume).collect(Collectors.toList()));
	}

	/** The device registered as at its first launch, on the stand-in its requests go to. */
	private static void appareilEnregistre() {
		GCMIntentService.forceSouscrireGCM(app());
		servicePush();
	}

	private static void suivreMatch(String id) {
		assertTrue(GCMIntentService.notifAction(app(), "sm", 3, "mid", id));
	}

	@Test
	public void matchSuiviQuiCommenceAlorsQueLaListeCompleteEchoueLesFavorisSeRafraichissent() throws IOException {
		// The full list asked by a refresh (refr=1) answers nothing readable.
		Path dossier = copieDesDonnees();
		Files.writeString(dossier.resolve("listeDesMatchs-refr=1.json"), "");
		StandInServer serveur = servir(dossier);
		appareilEnregistre();
		// Nothing was followed when the favourites were read; then Nanterre - Monaco, live, is.
		ArrayList<Match> favoris = WebServices.getListeDesMatchsFavoris(app(), 3, 2057, '0', -1, null, false);
		suivreMatch("555001");
		WebServices.refreshListeDesMatchsFavoris(app(), favoris, 3, 2057, new Vue());
		assertEquals(1, requetes(serveur, "listeDesMatchs"));
		assertTrue(favoris.isEmpty());
	}

	@Test
	public void scoreVideDansLeRafraichissementDesFavorisLesMatchsSuivantsSontMisAJour() throws IOException {
		// Boulazac - Orléans (555003) has just started, with no score yet; Nanterre - Monaco goes on.
		Path dossier = copieDesDonnees();
		Files.writeString(dossier.resolve("refreshListeDesMatchs.json"), "[{\"RM1\":555003,\"RM2\":\"Q1 10:00\",\"RM3\":2,\"RM4\":[],\"RM5\":0},"
				+ "{\"RM1\":555001,\"RM2\":\"Q3 05:40\",\"RM3\":2,\"RM4\":[\"59#50\"],\"RM5\":0}]");
		servir(dossier);
		appareilEnregistre();
		suivreMatch("555001");
		suivreMatch("555003");
		ArrayList<Match> favoris = WebServices.getListeDesMatchsFavoris(app(), 3, 2057, '0', -1, null, false);
		WebServices.refreshListeDesMatchsFavoris(app(), favoris, 3, 2057, new Vue());
		assertEquals(List.of("555001 France Pro A Nanterre - Monaco etat 2 [Q3 05:40] 59:50",
				"555003 France Pro B Boulazac - Orléans etat 2 [Q1 10:00] "),
				favoris.stream().map(DataServicesTest::resume).collect(Collectors.toList()));
	}

	@Test
	public void confrontationsPasseesSansVainqueurPourLeMatchEnCours() {
		Match m = WebServices.getInfoMatch(app(), 3, 555001, 2057, '0', null, false);
		WebServices.getFicheMatchStats(app(), 3, 2057, m, false, new Onglet(2, "Stats", 2));
		// Nanterre won both earlier meetings, at home then at Monaco; the live match has no winner yet.
		List<String> vainqueurs = m.getHistorique().stream()
				.map(h -> (h.getEquipe1().isGagnant() ? h.getEquipe1() : h.getEquipe2()).getNom()).collect(Collectors.toList());
		assertEquals(List.of("Nanterre", "Nanterre"), vainqueurs);
		assertFalse(m.getEquipe1().isGagnant() || m.getEquipe2().isGagnant());
	}

	@Test
	public void tempsFortsMisEnCacheDeuxFoisSansDoublonNiPerteDeLHistorique() {
		Match m = WebServices.getInfoMatch(app(), 3, 555001, 2057, '0', null, false);
		ProxyServices.getFicheMatchStats(app(), 3, 2057, m, true, new Onglet(2, "Stats", 2));
		ProxyServices.getFicheMatchTpsForts(app(), 2057, m, true, new Onglet(0, "Temps forts", 0), 3);
		ProxyServices.getFicheMatchTpsForts(app(), 2057, m, true, new Onglet(0, "Temps forts", 0), 3);
		// Read back from the cache into the match as the list gives it.
		Match lu = WebServices.getInfoMatch(app(), 3, 555001, 2057, '0', null, false);
		long maintenant = System.currentTimeMillis();
		assertTrue(CacheServices.getFicheMatchTpsForts(app(), 3, 2057, lu, new Onglet(0, "Temps forts", 0), maintenant));
		assertEquals(4, lu.getListeDetails().size());
		assertTrue(CacheServices.getFicheMatchStats(app(), 3, 2057, lu, new Onglet(2, "Stats", 2), maintenant));
		assertEquals(List.of("01/02/2025", "15/10/2024"), lu.getHistorique().stream().map(Historique::getDateDebut).collect(Collectors.toList()));
	}
}
