/*
 * A process-wide singleton holding the shared application state: the basketball Sport with its
 * favorites, ranking tabs, language id, ad queues and parameters, refresh interval and device
 * registration id. getInstance creates it lazily through newInstance. newInstance reads the locale
 * and refresh interval, builds ParametreST, resolves the language and creates the Sport. Most
 * static methods use cacheApplication directly and need getInstance or newInstance to have run
 * first. isApplicationLoaded becomes true only after three steps have each set their flag:
 * loadAppPreferences, the parameter download started by loadSTParameters, and loadAllFavorites.
 */
package com.valrerex.livebasket.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.android.gcm.GCMRegistrar;
import com.valrerex.livebasket.GCMIntentService;
import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.R;
import com.valrerex.livebasket.ads.Annonceur;
import com.valrerex.livebasket.ads.ParametreST;
import com.valrerex.livebasket.entities.Alerte;
import com.valrerex.livebasket.entities.MyFavoris;
import com.valrerex.livebasket.entities.Publicite;
import com.valrerex.livebasket.entities.PubliciteDefilante;
import com.valrerex.livebasket.entities.Sport;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.helper.DataHelper;
import com.valrerex.livebasket.helper.MemoryCache;
import com.valrerex.livebasket.services.ProxyServices;
import com.valrerex.livebasket.views.Onglet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

import org.acra.ACRA;

public class Cache
{
	private static Cache cacheApplication;
	
	public Sport basketball;
	
	public String date_selected_favoris;
	
	public Onglet generalOnglet;
	
	public Onglet domicileOnglet;
	
	public Onglet exterieurOnglet;
	
	public Onglet formeOnglet;
	
	public Onglet calendrierOnglet;

	/**
     * the language code used in the frontend
     */
	public int idLangue = 2057;
	
	public Alerte alerte;
	
	/**
	 * conteneur mémoire pour cette session uniquement.
	 */
	public MemoryCache memoryCache = new MemoryCache();
	
	/**
	 * the android device setting
	 */
	public Locale localeDevice;
	
	private Context context;
	
	public DataHelper helper;
	
	public ParametreST parametreApplication;
	
	public Queue<Annonceur> pileAnnonceurBandeau;

	public Queue<Annonceur> pileAnnonceurInterstitiel;
	
	public Publicite publiciteBandeau;
	
	public Publicite publiciteIntertitiel;
	
	public PubliciteDefilante publiciteDefilante;
	
	public String textesDefilantsJSON;
	
	/**
	 * il s'agit de l'intervalle de rafraichissement actuelle de l'application
	 * par défaut à 30000 <=> 30s
	 */
	public int interval;
	
	/**
	 * c'est l'intervalle de rafraichissement minimal de l'application
	 */
	public int intervalMinimum = 15;
	
	public long deltaT;
	
	public String registrationID;
	
	/**
	 * Set by loadAppPreferences. Together with parametresSTLoaded and allFavoritesLoaded it gates
	 * isApplicationLoaded.
	 */
	private boolean appDataLoaded;
	
	public boolean parametresSTLoaded;
	
	private boolean allFavoritesLoaded;
	
	public Cache(Context context)
	{
		this.context = context;
		publiciteDefilante = new PubliciteDefilante();
	}
	
	/**
	 * Builds the five ranking tabs with positions 0 to 4 and labels taken from resources. The
	 * calendar tab gets no tracking event.
	 */
	public void instanciateOngletsClassement()
	{
		generalOnglet = new Onglet(Constants.TypeOnglet.general, context.getString(R.string.general), 0);
		generalOnglet.setFlurryEvent(Constants.Flurry.BOUTON_GENERAL);
		
		domicileOnglet = new Onglet(Constants.TypeOnglet.domicile, context.getString(R.string.domicile), 1);
		domicileOnglet.setFlurryEvent(Constants.Flurry.BOUTON_DOMICILE);
		
		exterieurOnglet = new Onglet(Constants.TypeOnglet.exterieur, context.getString(R.string.exterieur), 2);
		exterieurOnglet.setFlurryEvent(Constants.Flurry.BOUTON_EXTERIEUR);
		
		formeOnglet = new Onglet(Constants.TypeOnglet.forme, context.getString(R.string.forme), 3);
		formeOnglet.setFlurryEvent(Constants.Flurry.BOUTON_FORME);
		
		calendrierOnglet = new Onglet(Constants.TypeOnglet.calendrier, context.getString(R.string.calendrier), 4);
		calendrierOnglet.setFlurryEvent(null);
	}
	
	/**
     * get all the languages supported by the application
     * 
     * @return  a map of key = the code language associated with the
     *          id of the language
     */
	private HashMap<String, Integer> getLanguesApp() 
    {
        // Built fresh on each call. Keys are lowercase two-letter codes compared against the first
        // two characters of the device locale.
        HashMap<String, Integer> mapLangue = new HashMap<String,Integer>();
        mapLangue.put("fr", 1036);
        mapLangue.put("en", 2057);
        mapLangue.put("pt", 2070);
        mapLangue.put("nl", 1043);
        mapLangue.put("de", 1031);
        mapLangue.put("it", 1040);
        mapLangue.put("es", 1034);
        
        return mapLangue;
    }
    
    
    /***
     * charge dans le bon objet Sport les favoris correspondant
     * 
     * @param application
     * @param sport
     */
    public void loadMyFavorites(LiveBasketBall application, Sport sport)
	{
		// Championship and team favorites come first, then match favorites are appended to the
		// same list. If the match query gives null, the whole list is set to null, and the
		// contains methods then find nothing. The favorites helper must already be open.
		sport.listeFavoris = application.getDataFavoritesHelper().getListeFavoris(sport.id);
		List<MyFavoris> liste = application.getDataFavoritesHelper().getMatchFavoris(sport.id);
		
		if(liste != null)
		{
			for(MyFavoris match : liste)
			{
				sport.listeFavoris.add(match);
			}
		}
		else
		{
			sport.listeFavoris = null;
		}
	}
    
    public boolean containsMatchFavoris(final long id, final Sport sport, Date date)
	{
    	// Matches are compared by calendar day only. Two timestamps on the same day but at
    	// different hours format to the same yyyy.MM.dd string, in the default time zone, and so
    	// count as equal.
    	SimpleDateFormat ft = new SimpleDateFormat("yyyy.MM.dd");
    	
    	
    	if(sport.listeFavoris != null)
    	{
			for(final MyFavoris favori : sport.listeFavoris) 
			{
				Date dateMatch = new Date(favori.getDate());
					
				// match favori du même jour
				if(favori.getType() == Constants.TypeFavoris.match && favori.getId() == id && ft.format(date).equals(ft.format(dateMatch)))
				{
					return true;
				}
			}
		}

		return false;
	}
    
    public boolean containsChampionnatFavoris(long idCoteChampionnat, Sport sport)
    {
    	// Unlike the match and team checks, this one also tolerates a null sport.
    	if(sport != null && sport.listeFavoris != null)
    	{
			for(final MyFavoris favori : sport.listeFavoris) 
			{
				if(favori.getType() == Constants.TypeFavoris.championnat && favori.getId() == idCoteChampionnat) 
				{
					return true;
				}
			}
		}
    	
		return false;
    }
    
    public MyFavoris containsEquipeFavoris(long id, Sport sport)
	{
    	if(sport.listeFavoris != null)
    	{
			for(final MyFavoris favori : sport.listeFavoris) 
			{
				if(favori.getType() == Constants.TypeFavoris.equipe && favori.getId() == id) 
				{
					// Returns the stored favorite itself rather than a boolean, so callers get
					// null when the team is not a favorite.
					return favori;
				}
			}
		}

		return null;
	}
	
	public static void loadSTParameters(LiveBasketBall application, Context context)
	{
		// onPreExecute sets the loading flag synchronously inside execute, so a second call made
		// before the download ends is ignored.
		if(!cacheApplication.parametreApplication.isLoadingParametres())
		{
			AsyncHttpTask task = new AsyncHttpTask();
			task.application = application;
			
			// From Honeycomb onward AsyncTasks run serially by default, so the thread pool
			// executor keeps this download from waiting behind other tasks.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) 
			{
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
		    } 
			else 
			{
				task.execute(context);
		    }
			
		}
	}
	
	private static class AsyncHttpTask extends AsyncTask<Context, Void, Void> 
	{
		LiveBasketBall application;
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			cacheApplication.parametreApplication.setLoadingParametres(true);
		}

		@Override
		protected Void doInBackground(Context... params) 
		{
			// Passes whether the cached parameters are still valid, alongside the language id, so
			// the service can take that into account.
			ProxyServices.getParametres(application, params[0], cacheApplication.idLangue, cacheApplication.parametreApplication.isDonneeValide());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			// The loaded flag is set once the task finishes, whatever getParametres did, so
			// isApplicationLoaded does not wait forever on a failed download.
			if (cacheApplication != null) 
			{
				cacheApplication.parametreApplication.setLoadingParametres(false);
				cacheApplication.parametresSTLoaded = true;
			}
		}
	}
	
	public static void loadAppPreferences()
	{
		// Reads the device's ANDROID_ID into the shared notification constants and attaches it to
		// error reports as "UDID".
		Constants.Notification.UDID = Settings.System.getString(cacheApplication.context.getContentResolver(), 
													Settings.Secure.ANDROID_ID);
		ACRA.getErrorReporter().putCustomData("UDID", Constants.Notification.UDID);
		
		// The Sport is created only once, so later calls keep its existing favorites.
		if(cacheApplication.basketball == null)
		{
			cacheApplication.basketball = new Sport(Constants.SportID.BASKET_BALL, cacheApplication.context);
		}
		cacheApplication.appDataLoaded = true;
	}
	
	/***
	 * Initialise la bonne locale en fonction de celle du device
	 * 
	 * @param context
	 */
    public static void loadLocalFromDevice(Context context) 
    {
        String userCodeLangue;
        
        // quand on demarre en English
    	// on initialise la locale de l'app à English
    	cacheApplication.idLangue = 2057;
    	// English is set first, so a device language missing from getLanguesApp leaves the app in
    	// English.
    	cacheApplication.helper = new DataHelper(context, 2057, "en");
        
        // get the user locale device language code
    	if(cacheApplication.localeDevice != null && cacheApplication.localeDevice.toString().length() >= 2)
    	{
    		// Takes the language part of the locale string, for example "fr_FR" gives "fr", which
    		// the loop maps to 1036.
    		userCodeLangue = cacheApplication.localeDevice.toString().substring(0, 2).toLowerCase();
    	}
    	else
    	{
    		userCodeLangue = "en";
    	}
        
        // on boucle sur les langues supporté par l'application pour trouver celle du device
        for (final Map.Entry<String, Integer> langue : cacheApplication.getLanguesApp().entrySet()) 
        {
            if (langue.getKey().equals(userCodeLangue)) 
            {
                cacheApplication.idLangue = langue.getValue();
                cacheApplication.helper = new DataHelper(context, langue.getValue(), userCodeLangue);
                break;
            }
        }
    }
    
    public static boolean isApplicationLoaded()
    {
    	if(cacheApplication != null)
    	{
    		if(cacheApplication.appDataLoaded && cacheApplication.parametresSTLoaded && cacheApplication.allFavoritesLoaded)
    		{
    			return true;
    		}
    	}
    	return false;
    }
    
    public static void loadAllFavorites(Context context, LiveBasketBall application)
    {
    	cacheApplication.loadMyFavorites(application, cacheApplication.basketball);
    	cacheApplication.allFavoritesLoaded = true;
    }
    
    public static void checkLocalApp(Context context)
    {
    	loadLocalFromDevice(context);
    	
		// Same preference file that getRegistrationID reads.
		SharedPreferences pref = context.getSharedPreferences("com.valrerex.footendirect_preferences", Context.MODE_APPEND);
		
		int languePreference = pref.getInt("idLangue", -1);
		
		// On first run the resolved language id is just stored. When it differs from the stored
		// id, it is stored and the notification profile is updated. When it is unchanged, nothing
		// happens.
		if(languePreference == -1)
		{
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("idLangue", cacheApplication.idLangue);
			editor.commit();
		}
		else if(languePreference != cacheApplication.idLangue)
		{
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("idLangue", cacheApplication.idLangue);
			editor.commit();
			
			GCMIntentService.updateNotifProfil(context);
		}
    }
    
    
    /**
     * retourne le registrationID du téléphone
     * 
     * @param context
     * @return
     */
    public static String getRegistrationID(Context context)
    {
    	if(cacheApplication == null)
    	{
    		Cache.newInstance(context);
    	}
    	SharedPreferences pref = context.getSharedPreferences("com.valrerex.footendirect_preferences", Context.MODE_APPEND);
    	// A registration id saved under "REGISTRATION" takes precedence. GCMRegistrar is asked
    	// only when none was saved.
    	cacheApplication.registrationID = pref.getString("REGISTRATION", null);
		if(cacheApplication.registrationID == null)
		{
			cacheApplication.registrationID = GCMRegistrar.getRegistrationId(context);
		}
		return cacheApplication.registrationID;
    }
    
    public static Cache getInstance(Context context)
    {
    	if(cacheApplication == null)
    	{
    		newInstance(context);
    	}
    	
    	return cacheApplication;
    }
    
    public static void newInstance(Context context)
    {
    	// Replaces any existing instance, so all previously cached state, including loading flags
    	// and favorites, is discarded.
    	cacheApplication = new Cache(context);
		cacheApplication.localeDevice = context.getResources().getConfiguration().locale;
		
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		cacheApplication.interval = pref.getInt("intervalle", 30000);
		
		cacheApplication.parametreApplication = new ParametreST(context);
		
		// The locale must be read and ParametreST created before these calls. loadAppPreferences
		// then needs the stored context to build the Sport.
		loadLocalFromDevice(context);
		loadAppPreferences();
    }
    
    public Sport getSportInstance(Integer id_sport)
    {
    	// Only the basketball id maps to a Sport; any other id gives null.
    	switch (id_sport) 
    	{
	    	case Constants.SportID.BASKET_BALL: 
	    		return cacheApplication.basketball;
	    	default:
	    		return null;
    	}
    }
}
