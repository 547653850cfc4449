/*
 * Shows the interstitial layout, then hands over to BasketManager, either at once or after
 * AsyncInterstitielTask has waited on annonceurManager. onResume decides which: it starts the task
 * only when one exists, is not running, and a manager is present with no ad loaded yet. onPause
 * cancels a running task and drops it, so the next onResume goes straight to BasketManager.
 */
package com.valrerex.livebasket;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.valrerex.livebasket.ads.InterstitielAnnonceurManager;

public class InterstitielActivity extends Activity {

    private InterstitielAnnonceurManager annonceurManager;
    private AsyncInterstitielTask asyncTask;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interstitiel_view);
        asyncTask = new AsyncInterstitielTask();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Any one of these conditions skips the wait and opens BasketManager immediately.
        if (asyncTask == null || asyncTask.getStatus().equals(AsyncTask.Status.RUNNING) || annonceurManager == null || annonceurManager.isAdLoaded()) {
            startMainActivity();
        } else {
            // From Honeycomb on, execute runs AsyncTasks one at a time, so the thread pool
            // executor lets this wait run alongside other tasks.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
            else
                asyncTask.execute(new Void[]{null});
        }
    }
    
    private void startMainActivity() {
    	Intent managerIntent = new Intent(this, BasketManager.class);
        startActivity(managerIntent);
        // finish removes this screen so Back from BasketManager does not return to the
        // interstitial.
        finish();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        interruptTask(false);
    }
    
    private void interruptTask(boolean endActivity) {
        if (asyncTask != null && !asyncTask.isCancelled() && asyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            asyncTask.cancel(true);
            asyncTask = null;
        }
        if (endActivity)
            startMainActivity();
    }
    
    @Override
    protected void onDestroy() {
    	if(annonceurManager != null)
    		annonceurManager.destroy();
        super.onDestroy();
    }
    
    public class AsyncInterstitielTask extends AsyncTask<Void, Void, Void> {
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            annonceurManager.loadInterstitiel(InterstitielActivity.this);
        }

        @Override
        protected Void doInBackground(Void...s) {
            // Busy-waits while the manager is active and the task not cancelled, until an ad is
            // loaded and at least 5000 ms have passed since annonceurManager.startTime; an ad
            // loaded 2000 ms after that start is kept about 3000 ms more.
            if (annonceurManager != null) {
                // attend la pub, affichée au moins 5 secondes une fois chargée
                while (  annonceurManager.isActif() && !isCancelled() && (!annonceurManager.isAdLoaded() || System.currentTimeMillis() - annonceurManager.startTime < 5000) );
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            
            // Opens BasketManager after the wait; a cancelled task skips this call.
            startMainActivity();
        }
        
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
        
    }


}
