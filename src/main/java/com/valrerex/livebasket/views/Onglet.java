/*
 * Holds one tab's state (title, id, position, view, list adapter, match, refresh time and an init
 * flag) and hands loading to two callbacks: loadData goes to a ViewLoader, which receives the tab
 * itself, and callWS goes to a WSLoader.
 */
package com.valrerex.livebasket.views;

import android.view.View;

import com.flurry.android.FlurryAgent;
import com.valrerex.livebasket.R;
import com.valrerex.livebasket.adapter.MyListAdapter;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.helper.Constants;

import java.util.HashMap;

public class Onglet {
	
	/**
	 * Fetch callback; callWS passes its flag through unchanged.
	 */
	public interface WSLoader{
		void callWS(boolean isRefresh);
	}
	
	/**
	 * Fill callback; it gets this Onglet so it can read or set its view, adapter and match.
	 */
	public interface ViewLoader{
		void loadData(Onglet onglet);
	}

	private String title;
	private int id;
	private int position;
	private int timeRefresh;
	private View view;
	private WSLoader wsLoader;
	private MyListAdapter adapter;
	/**
	 * Every new tab starts with this set to true.
	 */
	private boolean init = true;
	private Match match;
	private String flurryEvent;
	private ViewLoader loader;
	
	public ViewLoader getLoader() {
		return loader;
	}

	public void setLoader(ViewLoader loader) {
		this.loader = loader;
	}

	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public Onglet(int id, String title, int position) {
		this.title = title;
		this.id = id;
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setView(View view) {
		this.view = view;
	}

	public View getView() {
		return view;
	}
	
	/**
	 * Does nothing when no ViewLoader is set.
	 */
	public void loadData(){
		if(loader != null)
			loader.loadData(this);
	}
	
	/**
	 * There is no null check, so setWsLoader must be called first.
	 */
	public void callWS(boolean isRefresh){
		wsLoader.callWS(isRefresh);
	}
	
	public void setWsLoader(WSLoader wsLoader) {
		this.wsLoader = wsLoader;
	}
	
	public WSLoader getWsLoader() {
		return wsLoader;
	}

	public void setMatch(Match match) {
		this.match = match;
	}
	
	public Match getMatch() {
		return match;
	}
	
	public void setFlurryEvent(String flurryEvent) {
		this.flurryEvent = flurryEvent;
	}
	
	/**
	 * Sends an event only after setFlurryEvent has given a non-null value, and the view must then
	 * be set, since its context supplies the string added to the event name.
	 */
	public void putFlurryEvent(int sportId) {
		if (flurryEvent != null) {
			HashMap<String, String> parameterKey = new HashMap<String, String>();
			parameterKey.put(Constants.Flurry.Mode_de_tri, flurryEvent);
			FlurryAgent.onEvent(Constants.Flurry.AFFICHAGE_DE_CLASSEMENT + " "
					+ "(" + view.getContext().getString(R.string.basketball) + ")", parameterKey);
		}
	}

	public MyListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(MyListAdapter adapter) {
		this.adapter = adapter;
	}
	
	public boolean isInit() {
		return init;
	}

	public void setInit(boolean init) {
		this.init = init;
	}
	
	/**
	 * Clears the view and adapter but keeps the title, id, loaders, match and flags.
	 */
	public void initialize(){
		this.adapter = null;
		this.view=null;
	}

	public int getTimeRefresh() {
		return timeRefresh;
	}

	public void setTimeRefresh(int timeRefresh) {
		this.timeRefresh = timeRefresh;
	}
}
