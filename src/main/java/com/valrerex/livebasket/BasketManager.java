package com.valrerex.livebasket;

import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.helper.Constants;

/**
 * Home screen: hosts the five tab screens in the order of Constants.Onglet. The tabs are never
 * started on their own; the TabHost keeps one of them resumed at a time and they pass BACK up here.
 * Extras: int "currentItem" selects the tab (default RESULTAT), boolean "clearNotifs" removes the
 * status-bar notifications.
 */
public class BasketManager extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		// Index i of each tab is Constants.Onglet, CustomActivity.idTab and Sport.currentTab.
		ajouterOnglet(tabHost, ResultatActivity.class, R.string.resultat);
		ajouterOnglet(tabHost, DirectActivity.class, R.string.direct);
		ajouterOnglet(tabHost, PronosticActivity.class, R.string.pronostics);
		ajouterOnglet(tabHost, ClassementActivity.class, R.string.classement);
		ajouterOnglet(tabHost, FavorisActivity.class, R.string.favoris);

		// FicheMatchActivity titles itself after the current tab of the sport.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				Cache.getInstance(getApplicationContext()).basketball.currentTab = getTabHost().getCurrentTab();
			}
		});
		traiterIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		traiterIntent(intent);
	}

	private void traiterIntent(Intent intent) {
		if (intent.getBooleanExtra("clearNotifs", false)) {
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		}
		getTabHost().setCurrentTab(intent.getIntExtra("currentItem", Constants.Onglet.RESULTAT));
	}

	/**
	 * Set on every return to the front too: a sheet opened from a notification sets the sport's
	 * current tab to its own context, and selecting the tab already shown does not call the listener.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Cache.getInstance(getApplicationContext()).basketball.currentTab = getTabHost().getCurrentTab();
	}

	private void ajouterOnglet(TabHost tabHost, Class<?> activite, int libelle) {
		String tag = Integer.toString(tabHost.getTabWidget().getTabCount());
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(libelle))
				.setContent(new Intent(this, activite)));
	}
}
