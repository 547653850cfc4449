package com.valrerex.livebasket;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/**
 * Starts the app the way its host does, outside the normal test run (mvn -B test -Dtest=Launch):
 * the stand-in server with the sample data on a loopback port, the JVM proxy settings pointing at
 * it, then Main under Robolectric until the splash hands over to BasketManager. Prints the tab
 * labels and the visible texts of the selected tab.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start(new File("stubs/data"), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		try {
			Robolectric.buildActivity(Main.class).setup();
			Intent home = null;
			for (int i = 0; i < 300 && home == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				AlertDialog alerte = ShadowAlertDialog.getLatestAlertDialog();
				if (alerte != null && alerte.isShowing()) {
					System.out.println("Alerte : " + shadowOf(alerte).getMessage());
					alerte.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				}
				home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				Thread.sleep(20);
			}
			BasketManager manager = Robolectric.buildActivity(BasketManager.class, home).setup().get();
			for (int i = 0; i < 50; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
			}
			TabWidget onglets = manager.getTabWidget();
			StringBuilder libelles = new StringBuilder();
			for (int i = 0; i < onglets.getTabCount(); i++) {
				textes(onglets.getChildTabViewAt(i), libelles);
			}
			System.out.println("Onglets :" + libelles);
			View ecran = manager.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
			ecran.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			ecran.layout(0, 0, 480, 800);
			StringBuilder visibles = new StringBuilder();
			textes(ecran, visibles);
			System.out.println("Onglet " + manager.getTabHost().getCurrentTab() + " :" + visibles);
		} finally {
			server.stop();
		}
	}

	private static void textes(View vue, StringBuilder sortie) {
		if (vue.getVisibility() != View.VISIBLE) {
			return;
		}
		if (vue instanceof TextView && ((TextView) vue).getText().length() > 0) {
			sortie.append("\n  ").append(((TextView) vue).getText());
		}
		if (vue instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) {
				textes(((ViewGroup) vue).getChildAt(i), sortie);
			}
		}
	}
}
