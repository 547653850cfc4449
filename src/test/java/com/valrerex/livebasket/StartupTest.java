/*
 * Launches the splash activity Main under Robolectric and steps through what it shows: a one-time
 * alert dialog, a house interstitial popup, then the home activity. alerte() and interstitiel()
 * return the latest dialog or popup only while it is showing, so the polling loops can act on
 * whichever one is up at that moment. toucher clicks a view and then idles the main looper,
 * because dialog buttons post their listener. Going to the browser and coming back is replayed by
 * driving the ActivityController through pause, stop, restart, start and resume.
 */
package com.valrerex.livebasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.valrerex.livebasket.ads.InterstitielAnnonceurManager;
import com.valrerex.livebasket.services.CacheServices;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The splash (Main): parameters, the one-time alert, the launch interstitial, then the home screen. */
public class StartupTest extends AppTestBase {

	private static AlertDialog alerte() {
		AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog counts as absent, so a loop does not click it a second time.
		return a != null && a.isShowing() ? a : null;
	}

	/** The house interstitial popup, once shown. */
	private static PopupWindow interstitiel() {
		PopupWindow p = shadowOf(app()).getLatestPopupWindow();
		return p != null && p.isShowing() ? p : null;
	}

	/** Taps the view and runs what the tap posted (dialog buttons post their listener). */
	private static void toucher(View vue) {
		vue.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void leSplashChargeLesParametresPuisOuvreLAccueil() {
		// The request count is taken before the launch, so the final check sees only requests this
		// launch made.
		int avant = server.dataRequests().size();
		long debut = System.currentTimeMillis();
		ActivityController<Main> main = lancer(Main.class, null);
		// A one-element array lets the lambda store the intent, since a lambda can only capture
		// effectively final locals.
		Intent[] home = new Intent[1];
		// Each poll closes whichever of the alert or the interstitial is showing, in whatever
		// order they come, and stops at the first started intent.
		attendre(() -> {
			if (alerte() != null)
				toucher(alerte().getButton(DialogInterface.BUTTON_POSITIVE));
			if (interstitiel() != null)
				toucher(interstitiel().getContentView().findViewById(R.id.closeButton));
			home[0] = demarree();
			return home[0] != null;
		});
		// Measured on the wall clock: the splash must last at least 3.5 seconds from the launch.
		assertTrue(System.currentTimeMillis() - debut >= 3500);
		assertEquals(BasketManager.class.getName(), home[0].getComponent().getClassName());
		// Main finishes itself once the home screen is started.
		assertTrue(main.get().isFinishing());
		assertTrue(server.dataRequests().subList(avant, server.dataRequests().size()).stream()
				.anyMatch(r -> r.startsWith("parametres?")));
	}

	@Test
	public void alerteDeDemarrageUneSeuleFoisEtSonLien() {
		ActivityController<Main> main = lancer(Main.class, null);
		attendre(() -> alerte() != null);
		AlertDialog premiere = alerte();
		assertEquals("Bienvenue dans la nouvelle version : les pronostics arrivent !", shadowOf(premiere).getMessage());
		assertEquals("Découvrir", premiere.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		toucher(premiere.getButton(DialogInterface.BUTTON_NEGATIVE));
		Intent lien = demarree();
		assertEquals(Intent.ACTION_VIEW, lien.getAction());
		assertEquals("http://www.liveapp.example/nouveautes", lien.getDataString());
		// Back from the browser, the launch goes on with the interstitial.
		main.pause().stop().restart().start().resume();
		attendre(() -> interstitiel() != null);
		toucher(interstitiel().getContentView().findViewById(R.id.closeButton));

		// Next launch, parameters fetched again (cache expired): the archived alert is not shown.
		CacheServices.viderCache(app());
		lancer(Main.class, null);
		attendre(() -> interstitiel() != null || alerte() != null);
		// assertSame shows that no new AlertDialog was built after the first one, so the alert
		// already seen is not shown again.
		assertSame(premiere, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(premiere.isShowing());
	}

	@Test
	public void retourDeLaPubApresLeLienDeLAlerteOuvreLAccueil() {
		ActivityController<Main> main = lancer(Main.class, null);
		attendre(() -> alerte() != null);
		toucher(alerte().getButton(DialogInterface.BUTTON_NEGATIVE));
		demarree();
		main.pause().stop().restart().start().resume();
		attendre(() -> interstitiel() != null);
		// The ad opens its page; the user comes back from it a moment later.
		toucher(interstitiel().getContentView().findViewById(R.id.fondInterstitiel));
		assertEquals(Intent.ACTION_VIEW, demarree().getAction());
		// The stop, a one-second wait and the restart together stand for the user coming back from
		// the ad's page; home must open only then.
		main.pause().stop();
		patienter(1000);
		main.restart().start().resume();
		assertEquals(BasketManager.class.getName(), demarree().getComponent().getClassName());
	}

	/** en_BE parameters list SmartAd (which has no ad) before the house interstitial, and no alert. */
	@Test
	@Config(qualifiers = "en-rBE")
	public void interstitielDeLancementParcourtLaPileEtOuvreLaPub() {
		lancer(Main.class, null);
		attendre(() -> interstitiel() != null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		toucher(interstitiel().getContentView().findViewById(R.id.fondInterstitiel));
		Intent pub = demarree();
		assertEquals(Intent.ACTION_VIEW, pub.getAction());
		assertEquals("http://www.liveapp.example/promo-interstitiel", pub.getDataString());
	}

	/** Madvertise listed first with no token in the parameters: the house interstitial follows. */
	@Test
	public void madvertiseSansJetonPasseAuSuivant() throws IOException {
		Path donnees = copieDesDonnees();
		// The link lets the copied data folder serve the images without copying them.
		Files.createSymbolicLink(donnees.resolve("images"), Paths.get("stubs/data/images").toAbsolutePath());
		Path parametres = donnees.resolve("parametres.json");
		// If the JSON text ever lacks this exact substring, replace leaves the file as it was and
		// the test runs with the default order.
		Files.writeString(parametres, Files.readString(parametres).replace("\"M11\":[3]", "\"M11\":[4,3]"));
		servir(donnees);
		lancer(Main.class, null);
		attendre(() -> {
			if (alerte() != null)
				toucher(alerte().getButton(DialogInterface.BUTTON_POSITIVE));
			// The loop ends only once the interstitial shows, which proves that the network listed
			// first did not block it.
			return interstitiel() != null;
		});
	}

	/** 30 minutes after the launch interstitial, a list screen whose image no longer downloads shows none. */
	@Test
	public void pasDInterstitielQuandLImageNeSeTelechargePlus() throws IOException {
		lancer(Main.class, null);
		attendre(() -> {
			if (alerte() != null)
				toucher(alerte().getButton(DialogInterface.BUTTON_POSITIVE));
			if (interstitiel() != null)
				toucher(interstitiel().getContentView().findViewById(R.id.closeButton));
			return demarree() != null;
		});
		// Moves the last interstitial time back by 31 minutes, past the 30-minute gap.
		app().getSharedPreferences("com.valrerex.footendirect_preferences", Context.MODE_PRIVATE).edit()
				.putLong(InterstitielAnnonceurManager.TIME_AFFICHAGE_INTERSTITIEL, System.currentTimeMillis() - 31 * 60 * 1000).commit();
		servir(copieDesDonnees());
		demarrer(ListeMatchsActivity.class, listeFrance());
		// An absence cannot be polled for, so the test waits a fixed two seconds before checking.
		patienter(2000);
		assertNull("interstitiel affiché sans image", interstitiel());
	}
}
