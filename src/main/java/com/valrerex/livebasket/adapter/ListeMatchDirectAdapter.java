/*
 * Feeds an expandable list of live matches grouped by championship. Index i of groupe holds a
 * championship id and index i of children holds that championship's matches. addItem builds both
 * lists in step. getGroupView takes the header title, flag, group name and championship favourite
 * state from the first match of a group. getChildView fills one row per match with teams, first
 * score, elapsed time and start hour. Both views reuse rows through a holder kept in the view tag,
 * and the star buttons send add or remove requests through GCMIntentService.notifAction together
 * with the tapped view.
 */
package com.valrerex.livebasket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livebasket.CustomActivity;
import com.valrerex.livebasket.GCMIntentService;
import com.valrerex.livebasket.R;
import com.valrerex.livebasket.entities.Categorie;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.entities.Score;
import com.valrerex.livebasket.entities.Sport;
import com.valrerex.livebasket.favoris.AddChampAction;
import com.valrerex.livebasket.favoris.AddMatchAction;
import com.valrerex.livebasket.favoris.RemoveChampAction;
import com.valrerex.livebasket.favoris.RemoveMatchAction;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.helper.DataHelper;
import com.valrerex.livebasket.helper.DimensionHelper;
import com.valrerex.livebasket.helper.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

public class ListeMatchDirectAdapter extends MyExpandableListAdapter<Match> {

	/**
	 * Caches a match row's subviews in the row's tag, so a reused row needs no findViewById calls.
	 */
	public static class ViewHolder {
		TextView temps;
		TextView debut;
		TextView equipe1;
		TextView scoreJ1;
		TextView scoreJ2;
		TextView equipe2;
		ImageView favoris;

		/**
		 * Puts back blank text, the classic style and an unselected, visible star before a reused
		 * row is bound again, so no earlier match's score, green colour or star state remains.
		 */
		void reset(Context context) {
			this.temps.setText("");
			this.equipe1.setText("");
			this.equipe2.setText("");
			this.scoreJ1.setText("");
			this.scoreJ2.setText("");
			this.scoreJ1.setTextAppearance(context, R.style.textClassique);
			this.scoreJ2.setTextAppearance(context, R.style.textClassique);
			this.temps.setTextAppearance(context, R.style.textClassique);
			this.favoris.setVisibility(View.VISIBLE);
			this.favoris.setSelected(false);
		}
	}

	/**
	 * Caches a championship header's subviews in the header's tag.
	 */
	public static class ViewHolderGroup {
		TextView titre;
		ImageView drapeau;
		ImageView favoris;
		TextView nomGroup;
	}

	/**
	 * Championship ids in first-seen order; each position pairs with the list at the same position
	 * in children.
	 */
	private ArrayList<Long> groupe;
	/**
	 * Matches per group, kept parallel to groupe, so children.get(i) holds the matches of
	 * championship groupe.get(i).
	 */
	private ArrayList<ArrayList<Match>> children;
	private CustomActivity context;
	private LayoutInflater layoutInflater;
	private int idSport;

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	public ArrayList<Long> getGroupe() {
		return groupe;
	}

	public void setGroupe(ArrayList<Long> groupe) {
		this.groupe = groupe;
	}

	public void setChildren(ArrayList<ArrayList<Match>> children) {
		this.children = children;
	}

	public ListeMatchDirectAdapter(CustomActivity context, ArrayList<Long> groupe,
			ArrayList<ArrayList<Match>> children, Sport sport) {
		super();
		this.context = context;
		this.groupe = groupe;
		this.children = children;
		layoutInflater = LayoutInflater.from(this.context);
		// idSport is set once here and read for every favourite request and every flag lookup in
		// this adapter.
		idSport = Constants.SportID.BASKET_BALL;
	}

	@Override
	public void addItem(Match item) {
		// An unseen championship is appended at the end, so groups keep the order in which their
		// first match arrived.
		if (!groupe.contains(item.getIdChampionnat())) {
			groupe.add(item.getIdChampionnat());
		}
		int index = groupe.indexOf(item.getIdChampionnat());
		// A sub-list is only created when the index is past the end of children. Example: groupe
		// [7] and children [[m1]], then a match of championship 9 arrives: its index is 1, size 1
		// < 2, so a new list is added and the match goes into children[1].
		if (children.size() < index + 1) {
			children.add(new ArrayList<Match>());
		}
		this.children.get(index).add(item);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.liste_match_item, null);
			holder = new ViewHolder();
			holder.temps = (TextView) convertView.findViewById(R.id.Temps);
			holder.debut = (TextView) convertView.findViewById(R.id.Debut);
			holder.equipe1 = (TextView) convertView.findViewById(R.id.EquipeA);
			holder.scoreJ1 = (TextView) convertView.findViewById(R.id.ScoreJ1);
			holder.scoreJ2 = (TextView) convertView.findViewById(R.id.ScoreJ2);
			holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);
			holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A reused row is reset before the new match is bound.
			holder.reset(context);
		}

		final Match match = (Match) getChild(groupPosition, childPosition);
		// The star's selected state mirrors the match's favourite flag. The click listener reads
		// isSelected at tap time to choose between adding and removing.
		holder.favoris.setSelected(match.isFavorites());

		holder.favoris.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The star is disabled on tap and handed to notifAction with the match and its id
				// as a string.
				view.setEnabled(false);
				if (!view.isSelected()) {
					GCMIntentService.notifAction(context, new AddMatchAction(), idSport, match,
							Long.toString(match.getId()), view);
				} else {
					GCMIntentService.notifAction(context, new RemoveMatchAction(), idSport, match,
							Long.toString(match.getId()), view);
				}
			}
		});

		holder.favoris.invalidate();
		holder.equipe1.setText(DimensionHelper.getListeMatchItemLabel(context, match.getEquipe1().getNom()));
		holder.equipe2.setText(DimensionHelper.getListeMatchItemLabel(context, match.getEquipe2().getNom()));
		// Only the first Score entry is shown. A null or empty score list leaves both score fields
		// blank. A score marked as new is drawn with the green textVertClassique style.
		if (match.getScore() != null && match.getScore().size() > 0) {
			holder.scoreJ1.setText(Integer.toString(match.getScore().get(0).getScoreJ1()));
			holder.scoreJ2.setText(Integer.toString(match.getScore().get(0).getScoreJ2()));
			if (match.getScore().get(0).isNouveauScore()) {
				holder.scoreJ1.setTextAppearance(context, R.style.textVertClassique);
				holder.scoreJ2.setTextAppearance(context, R.style.textVertClassique);
			}
		}
		holder.temps.setText(match.getTempsEcoule());
		holder.temps.setTextAppearance(context, R.style.textVertGras);
		// The start time is formatted with DataHelper's hour format.
		holder.debut.setText(DataHelper.getHeureFormat().format(match.getDebut()));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupe.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupe.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolderGroup groupHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_entete_match_foot, null);
			groupHolder = new ViewHolderGroup();
			groupHolder.favoris = (ImageView) convertView.findViewById(R.id.Favoris);
			groupHolder.titre = (TextView) convertView.findViewById(R.id.list_header_title);
			groupHolder.drapeau = (ImageView) convertView.findViewById(R.id.list_header_logo);
			groupHolder.nomGroup = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ViewHolderGroup) convertView.getTag();
		}
		convertView.setTag(groupHolder);
		// Everything in the header comes from the group's first match. addItem only creates a
		// group when it adds a match to it, so each group has at least one.
		groupHolder.titre.setText(children.get(groupPosition).get(0).getLibellePays() + " : "
				+ children.get(groupPosition).get(0).getLibelleChampionnat());
		String imgUri = ImageDownloader.getImageUri(context.getApplicationContext(), "pays/", children
				.get(groupPosition).get(0).getImgPays());
		// When the image name equals the sport's default flag name, any pending load on the reused
		// ImageView is cancelled and its bitmap cleared, so an earlier flag does not show, and the
		// default drawable is set as background. Otherwise ImageLoader loads the flag from imgUri.
		if (!children.get(groupPosition).get(0).getImgPays().trim()
				.equals(ImageDownloader.getDefaultPaysDrawableName(idSport))) {
			ImageLoader.getInstance().displayImage(imgUri, groupHolder.drapeau,
					ImageDownloader.getDisplayOptions(idSport));
		} else {
			ImageLoader.getInstance().cancelDisplayTask(groupHolder.drapeau);
			groupHolder.drapeau.setImageBitmap(null);
			groupHolder.drapeau.setBackgroundResource(ImageDownloader.getDefaultPaysDrawable(idSport));
		}

		final int groupId = groupPosition;
		groupHolder.nomGroup.setText(children.get(groupPosition).get(0).getNomGroup());
		// The championship star is only shown when the cote id is nonzero. Otherwise it is made
		// INVISIBLE, which keeps its space in the layout.
		if (children.get(groupPosition).get(0).getIdCoteChampionnat() != 0) {
			groupHolder.favoris.setVisibility(View.VISIBLE);
			groupHolder.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());
			groupHolder.favoris.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					view.setEnabled(false);
					// The request carries a Categorie built from the championship id, the cote id
					// and a "country - championship" label. The action object receives the group's
					// whole match list.
					Categorie cat = new Categorie(children.get(groupId).get(0).getIdChampionnat(), children
							.get(groupId).get(0).getIdCoteChampionnat(), children.get(groupId).get(0)
							.getLibellePays()
							+ " - " + children.get(groupId).get(0).getLibelleChampionnat());
					if (!view.isSelected())
						GCMIntentService.notifAction(context, new AddChampAction(children.get(groupId)), idSport,
								cat, view);
					else
						GCMIntentService.notifAction(context, new RemoveChampAction(children.get(groupId)),
								idSport, cat, view);
				}
			});
			groupHolder.favoris.invalidate();
		} else {
			groupHolder.favoris.setVisibility(View.INVISIBLE);
		}
		// The empty listener makes the header consume taps itself instead of passing them to the
		// list's group click handling.
		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

			}
		});
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public void clear() {
		// Both lists are cleared together so the index pairing between groupe and children still
		// holds.
		groupe.clear();
		children.clear();
	}

	@Override
	public ArrayList<Match> getChildren() {
		return null;
	}

}
