package com.valrerex.livebasket;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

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
import org.robolectric.shadows.ShadowApplication;

import standin.StandInServer;

/**
 * Shared by the tests that run the app: the stand-in server with the sample data (stubs/data),
 * reached through the JVM's proxy settings as the app's host does, a wait that runs the main
 * looper while the app's background tasks work, and screens started as the host does that are
 * paused and destroyed after each test, so that no refresh of theirs runs into the next one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StandInServer server;

	private static final List<ActivityController<?>> ouvertes = new ArrayList<>();

	@BeforeClass
	public static void demarrerServeur() throws IOException {
		if (server == null) {
			server = StandInServer.start(new File("stubs/data"), 0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	/**
	 * Crash reports go to this machine (the stand-in answers them 404), never to the report
	 * address the app names: ACRA's HTTP client does not follow the JVM's proxy settings.
	 */
	@Before
	public void rapportsDeCrashIci() {
		ACRA.getConfig().setFormUri("http://127.0.0.1:" + server.getPort() + "/report.php");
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

	/** A second stand-in server on that folder; the app's proxy points at it until the test ends. */
	static StandInServer servir(Path dossier) throws IOException {
		StandInServer copie = StandInServer.start(dossier.toFile(), 0);
		System.setProperty("http.proxyPort", String.valueOf(copie.getPort()));
		copies.add(copie);
		return copie;
	}

	private static final List<StandInServer> copies = new ArrayList<>();

	/** Starts the activity from the Intent as Robolectric's host does; closed after the test. */
	static <A extends Activity> ActivityController<A> lancer(Class<A> type, Intent intent) {
		return suivre(Robolectric.buildActivity(type, intent)).setup();
	}

	/** Closes the activity after the test, whatever state the test leaves it in. */
	static <A extends Activity> ActivityController<A> suivre(ActivityController<A> c) {
		ouvertes.add(0, c);
		return c;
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
		for (StandInServer copie : copies)
			copie.stop();
		copies.clear();
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	/**
	 * Runs the push service the app has started (once it has), as the host would, until it stops
	 * itself: Robolectric only records started services.
	 */
	static void servicePush() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		attendre(() -> app.peekNextStartedService() != null);
		ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class, app.getNextStartedService()).create();
		service.startCommand(0, 1);
		attendre(() -> shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	protected static void attendre(BooleanSupplier condition) {
		long fin = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("condition not met in time", System.currentTimeMillis() < fin);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
