/*
 * Shows matches in an expandable list grouped by championship, with a header per championship and
 * a row per match holding the start time, the teams, forecast icons and a favourite toggle. The
 * groupe list holds championship ids, and children holds the matches of each championship at the
 * same index. addItem keeps the two lists aligned and clear empties both. Both lists are the
 * caller's own objects, stored without copying, so the caller sees every addition and clear.
 * Favourite taps on a row or a header hand the action, the sport id, the item and the tapped view
 * to GCMIntentService.notifAction.
 */
package com.valrerex.livebasket.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livebasket.GCMIntentService;
import com.valrerex.livebasket.ListeMatchsActivity;
import com.valrerex.livebasket.R;
import com.valrerex.livebasket.entities.Categorie;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.favoris.AddChampAction;
import com.valrerex.livebasket.favoris.AddMatchAction;
import com.valrerex.livebasket.favoris.RemoveChampAction;
import com.valrerex.livebasket.favoris.RemoveMatchAction;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.helper.ImageDownloader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Un adapter gérant une liste de Match avec l'entéte affichant le libelle de
 * championnat et un bouton favori
 */
public class ListePronoMatchAdapter extends MyExpandableListAdapter<Match> {

	/**
	 * The outer list runs parallel to groupe: entry i holds the matches of championship
	 * groupe.get(i), in insertion order.
	 */
	private ArrayList<ArrayList<Match>> children;
	/**
	 * Championship ids, one per group, in order of first appearance.
	 */
	private ArrayList<Long> groupe;
	private LayoutInflater layoutInflater;
	/**
	 * Set to the basketball id in the constructor; passed to every favourite action and used to
	 * pick the default flag and the image display options.
	 */
	private int idSport;

	private ListeMatchsActivity context;

	/**
	 * Caches a row's subviews in the row's tag, so a recycled row skips the findViewById lookups.
	 */
	public static class ViewHolder {
		TextView temps;
		TextView debut;
		TextView equipe1;
		TextView equipe2;
		ImageView logoProno1;
		ImageView logoProno2;
		ImageView favoris;
	}

	public static class ViewHolderGroup {
		TextView nomGroup;
		ImageView drapeau;
		ImageView favoris;
		TextView titre;

		/**
		 * Undoes what a previous binding may have left on a recycled header: the old texts, and
		 * the star made INVISIBLE for a championship without idCoteChampionnat.
		 */
		public void reset() {
			favoris.setVisibility(View.VISIBLE);
			titre.setText("");
			nomGroup.setText("");
		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	/**
	 * @return the groupe
	 */
	public ArrayList<Long> getGroupe() {
		// Returns the live list, not a copy.
		return groupe;
	}
	public ListePronoMatchAdapter(ListeMatchsActivity context, ArrayList<Long> items, ArrayList<ArrayList<Match>> children) {
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		groupe = items;
		this.children = children;
		idSport = Constants.SportID.BASKET_BALL;
	}

	/**
	 * Finds or appends the match's championship id, then appends the match to the list at that
	 * index. Example: with groupe [7] and children [[a]], a match of championship 9 gives groupe
	 * [7, 9] and index 1; children has size 1 < 2, so a new list is added before the match goes
	 * in. A later match of 7 lands in children[0]. The size check adds at most one list, so
	 * children must never be shorter than groupe by more than one.
	 */
	@Override
	public void addItem(final Match match) {
		if (!groupe.contains(match.getIdChampionnat())) {
			groupe.add(match.getIdChampionnat());
		}
		int index = groupe.indexOf(match.getIdChampionnat());
		if (children.size() < index + 1) {
			children.add(new ArrayList<Match>());
		}
		this.children.get(index).add(match);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions within the group.
		return childPosition;
	}

	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated and its holder stored as its tag; a recycled row reuses its
		// holder, so every view below must be set again on each call.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.liste_match_prono_item, null);
			holder = new ViewHolder();
			holder.temps = (TextView) convertView.findViewById(R.id.Temps);
			holder.debut = (TextView) convertView.findViewById(R.id.Debut);
			holder.equipe1 = (TextView) convertView.findViewById(R.id.EquipeA);
			holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);
			holder.logoProno1 = (ImageView) convertView.findViewById(R.id.logoCote1);
			holder.logoProno2 = (ImageView) convertView.findViewById(R.id.logoCote2);
			holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);
			holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Match match = (Match) getChild(groupPosition, childPosition);
		// Reset on each call because the row may be recycled; the selected state mirrors the
		// match's favourite flag and decides what a tap does.
		holder.favoris.setVisibility(View.VISIBLE);
		holder.favoris.setSelected(match.isFavorites());

		// A fresh listener is bound on each call, so it captures the match shown now and not the
		// one a recycled row first held.
		holder.favoris.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Disabled at once to block repeated taps; nothing here enables it again, and the
				// view itself is handed to notifAction.
				v.setEnabled(false);
				// Unselected means the match is not yet a favourite, so it is added; selected
				// means it is removed. The match id is sent as text.
				if (!v.isSelected()) {
					GCMIntentService.notifAction(context, new AddMatchAction(), idSport, match, Long.toString(match.getId()),
							v);
				} else {
					GCMIntentService.notifAction(context, new RemoveMatchAction(), idSport, match, Long.toString(match.getId()),
							v);
				}
			}

		});
		holder.favoris.invalidate();
		holder.equipe1.setText(children.get(groupPosition).get(childPosition).getEquipe1().getNom());
		holder.equipe2.setText(children.get(groupPosition).get(childPosition).getEquipe2().getNom());
		// The code is three flags in the order 1, N, 2. A single outcome fills only logoProno2.
		// Two outcomes fill logoProno1 then logoProno2, so "011" shows N then 2. Any other value
		// sets no image; both icons are cleared first, as a recycled row may still show another
		// forecast. The code must not be null.
		holder.logoProno1.setImageDrawable(null);
		holder.logoProno2.setImageDrawable(null);
		if (!match.getPronostiqueSportrend().equals("")) {
			if (match.getPronostiqueSportrend().equals("100")) {
				String file = new String("pronostic_1");
				holder.logoProno2.setImageResource(context.getResources().getIdentifier(file, "drawable", context.getPackageName()));
			} else if (match.getPronostiqueSportrend().equals("001")) {
				String file = new String("pronostic_2");
				holder.logoProno2.setImageResource(context.getResources().getIdentifier(file, "drawable", context.getPackageName()));

			} else if (match.getPronostiqueSportrend().equals("010")) {
				String file = new String("pronostic_n");
				holder.logoProno2.setImageResource(context.getResources().getIdentifier(file, "drawable", context.getPackageName()));
			} else if (match.getPronostiqueSportrend().equals("110")) {
				String file = new String("pronostic_1");
				String file2 = new String("pronostic_n");
				holder.logoProno1.setImageResource(context.getResources().getIdentifier(file, "drawable", context.getPackageName()));
				holder.logoProno2.setImageResource(context.getResources().getIdentifier(file2, "drawable", context.getPackageName()));
			} else if (match.getPronostiqueSportrend().equals("101")) {
				String file = new String("pronostic_1");
				String file2 = new String("pronostic_2");
				holder.logoProno1.setImageResource(context.getResources().getIdentifier(file, "drawable", context.getPackageName()));
				holder.logoProno2.setImageResource(context.getResources().getIdentifier(file2, "drawable", context.getPackageName()));
			} else if (match.getPronostiqueSportrend().equals("011")) {
				String file = new String("pronostic_n");
				String file2 = new String("pronostic_2");
				holder.logoProno1.setImageResource(context.getResources().getIdentifier(file, "drawable", context.getPackageName()));
				holder.logoProno2.setImageResource(context.getResources().getIdentifier(file2, "drawable", context.getPackageName()));
			}
		}

		SimpleDateFormat hourDateFormat;
		SimpleDateFormat dateFormat;
		// New formatters are built on each call and use the device's default time zone, so a start
		// at 20:45 on 3 November shows "20:45" and "03/11".
		hourDateFormat = new SimpleDateFormat("HH:mm");
		dateFormat = new SimpleDateFormat("dd/MM");
		holder.temps.setText(hourDateFormat.format(match.getDebut()));
		holder.debut.setText(dateFormat.format(match.getDebut()));
		return convertView;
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

	/**
	 * Builds the championship header from the group's first match, so every group must hold at
	 * least one match.
	 */
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolderGroup groupHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_entete_match_foot, null);
			groupHolder = new ViewHolderGroup();
			groupHolder.nomGroup = (TextView) convertView.findViewById(R.id.textView1);
			groupHolder.favoris = (ImageView) convertView.findViewById(R.id.Favoris);
			groupHolder.titre = (TextView) convertView.findViewById(R.id.list_header_title);
			groupHolder.drapeau = (ImageView) convertView.findViewById(R.id.list_header_logo);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ViewHolderGroup) convertView.getTag();
			groupHolder.reset();
		}
		// The title reads "country : championship", taken from the first match.
		groupHolder.titre.setText(new StringBuilder().append(children.get(groupPosition).get(0).getLibellePays()).append(" : ")
				.append(children.get(groupPosition).get(0).getLibelleChampionnat()).toString());
		groupHolder.nomGroup.setText(children.get(groupPosition).get(0).getNomGroup());

		// Copies the first match's championship label onto every match of the group, so all of
		// them agree with the header.
		for (Match match : children.get(groupPosition)) {
			match.setLibelleChampionnat(children.get(groupPosition).get(0).getLibelleChampionnat());
		}
		String uri = ImageDownloader.getImageUri(context.getApplicationContext(), "pays/", children.get(groupPosition).get(0).getImgPays());
		// A flag whose name equals the sport's default drawable name is not downloaded; any other
		// name is loaded asynchronously from the URI. getImgPays must not be null, because it is
		// trimmed.
		if (!children.get(groupPosition).get(0).getImgPays().trim().equals(ImageDownloader.getDefaultPaysDrawableName(idSport))) {
			ImageLoader.getInstance().displayImage(uri, groupHolder.drapeau, ImageDownloader.getDisplayOptions(idSport));
		} else {
			// Cancels any load still pending for this recycled ImageView, so it cannot overwrite
			// the default flag later; the bitmap is cleared so the background resource shows.
			ImageLoader.getInstance().cancelDisplayTask(groupHolder.drapeau);
			groupHolder.drapeau.setImageBitmap(null);
			groupHolder.drapeau.setBackgroundResource(ImageDownloader.getDefaultPaysDrawable(idSport));
		}
		// Only championships with a non-zero idCoteChampionnat get a favourite star. The others
		// hide it as INVISIBLE, which keeps its space, and reset makes it visible again when the
		// header is reused.
		if (children.get(groupPosition).get(0).getIdCoteChampionnat() != 0) {
			groupHolder.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());
			groupHolder.favoris.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					v.setEnabled(false);
					// The Categorie label uses " - " as its separator, unlike the header's " : ";
					// the add and remove actions receive the whole group's match list.
					Categorie cat = new Categorie(children.get(groupPosition).get(0).getIdChampionnat(), children.get(groupPosition).get(0)
							.getIdCoteChampionnat(), new StringBuilder().append(children.get(groupPosition).get(0).getLibellePays()).append(" - ")
							.append(children.get(groupPosition).get(0).getLibelleChampionnat()).toString());
					if (!v.isSelected()) {
						GCMIntentService.notifAction(context, new AddChampAction(children.get(groupPosition)), idSport, cat, v);
					} else {
						GCMIntentService.notifAction(context, new RemoveChampAction(children.get(groupPosition)), idSport, cat, v);
					}
				}
			});
			groupHolder.favoris.invalidate();
		} else {
			groupHolder.favoris.setVisibility(View.INVISIBLE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}

		});
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public ArrayList<Match> getChildren() {
		return null;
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
		// Also empties the caller's lists, since both are held by reference.
		groupe.clear();
		children.clear();
	}

}
