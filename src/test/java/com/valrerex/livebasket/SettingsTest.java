/*
 * Opens Parametres from the results list menu, flips toggles and moves the interval slider. It
 * then presses Back and reads what was stored and which favourites-server calls the close made.
 */
package com.valrerex.livebasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valrerex.livebasket.cache.Cache;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The settings screen stores its toggles and the refresh interval where the app reads
 * them, and on Back tells the favourites server the notification bitmask when it changed.
 */
public class SettingsTest extends AppTestBase {

	@Test
	public void interrupteursEtCurseurEnregistresEtMasqueEnvoyeAuRetour() {
		Parametres ecran = ouvrir();
		ListView vue = premiere(ecran.getWindow().getDecorView(), ListView.class);
		// Start of match is on by default; this toggle and Vibreur are both switched off here.
		ToggleButton debut = premiere(ligne(vue, "Début de match"), ToggleButton.class);
		assertTrue(debut.isChecked());
		debut.performClick();
		premiere(ligne(vue, "Vibreur"), ToggleButton.class).performClick();

		View curseur = ligne(vue, "Intervalle de rafraîchissement");
		SeekBar barre = premiere(curseur, SeekBar.class);
		// The bar's progress is offset by the cache's minimum, so progress 60 - minimum means 60
		// s. That is stored as 60000 ms in both the default preferences and the Cache.
		int minimum = Cache.getInstance(ecran).intervalMinimum;
		barre.setProgress(59 - minimum); // a drag moves the bar step by step
		barre.setProgress(60 - minimum);
		// A real drag ends with this callback; calling it by hand completes the change before the
		// label and the stored values are checked.
		shadowOf(barre).getOnSeekBarChangeListener().onStopTrackingTouch(barre);
		assertEquals("60s", ((TextView) curseur.findViewById(R.id.value)).getText().toString());

		SharedPreferences prefs = ecran.getSharedPreferences("parameters_valrerex", Context.MODE_PRIVATE);
		assertFalse(prefs.getBoolean("debut_match", true));
		assertFalse(prefs.getBoolean("vibration", true));
		assertTrue(prefs.getBoolean("fin_de_match", false));
		assertEquals(60000, PreferenceManager.getDefaultSharedPreferences(ecran).getInt("intervalle", 0));
		assertEquals(60000, Cache.getInstance(ecran).interval);

		// Back sends one lt call whose bt is the new mask, 49 after these changes, and stores that
		// mask as binValue.
		Map<String, String> requete = quitter(ecran).get(0);
		assertEquals("lt", requete.get("a"));
		assertEquals("49", requete.get("bt"));
		assertEquals(49, prefs.getInt("binValue", 0));
	}

	@Test
	public void retourSansChangementNEnvoieRien() {
		// The first Back sends the default mask 53, which then becomes the stored one, so a second
		// visit without changes sends nothing.
		assertEquals("53", quitter(ouvrir()).get(0).get("bt"));
		assertTrue(quitter(ouvrir()).isEmpty());
	}

	/** "Paramètres" from the results list menu. */
	private Parametres ouvrir() {
		shadowOf(demarrer(ListeMatchsActivity.class, listeFrance())).clickMenuItem(1203);
		Parametres ecran = suivant(Parametres.class);
		dessiner(ecran.getWindow().getDecorView());
		return ecran;
	}

	/** Presses Back and returns the favourites calls made until the screen closed. */
	private List<Map<String, String>> quitter(Parametres ecran) {
		// Requests already made are skipped by index, so the returned sublist holds only those
		// sent while the screen closed.
		int avant = server.favorisRequests().size();
		ecran.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		attendre(ecran::isFinishing);
		List<Map<String, String>> requetes = server.favorisRequests();
		return requetes.subList(avant, requetes.size());
	}
}
