// Stand-in for the GCM client's GCMRegistrar (com.google.android.gcm), written from the app's callers;
// no Google service is involved. It keeps, in shared preferences, the registration id that
// GCMBaseIntentService reports (empty until then) and the app's "registered on its own server" flag
// with its lifespan. register stands in for the push service's answer: an id made on the device
// (once, then kept here: the same on later calls) reaches the app's GCMIntentService in the
// REGISTRATION intent that GCMBaseIntentService reads.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_DEVICE_ID = "deviceId";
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

	/** Starts the app's GCMIntentService with a REGISTRATION intent carrying the device's id. */
	public static void register(Context context, String... senderIds) {
		SharedPreferences preferences = preferences(context);
		String registrationId = preferences.getString(PROPERTY_DEVICE_ID, null);
		if (registrationId == null) {
			registrationId = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString(PROPERTY_DEVICE_ID, registrationId).commit();
		}
		context.startService(new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.setClassName(context, context.getPackageName() + ".GCMIntentService")
				.putExtra("registration_id", registrationId));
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
