/*
 * Feeds push messages through GCMBroadcastReceiver and runs the GCMIntentService it starts. The
 * tests then inspect the single notification that results: its ticker, the text inflated from its
 * content view, and the Intent saved in its tap target. Each test begins in the background and
 * notes how many favourites-server requests already exist, so envoisSt sees only that test's "st"
 * calls. The registration tests start Main, let the push service answer, and check that the id is
 * stored and sent once. The id is not resent on a later day, but is sent again after an
 * authentication failure.
 */
package com.valrerex.livebasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gcm.GCMBroadcastReceiver;
import com.google.android.gcm.GCMRegistrar;
import com.valrerex.livebasket.helper.DataHelper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A push message reaching GCMIntentService through the GCM receiver builds its
 * notification (text and tap target, none when notifications are off); the first launch
 * registers, stores and sends the id, and a failure makes the next start-up subscribe again.
 */
public class PushTest extends AppTestBase {

	/**
	 * Index into the favourites-server request list at test start; envoisSt drops everything
	 * before it.
	 */
	private int debut;

	/** The pushes arrive while the app is in the background. */
	@Before
	public void arrierePlan() {
		debut = server.favorisRequests().size();
		// Background is the default case; a test switches to the foreground with
		// enPremierPlan(true) where it needs the other routing.
		enPremierPlan(false);
	}

	@Test
	public void evenementsDeMatchLeurTexteEtLOngletFavoris() {
		Notification n = pousser("type", "d", "match", "Nanterre - Monaco", "matchid", "555001");
		assertEquals("Début de match : Nanterre - Monaco", n.tickerText);
		assertEquals("Le match Nanterre - Monaco vient de commencer", texte(n));
		// Type mq reads numPeriode and score: period 2 with 45-40 gives the end-of-quarter text.
		assertEquals("Nanterre - Monaco : fin du quart-temps 2, score 45-40", texte(pousser("type", "mq",
				"match", "Nanterre - Monaco", "numPeriode", "2", "score", "45-40", "matchid", "555001")));
		n = pousser("type", "f", "match", "Nanterre - Monaco", "gagnant", "Nanterre", "score", "88-80", "matchid", "555001");
		assertEquals("Fin de match : Nanterre - Monaco", n.tickerText);
		assertEquals("Nanterre - Monaco : victoire de Nanterre 88-80", texte(n));
		// With an empty winner, the text uses the draw wording instead of naming a winner.
		assertEquals("Nanterre - Monaco:Match nul 80-80", texte(pousser("type", "f", "match", "Nanterre - Monaco",
				"gagnant", "", "score", "80-80", "matchid", "555001")));

		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(BasketManager.class.getName(), tap.getComponent().getClassName());
		ActivityController<BasketManager> accueil = lancer(BasketManager.class, tap);
		// The match-event tap lands on tab 4 of the home screen, and opening it clears every
		// notification.
		assertEquals(4, accueil.get().getTabHost().getCurrentTab());
		assertTrue(notifications().getAllNotifications().isEmpty());

		// A news message without a match opens the results, on the running home screen too.
		accueil.newIntent(cible(pousser("type", "g", "titre", "t", "message", "m", "action", "5")));
		// newIntent on the BasketManager that is already running switches it to tab 0 for a type g
		// message with action 5.
		assertEquals(0, accueil.get().getTabHost().getCurrentTab());
		assertTrue(notifications().getAllNotifications().isEmpty());
	}

	@Test
	public void conseilsEtMessagesOuvrentCeQueDitLeurAction() {
		Notification n = pousser("type", "c", "titre", "Conseil", "message", "Pariez sur Nanterre");
		assertEquals("Conseil", n.tickerText);
		assertEquals("Pariez sur Nanterre", texte(n));
		// A tip (type c) targets item 4 through the currentItem extra.
		assertEquals(4, cible(n).getIntExtra("currentItem", -1));

		String lien = "http://www.liveapp.example/promo";
		assertEquals(lien, cible(pousser("type", "g", "titre", "Promo", "message", "m", "action", "2", "lien", lien))
				.getDataString());
		// Type gf with action 5 targets the match sheet directly. It carries the match id as an
		// int and marks the sheet as opened from a notification.
		Intent fiche = cible(pousser("type", "gf", "titre", "t", "message", "m", "action", "5", "matchid", "555002", "sport", "3"));
		assertEquals(FicheMatchActivity.class.getName(), fiche.getComponent().getClassName());
		assertEquals(555002, fiche.getIntExtra("matchId", -1));
		assertTrue(fiche.getBooleanExtra("isNotif", false));
		// The sheet opens on the id alone; its first load brings the match.
		List<String> entete = textes(MatchSheetTest.ouvrirFiche(fiche).get().findViewById(R.id.Header));
		assertTrue(entete.toString(), ordre(entete, "Lyon - Limoges", "Pro A", "Lyon", "86", "-", "79"));

		// In the foreground, a match event's tap Intent has no component, while a link message
		// still opens its link.
		enPremierPlan(true);
		assertNull(cible(pousser("type", "d", "match", "Nanterre - Monaco")).getComponent());
		assertEquals(lien, cible(pousser("type", "g", "titre", "t", "message", "m", "action", "2", "lien", lien))
				.getDataString());
	}

	@Test
	public void aucuneNotificationQuandDesactivees() {
		// With the notification preference off, the receiver path runs but posts nothing.
		app().getSharedPreferences("parameters_valrerex", Context.MODE_PRIVATE).edit().putBoolean("notification", false).commit();
		recevoir(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "d").putExtra("match", "a - b"));
		assertTrue(notifications().getAllNotifications().isEmpty());
	}

	@Test
	public void premierLancementEnregistreEtEnvoieLId() {
		Map<String, String> st = premierLancement();
		String id = GCMRegistrar.getRegistrationId(app());
		assertFalse(id.isEmpty());
		assertEquals(id, st.get("tid"));
		// 53 is the bitmask sent with the default settings, the same value SettingsTest sees on an
		// unchanged first Back.
		assertEquals("53", st.get("bt"));
		SharedPreferences prefs = app().getSharedPreferences("com.valrerex.footendirect_preferences", Context.MODE_PRIVATE);
		assertEquals(id, prefs.getString("REGISTRATION", null));
		// The stored date marks the day the id was last sent; isToday compares it with the current
		// day.
		assertTrue(DataHelper.isToday(prefs.getString("date", null)));
	}

	@Test
	public void lIdEnregistreNEstPasRenvoyeLeLendemain() {
		premierLancement();
		SharedPreferences prefs = app().getSharedPreferences("com.valrerex.footendirect_preferences", Context.MODE_PRIVATE);
		// An old date makes the next start see the id as last sent long ago.
		prefs.edit().putString("date", "2000-01-01").commit();
		demarrer(Main.class, null);
		attendre(() -> DataHelper.isToday(prefs.getString("date", null)));
		// The extra second gives any resend time to reach the server before the count of one is
		// checked.
		patienter(1000);
		assertEquals(1, envoisSt().size());
	}

	@Test
	public void echecDAuthentificationReabonneAuDemarrageSuivant() {
		String id = premierLancement().get("tid");
		// A new registration is asked (the favourites server no longer knows the id), and GCM answers it with a failure.
		GCMIntentService.forceSouscrireGCM(app());
		// Takes the service start queued by the forced subscription off the started-service queue
		// before the failure reply is delivered.
		shadowOf(app()).getNextStartedService();
		recevoir(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "AUTHENTICATION_FAILED"));
		// The failure code is kept under GCMCallBack. The next Main start then subscribes again
		// and sends the same id as a second st call.
		assertEquals("AUTHENTICATION_FAILED", app().getSharedPreferences("com.valrerex.footendirect_preferences",
				Context.MODE_PRIVATE).getString("GCMCallBack", null));

		demarrer(Main.class, null);
		attendre(() -> envoisSt().size() > 1);
		assertEquals(id, envoisSt().get(1).get("tid"));
	}

	/**
	 * The app's first start: its splash subscribes, and the push service's answer reaches
	 * GCMIntentService; returns the "st" call that follows.
	 */
	private Map<String, String> premierLancement() {
		demarrer(Main.class, null);
		servicePush();
		SharedPreferences prefs = app().getSharedPreferences("com.valrerex.footendirect_preferences", Context.MODE_PRIVATE);
		// isFirst is written by the app's start-up, and onServer sits in GCM's own preferences
		// once registration went through. Both must be set before the single st call is checked.
		attendre(() -> prefs.contains("isFirst") && app().getSharedPreferences("com.google.android.gcm",
				Context.MODE_PRIVATE).getBoolean("onServer", false));
		assertEquals(1, envoisSt().size());
		return envoisSt().get(0);
	}

	private List<Map<String, String>> envoisSt() {
		List<Map<String, String>> st = server.favorisRequests();
		st = st.subList(debut, st.size());
		// Keeps only requests whose action parameter "a" is st, the call that sends the id.
		st.removeIf(r -> !"st".equals(r.get("a")));
		return st;
	}

	/** A push message with string extras (name, value, ...); returns its notification. */
	private Notification pousser(String... extras) {
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// Extras come in name/value pairs, so an odd count fails on the missing value.
		for (int i = 0; i < extras.length; i += 2) {
			message.putExtra(extras[i], extras[i + 1]);
		}
		((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		recevoir(message);
		assertEquals(1, notifications().size());
		return notifications().getAllNotifications().get(0);
	}

	/** Hands the broadcast to the GCM receiver, then runs the service it starts until it stops. */
	private void recevoir(Intent broadcast) {
		new GCMBroadcastReceiver().onReceive(app(), broadcast);
		servicePush();
	}

	private Intent cible(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	private String texte(Notification n) {
		// The content view is a RemoteViews; applying it into a throwaway FrameLayout inflates it
		// so that its R.id.text can be read.
		return ((TextView) n.contentView.apply(app(), new FrameLayout(app())).findViewById(R.id.text)).getText().toString();
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private void enPremierPlan(boolean premierPlan) {
		// A single running-process entry for the app, marked foreground or background, is what the
		// app finds when it asks the ActivityManager.
		ActivityManager.RunningAppProcessInfo processus = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 1, null);
		processus.importance = premierPlan ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(processus));
	}
}
