package com.valrerex.livebasket;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TabWidget;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app the way its host does, outside the normal test run (mvn -B test -Dtest=Launch):
 * the stand-in server with the sample data on a loopback port, the JVM proxy settings pointing at
 * it, then Main under Robolectric, with the push service it subscribes to, until the splash hands
 * over to BasketManager. Prints the registration id, the tab labels and the visible texts of the
 * selected tab.
 */
public class Launch extends AppTestBase {

	@Test
	public void lancement() {
		lancer(Main.class, null);
		servicePush();
		System.out.println("Enregistrement : " + GCMRegistrar.getRegistrationId(app()));
		Intent[] home = new Intent[1];
		attendre(() -> {
			AlertDialog alerte = ShadowAlertDialog.getLatestAlertDialog();
			if (alerte != null && alerte.isShowing()) {
				System.out.println("Alerte : " + shadowOf(alerte).getMessage());
				alerte.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
			home[0] = demarree();
			return home[0] != null;
		});
		BasketManager manager = demarrer(BasketManager.class, home[0]);
		patienter(5000);
		TabWidget onglets = manager.getTabWidget();
		StringBuilder libelles = new StringBuilder();
		for (int i = 0; i < onglets.getTabCount(); i++) {
			libelles.append("\n  ").append(String.join("\n  ", textes(onglets.getChildTabViewAt(i))));
		}
		System.out.println("Onglets :" + libelles);
		System.out.println("Onglet " + manager.getTabHost().getCurrentTab() + " :\n  "
				+ String.join("\n  ", textes(manager.getLocalActivityManager().getCurrentActivity())));
	}
}
