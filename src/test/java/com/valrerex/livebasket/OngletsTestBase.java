package com.valrerex.livebasket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.valrerex.livebasket.cache.Cache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared by t2's screen tests: the home tabs, what a screen shows, row taps, the date wheel. */
abstract class OngletsTestBase extends AppTestBase {

	@Before
	public void cacheNeuf() {
		// The Cache singleton (chosen dates, lists) outlives a test; each test starts a fresh app.
		Cache.newInstance(RuntimeEnvironment.getApplication());
	}

	private <A extends Activity> A demarrer(Class<A> type, Intent intent) {
		return lancer(type, intent).get();
	}

	/** The tab screen shown when BasketManager is started with this currentItem. */
	protected Activity onglet(int i) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasketManager.class).putExtra("currentItem", i);
		return demarrer(BasketManager.class, intent).getLocalActivityManager().getCurrentActivity();
	}

	/** The screen the app has just started, built from the Intent it sent. */
	protected <A extends Activity> A suivant(Class<A> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return demarrer(type, intent);
	}

	/** Texts of the visible TextViews of a screen, laid out tall enough to show every row. */
	protected static List<String> textes(Activity a) {
		View ecran = a.getWindow().getDecorView();
		ecran.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		ecran.layout(0, 0, 480, 4000);
		List<String> sortie = new ArrayList<>();
		chercher(ecran, sortie, null);
		return sortie;
	}

	private static TextView chercher(View vue, List<String> sortie, String texte) {
		if (vue.getVisibility() != View.VISIBLE)
			return null;
		if (vue instanceof TextView && ((TextView) vue).getText().length() > 0) {
			String t = ((TextView) vue).getText().toString().trim();
			if (t.equals(texte))
				return (TextView) vue;
			if (sortie != null)
				sortie.add(t);
		}
		if (vue instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) {
				TextView trouve = chercher(((ViewGroup) vue).getChildAt(i), sortie, texte);
				if (trouve != null)
					return trouve;
			}
		return null;
	}

	/** Taps the list row that shows this text: the row's own listener if it has one, else the list's. */
	protected static void cliquer(Activity a, String texte) {
		textes(a);
		View ligne = chercher(a.getWindow().getDecorView(), null, texte);
		while (!(ligne.getParent() instanceof AbsListView))
			ligne = (View) ligne.getParent();
		AbsListView liste = (AbsListView) ligne.getParent();
		int position = liste.getPositionForView(ligne);
		if (!ligne.performClick())
			liste.performItemClick(ligne, position, liste.getItemIdAtPosition(position));
	}

	/** True when every text is shown, in this order. */
	protected static boolean ordre(List<String> textes, String... attendus) {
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
	protected static List<String> roue() {
		attendre(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AbstractWheelTextAdapter items = roueVue().getViewAdapter();
		String[] libelles = new String[items.getItemsCount()];
		for (int i = 0; i < libelles.length; i++)
			libelles[i] = items.getItemText(i).toString();
		return Arrays.asList(libelles);
	}

	/** Turns the wheel to this item and presses "Valider". */
	protected static void choisir(int item) {
		roueVue().setCurrentItem(item);
		AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
		dialogue.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static WheelView roueVue() {
		return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.calendar);
	}
}
