package com.valrerex.livebasket.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Small helpers: the favourites query separator, stream copy, and the ad flags kept in the
 * application preferences (Constants.Preference.PREF_NAME).
 */
public class Utils {

	/**
	 * Separator of the values of a favourites request.
	 */
	public static final String PIPE = "|";

	private static final String LOCALISATION_ANNONCEUR_ENVOYE = "localisationAnnonceurEnvoye";

	/**
	 * Copies the stream to the end. Errors are ignored; the caller closes both streams.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		final int taille = 1024;
		try {
			byte[] bytes = new byte[taille];
			int lus;
			while ((lus = is.read(bytes, 0, taille)) != -1)
				os.write(bytes, 0, lus);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True once the interstitial grace period is over: carenceInterstitiel days (sent by the
	 * server, see WebServices.getParametres) after dateCarenceInterstitiel (ms, first time it was
	 * received). With no grace period stored, it is over.
	 */
	public static boolean isCarenceExpire(Context context) {
		SharedPreferences pref = context.getSharedPreferences(Constants.Preference.PREF_NAME, Context.MODE_APPEND);
		int carence = pref.getInt("carenceInterstitiel", 0);
		if (carence <= 0)
			return true;
		long debut = pref.getLong("dateCarenceInterstitiel", 0);
		return new Date().getTime() >= debut + carence * 24L * 60 * 60 * 1000;
	}

	/**
	 * Whether a location was already handed to the ad network.
	 */
	public static boolean isLocalisationAnnonceurEnvoye(Context context) {
		return context.getSharedPreferences(Constants.Preference.PREF_NAME, Context.MODE_APPEND)
				.getBoolean(LOCALISATION_ANNONCEUR_ENVOYE, false);
	}

	public static void setLocalisationAnnonceurEnvoye(Context context, boolean envoye) {
		SharedPreferences.Editor editor = context.getSharedPreferences(Constants.Preference.PREF_NAME, Context.MODE_APPEND).edit();
		editor.putBoolean(LOCALISATION_ANNONCEUR_ENVOYE, envoye);
		editor.commit();
	}
}
