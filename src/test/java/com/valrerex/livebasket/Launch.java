package com.valrerex.livebasket;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app the way its host does, outside the normal test run (mvn -B test -Dtest=Launch):
 * the stand-in server with the sample data on a loopback port, the JVM proxy settings pointing at
 * it, then Main under Robolectric until the splash hands over to BasketManager. Prints the tab
 * labels and the visible texts of the selected tab.
 */
public class Launch extends AppTestBase {

	@Test
	public void start() throws Exception {
		Robolectric.buildActivity(Main.class).setup();
		Intent[] home = new Intent[1];
		attendre(() -> {
			AlertDialog alerte = ShadowAlertDialog.getLatestAlertDialog();
			if (alerte != null && alerte.isShowing()) {
				System.out.println("Alerte : " + shadowOf(alerte).getMessage());
				alerte.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
			home[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return home[0] != null;
		});
		BasketManager manager = Robolectric.buildActivity(BasketManager.class, home[0]).setup().get();
		long fin = System.currentTimeMillis() + 5000;
		attendre(() -> System.currentTimeMillis() > fin);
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
