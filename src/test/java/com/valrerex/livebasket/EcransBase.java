package com.valrerex.livebasket;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of FollowTest, ManageFavouritesTest, SettingsTest and PushTest: screens started and view
 * look-ups.
 */
abstract class EcransBase extends AppTestBase {

	protected <T extends Activity> T demarrer(Class<T> classe, Intent intent) {
		return lancer(classe, intent).get();
	}

	/** Lays the window out on a tall screen, so that lists create all their rows. */
	static View dessiner(View decor) {
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 1600);
		return decor;
	}

	/** The first view of the class in the tree, or null. */
	static <T extends View> T trouver(View vue, Class<T> classe) {
		if (classe.isInstance(vue)) {
			return classe.cast(vue);
		}
		for (int i = 0; vue instanceof ViewGroup && i < ((ViewGroup) vue).getChildCount(); i++) {
			T trouve = trouver(((ViewGroup) vue).getChildAt(i), classe);
			if (trouve != null) {
				return trouve;
			}
		}
		return null;
	}

	/** The row of the list that shows the text. */
	static View ligne(ViewGroup liste, String texte) {
		for (int i = 0; i < liste.getChildCount(); i++) {
			if (montre(liste.getChildAt(i), texte)) {
				return liste.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + texte);
	}

	private static boolean montre(View vue, String texte) {
		if (vue instanceof TextView) {
			return texte.equals(((TextView) vue).getText().toString());
		}
		for (int i = 0; vue instanceof ViewGroup && i < ((ViewGroup) vue).getChildCount(); i++) {
			if (montre(((ViewGroup) vue).getChildAt(i), texte)) {
				return true;
			}
		}
		return false;
	}
}
