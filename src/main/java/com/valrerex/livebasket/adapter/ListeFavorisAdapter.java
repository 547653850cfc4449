/*
 * Lists saved favourites in an expandable list, with one group per favourite type and one checkbox
 * per entry that marks it for deletion. addItem keeps two parallel lists, the group type codes and
 * their children, in first-seen order. Ticking a child flips its deleted flag, and ticking a group
 * header flips every child in that group and redraws. After either change, checkActionBar shows a
 * trashcan action bar item while at least one favourite is marked and removes it when none is.
 */
package com.valrerex.livebasket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valrerex.livebasket.R;
import com.valrerex.livebasket.entities.MyFavoris;
import com.valrerex.livebasket.helper.Constants;

import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ListeFavorisAdapter extends MyExpandableListAdapter<MyFavoris> {


	private Context context;
	private int sport;
	private LayoutInflater layoutInflater;
	/**
	 * Favourite type codes, one per group. Entry i in children holds the favourites of
	 * groupe.get(i).
	 */
	private ArrayList<Integer> groupe;
	private ArrayList<ArrayList<MyFavoris>> children;
	private ActionBar actionBar;
	/**
	 * Overwritten by every getChildView call, so getHolder returns the holder of the last child
	 * drawn.
	 */
	private ViewHolder holder;

	
	public ViewHolder getHolder() {
		return holder;
	}

	public static class ViewHolderGroup {

		CheckBox favoris;
		TextView title;
		
	}

	public static class ViewHolder {

		TextView equipe1;
		TextView equipe2;
		TextView scoreJ1;
		TextView scoreJ2;
		Button next;
		TextView temps;
		CheckBox favoris;
	}


	public ListeFavorisAdapter(Context c, int sport, ActionBar actionBar) {

		this.context = c;
		this.sport = sport;
		this.layoutInflater = LayoutInflater.from(this.context);
		groupe = new ArrayList<Integer>();
		children = new ArrayList<ArrayList<MyFavoris>>();
		this.actionBar = actionBar;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {

		// A fresh holder and view are built for each call, and the recycled view is ignored.
		holder = new ViewHolder();
		final int childId  = childPosition;
		final int groupId = groupPosition;

		// 1101: group of favourite matches
		if (groupe.get(groupPosition) == Constants.TypeFavoris.match) {
			
			view = layoutInflater.inflate(R.layout.list_item_favoris_match, null);
			holder.temps = (TextView) view.findViewById(R.id.Temps);
			holder.equipe1 = (TextView) view.findViewById(R.id.EquipeA);
			holder.equipe2 = (TextView) view.findViewById(R.id.EquipeB);
			
			String joueur1 = children.get(groupPosition).get(childPosition).getNomEquipe1();
			String joueur2 = children.get(groupPosition).get(childPosition).getNomEquipe2();

			// Names over 17 characters keep their first 14 characters plus "...": a 20-character
			// name shows as 17 characters, while names of 15 to 17 characters show in full.
			if (joueur1.length() > 17) {

				holder.equipe1.setText(joueur1.substring(0, 14) + "...");
				
			} else {

				holder.equipe1.setText(joueur1);
			}

			if (joueur2.length() > 17) {

				holder.equipe2.setText(joueur2.substring(0, 14) + "...");
				
			} else {

				holder.equipe2.setText(joueur2);
			}


			// getDate is read as milliseconds since the epoch and shown as day/month in the
			// device's default time zone, so 5 March appears as 05/03.
			DateFormat df = new SimpleDateFormat("dd/MM");
			holder.temps.setText(df.format(new Date(children.get(groupPosition).get(childPosition).getDate())));
			
			
		} else {

			view = layoutInflater.inflate(R.layout.list_item_favoris_simple, null);
			TextView libelle = (TextView) view.findViewById(R.id.Libelle);
			libelle.setText(children.get(groupPosition).get(childPosition).getLibelle());
		}

		holder.favoris = (CheckBox) view.findViewById(R.id.checkBox1);
		
		// The box is set before the listener is attached, so restoring the saved state does not
		// call setDeleted or checkActionBar.
		holder.favoris.setChecked(children.get(groupPosition).get(childPosition).isDeleted());
		holder.favoris.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Uses the positions captured at build time, so the flag lands on the favourite
				// this row was drawn for.
				children.get(groupId).get(childId).setDeleted(isChecked);
				
				checkActionBar();
				
			}
		});

		return view;
	}

	protected void checkActionBar() {
		
		// Stops at the first marked favourite found across all groups.
		boolean selected = false;
		
		for (MyFavoris m: getChildren()) {
			
			if (m.isDeleted()) {
				selected = true;
				break;
			}
		}
		
		// The null check at index 0 stops a second trashcan being added when another box is
		// ticked. With nothing marked, the item at index 0 is removed, whatever it is.
		if (selected && (actionBar.getItem(0) == null))  {
			
			actionBar.addItem(ActionBarItem.Type.Trashcan);
			
		} else if (!selected) {
			
			actionBar.removeItem(0);
		}
		
	}

	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groupe.get(groupPosition);
	}

	public int getGroupCount() {
		return groupe.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(final int groupPosition, boolean isExpanded,
			View view, ViewGroup parent) {


		final ViewHolderGroup holder = new ViewHolderGroup();

		View vi = layoutInflater.inflate(R.layout.list_entete_favoris, null);
		holder.title = (TextView) vi.findViewById(R.id.list_header_resultats);
		holder.favoris = (CheckBox) vi.findViewById(R.id.checkBox1);
		
		// The header starts checked and is cleared if any child is unmarked, so it shows checked
		// only when every favourite in the group is marked. An empty group shows checked.
		holder.favoris.setChecked(true);
		final int groupId = groupPosition;
		holder.favoris.setChecked(true);
		for (MyFavoris m: children.get(groupPosition)) {
			 
			if (!m.isDeleted()) {
				holder.favoris.setChecked(false);
			}
		}
		// Attached after the initial state is set, so drawing the header does not rewrite the
		// children's flags.
		holder.favoris.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


				// updateList redraws through notifyDataSetChanged, which rebuilds the child rows
				// so their boxes pick up the new flags.
				updateList(groupId, isChecked);
				checkActionBar();
				
				

			}
		});


		// Type codes other than the three listed leave the header text from the layout.
		switch (groupe.get(groupPosition)) {


		case Constants.TypeFavoris.equipe:
			
			holder.title.setText(context.getString(R.string.mes_equipes));
			break;

		case Constants.TypeFavoris.match:
			
			holder.title.setText(context.getString(R.string.mes_matchs));
			break;

		case Constants.TypeFavoris.championnat:

			holder.title.setText(context.getString(R.string.mes_championnats));
			
			break;

		default:
			break;
		}

		vi.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

			}
			
		});
		return vi;
	}

	protected void updateList(final int groupId, boolean isChecked) {
		

		for (MyFavoris m: children.get(groupId)) {
			
			m.setDeleted(isChecked);
		}

		notifyDataSetChanged();
	}


	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void onGroupCollapsed(int groupPosition) {

		super.onGroupCollapsed(groupPosition);
	}

	public void onGroupExpanded(int groupPosition) {

		super.onGroupExpanded(groupPosition);
	}

	
	public void addItem(MyFavoris data) {

		// For example, adding types A, B, A gives groupe [A, B] and children [[a1, a2], [b1]]. A
		// new type is always appended, and its child list is the next one created, so the two
		// lists stay aligned.
		if (!groupe.contains(data.getType())) {

			groupe.add(data.getType());
		}

		int index = groupe.indexOf(data.getType());

		if (children.size() < index + 1) {

			children.add(new ArrayList<MyFavoris>());
		}

		children.get(index).add(data);
	}
	

	/**
	 * Flattens all groups into a new list in group order; the list holds the same favourite
	 * objects.
	 */
	public ArrayList<MyFavoris> getChildren() {
		
		ArrayList<MyFavoris> liste = new ArrayList<MyFavoris>();
		
		for (ArrayList<MyFavoris> l: children) {
			
			for (MyFavoris m: l) {
				liste.add(m);
			}
			
		}
		return liste;
	}

	@Override
	public void clear() {
		
	}




}
