/*
 * Shows a flat list of categories under one fixed header. The expandable list always has exactly
 * one group, and each child row is a Categorie from this adapter's own list. The constructor
 * copies the given entries one by one through addItem, so clear and addItem change only that copy
 * and never the caller's list. Each row shows the label, the match count, the live match count and
 * a flag loaded through ImageLoader.
 */
package com.valrerex.livebasket.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livebasket.CustomActivity;
import com.valrerex.livebasket.R;
import com.valrerex.livebasket.entities.Categorie;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.helper.ImageDownloader;

import java.util.ArrayList;

public class ListePaysChampsAdapter extends MyExpandableListAdapter<Categorie> {

	static public class ViewHolderPays {
		TextView matchs;
		TextView live;
		TextView libelle;
		ImageView drapeau;
	}

	private ArrayList<Categorie> children;
	private CustomActivity context;
	private LayoutInflater layoutInflater;
	private int sport;

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	public ListePaysChampsAdapter(CustomActivity context, ArrayList<Categorie> children) {
		super();
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		// A fresh list is made so the adapter owns its rows apart from the caller's list.
		this.children = new ArrayList<Categorie>();
		sport = Constants.SportID.BASKET_BALL;
		setChildren(children);
	}

	private void setChildren(ArrayList<Categorie> children) {
		for (Categorie cat : children) {
			addItem(cat);
		}
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public Categorie getChild(int groupPosition, int childPosition) {
		// The group position is ignored because there is only one group.
		return children.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ViewHolderPays holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_item_global, null);
			holder = new ViewHolderPays();
			holder.live = (TextView) convertView.findViewById(R.id.Live);
			holder.matchs = (TextView) convertView.findViewById(R.id.Matchs);
			holder.libelle = (TextView) convertView.findViewById(R.id.PaysChamp);
			holder.drapeau = (ImageView) convertView.findViewById(R.id.Drapeau);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderPays) convertView.getTag();
			// Cancels the flag load started for the row's earlier category, so a late image does
			// not land on this row.
			ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
		}
		String imgUri = ImageDownloader.getImageUri(context, "pays/", children.get(childPosition).getImg());
		// A flag is loaded only when the id is not -1 and the image name is neither null nor
		// empty. Otherwise the basket_item drawable is shown.
		if (children.get(childPosition).getId() != -1 && children.get(childPosition).getImg() != null
				&& !children.get(childPosition).getImg().equals(""))
			ImageLoader.getInstance().displayImage(imgUri, holder.drapeau, ImageDownloader.getDisplayOptions(sport));
		else
			holder.drapeau.setImageResource(R.drawable.basket_item);

		holder.libelle.setText(children.get(childPosition).getLibelle());
		// Appending "" turns each count into the text that is shown.
		holder.matchs.setText(children.get(childPosition).getMatchs() + "");
		holder.live.setText(children.get(childPosition).getMatchsLive() + "");
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// A single group holds every category.
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_entete_global, null);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void addItem(Categorie item) {
		this.children.add(item);
	}

	@Override
	public void clear() {
		this.children.clear();
	}

	@Override
	public ArrayList<Categorie> getChildren() {
		return null;
	}
}
