/*
 * Splash activity that prepares app data, may show an alert, then an interstitial ad, before
 * opening BasketManager. onResume drives a small state machine over two single-use AsyncTasks.
 * AsyncLoadDataTask runs startLoading and the Cache loads and keeps the splash up at least 3500
 * ms. It then either shows an unarchived alert or starts AsyncInterstitielTask, whose completion
 * calls endIntent. The isAlertShowing and isAlertOpened flags, set from the alert dialog, tell
 * onResume whether to stay idle, resume with the ad, or leave.
 */
package com.valrerex.livebasket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.valrerex.livebasket.ads.InterstitielAnnonceurManager;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.entities.Alerte;
import com.valrerex.livebasket.helper.DataHelper;

import java.util.Date;

public class Main extends Activity implements View.OnClickListener
{
    /**
     * Minimum time in milliseconds the splash stays on screen while loading.
     */
    private static final long DELAY_SPLASHSCREEN = 3500;
    
    /**
     * Set when the user follows the alert link; the next onResume clears it and starts the
     * interstitial.
     */
    protected boolean isAlertOpened;
    
    /**
     * True while the alert dialog is up, which makes onResume do nothing.
     */
    private boolean isAlertShowing;
    
    private AsyncTask<Void, Void, Void> asyncLoadData;
    private AsyncInterstitielTask asyncInterstitiel;
    private InterstitielAnnonceurManager interstitielManager;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main_st);
        ((TextView) findViewById(R.id.Version)).setText("");
        // création à nouveau de la singleton
        Cache.newInstance(getApplicationContext());
        
        // The interstitial manager gets the first child of the content root, the view inflated
        // from main_st.
        this.interstitielManager = new InterstitielAnnonceurManager(getApplicationContext(), ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        
        // Both tasks are created once per activity instance, and onResume and launchInterstitiel
        // check their status before starting them.
        this.asyncInterstitiel = new AsyncInterstitielTask();
        this.asyncLoadData = new AsyncLoadDataTask();
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        
        // The Flurry session starts here with the key read from resources.
        FlurryAgent.onStartSession(getApplicationContext(), getString(R.string.flurry_key_st));
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	// The interstitial manager is released after the activity is destroyed.
    	if(interstitielManager != null)
    		interstitielManager.destroy();
    }
    
    /**
     * Lance le chargement, la pub ou l'Activité suivante selon l'état.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        
        // While the alert dialog shows, resume events are ignored and the dialog listeners carry
        // the flow on.
        if(!this.isAlertShowing) {
            // First resume: the load task is still PENDING, so it is started.
            if(this.asyncLoadData.getStatus().equals(AsyncTask.Status.PENDING)) {
                // Flurry Android API to track page views
                FlurryAgent.onPageView();

                // From Honeycomb on, plain execute runs AsyncTasks one at a time, so the thread
                // pool executor lets this task run alongside others.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    this.asyncLoadData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
                else
                    this.asyncLoadData.execute(new Void[]{null});
            }
            else {
                // Returning from the browser opened by the alert link continues with the
                // interstitial.
                if(isAlertOpened) {
                    isAlertOpened = false;
                    launchInterstitiel();
                } else {
                    // Any other resume, such as coming back after the ad link opened in onClick,
                    // leaves for BasketManager once neither task is running.
                    if(!this.asyncLoadData.getStatus().equals(AsyncTask.Status.RUNNING) && !this.asyncInterstitiel.getStatus().equals(AsyncTask.Status.RUNNING))
                        endIntent();
                }
            }
        }
    }
    
    private void startLoading() {
        // Reads the registration code, date and app version saved by earlier runs.
        SharedPreferences pref = getSharedPreferences("com.valrerex.footendirect_preferences", MODE_APPEND);
        String code = pref.getString("REGISTRATION", null);
        String date = pref.getString("date", null);
        String version = pref.getString("version", null);
        
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        
        // A stored version different from the installed one means an update: the new version is
        // saved, isFirst is set to false and GCM subscription is forced.
        if (version != null && !pinfo.versionName.equals(version)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("version", pinfo.versionName);
            editor.commit();
            editor.putBoolean("isFirst", false);
            editor.commit();
            GCMIntentService.forceSouscrireGCM(this);
        }
        else if (!pref.contains("isFirst")){
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("version", pinfo.versionName);
            editor.commit();
            editor.putInt("idLangue", Cache.getInstance(getApplicationContext()).idLangue);
            editor.commit();
            GCMIntentService.forceSouscrireGCM(this);
        } else if (date == null || !DataHelper.isToday(date)) {
            GCMIntentService.souscrireGCM(this);
        } else {
            // With a date already marked as today, subscription is retried only if no registration
            // code exists or the last GCM callback was AUTHENTICATION_FAILED.
            if (code == null || pref.getString("GCMCallBack", "").equals("AUTHENTICATION_FAILED")) {
                GCMIntentService.souscrireGCM(this);
            }
        }
        
        SharedPreferences prefAvis = getSharedPreferences("AVIS", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefAvis.edit();
        // Adds 1 to the usage counter that GestionFavoris.onStart also increments.
        editor.putInt("AVIS_NBRE_UTILISATION", prefAvis.getInt("AVIS_NBRE_UTILISATION", 0) + 1);
        editor.commit();
        
        // -1 is the default meaning no first-use time yet, so the current time is stored only on
        // the first run.
        if (prefAvis.getLong("DATE", -1) == -1) {
            editor.putLong("DATE", new Date().getTime());
            editor.commit();
        }
    }
    
    /**
     * Lance le thread la pub
     */
    public void launchInterstitiel()
    {
        // Ignored while the ad task is already running.
        if(this.asyncInterstitiel != null && !this.asyncInterstitiel.getStatus().equals(AsyncTask.Status.RUNNING)) {
            // Flurry Android API to track page views
            FlurryAgent.onPageView();
    
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                this.asyncInterstitiel.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
            else
                this.asyncInterstitiel.execute(new Void[]{null});
        }
    }
    
    /**
     * Lance l'Activité suivante
     */
    public void endIntent()
    {
        // Starts BasketManager, then finishes so Back does not return to the splash.
        Intent manager = new Intent(getApplicationContext(), BasketManager.class);
        startActivity(manager);
        finish();
    }
    
    public class AsyncLoadDataTask extends AsyncTask<Void, Void, Void>{
        @Override
        protected Void doInBackground(Void... params) {
            // Start time for the minimum splash duration, taken before any loading.
            long debut = System.currentTimeMillis();
            
            startLoading();
            
            // Cache is loaded with parameters and favorites, and the loop below waits on it
            // through isApplicationLoaded.
            Cache.loadSTParameters((LiveBasketBall) getApplication(), Main.this);
            
            Cache.loadAllFavorites(getApplicationContext(), (LiveBasketBall) getApplication());
            
            // Polls once a second until Cache reports loaded and 3500 ms have passed; if loading
            // ends at 1200 ms, checks at 1200, 2200 and 3200 ms fail and the task ends near 4200
            // ms.
            while (!Cache.isApplicationLoaded() || System.currentTimeMillis() - debut < DELAY_SPLASHSCREEN) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        
        /**
         * Apres avoir charger l'application, on lance la pub
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // An alert that is present and not yet in the cache database is shown and then stored
            // there, so a later run finds it archived and skips it; otherwise the flow goes
            // straight to the interstitial.
            if(Cache.getInstance(getApplicationContext()).alerte != null && !isAlerteArchive(Cache.getInstance(getApplicationContext()).alerte)) {
                showInfoPopup();
                ((LiveBasketBall) getApplication()).getDataCacheHelper().insertAlerte(Cache.getInstance(getApplicationContext()).alerte);
            } else
                launchInterstitiel();
        }
    }
    
    /**
     * Affiche le popup d'information de l'alerte
     */
    public void showInfoPopup()
    {
        // The continue button closes the dialog and starts the interstitial.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("Infos")
                .setMessage(((Cache.getInstance(getApplicationContext()).alerte.getMessage())))
                .setPositiveButton(getString(R.string.poursuivre), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        isAlertShowing = false;
                        launchInterstitiel();
                    }
                });
        
        // The second button appears only when the alert has a URL, and it is labelled with the
        // alert's action text.
        if (Cache.getInstance(getApplicationContext()).alerte.getUrl() != null) {
            builder.setNegativeButton((Cache.getInstance(getApplicationContext()).alerte.getAction()), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // isAlertOpened makes the onResume that follows the browser start the
                    // interstitial; an empty URL starts it directly instead.
                    isAlertOpened = true;
                    isAlertShowing = false;
                    dialog.dismiss();
                    
                    if (Cache.getInstance(getApplicationContext()).alerte.getUrl() != null &&
                            !Cache.getInstance(getApplicationContext()).alerte.getUrl().equals("")) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse((Cache.getInstance(getApplicationContext()).alerte.getUrl())));
                        startActivity(i);
                    } else {
                        launchInterstitiel();
                    }
                }
            });
        }
        // Dismissing the dialog with Back also continues to the interstitial.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            public void onCancel(DialogInterface dialog)
            {
                isAlertShowing = false;
                dialog.dismiss();
                launchInterstitiel();
            }
        });
        // Set before showing so onResume stays idle until a dialog listener clears it.
        isAlertShowing = true;
        builder.show();
    }
    
    
    /**
     * Vérifie si l'alerte a déjà été archivée
     */
    public boolean isAlerteArchive(Alerte alerte)
    {
        return ((LiveBasketBall) getApplication()).getDataCacheHelper().containsAlerte(alerte);
    }
    
    /**
     * Classe asyncrone qui permet de lancer la publicité interstitiel
     */
    public class AsyncInterstitielTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            
            // Runs on the UI thread before the wait, handing the cached interstitial ad and
            // advertiser stack to the manager.
            interstitielManager.setPublicite(Cache.getInstance(getApplicationContext()).publiciteIntertitiel);
            interstitielManager.setPileAnnonceurs(Cache.getInstance(getApplicationContext()).pileAnnonceurInterstitiel);
        }
        
        @Override
        protected Void doInBackground(Void... s)
        {
            if (interstitielManager != null) {
                // After process, the task spins until the manager is inactive, an ad has loaded,
                // or the task is cancelled; unlike InterstitielActivity there is no minimum
                // display time.
                interstitielManager.process(Main.this, true);
                
                while (interstitielManager.isActif() && !isCancelled() && !interstitielManager.isAdLoaded());
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            
            // Reached only when the task was not cancelled; a cancelled task runs onCancelled
            // instead.
            endIntent();
        }
        
        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }
        
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    protected void onRestart()
    {
        super.onRestart();
    }
    
    public void onClick(View v)
    {
        // Only a click on the interstitial image is handled, opening the ad's web URL when one is
        // set.
        if (v.equals(this.interstitielManager.getStInterstitielView().getImageView())) {
            String url = Cache.getInstance(this.getApplicationContext()).publiciteIntertitiel.getUrlWeb();
            if (url != null && !url.equals("")) {
                
                // Cancelling the ad task skips its onPostExecute, so BasketManager is not opened
                // behind the browser; once the task has stopped, the resume after the browser
                // calls endIntent.
                if(this.asyncInterstitiel != null)
                    this.asyncInterstitiel.cancel(true);
                
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        }
    }
    
}
