/*
 * Backs an expandable list of favourite basketball matches grouped by championship. groupe holds
 * one championship id per group, and children holds that group's matches at the same position, so
 * every add or remove must touch both lists at the same index. Matches come in through addItem or
 * findFavorites, which reads the favourites kept in Cache. getGroupView and getChildView draw
 * headers and rows and attach star buttons that pass an add or remove action, built with this
 * adapter and the tapped positions, to GCMIntentService.notifAction. notifyData takes the outcome
 * of such an action: it reloads cached favourites, prunes matches, drops emptied groups and
 * refreshes.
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
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.entities.Sport;
import com.valrerex.livebasket.favoris.AddFavorisChampAction;
import com.valrerex.livebasket.favoris.AddFavorisMatchAction;
import com.valrerex.livebasket.favoris.RemoveFavorisChampAction;
import com.valrerex.livebasket.favoris.RemoveFavorisMatchAction;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.helper.DataHelper;
import com.valrerex.livebasket.helper.ImageDownloader;

import java.util.ArrayList;
import java.util.Iterator;

public class ListeMatchBasketFavorisAdapter extends MyExpandableListAdapter<Match>
		implements ListMatchFavorisAdapter {
	/**
	 * Matches of each group, indexed like groupe; the inner list at position i belongs to the
	 * championship id at groupe position i.
	 */
	private ArrayList<ArrayList<Match>> children;

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	private CustomActivity context;

	public ArrayList<Long> getGroupe() {
		return groupe;
	}

	/**
	 * Championship ids in display order; a group's position here is also its group id and the
	 * index of its matches in children.
	 */
	private ArrayList<Long> groupe;

	private LayoutInflater layoutInflater;

	/**
	 * The lists are stored as given, not copied, so the caller's lists and this adapter change
	 * together.
	 */
	public ListeMatchBasketFavorisAdapter(CustomActivity context, ArrayList<Long> groups, ArrayList<ArrayList<Match>> children) {
		this.context = context;

		layoutInflater = LayoutInflater.from(this.context);
		this.groupe = groups;
		this.children = children;
		// Fixed to basketball; idSport is sent with every favourite action and picks the default
		// flag drawables.
		idSport = Constants.SportID.BASKET_BALL;
	}

	/**
	 * Example: with groupe [10, 20], a match of championship 30 is appended as id 30 at index 2;
	 * children has only two lists, so a third is added before the match goes in. A match of 10
	 * goes straight into children.get(0). Only one list is ever appended, so this relies on both
	 * lists already being aligned.
	 */
	public void addItem(Match match) {
		if (!groupe.contains(match.getIdChampionnat())) {
			groupe.add(match.getIdChampionnat());
		}
		int index = groupe.indexOf(match.getIdChampionnat());
		if (children.size() < index + 1) {
			children.add(new ArrayList<Match>());

		}

		children.get(index).add(match);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		View v = convertView;
		ViewHolder holder;

		if (v == null) {
			// Views are looked up once per inflated row and cached in a ViewHolder; the start-time
			// view is hidden and never filled.
			v = layoutInflater.inflate(R.layout.liste_match_item, null);
			holder = new ViewHolder();
			holder.temps = (TextView) v.findViewById(R.id.Temps);
			holder.debut = (TextView) v.findViewById(R.id.Debut);
			holder.equipe1 = (TextView) v.findViewById(R.id.EquipeA);
			holder.scoreJ1 = (TextView) v.findViewById(R.id.ScoreJ1);
			holder.scoreJ2 = (TextView) v.findViewById(R.id.ScoreJ2);
			holder.equipe2 = (TextView) v.findViewById(R.id.EquipeB);
			holder.favoris = (ImageView) v.findViewById(R.id.Button01);
			holder.debut.setVisibility(View.GONE);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
			// A reused row still carries the previous match's text, styles and star state, so
			// reset clears them before rebinding.
			holder.reset(context);
		}

		final Match value = (Match) getChild(groupPosition, childPosition);

		final int groupId = groupPosition, childId = childPosition;

		if (value.getEtat() <= 3) {
			holder.favoris.setSelected(value.isFavorites());
			holder.favoris.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabling the star blocks repeated taps while the action runs; its selected
					// state decides whether the tap adds or removes the favourite. The match is
					// read from children again at click time, using the captured positions.
					v.setEnabled(false);
					if (!v.isSelected())
						GCMIntentService.notifAction(context, new AddFavorisMatchAction(ListeMatchBasketFavorisAdapter.this,
								groupId, childId), idSport, children.get(groupId).get(childId),
								Long.toString(children.get(groupId).get(childId).getId()), v);
					else
						GCMIntentService.notifAction(context, new RemoveFavorisMatchAction(ListeMatchBasketFavorisAdapter.this,
								groupId, childId), idSport, children.get(groupId).get(childId),
								Long.toString(children.get(groupId).get(childId).getId()), v);
				}
			});
			holder.favoris.invalidate();
		} else {
			holder.favoris.setVisibility(View.INVISIBLE);
		}

		holder.equipe1.setText(value.getEquipe1().getNom());
		holder.equipe2.setText(value.getEquipe2().getNom());
		// Only the first score entry is shown; a flagged new score turns both numbers green, and
		// reset restores the plain style when the row is reused.
		if (value.getScore() != null) {
			if (value.getScore().size() > 0) {

				holder.scoreJ1.setText(Integer.toString(value.getScore().get(0).getScoreJ1()));
				holder.scoreJ2.setText(Integer.toString(value.getScore().get(0).getScoreJ2()));

				if (value.getScore().get(0).isNouveauScore()) {
					holder.scoreJ1.setTextAppearance(context, R.style.textVertClassique);
					holder.scoreJ2.setTextAppearance(context, R.style.textVertClassique);
				}
			}
		}

		switch (value.getEtat()) {
		// Etat 1 non débuté
		case 1:
			// Not started: the start time is shown, formatted with DataHelper's hour format.
			holder.temps.setText(DataHelper.getHeureFormat().format(value.getDebut()));
			break;
		case 2:
			holder.temps.setText(value.getTempsEcoule());
			// Etat 2 also gets the green bold style.
			holder.temps.setTextAppearance(context, R.style.textVertGras);
			break;
		case 3:
			holder.temps.setText(value.getTempsEcoule());
			break;
		case 4:
			holder.temps.setText(value.getTempsEcoule());
			break;
		case 5:
			// Keeps the first two characters of the first word plus the second word, e.g. "abcdef
			// xyz" becomes "ab xyz"; it assumes at least two space-separated words, the first at
			// least two characters long.
			holder.temps.setText((children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[0]
					.substring(0, 2))
					+ " "
					+ children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[1]);
			break;
		case 6:
			holder.temps.setText((children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[0]
					.substring(0, 2))
					+ " "
					+ children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[1]);
			break;
		case 7:
			holder.temps.setText(value.getTempsEcoule());
			break;
		case 8:
			holder.temps.setText(value.getTempsEcoule());
			break;
		}

		// Together with the check above, the star stays visible only for etat 2 or below: for 3
		// the listener is set but the star is hidden here, and 4 to 8 were already hidden.
		if (value.getEtat() > 2 && value.getEtat() != 7) {
			holder.favoris.setVisibility(View.INVISIBLE);
		}

		return v;

	}

	/**
	 * The group id is removed from groupe by value while children loses the group by position,
	 * which keeps both aligned only if idChampionnat sits at groupId.
	 */
	protected void removeMatch(int groupId, int childId, long idChampionnat) {
		children.get(groupId).remove(childId);
		if (children.get(groupId).size() == 0) {
			groupe.remove(groupe.indexOf(idChampionnat));
			this.children.remove(groupId);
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

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolderGroup holder;

		if (v == null) {
			v = layoutInflater.inflate(R.layout.list_entete_match_foot, null);
			holder = new ViewHolderGroup();
			holder.favoris = (ImageView) v.findViewById(R.id.Favoris);
			holder.titre = (TextView) v.findViewById(R.id.list_header_title);
			holder.drapeau = (ImageView) v.findViewById(R.id.list_header_logo);
			holder.nomGroup = (TextView) v.findViewById(R.id.textView1);
			v.setTag(holder);
		} else {
			holder = (ViewHolderGroup) v.getTag();
		}

		final int groupId = groupPosition;

		// A header can be drawn after its group was emptied or removed: an empty group is pruned
		// from both lists here, and an out-of-range position only triggers a refresh.
		if (groupe.size() > groupPosition) {
			if (children.get(groupPosition).size() > 0) {
				holder.nomGroup.setText(children.get(groupPosition).get(0).getNomGroup());
				holder.titre = (TextView) v.findViewById(R.id.list_header_title);
				holder.favoris = (ImageView) v.findViewById(R.id.Favoris);
				holder.drapeau = (ImageView) v.findViewById(R.id.list_header_logo);

				holder.titre
						.setText(children.get(groupPosition).get(0).getLibellePays() + " - "
								+ children.get(groupPosition).get(0).getLibelleChampionnat());

				// Every match in the group takes the first match's championship label, so rows
				// match the header title.
				for (Match match : children.get(groupPosition)) {
					match.setLibelleChampionnat(children.get(groupPosition).get(0).getLibelleChampionnat());

				}
				String uri = ImageDownloader.getImageUri(context.getApplicationContext(), "pays/",
						children.get(groupPosition).get(0).getImgPays());
				// When the flag name equals the sport's default, no download is made: the pending
				// load on this recycled view is cancelled so a late image cannot overwrite it, and
				// the bundled drawable is set as background instead.
				if (!children.get(groupPosition).get(0).getImgPays().trim()
						.equals(ImageDownloader.getDefaultPaysDrawableName(idSport))) {
					ImageLoader.getInstance().displayImage(uri, holder.drapeau,
							ImageDownloader.getDisplayOptions(idSport));
				} else {
					ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
					holder.drapeau.setImageBitmap(null);
					holder.drapeau.setBackgroundResource(ImageDownloader.getDefaultPaysDrawable(idSport));
				}

				// The championship star appears only when the first match has a non-zero cote
				// championship id, which is also the id sent with the action.
				if (children.get(groupPosition).get(0).getIdCoteChampionnat() != 0) {
					holder.favoris.setVisibility(View.VISIBLE);
					holder.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());
					holder.favoris.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							v.setEnabled(false);
							if (!v.isSelected()) {
								// The action targets child 0 because championship data is read
								// from the group's first match.
								GCMIntentService.notifAction(context, new AddFavorisChampAction(ListeMatchBasketFavorisAdapter.this,
										groupId, 0), idSport, children.get(groupId).get(0),
										Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), v);
							} else {
								GCMIntentService.notifAction(context, new RemoveFavorisChampAction(ListeMatchBasketFavorisAdapter.this,
										groupId, 0), idSport, children.get(groupId).get(0),
										Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), v);
							}
						}
					});
					holder.favoris.invalidate();

				} else {
					holder.favoris.setVisibility(View.INVISIBLE);
				}

			} else {
				children.remove(groupPosition);
				groupe.remove(groupPosition);
				// refresh
				notifyDataSetChanged();
			}

		} else {
			// refresh
			notifyDataSetChanged();
		}
		// The listener does nothing, so tapping the header runs no action of its own.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// rien

			}
		});

		return v;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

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
		// Both lists are emptied together, keeping them aligned at zero groups.
		groupe.clear();
		children.clear();
	}

	public static class ViewHolder {

		TextView temps;
		TextView debut;
		TextView scoreJ1;
		TextView scoreJ2;
		TextView equipe1;
		TextView equipe2;

		ImageView favoris;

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

	public static class ViewHolderGroup {
		TextView titre;
		ImageView favoris;
		ImageView drapeau;
		TextView nomGroup;
	}

	@Override
	public ArrayList<Match> getChildren() {
		return null;
	}

	private int idSport;

	/**
	 * addItem files each found match under its getIdChampionnat, so it returns to the group
	 * already holding that id, or to a new group at the end. Nothing is added when the cache has
	 * no favourites list.
	 */
	public void findFavorites(long groupeId) {
		Cache cache = Cache.getInstance(context);

		Sport sport = cache.basketball;
		if (sport.resultatMatchsFavoris != null)
			for (Match match : sport.resultatMatchsFavoris) {
				if (match.getIdCoteChampionnat() == groupeId) {
					match.setFavoritesChampionnat(true);
					addItem(match);
				}
			}
	}

	@Override
	public void notifyData(String type, int groupId, int childId, boolean favoris) {
		Cache cache = Cache.getInstance(context);
		// Favourites are reloaded into the cache before anything below reads or prunes them.
		cache.loadMyFavorites(context.application, cache.basketball);
		// Read before any removal, since the group may be emptied below; the group must hold at
		// least one match here.
		long idChamp = children.get(groupId).get(0).getIdCoteChampionnat();
		// "cid" marks a championship action, "mid" a single-match action; other types change
		// nothing.
		if (type.equals("cid")) {
			// action sur un championnat
			if (favoris == false) {
				// on supprime les matchs qui ne sont plus favoris, puis le championnat s'il est vide
				for (Iterator<Match> iterator = children.get(groupId).iterator(); iterator.hasNext();) {
					// The iterator lets matches be dropped during the walk; a match stays only if
					// it is still a favourite itself or through either of its teams.
					Match match = iterator.next();
					match.setFavoritesChampionnat(false);
					if (!match.isFavorites() && !match.getEquipe1().isFavorites() && !match.getEquipe2().isFavorites()) {
						iterator.remove();
					}
				}
				if (this.children.get(groupId).size() == 0) {
					this.children.remove(groupId);
					// groupe holds championship ids, not cote ids, so its entry is removed by the
					// same position, keeping it aligned with children.
					this.groupe.remove(groupId);
					// Cached favourites of the removed championship are purged too, so a later
					// findFavorites cannot bring them back.
					if (cache.basketball.resultatMatchsFavoris != null)
						for (Iterator<Match> iterator = cache.basketball.resultatMatchsFavoris.iterator(); iterator
								.hasNext();) {
							Match match = iterator.next();
							if (match.getIdCoteChampionnat() == idChamp) {
								iterator.remove();
							}
						}
				}
				notifyDataSetChanged();
			} else {
				// on supprime tout et on recherche ce qui est favoris
				children.get(groupId).clear();
				// The emptied list stays in place while being refilled; if nothing matches, it
				// remains empty until getGroupView prunes it.
				findFavorites(idChamp);
				notifyDataSetChanged();
			}
		} else if (type.equals("mid")) {
			// action sur un match
			if (favoris == false) {
				// An un-starred match is removed only if neither its championship nor either team
				// keeps it; if it stays, no refresh is issued, and adding a match favourite
				// changes nothing here.
				if (!children.get(groupId).get(childId).isFavoritesChampionnat()
						&& !children.get(groupId).get(childId).getEquipe1().isFavorites()
						&& !children.get(groupId).get(childId).getEquipe2().isFavorites()) {
					children.get(groupId).remove(childId);
					if (this.children.get(groupId).size() == 0) {
						this.children.remove(groupId);
						this.groupe.remove(groupId);
					}
					notifyDataSetChanged();
				}
			}
		}

	}
}
