/*
 * Base for favourite add and remove actions on a typed entity. Each subclass passes fixed type and
 * action codes plus a highlight flag: true in every add action shown, false in every remove
 * action. Subclasses implement callActionRunnable to store the change, and notify to update the
 * entity and its view.
 */
package com.valrerex.livebasket.favoris;

import android.app.Activity;
import android.view.View;

import com.valrerex.livebasket.LiveBasketBall;
import com.valrerex.livebasket.cache.Cache;

public abstract class ActionFavoris<T>{
	public String type;
	public String action;
	/**
	 * Value that notify writes into the entity's favourite flag and the view's selected state.
	 */
	public boolean highlight;

	public abstract void notify(T entityToNotify, View v);

	public abstract void callActionRunnable(Activity activity, T contexToNotify, int idSport, View v);
	
	public ActionFavoris(String type, String action, boolean highlight){
		this.type = type;
		this.action = action;
		this.highlight = highlight;
	}
	
	/**
	 * Reloads favourites through the Cache singleton into its basketball Sport; the activity's
	 * Application must be a LiveBasketBall, or the cast throws.
	 */
	public void refreshFavorisList(Activity activity, int idSport){
		Cache.getInstance(activity.getApplicationContext()).loadMyFavorites((LiveBasketBall) activity.getApplication(), Cache.getInstance(activity.getApplicationContext()).basketball);
	}
	
}
