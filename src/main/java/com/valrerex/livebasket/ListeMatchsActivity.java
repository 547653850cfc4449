/*
 * Shows a basketball match list for one tab, results or predictions, in an expandable list, and
 * keeps it refreshed. onCreate reads the onglet and categorieId extras to pick the view type,
 * sport and adapter, and builds a RefreshManager from two threads made here. A refresh posts
 * runInUIThreadStartWS to the UI thread, which may lay the loading view over the list and starts a
 * worker thread that fetches listeMatch. The worker posts runInUIThread back, which removes the
 * overlay and either redraws through startDrawView or shows an error toast. onResume starts a
 * refresh, and for today's results the periodic manager thread; onPause stops it, while the
 * options menu and ad views open sharing, settings, favorites, about and web pages.
 */
package com.valrerex.livebasket;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valrerex.livebasket.adapter.ListeMatchAdapter;
import com.valrerex.livebasket.adapter.ListePronoMatchAdapter;
import com.valrerex.livebasket.adapter.MyExpandableListAdapter;
import com.valrerex.livebasket.ads.BandeauAnnonceurManager;
import com.valrerex.livebasket.ads.InterstitielAnnonceurManager;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.comparator.ComparatorMatchByOrdreChamp;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.entities.Sport;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.helper.DataHelper;
import com.valrerex.livebasket.services.CacheServices;
import com.valrerex.livebasket.services.ProxyServices;
import com.valrerex.livebasket.services.WebServices;
import com.valrerex.livebasket.views.MyTextSwitcher;
import com.valrerex.livebasket.views.NavigationView;
import com.valrerex.livebasket.views.Vue;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Also acts as a View.OnClickListener, and onClick handles only taps on the interstitial image.
 */
public class ListeMatchsActivity extends GDActivity implements RefreshActivity, View.OnClickListener {

	/**
	 * Key into sport.timeCacheByView: the cache timing it selects is passed to every fetch below
	 * and also sets the manager thread's sleep.
	 */
	private Vue.TypeVue vue;
	private String title;
	private ExpandableListView listView;
	private View chargement;
	private RelativeLayout list;
	private LinearLayout navigation;
	/**
	 * Holds a ListeMatchAdapter for results or a ListePronoMatchAdapter for predictions, both
	 * chosen in onCreate.
	 */
	private MyExpandableListAdapter<Match> adapter;
	/**
	 * Written by the worker thread and read on the UI thread by startDrawView; while it is null
	 * the results tab always does a full fetch rather than an in-place update.
	 */
	private ArrayList<Match> listeMatch;
	private NavigationView navigationManager;
	/**
	 * Fill-parent layout used each time the loading view is laid over the list.
	 */
	private RelativeLayout.LayoutParams params;
	private TextSwitcher pubDefilant;
	/**
	 * Its visible flag decides between a full fetch shown with the loading overlay and a quiet
	 * in-place update.
	 */
	private RefreshManager refreshManager;
	private BandeauAnnonceurManager bandeauManager;
	private InterstitielAnnonceurManager interstitielManager;
	private LiveBasketBall application;
	private Sport sport;
	/**
	 * Comes from the onglet extra and is -1 when that extra is absent; only RESULTAT and PRONOSTIC
	 * are handled.
	 */
	private int ongletId; 
	/**
	 * Is -1 when the extra is missing, which on the results tab selects the all-results view type.
	 */
	private long categorieId;
	private String onglet;
	/**
	 * Set by the worker to listeMatch==null after each fetch, and reset by runInUIThread once the
	 * error toast is shown.
	 */
	private boolean incomplet;

	//Le handler sert pour les mises a jour de l'interface graphique
	private final Handler uiThreadCallback = new Handler();


	//Thread a executer dans l'interface graphique
	final Runnable runInUIThread = new Runnable() {
		public void run() {
			// removeView does nothing when the overlay was never added, which happens because the
			// start runnable adds it only while visible.
			list.removeView( chargement );
			// Only a null listeMatch counts as an error here; an empty list goes on to
			// startDrawView, which closes the activity.
			if(incomplet) {
				incomplet=false;
				notifyRefreshError() ;
			} else {
				startDrawView();
			}
			// Clearing visible sends the next periodic run on the results tab into the in-place
			// refresh branch without the overlay, until onResume sets the flag again.
			refreshManager.stopExecutant();
			refreshManager.setVisible(false);
		}
	};

	//Thread a executer pour invoquer les web services
	final Runnable runInUIThreadStartWS = new Runnable() {
		// Runs on the UI thread because it changes the view tree before handing the network work
		// to a background thread.
		public void run() {
			if(refreshManager.isVisible()){
				// Removing before adding stops addView from failing when the overlay is still
				// attached from an earlier run, because a view can have only one parent.
				list.removeView( chargement );
				list.addView( chargement , params );
				list.invalidate();
			}
			// Network and cache work runs off the UI thread, and its result reaches the views only
			// through uiThreadCallback.
			new Thread() {
				@SuppressWarnings("unchecked")
				public void run() {
					// Favorites are reloaded into the cache before every fetch, whichever tab is
					// shown.
					Cache.getInstance(getApplicationContext()).loadMyFavorites(application, sport);
					switch (ongletId) {
						case Constants.Onglet.RESULTAT :
							if(listeMatch==null || refreshManager.isVisible()) {
								// A full fetch runs on the first load and after each resume; the
								// flag argument is the inverse of visible, so a fetch started by a
								// resume passes false.
								listeMatch=ProxyServices.getListeDesMatchs(application, sport.id, 
										Cache.getInstance(getApplicationContext()).idLangue, '0', categorieId, sport.dateResultatCourante, !refreshManager.isVisible(), Cache.getInstance(getApplicationContext()).interval, sport.timeCacheByView.get(vue));
							} else {
								// Otherwise the existing list is refreshed in place, the view's
								// cache time is reset, and the updated list is written back to the
								// cache for the current result date.
								WebServices.refreshListeDesMatchs(getApplicationContext(), listeMatch, sport.id,
										Cache.getInstance(getApplicationContext()).idLangue, '0', categorieId, sport.timeCacheByView.get(vue));
								sport.resetTimeCache(vue);
								CacheServices.majListeMatchs(application, listeMatch, sport.id,
										Cache.getInstance(getApplicationContext()).idLangue, '0', categorieId, sport.dateResultatCourante, sport.timeCacheByView.get(vue));
							}
							break;
						case Constants.Onglet.PRONOSTIC :
							// Recuperer la liste des matchs avec pronostics pour la categorie
							ArrayList<Match> liste=ProxyServices.getListeDesMatchsPronostics(application, sport.id, categorieId,
									Cache.getInstance(getApplicationContext()).idLangue, Cache.getInstance(getApplicationContext()).interval, sport.timeCacheByView.get(vue));
							// When this fetch returns null, listeMatch keeps its earlier value, so
							// the error toast appears only if nothing had been loaded before.
							if(liste !=null) {
								// Keeps only the matches of this category from the full
								// predictions list.
								listeMatch=DataHelper.getListeMatchForCategorie(categorieId,liste, sport.id);
								if(listeMatch!=null) {
									Collections.sort(listeMatch, new ComparatorMatchByOrdreChamp());
								}
							}
							break;
					}
					// Computed after either branch so that runInUIThread can choose between the
					// toast and a redraw.
					incomplet = listeMatch==null;
					uiThreadCallback.post(runInUIThread);

				}
			}.start();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before any content view is installed, which setActionBarContentView does a few
		// lines below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		//View principale
		getGDActionBar().setType(ActionBar.Type.Normal);
		setActionBarContentView(R.layout.view_simple);
		//Initialisation du cache si l'application n'est pas encore chargee
		if(!Cache.isApplicationLoaded()){
			// Reached when the application is not yet loaded: the cache is created and all
			// favorites loaded before the Cache.getInstance calls that follow.
			Cache.newInstance(getApplicationContext());
			Cache.loadAllFavorites(this,(LiveBasketBall) getApplication()) ;
		}

		//Chargement des viesw XML
		list = (RelativeLayout)findViewById(R.id.List);
		navigation = (LinearLayout)findViewById(R.id.Navigation);		
		// Inflated once with no parent; runInUIThreadStartWS attaches and detaches this same view
		// on each refresh.
		chargement = LayoutInflater.from(this).inflate(R.layout.chargement, null);

		//Gravity des layout
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);

		//Publicite defilante
		pubDefilant = (MyTextSwitcher) findViewById(R.id.pubDeroulant);
		//Clic sur la publicite
		pubDefilant.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//Ouverture d'une page web
				if(Cache.getInstance(getApplicationContext()).publiciteDefilante.getUrlWeb()!=null) {
					// Reached only when the scrolling ad has a web URL; a tap then opens it with a
					// view intent.
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(Cache.getInstance(getApplicationContext()).publiciteDefilante.getUrlWeb()));
					startActivity(i);
				}
			}
		});

		//Initialisation du manager de refresh
		refreshManager=new RefreshManager(getRefreshThreadManager(),getRefreshThreadCarrying());

		//Initialisation du manager de bandeaux annonceurs
		bandeauManager=new BandeauAnnonceurManager(this, (LinearLayout) findViewById(R.id.bandeaupub),BandeauAnnonceurManager.TypeActivite.AUTRE);

		//Recuperation de l'identifiant de l'onglet
		ongletId = getIntent().getIntExtra("onglet", -1);
		//Recuperation de l'identifiant de la categorie
		categorieId = getIntent().getLongExtra("categorieId", -1);
		//Recuperation de l'application
		application= (LiveBasketBall)getApplication();

		// With no onglet extra neither branch runs, so vue, title, sport and adapter stay unset.
		if(ongletId!=-1) {
			switch (ongletId) {
				case Constants.Onglet.RESULTAT :
					// A categorieId of -1 gives the all-results view and any other id the
					// per-category view; the same id is stored as the selected country on the
					// shared sport and cleared in onDestroy.
					vue = (categorieId== -1 ? Vue.TypeVue.LISTE_MATCH_RES_ALL  : Vue.TypeVue.LISTE_MATCH_RES);
					//Titre
					title=getString(R.string.resultat);
					onglet=Constants.Flurry.ONGLET_RESULTATS;
					//Deltat
					Cache.getInstance(getApplicationContext()).deltaT=System.currentTimeMillis();
					//Recuperation du sport
					sport=Cache.getInstance(getApplicationContext()).basketball;
					//Creation de l'adapter
					adapter= new ListeMatchAdapter(this, new ArrayList<>(), new ArrayList<>(), sport);
					//Pays selectionne
					sport.idPaysSelectionne=categorieId;
					//Navigation
					navigationManager=new NavigationView(this,sport,refreshManager, ongletId);
					navigation.addView(navigationManager);
					navigationManager.showBoutonCalendrier();
					// Results are marked threadable and predictions are not, which is the only
					// difference in refresh setup between the two tabs.
					refreshManager.setThreadable(true);
					break;
				case Constants.Onglet.PRONOSTIC :
					vue = Vue.TypeVue.LISTE_MATCH_PRO;
					//Titre
					title=getString(R.string.pronostics);
					onglet=Constants.Flurry.ONGLET_PRONOSTICS;
					//Recuperation du sport
					sport=Cache.getInstance(getApplicationContext()).basketball;
					//Creation de l'adapter
					adapter=new ListePronoMatchAdapter(this, new ArrayList<>(), new ArrayList<>());
					refreshManager.setThreadable(false);
					break;
			}
		}

		//Creation de la listeview 
		listView = new ExpandableListView(this);
		//Ajouter l'adapter
		listView.setAdapter(adapter);
		//Bouton clic 
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView listView, View view, int groupPosition, int childPosition, long id) {
				// Each child row is a Match and opens FicheMatchActivity; returning true marks the
				// click as handled.
				startFicheMatchActivity((Match) adapter.getChild(groupPosition, childPosition));
				return true;
			}
		});
		listView.setChildDivider(getResources().getDrawable(R.drawable.divider));
		listView.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
		listView.setCacheColorHint(Color.TRANSPARENT);
		//Ajout de la listview
		list.addView(listView);

		//Titre principale
		getGDActionBar().setTitle(title);

		//Init l'Interstitiel
		interstitielManager = new InterstitielAnnonceurManager(getApplicationContext(), getContentView());
		// The interstitial takes its ad stack and its ad from the shared cache.
		interstitielManager.setPileAnnonceurs(Cache.getInstance(getApplicationContext()).pileAnnonceurInterstitiel);
		interstitielManager.setPublicite(Cache.getInstance(getApplicationContext()).publiciteIntertitiel);

	}

	/**
	 * Launch the bandeau manager in onStart
	 */
	@Override
	protected void onStart() {
		super.onStart();
		bandeauManager.onStartActivity();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		//Manager bandeau
		bandeauManager.onResumeActivity();
		// The banner resumes before super.onResume, mirroring onPause, which pauses it before
		// super.onPause.
		super.onResume();
		//Envoie des donnees Flurry
		HashMap<String, String> parameterKey = new HashMap<String,String>();
		// The page name joins the tab label chosen in onCreate with the match-list label: on the
		// results tab it is ONGLET_RESULTATS, then " - ", then LISTE_DES_MATCHS.
		parameterKey.put(Constants.Flurry.Page, onglet +" - "+Constants.Flurry.LISTE_DES_MATCHS);
		FlurryAgent.onEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE+" "+getString(R.string.basketball),parameterKey);
		FlurryAgent.onPageView();
		//Verification de l'application locale
		Cache.checkLocalApp(this);
		//Visibilite a true pour ce manager
		refreshManager.setVisible(true);
		//Lancement du thread executant
		refreshManager.startThreadExecutant();
		// By this point visible is set and a fetch has started, so the first refresh after a
		// resume is a full fetch with the overlay; the steps below apply to results only.
		if(ongletId==Constants.Onglet.RESULTAT) {
			//MAJ date si les resultats du jour sont demandes
			if(sport.todayResultat) {
				sport.dateResultatCourante=DataHelper.getDateFormat().format(new Date());
			}
			//MAJ titre navigation
			navigationManager.setText(DataHelper.getDateValue(this, sport.dateResultatCourante));
			//Lancement du refresh en mode permanent s'il s'agit de la date courante
			if(DataHelper.isToday(sport.dateResultatCourante)) {
				// The periodic manager thread starts only for the current date; other dates get
				// just the single fetch started above.
				refreshManager.startThreadManager();
			} 

		}
		//Publicite defilantes
		Cache.getInstance(getApplicationContext()).publiciteDefilante.startDefilement(this, pubDefilant);
		//Init l'Interstitiel
		interstitielManager.process(this,false);
	}  	

	@Override
	protected void onDestroy() {
		// Clears the country selection set in onCreate on the shared sport object, so it is not
		// left set after this screen is gone.
		sport.idPaysSelectionne=-1;
		super.onDestroy();
		bandeauManager.onDestroyActivity();
	}

	/**
	 * Stop the bandeau manager in onStop
	 */
	@Override
	protected void onStop() {    
		super.onStop();
		bandeauManager.onStopActivity();
	}

	/**
	 * The loop sleeps the cache interval minus getDeltaT for this view, then starts another fetch
	 * unless it was interrupted. For example, an interval of 60000 ms with getDeltaT returning
	 * 15000 gives a 45000 ms sleep. While a fetch is still running it loops again without
	 * sleeping. An interrupt during the sleep ends the loop through the catch, which restores the
	 * interrupted flag.
	 */
	public Thread getRefreshThreadManager() {
		return new Thread() {
			public void run() {
				try {
					while(!isInterrupted()) {
						if(!refreshManager.isExecuteCarryingThread()) {
							Thread.sleep(Cache.getInstance(getApplicationContext()).interval - sport.timeCacheByView.get(vue).getDeltaT(Cache.getInstance(getApplicationContext()).interval));
							if (!isInterrupted()) refreshManager.startThreadExecutant();
						}
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		};
	}

	/**
	 * Only posts runInUIThreadStartWS, so the overlay change and the worker start happen on the UI
	 * thread.
	 */
	public Thread getRefreshThreadCarrying() {
		return new Thread() {
			public void run() {
				uiThreadCallback.post(runInUIThreadStartWS);
			}
		};
	}

	/**
	 * A null listeMatch leaves the list as it is and an empty one finishes the activity. Otherwise
	 * the adapter is cleared and refilled in country, championship, then match order.
	 */
	private void startDrawView(){
		if(listeMatch!=null) {
			//Demarrer l'affichage de la liste
			if(listeMatch.size()>0) {
				//Remplir la liste avec tous les match de la liste
				adapter.clear();
				// Trier la listeMatch
				Collections.sort(listeMatch, Match.Order.getComparator(Match.Order.ByPays,Match.Order.ByChamp,Match.Order.ByMatch));
				//Ajouter les matchs triee dans la listeMatch
				for(Match match:listeMatch) {
					adapter.addItem(match);
				}
				//Ouvrir tous les groupes
				if(adapter.getGroupCount()>0) {
					// Groups exist only after the addItem calls, so every group is expanded after
					// the refill.
					for (int j = 0; j < adapter.getGroupCount(); j++) {
						listView.expandGroup(j);
					}
				}
				//Rafraichir l'adapter
				adapter.notifyDataSetChanged();
			} else {
				//On ferme cette activite
				finish();
			}
		}
	}

	/**
	 * The whole match goes in as an extra, so Match must be Serializable or Parcelable for
	 * putExtra to accept it.
	 */
	public void startFicheMatchActivity(Match match) {
		Intent intent = new Intent(this, FicheMatchActivity.class);
		intent.putExtra("sport", sport.getId());
		intent.putExtra("match", match);
		startActivity(intent);
	}

	public void notifyRefreshError(){
		Toast.makeText(this, getString(R.string.erreur_actualisation), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause() {
		// Pausing the banner comes before super.onPause; the refresh manager and scrolling ad are
		// stopped after it.
		bandeauManager.onPauseActivity();
		super.onPause();
		//Arret du manager de refresh
		refreshManager.stopManager();
		//Stopper la pub defilante
		Cache.getInstance(getApplicationContext()).publiciteDefilante.stopDefilement();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items are added after super so its items stay; the fourth argument of add sets the
		// order: favorites 1, settings 2, invite 3, comment 4, about 6, bug report 7.
		boolean resu=super.onCreateOptionsMenu(menu);
		//Inviter vos amis
		MenuItem inviter = menu.add(0, Constants.itemMenu.inviter, 3, R.string.menu_inviter); 
		//Commentaires
		MenuItem commenter = menu.add(0, Constants.itemMenu.commenter, 4, R.string.menu_commenter); 
		//Configurer
		MenuItem parametre = menu.add(0, Constants.itemMenu.parametres, 2, R.string.menu_parametre); 
		//A propos
		MenuItem aPropos = menu.add(0, Constants.itemMenu.aPropos, 6, R.string.app_name); 
		// Mes favoris
		menu.add(0, Constants.itemMenu.modifier, 1, getString(R.string.menu_favoris)).setIcon(R.drawable.onglet_favori);
		//Signaler un bug
		menu.add(0, Constants.itemMenu.signalerBug, 7, getString(R.string.sujet_email_bug)).setIcon(android.R.drawable.ic_menu_help);

		//Icones
		inviter.setIcon(android.R.drawable.ic_menu_share);
		parametre.setIcon(android.R.drawable.ic_menu_preferences);
		aPropos.setIcon(android.R.drawable.ic_menu_info_details);
		commenter.setIcon(android.R.drawable.ic_menu_edit);

		return resu;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Shared by every branch, including the invite dialog's buttons, each of which overwrites
		// the Action key before logging.
		final HashMap<String, String> parameterKey = new HashMap<String,String>();
		switch (item.getItemId()) {
			case Constants.itemMenu.commenter :
				//Web Intent
				Intent i = new Intent(Intent.ACTION_VIEW);
				// Opens a store details page built from this app's own package name.
				i.setData(Uri.parse("http://market.android.com/details?id="+getApplicationContext().getPackageName()));
				startActivity(i);
				return true;
			case Constants.itemMenu.inviter :
				// Posting with no delay builds and shows the dialog only after
				// onOptionsItemSelected has returned.
				new Handler().postDelayed(new Runnable() {
					public void run(){
						final Dialog dialog = new Dialog(ListeMatchsActivity.this);
						dialog.setContentView(R.layout.custom_dialog_sn);
						dialog.setTitle(R.string.menu_inviter);
						//Bouton facebook
						Button facebook =(Button) dialog.findViewById(R.id.image2);
						facebook.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								//Flurry Agent : bouton selectionne
								parameterKey.put(Constants.Flurry.Action, Constants.Flurry.BOUTON_FACEBOOK);
								FlurryAgent.onEvent(Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT,parameterKey);
								//Intent Facebook
								Intent partageFacebook= new Intent(ListeMatchsActivity.this,FacebookActivity.class);
								//Ajouter le message
								partageFacebook.putExtra("message", getString(R.string.text_facebook));
								//Lancer l'activity Facebook
								startActivityForResult(partageFacebook,1202);	
								dialog.cancel();
							}
						});
						//Bouton mail
						Button mail =(Button) dialog.findViewById(R.id.image3);
						mail.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								//Flurry Agent : bouton selectionne
								parameterKey.put(Constants.Flurry.Action, Constants.Flurry.BOUTON_MAIL);
								FlurryAgent.onEvent(Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT,parameterKey);
								//Objet webMail
								Intent webMail= new Intent(Intent.ACTION_SEND);
								// The mail body wraps the text, whose format argument is a break
								// tag, in HTML, and Html.fromHtml turns it into styled text for
								// the extra.
								webMail.setType("plain/text");
								//Ajouter le sujet mail
								webMail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sujet_email));
								//Ajouter le contenu mail
								webMail.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<html><head></head><body>"+
										String.format(getString(R.string.email_text),"<br>")+
										"</body></html>"));
								//Lancer l'activity email
								startActivityForResult(webMail,1202);
								dialog.cancel();
							}
						});
						Button twitter =(Button) dialog.findViewById(R.id.image1);
						twitter.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								//Flurry Agent : bouton selectionne
								parameterKey.put(Constants.Flurry.Action, Constants.Flurry.BOUTON_TWITTER);
								FlurryAgent.onEvent(Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT,parameterKey);
								// The dialog closes before the lookup, so the install prompt, if
								// it appears, shows on its own.
								dialog.cancel();

								//chercher si Twitter est installe
								final Intent shareIntent = new Intent(Intent.ACTION_SEND);
								shareIntent.setType("text/plain");
								shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_twitter));
								boolean isTwitterFound=false; 
								// Lists the activities that accept a plain-text send; only the one
								// from the package tested below is used.
								List< ResolveInfo > activityList = v.getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
								for (final ResolveInfo app : activityList) {
									if ("com.twitter.android".equals(app.activityInfo.packageName)) {
										final ActivityInfo activity=app.activityInfo;
										final ComponentName name=new ComponentName(activity.applicationInfo.packageName, activity.name);
										// The intent is pinned to that activity's component and
										// given new-task flags, so startActivity opens it directly
										// instead of through a chooser.
										shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
										shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
										shareIntent.setComponent(name);
										isTwitterFound=true;
										break;
									}
								}
								if(isTwitterFound){
									v.getContext().startActivity(shareIntent);
								} else {
									// No matching activity was found, so the user is asked whether
									// to install the app.
									downloadTwitterPopup();
								}
							}
						});
						dialog.show();
					}
				}, 0);
				return true;
			case Constants.itemMenu.parametres :				
				parameterKey.put(Constants.Flurry.Sport, getString(R.string.basketball));		
				FlurryAgent.onEvent(Constants.Flurry.PARAMETRES, parameterKey);
				//Intent settings
				Intent param = new Intent(this, Parametres.class);
				//Putextra id sport
				param.putExtra("sport",sport.id);
				//Demarrer l'activite
				startActivity(param);				
				return true;
			case Constants.itemMenu.aPropos :
				Intent aPropos= new Intent(this,WebViewActivity.class);
				String url=getString(R.string.about_url);
				// Every language id except 1036 appends an LCID parameter carrying that id to the
				// about URL.
				if(Cache.getInstance(getApplicationContext()).idLangue!=1036) {
					url+="LCID="+Cache.getInstance(getApplicationContext()).idLangue;
				}
				aPropos.putExtra("URL",url);
				startActivityForResult(aPropos,1202);	
				return true;
			case Constants.itemMenu.modifier :
				Intent gestion = new Intent(this, GestionFavoris.class);
				gestion.putExtra("sport", sport.id);
				startActivityForResult(gestion,Constants.Action.GESTION_FAVORIS);
				return true;
			case Constants.itemMenu.signalerBug :
				parameterKey.put(Constants.Flurry.Action, Constants.Flurry.SIGNALER_UN_BUG);
				FlurryAgent.onEvent(Constants.Flurry.OUVERTURE_D_UNE_OPTION_DE_PARTAGE_RAPPORT,parameterKey);

				// If the package lookup fails, pinfo stays null and the subject shows an empty
				// version block.
				PackageInfo pinfo=null;
				try {
					pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}

				// The subject is made of bracketed blocks: version name, maker and model, OS
				// release, registration token and language id.
				String sujetMail= "[Version "+(pinfo != null ? pinfo.versionName  :"")+"]"+  	//Nom du code de version
						"["+android.os.Build.MANUFACTURER+" "+android.os.Build.MODEL+"]"+		//Constructeur et modele du terminal
						"[Android "+android.os.Build.VERSION.RELEASE+"]"+						//version Android du terminal
						"[Token "+Cache.getRegistrationID(getApplicationContext())+"]"+			//Token du terminal
						"[Langue "+Cache.getInstance(getApplicationContext()).idLangue+"] ";	//Langue du terminal

				String [] mail={new String("support@mail.example")};
				//Intent email
				Intent Email = new Intent(Intent.ACTION_SEND);
				Email.setType("plain/text");
				Email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sujet_email_bug)+" "+sujetMail);
				Email.putExtra(Intent.EXTRA_EMAIL, mail);
				//Lancer l'activity email
				startActivity(Email);
				return true;
		}
		return false;
	}

	/**
	 * Yes dismisses the dialog and opens the app's store page; no and cancel only dismiss it.
	 */
	public void downloadTwitterPopup() {
		AlertDialog.Builder 	builder = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.erreur)
				.setMessage(getString(R.string.erreur_twitter))
				.setPositiveButton(R.string.oui,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.dismiss();
						Intent i = new Intent(Intent.ACTION_VIEW);
						String url="https://play.google.com/store/apps/details?id=com.twitter.android";
						i.setData(Uri.parse(url));
						startActivity(i);
					}

				});
		builder.setNegativeButton(R.string.non,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				dialog.dismiss();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(final DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/** {@inheritDoc} */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// The favorites screen (code 1000) finishes with -1, the value of RESULT_OK, when its
		// notification call failed, and with 1 otherwise: only that failure shows the toast.
		if (requestCode == Constants.Action.GESTION_FAVORIS && resultCode == RESULT_OK) {
			Toast.makeText(this, R.string.erreur_actualisation, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the interstitial image is matched; a tap on it opens the interstitial ad's web URL
		// in WebViewActivity.
		if(v.equals(interstitielManager.getStInterstitielView().getImageView()))  {
			//Ouverture de la page web
			Intent webIntent = new Intent(this.getApplicationContext(), WebViewActivity.class);
			webIntent.putExtra("URL",Cache.getInstance(this.getApplicationContext()).publiciteIntertitiel.getUrlWeb());
			startActivity(webIntent);	
		}
	}
}
