/*
 * Starts BasketManager through accueil, which repeats Main's loading and waits for Cache to report
 * the application loaded before launching. Each test then checks the tab screen that BasketManager
 * hosts. That screen is read from the local activity manager. After each click or timer, the main
 * looper is idled or advanced by hand so that posted work runs. Two tests run under the en-rBE
 * qualifier, whose parameters set the banner's advertiser order. One of those adds an advertiser
 * through a lifecycle callback, to test what happens when the queue changes while the banner is
 * already using it.
 */
package com.valrerex.livebasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.valrerex.livebasket.ads.Annonceur;
import com.valrerex.livebasket.ads.STAdView;
import com.valrerex.livebasket.cache.Cache;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** BasketManager and what every tab screen carries: its five tabs, the sheets' titles, banner, scrolling text. */
public class HomeScreenTest extends AppTestBase {

	/** Main's loading, then the home screen on this tab (-1: none, as Main's endIntent opens it). */
	private static ActivityController<BasketManager> accueil(int onglet) {
		// The parameters and favourites are loaded as Main loads them, and the launch waits until
		// Cache reports the application loaded.
		Cache.loadSTParameters(app(), app());
		Cache.loadAllFavorites(app(), app());
		attendre(Cache::isApplicationLoaded);
		Intent intent = new Intent(app(), BasketManager.class);
		// With -1 no currentItem extra is sent, and the home screen opens on the results tab, as
		// the first test checks.
		if (onglet >= 0)
			intent.putExtra("currentItem", onglet);
		return lancer(BasketManager.class, intent);
	}

	/** The tab screen shown. */
	private static Activity ecran(ActivityController<BasketManager> accueil) {
		return accueil.get().getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void lesCinqOngletsEtLeSportSuitLOnglet() {
		ActivityController<BasketManager> accueil = accueil(-1);
		// ecrans and libelles are indexed by tab position, 0 to 4.
		Class<?>[] ecrans = {ResultatActivity.class, DirectActivity.class, PronosticActivity.class, ClassementActivity.class, FavorisActivity.class};
		String[] libelles = {"Résultats", "Direct", "Pronostics", "Classements", "Favoris"};
		assertEquals(5, accueil.get().getTabWidget().getTabCount());
		assertEquals(ResultatActivity.class, ecran(accueil).getClass());
		// The home screen starts on tab 0, so the loop runs from 4 down: each click selects a tab
		// other than the current one, and tab 0 is reached last, after it has been left.
		for (int i = 4; i >= 0; i--) {
			View onglet = accueil.get().getTabWidget().getChildTabViewAt(i);
			assertEquals(libelles[i], ((TextView) onglet.findViewById(android.R.id.title)).getText().toString());
			onglet.performClick();
			// Idling the main looper lets the tab switch start its activity before the screen's
			// class is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(ecrans[i], ecran(accueil).getClass());
			// FicheMatchActivity titles a match sheet after it.
			assertEquals(i, Cache.getInstance(app()).basketball.currentTab);
		}
	}

	/** Back on the home screen after a sheet opened from a notification, a sheet opened from a tab is titled after it. */
	@Test
	public void laFicheOuverteDepuisUnOngletApresUneNotificationPorteSonTitre() {
		ActivityController<BasketManager> accueil = accueil(1);
		Activity direct = ecran(accueil);
		// The home screen goes to the background while a sheet opened as from a notification runs
		// its whole life, from creation to destroy, before the home screen comes back.
		accueil.pause().stop();
		lancer(FicheMatchActivity.class, new Intent(app(), FicheMatchActivity.class).putExtra("isNotif", true)
				.putExtra("matchId", 555001)).pause().stop().destroy();
		accueil.restart().resume();
		attendre(() -> textes(direct).contains("Nanterre"));
		cliquer(direct, "Nanterre");
		// The first text of the sheet's action bar is its title; it must name the tab the sheet
		// was opened from, not the notification.
		List<String> titre = textes(suivant(FicheMatchActivity.class).getGDActionBar());
		assertEquals(titre.toString(), "Direct", titre.get(0));
	}

	@Test
	public void leBoutonAccueilRevientALAccueil() {
		// Child 0 of the GreenDroid action bar is its home button.
		demarrer(ListeMatchsActivity.class, listeFrance()).getGDActionBar().getChildAt(0).performClick();
		Intent retour = demarree();
		assertEquals(BasketManager.class.getName(), retour.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP is tested with a bit mask, since other flags may be set as well.
		assertTrue((retour.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	/** en_BE parameters put SmartAd (which has no ad) before the house banner. */
	@Test
	@Config(qualifiers = "en-rBE")
	public void bandeauMaisonApresUnAnnonceurSansPubEtSonLien() {
		ActivityController<BasketManager> accueil = accueil(-1);
		ViewGroup bandeau = ecran(accueil).findViewById(R.id.bandeaupub);
		ImageView[] image = new ImageView[1];
		attendre(() -> {
			// The banner counts only when it holds exactly one child and that child is an
			// STAdView; the wait lasts until the STAdView's first child, the image, has a
			// drawable.
			View vue = bandeau.getChildCount() == 1 ? bandeau.getChildAt(0) : null;
			image[0] = vue instanceof STAdView ? (ImageView) ((ViewGroup) vue).getChildAt(0) : null;
			return image[0] != null && image[0].getDrawable() != null;
		});
		image[0].performClick();
		// The house banner's link opens inside the app, in WebViewActivity, with the address in
		// the URL extra.
		Intent web = demarree();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.liveapp.example/promo", web.getStringExtra("URL"));
	}

	/**
	 * The parameters task's next add lands just after the tab screen's banner has taken the
	 * queue, before SmartAd's failure moves it on: the banner goes on to the house ad.
	 */
	@Test
	@Config(qualifiers = "en-rBE")
	public void unAnnonceurAjouteApresLeDebutDuBandeauNeLInterromptPas() {
		app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			// postAtFrontOfQueue runs the add before anything already queued, just after the
			// results screen has started and its banner has taken the advertiser queue.
			public void onActivityPostStarted(Activity activity) {
				if (activity instanceof ResultatActivity)
					new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> Cache.getInstance(app()).pileAnnonceurBandeau.add(Annonceur.ADMOB));
			}
			// The remaining callbacks must be implemented and do nothing.
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
			public void onActivityDestroyed(Activity activity) {}
		});
		ViewGroup bandeau = ecran(accueil(-1)).findViewById(R.id.bandeaupub);
		// The banner still ends up holding a single STAdView, the house ad, despite the advertiser
		// added behind it.
		attendre(() -> bandeau.getChildCount() == 1 && bandeau.getChildAt(0) instanceof STAdView);
	}

	@Test
	public void texteDefilantEnBoucleEtSonLien() {
		ActivityController<BasketManager> accueil = accueil(-1);
		TextSwitcher pub = ecran(accueil).findViewById(R.id.pubDeroulant);
		// The first text is read again at the end, which shows that the two messages loop.
		String[] textes = {"Suivez tous les matchs en direct", "Les pronostics du jour sont disponibles", "Suivez tous les matchs en direct"};
		for (String texte : textes) {
			assertEquals(texte, ((TextView) pub.getCurrentView()).getText().toString());
			// Advancing the main looper's clock by five seconds moves the switcher to its next
			// text.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		}
		pub.performClick();
		Intent lien = demarree();
		// This link is opened with ACTION_VIEW on its address rather than in the app's web screen.
		assertEquals(Intent.ACTION_VIEW, lien.getAction());
		assertEquals("http://www.liveapp.example/defilant", lien.getDataString());
	}
}
