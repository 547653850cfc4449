package com.valrerex.livebasket.entities;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextSwitcher;

import java.util.ArrayList;

/**
 * The scrolling text ad: its messages, shown one after the other in a TextSwitcher, and the
 * link opened on a click.
 */
public class PubliciteDefilante {

	/**
	 * Time each message stays on screen, in ms.
	 */
	private static final int DUREE_MESSAGE = 5000;

	private ArrayList<String> listeMessages;
	private String urlWeb;

	private Handler handler;
	private Runnable defilement;

	public PubliciteDefilante() {
		this.listeMessages = new ArrayList<String>();
	}

	public ArrayList<String> getListeMessages() {
		return listeMessages;
	}
	public String getUrlWeb() {
		return urlWeb;
	}
	public void setUrlWeb(String urlWeb) {
		this.urlWeb = urlWeb;
	}

	/**
	 * Shows the messages in turn in the switcher, from the first, one every DUREE_MESSAGE ms,
	 * on the activity's UI thread, until stopDefilement. A previous run is stopped first. The
	 * list is read at each step, so messages loaded meanwhile are shown.
	 */
	public void startDefilement(Activity activity, final TextSwitcher switcher) {
		stopDefilement();
		if (activity == null || switcher == null)
			return;
		final Handler h = new Handler(activity.getMainLooper());
		defilement = new Runnable() {
			private int index = 0;

			@Override
			public void run() {
				int taille = listeMessages.size();
				if (taille > 0) {
					if (index >= taille)
						index = 0;
					switcher.setText(listeMessages.get(index));
					index++;
				}
				h.postDelayed(this, DUREE_MESSAGE);
			}
		};
		handler = h;
		handler.post(defilement);
	}

	public void stopDefilement() {
		if (handler != null && defilement != null)
			handler.removeCallbacks(defilement);
		handler = null;
		defilement = null;
	}
}
