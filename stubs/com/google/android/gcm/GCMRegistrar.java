// Stand-in for the GCM client's GCMRegistrar (com.google.android.gcm), written from the app's callers;
// no Google service is involved. It keeps, in shared preferences, the registration id that
// GCMBaseIntentService reports (empty until then) and the app's "registered on its own server" flag
// with its lifespan. register asks nothing of anyone: an id arrives only through a REGISTRATION
// broadcast (see GCMBaseIntentService).
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";
	private static final String PROPERTY_ON_SERVER_TIME = "onServerTime";
	private static final String PROPERTY_ON_SERVER_LIFESPAN = "onServerLifespan";

	private GCMRegistrar() {
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/** Any device will do: nothing here needs Google's services. */
	public static void checkDevice(Context context) {
	}

	/** Nothing to check: the stand-in needs no permission or component of its own. */
	public static void checkManifest(Context context) {
	}

	/** There is no push service to ask; the id stays as it is until one is reported. */
	public static void register(Context context, String... senderIds) {
	}

	/** Nothing is held between calls. */
	public static void onDestroy(Context context) {
	}

	/** The last id reported, "" when none. */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String registrationId) {
		preferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
	}

	public static boolean isRegistered(Context context) {
		return getRegistrationId(context).length() > 0;
	}

	/**
	 * True when the flag was last set to true, and less than the lifespan (if one was set) has
	 * passed since.
	 */
	public static boolean isRegisteredOnServer(Context context) {
		SharedPreferences preferences = preferences(context);
		if (!preferences.getBoolean(PROPERTY_ON_SERVER, false)) {
			return false;
		}
		if (!preferences.contains(PROPERTY_ON_SERVER_LIFESPAN)) {
			return true;
		}
		long since = System.currentTimeMillis() - preferences.getLong(PROPERTY_ON_SERVER_TIME, 0);
		return since < preferences.getLong(PROPERTY_ON_SERVER_LIFESPAN, 0);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		preferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag)
				.putLong(PROPERTY_ON_SERVER_TIME, System.currentTimeMillis()).commit();
	}

	/** How long, in milliseconds, a registration on the server counts. */
	public static void setRegisterOnServerLifespan(Context context, long lifespan) {
		preferences(context).edit().putLong(PROPERTY_ON_SERVER_LIFESPAN, lifespan).commit();
	}

}
