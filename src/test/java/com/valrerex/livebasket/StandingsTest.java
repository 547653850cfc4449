package com.valrerex.livebasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Classements tab: a country's standings, their sub-tabs, and the championship calendar with its wheel. */
public class StandingsTest extends AppTestBase {

	/** Opens the standings of a country from the Classements tab, as a tap on its row does. */
	private ClassementTabActivity classement(String pays, String premier) {
		Activity liste = onglet(3);
		attendre(() -> textes(liste).contains(pays));
		cliquer(liste, pays);
		ClassementTabActivity c = suivant(ClassementTabActivity.class);
		attendre(() -> textes(c).contains(premier));
		return c;
	}

	private static void sousOnglet(ClassementTabActivity c, String titre) {
		RadioGroup onglets = c.findViewById(R.id.segment_text);
		for (int i = 0; i < onglets.getChildCount(); i++)
			if (((RadioButton) onglets.getChildAt(i)).getText().toString().equals(titre))
				onglets.getChildAt(i).performClick();
	}

	@Test
	public void paysSansChampionnatSurUneLigneRecyclee() throws Exception {
		// A country the server lists without any championship (PC2 empty).
		Path pays = copieDesDonnees().resolve("listePaysClassement.json");
		Files.writeString(pays, Files.readString(pays).replace("]}]",
				"]},{\"PC1\":34,\"PC2\":[],\"PC3\":3,\"PC4\":\"espagne\",\"PC5\":\"Espagne\",\"PC6\":[]}]"));
		servir(pays.getParent());
		Activity liste = onglet(3);
		attendre(() -> textes(liste).contains("Espagne"));
		ExpandableListView l = premiere(liste.getWindow().getDecorView(), ExpandableListView.class);
		ExpandableListAdapter ad = l.getExpandableListAdapter();
		// The France row handed back by the list for Espagne, the third country.
		View ligne = ad.getChildView(0, 0, false, null, l);
		assertEquals(Arrays.asList("Espagne"), textes(ad.getChildView(0, 2, true, ligne, l)));
	}

	@Test
	public void lesSousOngletsReordonnentLeTableau() {
		ClassementTabActivity c = classement("France", "Monaco");
		assertTrue(ordre(textes(c), "Général", "Domicile", "Extérieur", "Forme", "Calendrier"));
		assertTrue(ordre(textes(c), "Pro A", "Monaco", "Nanterre", "Lyon", "Limoges", "Pro B", "Orléans", "Boulazac"));
		// Home: Lyon has the most home points (22); away: Lyon has the fewest (13).
		sousOnglet(c, "Domicile");
		attendre(() -> ordre(textes(c), "Pro A", "Lyon", "Monaco", "Nanterre", "Limoges", "Pro B"));
		sousOnglet(c, "Extérieur");
		attendre(() -> ordre(textes(c), "Pro A", "Monaco", "Nanterre", "Limoges", "Lyon", "Pro B"));
		// Form comes from its own request (forme=1), by place.
		sousOnglet(c, "Forme");
		attendre(() -> ordre(textes(c), "Pro A", "Monaco", "Lyon", "Nanterre", "Limoges"));
		sousOnglet(c, "Général");
		attendre(() -> ordre(textes(c), "Pro A", "Monaco", "Nanterre", "Lyon", "Limoges"));
	}

	@Test
	public void calendrierParJournee() {
		ClassementTabActivity c = classement("France", "Monaco");
		sousOnglet(c, "Calendrier");
		attendre(() -> textes(c).contains("Journée 12"));
		assertTrue(ordre(textes(c), "Pro A", "Journée 12", "Nanterre", "Monaco", "Lyon", "Limoges", "Pro B", "Journée 12", "Boulazac"));
		cliquer(c, "Journée 12");
		List<String> journees = roue();
		assertEquals(34, journees.size());
		assertEquals("Journée 13", journees.get(12));
		// "Valider" on the round the wheel opens on loads that round.
		choisir(11);
		attendre(() -> server.dataRequests().stream().anyMatch(r -> r.startsWith("calendrier?") && r.contains("&journees=101_12&")));
		attendre(() -> ordre(textes(c), "Pro A", "Journée 12", "Pro B", "Journée 12"));

		cliquer(c, "Journée 12");
		roue();
		choisir(12);
		// Only Pro A reloads, with the chosen round (stubs/data/calendrier-journees=101_13.json).
		attendre(() -> textes(c).contains("Journée 13"));
		assertTrue(ordre(textes(c), "Pro A", "Journée 13", "Monaco", "Lyon", "Limoges", "Nanterre", "Pro B", "Journée 12", "Boulazac"));
		assertFalse(textes(c).contains("Monaco - Nanterre"));
	}

	/** Shows the sub-tab and waits until its load has ended (the loading view is gone). */
	private static void sousOngletCharge(ClassementTabActivity c, String titre) {
		sousOnglet(c, titre);
		ViewGroup contenu = c.findViewById(R.id.SousOnglet);
		attendre(() -> contenu.getChildCount() == 2);
	}

	@Test
	public void journeeSansMatchNeRetirePasLeChampionnat() throws Exception {
		Path donnees = copieDesDonnees();
		Files.writeString(donnees.resolve("calendrier-journees=101_14.json"), "[]");
		StandInServer copie = servir(donnees);
		ClassementTabActivity c = classement("France", "Monaco");
		sousOnglet(c, "Calendrier");
		attendre(() -> textes(c).contains("Journée 12"));
		cliquer(c, "Journée 12");
		roue();
		choisir(13);
		attendre(() -> copie.dataRequests().stream().anyMatch(r -> r.contains("&journees=101_14&")));
		patienter(1000);
		// Shown again, the calendar reloads: Pro A keeps the round it showed.
		sousOngletCharge(c, "Général");
		sousOngletCharge(c, "Calendrier");
		assertTrue(textes(c).toString(), ordre(textes(c), "Pro A", "Journée 12", "Nanterre", "Pro B", "Journée 12", "Boulazac"));
	}

	@Test
	public void sansDateLaRoueDesDatesSOuvreEncoreEnsuite() throws Exception {
		Path dates = copieDesDonnees().resolve("datesMatchsUSA.json");
		String jours = Files.readString(dates);
		Files.writeString(dates, "[]");
		servir(dates.getParent());
		ClassementTabActivity c = classement("USA", "Boston");
		sousOnglet(c, "Calendrier");
		attendre(() -> textes(c).contains("Chicago"));
		cliquer(c, "(3/14/25)");
		attendre(() -> "Aucune date pour ce championnat.".equals(ShadowToast.getTextOfLatestToast()));
		// Once the server has the days again, the next tap opens the wheel.
		Files.writeString(dates, jours);
		cliquer(c, "(3/14/25)");
		assertEquals(3, roue().size());
	}

	@Test
	public void calendrierNbaParDates() {
		ClassementTabActivity c = classement("USA", "Boston");
		// NBA standings have neither home/away nor form tables.
		assertFalse(textes(c).contains("Domicile") || textes(c).contains("Forme"));
		sousOnglet(c, "Calendrier");
		attendre(() -> textes(c).contains("Chicago"));
		// The NBA header shows the day of its matches, and its wheel offers the days of datesMatchsUSA.
		cliquer(c, "(3/14/25)");
		assertEquals(Arrays.asList("Wed. 12 march 2025", "Fri. 14 march 2025", "Sun. 16 march 2025"), roue());
		// "Valider" asks the NBA calendar of the chosen day.
		choisir(2);
		attendre(() -> server.dataRequests().stream().anyMatch(r -> r.startsWith("calendrier?") && r.contains("&datesNBA=301_2025-03-16&")));
	}
}
