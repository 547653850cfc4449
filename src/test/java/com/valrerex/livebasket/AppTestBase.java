package com.valrerex.livebasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.valrerex.livebasket.cache.Cache;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import standin.StandInServer;

/**
 * Base of the tests that run the app: the stand-in server with the sample data (stubs/data),
 * reached through the JVM's proxy settings as the app's host does; a fresh Cache, as at a start;
 * screens started as the host does, paused and destroyed after each test whatever its outcome, so
 * that no refresh of theirs runs into the next one; waits that run the main looper while the app's
 * background tasks work; and what the tests look up and tap on a screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StandInServer server;

	private static final List<ActivityController<?>> ouvertes = new ArrayList<>();

	private static final List<StandInServer> copies = new ArrayList<>();

	@BeforeClass
	public static void demarrerServeur() throws IOException {
		if (server == null) {
			server = StandInServer.start(new File("stubs/data"), 0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		proxyVers(server.getPort());
	}

	/**
	 * Crash reports go to this machine (the stand-in answers them 404), never to the report
	 * address the app names: ACRA's HTTP client does not follow the JVM's proxy settings. The
	 * Cache singleton (dates, lists, interval) outlives a test: each test starts with a fresh one.
	 */
	@Before
	public void nouvelleApplication() {
		ACRA.getConfig().setFormUri("http://127.0.0.1:" + server.getPort() + "/report.php");
		Cache.newInstance(app());
	}

	@After
	public void fermerEcrans() {
		for (ActivityController<?> c : ouvertes) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException pasDemarree) {
				try {
					c.destroy();
				} catch (RuntimeException dejaFermee) {
					// finished or destroyed by the test itself
				}
			}
		}
		ouvertes.clear();
		for (StandInServer copie : copies) {
			copie.stop();
		}
		copies.clear();
		proxyVers(server.getPort());
	}

	static LiveBasketBall app() {
		return (LiveBasketBall) RuntimeEnvironment.getApplication();
	}

	/** The app's requests go to this loopback port until the test ends. */
	static void proxyVers(int port) {
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** A copy of the sample data (stubs/data) that a test may change while the app runs. */
	static Path copieDesDonnees() throws IOException {
		Path dossier = Files.createTempDirectory("donnees");
		try (Stream<Path> fichiers = Files.list(new File("stubs/data").toPath())) {
			for (Path p : (Iterable<Path>) fichiers.filter(Files::isRegularFile)::iterator)
				Files.copy(p, dossier.resolve(p.getFileName()));
		}
		return dossier;
	}

	/** A second stand-in server on that folder; the app's requests go to it until the test ends. */
	static StandInServer servir(Path dossier) throws IOException {
		StandInServer copie = StandInServer.start(dossier.toFile(), 0);
		copies.add(copie);
		proxyVers(copie.getPort());
		return copie;
	}

	/** Starts the activity from the Intent as Robolectric's host does; closed after the test. */
	static <A extends Activity> ActivityController<A> lancer(Class<A> type, Intent intent) {
		return suivre(Robolectric.buildActivity(type, intent)).setup();
	}

	/** Closes the activity after the test, whatever state the test leaves it in. */
	static <A extends Activity> ActivityController<A> suivre(ActivityController<A> c) {
		ouvertes.add(0, c);
		return c;
	}

	static <A extends Activity> A demarrer(Class<A> type, Intent intent) {
		return lancer(type, intent).get();
	}

	/** The next activity the app has asked to start, or null. */
	static Intent demarree() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The screen the app has just asked to start, started from the Intent it sent. */
	static <A extends Activity> A suivant(Class<A> type) {
		Intent intent = demarree();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return demarrer(type, intent);
	}

	/** The tab screen shown when the home screen is started with this currentItem. */
	static Activity onglet(int i) {
		Intent intent = new Intent(app(), BasketManager.class).putExtra("currentItem", i);
		return demarrer(BasketManager.class, intent).getLocalActivityManager().getCurrentActivity();
	}

	/** The match list as the Résultats tab opens it for France. */
	static Intent listeFrance() {
		return new Intent(app(), ListeMatchsActivity.class).putExtra("onglet", 0).putExtra("sport", 3).putExtra("categorieId", 12L);
	}

	/**
	 * Runs the push service the app has started (once it has), as the host would, until it stops
	 * itself: Robolectric only records started services.
	 */
	static void servicePush() {
		ShadowApplication application = shadowOf(app());
		attendre(() -> application.peekNextStartedService() != null);
		ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class, application.getNextStartedService()).create();
		service.startCommand(0, 1);
		attendre(() -> shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
	}

	/** Taps a favourite star and waits for the favourites call it makes (action, key = id) and its answer. */
	static View toucherEtoile(View etoile, String action, String cle, String id) {
		int avant = server.favorisRequests().size();
		etoile.performClick();
		attendre(() -> server.favorisRequests().size() > avant && etoile.isEnabled());
		List<Map<String, String>> requetes = server.favorisRequests();
		Map<String, String> requete = requetes.get(requetes.size() - 1);
		assertEquals(action, requete.get("a"));
		assertEquals(id, requete.get(cle));
		return etoile;
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	static void attendre(BooleanSupplier condition) {
		long fin = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("condition non remplie à temps", System.currentTimeMillis() < fin);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper for that long. */
	static void patienter(long ms) {
		long fin = System.currentTimeMillis() + ms;
		attendre(() -> System.currentTimeMillis() > fin);
	}

	/** Lays the view out on a tall screen, so that lists create all their rows. */
	static View dessiner(View vue) {
		vue.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		vue.layout(0, 0, 480, 4000);
		return vue;
	}

	/** The first view of the class in the tree, or null. */
	static <T extends View> T premiere(View vue, Class<T> classe) {
		if (classe.isInstance(vue))
			return classe.cast(vue);
		for (int i = 0; vue instanceof ViewGroup && i < ((ViewGroup) vue).getChildCount(); i++) {
			T trouvee = premiere(((ViewGroup) vue).getChildAt(i), classe);
			if (trouvee != null)
				return trouvee;
		}
		return null;
	}

	/** The visible TextViews that show a text, in the tree's order. */
	private static List<TextView> visibles(View vue) {
		List<TextView> sortie = new ArrayList<>();
		if (vue.getVisibility() != View.VISIBLE)
			return sortie;
		if (vue instanceof TextView && ((TextView) vue).getText().length() > 0)
			sortie.add((TextView) vue);
		for (int i = 0; vue instanceof ViewGroup && i < ((ViewGroup) vue).getChildCount(); i++)
			sortie.addAll(visibles(((ViewGroup) vue).getChildAt(i)));
		return sortie;
	}

	/** The visible texts under the view, trimmed. */
	static List<String> textes(View vue) {
		return visibles(vue).stream().map(t -> t.getText().toString().trim()).collect(Collectors.toList());
	}

	/** The visible texts of a screen, laid out tall enough to show every row. */
	static List<String> textes(Activity a) {
		return textes(dessiner(a.getWindow().getDecorView()));
	}

	/** The list row under the view that shows this text. */
	static View ligne(View vue, String texte) {
		for (TextView t : visibles(vue)) {
			if (t.getText().toString().trim().equals(texte)) {
				View ligne = t;
				while (!(ligne.getParent() instanceof AbsListView))
					ligne = (View) ligne.getParent();
				return ligne;
			}
		}
		throw new AssertionError("aucune ligne ne montre " + texte + " : " + textes(vue));
	}

	/** Taps the list row of the screen that shows this text: the row's own listener if it has one, else the list's. */
	static void cliquer(Activity a, String texte) {
		View ligne = ligne(dessiner(a.getWindow().getDecorView()), texte);
		AbsListView liste = (AbsListView) ligne.getParent();
		int position = liste.getPositionForView(ligne);
		if (!ligne.performClick())
			liste.performItemClick(ligne, position, liste.getItemIdAtPosition(position));
	}

	/** True when every text is shown, in this order. */
	static boolean ordre(List<String> textes, String... attendus) {
		int precedent = -1;
		for (String t : attendus) {
			int i = textes.subList(precedent + 1, textes.size()).indexOf(t);
			if (i < 0)
				return false;
			precedent += i + 1;
		}
		return true;
	}

	/** Waits for the wheel dialog and returns its items as shown. */
	static List<String> roue() {
		attendre(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AbstractWheelTextAdapter items = roueVue().getViewAdapter();
		String[] libelles = new String[items.getItemsCount()];
		for (int i = 0; i < libelles.length; i++)
			libelles[i] = items.getItemText(i).toString();
		return Arrays.asList(libelles);
	}

	/** Turns the wheel to this item (if it is not there already) and presses "Valider". */
	static void choisir(int item) {
		roueVue().setCurrentItem(item);
		AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
		dialogue.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static WheelView roueVue() {
		return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.calendar);
	}
}
