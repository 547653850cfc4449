/*
 * Backs an expandable list of basketball matches grouped by championship. The groupe list holds
 * one championship id per group, and children holds that group's rows at the same index. Row 0 of
 * every group is a header Match with id -1 that copies the championship fields of its first match.
 * The group view, the favourite buttons and notifyData all read championship data from that
 * header. Favourite taps go through GCMIntentService.notifAction with add or remove actions, and
 * tapping a header row hands control to ClassementTabActivity.loadCalendar.
 */
package com.valrerex.livebasket.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livebasket.ClassementTabActivity;
import com.valrerex.livebasket.GCMIntentService;
import com.valrerex.livebasket.R;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.entities.Score;
import com.valrerex.livebasket.favoris.AddCalendrierChampAction;
import com.valrerex.livebasket.favoris.AddMatchAction;
import com.valrerex.livebasket.favoris.RemoveCalendrierChampAction;
import com.valrerex.livebasket.favoris.RemoveMatchAction;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.helper.DataHelper;
import com.valrerex.livebasket.helper.DimensionHelper;
import com.valrerex.livebasket.helper.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

public class ListeCalendrierBasketAdapter extends ListeCalendrierAdapter
		implements ListeClassementAdapter {

	private ClassementTabActivity context;
	private LayoutInflater layoutInflater;
	private ArrayList<Long> groupe; /* identifiants des championnats */
	private ArrayList<ArrayList<Match>> children; /*
												 * children des liste matchs
												 * confrontation ou classement
												 */
	private int idSport;

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	public ArrayList<Long> getGroupe() {
		return groupe;
	}

	public void setGroupe(ArrayList<Long> g) {
		groupe = g;
	}

	

	public void setChildren(ArrayList<ArrayList<Match>> children) {
		this.children = children;
	}

	public ListeCalendrierBasketAdapter(ClassementTabActivity context,
			ArrayList<Long> g, ArrayList<ArrayList<Match>> c) {
		super();
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		groupe = g;
		children = c;
		idSport = Constants.SportID.BASKET_BALL;
	}

	/**
	 * Groups and child lists grow in step: a new championship id is appended to groupe, so its
	 * index equals children.size(), and one new list seeded with the header is added. Example:
	 * groupe [10, 20] with two lists and a match of championship 30 gives groupe [10, 20, 30] and
	 * index 2. Since 2 < 3, list 2 becomes [header, match], while a later match of 20 is just
	 * appended to list 1.
	 */
	@Override
	public void addItem(Match item) {
		/*
		 * Si la liste ne contient pas le groupe il faut l'ajouter sinon on
		 * ignore
		 */
		if (!groupe.contains(item.getIdChampionnat()))
			groupe.add(item.getIdChampionnat());
		/*
		 * On récupère la bonne position (l'index) dans la liste Groupe
		 */
		int indexAParcourir = groupe.indexOf(item.getIdChampionnat());
		
		if (children.size()< indexAParcourir+1) {
			// The header copies only championship fields, not teams or scores; its id of -1 is
			// what getChildView checks to tell it from a real match.
			Match m = new Match();
			m.setId(-1L);
			m.setNomGroup(item.getNomGroup());
			m.setLibelleChampionnat(item.getLibelleChampionnat());
			m.setLibellePays(item.getLibellePays());
			m.setIdChampionnat(item.getIdChampionnat());
			m.setIdCoteChampionnat(item.getIdCoteChampionnat());
			m.setImgPays(item.getImgPays());
			m.setFavoritesChampionnat(item.isFavoritesChampionnat());
			m.setFavorites(item.isFavorites());
			m.setJournee(item.getJournee());
			m.setJourneeMax(item.getJourneeMax());
			m.setDebut(item.getDebut());
			m.setDateJournee(item.getDateJournee());
			m.setNBA(item.isNBA());
			m.setNBAParams(item.getNBAParams());
			children.add(new ArrayList<Match>());		
			children.get(indexAParcourir).add(m);
		}
		children.get(indexAParcourir).add(item);

	}

	@Override
	public Match getChild(int groupPosition, int childPosition) {
		return (children.get(groupPosition).get(childPosition));
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Rows with id -1 get the calendrier_header layout and all others get liste_match_item. A
		// new view is inflated on every call and convertView is not reused.
		View v;
		final long id = children.get(groupPosition).get(childPosition).getId();
		final Match match;
		// On récupère le match associé à la position
		match = getChild(groupPosition, childPosition);
		
		if (id != -1) {

			v = layoutInflater.inflate(R.layout.liste_match_item, null);

			final ViewHolderMatch holderMatch = new ViewHolderMatch();
			holderMatch.equipe1 = (TextView) v.findViewById(R.id.EquipeA);
			holderMatch.scoreJ1 = (TextView) v.findViewById(R.id.ScoreJ1);
			holderMatch.scoreJ2 = (TextView) v.findViewById(R.id.ScoreJ2);
			holderMatch.equipe2 = (TextView) v.findViewById(R.id.EquipeB);
			holderMatch.favoris = (ImageView) v.findViewById(R.id.Button01);
			holderMatch.temps = (TextView) v.findViewById(R.id.Temps);
			holderMatch.debut = (TextView) v.findViewById(R.id.Debut);
			// The match favourite button is offered only for states below 3; later states hide it
			// with INVISIBLE, which keeps its space in the row.
			if (match.getEtat() < 3) {
				holderMatch.favoris.setVisibility(View.VISIBLE);
				holderMatch.favoris.setSelected(match.isFavorites());
				holderMatch.favoris.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View favoris) {
						// Disabling the button blocks repeat taps while the action runs. Its
						// current selected state picks add or remove, and the match id is passed
						// as text.
						favoris.setEnabled(false);
						if (favoris.isSelected() == false)
							GCMIntentService.notifAction(context, new AddMatchAction(), idSport, match, Long.toString(match.getId()), favoris);
						else
							GCMIntentService.notifAction(context, new RemoveMatchAction(), idSport, match, Long.toString(match.getId()), favoris);
					}
				});
				holderMatch.favoris.invalidate();
			} else {
				holderMatch.favoris.setVisibility(View.INVISIBLE);
			}
			holderMatch.equipe1.setText(DimensionHelper.getCalendrierItemLabel(context, match
					.getEquipe1().getNom()));
			holderMatch.equipe2.setText(DimensionHelper.getCalendrierItemLabel(context,match
					.getEquipe2().getNom()));
			// The Score entries are summed per side, so entries (20, 18) and (25, 22) show 45 and
			// 40. With a null or empty list, the freshly inflated score views keep their layout
			// text.
			if (match.getScore() != null) {
				if (match.getScore().size() > 0) {
					int scoreJ1 = 0;
					int scoreJ2 = 0;
					Score score;
					for (int i = 0; i < match.getScore().size(); i++) {
						score = match.getScore().get(i);
						scoreJ1 += score.getScoreJ1();
						scoreJ2 += score.getScoreJ2();
					}
					holderMatch.scoreJ1.setText(Integer.toString(scoreJ1));
					holderMatch.scoreJ2.setText(Integer.toString(scoreJ2));
				}
			}
			switch (match.getEtat()) {
			// Avant le debut (Non commencé)
			case 1:
				holderMatch.temps.setText(DataHelper.getHeureFormat()
						.format(match.getDebut()));
				break;
			// En cours
			case 2:
				holderMatch.temps.setText(match.getTempsEcoule());
				holderMatch.temps.setTextAppearance(context,
						R.style.textVertGras);
				break;
			case 3:
				holderMatch.temps.setText(match.getTempsEcoule());
				break;
			case 4:
				holderMatch.temps.setText(match.getTempsEcoule());
				break;
			case 5:

				// States 5 and 6 show the first two characters of the elapsed time's first
				// space-separated word plus its second word, so "ABCD EF" shows "AB EF". This
				// needs at least two words and a first word of two or more characters.
				holderMatch.temps.setText(children.get(groupPosition)
						.get(childPosition).getTempsEcoule().split(" ")[0]
						.substring(0, 2)
						+ " "
						+ children.get(groupPosition).get(childPosition)
								.getTempsEcoule().split(" ")[1]);
				break;
			case 6:

				holderMatch.temps.setText(children.get(groupPosition)
						.get(childPosition).getTempsEcoule().split(" ")[0]
						.substring(0, 2)
						+ " "
						+ children.get(groupPosition).get(childPosition)
								.getTempsEcoule().split(" ")[1]);
				break;
			case 7:
				holderMatch.temps.setText(match.getTempsEcoule());
				break;
			case 8:
				holderMatch.temps.setText(match.getTempsEcoule());
				break;
			default:
				break;
			}
			holderMatch.debut.setText(DataHelper.getDateCourteFormat().format(match.getDebut()));
			// NBA rows drop the short start date with GONE so it takes no space; other rows show
			// it.
			if(match.isNBA())
				holderMatch.debut.setVisibility(View.GONE);
			else
				holderMatch.debut.setVisibility(View.VISIBLE);
			
		} else {

			v = layoutInflater.inflate(R.layout.calendrier_header, null);
			String libelleGroup; 
			// NBA headers show the day's date in parentheses, others show the group name.
			if(children.get(groupPosition).get(childPosition).isNBA())
				libelleGroup = " (" +children.get(groupPosition).get(childPosition).getDateJournee() + ")";		
			else
				libelleGroup = children.get(groupPosition).get(childPosition).getNomGroup();				
			((TextView) v.findViewById(R.id.textView1)).setText(libelleGroup);
			// A header tap passes its own progress bar, the group position and the header Match to
			// the activity's loadCalendar.
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					context.loadCalendar(view.findViewById(R.id.progressBar1), groupPosition, children.get(groupPosition).get(childPosition));
				}
			});
		}

		return v;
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
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolderGroup holderGroup;
		// Recycled group views carry their ViewHolderGroup in the tag, so findViewById runs only
		// when a new view is inflated.
		if (v == null) {
			v = layoutInflater.inflate(R.layout.list_entete_match_foot, null);
			holderGroup = new ViewHolderGroup();
			holderGroup.favoris = (ImageView) v.findViewById(R.id.Favoris);
			holderGroup.titre = (TextView) v
					.findViewById(R.id.list_header_title);
			holderGroup.drapeau = (ImageView) v
					.findViewById(R.id.list_header_logo);
			v.setTag(holderGroup);
		}else{
			holderGroup = (ViewHolderGroup) v.getTag();
		}	
		
		final int groupId = groupPosition;
		String image = ImageDownloader.getImageUri(context.getApplicationContext(), "pays/", children.get(groupPosition).get(0).getImgPays());

		// With the default country image name, the pending load is cancelled and the bitmap is
		// cleared first so a recycled view drops the previous flag.
		if(!children.get(groupPosition).get(0).getImgPays().trim().equals(ImageDownloader.getDefaultPaysDrawableName(idSport))){
			
			ImageLoader.getInstance().displayImage(image, holderGroup.drapeau, ImageDownloader.getDisplayOptions(idSport));
		}else{
			ImageLoader.getInstance().cancelDisplayTask(holderGroup.drapeau);
			holderGroup.drapeau.setImageBitmap(null);
			holderGroup.drapeau.setBackgroundResource(ImageDownloader.getDefaultPaysDrawable(idSport));
		}
		holderGroup.titre.setText(children.get(groupPosition).get(0).getLibelleChampionnat());
		// Each draw syncs the group. Any match with a non-zero idCoteChampionnat writes it into
		// the header, with the last non-zero one winning, and every row takes the header's
		// championship label. With header 0 and matches 0 and 57, the header becomes 57, which
		// makes the favourite button visible below.
		for (Match match : children.get(groupPosition)) {
			if(match.getIdCoteChampionnat()!=0)
				children.get(groupPosition).get(0).setIdCoteChampionnat(match.getIdCoteChampionnat());
			match.setLibelleChampionnat(children.get(groupPosition).get(0).getLibelleChampionnat());
		}
		
		
		
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
		
			}
		});
		
		
		// The championship favourite is offered only once a non-zero idCoteChampionnat is known.
		// Its selected state mirrors the header's isFavoritesChampionnat, which notifyData
		// refreshes from the cache.
		if(children.get(groupPosition).get(0).getIdCoteChampionnat()!=0){
			holderGroup.favoris.setVisibility(View.VISIBLE);
			holderGroup.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());
			holderGroup.favoris
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View favoris) {							
							
							// The captured groupId makes the click act on the header of the group
							// that was drawn. The add action also receives the country label, and
							// both actions receive this adapter.
							favoris.setEnabled(false);
							if (favoris.isSelected() == false)
								GCMIntentService.notifAction(context, new AddCalendrierChampAction(children.get(groupId).get(0).getLibellePays(), ListeCalendrierBasketAdapter.this), idSport, children.get(groupId).get(0),Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), favoris);
							else
								GCMIntentService.notifAction(context, new RemoveCalendrierChampAction(ListeCalendrierBasketAdapter.this), idSport, children.get(groupId).get(0), Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), favoris);
							
						}
					});
		}else{
			holderGroup.favoris.setVisibility(View.INVISIBLE);
		}
		holderGroup.favoris.invalidate();
		return v;
	}

	public static class ViewHolderGroup {
		TextView titre;
		ImageView drapeau;
		ImageView favoris;
	}

	public static class ViewHolderMatch {
		ImageView favoris;
		TextView temps;
		TextView equipe1;
		TextView equipe2;
		TextView scoreJ1;
		TextView scoreJ2;
		TextView debut;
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

	/**
	 * Empties both lists together so group indexes and child lists stay aligned; no
	 * notifyDataSetChanged is called here.
	 */
	@Override
	public void clear() {
		groupe.clear();
		children.clear();
	}

	@Override
	public ArrayList<Match> getChildren() {
		return null;
	}

	/**
	 * Returns the group's live list, header at index 0, so changes made through it show in the
	 * adapter.
	 */
	public ArrayList<Match> getChildren(int indexGroupe) {
		return children.get(indexGroupe);
	}

	/**
	 * Needs an existing group and a non-empty list, since the header is rebuilt from the first new
	 * match; the group then becomes [header, all new matches].
	 */
	@Override
	public void replaceChildrenForGroup(int groupeId,
			List<Match> listeMatchCalendrier) {
		children.get(groupeId).clear();
		Match m = new Match();
		m.setId(-1L);
		m.setNomGroup(listeMatchCalendrier.get(0).getNomGroup());
		m.setLibelleChampionnat(listeMatchCalendrier.get(0).getLibelleChampionnat());
		m.setLibellePays(listeMatchCalendrier.get(0).getLibellePays());
		m.setIdChampionnat(listeMatchCalendrier.get(0).getIdChampionnat());
		m.setIdCoteChampionnat(listeMatchCalendrier.get(0).getIdCoteChampionnat());
		m.setFavoritesChampionnat(listeMatchCalendrier.get(0).isFavoritesChampionnat());
		m.setFavorites(listeMatchCalendrier.get(0).isFavorites());
		m.setJournee(listeMatchCalendrier.get(0).getJournee());
		m.setJourneeMax(listeMatchCalendrier.get(0).getJourneeMax());
		m.setDebut(listeMatchCalendrier.get(0).getDebut());
		m.setDateJournee(listeMatchCalendrier.get(0).getDateJournee());
		m.setNBA(listeMatchCalendrier.get(0).isNBA());
		m.setNBAParams(listeMatchCalendrier.get(0).getNBAParams());
		m.setImgPays(listeMatchCalendrier.get(0).getImgPays());
		children.get(groupeId).add(m);
		children.get(groupeId).addAll(listeMatchCalendrier);
		
	}

	/**
	 * For each group, the header's championship favourite flag is set from whether the Cache's
	 * basketball favourites hold its idCoteChampionnat. The list is then redrawn so getGroupView
	 * shows the new button state. This relies on every group having its header at index 0.
	 */
	@Override
	public void notifyData() {
		for (int i = 0;i<children.size();i++){
			Match match = children.get(i).get(0);
        	if(Cache.getInstance(context.getApplicationContext()).containsChampionnatFavoris(match.getIdCoteChampionnat(),Cache
					.getInstance(context).basketball))				
        		match.setFavoritesChampionnat(true);
        	else        		
        		match.setFavoritesChampionnat(false);
		}
		notifyDataSetChanged();
		
	}

}
