/*
 * Shows the basketball ranking countries as an expandable list and opens a country's rankings when
 * a child row is tapped. Each refresh runs in three steps. The refresh thread posts a start step
 * to the main-thread handler, which shows the loading view and starts a worker; the worker loads
 * favorites and fetches the country list into the shared sport object. The worker then posts an
 * end step that sorts the list, builds a new list view and adapter, and posts a final step that
 * removes the loading view and ends the run in the refresh manager. The incomplet flag carries the
 * fetch outcome from the worker to the end step.
 */
package com.valrerex.livebasket;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;

import com.flurry.android.FlurryAgent;
import com.valrerex.livebasket.adapter.ListePaysClassementAdapter;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.comparator.ComparatorCategorieByOrdre;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.services.ProxyServices;
import com.valrerex.livebasket.views.Vue;

import java.util.Collections;
import java.util.HashMap;

public class ClassementActivity extends CustomActivity {

    private ListePaysClassementAdapter listePaysClassementAdapter;
    private ExpandableListView listView;

    /**
     * Written by the worker thread when the fetch returned null, and read by the end step on the
     * main thread to choose the no-data view.
     */
    private boolean incomplet;

    /**
     * Created when the activity is instantiated on the main thread, so every runnable posted
     * through it runs on the UI thread, where views may be touched.
     */
    private final Handler uiThreadCallback = new Handler();

    /**
     * Reports the page display to Flurry analytics on every start, labelled with this screen's
     * name; name is set in onCreate, which runs before onStart.
     */
    protected void onStart() {
        super.onStart();

        HashMap<String,String> parameterKey = new HashMap<String, String>();
        parameterKey.put(Constants.Flurry.Page,  name + " - " +  Constants.Flurry.LISTE_DES_PAYS);
        FlurryAgent.onEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE + " " + getString(R.string.basketball), parameterKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class and the refresh threads read these fields, so they must be set before the
        // first refresh starts in onResume.
        name="Classement";
        vue= Vue.TypeVue.CLASSEMENT;
        idTab=Constants.Onglet.CLASSEMENT;
        message=getString(R.string.pas_classement);

        // This is the shared basketball object the worker writes the fetched country list into.
        sport= Cache.getInstance(getApplicationContext()).basketball;

        // DirectActivity passes true here. This screen's onResume starts a single run of the
        // carrying thread and never starts the periodic manager thread itself.
        refreshManager.setThreadable(false);
        navigation.removeAllViews();

    }

    /*
    * Called on application change state
    */
    protected void onResume() {
        super.onResume();
        // Marking the manager visible makes the start step show the loading view for this run.
        refreshManager.setVisible(true);
        refreshManager.startThreadExecutant();
    }

    protected void onPause() {
        super.onPause();
    }

    /*
    * Displays the view
    */
    private void setView(View view, boolean noData) {
        // Both containers are emptied first so an earlier list or no-data message never stays
        // under the new one; a null view with noData false leaves the screen empty.
        content.removeAllViews();
        list.removeAllViews();
        if (view != null) {
            globalContent.setBackgroundColor(Color.WHITE);
            // A non-null view goes into content when flagged as no-data, otherwise into the list
            // container; either way a white background replaces the sport background.
            if(noData)
                content.addView(view);
            else
                list.addView(view);
        }else {
            if(noData) {
                setSportBackground();
                content.addView(getNoDataView(), params);
            }
        }
    }

    @Override
    public Thread getRefreshThreadCarrying() {
        return new Thread() {

            // Final step: drops the loading view and marks the run finished in the refresh
            // manager.
            final Runnable runInUIThread = new Runnable() {
                public void run() {
                    content.removeView(chargement);
                    refreshManager.stopExecutant();
                }
            };

            final Runnable runThreadEndWS = new Runnable() {
                public void run() {
                    // A null fetch result shows the no-data message and leaves the list untouched.
                    if(incomplet)
                    {
                        setView(null,true);
                    }
                    else {
                        //tri des categories
                        if (sport.listeClassementPays != null && sport.listeClassementPays.size() > 0) {
                            // Sorted in place on the shared list, so the adapter receives the
                            // countries in their category order.
                            Collections.sort(sport.listeClassementPays, new ComparatorCategorieByOrdre());
                        }

                        //creation du liste de pays
                        listView = new ExpandableListView(ClassementActivity.this);
                        // A new list view and adapter are built on each refresh, so the click
                        // listener always reads children from the adapter of the current run.
                        listView.setChildDivider(getResources().getDrawable(R.drawable.divider));

                        listePaysClassementAdapter = new ListePaysClassementAdapter(
                                ClassementActivity.this,
                                sport.listeClassementPays, sport.id);
                        listView.setAdapter(listePaysClassementAdapter);

                        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                            @Override
                            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                                // Passes the sport id and the tapped child's id, label and image
                                // to the ranking tabs screen; the child is looked up in the
                                // adapter by group and child position.
                                Intent intent = new Intent(getApplicationContext(), ClassementTabActivity.class);

                                intent.putExtra("sport", getSport().getId());
                                intent.putExtra("categorieId", listePaysClassementAdapter.getChild(groupPosition, childPosition).getId());
                                intent.putExtra("libellePays", listePaysClassementAdapter.getChild(groupPosition, childPosition).getLibelle());
                                intent.putExtra("imgPays", listePaysClassementAdapter.getChild(groupPosition, childPosition).getImg());

                                startActivity(intent);
                                return true;
                            }
                        });

                        if (sport.listeClassementPays != null && sport.listeClassementPays.size() > 0) {
                            // Only the first country group is opened, and the group indicator is
                            // replaced by an empty drawable.
                            listView.expandGroup(0);
                            listView.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
                            listView.setCacheColorHint(Color.TRANSPARENT);
                            setView(listView,false);
                        } else
                            setView(null,true);
                    }
                    // Posted rather than called, so the loading view is removed only after this
                    // step has finished swapping views.
                    uiThreadCallback.post(runInUIThread);
                }
            };

            final Runnable runThreadStartWS = new Runnable() {
                public void run() {
                    // The loading view is removed before being re-added so it is never added twice
                    // if an earlier run left it in place.
                    if (refreshManager.isVisible()) {
                        content.removeView(chargement);
                        content.addView(chargement, params);
                        content.invalidate();
                    }

                    //rechargement de la BDD et lancement du thread bloquant de recuperation du liste
                    (new Thread() {
                        // Favorites and the country list are both loaded on this worker thread, so
                        // the main thread never waits on the database or the network.
                        public void run() {
                            //on va chercher la BDD les matchs favoris
                            Cache.getInstance(getApplicationContext()).loadMyFavorites(application, sport);

                            //on recupere la liste des pays du classement
                            sport.listeClassementPays = ProxyServices.getListePaysClassement(application, sport.id, Cache.getInstance(getApplicationContext()).idLangue, Cache.getInstance(getApplicationContext()).interval, sport.timeCacheByView.get(vue));
                            // The fetch result is stored on the shared sport object before the end
                            // step is posted; a null result marks the run incomplete.
                            if (sport.listeClassementPays == null)
                                incomplet = true;
                            else
                                incomplet = false;

                            //on met a jour l'affichage
                            uiThreadCallback.post(runThreadEndWS);
                        }
                    }).start();
                }
            };

            // The refresh thread itself only hands off to the main thread; the blocking work runs
            // on the worker that the start step launches.
            public void run() {
                //lancement du thread bloquant
                uiThreadCallback.post(runThreadStartWS);
            }
        };
    }
}
