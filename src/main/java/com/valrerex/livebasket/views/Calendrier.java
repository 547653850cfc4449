/*
 * Provides a calendar button that lets the user pick which day's matches the navigation bar shows.
 * A click loads the available dates for the current tab (results or favourites) on a background
 * thread. Back on the UI thread, the dates are labelled and shown in a wheel dialog; confirming
 * writes the chosen date into the sport and the navigation bar and restarts its refresh thread.
 * The active flag blocks new loads until one of the dialog's buttons clears it, and
 * valeurCalendrier keeps the wheel position between openings.
 */
package com.valrerex.livebasket.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.R;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.comparator.ComparatorDateCalendriersByDate;
import com.valrerex.livebasket.entities.DateCalendrier;
import com.valrerex.livebasket.entities.Sport;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.helper.DataHelper;
import com.valrerex.livebasket.helper.DimensionHelper;
import com.valrerex.livebasket.services.ProxyServices;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class Calendrier implements View.OnClickListener
{
	private ImageView boutonCalendar;
	/**
	 * Wheel index of the selected date; -1 means nothing chosen yet, which lets showDialog
	 * preselect today or the next upcoming day.
	 */
	protected int valeurCalendrier = -1;
	/**
	 * Date string of the wheel's current item, in the DataHelper format; reloadSectionCalendar
	 * reads it on confirm.
	 */
	protected String date_selected;
	public ArrayList<DateCalendrier> listeDates;
	private WheelView calendar;
	private Sport sport;
	private Activity context;
	private NavigationView navigation;
	private AsyncTask<Void, Void, Void> task;
	private ProgressBar progressBar;
	private volatile Handler handler;
	/**
	 * Set on click and cleared only by the dialog's two buttons.
	 */
	private boolean active;
	private static final int DIALOG_WHEEL_CALENDAR = 10;

	public ImageView getBoutonCalendar()
	{
		return boutonCalendar;
	}

	public void setBoutonCalendar(ImageView boutonCalendar)
	{
		this.boutonCalendar = boutonCalendar;
	}

	public Calendrier(Activity context, NavigationView navigation, Sport sport)
	{
		boutonCalendar = new ImageView(context);
		boutonCalendar.setImageResource(R.drawable.calendrier);
		boutonCalendar.setId(Constants.Bouton.Calendrier);
		boutonCalendar.setOnClickListener(this);
		this.listeDates = new ArrayList<DateCalendrier>();
		this.sport = sport;
		this.context = context;
		this.navigation = navigation;
		handler = new Handler();
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
	}

	public void onClick(View v)
	{
		// Ignores clicks while a load or its dialog is still pending.
		if (!active)
		{
			active = true;
			task = new AsyncTask<Void, Void, Void>()
			{
				protected void onPreExecute()
				{
					super.onPreExecute();
					progressBar.setVisibility(View.VISIBLE);
				}

				protected void onPostExecute(Void result)
				{
					super.onPostExecute(result);
					progressBar.setVisibility(View.GONE);
					// Runs on the UI thread after the background load, so the dialog can be built
					// here.
					showDialog(DIALOG_WHEEL_CALENDAR);
				}

				@Override
				protected Void doInBackground(Void... params)
				{
					ArrayList<DateCalendrier> dateCalendriers = null;
					
					// Only the results and favourites tabs fetch dates; on any other tab
					// dateCalendriers stays null.
					switch (navigation.getOnglet())
					{
						case Constants.Onglet.RESULTAT:
							// recherche les nouvelles dates existantes dans la
							// liste des matchs pour alimenter le calendrier
							dateCalendriers = ProxyServices.getDateMatchs((LiveBasketBall) context.getApplication(), sport.id, Cache.getInstance(context).idLangue, sport.idPaysSelectionne, Cache.getInstance(context).interval,
									sport.timeCacheByView.get(Vue.TypeVue.DATES_MATCHS_RESULTAT));
							break;
						case Constants.Onglet.FAVORIS:
							// recherche les nouvelles dates existantes dans la
							// liste des matchs pour alimenter le calendrier
							dateCalendriers = ProxyServices.getDateMatchsFavoris((LiveBasketBall) context.getApplication(), sport.id, Cache.getInstance(context).idLangue, sport.idPaysSelectionne);
							break;
					}

					// A null result keeps the previous listeDates, so the dialog shows the last
					// known dates.
					if (dateCalendriers != null)
					{
						listeDates = new ArrayList<DateCalendrier>(dateCalendriers);
					}

					return null;
				}
			};
			
			// From Honeycomb on, plain execute() runs tasks one at a time on a single thread; the
			// thread pool lets this load run alongside other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
			}
			else
			{
				task.execute();
			
			}
		}

	}

	protected void showDialog(int id)
	{
		AlertDialog alertDialog = null;
		switch (id)
		{
			case DIALOG_WHEEL_CALENDAR:
				boolean isTodayPresent = false;
				if (listeDates != null)
				{
					DateFormatSymbols symbols = new DateFormatSymbols(Cache.getInstance(context).helper.getLocale());
					Calendar c = Calendar.getInstance(Cache.getInstance(context).helper.getLocale());
					Date today = new Date();
					Date pickerDate;
					try
					{
						String item;
						String libelleJour;

						// On favourites, today is added when missing and the list is re-sorted, so
						// the wheel always offers today there.
						if (navigation.getOnglet() == Constants.Onglet.FAVORIS && !DataHelper.containsToday(listeDates))
						{
							listeDates.add(new DateCalendrier(DataHelper.getDateFormat().format(new Date()), null));
							Collections.sort(listeDates, new ComparatorDateCalendriersByDate());
						}

						for (DateCalendrier calendrier : listeDates)
						{
							pickerDate = DataHelper.getDateFormat().parse(calendrier.getDate());

							c.setTime(pickerDate);

							int day = c.get(Calendar.DAY_OF_WEEK);
							int month = c.get(Calendar.MONTH);
							int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

							// Compares calendar day, month and year only, so any time on today's
							// date matches.
							if ((pickerDate.getDate() == today.getDate()) && (pickerDate.getMonth() == today.getMonth()) && (pickerDate.getYear() == today.getYear()))
							{
								item = context.getString(R.string.aujourdhui);
								isTodayPresent = true;

								// Preselects today only on the first opening; a position chosen
								// earlier is kept.
								if (valeurCalendrier == -1)
								{
									valeurCalendrier = listeDates.indexOf(calendrier);
								}
							}
							else
							{
								// Capitalises the locale's weekday name and cuts it to three
								// letters plus ". ": "tuesday" becomes "Tue. ", giving an item
								// like "Tue. 14 march" followed by the year.
								char[] char_table = symbols.getWeekdays()[day].toCharArray();
								char_table[0] = Character.toUpperCase(char_table[0]);
								libelleJour = new String(char_table);

								if (libelleJour.length() > 3)
								{
									libelleJour = libelleJour.substring(0, 3) + ". ";
								}

								item = libelleJour + dayOfMonth + " " + symbols.getMonths()[month].toLowerCase() + " " + c.get(Calendar.YEAR);
							}

							// Result entries also show their match count, e.g. "  (5)".
							if (navigation.getOnglet() == Constants.Onglet.RESULTAT)
							{
								item += "  (" + calendrier.getNbMatch() + ")";
							}

							calendrier.setToString(item);
						}
					}
					catch (ParseException e1)
					{
						e1.printStackTrace();
					}

					AlertDialog.Builder builder;
					LayoutInflater inflater = LayoutInflater.from(context);
					View layout = inflater.inflate(R.layout.wheeldialog, null);

					calendar = (WheelView) layout.findViewById(R.id.calendar);
					DateCalendrier[] tableauDates = new DateCalendrier[listeDates.size()];
					listeDates.toArray(tableauDates);
					ArrayWheelAdapter<DateCalendrier> adapter = new ArrayWheelAdapter<DateCalendrier>(context, tableauDates);
					adapter.setTextSize(DimensionHelper.getWheelTextSize(context));
					calendar.setViewAdapter(adapter);
					calendar.addChangingListener(new OnWheelChangedListener()
					{

						// Tracks the wheel so that confirming uses the date under it.
						public void onChanged(WheelView wheel, int oldValue, int newValue)
						{
							valeurCalendrier = newValue;
							date_selected = ((DateCalendrier) ((ArrayWheelAdapter<?>) calendar.getViewAdapter()).getItem(newValue)).getDate();
						}
					});
					builder = new AlertDialog.Builder(context);
					builder.setView(layout).setCancelable(false).setPositiveButton(context.getString(R.string.valider), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							// Confirming applies date_selected before the dialog closes; both
							// buttons clear active so the next click can load again.
							reloadSectionCalendar();
							dialog.cancel();
							active = false;
						}
					}).setNegativeButton(context.getString(R.string.fermer), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
							active = false;
						}
					});

					// With no earlier choice and no today in the list, the wheel jumps to the
					// first future date. Otherwise an index left over from a longer list is reset
					// to 0.
					if ((valeurCalendrier == -1) && !isTodayPresent)
					{
						valeurCalendrier = findNextDay();
					}
					else
					{
						if (valeurCalendrier >= listeDates.size())
						{
							valeurCalendrier = 0;
						}
					}

					calendar.setCurrentItem(valeurCalendrier);

					// An empty list leaves date_selected unchanged.
					if (listeDates.size() > 0)
					{
						date_selected = listeDates.get(valeurCalendrier).getDate();
					}

					alertDialog = builder.create();

					// Only the favourites dialog gets a title.
					if (navigation.getOnglet() == Constants.Onglet.FAVORIS)
					{
						alertDialog.setTitle(context.getString(R.string.date_matchs_favoris));
					}
					System.gc();
				}
		}

		// alertDialog stays null only when the id isn't DIALOG_WHEEL_CALENDAR or listeDates is
		// null; the user then gets a short "unavailable" toast.
		if (alertDialog != null)
		{
			try
			{
				alertDialog.show();
			}
			catch (Exception e)
			{
			}
		}
		else
		{
			Toast.makeText(context, context.getString(R.string.calendrier_indisponible), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the index of the first date at least one full day after today, or 0 when there is
	 * none or anything fails.
	 */
	private int findNextDay()
	{
		String dateCouranteFormat;
		long dateCourante;
		int intervalleEnJours;

		int nextDayPosition = 0;
		try
		{
			// Formatting and then parsing today with the list's own format makes both sides of the
			// difference comparable.
			dateCouranteFormat = DataHelper.getDateFormat().format(new Date());
			dateCourante = DataHelper.getDateFormat().parse(dateCouranteFormat).getTime();

			for (DateCalendrier calendrier : listeDates)
			{
				// Whole days come from integer division of the millisecond gap by 86,400,000:
				// today gives 0 and is skipped, tomorrow gives 1 and is chosen.
				intervalleEnJours = (int) ((DataHelper.getDateFormat().parse(calendrier.getDate()).getTime() - dateCourante) / (1000 * 60 * 60 * 24));

				if (intervalleEnJours > 0)
				{
					nextDayPosition = listeDates.indexOf(calendrier);
					break;
				}
			}
		}
		catch (Exception e)
		{
		}

		return nextDayPosition;
	}

	/**
	 * Applies the confirmed date. The navigation text reads the full weekday, day, month name and
	 * year, replaced by the "today" string when the date is today. The date and its is-today flag
	 * go into the sport field of the current tab, and the refresh manager is updated, shown and
	 * restarted. A parse failure throws before any of this and is only printed.
	 */
	protected void reloadSectionCalendar()
	{
		DateFormatSymbols symbols = new DateFormatSymbols(Cache.getInstance(context).helper.getLocale());
		Calendar c = Calendar.getInstance(Cache.getInstance(context).helper.getLocale());

		try
		{
			Date pickerDate = DataHelper.getDateFormat().parse(date_selected);
			c.setTime(pickerDate);
			int day = c.get(Calendar.DAY_OF_WEEK);
			int month = c.get(Calendar.MONTH);
			int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
			int year = c.get(Calendar.YEAR);

			Date today = new Date();

			char[] char_table = symbols.getWeekdays()[day].toCharArray();
			char_table[0] = Character.toUpperCase(char_table[0]);
			String dayString = new String(char_table);

			navigation.setText(dayString + " " + dayOfMonth + " " + symbols.getMonths()[month] + " " + year);

			switch (navigation.getOnglet())
			{
				case Constants.Onglet.RESULTAT:
					sport.dateResultatCourante = new String(date_selected);
					sport.todayResultat = DataHelper.isToday(sport.dateResultatCourante);
					break;
				case Constants.Onglet.FAVORIS:
					sport.dateFavorisCourante = new String(date_selected);
					sport.todayFavoris = DataHelper.isToday(sport.dateFavorisCourante);
					break;
			}
			navigation.getRefreshManager().changeStatus(DataHelper.isToday(date_selected));

			if ((pickerDate.getDate() == today.getDate()) && (pickerDate.getMonth() == today.getMonth()) && (pickerDate.getYear() == today.getYear()))
			{
				navigation.setText(context.getString(R.string.aujourdhui));
			}

			navigation.getRefreshManager().setVisible(true);
			navigation.getRefreshManager().startThreadExecutant();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public ProgressBar getProgressBar()
	{
		return progressBar;
	}
}
