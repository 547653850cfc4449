/*
 * Lists team line-ups two players per row: each ItemEquipe pairs J1, shown in the E1 views, with
 * J2, shown in the E2 views. getView inflates a fresh row on every call and ignores convertView.
 * This matters because it only sets a number, a style or an icon when a condition holds and never
 * clears it, so nothing from another item can show through. The list passed in is kept and changed
 * by addItem and clear.
 */
package com.valrerex.livebasket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerex.livebasket.R;
import com.valrerex.livebasket.entities.ItemEquipe;

import java.util.ArrayList;

public class ListeCompoAdapter extends MySimpleListAdapter<ItemEquipe> {
	
	/**
	 * Only a local grouping of the row's views, since rows are never recycled.
	 */
	private static class ViewHolderEquipe{
	      TextView joueurE1;
	      TextView joueurE2;
	      TextView numeroE1;
	      TextView numeroE2;

	      ImageView actionJ1;
	      ImageView actionJ2;
	}
	
	private ArrayList<ItemEquipe> children;
	private LayoutInflater layoutInflater ;
	private Context context;
	
	@Override
	public boolean areAllItemsEnabled(){ return true; }

	public ListeCompoAdapter(Context context, ArrayList<ItemEquipe> objects) {
		this.context = context;
	    this.layoutInflater  = LayoutInflater.from(this.context);
	    this.children = objects;
	}

	@Override
	public boolean hasStableIds() {  return true;	}

	@Override
	public void clear() {
		children.clear();
	}

	@Override
	public void addItem(ItemEquipe data) {
		children.add(data);
		
	}
	
	@Override
	public int getCount() {
		return children.size();
	}

	@Override
	public Object getItem(int position) {
		return children.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 
		 View rowView = layoutInflater.inflate(R.layout.list_composition_equipe, null);
		 ViewHolderEquipe holder = new ViewHolderEquipe();
		 holder.joueurE1 = (TextView)rowView.findViewById(R.id.JoueurE1);
		 holder.joueurE2 = (TextView)rowView.findViewById(R.id.JoueurE2);
		 holder.numeroE1 =(TextView)rowView.findViewById(R.id.NumeroE1);
		 holder.numeroE2 = (TextView)rowView.findViewById(R.id.NumeroE2);
		 holder.actionJ1 = (ImageView)rowView.findViewById(R.id.imageView2);
		 holder.actionJ2 = (ImageView)rowView.findViewById(R.id.imageView1);
		 
		// The player's name is always set; the shirt number, style and action icon below are set
		// only in some cases.
		final ItemEquipe element = children.get(position);
		  if (element != null) {
		      holder.joueurE1.setText(element.getJ1().getNom());
		      // Shirt number 0 leaves the number field blank, and any other value is shown as
		      // text.
		      int numero =element.getJ1().getNumMaillot();
		      if(numero != 0)
		    	  holder.numeroE1.setText(Integer.toString(numero));
		      holder.joueurE2.setText(element.getJ2().getNom());
		      // Terrain 0 switches the player's name and number to the textClassique style; any
		      // other value keeps the layout's style. J1 and J2 are checked separately.
		      if(element.getJ1().getTerrain() == 0){
		    	  holder.joueurE1.setTextAppearance(context , R.style.textClassique);
		    	  holder.numeroE1.setTextAppearance(context, R.style.textClassique);
		      }
		      if(element.getJ2().getTerrain() == 0){
		    	  holder.joueurE2.setTextAppearance(context , R.style.textClassique);
		    	  holder.numeroE2.setTextAppearance(context , R.style.textClassique);
		      }
		      numero =element.getJ2().getNumMaillot();
		      if(numero != 0)
		    	  holder.numeroE2.setText(Integer.toString(numero));
		    		      
		  }	 
		  
		  // Action 1 shows the outgoing icon and action 2 the incoming one, while any other value
		  // keeps the layout's image. The J2 checks form a separate if chain, so both players are
		  // always evaluated.
		  if(element.getJ1().getAction() == 1 ){
			  holder.actionJ1.setImageResource(R.drawable.ia_joueur_sortant);
		  }else if(element.getJ1().getAction() == 2){
			  holder.actionJ1.setImageResource(R.drawable.ia_joueur_entrant);	  
		  }if(element.getJ2().getAction() == 1 ){
			  holder.actionJ2.setImageResource(R.drawable.ia_joueur_sortant);
		  }else if(element.getJ2().getAction() == 2){
			  holder.actionJ2.setImageResource(R.drawable.ia_joueur_entrant);	  
		  }
		return rowView;
	}
}
