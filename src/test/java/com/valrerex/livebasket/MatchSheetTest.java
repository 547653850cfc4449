package com.valrerex.livebasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valrerex.livebasket.entities.Forme;
import com.valrerex.livebasket.entities.Match;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * Match sheet (FicheMatchActivity) opened as the results list opens it: header and its refresh,
 * then each sub-tab the server lists for the live match 555001.
 */
public class MatchSheetTest extends AppTestBase {

	/** The Intent the France results list starts when its row of the given match is tapped. */
	static Intent intentFiche(long idMatch) {
		ActivityController<ListeMatchsActivity> c = lancer(ListeMatchsActivity.class, listeFrance());
		ExpandableListView l = premiere(c.get().getWindow().getDecorView(), ExpandableListView.class);
		ExpandableListAdapter ad = l.getExpandableListAdapter();
		attendre(() -> ad.getGroupCount() > 0);
		// The list is closed at once, so that its own refresh does not run beside the sheet's.
		try {
			for (int g = 0; g < ad.getGroupCount(); g++)
				for (int e = 0; e < ad.getChildrenCount(g); e++)
					if (((Match) ad.getChild(g, e)).getId() == idMatch) {
						l.performItemClick(null, l.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, e)), 0);
						return demarree();
					}
			throw new AssertionError("match " + idMatch + " absent de la liste");
		} finally {
			c.pause().stop().destroy();
		}
	}

	/** Starts the sheet from that Intent and waits until its first load has drawn the tabs. */
	static ActivityController<FicheMatchActivity> ouvrirFiche(Intent intent) {
		ActivityController<FicheMatchActivity> c = lancer(FicheMatchActivity.class, intent);
		RadioGroup seg = c.get().findViewById(R.id.segment_text);
		attendre(() -> seg.getChildCount() > 0 && contenu(c.get()) != null);
		return c;
	}

	private static View contenu(FicheMatchActivity f) {
		View v = ((FrameLayout) f.findViewById(R.id.viewSousOnglet)).getChildAt(0);
		AbsListView l = v == null ? null : premiere(v, AbsListView.class);
		return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0 ? v : null;
	}

	/** Taps segment k and returns its filled view, laid out so its rows exist. */
	private static View onglet(FicheMatchActivity f, int k) {
		RadioGroup seg = f.findViewById(R.id.segment_text);
		View avant = contenu(f);
		seg.getChildAt(k).performClick();
		attendre(() -> contenu(f) != null && contenu(f) != avant);
		return dessiner(contenu(f));
	}

	/** The visible texts under v, joined by "|". */
	private static String vus(View v) {
		return String.join("|", textes(v));
	}

	private static String texte(FicheMatchActivity f, int id) {
		return ((TextView) f.findViewById(id)).getText().toString();
	}

	/**
	 * Serves the copy of the data that holds this sheet of the live match 555001 from a second
	 * stand-in, with the match's own period (F12) at 1 s and the user's refresh interval setting at
	 * 1 s, read as the screens load the app.
	 */
	private static StandInServer chaqueSeconde(Path fiche) throws IOException {
		Files.writeString(fiche, Files.readString(fiche).replace("\"F12\":30", "\"F12\":1"));
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("intervalle", 1000).commit();
		return servir(fiche.getParent());
	}

	@Test
	public void enTeteDuMatchEnDirectPuisRafraichiSurSonMinuteur() throws Exception {
		// A copy of the data, so the refresh can bring a new score.
		Path fiche = copieDesDonnees().resolve("ficheMatch-idMatch=555001.json");
		StandInServer serveur = chaqueSeconde(fiche);
		FicheMatchActivity f = ouvrirFiche(intentFiche(555001)).get();
		String entete = vus(f.findViewById(R.id.Header));
		assertTrue(entete, entete.startsWith("Nanterre - Monaco|Pro A|Nanterre|55|-|48|Q3 04:12|Monaco|"));
		assertTrue(entete, entete.contains("|Q1|Q2|MT|Q3|Nanterre|20|25|45|10|Monaco|18|22|40|8"));
		assertEquals("Temps forts|Résumé|Stats|Prono|Cotes", vus(f.findViewById(R.id.segment_text)));

		Files.writeString(fiche, Files.readString(fiche).replace("\"10#8\"", "\"14#9\"").replace("Q3 04:12", "Q3 02:30"));
		attendre(() -> texte(f, R.id.Temps).equals("Q3 02:30"));
		assertEquals("59|49|14|9", texte(f, R.id.ScoreFinalJ1) + "|" + texte(f, R.id.ScoreFinalJ2) + "|"
				+ texte(f, R.id.ScoreJ1Q3) + "|" + texte(f, R.id.ScoreJ2Q3));
		// One refresh a period (1 s), not a burst.
		int avant = serveur.dataRequests().size();
		patienter(3000);
		long rafraichis = serveur.dataRequests().subList(avant, serveur.dataRequests().size()).stream()
				.filter(r -> r.startsWith("ficheMatch?") && r.contains("refr=1")).count();
		assertTrue("rafraîchissements en 3 s : " + rafraichis, rafraichis >= 1 && rafraichis <= 4);
	}

	@Test
	public void deuxProlongationsCumuleesDansLaColonnePR() throws Exception {
		// Lyon - Limoges (555002) ends after a second overtime.
		Path fiche = copieDesDonnees().resolve("ficheMatch-idMatch=555002.json");
		Files.writeString(fiche, Files.readString(fiche).replace("\"21#23\"],\"F2\":\"Terminé\"", "\"21#30\",\"10#10\",\"9#6\"],\"F2\":\"Terminé ap\""));
		servir(fiche.getParent());
		FicheMatchActivity f = ouvrirFiche(intentFiche(555002)).get();
		String entete = vus(f.findViewById(R.id.Header));
		assertTrue(entete, entete.contains("|Lyon|105|-|102|Terminé ap|Limoges|"));
		assertTrue(entete, entete.contains("|Q1|Q2|MT|Q3|Q4|FM|PR|Lyon|22|18|40|25|21|86|19|Limoges|19|20|39|17|30|86|16"));
	}

	@Test
	public void quitteeAvantLaFinDuChargementLaFicheNeRafraichitPlus() throws Exception {
		StandInServer serveur = chaqueSeconde(copieDesDonnees().resolve("ficheMatch-idMatch=555001.json"));
		ActivityController<FicheMatchActivity> c = lancer(FicheMatchActivity.class, intentFiche(555001));
		c.pause();
		// The load started on opening ends while the screen is paused.
		attendre(() -> serveur.dataRequests().stream().anyMatch(r -> r.startsWith("ficheMatch?")));
		patienter(3000);
		assertEquals(0, serveur.dataRequests().stream().filter(r -> r.startsWith("ficheMatch?") && r.contains("refr=1")).count());
	}

	/** The sheet of the live match 555001 opened from the list, showing its sub-tab k. */
	private static View ongletDuDirect(int k) {
		return onglet(ouvrirFiche(intentFiche(555001)).get(), k);
	}

	private static Intent clic(View v) {
		assertTrue(v.performClick());
		return demarree();
	}

	private static void ouvre(String url, Intent i) {
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(url, i.getDataString());
	}

	@Test
	public void tempsFortsDesDeuxEquipesDansLOrdreDuMatch() {
		View v = ongletDuDirect(0);
		assertEquals("Panier à 3 pts de Durand|05:12|07:40|Dunk de Martin|Faute de Petit|09:40|02:15|Lancers francs de Roux",
				vus(v));
	}

	@Test
	public void tempsFortSansTypeDeLEquipe2Ignore() throws Exception {
		Path tf = copieDesDonnees().resolve("ficheMatchTpsForts.json");
		Files.writeString(tf, Files.readString(tf).replace("\"F2\":[", "\"F2\":[\"null#Temps mort#06:00#1\","));
		servir(tf.getParent());
		assertEquals("Panier à 3 pts de Durand|05:12|07:40|Dunk de Martin|Faute de Petit|09:40|02:15|Lancers francs de Roux",
				vus(ongletDuDirect(0)));
	}

	@Test
	public void commentairesEtLienQuiOuvreLaPageWeb() {
		View v = ongletDuDirect(1);
		assertEquals("00:00|Début du match|05:12|Panier à 3 pts de Durand|10:00|Fin du premier quart-temps|Vidéo des temps forts",
				vus(v));
		// Only a comment with a URL is a link.
		assertTrue(!ligne(v, "Début du match").performClick());
		Intent web = clic(ligne(v, "Vidéo des temps forts"));
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.liveapp.example/video", web.getStringExtra("URL"));
	}

	@Test
	public void statistiquesFormeEtConfrontations() {
		View v = ongletDuDirect(2);
		String t = vus(v);
		assertTrue(t, t.startsWith("Statistiques du match|Réussite à 2 points|52|48|Réussite à 3 points|36|31|"
				+ "Réussite aux lancers francs|78|81|Fautes|18|21|Rebonds|41|37|"));
		assertTrue(t, t.contains("|Forme|Nanterre|V|V|D|V|D|Monaco|D|V|V|V|V|Dernières confrontations|"));
		// The second meeting was played at Monaco (visitor flag 0).
		assertTrue(t, t.endsWith("|01/02/2025|Pro A|Nanterre|80|75|Monaco|15/10/2024|Pro A|Monaco|88|91|Nanterre"));
		ouvre("http://www.liveapp.example/pub-fiche", clic(v.findViewById(R.id.pub_stats)));
	}

	@Test
	public void formeRafraichiePlusCourteSansResultatsPerimes() throws Exception {
		// The stats tab refreshed every second (F6) from a copy of the data.
		Path stats = copieDesDonnees().resolve("ficheMatchStats.json");
		Files.writeString(stats, Files.readString(stats).replace("\"F6\":60", "\"F6\":1"));
		servir(stats.getParent());
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("intervalle", 1000).commit();
		FicheMatchActivity f = ouvrirFiche(intentFiche(555001)).get();
		ExpandableListView l = premiere(onglet(f, 2), ExpandableListView.class);
		ExpandableListAdapter ad = l.getExpandableListAdapter();
		View forme = ad.getChildView(1, 0, true, null, l);
		assertEquals("Nanterre|V|V|D|V|D|Monaco|D|V|V|V|V", vus(forme));
		// After the refresh, the list hands the same row back for Nanterre's shorter form.
		Files.writeString(stats, Files.readString(stats).replace("VVDVD", "VD"));
		attendre(() -> "VD".equals(((Forme) ad.getChild(1, 0)).getFormeEquipe1()));
		assertEquals("Nanterre|V|D|Monaco|D|V|V|V|V", vus(ad.getChildView(1, 0, true, forme, l)));
	}

	@Test
	public void pronosticConseilEtCotesVersLeBookmaker() {
		View v = ongletDuDirect(3);
		assertEquals("Conseil pari en direct|Victoire à domicile avec moins de 10 points d'écart.|Notre pronostic avant match|"
				+ "Nanterre|L'équipe à domicile reste sur 4 victoires.|1.65|2.20", vus(v));
		assertTrue(v.findViewById(R.id.imageView2).isSelected());
		assertTrue(!v.findViewById(R.id.imageView4).isSelected());
		ouvre("http://bk1.example/pari/2", clic(v.findViewById(R.id.imageView4)));
	}

	@Test
	public void comparateurDeCotesMeilleuresCotesEtLienBookmaker() {
		View v = ongletDuDirect(4);
		AbsListView l = premiere(v, AbsListView.class);
		StringBuilder lignes = new StringBuilder();
		for (int i = 0; i < l.getChildCount(); i++)
			for (int id : new int[] { R.id.nomBookmaker, R.id.textView1, R.id.textView2 })
				lignes.append(((TextView) l.getChildAt(i).findViewById(id)).getText()).append('|');
		assertEquals("Bookmaker Un|1.65|2.20|Bookmaker Deux|1.70|2.10|Bookmaker Trois|1.60|2.25|", lignes.toString());
		View deux = l.getChildAt(1), trois = l.getChildAt(2);
		assertEquals(0xFF008000, ((TextView) deux.findViewById(R.id.textView1)).getCurrentTextColor());
		assertEquals(0xFF000000, ((TextView) deux.findViewById(R.id.textView2)).getCurrentTextColor());
		assertEquals(0xFF008000, ((TextView) trois.findViewById(R.id.textView2)).getCurrentTextColor());
		ouvre("http://bk2.example/pari", clic(deux));
		// Bookmaker Trois has no link ("null").
		assertNull(clic(trois));
	}

	@Test
	public void unLogoDeBookmakerAbsentNArretePasLesSuivants() throws Exception {
		// The copy has no images: no bookmaker logo loads, each row keeps its name.
		Path dossier = copieDesDonnees();
		servir(dossier);
		View v = ongletDuDirect(4);
		assertTrue(ordre(textes(v), "Bookmaker Un", "Bookmaker Deux", "Bookmaker Trois"));
		patienter(1000);
		// Bookmaker Deux's logo is then on the server: drawn again, its row shows it instead of its name.
		Path logo = Path.of("images/meas/logos/android/bookmakers/bookdeux_mdpi.png");
		Files.createDirectories(dossier.resolve(logo).getParent());
		Files.copy(Path.of("stubs/data").resolve(logo), dossier.resolve(logo));
		((BaseAdapter) premiere(v, AbsListView.class).getAdapter()).notifyDataSetChanged();
		attendre(() -> !textes(dessiner(v)).contains("Bookmaker Deux"));
		assertTrue(textes(v).contains("Bookmaker Un"));
	}
}
