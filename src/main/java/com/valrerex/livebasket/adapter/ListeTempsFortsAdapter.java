/*
 * Shows a match's key events as a two-sided timeline. Each Detail fills either the left text and
 * icon (team 1) or the right ones (any other team value), with the game time set in either case.
 * The icon is looked up at runtime by matching the Detail's image name against the app's drawable
 * resources. The constructor's list is used directly, and addItem and clear change it in place.
 */
package com.valrerex.livebasket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerex.livebasket.R;
import com.valrerex.livebasket.entities.Detail;

import java.util.ArrayList;

public class ListeTempsFortsAdapter extends BaseAdapter{

	private LayoutInflater layoutInflater; //Inflater utilise pour cree les vues
	private ArrayList<Detail> children; // contient les elements de la liste
	private Context context; // Le contexte

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}


	public ListeTempsFortsAdapter(Context context,	ArrayList<Detail> children) {
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);


		this.children = children;
	}
	


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Creation / inflate du lister item view
		convertView = layoutInflater.inflate(R.layout.list_detail_match, null);

		ViewHolderDetails holder = new ViewHolderDetails();

		holder.joueurE1 = (TextView)convertView.findViewById(R.id.JoueurE1);
		holder.time = (TextView)convertView.findViewById(R.id.Time);
		holder.joueurE2 = (TextView)convertView.findViewById(R.id.JoueurE2);
		holder.actionE1 = (ImageView)convertView.findViewById(R.id.ActionE1);
		holder.actionE2 = (ImageView)convertView.findViewById(R.id.ActionE2);

		Detail item = children.get(position);

		if (item != null) {
			// Only team value 1 goes to the left; every other value, including 0, goes to the
			// right.
			if(item.getEquipe() == 1){

				// set le texte 

				holder.time.setText(item.getTempsDeJeu());
				holder.joueurE1.setText(item.getTexte());
				String file = new String(item.getImg());
				// getIdentifier resolves the drawable by its resource name and returns 0 when no
				// drawable has that name.
				holder.actionE1.setImageResource(context.getResources().getIdentifier(file,"drawable", context.getPackageName()));
			}else{
				holder.time.setText(item.getTempsDeJeu());
				holder.joueurE2.setText(item.getTexte());
				String file = new String(item.getImg());
				holder.actionE2.setImageResource(context.getResources().getIdentifier(file,"drawable", context.getPackageName()));
			}

		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}


	/**
	 * Same clear and addItem pair as MyListAdapter, though this class does not implement that
	 * interface.
	 */
	public void clear() {
		children.clear();
	}
	public void addItem(Detail data) {
		children.add(data);

	}
	private static class ViewHolderDetails {

		TextView joueurE1;
		public TextView time;
		TextView joueurE2;
		ImageView actionE1;
		ImageView actionE2;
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
		// Ids are list positions.
		return position;
	}


}
