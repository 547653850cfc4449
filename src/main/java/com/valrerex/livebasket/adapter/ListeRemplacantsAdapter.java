/*
 * Shows a substitution list in which each row pairs one player of each team, with J1 in the left
 * fields and J2 in the right. getView inflates every row fresh and fills in each name, plus the
 * jersey number when a name is present. It then marks each player with an outgoing or incoming
 * icon chosen from the player's action code. The list passed to the constructor is used directly,
 * and addItem and clear change it in place.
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

public class ListeRemplacantsAdapter extends MySimpleListAdapter<ItemEquipe>{


	private LayoutInflater layoutInflater; //Inflater utilise pour cree les vues
	/**
	 * getCount, getItem and getView all index into this list.
	 */
	private ArrayList<ItemEquipe> children; // contient les elements de la liste
	private Context context; // Le contexte

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}


	public ListeRemplacantsAdapter(Context context,	ArrayList<ItemEquipe> children) {
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		this.children = children;
	}
	



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Creation / inflate du lister item view
		convertView = layoutInflater.inflate(R.layout.list_composition_equipe, null);

		// The holder only gathers this call's views; it is not attached to the row.
		ViewHolderEquipe holder = new ViewHolderEquipe();

		holder.joueurE1 = (TextView)convertView.findViewById(R.id.JoueurE1);
		holder.joueurE2 = (TextView)convertView.findViewById(R.id.JoueurE2);
		holder.numeroE1 = (TextView)convertView.findViewById(R.id.NumeroE1);
		holder.numeroE2 = (TextView)convertView.findViewById(R.id.NumeroE2);
		holder.actionJ1 = (ImageView)convertView.findViewById(R.id.imageView2);
		holder.actionJ2 = (ImageView)convertView.findViewById(R.id.imageView1);

		// A null entry leaves the row as inflated, with no text or icons.
		ItemEquipe item = children.get(position);

		if (item != null) {


			// set le texte 

			holder.joueurE1.setText(item.getJ1().getNom());
			// The number is written only for a non-empty name, so an empty side of the row gets no
			// number.
			if(item.getJ1().getNom() != null && !item.getJ1().getNom().equals(""))
				holder.numeroE1.setText(Integer.toString(item.getJ1().getNumMaillot()));
			holder.joueurE2.setText(item.getJ2().getNom());
			// Each of the four text views is set to the textClassique style.
			holder.joueurE1.setTextAppearance(context, R.style.textClassique);
			holder.numeroE1.setTextAppearance(context, R.style.textClassique);
			holder.joueurE2.setTextAppearance(context, R.style.textClassique);
			holder.numeroE2.setTextAppearance(context, R.style.textClassique);
			if( item.getJ2().getNom() != null && !item.getJ2().getNom().equals(""))
				holder.numeroE2.setText(Integer.toString(item.getJ2().getNumMaillot()));


			// 1 : joueur sortant, 2 : joueur entrant
			if(item.getJ1().getAction() == 1){

				// Any action value other than 1 or 2 keeps the icon defined in the layout.
				holder.actionJ1.setImageResource(R.drawable.ia_joueur_sortant);

			}else if(item.getJ1().getAction() == 2){

				holder.actionJ1.setImageResource(R.drawable.ia_joueur_entrant);

			}

			if(item.getJ2().getAction() == 1){

				holder.actionJ2.setImageResource(R.drawable.ia_joueur_sortant);

			}else if(item.getJ2().getAction() == 2){

				holder.actionJ2.setImageResource(R.drawable.ia_joueur_entrant);

			}
		}


		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}


	@Override
	public void clear() {
		children.clear();
	}
	@Override
	public void addItem(ItemEquipe data) {
		children.add(data);

	}
	private static class ViewHolderEquipe {

		TextView joueurE1;
		TextView numeroE1;
		TextView joueurE2;
		ImageView actionJ1;
		ImageView actionJ2;
		TextView numeroE2;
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
