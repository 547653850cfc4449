/*
 * Shows the basketball favorites in an expandable list and lets the user delete the ones marked in
 * it through action bar item 0. onCreate reads the sport from Cache, and getModifyFavoritesView
 * reloads its favorites and picks the list, a warning panel or an empty-state layout.
 * deleteFavoris groups the marked favorites by type on a worker thread and asks
 * GCMIntentService.notifAction to accept the removal. Only when that returns true does it clear
 * them from the cache and favorites databases and reload Cache. The worker records failure in
 * erreurNotifAction and hands over to runInUIThread, which closes the screen with result -1 on
 * failure or 1 on success.
 */
package com.valrerex.livebasket;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.valrerex.livebasket.adapter.ListeFavorisAdapter;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.entities.MyFavoris;
import com.valrerex.livebasket.entities.Sport;
import com.valrerex.livebasket.helper.Constants;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GestionFavoris extends GDActivity {
    
    /**
     * Cached basketball sport: its listeFavoris feeds the list, and its id goes to the adapter, to
     * notifAction and to the database clean-up.
     */
    private Sport sport;
    private String message;
    private ProgressDialog myProgressDialog;
    /**
     * Set by the deletion thread when notifAction returns false, then read by runInUIThread to
     * choose the result code.
     */
    private boolean erreurNotifAction;
    
    private LiveBasketBall application;
    
    /**
     * Stays null when the sport has no favorites, which makes deleteFavoris do nothing.
     */
    private ListeFavorisAdapter favoritesAdapter;
    
    /**
     * Posted with runOnUiThread at the end of the deletion thread, since the dialog and the
     * activity must be closed on the UI thread; it relies on deleteFavoris having created
     * myProgressDialog.
     */
    final Runnable runInUIThread = new Runnable() {
        public void run() {
            myProgressDialog.dismiss();
            setResult(erreurNotifAction?-1:1);
            finish();
        }
    };
    
    @Override
    protected void onStart() {
        super.onStart();
        
        // Flurry Android API to track page views
        HashMap<String, String> parameterKey = new HashMap<String, String>();
        parameterKey.put(Constants.Flurry.Page, Constants.Flurry.GESTION_DES_FAVORIS);
        FlurryAgent.onEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE + " " + getString(R.string.basketball),
                parameterKey);
        
        // Counts one use in the same AVIS counter that Main.startLoading increments, so each start
        // of this screen adds 1 to it.
        SharedPreferences prefAvis = getSharedPreferences("AVIS", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefAvis.edit();
        editor.putInt("AVIS_NBRE_UTILISATION", prefAvis.getInt("AVIS_NBRE_UTILISATION", 0) + 1);
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        FlurryAgent.onPageView();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Must run before any content is attached to the window, hence before the action bar
        // content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.view_gestion_favoris);
        
        // When Cache reports the application as not loaded, the singleton is recreated and
        // favorites are loaded before the sport is read from it below.
        if(!Cache.isApplicationLoaded()) {
            Cache.newInstance(getApplicationContext());
            Cache.loadAllFavorites(this, (LiveBasketBall) getApplication());
        }
        
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.RelativeLayout01);
        
        
        // set Action bar
        getGDActionBar().setType(ActionBar.Type.Normal);
        getGDActionBar().setTitle(getString(R.string.menu_favoris));
        
        // init sports list
        sport = Cache.getInstance(getApplicationContext()).basketball;
        message = getString(R.string.pas_favoris_football);
            
        // set view
        View view = getModifyFavoritesView();
        // The view built from the current favorites is added to the screen layout.
        layout.addView(view);
        
        // init database
        application = (LiveBasketBall) getApplication();
    }
    
    @Override
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        // Position 0 is the only handled item and triggers deletion; every click is reported as
        // handled by returning true.
        switch (position) {
            case 0:
                deleteFavoris();
                break;
        }
        return true;
    }
    
    private View getModifyFavoritesView(){
    	// Reloads the sport's favorites into sport.listeFavoris so the view matches the stored
    	// state each time it is built.
    	Cache.getInstance(getApplicationContext()).loadMyFavorites((LiveBasketBall) getApplication(), sport);
        View view;
        if (sport.listeFavoris != null && sport.listeFavoris.size() > 0) {
            // init modifiable list
            ExpandableListView listView = new ExpandableListView(this);
            
            favoritesAdapter = new ListeFavorisAdapter(this, sport.id, getGDActionBar());
            
            for (MyFavoris mf : sport.listeFavoris) {
                favoritesAdapter.addItem(mf);
            }
            listView.setAdapter(favoritesAdapter);
            
            // Every group is expanded up front so all favorites show without tapping; for example
            // 3 groups give expandGroup(0), (1) and (2).
            for (int i = 0; i < favoritesAdapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
            
            // The group arrow is replaced by the vide drawable, and a transparent cache colour
            // hint stops the list painting a solid colour behind rows while scrolling over the
            // background.
            listView.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
            listView.setCacheColorHint(Color.TRANSPARENT);
            
            // no favorites
            if (favoritesAdapter.getGroupCount() == 0) {
                ((RelativeLayout)findViewById(R.id.root)).removeAllViews();
                
                // Reached when the list is non-empty but the adapter exposes no groups: the root
                // container is emptied and a centred panel with a warning icon and the
                // no-favorites message is built instead.
                RelativeLayout ll = new RelativeLayout(this);
                ll.setBackgroundResource(R.drawable.fond_basket);
                message = getString(R.string.pas_favoris_football);;
                view = ll;
                ImageView notif = new ImageView(this);
                notif.setBackgroundResource(R.drawable.warning);
                
                LinearLayout subly = new LinearLayout(this);
                TextView textview = new TextView(this);
                textview.setTextAppearance(this, R.style.textNoData);
                textview.setText(message);
                textview.setGravity(Gravity.CENTER);
                ll.setGravity(Gravity.CENTER);
                subly.addView(notif);
                subly.addView(textview);
                ll.addView(subly);
                
                // Removes action bar item 0, the one that triggers deletion, since this panel has
                // nothing to delete.
                getGDActionBar().removeItem(0);
            }
            else {
                view = listView;
            }
        }
        else {
            // With no favorites at all, the empty-state layout is inflated and stretched to fill
            // its parent; the action bar item stays, but deleteFavoris ignores it because
            // favoritesAdapter is still null.
            view = LayoutInflater.from(this).inflate(R.layout.favoris_vide_higher, null); 
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }
        return view;
    }
    
    private void deleteFavoris()
    {
        // Nothing happens, not even the progress dialog, when there is no adapter or it holds no
        // children.
        if (favoritesAdapter != null && favoritesAdapter.getChildren().size() > 0) {
            // Indeterminate, non-cancelable dialog that stays up until runInUIThread dismisses it.
            myProgressDialog = ProgressDialog.show(this, "", getString(R.string.chargement), true, false);
            myProgressDialog.show();
            
            new Thread() {
            @Override
            public void run() {
                
                // regroupe les favoris à supprimer par type
                HashMap<Integer, List<Long>> favorisASupprimer = new HashMap<Integer, List<Long>>();
                // Builds a map from favorite type to ids of children marked deleted; for example
                // deleted teams 4 and 7 plus match 12 give {equipe: [4, 7], match: [12]}.
                for (MyFavoris myFavoris : favoritesAdapter.getChildren()) {
                    if (myFavoris.isDeleted()) {
                        if (!favorisASupprimer.containsKey(myFavoris.getType()))
                            favorisASupprimer.put(myFavoris.getType(), new ArrayList<Long>());
                        favorisASupprimer.get(myFavoris.getType()).add(myFavoris.getId());
                    }
                }
                
                // Local data is changed only when notifAction succeeds; a failed call leaves every
                // favorite in place and is reported through erreurNotifAction.
                if (GCMIntentService.notifAction(GestionFavoris.this, sport.id, favorisASupprimer)) {
                    //delete 
                    for (Map.Entry<Integer, List<Long>> entry : favorisASupprimer.entrySet()) {
                        // For each id the cache favorite flag is cleared before the row is
                        // deleted; team and championship rows go through deleteFavoris, matches
                        // through deleteMatchFavoris, and other types are skipped.
                        switch (entry.getKey()) {
                            case Constants.TypeFavoris.equipe:
                                for (Long id : entry.getValue()) {
                                    application.getDataCacheHelper().majFavorisEquipe(id, -1, false);
                                    application.getDataFavoritesHelper().deleteFavoris(id);
                                }
                                break;
                            case Constants.TypeFavoris.match:
                                for (Long id : entry.getValue()) {
                                    application.getDataCacheHelper().majFavorisMatch(id, false);
                                    application.getDataFavoritesHelper().deleteMatchFavoris(id);
                                }
                                break;
                            case Constants.TypeFavoris.championnat:
                                for (Long id : entry.getValue()) {
                                    application.getDataCacheHelper().majFavorisChamp(id, false);
                                    application.getDataFavoritesHelper().deleteFavoris(id);
                                }
                                break;
                            default :
                                break;
                        }
                    }
                    // After the per-id deletions, the stored favorite match dates and the
                    // favorites cache of the whole sport are cleared, then Cache reloads the
                    // sport's favorites.
                    application.getDataCacheHelper().deleteDateMatchsFavoris(sport.id); // supprimer les matchs enregistré
                    application.getDataCacheHelper().viderFavoris(sport.id, null);
					Cache.getInstance(getApplicationContext()).loadMyFavorites(application, sport);
                } else {
                    erreurNotifAction = true;
                }
                
                favorisASupprimer.clear();
                
                // Hands back to the UI thread in both outcomes, so the dialog is dismissed and the
                // activity finishes either way.
                runOnUiThread(runInUIThread);
                }
            }.start();
        }
    }
}
