/*
 * Drives a segmented tab bar for a match sheet, where each tab pairs a web-service fetch with a
 * view builder and the selected tab's view is shown in a separate FrameLayout. initOnglet must run
 * before the tabs are used, and setMatch, setSport, setApplication, setView, setProgressView and
 * setListe must be set before notifyAllChanged draws the segments. Loading goes through the
 * refresh manager: its executant posts the selected tab's fetch and then its view build to the
 * handler, and a timer loop restarts that executant periodically. selectedItem and isRefresh are
 * shared by the click listener, the loaders and both threads.
 */
package com.valrerex.livebasket.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.R;
import com.valrerex.livebasket.RefreshManager;
import com.valrerex.livebasket.adapter.ListeCommentaireAdapter;
import com.valrerex.livebasket.adapter.ListeCotesAdapter;
import com.valrerex.livebasket.adapter.ListePronosticAdapter;
import com.valrerex.livebasket.adapter.ListeStatsAdapter;
import com.valrerex.livebasket.adapter.ListeTempsFortsAdapter;
import com.valrerex.livebasket.adapter.MyExpandableListAdapter;
import com.valrerex.livebasket.adapter.MySimpleListAdapter;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.comparator.ComparatorDetailsByTime;
import com.valrerex.livebasket.entities.Commentaire;
import com.valrerex.livebasket.entities.ConseilParis;
import com.valrerex.livebasket.entities.Cote;
import com.valrerex.livebasket.entities.Historique;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.entities.PronosticAvantMatch;
import com.valrerex.livebasket.entities.Sport;
import com.valrerex.livebasket.entities.Statistique;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.helper.DataHelper;
import com.valrerex.livebasket.services.ProxyServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OngletFicheMatchController extends RadioGroup {

	/**
	 * Key into liste of the shown tab, and also the child index of its segment, so keys are
	 * expected to run from 0 to size-1.
	 */
	private int selectedItem = 0;
	private Match match;
	private FrameLayout view;
	/**
	 * Tabs keyed by segment position; getRadioButton picks its shapes from the key, and
	 * drawCurrentView and the timer loop read the tab at selectedItem.
	 */
	private HashMap<Integer, Onglet> liste;
	private int size;
	private OngletDimension dimension;
	private LiveBasketBall application;
	/**
	 * Passed to each callWS: false for the first load after a tab click or an init, and true once
	 * checkRefreshState finds that the tab refreshes periodically.
	 */
	private boolean isRefresh;
	private RefreshManager refreshManager;
	private View progress;
	/**
	 * Bound to the looper of the thread that constructs this view, so both posted steps below run
	 * there, one after the other.
	 */
	private Handler handler = new Handler();

	/**
	 * Executant body: it posts a task that shows the spinner and calls the fetch, and that task
	 * posts the view build, so the build is queued only after callWS returns. The null checks
	 * cover a selectedItem with no tab in liste.
	 */
	private Thread run = new Thread() {
		@Override
		public void run() {
			handler.post(new Runnable() {
				public void run() {
					if (liste.get(selectedItem) != null) {
						progress.setVisibility(View.VISIBLE);
						liste.get(selectedItem).callWS(isRefresh);
					}

					handler.post(new Runnable() {
						public void run() {
							if (liste.get(selectedItem) != null) {
								liste.get(selectedItem).loadData();
								drawCurrentView();
								// Decides whether periodic refresh continues for this tab, then
								// hides the spinner shown before the fetch.
								checkRefreshState();
								progress.setVisibility(View.GONE);
							}
						}
					});
				}
			});
		}
	};

	private Context context;

	private Sport sport;

	public OngletFicheMatchController(Context context) {
		super(context);
		this.context = context;
		// run is wrapped as a Runnable in a new Thread, so the manager holds the timer loop and a
		// thread that executes the load steps above.
		refreshManager = new RefreshManager(getRefreshOngletsThread(),
				new Thread(run));
	}

	public OngletFicheMatchController(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		refreshManager = new RefreshManager(getRefreshOngletsThread(),
				new Thread(run));
	}

	public void setApplication(LiveBasketBall application) {
		this.application = application;
	}

	public RefreshManager getRefreshManager() {
		return refreshManager;
	}

	public void setRefreshManager(RefreshManager refreshManager) {
		this.refreshManager = refreshManager;
	}

	private Onglet statsOnglet;

	private Onglet cotesOnglet;

	private Onglet compoOnglet;

	private Onglet pronoOnglet;

	private Onglet resumeOnglet;

	private Onglet tempsFortOnglet;

	/**
	 * Builds the six tabs with their type, localized title and position; compo gets no loaders
	 * here. Each ViewLoader reuses the view and adapter made on its first call, except temps
	 * forts, which rebuilds them.
	 */
	public void initOnglet() {
		pronoOnglet = new Onglet(Constants.TypeOnglet.prono, context
				.getString(R.string.prono), 0);
		compoOnglet = new Onglet(Constants.TypeOnglet.compo, context
				.getString(R.string.compo), 1);
		cotesOnglet = new Onglet(Constants.TypeOnglet.cotes, context
				.getString(R.string.cotes), 2);

		statsOnglet = new Onglet(Constants.TypeOnglet.stats, context
				.getString(R.string.stats), 3);

		resumeOnglet = new Onglet(Constants.TypeOnglet.resume, context
				.getString(R.string.resume), 4);

		tempsFortOnglet = new Onglet(Constants.TypeOnglet.tempsFort, context
				.getString(R.string.temps_forts), 5);

		// Each WSLoader passes its own tab to the service call, together with the language from
		// Cache and the current sport id.
		pronoOnglet.setWsLoader(new Onglet.WSLoader() {

			public void callWS(boolean isRefresh) {
				ProxyServices.getFicheMatchProno(application, Cache
						.getInstance(context).idLangue, match, isRefresh,
						pronoOnglet, sport.id);

			}
		});

		pronoOnglet.setLoader(new Onglet.ViewLoader() {

			public void loadData(final Onglet onglet) {
				ExpandableListView pronoView;
				if (onglet.getAdapter() == null) {
					pronoView = new ExpandableListView(context);
					// All three gradient colors are 0, which is fully transparent, so the divider
					// shows nothing.
					int[] colors = new int[3];
					pronoView.setDivider(new GradientDrawable(
							GradientDrawable.Orientation.RIGHT_LEFT, colors));
					onglet.setAdapter(new ListePronosticAdapter(context,
							new ArrayList<>(),
							new ArrayList<>(), match, sport.id));
					pronoView.setAdapter((MyExpandableListAdapter) onglet
							.getAdapter());
					pronoView.setGroupIndicator(getResources().getDrawable(
							R.drawable.vide));
					pronoView.setCacheColorHint(Color.TRANSPARENT);

					onglet.setView(pronoView);

				} else {
					pronoView = (ExpandableListView) onglet.getView();
				}

				// Consuming every group click keeps groups from collapsing; all groups are
				// expanded below.
				pronoView
						.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

							public boolean onGroupClick(ExpandableListView parent,
									View v, int groupPosition, long id) {
								return true;
							}
						});

				// The adapter is cleared and refilled on every load so that a refresh does not
				// duplicate groups.
				onglet.getAdapter().clear();

				// The betting advice group appears only when the match has a non-empty conseil;
				// the pre-match forecast group is always added.
				if (match != null && match.getConseil() != null
						&& !match.getConseil().equals(""))
					onglet.getAdapter().addItem(new ConseilParis());

				onglet.getAdapter().addItem(new PronosticAvantMatch());

				if (((MyExpandableListAdapter) onglet.getAdapter())
						.getGroupCount() > 0) {
					for (int j = 0; j < ((MyExpandableListAdapter) onglet
							.getAdapter()).getGroupCount(); j++) {
						pronoView.expandGroup(j);
					}

				}
				((MyExpandableListAdapter) onglet.getAdapter())
						.notifyDataSetChanged();

			}

		});

		statsOnglet.setLoader(new Onglet.ViewLoader() {

			public void loadData(Onglet onglet) {

				ExpandableListView statsView;
				if (onglet.getAdapter() == null) {
					statsView = new ExpandableListView(context);
					int[] colors = new int[3];
					statsView.setDivider(new GradientDrawable(
							GradientDrawable.Orientation.RIGHT_LEFT, colors));
					// The first stats load reads match.getPub(), so it needs a non-null match.
					onglet
							.setAdapter(new ListeStatsAdapter(sport.id,
									context, new ArrayList<>(),
									new ArrayList<>(), match.getPub()));
					statsView.setAdapter((MyExpandableListAdapter) onglet
							.getAdapter());
					statsView.setGroupIndicator(getResources().getDrawable(
							R.drawable.vide));
					statsView.setCacheColorHint(Color.TRANSPARENT);

					onglet.setView(statsView);

				} else {
					statsView = (ExpandableListView) onglet.getView();
				}

				statsView
						.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

							public boolean onGroupClick(ExpandableListView parent,
									View v, int groupPosition, long id) {
								return true;
							}
						});

				onglet.getAdapter().clear();
				// Group order: each statistic, a Statistique(true) marker, the forme, each history
				// entry, and possibly an empty Historique.
				if (match != null) {
					boolean isStatVide = match.getListeStats() == null
							|| match.getListeStats().size() == 0;
					boolean isHistoVide = match.getHistorique() == null
							|| match.getHistorique().size() == 0;
					boolean isFormeVide = match.getForme() == null
							|| (match.getForme().getFormeEquipe1() == null && match
									.getForme().getFormeEquipe2() == null);

					if (!isStatVide) {
						for (Statistique stats : match.getListeStats()
								.values()) {
							onglet.getAdapter().addItem(stats);
						}
						onglet.getAdapter().addItem(new Statistique(true));
					}

					if (!isFormeVide) {
						onglet.getAdapter().addItem(match.getForme());
						// The forme shows its ad only when both stats and history are absent.
						match.getForme()
								.setPubVisible(isStatVide && isHistoVide);
					}
					if (!isHistoVide) {
						for (Historique histo : match.getHistorique()) {
							onglet.getAdapter().addItem(histo);
						}
						// Example: with stats present, 3 history rows add no trailing Historique,
						// but 6 rows add one; with no stats it is always added.
						if (isStatVide || match.getHistorique().size() > 5)
							onglet.getAdapter().addItem(new Historique());
					}
					// With nothing to show, a single Statistique(true) group is still added.
					if (isFormeVide && isHistoVide && isStatVide)
						onglet.getAdapter().addItem(new Statistique(true));
				}

				if (((MyExpandableListAdapter) onglet.getAdapter())
						.getGroupCount() > 0) {
					for (int j = 0; j < ((MyExpandableListAdapter) onglet
							.getAdapter()).getGroupCount(); j++) {
						statsView.expandGroup(j);
					}

				}
				((MyExpandableListAdapter) onglet.getAdapter())
						.notifyDataSetChanged();
			}
		});

		statsOnglet.setWsLoader(new Onglet.WSLoader() {
			public void callWS(boolean isRefresh) {
				ProxyServices.getFicheMatchStats(application, sport.id, Cache
						.getInstance(context).idLangue, match, isRefresh,
						statsOnglet);

			}
		});

		cotesOnglet.setLoader(new Onglet.ViewLoader() {

			public void loadData(Onglet onglet) {

				View root = LayoutInflater.from(context).inflate(
						R.layout.view_sous_onglet, null);
				// On the first call only, the list is placed inside the inflated sub-tab layout,
				// and that root becomes the tab's view.
				if (onglet.getAdapter() == null) {

					ListView view = new ListView(context);
					view.setDividerHeight(0);

					ListeCotesAdapter adapter = new ListeCotesAdapter(context,
							sport.id);

					view.setAdapter(adapter);

					view.setCacheColorHint(Color.TRANSPARENT);
					((RelativeLayout) root.findViewById(R.id.root))
							.addView(view);

					onglet.setView(root);
					onglet.setAdapter(adapter);

				}

				onglet.getAdapter().clear();
				// Requires a non-null match. Odds rows are refilled, and then the adapter receives
				// the best 1, N and 2 odds.
				if (match.getListeCotes() != null) {
					for (Cote cote : match.getListeCotes()) {
						onglet.getAdapter().addItem(cote);
					}
				}

				((ListeCotesAdapter) onglet.getAdapter()).setMeilleurCotes(
						match.getMeilleurCote1(), match.getMeilleurCoteN(),
						match.getMeilleurCote2());

				((ListeCotesAdapter) onglet.getAdapter()).notifyDataSetChanged();

			}

		});

		cotesOnglet.setWsLoader(new Onglet.WSLoader() {

			public void callWS(boolean isRefresh) {
				ProxyServices.getFicheMatchCotes(application, Cache
						.getInstance(context).idLangue, match, isRefresh,
						cotesOnglet, sport.id);

			}

		});

		resumeOnglet.setLoader(new Onglet.ViewLoader() {

			public void loadData(Onglet onglet) {
				// The first call creates the comment list with a 1-pixel divider; later calls
				// reuse the stored adapter.
				if (onglet.getAdapter() == null) {
					ListView view = new ListView(context);
					view.setDivider(getResources()
							.getDrawable(R.drawable.divider));
					view.setDividerHeight(1);
					MySimpleListAdapter<Commentaire> adapter = new ListeCommentaireAdapter(
							context, new ArrayList<Commentaire>());

					view.setAdapter(adapter);

					view.setCacheColorHint(Color.TRANSPARENT);

					onglet.setView(view);
					onglet.setAdapter(adapter);
				} else {
					ListView view = (ListView) onglet.getView();

				}

				onglet.getAdapter().clear();

				// Comments are refilled from the match after clearing, and a null list leaves the
				// tab empty.
				if (match.getCommentaire() != null) {
					for (Commentaire comm : match.getCommentaire()) {
						onglet.getAdapter().addItem(comm);
					}
				}

				((MySimpleListAdapter<Commentaire>) onglet.getAdapter())
						.notifyDataSetChanged();
			}

		});

		resumeOnglet.setWsLoader(new Onglet.WSLoader() {

			public void callWS(boolean isRefresh) {
				ProxyServices.getFicheMatchResume(application, Cache
						.getInstance(context).idLangue, match, isRefresh,
						resumeOnglet, sport.id);

			}

		});

		tempsFortOnglet.setLoader(new Onglet.ViewLoader() {

			public void loadData(Onglet onglet) {

				ListView tempsFortView;

				// Unlike the other tabs, the list and adapter here are rebuilt on every load.
				tempsFortView = new ListView(context);
				tempsFortView.setDivider(getResources().getDrawable(
						R.drawable.divider));
				tempsFortView.setDividerHeight(1);

				// Sorts the match's own detail list in place by time, so other readers of
				// getListeDetails also see the sorted order.
				Collections.sort(match.getListeDetails(),
						new ComparatorDetailsByTime());
				ListeTempsFortsAdapter adapter = new ListeTempsFortsAdapter(
						context, match.getListeDetails());
				tempsFortView.setCacheColorHint(Color.TRANSPARENT);
				tempsFortView.setAdapter(adapter);
				onglet.setView(tempsFortView);

			}
		});

		tempsFortOnglet.setWsLoader(new Onglet.WSLoader() {

			public void callWS(boolean isRefresh) {
				ProxyServices.getFicheMatchTpsForts(application, Cache
						.getInstance(context).idLangue, match, isRefresh,
						tempsFortOnglet, sport.id);

			}

		});

	}

	public Match getMatch() {
		return match;
	}

	public void setMatch(Match match) {
		this.match = match;
	}

	public FrameLayout getView() {
		return view;
	}

	public void setView(FrameLayout view) {
		this.view = view;
	}

	public HashMap<Integer, Onglet> getListe() {
		return liste;
	}

	public Onglet getSelectedItem() {
		return liste.get(selectedItem);
	}

	public void setListe(HashMap<Integer, Onglet> liste) {
		this.liste = liste;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public Onglet getOngletFromId(int id) {

		// Maps a Constants.TypeOnglet value to its tab, and unknown ids give null. It is valid
		// only after initOnglet.
		return id == Constants.TypeOnglet.prono ? pronoOnglet
				: id == Constants.TypeOnglet.stats ? statsOnglet
						: id == Constants.TypeOnglet.cotes ? cotesOnglet
								: id == Constants.TypeOnglet.compo ? compoOnglet
										: id == Constants.TypeOnglet.tempsFort ? tempsFortOnglet
												: id == Constants.TypeOnglet.resume ? resumeOnglet
														: null;

	}

	/**
	 * Rebuilds the segments only on init or when the segment count no longer matches liste;
	 * otherwise it only redraws the current view.
	 */
	public void notifyAllChanged(boolean isInit) {
		if (this.getChildCount() != liste.size() || isInit) {
			this.removeAllViews();
			// Selection returns to the first tab, and button sizes are recomputed for the new tab
			// count.
			selectedItem = 0;
			dimension = new OngletDimension(context, liste.size());

			// Draw all the segmented control
			for (Map.Entry<Integer, Onglet> entry : liste.entrySet()) {
				this.addView(getRadioButton(context, entry.getValue(), entry
						.getKey()));

			}
			// On init the first fetch is not a refresh, but on a later rebuild it is. The
			// executant then loads tab 0.
			setRefreshState(!isInit);
			refreshManager.startThreadExecutant();
		}
		this.onFinishInflate();

		drawCurrentView();
	}

	/**
	 * Create a radio button for use in the segmented control.
	 */
	private RadioButton getRadioButton(Context context, Onglet t, int index) {
		// Example: with four tabs, key 0 gets the left shape, keys 1 and 2 the middle one, and key
		// 3 the right; a single tab uses the full shape.
		RadioButton segment;
		if (liste.size() == 1) {
			segment = (RadioButton) LayoutInflater.from(context).inflate(
					R.layout.radio_button_full, null);
		}

		else if (index == 0) {
			segment = (RadioButton) LayoutInflater.from(context).inflate(
					R.layout.radio_button_left, null);
		}

		else if (index == liste.size() - 1) {
			segment = (RadioButton) LayoutInflater.from(context).inflate(
					R.layout.radio_button_right, null);
		}

		else {
			segment = (RadioButton) LayoutInflater.from(context).inflate(
					R.layout.radio_button_middle, null);

		}

		// Unique id so the segment can be checked in the group
		segment.setId(DataHelper.generateViewId());
		// Sizes come from the OngletDimension built in notifyAllChanged, which must run first.
		segment.setMinimumWidth(dimension.buttonWidth);
		segment.setMinimumHeight(dimension.height);
		segment.setText(t.getTitle());
		segment.setClickable(true);
		segment.setFocusable(true);

		// set on click listener
		segment
				.setOnClickListener(new FicheMatchOngletClickedListener(index, t));

		return segment;
	}

	/**
	 * Swaps the selected tab's view into the frame and checks its segment; clearCheck runs first
	 * so no old segment stays checked. Requires setView to have been called.
	 */
	private void drawCurrentView() {

		clearCheck();
		if (liste != null && liste.size() > 0) {
			view.removeView(liste.get(selectedItem).getView());
			view.removeAllViews();

			// A tab whose view was never built leaves the frame empty.
			if (liste.get(selectedItem).getView() != null) {
				view.addView(liste.get(selectedItem).getView());
			}
		}

		// Check the selected segment
		if (getChildAt(selectedItem) != null) {
			check(getChildAt(selectedItem).getId());
		}

	}

	/**
	 * Private listener to handle the case where a button in this segmented
	 * control has been clicked.
	 */
	private class FicheMatchOngletClickedListener implements OnClickListener {

		private final int mSegmentIndex;

		private Onglet mOnglet;

		private FicheMatchOngletClickedListener(int mSegmentIndex,
				Onglet pOnglet) {
			super();
			this.mSegmentIndex = mSegmentIndex;
			this.mOnglet = pOnglet;
		}

		/**
		 * Switching tabs makes the next fetch a non-refresh, stops the manager and starts one
		 * load; checkRefreshState may restart the timer after the view is built.
		 */
		public void onClick(View v) {

			selectedItem = mSegmentIndex;
			isRefresh = false;
			refreshManager.stopManager();
			refreshManager.startThreadExecutant();

			// Before the load finishes, this shows the tab's existing view, if it has one.
			drawCurrentView();

		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void setSport(Sport sport) {
		this.sport = sport;
	}

	public void setProgressView(View progress) {
		this.progress = progress;
	}

	/**
	 * Timer loop: it waits Cache.interval milliseconds, or the selected tab's own period if that
	 * is longer, then starts one load. Example: interval 30000 and period 60000 sleep 60000, while
	 * period 10000 sleeps 30000. The tab is read on each pass, so a tab switch changes the next
	 * wait.
	 */
	public Thread getRefreshOngletsThread() {

		return new Thread() {

			@Override
			public void run() {
				try {
					while (!isInterrupted()) {
						if (liste.get(selectedItem).getTimeRefresh() <= Cache
								.getInstance(context).interval) {
							Thread.sleep(Cache.getInstance(context).interval);
						} else
							Thread.sleep(liste.get(selectedItem)
									.getTimeRefresh());

						// Covers an interrupt that arrives after the sleep returns.
						if (!isInterrupted())
							refreshManager.startThreadExecutant();
					}

				} catch (InterruptedException e) {
					// The catch is outside the loop, so an interrupt during the sleep ends the
					// thread; the flag is set again for anything that checks it.
					Thread.currentThread().interrupt();
				}

			}

		};
	}

	/**
	 * A period of 0 means the tab never refreshes, so the manager is stopped and the next fetch is
	 * a plain load. Otherwise, including when the selected tab is missing, periodic refresh
	 * starts.
	 */
	protected void checkRefreshState() {
		if (liste.get(selectedItem) != null
				&& liste.get(selectedItem).getTimeRefresh() == 0) {
			refreshManager.stopManager();
			isRefresh = false;
		} else
			startLoading();

	}

	/**
	 * Later fetches become refreshes. The manager thread is started only if it is not already
	 * alive, so repeated loads do not stack timers.
	 */
	public void startLoading() {
		isRefresh = true;
		if (!refreshManager.isThreadManagerAlive())
			refreshManager.startThreadManager();

	}

	public void setRefreshState(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}
}
