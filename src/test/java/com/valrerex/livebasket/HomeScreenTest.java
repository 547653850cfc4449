package com.valrerex.livebasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.valrerex.livebasket.ads.STAdView;
import com.valrerex.livebasket.cache.Cache;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** BasketManager and what every tab screen carries: its five tabs, notification extras, banner, scrolling text. */
public class HomeScreenTest extends OngletsTestBase {

	private static LiveBasketBall app() {
		return (LiveBasketBall) RuntimeEnvironment.getApplication();
	}

	/** Main's loading, then the home screen with these extras (none: as Main's endIntent opens it). */
	private static ActivityController<BasketManager> accueil(int onglet, boolean effacer) {
		Cache.newInstance(app());
		Cache.loadSTParameters(app(), app());
		Cache.loadAllFavorites(app(), app());
		attendre(Cache::isApplicationLoaded);
		Intent intent = new Intent(app(), BasketManager.class);
		if (onglet >= 0)
			intent.putExtra("currentItem", onglet).putExtra("clearNotifs", effacer);
		return Robolectric.buildActivity(BasketManager.class, intent).setup();
	}

	/** The tab screen shown. */
	private static Activity ecran(ActivityController<BasketManager> accueil) {
		return accueil.get().getLocalActivityManager().getCurrentActivity();
	}

	private static void fermer(ActivityController<?> c) {
		c.pause().stop().destroy();
	}

	private static NotificationManager notifier() {
		NotificationManager nm = app().getSystemService(NotificationManager.class);
		nm.notify(1, new Notification.Builder(app(), "matchs").setSmallIcon(R.drawable.warning).build());
		return nm;
	}

	@Test
	public void homeHostsTheFiveTabScreensAndTheSportFollowsTheTab() {
		ActivityController<BasketManager> accueil = accueil(-1, false);
		Class<?>[] ecrans = {ResultatActivity.class, DirectActivity.class, PronosticActivity.class, ClassementActivity.class, FavorisActivity.class};
		String[] libelles = {"Résultats", "Direct", "Pronostics", "Classements", "Favoris"};
		assertEquals(5, accueil.get().getTabWidget().getTabCount());
		assertEquals(ResultatActivity.class, ecran(accueil).getClass());
		for (int i = 4; i >= 0; i--) {
			View onglet = accueil.get().getTabWidget().getChildTabViewAt(i);
			assertEquals(libelles[i], ((TextView) onglet.findViewById(android.R.id.title)).getText().toString());
			onglet.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(ecrans[i], ecran(accueil).getClass());
			// FicheMatchActivity titles a match sheet after it.
			assertEquals(i, Cache.getInstance(app()).basketball.currentTab);
		}
		fermer(accueil);
	}

	/** Back on the home screen after a sheet opened from a notification, a sheet opened from a tab is titled after it. */
	@Test
	public void laFicheOuverteDepuisUnOngletApresUneNotificationPorteSonTitre() {
		ActivityController<BasketManager> accueil = suivre(accueil(1, false));
		Activity direct = ecran(accueil);
		accueil.pause().stop();
		lancer(FicheMatchActivity.class, new Intent(app(), FicheMatchActivity.class).putExtra("isNotif", true)
				.putExtra("matchId", 555001)).pause().stop().destroy();
		accueil.restart().resume();
		attendre(() -> textes(direct).contains("Nanterre"));
		cliquer(direct, "Nanterre");
		String titre = MatchSheetTest.textes(suivant(FicheMatchActivity.class).getActionBar_2());
		assertTrue(titre, titre.startsWith("Direct|"));
	}

	/** The extras GCMIntentService gives a match notification, then a news one reaching the running screen. */
	@Test
	public void notificationExtrasSelectTheTabAndClearNotifications() {
		NotificationManager nm = notifier();
		ActivityController<BasketManager> accueil = accueil(4, true);
		assertEquals(FavorisActivity.class, ecran(accueil).getClass());
		assertEquals(4, Cache.getInstance(app()).basketball.currentTab);
		assertEquals(0, shadowOf(nm).size());

		notifier();
		accueil.newIntent(new Intent(app(), BasketManager.class).putExtra("currentItem", 0).putExtra("clearNotifs", true));
		assertEquals(ResultatActivity.class, ecran(accueil).getClass());
		assertEquals(0, Cache.getInstance(app()).basketball.currentTab);
		assertEquals(0, shadowOf(nm).size());
		fermer(accueil);
	}

	@Test
	public void actionBarHomeReturnsToTheHomeScreen() {
		// The match list as ResultatActivity opens it for France.
		Intent liste = new Intent(app(), ListeMatchsActivity.class).putExtra("onglet", 0).putExtra("sport", 3).putExtra("categorieId", 12L);
		ActivityController<ListeMatchsActivity> c = Robolectric.buildActivity(ListeMatchsActivity.class, liste).setup();
		c.get().getActionBar_2().getChildAt(0).performClick();
		Intent retour = shadowOf(app()).getNextStartedActivity();
		assertEquals(BasketManager.class.getName(), retour.getComponent().getClassName());
		assertTrue((retour.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		fermer(c);
	}

	/** en_BE parameters put SmartAd (which has no ad) before the house banner. */
	@Test
	@Config(qualifiers = "en-rBE")
	public void houseBannerShowsAfterAFailingAdvertiserAndOpensItsLink() {
		ActivityController<BasketManager> accueil = accueil(-1, false);
		ViewGroup bandeau = ecran(accueil).findViewById(R.id.bandeaupub);
		ImageView[] image = new ImageView[1];
		attendre(() -> {
			View vue = bandeau.getChildCount() == 1 ? bandeau.getChildAt(0) : null;
			image[0] = vue instanceof STAdView ? (ImageView) ((ViewGroup) vue).getChildAt(0) : null;
			return image[0] != null && image[0].getDrawable() != null;
		});
		image[0].performClick();
		Intent web = shadowOf(app()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.liveapp.example/promo", web.getStringExtra("URL"));
		fermer(accueil);
	}

	@Test
	public void scrollingTextCyclesTheParameterTextsAndOpensItsLink() {
		ActivityController<BasketManager> accueil = accueil(-1, false);
		TextSwitcher pub = ecran(accueil).findViewById(R.id.pubDeroulant);
		String[] textes = {"Suivez tous les matchs en direct", "Les pronostics du jour sont disponibles", "Suivez tous les matchs en direct"};
		for (String texte : textes) {
			assertEquals(texte, ((TextView) pub.getCurrentView()).getText().toString());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		}
		pub.performClick();
		Intent lien = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, lien.getAction());
		assertEquals("http://www.liveapp.example/defilant", lien.getDataString());
		fermer(accueil);
	}
}
