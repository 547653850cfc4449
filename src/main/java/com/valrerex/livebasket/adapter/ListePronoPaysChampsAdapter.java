/*
 * Shows a flat list of country or championship entries, each with a label, a match count and a
 * flag, under one fixed header group. The constructor copies the given entries into its own list
 * through addItem, so later changes to the caller's list do not show here. Every child method
 * ignores groupPosition and reads that single list by childPosition.
 */
package com.valrerex.livebasket.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livebasket.CustomActivity;
import com.valrerex.livebasket.R;
import com.valrerex.livebasket.entities.Categorie;
import com.valrerex.livebasket.helper.ImageDownloader;

import java.util.ArrayList;

public class ListePronoPaysChampsAdapter extends MyExpandableListAdapter<Categorie> {

	private CustomActivity context;
	private LayoutInflater layoutInflater;
	/**
	 * The rows of the only group, in the order they were added.
	 */
	private ArrayList<Categorie> children;
	private int idSport;

	/**
	 * Un viewHolder contenant les vues d'une ligne pays/championnat
	 */
	public static class ViewHolderPays {
		TextView libelle;
		TextView matchs;
		ImageView drapeau;
		Button favoris;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	/**
	 * idSport is set after the loop; addItem does not use it.
	 */
	public ListePronoPaysChampsAdapter(CustomActivity context, ArrayList<Categorie> children, int idSport) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.children = new ArrayList<Categorie>();
		for (Categorie cat : children) {
			this.addItem(cat);
		}
		this.idSport = idSport;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	public Categorie getChild(int groupPosition, int childPosition) {
		return children.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderPays holder = null;

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_item_prono_global, null);
			holder = new ViewHolderPays();
			holder.matchs = (TextView) convertView.findViewById(R.id.Matchs);
			holder.libelle = (TextView) convertView.findViewById(R.id.PaysChamp);
			holder.drapeau = (ImageView) convertView.findViewById(R.id.Drapeau);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderPays) convertView.getTag();
			// A recycled row may still have a flag download pending for its previous entry;
			// cancelling it keeps that image from landing on the new entry.
			ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
		}
		holder.libelle.setText(children.get(childPosition).getLibelle());
		holder.matchs.setText(new StringBuilder().append(children.get(childPosition).getMatchs()).toString());
		String uri = ImageDownloader.getImageUri(context, "pays/", children.get(childPosition).getImg());
		// The flag is downloaded only for an entry whose id is not -1 and whose image name is
		// neither null nor empty; any other entry gets the fixed basket_item drawable.
		if (children.get(childPosition).getId() != -1 && !(children.get(childPosition).getImg() == null || children.get(childPosition).getImg().equals(""))) {
			ImageLoader.getInstance().displayImage(uri, holder.drapeau, ImageDownloader.getDisplayOptions(idSport));
		}
		else {
			holder.drapeau.setImageResource(R.drawable.basket_item);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public int getChildrenCount(int groupPosition) {
		// Returns the same count for any group asked, since there is only one.
		return children.size();
	}

	public Object getGroup(int groupPosition) {
		return null;
	}

	public int getGroupCount() {
		// Always one group, which holds the static header.
		return 1;
	}

	public long getGroupId(int groupPosition) {
		return 0;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View row = convertView;

		// The header has no data to bind, so a recycled view is returned unchanged.
		if (row == null) {
			row = layoutInflater.inflate(R.layout.list_entete_prono_global, null);
		}
		return row;
	}

	@Override
	public void addItem(final Categorie item) {
		children.add(item);
	}

	@Override
	public void clear() {
		// Empties only the adapter's own copy, never the list given to the constructor.
		children.clear();
	}

	@Override
	public ArrayList<Categorie> getChildren() {
		return null;
	}

}
