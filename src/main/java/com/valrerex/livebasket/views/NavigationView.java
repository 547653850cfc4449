/*
 * Draws a centred title bar with padding and a menu background. When built with a sport and a
 * RefreshManager, it also holds a calendar button and a progress bar taken from a Calendrier. The
 * calendar button starts hidden. showBoutonCalendrier and hideBoutonCalendrier toggle it together
 * with a flag, and a click anywhere on the bar reaches the calendar only while that flag is set.
 * The onglet and refreshManager values are just stored and returned.
 */
package com.valrerex.livebasket.views;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.livebasket.R;
import com.valrerex.livebasket.RefreshManager;
import com.valrerex.livebasket.entities.Sport;

public class NavigationView extends LinearLayout implements View.OnClickListener{

	private TextView text;
	private Context context;
	
	private Calendrier calendrier;
	
	private RefreshManager refreshManager;
	
	/**
	 * Mirrors the calendar button's visibility and gates onClick.
	 */
	private boolean calendrierVisible;
	
	private int onglet;
	
	/**
	 * Retourne le calendrier contenu dans cette vue
	 */
	public Calendrier getCalendrier() {
		return calendrier;
	}
	
	/**
	 * Retourne le RefreshManager contenu dans cette vue
	 */
	public RefreshManager getRefreshManager() {
		return refreshManager;
	}

	/**
	 * Retourne le text centré
	 */
	public TextView getText() {
		return text;
	}

	/**
	 * Initialise le text
	 * 
	 * @param text : le text à affiché
	 */
	public void setText(CharSequence text) {
		this.text.setText(text);
	}
	
	/**
	 * Leaves calendrier null, so showBoutonCalendrier and hideBoutonCalendrier need the
	 * four-argument constructor, and getCalendrier returns null here.
	 */
	public NavigationView(Context context) {
		super(context);
		this.context = context;		
		init();
	}
	
	public void init(){
		text = new TextView(context);
		text.setTextAppearance(context, R.style.titleNavigation);
		text.setGravity(Gravity.CENTER);
		text.setPadding(3, 0, 3, 0);
		// Remplit tout ce qu'il peut
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(1, 1, 1, 1);
		setLayoutParams(layoutParams);
		setGravity(Gravity.CENTER);
		// Initialise son background et ses paddings à 5dp		
		setBackgroundResource(R.drawable.fond_menu_tri);
		final float scale = getResources().getDisplayMetrics().density;
		// Converts 5dp to pixels, rounded to the nearest pixel: a density of 1.5 gives 7.5 + 0.5 =
		// 8.
		int pixels = (int) (5 * scale + 0.5f);
		setPadding(pixels, pixels, pixels, pixels);												
		addView(text);		
	}
	
	public NavigationView(Activity context, Sport sport, RefreshManager refreshManager, int onglet) {
		super(context);
		this.context = context;
		// init adds the title first, so the calendar button and the progress bar come after it in
		// the row.
		init();
		this.onglet = onglet;
		// Initialise le refreshManager
		this.refreshManager = refreshManager; 						
		// Intialise le calendrier
		this.calendrier = new Calendrier(context, this, sport);	
		// Ajoute le calendrier
		addView(calendrier.getBoutonCalendar());	
		addView(calendrier.getProgressBar());						
		hideBoutonCalendrier();							
		setOnClickListener(this);										
	}	
	
	public void setRefreshManager(RefreshManager refreshManager){
		this.refreshManager = refreshManager; 
	}
	
	/**
	 * Affiche le calendrier
	 */
	public void showBoutonCalendrier(){
		calendrierVisible = true;	
		calendrier.getBoutonCalendar().setVisibility(View.VISIBLE);		
	}
	
	/**
	 * Cache le calendrier
	 */
	public void hideBoutonCalendrier(){
		calendrierVisible = false;	
		calendrier.getBoutonCalendar().setVisibility(View.GONE);		
	}

	public int getOnglet() {
		return onglet;
	}
	
	public void setOnglet(int onglet) {
		this.onglet = onglet;
	}

	@Override
	public void onClick(View v) {		
		// Clicks on the bar are ignored while the calendar button is hidden.
		if(calendrierVisible)
			calendrier.onClick(v);
	}
}
