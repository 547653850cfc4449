/*
 * Decides at construction whether to show a rating prompt and, if so, shows it right away. Its
 * state lives in the private "AVIS" preferences: a never-ask flag, a reference date in
 * milliseconds and a usage counter. The prompt appears only when the flag is unset, more than
 * NBRE_JOURS days have passed since the stored date, and the counter is at least NBRE_UTILISATION.
 * Its buttons then either set the flag for good or restart both the counter and the date.
 */
package com.valrerex.livebasket.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.valrerex.livebasket.R;
import com.valrerex.livebasket.cache.Cache;

import java.util.Calendar;
import java.util.Date;

public class AvisPopup
{
	private static final int NBRE_UTILISATION = 50;
	public static final String AVI_PREFERENCES = "AVIS";
	public static final String AVIS_DATE = "DATE";
	public static final String AVIS_NBRE_UTILISATION = "AVIS_NBRE_UTILISATION";
	private static final String AVIS_NEVER_ASK = "AVIS_NEVER_ASK";
	public static final int NBRE_JOURS = 3;
	/**
	 * Shared by the button listeners; the neutral button replaces it with a fresh editor partway
	 * through its writes.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences sharedPreferences;
	private String appName;

	public AvisPopup(final Context context)
	{
		sharedPreferences = context.getSharedPreferences(AVI_PREFERENCES, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		appName = context.getString(R.string.app_name);

		if (!sharedPreferences.getBoolean(AVIS_NEVER_ASK, false))
		{
			Calendar datePremiereOuverture = Calendar.getInstance(Cache.getInstance(context).helper.getLocale());
			Calendar dateCourante = Calendar.getInstance(Cache.getInstance(context).helper.getLocale());
			// With no stored date the default is the current time, so the deadline becomes now
			// plus three days and the check below fails on that run.
			datePremiereOuverture.setTime(new Date(sharedPreferences.getLong(AVIS_DATE, datePremiereOuverture.getTimeInMillis())));
			// Moves the reference date forward by NBRE_JOURS days; 3 days adds 259,200,000 ms.
			datePremiereOuverture.setTime(new Date(datePremiereOuverture.getTimeInMillis() + getNombreJoursEnMillis(NBRE_JOURS)));

			if (dateCourante.after(datePremiereOuverture) && sharedPreferences.getInt(AVIS_NBRE_UTILISATION, 0) >= NBRE_UTILISATION)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(context.getString(R.string.avis_title, appName));
				builder.setMessage(context.getString(R.string.avis_message, appName));

				builder.setPositiveButton(context.getString(R.string.avis_button1, appName), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("http://market.android.com/details?id=" + context.getPackageName()));
						context.startActivity(intent);
						// Opening the store page counts as done: the flag stops every later
						// construction from prompting.
						editor.putBoolean(AVIS_NEVER_ASK, true);
						editor.commit();
						dialog.dismiss();
					}
				});

				builder.setNeutralButton(context.getString(R.string.avis_button2, appName), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// Postponing restarts the counter at zero and makes now the reference
						// date, so another NBRE_UTILISATION uses and NBRE_JOURS days must pass.
						editor.putInt(AVIS_NBRE_UTILISATION, 0);
						editor.commit();
						editor = sharedPreferences.edit();
						editor.putLong(AVIS_DATE, new Date().getTime());
						editor.commit();
						dialog.dismiss();
					}
				});

				builder.setNegativeButton(context.getString(R.string.avis_button3, appName), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// Refusing sets the same never-ask flag as rating, without opening
						// anything.
						editor.putBoolean(AVIS_NEVER_ASK, true);
						editor.commit();
						dialog.dismiss();
					}
				});

				builder.show();
			}
		}
	}

	public static long getNombreJoursEnMillis(int jours)
	{
		// Multiplies in int arithmetic and only widens to long on return; 3 gives 3 * 86,400,000 =
		// 259,200,000.
		return jours * 1000 * 60 * 60 * 24;
	}
}
