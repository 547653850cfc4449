/*
 * Settings screen built from the preferences XML. Each toggle is looked up by key, given an icon
 * and checked from the stored value in the "parameters_valrerex" file. Pressing Back does not
 * close the screen at once. It shows a blocking progress dialog and calls
 * GCMIntentService.udpateParametres with the cached registration ID on a worker thread. The dialog
 * is dismissed and the activity finished only after that call returns, from the UI thread through
 * the handler.
 */
package com.valrerex.livebasket;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

import com.flurry.android.FlurryAgent;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.views.TogglePreferenceST;

public class Parametres extends PreferenceActivity {

	/**
	 * Only read here, to set each toggle's initial state; nothing in this class writes to it.
	 */
	private SharedPreferences preferences;

	private TogglePreferenceST alertes;
	private TogglePreferenceST vibration;
	private TogglePreferenceST notification;

	private TogglePreferenceST fin_de_match;
	private TogglePreferenceST scorePeriode;
	private TogglePreferenceST debut_match;
	private TogglePreferenceST pronostics;

	private ProgressDialog myProgressDialog = null;
	/**
	 * Created while the activity is built on the UI thread, so runnables posted to it from the
	 * worker thread run on the UI thread.
	 */
	private Handler uiThreadCallback = new Handler();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences);

		preferences = getSharedPreferences("parameters_valrerex",
				Context.MODE_APPEND);

		// The cast needs the preferences XML to declare this key as a TogglePreferenceST;
		// findPreference returns null for an unknown key, and the next line would then throw.
		vibration = (TogglePreferenceST) findPreference("vibration");
		vibration.setImageView(R.drawable.vibration);
		// Default true: with no stored value, for example on first launch, every toggle starts
		// checked.
		vibration
				.getToggleButton()
				.setChecked(
						preferences.getBoolean(vibration.getKey(), true));

		alertes = (TogglePreferenceST) findPreference("alertesSons");
		alertes.setImageView(R.drawable.son);
		alertes.getToggleButton()
				.setChecked(preferences.getBoolean(alertes.getKey(), true));

		notification = (TogglePreferenceST) findPreference("notification");
		notification.setImageView(R.drawable.notification_push);
		notification.getToggleButton().setChecked(
				preferences.getBoolean(notification.getKey(), true));

		fin_de_match = (TogglePreferenceST) findPreference("fin_de_match");
		fin_de_match.getToggleButton().setChecked(
				preferences.getBoolean(fin_de_match.getKey(), true));

		scorePeriode = (TogglePreferenceST) findPreference("score_periode");
		scorePeriode.getToggleButton().setChecked(
				preferences.getBoolean(scorePeriode.getKey(), true));

		debut_match = (TogglePreferenceST) findPreference("debut_match");
		debut_match.getToggleButton().setChecked(
				preferences.getBoolean(debut_match.getKey(), true));

		pronostics = (TogglePreferenceST) findPreference("pronostics");
		pronostics.getToggleButton().setChecked(
				preferences.getBoolean(pronostics.getKey(), true));

		debut_match.setImageView(R.drawable.resultats);
		scorePeriode.setImageView(R.drawable.resultats);
		fin_de_match.setImageView(R.drawable.resultats);
		pronostics.setImageView(R.drawable.conseil_tout_paris);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {

		// Back is consumed so the activity stays open; finish() is called later, from the UI
		// callback in saveParametres, once the update has run.
		case KeyEvent.KEYCODE_BACK: {
			saveParametres();
			handled = true;
			break;
		}

		}
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	public void saveParametres() {

		// The last two arguments make the dialog indeterminate and non-cancelable, so the user
		// cannot dismiss it while the update runs.
		myProgressDialog = ProgressDialog.show(Parametres.this, "", getString(R.string.chargement), true, false);
		myProgressDialog.show();

		// code exécuté dans le thread UI après l'exécution de WS
		final Runnable runInUIThread = new Runnable() {
			@Override
			public void run() {
				myProgressDialog.dismiss();
				finish();
			}
		};

		// Positionne le Thread d'exécution
		Thread t = new Thread() {
			public void run() {
				// Runs on the worker thread so the UI thread stays free while the call executes.
				GCMIntentService.udpateParametres(Parametres.this, Cache
						.getRegistrationID(Parametres.this.getApplicationContext()));
				// Posted instead of called directly because dismiss() and finish() must run on the
				// UI thread.
				uiThreadCallback.post(runInUIThread); // post de runInUIThread
			}
		};
		t.start();// Pour demarrer le Thread
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlurryAgent.onPageView();
		// Counts resumes of this screen in the separate "AVIS" file. A stored 4 becomes 5; with no
		// stored value it starts from 0 and writes 1. commit() writes synchronously.
		SharedPreferences avis = getSharedPreferences("AVIS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = avis.edit();
		editor.putInt("AVIS_NBRE_UTILISATION", avis.getInt("AVIS_NBRE_UTILISATION", 0) + 1);
		editor.commit();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

}
