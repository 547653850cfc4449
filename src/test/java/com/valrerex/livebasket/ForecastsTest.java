package com.valrerex.livebasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;

/** Pronostics tab: countries with forecasts, then the forecast matches of one country or of all. */
public class ForecastsTest extends AppTestBase {

	@Test
	public void paysPuisMatchsAvecPronostic() {
		Activity pays = onglet(2);
		attendre(() -> textes(pays).contains("France"));
		assertTrue(textes(pays).toString(), ordre(textes(pays), "France", "1", "USA", "1", "Tous les matchs", "2"));

		// The server answers every forecast match; the screen keeps the chosen country's.
		cliquer(pays, "France");
		ListeMatchsActivity france = suivant(ListeMatchsActivity.class);
		attendre(() -> textes(france).contains("Boulazac"));
		List<String> vus = textes(france);
		assertTrue(vus.toString(), ordre(vus, "Pronostics", "France : Pro B", "Boulazac", "Orléans"));
		assertFalse(vus.contains("Chicago"));
		// Sportrend forecast "100": home win.
		assertEquals(R.drawable.pronostic_1, shadowOf(((ImageView) france.findViewById(R.id.logoCote2)).getDrawable()).getCreatedFromResId());

		cliquer(pays, "Tous les matchs");
		ListeMatchsActivity tous = suivant(ListeMatchsActivity.class);
		attendre(() -> textes(tous).contains("Chicago"));
		// By championship order: NBA (1) before Pro B (2).
		assertTrue(textes(tous).toString(), ordre(textes(tous), "USA : NBA", "Chicago", "Miami", "France : Pro B", "Boulazac"));
	}

	@Test
	public void ligneRecycleeSansIconeDePronosticPerime() throws Exception {
		// Chicago - Miami with a two-outcome forecast ("110": home win or draw).
		Path pronos = copieDesDonnees().resolve("Pronostics.json");
		Files.writeString(pronos, Files.readString(pronos).replace("\"P14\":\"001\"", "\"P14\":\"110\""));
		servir(pronos.getParent());
		Activity pays = onglet(2);
		attendre(() -> textes(pays).contains("Tous les matchs"));
		cliquer(pays, "Tous les matchs");
		ListeMatchsActivity tous = suivant(ListeMatchsActivity.class);
		attendre(() -> textes(tous).contains("Chicago"));
		ExpandableListView l = premiere(tous.getWindow().getDecorView(), ExpandableListView.class);
		ExpandableListAdapter ad = l.getExpandableListAdapter();
		// The Chicago row handed back by the list for Boulazac - Orléans ("100").
		View ligne = ad.getChildView(1, 0, false, ad.getChildView(0, 0, false, null, l), l);
		assertEquals("Boulazac", ((TextView) ligne.findViewById(R.id.EquipeA)).getText().toString());
		assertNull("icône du pronostic précédent", ((ImageView) ligne.findViewById(R.id.logoCote1)).getDrawable());
		assertEquals(R.drawable.pronostic_1, shadowOf(((ImageView) ligne.findViewById(R.id.logoCote2)).getDrawable()).getCreatedFromResId());
	}
}
