/*
 * Shows the basketball standings of one category, whose id arrives in the "categorieId" intent
 * extra, across general, home, away, form and calendar tabs. onCreate builds one
 * ExpandableListView per tab and registers each view, adapter and loader on the cached Onglet
 * objects. onResume then runs AsyncClassementTask, which fetches on a background thread the data
 * chosen by tabTag and, on the UI thread, either builds the tab list (first load) or redraws the
 * table chosen by tabID. After a first load, RefreshManager's thread keeps re-running the task as
 * a refresh. In the calendar, a round or date picked on a wheel is reloaded per championship into
 * mapSectionCalendrier, and later calendar loads merge it in.
 */
package com.valrerex.livebasket;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valrerex.livebasket.adapter.ListeCalendrierAdapter;
import com.valrerex.livebasket.adapter.ListeCalendrierBasketAdapter;
import com.valrerex.livebasket.adapter.ListeClassementBasketAdapter;
import com.valrerex.livebasket.adapter.MyExpandableListAdapter;
import com.valrerex.livebasket.ads.BandeauAnnonceurManager;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.comparator.ComparatorEquipeByHomeRules;
import com.valrerex.livebasket.comparator.ComparatorEquipeByPlace;
import com.valrerex.livebasket.comparator.ComparatorEquipeByVisitorRules;
import com.valrerex.livebasket.entities.DateCalendrier;
import com.valrerex.livebasket.entities.Equipe;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.entities.Sport;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.helper.DataHelper;
import com.valrerex.livebasket.helper.DimensionHelper;
import com.valrerex.livebasket.services.ProxyServices;
import com.valrerex.livebasket.services.WebServices;
import com.valrerex.livebasket.views.ClassementTabController;
import com.valrerex.livebasket.views.Onglet;
import com.valrerex.livebasket.views.Vue;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Activité correspondant aux classements
 */
public class ClassementTabActivity extends GDActivity implements RadioGroup.OnCheckedChangeListener {
	
	/**
	 * Application instance, passed to every ProxyServices and WebServices call as their first
	 * argument.
	 */
	private LiveBasketBall application;
	/** Identifiant du tableau affiche */
	protected int tabID;
	/**
	 * One standings adapter is shared by the general, home, away and form list views, so
	 * startDrawClassementView refills it each time a table is drawn.
	 */
	private MyExpandableListAdapter<Equipe> adapterClassement;
	private ListeCalendrierAdapter adapterCalendrier;
	private Sport sport;
	private View chargement;
	private RelativeLayout content;
	/**
	 * Full-size layout parameters reused each time the loading view is attached to content.
	 */
	private RelativeLayout.LayoutParams params;
	private BandeauAnnonceurManager annonceurManager;
	/**
	 * Tab position to Onglet. It stays empty until notifyOnglets fills it, and AsyncClassementTask
	 * uses that emptiness to tell a first load from a later one.
	 */
	private TreeMap<Integer, Onglet> mOnglet;
	private ArrayList<Equipe> liste;
	private ArrayList<Equipe> listeForme;
	private ArrayList<Match> listeCalendrier;
	/**
	 * Championship id to the matches loaded for the round or date picked on the wheel.
	 * getCalendrierProcess uses it to keep the user's choice across reloads.
	 */
	protected Map<Long, List<Match>> mapSectionCalendrier;
	private Vue.TypeVue vue;
	/** Sous-onglets */
	private ClassementTabController radioButton;
	/** ID du tag courant */
	private Integer tabTag;
	/** Indique si le calendrier n'a pas pu etre recupere */
	private boolean incomplet;
	/** Indique si le choix d'une date du calendrier est en cours */
	private boolean active;
	/** Task liant le calendrier */
	private AsyncTask<Void, Void, Void> task;
	/** Liste des boutons des dates */
	private ArrayList<DateCalendrier> listeDatesCalendrier;
	/** Id du groupe */
	private int groupeId;
	/** Match en cours */
	private Match match;
	/**
	 * Index of the wheel item to select. It is preset by AsyncCalendarTask (non-NBA) or
	 * showWheelCalendar (NBA) and updated by the wheel's change listener.
	 */
	private int valeurCalendrier;
	/**
	 * Round number sent to WebServices.getCalendrier by reloadSectionCalendar for non-NBA
	 * championships.
	 */
	private int journeeSelectionne;
	private ExpandableListView listViewGeneral;
	private ExpandableListView listViewDomicile;
	private ExpandableListView listViewExterieur;
	private ExpandableListView listViewForme;
	private ExpandableListView listViewCalendrier;
	/** Id du pays */
	private long idPays;
	private AsyncTask<Void, Void, Void> taskClassement;
	/** Indique si la roue est en cours de defilement */
	private boolean scrolling = false;
	private WheelView calendar;
	/** Dates pour les rencontres NBA */
	private CharSequence datesNBA="";
	/**
	 * Created on the UI thread, so reloadSectionCalendar posts its adapter update back to that
	 * thread through it.
	 */
	private final Handler uiThreadCallback = new Handler();
	/**
	 * Set from the match in AsyncCalendarTask. It selects round numbers (false) or fetched dates
	 * (true) for the wheel and for the reload.
	 */
	private boolean isNBA;
	/**
	 * Owns the background thread from getRefreshThreadManager. It is stopped in onPause and before
	 * each tab switch, and started after a non-refresh load completes.
	 */
	private RefreshManager refreshManager;

	/**
	 * The window feature must be requested before super.onCreate and before any content view is
	 * set, because Android rejects it once content exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// On enleve le titre de l'application
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		
		vue = Vue.TypeVue.LISTE_DONNEES_CLASSEMENT;
		application = (LiveBasketBall) getApplication();
		// Initialises the shared Cache and loads favorites when the activity is started without
		// the application having loaded them, so the Cache.getInstance calls below have data.
		if (!Cache.isApplicationLoaded()) {
			Cache.newInstance(getApplicationContext());
			Cache.loadAllFavorites(this, (LiveBasketBall) getApplication());
		}
		
		getIntent().getIntExtra("sport", -1);
		
		final String libellePays = getIntent().getStringExtra("libellePays"); 
		final String imgPays= getIntent().getStringExtra("imgPays");
		
		idPays = getIntent().getLongExtra("categorieId", -1);
		// Sport
		sport = Cache.getInstance(getApplicationContext()).basketball;
		
		// The image, label and id of the category go to the standings adapter. It starts with
		// empty lists and the general ranking type, which startDrawClassementView changes per tab.
		adapterClassement = new ListeClassementBasketAdapter(this,new ArrayList<>(),new ArrayList<>(), imgPays, libellePays, idPays, Constants.Classement.general);
		adapterCalendrier = new ListeCalendrierBasketAdapter(this,new ArrayList<>(),new ArrayList<>());
		setActionBarContentView(R.layout.calendrier);
        getGDActionBar().setType(ActionBar.Type.Normal);
        getGDActionBar().setTitle(getString(R.string.classement));
        
		// On recupere la mise en page
		content = (RelativeLayout)findViewById(R.id.SousOnglet);

		// Animation de chargement
		chargement = LayoutInflater.from(this).inflate(R.layout.chargement, null);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// Banniere
		annonceurManager = new BandeauAnnonceurManager(this, (LinearLayout) findViewById(R.id.bandeaupub), BandeauAnnonceurManager.TypeActivite.AUTRE);
		mOnglet = new TreeMap<Integer,Onglet>();
		
		liste = new ArrayList<Equipe>();
		listeForme = new ArrayList<Equipe>();
		listeCalendrier = new ArrayList<Match>();
		// Written by the section reload thread while a calendar load may read it.
		mapSectionCalendrier = Collections.synchronizedMap(new HashMap<Long, List<Match>>());
		
		Cache.getInstance(getApplicationContext()).instanciateOngletsClassement();
		// Each of the four standings tabs gets its own list view over the shared adapter and a
		// loader bound to its Constants.Classement value, which becomes tabID when the tab's
		// loader runs.
		listViewGeneral = generateExpandableListView(adapterClassement);
		Cache.getInstance(getApplicationContext()).generalOnglet.setView(listViewGeneral);
		Cache.getInstance(getApplicationContext()).generalOnglet.setAdapter(adapterClassement);
		Cache.getInstance(getApplicationContext()).generalOnglet.setWsLoader(getWSLoader(Constants.Classement.general));
		
		listViewDomicile = generateExpandableListView(adapterClassement);
		Cache.getInstance(getApplicationContext()).domicileOnglet.setView(listViewDomicile);
		Cache.getInstance(getApplicationContext()).domicileOnglet.setAdapter(adapterClassement);
		Cache.getInstance(getApplicationContext()).domicileOnglet.setWsLoader(getWSLoader(Constants.Classement.domicile));

		listViewExterieur = generateExpandableListView(adapterClassement);
		Cache.getInstance(getApplicationContext()).exterieurOnglet.setView(listViewExterieur);
		Cache.getInstance(getApplicationContext()).exterieurOnglet.setAdapter(adapterClassement);				
		Cache.getInstance(getApplicationContext()).exterieurOnglet.setWsLoader(getWSLoader(Constants.Classement.visiteur));

		listViewForme = generateExpandableListView(adapterClassement);
		Cache.getInstance(getApplicationContext()).formeOnglet.setView(listViewForme);
		Cache.getInstance(getApplicationContext()).formeOnglet.setAdapter(adapterClassement);	
		Cache.getInstance(getApplicationContext()).formeOnglet.setWsLoader(getWSLoader(Constants.Classement.forme));

		// The calendar tab has its own adapter. A child click opens FicheMatchActivity with the
		// sport id and the clicked Match.
		listViewCalendrier = generateExpandableListView(adapterCalendrier);
		listViewCalendrier.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(getApplicationContext(), FicheMatchActivity.class);
				intent.putExtra("sport", sport.id);
				intent.putExtra("match", adapterCalendrier.getChild(groupPosition, childPosition));
				startActivity(intent);
				return true;
			}
		});
		if(listeCalendrier != null) {
			for(Match match : listeCalendrier) {
				adapterCalendrier.addItem(match);
			}
		}
		// Déplier les groupes par défaut
		for (int i = 0; i < adapterCalendrier.getGroupCount(); i++ )
			listViewCalendrier.expandGroup(i);
		Cache.getInstance(getApplicationContext()).calendrierOnglet.setAdapter(adapterCalendrier);
		Cache.getInstance(getApplicationContext()).calendrierOnglet.setView(listViewCalendrier);
		Cache.getInstance(getApplicationContext()).calendrierOnglet.setWsLoader(getWSLoader(Constants.Classement.calendrier));


        
		/**
		 * Gestion des sous-onglets
		 */
		radioButton = (ClassementTabController)findViewById(R.id.segment_text);
		// The segment controller receives the sport, the container it swaps tab views into, and
		// the same mOnglet map that notifyOnglets fills later.
		radioButton.setSport(sport.id);
		radioButton.setView((RelativeLayout)findViewById(R.id.viewSousOnglet));
		radioButton.setListe(mOnglet);
		radioButton.setOnCheckedChangeListener(this);
		
	
		// tabTag 0 makes the first AsyncClassementTask fetch the general data. That list is what
		// notifyOnglets inspects to decide which tabs exist.
		tabTag = 0;
		// On copie les onglets dans le controleur
		for(Map.Entry<Integer,Onglet> entry : mOnglet.entrySet()) {
			radioButton.getListe().put(entry.getKey(), entry.getValue());
		}
		// Only constructed here. The thread starts after the first non-refresh load finishes in
		// AsyncClassementTask.onPostExecute.
		refreshManager = new RefreshManager(getRefreshThreadManager(), null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlurryAgent.onPageView();
		annonceurManager.onResumeActivity();
		executeClassementTask(false);
	}
	
	/**
	 * Stopping the refresh thread and cancelling both tasks keeps background work from updating
	 * views while the activity is paused. onResume starts a fresh non-refresh load, which restarts
	 * the refresh thread.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		annonceurManager.onPauseActivity();
		refreshManager.stopManager();

		// cancel(true) also interrupts the worker thread. A cancelled AsyncCalendarTask clears the
		// active flag in onCancelled, so a new date picker can be opened later.
		if (task != null && !task.isCancelled()) {
			task.cancel(true);
		}
		if (taskClassement != null && !taskClassement.isCancelled()) {
			taskClassement.cancel(true);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		annonceurManager.onStartActivity();

		 // Compteur d'utilisation de l'application
        SharedPreferences prefAvis = getSharedPreferences("AVIS", MODE_PRIVATE);
        // Counts activity starts in the "AVIS" preferences. commit() writes synchronously, so the
        // incremented value is stored before onStart returns.
        SharedPreferences.Editor editor = prefAvis.edit();
        editor.putInt("AVIS_NBRE_UTILISATION", prefAvis.getInt("AVIS_NBRE_UTILISATION", 0)+1);
        editor.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		annonceurManager.onDestroyActivity();
	}

	@Override
	protected void onStop() {
		super.onStop();
		annonceurManager.onStopActivity();
	}
	
	/**
	 * Afficher un message d'erreur
	 */
	private void notifyRefreshError() {
		Toast.makeText(this, getString(R.string.erreur_actualisation), Toast.LENGTH_LONG).show();
	}

	
	/**
	 *  Recuperer le classement de forme
	 */
	private void getFormeClassementProcess(boolean isRefresh) {
		// Passing 1 requests the form ranking and replaces listeForme. The cache entry for the
		// current vue and the isRefresh flag decide whether ProxyServices may answer from cache.
		listeForme = ProxyServices.getListeDonneesClassement(application, Cache.getInstance(getApplicationContext()).idLangue, idPays, sport.id, 1, 
				Cache.getInstance(getApplicationContext()).interval, sport.timeCacheByView.get(vue), isRefresh);
	}
	

	/**
	 *  Recuperer les autres classements
	 */
	private void getAutresClassementProcess(boolean isRefresh) {
		// Passing 0 requests the ranking list used by the general, home and away tabs, and
		// replaces liste, including with a null result.
		liste = ProxyServices.getListeDonneesClassement(application, Cache.getInstance(getApplicationContext()).idLangue, idPays,sport.id, 0, 
				Cache.getInstance(getApplicationContext()).interval, sport.timeCacheByView.get(vue), isRefresh);
	}

	/**
	 * Recuperer la liste des matchs du calendrier
	 */
	private void getCalendrierProcess(boolean isRefresh) {
		// Loads the whole calendar: championship -1 with an empty round and date, non-NBA. A null
		// result leaves listeCalendrier as it was and sets incomplet.
		ArrayList<Match> liste = ProxyServices.getCalendrier(application, sport.id, Cache.getInstance(getApplicationContext()).idLangue, 
				idPays, -1, "","", false, Cache.getInstance(getApplicationContext()).interval, 
				sport.timeCacheByView.get(vue), isRefresh);

		if(liste != null) {
			listeCalendrier.clear();
			
			// Préparer la liste selon la map
			for (Match matchWS : liste) {
				// Championships whose date or round picked in the wheel brought matches are kept
				// from mapSectionCalendrier rather than from this load, so a refresh does not undo
				// the user's choice.
				if (mapSectionCalendrier.get(matchWS.getIdChampionnat()) == null || mapSectionCalendrier.get(matchWS.getIdChampionnat()).isEmpty()) {
					// Ajout des matchs du calendrier
					listeCalendrier.add(matchWS);
				}
			}
			
			// Iterating a Collections.synchronizedMap needs a manual lock on the map. Without it,
			// a put from reloadSectionCalendar's thread during the loop could throw
			// ConcurrentModificationException.
			synchronized (mapSectionCalendrier) {
				for (Map.Entry<Long, List<Match>> entry : mapSectionCalendrier.entrySet()) {

					if (entry.getValue() != null) {
						for (Match matchAutreDate : entry.getValue()) {
							listeCalendrier.add(matchAutreDate);
						}
					}
				}
			}
			// Sorting by country, then championship, then match keeps the merged section matches
			// in place among the others before the adapter groups them.
			Collections.sort(listeCalendrier, Match.Order.getComparator(Match.Order.ByPays, Match.Order.ByChamp, Match.Order.ByMatch));
			
			incomplet = false;
		}	
		else {
			// The previous listeCalendrier is kept, so the calendar tab redraws the last good
			// data.
			incomplet = true;
		}
	}
	
	/**
	 * Builds the loader a tab calls when it is selected. The loader records which table to draw
	 * and restarts loading as a first load, whatever isRefresh it receives.
	 */
	private Onglet.WSLoader getWSLoader(final int tableau) {
		return new Onglet.WSLoader() {
			
			@Override
			public void callWS(boolean isRefresh) {
				// tabID must be set before the task starts, because
				// AsyncClassementTask.onPostExecute draws the table for tabID.
				tabID = tableau;
				// The refresh thread is stopped first so it cannot start a refresh alongside the
				// new load. The non-refresh completion starts it again.
				refreshManager.stopManager();
				executeClassementTask(false);
			}
		};
	}

	/**
	 * Cree une liste depliable liee a l'adapter
	 * @param adapter
	 */
	private ExpandableListView generateExpandableListView(final ExpandableListAdapter adapter) {
		// Group indicator and child divider come from app drawables, and the transparent cache
		// hint keeps the background from being painted over while scrolling.
		ExpandableListView listView = new ExpandableListView(this);
		listView.setAdapter(adapter);
		listView.setChildDivider(getResources().getDrawable(R.drawable.divider));
		listView.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
		listView.setCacheColorHint(Color.TRANSPARENT);
		return listView;
	}
		
	/**
	 * Différents types de boutons de dates pour les championnats
	 */
	private void showWheelCalendar() {
		// Parses the yyyy-MM-dd strings from DateCalendrier.getDate. The locale-specific weekday
		// and month names come from the cached helper's locale.
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
		DateFormatSymbols symbols = new DateFormatSymbols(Cache.getInstance(getApplicationContext()).helper.getLocale());
		Calendar c = Calendar.getInstance();

		Date today = new Date();
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.wheeldialog, (ViewGroup) findViewById(R.id.layout_root));
		// For NBA, each fetched date is given a display label, and the item to preselect is the
		// date whose day matches the match's start day.
		if (isNBA)
		{
			valeurCalendrier = -1;
			for (int i = 0; i < listeDatesCalendrier.size(); i++) {
				try {
					DateCalendrier calendrier = listeDatesCalendrier.get(i);
					Date dateCategorie = match.getDebut();
					Date pickerDate = ft.parse(calendrier.getDate());
					c.setTime(pickerDate);
					int day = c.get(Calendar.DAY_OF_WEEK);
					int month = c.get(Calendar.MONTH);
					int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
					int year = c.get(Calendar.YEAR);
					String item;
					// Date.getDate, getMonth and getYear compare day of month, month and year in
					// local time, so any time of day on the current day reads as today.
					if (pickerDate.getDate() == today.getDate() && pickerDate.getMonth() == today.getMonth() && pickerDate.getYear() == today.getYear()) {
						item = getString(R.string.aujourdhui);
					} else {
						// DateFormatSymbols.getWeekdays is indexed by Calendar.DAY_OF_WEEK (1 to
						// 7). The label is the first three letters of the weekday with a capital
						// first letter, a period, the day of month, the lowercase month name and
						// the year.
						char[] char_table = symbols.getWeekdays()[day].toCharArray();
						char_table[0] = Character.toUpperCase(char_table[0]);
						item = (new String(char_table)).substring(0, 3) + ". " + dayOfMonth + " " + symbols.getMonths()[month].toLowerCase() + " " + year;
					}
	
					// The last date on the same calendar day as the match start wins. With no such
					// date, valeurCalendrier stays -1.
					if (pickerDate.getDate() == dateCategorie.getDate() && pickerDate.getMonth() == dateCategorie.getMonth() && pickerDate.getYear() == dateCategorie.getYear()) {
						valeurCalendrier = i;
					}
					calendrier.setToString(item);
			
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// When no date equals the match day, findNextDay chooses the first date at least a
			// full day after the match start, or index 0.
			if (valeurCalendrier == -1) {
				valeurCalendrier = findNextDay(match.getDebut().getTime());
			} else if (valeurCalendrier >= listeDatesCalendrier.size()) {
				valeurCalendrier = 0;
			}
		}

		DateCalendrier[] tableauDates = new DateCalendrier[listeDatesCalendrier.size()];
		listeDatesCalendrier.toArray(tableauDates);
		
		calendar = (WheelView) layout.findViewById(R.id.calendar);
		final ArrayWheelAdapter<DateCalendrier> adapter = new ArrayWheelAdapter<DateCalendrier>(this, tableauDates);
		

			adapter.setTextSize(DimensionHelper.getWheelTextSize(getApplicationContext()));

		calendar.setVisibleItems(4);
		calendar.setViewAdapter(adapter);
		
		// Registered before setCurrentItem, so moving the wheel to a non-zero preselected index
		// already updates journeeSelectionne or datesNBA. At index 0 no change fires, and the
		// defaults set in AsyncCalendarTask apply.
		calendar.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				valeurCalendrier = newValue;
				if (!isNBA)	{
					journeeSelectionne = ((ArrayWheelAdapter<DateCalendrier>) calendar.getViewAdapter()).getItem(newValue).getJournee();
				} else {
					datesNBA = ((ArrayWheelAdapter<DateCalendrier>) calendar.getViewAdapter()).getItem(newValue).getDate();
				}
				
			}
		});
		calendar.setCurrentItem(valeurCalendrier);
		
		calendar.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
			}
		});
		
		// The dialog cannot be dismissed by back or outside touch, so one of the two buttons
		// always runs and clears active. Validate reloads the championship's section with the
		// current wheel choice first.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout)
			.setCancelable(false)
			.setPositiveButton(getString(R.string.valider), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				reloadSectionCalendar();
				dialog.cancel();
				active = false;
			}
		}).setNegativeButton(getString(R.string.fermer), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				active = false;
			}
		});
		AlertDialog menu = builder.create();
		// A show() failure is swallowed, and the calendar stays without a picker.
		try {
			menu.show();
		} catch (Exception e) {
			// Si le menu n'a pas reussit a s'afficher
		}
	}

	/**
	 * Returns the index of the first date whose parsed time is at least 24 hours after
	 * dateChampionnat, or 0 when none qualifies or parsing throws.
	 */
	private int findNextDay(long dateChampionnat) {
		DateFormat format = DataHelper.getDateFormat();
		int valeurCalendrier = 0;
		
		try {
			for (DateCalendrier c : listeDatesCalendrier) {
				// Integer division truncates toward zero. A date 28 hours after the start gives 1
				// and is chosen, one 20 hours after gives 0 and is skipped, and earlier dates give
				// 0 or less.
				int dateMatch = (int) (((format.parse(c.getDate()).getTime()) - (dateChampionnat)) / (1000L * 60 * 60 * 24));
				if (dateMatch > 0)
				{
					valeurCalendrier = listeDatesCalendrier.indexOf(c);
					break;
				}
			}
		} catch (Exception e) {			
		}
		
		return valeurCalendrier;
	}
	
	/**
	 * Opens the round or date picker for one calendar group. groupeIdParam is the group whose
	 * children reloadSectionCalendar replaces, and matchParam supplies the championship, its round
	 * data and whether it is NBA.
	 */
	public void loadCalendar(View progressView, int groupeIdParam, Match matchParam) {
		// Only one date picker at a time. The flag is cleared by either dialog button, or when
		// no wheel is shown.
		if (!active) {
			active = true;
			groupeId = groupeIdParam;
			match = matchParam;
			task = new AsyncCalendarTask(progressView);
			// From Honeycomb on, plain execute() runs tasks one at a time. The thread pool lets
			// this task run while an AsyncClassementTask is still loading.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				task.execute();
			}
		}
	}

	/**
	 * Permet de recharger le calendrier si la date du bouton a ete changee
	 */
	private void reloadSectionCalendar() {
		// Network work runs on a plain thread. The adapter and listeCalendrier are only changed in
		// the Runnable posted to the UI thread.
		new Thread() {
			@Override
			public void run() {
				Cache.getInstance(getApplicationContext()).loadMyFavorites(application, sport);
				// Fetches only this championship, for the selected round (non-NBA) or date (NBA).
				// The result, even empty or null, replaces the championship's entry, and
				// getCalendrierProcess treats both as "no section".
				mapSectionCalendrier.put(match.getIdChampionnat(),WebServices.getCalendrier(application, sport.id, Cache.getInstance(getApplicationContext()).idLangue, 
						idPays, match.getIdChampionnat(), Integer.toString(journeeSelectionne),datesNBA.toString() ,match.isNBA()));
				uiThreadCallback.post(runInUIThread);
			}
			
			final Runnable runInUIThread = new Runnable() {
				public void run() {
					// An empty or null result changes nothing on screen, so the group keeps its
					// previous matches.
					if (mapSectionCalendrier.get(match.getIdChampionnat()) != null && mapSectionCalendrier.get(match.getIdChampionnat()).size() > 0) {
						adapterCalendrier.replaceChildrenForGroup(groupeId,mapSectionCalendrier.get(match.getIdChampionnat()));
						adapterCalendrier.notifyDataSetChanged();
						// listeCalendrier is rebuilt as the other championships' matches plus the
						// new section, then re-sorted. A redraw of the calendar therefore shows
						// the same data as the group just replaced.
						ArrayList<Match> tampon = new ArrayList<Match>();
						for (Match matchCalendrier : listeCalendrier) {
							if (matchCalendrier.getIdChampionnat() != match.getIdChampionnat()) {
								tampon.add(matchCalendrier);
							}
						}
						listeCalendrier.clear();
						listeCalendrier.addAll(tampon);
						listeCalendrier.addAll(mapSectionCalendrier.get(match.getIdChampionnat()));
						Collections.sort(listeCalendrier, Match.Order.getComparator(Match.Order.ByPays, Match.Order.ByChamp, Match.Order.ByMatch));
						tampon.clear();
					}
				}
			};
		}.start();
	}

	/**
	 * Marks the team as favorite when the cache finds it by its odds id for this sport, and flags
	 * whether its championship is a favorite.
	 */
	private void udpateStateFavorites(Equipe equipe) {
		if(Cache.getInstance(getApplicationContext()).containsEquipeFavoris(equipe.getIdCotes(), sport) != null) {
			equipe.setFavorites(true);
		} else {
			equipe.setFavorites(false);
		}
		
		if(Cache.getInstance(getApplicationContext()).containsChampionnatFavoris(equipe.getIdCoteChampionnat(), sport)) {
			equipe.setFavoritesChampionnat(true);
		} else {
			equipe.setFavoritesChampionnat(false);
		}
	}

	/**
	 * Refills the calendar adapter from listeCalendrier, skipping null matches and refreshing
	 * favorite flags first, so stars reflect favorites changed elsewhere. Every group is then
	 * expanded.
	 */
	@SuppressWarnings("unchecked")
	private void startDrawCalendrierView() {
		if(listeCalendrier != null) {
			adapterCalendrier.clear();
			for(Match matchRafraichi : listeCalendrier) {
				if(matchRafraichi != null) {
					udpateStateFavorites(matchRafraichi);
					adapterCalendrier.addItem(matchRafraichi);
				}
			}
		}
		// Déplier les groupes par défaut
		for (int i = 0; i < adapterCalendrier.getGroupCount(); i++ )
			listViewCalendrier.expandGroup(i);
		adapterCalendrier.notifyDataSetChanged();
	}
	
	/**
	 * Sets the favorite flags of the championship, both teams and the match itself. A match is
	 * looked up by id, sport and start time.
	 */
	private void udpateStateFavorites(Match matchATester) {
		matchATester.setFavoritesChampionnat(Cache.getInstance(getApplicationContext()).containsChampionnatFavoris(matchATester.getIdCoteChampionnat(), sport));
		matchATester.getEquipe1().setFavorites(Cache.getInstance(getApplicationContext()).containsEquipeFavoris(matchATester.getEquipe1().getIdCotes(), sport) != null);
		matchATester.getEquipe2().setFavorites(Cache.getInstance(getApplicationContext()).containsEquipeFavoris(matchATester.getEquipe2().getIdCotes(), sport) != null);
		matchATester.setFavorites(Cache.getInstance(getApplicationContext()).containsMatchFavoris(matchATester.getId(),sport, matchATester.getDebut()));
	}
	
	/**
	 * Builds the visible tabs from the first team's flags, at contiguous positions with general
	 * first and calendar last. Without any data nothing changes, and mOnglet stays empty for the
	 * next load to retry.
	 */
	private void notifyOnglets() {
		if (liste != null && liste.size() > 0 ) {
			int index = 0;
			mOnglet.clear();
			mOnglet.put(index++, Cache.getInstance(getApplicationContext()).generalOnglet);
			// With both flags false the map is {0: general, 1: calendar}. With both true it holds
			// general, home, away, form and calendar at 0 to 4.
			if(liste.get(0).isToutesRondes()) {
				mOnglet.put(index++, Cache.getInstance(getApplicationContext()).domicileOnglet);
				mOnglet.put(index++, Cache.getInstance(getApplicationContext()).exterieurOnglet);
			}
			if(liste.get(0).isForme()) {
				mOnglet.put(index++,Cache.getInstance(getApplicationContext()).formeOnglet);
			}
			mOnglet.put(index++, Cache.getInstance(getApplicationContext()).calendrierOnglet);
			radioButton.notifyAllChanged();
		}
	}
	
	/**
	 * Builds the refresh loop: each time the last standings task has finished, it waits out the
	 * rest of the cache interval and starts a refresh. Interruption ends the loop.
	 */
	public Thread getRefreshThreadManager() {
		return new Thread() {
			@Override
			public void run() {
				try {
					while (!isInterrupted()) {
						// While a task is pending or running the loop does not sleep, so at most
						// one refresh is scheduled per finished task.
						if ((taskClassement != null) && (taskClassement.getStatus().equals(AsyncTask.Status.FINISHED))) {
							// Sleeps the interval minus the delta the view's time cache reports.
							// For example, an interval of 60000 and a delta of 15000 wait 45000 ms
							// before refreshing.
							Thread.sleep((Cache.getInstance(getApplicationContext()).interval)
									- (sport.timeCacheByView.get(vue)).getDeltaT(Cache.getInstance(getApplicationContext()).interval));
							if (!isInterrupted()) {
								executeClassementTask(true);
							}
						}
					}
				} catch (InterruptedException e) {
					// Restores the interrupt flag swallowed by sleep, so the thread ends as
					// interrupted.
					Thread.currentThread().interrupt();
				}
			}
		};
	}
	
	/**
	 * Always creates a new task and replaces taskClassement, which both onPause and the refresh
	 * loop read.
	 */
	protected void executeClassementTask(boolean isRefresh) {
		taskClassement = new AsyncClassementTask(isRefresh);
		// The thread pool keeps this load from waiting behind an AsyncCalendarTask on the serial
		// executor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			taskClassement.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			taskClassement.execute();
		}
	}
	
	/**
	 * The third argument of menu.add is the display order: favorites 1, settings 2, invite 3, rate
	 * 4, about 6, bug report 7.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean resu = super.onCreateOptionsMenu(menu);
		MenuItem inviter = menu.add(0, Constants.itemMenu.inviter, 3,	R.string.menu_inviter);
		MenuItem commenter = menu.add(0, Constants.itemMenu.commenter,	4,	R.string.menu_commenter);
		MenuItem parametre = menu.add(0, Constants.itemMenu.parametres,	2,	R.string.menu_parametre);
		MenuItem aPropos = menu.add(0, Constants.itemMenu.aPropos, 6,	R.string.menu_a_propos);
		menu.add(0, Constants.itemMenu.modifier, 1,	getString(R.string.menu_favoris)).setIcon(R.drawable.onglet_favori);
		menu.add(0, Constants.itemMenu.signalerBug, 7, getString(R.string.sujet_email_bug)).setIcon(android.R.drawable.ic_menu_help);
		
		inviter.setIcon(android.R.drawable.ic_menu_share);
		parametre.setIcon(android.R.drawable.ic_menu_preferences);
		aPropos.setIcon(android.R.drawable.ic_menu_info_details);
		commenter.setIcon(android.R.drawable.ic_menu_edit);
		
		return resu;
	}
	
	
	/**
	 * Returns true only for the six items handled here. parameterKey is reused across Flurry
	 * events, and each handler overwrites its Action or Sport key before logging.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retour = false;
		final HashMap<String, String> parameterKey = new HashMap<String, String>();
		switch (item.getItemId()) {
		
		case Constants.itemMenu.modifier:
				Intent gestion = new Intent(this, GestionFavoris.class);	
				gestion.putExtra("sport", sport.id);
				startActivity(gestion);
			retour = true;
			break;
			
		case Constants.itemMenu.inviter :			
			// The share dialog is built and shown from a later message-loop turn, after the menu
			// selection has been handled.
			new Handler().postDelayed(new Runnable(){ 
			    public void run() {
			    	              	
			    	final Dialog dialog = new Dialog(ClassementTabActivity.this);
					dialog.setContentView(R.layout.custom_dialog_sn);
					dialog.setTitle(R.string.menu_inviter);
				
					Button image2 =  (Button) dialog.findViewById(R.id.image2);
					// Facebook
					image2.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							parameterKey.put(Constants.Flurry.Action, Constants.Flurry.BOUTON_FACEBOOK);
							FlurryAgent.onEvent(Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT, parameterKey);
							Intent partageFacebook = new Intent(ClassementTabActivity.this,FacebookActivity.class);
							partageFacebook.putExtra("message", getString(R.string.text_facebook));
							startActivityForResult(partageFacebook, 1202);
							dialog.cancel();
						}
					});
					
					Button image3 =  (Button) dialog.findViewById(R.id.image3);
					// Email
					image3.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							parameterKey.put(Constants.Flurry.Action, Constants.Flurry.BOUTON_MAIL);
							FlurryAgent.onEvent(Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT, parameterKey);
							Intent emailer = new Intent(android.content.Intent.ACTION_SEND);
							emailer.setType("plain/text");
							emailer.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.sujet_email));
							emailer.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml("<html><head></head><body>" + String.format(getString(R.string.email_text), "<br>") + "</body></html>"));
							startActivityForResult(emailer, 1202);
							dialog.cancel();
						}
					});
					
					Button image1 =  (Button) dialog.findViewById(R.id.image1);
					// Twitter
					image1.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							boolean isTwitterFound = false;
							parameterKey.put(Constants.Flurry.Action, Constants.Flurry.BOUTON_TWITTER);
							FlurryAgent.onEvent(Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT, parameterKey);
							dialog.cancel();
							Intent share = new Intent(android.content.Intent.ACTION_SEND);
							ComponentName name;
							share.setType("text/plain");
							share.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_twitter));
							
							final PackageManager pm = v.getContext().getPackageManager();
					        final List<ResolveInfo> activityList = pm.queryIntentActivities(share, 0);
					        // Among activities that accept a plain-text ACTION_SEND, the first one
					        // in the com.twitter.android package becomes the explicit target.
					        // Without one, only a toast is shown.
					        for (final ResolveInfo app: activityList) {
					        	if ("com.twitter.android".equals(app.activityInfo.packageName)) {
					        		final ActivityInfo activity = app.activityInfo;
					        		name = new ComponentName(activity.applicationInfo.packageName, activity.name);
					        		share.addCategory(Intent.CATEGORY_LAUNCHER);
					        		share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					        		share.setComponent(name);
					        		isTwitterFound = true;
					        		break;
					            }
					        }
					        if (isTwitterFound) {
					        	v.getContext().startActivity(share);
					        } else {
					        	Toast.makeText(ClassementTabActivity.this, getString(R.string.erreur_twitter), Toast.LENGTH_SHORT).show();
					        }
						}
					});
					
					dialog.show();
				   }
				    }, 0L);  
				    retour = true;
				    
				    break;
			
		case Constants.itemMenu.commenter:
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://market.android.com/details?id=" + getApplicationContext().getPackageName()));
			startActivity(intent);
			retour = true;
			break;
		
		case Constants.itemMenu.aPropos:
				final Intent aPropos = new Intent(this,WebViewActivity.class);
				String url = "http://www.liveapp.example/mobile/about.php?";
				// The about page receives the language id as an LCID parameter, except when
				// idLangue equals 1036.
				if (Cache.getInstance(getApplicationContext()).idLangue != 1036) {
					url += "LCID=" + Cache.getInstance(getApplicationContext()).idLangue;
				}
				
				aPropos.putExtra("URL",url);
				startActivityForResult(aPropos, 1202);
			retour = true;
			break;
			
		case Constants.itemMenu.parametres:
				parameterKey.put(Constants.Flurry.Sport, getString(R.string.basketball));
				FlurryAgent.onEvent(Constants.Flurry.PARAMETRES, parameterKey);
				Intent param = new Intent(this, Parametres.class);
				param.putExtra("sport", sport.id);
				startActivity(param);
			retour = true;
			break;
		case Constants.itemMenu.signalerBug:
			parameterKey.put(Constants.Flurry.Action, Constants.Flurry.SIGNALER_UN_BUG);
			FlurryAgent.onEvent(Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT, parameterKey);
		    PackageInfo pinfo = null;
		    try {
				pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		    // The bug-report subject carries the app version name (empty if the package lookup
		    // failed), device maker and model, Android release, registration token and language
		    // id.
		    final String sujetMail = "[Version " + (pinfo != null ? pinfo.versionName : "") + "]" + "[" + Build.MANUFACTURER + " " + Build.MODEL + "]" 
		    		+ "[Android " + Build.VERSION.RELEASE +"]" + "[Token " + Cache.getRegistrationID(getApplicationContext())+"]"+ "["
		    		+"Langue " + Cache.getInstance(getApplicationContext()).idLangue
		    		+"] ";
		    
			final String mail[] = {"android@liveapp.example"};		
			final Intent Email = new Intent(Intent.ACTION_SEND);
			Email.setType("plain/text");
			Email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sujet_email_bug) + " " +  sujetMail);
			Email.putExtra(Intent.EXTRA_EMAIL, mail);
			startActivity(Email);	
			retour = true;
			break;
		}
		return retour;
	}
	
	/**
	 * Favorites are reloaded before every draw, so the flags set during drawing match the current
	 * favorites. A tabID matching none of the five cases draws nothing.
	 */
	public void dessinerTableau(int tabID) {
		
		Cache.getInstance(getApplicationContext()).loadMyFavorites(application, sport);
		
		switch (tabID) {
			case Constants.Classement.general :
			case Constants.Classement.domicile :
			case Constants.Classement.visiteur :
			case Constants.Classement.forme :
				startDrawClassementView();
				break;
			case Constants.Classement.calendrier :
				startDrawCalendrierView();
				break;
		}
	}
	
	/**
	 * Picks the sort order, data list and list view for tabID. The form tab uses listeForme and
	 * the other three share liste, sorted in place.
	 */
	private void startDrawClassementView() {
		((ListeClassementBasketAdapter) adapterClassement).setTypeClassement(tabID); 
		Comparator<Equipe> comparateur = null;
		List<Equipe> listeEquipe = null;
		ExpandableListView listeView = null;
		
		switch (tabID) {
		case Constants.Classement.general :
			comparateur = new ComparatorEquipeByPlace();
			listeEquipe = liste;
			listeView = listViewGeneral;
			break;
			
		case Constants.Classement.domicile :
			comparateur = new ComparatorEquipeByHomeRules();
			listeEquipe = liste;
			listeView = listViewDomicile;
			break;
			
		case Constants.Classement.visiteur :
			comparateur = new ComparatorEquipeByVisitorRules();
			listeEquipe = liste;
			listeView = listViewExterieur;
			break;
			
		case Constants.Classement.forme :
			comparateur = new ComparatorEquipeByPlace();
			listeEquipe = listeForme;
			listeView = listViewForme;
			break;
		}
		
		// A null list, after a failed fetch, leaves the adapter's previous rows.
		if(listeEquipe != null) {
			Collections.sort(listeEquipe, comparateur);
			adapterClassement.clear();
			
			for(Equipe equipe : listeEquipe) {
				udpateStateFavorites(equipe);
				adapterClassement.addItem(equipe);
			}
		}
		// Déplier les groupes par défaut
		for (int i = 0; i < adapterClassement.getGroupCount(); i++ )
			listeView.expandGroup(i);
		// The shared adapter notifies every list view bound to it, not only the visible one.
		adapterClassement.notifyDataSetChanged();
		
	}
	
	/**
	 * The checked button's Integer tag becomes tabTag, which decides what the next
	 * AsyncClassementTask fetches. A checkedId outside the group leaves tabTag unchanged.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(((RadioButton)group.findViewById(checkedId)) != null) {
			tabTag = (Integer)((RadioButton)group.findViewById(checkedId)).getTag();
		}
	}
	
	/**
	 * Recupere les dates ou journees du calendrier d'un championnat
	 *
	 */
	public class AsyncCalendarTask extends AsyncTask<Void, Void, Void> {
		
		View progressView;
		
		/**
		 * progressView is shown while the task runs and hidden when it completes or is cancelled.
		 */
		public AsyncCalendarTask(View view) {
			this.progressView = view;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressView.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			if (listeDatesCalendrier == null) {
				listeDatesCalendrier = new ArrayList<DateCalendrier>();
			}
			
			// The list is replaced on each run, so dates from a previous championship never appear
			// in the wheel.
			listeDatesCalendrier = new ArrayList<DateCalendrier>();
			valeurCalendrier = 0;
			String header = "";
			
			isNBA = match.isNBA();
			
			if (!isNBA) {
				header += getString(R.string.journee);
				
				// On récupère à chaque fois la nouvelle journée
				for (int idJournee = 1; idJournee <= match.getJourneeMax(); idJournee++) {
					// One entry per round from 1 to getJourneeMax. For example, a maximum of 3
					// with current round 2 gives three entries and preselects index 1. A maximum
					// below 1 gives an empty list, and onPostExecute shows a toast.
					DateCalendrier calendrier = new DateCalendrier(idJournee + "", "", idJournee);
					calendrier.setToString(header + ' ' + idJournee);
					if (match.getJournee() == idJournee) {
						valeurCalendrier = match.getJournee() - 1;
					}
					listeDatesCalendrier.add(calendrier);
				}
				
				// journeeSelectionne is 1 until the wheel's preselected round sets it.
				journeeSelectionne = 1;
				return null;
				 
			} else {			
				// Recuperation des dates
				listeDatesCalendrier = ProxyServices.getDateMatchsUSA(application, sport.id, 
						Cache.getInstance(getApplicationContext()).idLangue, match.getNBAParams(), 
						Cache.getInstance(getApplicationContext()).interval,
						sport.timeCacheByView.get(Vue.TypeVue.DATES_MATCHS_CLASSEMENT));
				
				// The NBA date list may be null or empty, and onPostExecute then shows a toast
				// instead of the wheel.
				if (listeDatesCalendrier != null && !listeDatesCalendrier.isEmpty()) {
					// The first date is the default until the wheel's preselected date sets it.
					datesNBA = listeDatesCalendrier.get(0).getDate();
				}
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A cancelled task gets onCancelled instead, which clears active there.
			if (!isCancelled()) {
				progressView.setVisibility(View.GONE);
				// Without dates, the flag is cleared here, because no dialog exists whose buttons
				// would clear it.
				if(listeDatesCalendrier != null && listeDatesCalendrier.size() > 0) {
					showWheelCalendar();
				} else {
					Toast.makeText(getApplicationContext(), "Aucune date pour ce championnat.", Toast.LENGTH_SHORT).show();
					active = false;
				}
			}
		}
		
		/**
		 * Runs on the UI thread after cancel(), for example from onPause, hiding the progress view
		 * and allowing a new picker.
		 */
		protected void onCancelled() {
			super.onCancelled();
			progressView.setVisibility(View.GONE);
			active = false;
		}
	}
	
	/**
	 * Loads, on a background thread, the data for the current sub-tab (tabTag), then draws the
	 * table recorded in tabID or, on the first success, builds the tab list. A refresh run skips
	 * the loading overlay and resets the view's time cache.
	 */
	public class AsyncClassementTask extends AsyncTask<Void, Void, Void> {

		boolean isRefresh;
		
		public AsyncClassementTask(boolean isRefresh) {
			this.isRefresh = isRefresh;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only a first load shows the overlay. Removing before adding keeps the loading view
			// from being added twice, because addView throws when a view already has a parent.
			if (!isRefresh) {
				runOnUiThread(new Runnable() {
					public void run() {
						content.removeView(chargement);
						content.addView(chargement, params);
						content.invalidate();
					}
				});
			}
			// vue selects which time-cache entry the fetch and resetTimeCache use. tabTag 0
			// matches no case here, so vue keeps its previous value.
			switch(tabTag) {
				case Constants.TypeOnglet.general:
				case Constants.TypeOnglet.domicile:
				case Constants.TypeOnglet.exterieur:
				case Constants.TypeOnglet.forme:
					vue = Vue.TypeVue.LISTE_DONNEES_CLASSEMENT;
					break;
				case Constants.TypeOnglet.calendrier:
					vue = Vue.TypeVue.CALENDRIER;
					break;
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Choix de ou des classements a executer
			switch(tabTag){
				// Java rejects duplicate case labels, so none of these TypeOnglet constants equals
				// 0. tabTag 0, set in onCreate, fetches the same list as the general, home and
				// away tabs.
				case 0:
					getAutresClassementProcess(isRefresh);
					break;
				case Constants.TypeOnglet.general:
				case Constants.TypeOnglet.domicile:
				case Constants.TypeOnglet.exterieur:
					getAutresClassementProcess(isRefresh);
					break;
				case Constants.TypeOnglet.forme:
					getFormeClassementProcess(isRefresh);
					break;
				case Constants.TypeOnglet.calendrier:
					getCalendrierProcess(isRefresh);
					break;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A refresh resets the time cache for the current view and leaves the overlay and
			// refresh thread alone. A first load removes the overlay and starts the refresh thread
			// if it is not already running.
			if (isRefresh) {
				sport.resetTimeCache(vue);
			} else {
				content.removeView(chargement);
				if (!refreshManager.isActif()) {
					refreshManager.startThreadManager();
				}
			}
			// The first completed load builds the tab list from liste instead of drawing. Later
			// loads, including refreshes, redraw the table recorded in tabID.
			if(mOnglet.size() == 0) {
				notifyOnglets();
			} else {
				dessinerTableau(tabID);
			}
		}

	}
}
