/*
 * Drives the match list and the match sheet under Robolectric and checks the intents they start,
 * which demarree() hands back, by target class and extras. inviter reopens the invite dialog
 * before each choice, and the test clicks that dialog's image views. The Twitter choice is tested
 * twice in a fixed order: first with nothing resolving a plain-text ACTION_SEND, which shows a
 * question whose positive button opens a store page, then after the shadow package manager is
 * given a matching activity. partager opens a sheet through MatchSheetTest's helpers and returns
 * the Facebook message.
 */
package com.valrerex.livebasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Invite friends from the match list's menu, and share a match from its sheet. */
public class SharingTest extends AppTestBase {

	/**
	 * Facebook and Twitter both receive this text, while the mail body is longer and adds a
	 * greeting.
	 */
	private static final String INVITATION = "Je suis les résultats de basket en direct avec Live Basket sur Android.";

	/** Picks "Inviter" (1202) in the activity's options menu and returns the invite dialog. */
	private static Dialog inviter(Activity a) {
		assertTrue(shadowOf(a).clickMenuItem(1202));
		// Polls until the latest dialog is showing, so the caller never searches an absent or
		// closed dialog for its views.
		attendre(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void invitationDepuisLaListeDesMatchsFacebookMailEtTwitter() {
		ListeMatchsActivity a = demarrer(ListeMatchsActivity.class, listeFrance());
		inviter(a).findViewById(R.id.image2).performClick();
		Intent facebook = demarree();
		assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
		assertEquals(INVITATION, facebook.getStringExtra("message"));

		inviter(a).findViewById(R.id.image3).performClick();
		Intent mail = demarree();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Live Basket sur Android", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Salut,\nJe suis les résultats de basket en direct avec l'application Live Basket sur Android.",
				mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

		// Without the Twitter app the user is offered its store page.
		inviter(a).findViewById(R.id.image1).performClick();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.erreur_twitter), shadowOf(question).getMessage().toString());
		// The button posts its listener, so the main looper is idled before the started intent is
		// read.
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://play.google.com/store/apps/details?id=com.twitter.android", demarree().getDataString());

		// With it, the text goes straight to it.
		ResolveInfo twitter = new ResolveInfo();
		// The resolve entry needs an activityInfo with its applicationInfo; the class name given
		// here is what the tweet intent is later expected to target.
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.name = "com.twitter.android.PostActivity";
		twitter.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		twitter.activityInfo.applicationInfo.packageName = "com.twitter.android";
		// The entry is registered only after the store-page branch, because that branch depends on
		// no activity resolving this intent.
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
		inviter(a).findViewById(R.id.image1).performClick();
		Intent tweet = demarree();
		assertEquals("com.twitter.android.PostActivity", tweet.getComponent().getClassName());
		assertEquals(INVITATION, tweet.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Taps the Facebook item of the match sheet's action bar; returns the message handed over. */
	private static String partager(long idMatch) {
		// ouvrirFiche returns a controller, and get() gives the running sheet activity.
		FicheMatchActivity f = MatchSheetTest.ouvrirFiche(MatchSheetTest.intentFiche(idMatch)).get();
		ViewGroup barre = f.getGDActionBar();
		barre.getChildAt(barre.getChildCount() - 1).performClick();
		Intent facebook = demarree();
		assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
		return facebook.getStringExtra("message");
	}

	@Test
	public void partageDUnMatchTermineAvecSonScoreFinal() {
		assertEquals("Résultat final de Lyon - Limoges : 86 - 79, suivi avec Live Basket.", partager(555002));
	}

	@Test
	public void partageDUnMatchAVenirAvecSaDateEtSonHeure() {
		// Date and hour are formatted with the JVM's default zone and locale rather than fixed
		// text, so the expectation follows the machine the test runs on.
		Date debut = new Date(1741980600000L);
		assertEquals("Je suivrai Boulazac - Orléans le " + new SimpleDateFormat("dd/MM/yyyy").format(debut) + " à "
				+ new SimpleDateFormat("HH:mm").format(debut) + " avec Live Basket.", partager(555003));
	}
}
