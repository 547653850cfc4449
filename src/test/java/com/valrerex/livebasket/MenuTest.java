/*
 * Drives the match list's options menu and the rating prompt that a tab screen shows on start. The
 * menu tests start ListeMatchsActivity, pick an item id and read the Intent it launched. The
 * rating tests first seed the "AVIS" preferences with a usage count and a first-use time. They
 * then create DirectActivity, take the dialog it shows, press one of its three buttons and check
 * what is stored or launched.
 */
package com.valrerex.livebasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Options menu of the match list (rate, about, bug report) and the rating prompt of the tab screens. */
public class MenuTest extends AppTestBase {

	private static final String MARKET = "http://market.android.com/details?id=com.valrerex.livebasket";
	/**
	 * One day in milliseconds, 86,400,000. It is held as a long so that days times JOUR stays a
	 * long: 4 days gives 345,600,000 ms taken off the current time.
	 */
	private static final long JOUR = 24L * 3600 * 1000;

	/** The Intent the match list starts when its menu item is picked. */
	private static Intent menu(int item) {
		// clickMenuItem returns false when no item with that id was handled, so a wrong id fails
		// here. Otherwise demarree then yields the Intent the list started.
		assertTrue(shadowOf(demarrer(ListeMatchsActivity.class, listeFrance())).clickMenuItem(item));
		return demarree();
	}

	@Test
	public void commenterOuvreLaFicheDuStore() {
		// Item 1201 is the rating entry; it must launch a VIEW Intent on the store listing.
		Intent store = menu(1201);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(MARKET, store.getDataString());
	}

	@Test
	public void aProposOuvreLaPageDansLaVueWeb() {
		Intent page = menu(1204);
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// English device (language 2057): the language goes with the URL.
		assertEquals("http://www.liveapp.example/mobile/about.php?LCID=2057", page.getStringExtra("URL"));
		// Starting WebViewActivity with that same Intent checks that the page really loads the URL
		// it carries.
		WebView vue = premiere(demarrer(WebViewActivity.class, page).getWindow().getDecorView(), WebView.class);
		assertEquals(page.getStringExtra("URL"), shadowOf(vue).getLastLoadedUrl());
	}

	@Test
	public void laPageResteOuverteAuxTouchesDeVolume() {
		WebViewActivity page = demarrer(WebViewActivity.class, menu(1204));
		// Only a volume-up key-down is sent; the screen must not take it as a reason to finish.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(page.isFinishing());
	}

	@Test
	public void signalerUnBugParMail() {
		Intent mail = menu(1209);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		String sujet = mail.getStringExtra(Intent.EXTRA_SUBJECT);
		// The subject is a chain of bracketed fields: version, device maker and model, Android
		// release, token, then language 2057 with a trailing space. Only the version number and
		// the token value go unchecked.
		assertTrue(sujet, sujet.startsWith("Signaler un bug [Version "));
		assertTrue(sujet, sujet.contains("][" + Build.MANUFACTURER + " " + Build.MODEL + "][Android " + Build.VERSION.RELEASE
				+ "][Token ") && sujet.endsWith("][Langue 2057] "));
	}

	/** Usage count and first-use date as Main and the screens store them, then a tab screen starts. */
	private static AlertDialog invitationANoter(int utilisations, int jours) {
		// Sets the count and moves DATE back the given number of days; creating DirectActivity is
		// then enough for the prompt to be decided.
		avis().edit().putInt("AVIS_NBRE_UTILISATION", utilisations).putLong("DATE", System.currentTimeMillis() - jours * JOUR).commit();
		suivre(Robolectric.buildActivity(DirectActivity.class)).create();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Resetting stops the next call from picking up this dialog again; a dialog that exists
		// but is not showing counts as no prompt.
		ShadowAlertDialog.reset();
		return d != null && d.isShowing() ? d : null;
	}

	private static SharedPreferences avis() {
		return app().getSharedPreferences("AVIS", Context.MODE_PRIVATE);
	}

	@Test
	public void invitationANoterApres50UtilisationsEt3Jours() {
		// 49 uses is one short of the count, and 2 days is too recent, so only 50 uses over 4 days
		// shows the prompt.
		assertNull(invitationANoter(49, 4));
		assertNull(invitationANoter(50, 2));
		AlertDialog d = invitationANoter(50, 4);
		assertEquals("Noter Live Basket", shadowOf(d).getTitle().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the work the click posted run before the started Intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MARKET, demarree().getDataString());
		// Never asked again.
		assertNull(invitationANoter(500, 40));
	}

	@Test
	public void plusTardRepartDeZero() {
		invitationANoter(60, 5).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Plus tard puts the count back to 0 and DATE to now, so both the uses and the days start
		// again.
		assertEquals(0, avis().getInt("AVIS_NBRE_UTILISATION", -1));
		assertTrue(System.currentTimeMillis() - avis().getLong("DATE", 0) < 60000);
		assertNull(demarree());
	}

	@Test
	public void nonMerciNeDemandePlus() {
		// Non merci launches nothing and stops later prompts, even with 60 uses over 5 days.
		invitationANoter(60, 5).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(demarree());
		assertNull(invitationANoter(60, 5));
	}
}
