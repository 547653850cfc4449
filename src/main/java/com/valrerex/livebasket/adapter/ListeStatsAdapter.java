/*
 * Shows a match's statistics in an expandable list whose sections are keyed by an integer type: a
 * stats comparison, the two teams' recent form, and past head-to-head matches. groupe holds the
 * section types in display order and children holds one list of rows per section at the same
 * index; addItem keeps the two aligned. getChildView picks a layout by section type and, for form
 * and history rows, reuses recycled rows through holder objects stored as view tags keyed by
 * layout ids. An optional ad image can appear in the last stats or history row and in form rows,
 * and tapping it opens the ad's web address.
 */
package com.valrerex.livebasket.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livebasket.R;
import com.valrerex.livebasket.entities.Data;
import com.valrerex.livebasket.entities.Forme;
import com.valrerex.livebasket.entities.Historique;
import com.valrerex.livebasket.entities.Publicite;
import com.valrerex.livebasket.entities.Statistique;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.helper.DataHelper;
import com.valrerex.livebasket.helper.ImageDownloader;

import java.util.ArrayList;

public class ListeStatsAdapter extends MyExpandableListAdapter<Data>{
	
	/**
	 * Layout resource ids that also serve as keys for View.setTag(int, Object), which only accepts
	 * application resource ids as keys, so each row kind finds only its own holder.
	 */
	private final static int STATS_VIDE = R.layout.fiche_stats_vide;
	private final static int FORME = R.layout.fiche_forme;
	private final static int FORME_LONG = R.layout.fiche_forme_long;
	private final static int HISTORIQUE = R.layout.list_historique_match;
	private Context context;
	/**
	 * Section types in display order; index i here matches children.get(i). The constructor keeps
	 * the caller's list itself, so clear and addItem change that list.
	 */
	private ArrayList<Integer> groupe;
	/**
	 * Rows per section, parallel to groupe; stats sections hold Statistique, form sections Forme,
	 * history sections Historique.
	 */
	private ArrayList<ArrayList<Data>> children;
	private LayoutInflater layoutInflater;
	/**
	 * Ad shown in footer and form rows; may be null, and every use checks it and its image URL
	 * first.
	 */
	private Publicite pub;
	/**
	 * Passed with the row position to DataHelper.getLibelleStats, so a stats row's title comes
	 * from its position.
	 */
	private int idSport;

	
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	public ArrayList<Integer> getGroupe() {
		return groupe;
	}

	/**
	 * Flattens all sections into one list in section order, then row order; building a new list
	 * leaves the stored lists untouched.
	 */
	@Override
	public ArrayList<Data> getChildren() {
		ArrayList<Data> liste = new ArrayList<Data>();
		for (ArrayList<Data> child : children) {
			for (Data data : child) {
				liste.add(data);
			}
		}
		return liste;
	}

	public ListeStatsAdapter(int idSport, Context context, ArrayList<Integer> groups, ArrayList<ArrayList<Data>> children, Publicite pub) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.groupe = groups;
		this.pub = pub;
		this.children = children;
		this.idSport = idSport;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are just row positions inside their section, so rows at the same position in different
	 * sections share an id.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Dispatches on the section type of groupPosition. Stats rows are inflated fresh on each call.
	 * Form and history rows reuse convertView only when it carries a holder under the same layout
	 * key, so a recycled view of another kind is replaced. The view it returns is whatever was
	 * built or reused.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		if (groupe.get(groupPosition) == Constants.Stats.stats) {
			Statistique stats = (Statistique) children.get(groupPosition).get(childPosition);
			// The last stats row is the ad footer only when its Statistique says so; any other row
			// gets the normal two-bar layout.
			if ((children.get(groupPosition).size() - 1 == childPosition) && stats.isPublicite()) {
				convertView = layoutInflater.inflate(STATS_VIDE, null);
				// With no ad image, both the image and its warning text are removed from the
				// layout with GONE.
				if (pub != null 
						&& pub.getUrlImage() != null
						&& !pub.getUrlImage().equals("")) {

					ImageView ivPub = ((ImageView)convertView.findViewById(R.id.pub_stats));
					// The listener reads pub when tapped, so it opens whatever web address pub
					// holds at that time.
					ivPub.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(pub.getUrlWeb()));
							context.startActivity(i);		
						}
					});
					// Resolves the ad image under the "pubs_basket/" folder, then loads it
					// asynchronously into the same ImageView with the ad display options.
					String uri = ImageDownloader.getImageUri(context.getApplicationContext(), "pubs_basket/", pub.getUrlImage());
					ImageLoader.getInstance().displayImage(uri, (ImageView) convertView.findViewById(R.id.pub_stats),ImageDownloader.getDisplayPubOptions());	
				} else {
					((ImageView)convertView.findViewById(R.id.pub_stats)).setVisibility(View.GONE);		
					((TextView) convertView.findViewById(R.id.texte_avertissement)).setVisibility(View.GONE);
				}	
			} else {
				// The title comes from the sport and the row position. Each bar shows one side's
				// share of the two values: 30 and 20 give 30 / 50 * 100 = 60 and 40. If both are
				// 0, 0f / 0f is NaN and casting NaN to int gives 0.
				convertView = layoutInflater.inflate(R.layout.stats_item, null);
				((TextView) convertView.findViewById(R.id.title)).setText(DataHelper.getLibelleStats(idSport, childPosition));
				((TextView) convertView.findViewById(R.id.statJ1)).setText(stats.getStatsJ1() + "");
				((TextView) convertView.findViewById(R.id.statJ2)).setText(stats.getStatsJ2() + "");

				((ProgressBar) convertView.findViewById(R.id.statBar1)).setProgress(getPourcentage(stats.getStatsJ1(), stats));
				((ProgressBar) convertView.findViewById(R.id.statBar2)).setSecondaryProgress(getPourcentage(stats.getStatsJ2(), stats));
			}
		} else if(groupe.get(groupPosition) == Constants.Stats.forme) {
			// A form string holds one letter per match. If either team has more than 6 letters,
			// the long layout with ten slots per team is used for the whole row.
			Forme forme = (Forme) children.get(groupPosition).get(childPosition);
			boolean isLong = ((forme.getFormeEquipe1() != null && forme.getFormeEquipe1().length() > 6) ||
									(forme.getFormeEquipe2() != null && forme.getFormeEquipe2().length() > 6));
			
			ViewFormeHolder holder;	
			
			if (isLong) {
				
				// Either no recycled view or one built for another layout, so a new long row is
				// inflated and its views are cached in a holder.
				if (convertView == null || convertView.getTag(FORME_LONG) == null ) {
					
					holder = new ViewFormeHolder();
					convertView = layoutInflater.inflate(FORME_LONG, null);
					holder.equipe1 = ((TextView) convertView.findViewById(R.id.textView1));
					holder.equipe2 = ((TextView) convertView.findViewById(R.id.textView2));

					holder.forme1Equipe1 = (TextView)convertView.findViewById(R.id.forme1Equipe1);
					holder.forme2Equipe1 = (TextView)convertView.findViewById(R.id.forme2Equipe1);
					holder.forme3Equipe1 = (TextView)convertView.findViewById(R.id.forme3Equipe1);
					holder.forme4Equipe1 = (TextView)convertView.findViewById(R.id.forme4Equipe1);
					holder.forme5Equipe1 = (TextView)convertView.findViewById(R.id.forme5Equipe1);
					holder.forme6Equipe1 = (TextView)convertView.findViewById(R.id.forme6Equipe1);
					holder.forme7Equipe1 = (TextView)convertView.findViewById(R.id.forme7Equipe1);
					holder.forme8Equipe1 = (TextView)convertView.findViewById(R.id.forme8Equipe1);
					holder.forme9Equipe1 = (TextView)convertView.findViewById(R.id.forme9Equipe1);
					holder.forme10Equipe1 = (TextView)convertView.findViewById(R.id.forme10Equipe1);

					holder.forme1Equipe2 = (TextView)convertView.findViewById(R.id.forme1Equipe2);
					holder.forme2Equipe2 = (TextView)convertView.findViewById(R.id.forme2Equipe2);
					holder.forme3Equipe2 = (TextView)convertView.findViewById(R.id.forme3Equipe2);
					holder.forme4Equipe2 = (TextView)convertView.findViewById(R.id.forme4Equipe2);
					holder.forme5Equipe2 = (TextView)convertView.findViewById(R.id.forme5Equipe2);
					holder.forme6Equipe2 = (TextView)convertView.findViewById(R.id.forme6Equipe2);
					holder.forme7Equipe2 = (TextView)convertView.findViewById(R.id.forme7Equipe2);
					holder.forme8Equipe2 = (TextView)convertView.findViewById(R.id.forme8Equipe2);
					holder.forme9Equipe2 = (TextView)convertView.findViewById(R.id.forme9Equipe2);
					holder.forme10Equipe2 = (TextView)convertView.findViewById(R.id.forme10Equipe2);

					
					holder.avertissement = (TextView) convertView.findViewById(R.id.texte_avertissement);
					holder.pub = ((ImageView)convertView.findViewById(R.id.pub_forme));
					
					convertView.setTag(FORME_LONG, holder);
					
				} else {
					holder = (ViewFormeHolder) convertView.getTag(FORME_LONG);
					// A reused row may still show the previous team's letters and colours; reset
					// blanks and restyles every slot before filling.
					holder.reset(context);
				}
				
				// Fills slots 7 to 10 from letters 7 to 10. A string of 8 letters fills slots 7
				// and 8, then substring(8,9) throws and the rest stay blank. Slots 1 to 6 are
				// filled further down for both layouts.
				try {
					if (forme.getFormeEquipe1() != null) {
						getLibelleStatus(holder.forme7Equipe1,forme.getFormeEquipe1().substring(6,7).toUpperCase(),isLong);
						getLibelleStatus(holder.forme8Equipe1,forme.getFormeEquipe1().substring(7,8).toUpperCase(),isLong);
						getLibelleStatus(holder.forme9Equipe1,forme.getFormeEquipe1().substring(8,9).toUpperCase(),isLong);
						getLibelleStatus(holder.forme10Equipe1,forme.getFormeEquipe1().substring(9,10).toUpperCase(),isLong);
					}					
				} catch (StringIndexOutOfBoundsException e) {
				}
				
				// Same as the first team: a shorter string stops at its last letter and leaves the
				// remaining slots blank.
				try {
					if (forme.getFormeEquipe2() != null) {
						getLibelleStatus(holder.forme7Equipe2,forme.getFormeEquipe2().substring(6,7).toUpperCase(),isLong);
						getLibelleStatus(holder.forme8Equipe2,forme.getFormeEquipe2().substring(7,8).toUpperCase(),isLong);
						getLibelleStatus(holder.forme9Equipe2,forme.getFormeEquipe2().substring(8,9).toUpperCase(),isLong);
						getLibelleStatus(holder.forme10Equipe2,forme.getFormeEquipe2().substring(9,10).toUpperCase(),isLong);
					}												
				} catch (StringIndexOutOfBoundsException e) {
				}
				
			} else {
				
				// Short layout, six slots per team; its holder has no slots 7 to 10, which stay
				// null.
				if (convertView == null || convertView.getTag(FORME) == null ) {
					holder = new ViewFormeHolder();
					convertView = layoutInflater.inflate(FORME, null);
					holder.equipe1 = ((TextView) convertView.findViewById(R.id.textView1));
					holder.equipe2 = ((TextView) convertView.findViewById(R.id.textView2));

					holder.forme1Equipe1 = (TextView)convertView.findViewById(R.id.forme1Equipe1);
					holder.forme2Equipe1 = (TextView)convertView.findViewById(R.id.forme2Equipe1);
					holder.forme3Equipe1 = (TextView)convertView.findViewById(R.id.forme3Equipe1);
					holder.forme4Equipe1 = (TextView)convertView.findViewById(R.id.forme4Equipe1);
					holder.forme5Equipe1 = (TextView)convertView.findViewById(R.id.forme5Equipe1);
					holder.forme6Equipe1 = (TextView)convertView.findViewById(R.id.forme6Equipe1);

					holder.forme1Equipe2 = (TextView)convertView.findViewById(R.id.forme1Equipe2);
					holder.forme2Equipe2 = (TextView)convertView.findViewById(R.id.forme2Equipe2);
					holder.forme3Equipe2 = (TextView)convertView.findViewById(R.id.forme3Equipe2);
					holder.forme4Equipe2 = (TextView)convertView.findViewById(R.id.forme4Equipe2);
					holder.forme5Equipe2 = (TextView)convertView.findViewById(R.id.forme5Equipe2);
					holder.forme6Equipe2 = (TextView)convertView.findViewById(R.id.forme6Equipe2);

					
					holder.avertissement = (TextView) convertView.findViewById(R.id.texte_avertissement);
					holder.pub = ((ImageView)convertView.findViewById(R.id.pub_forme));
					
					convertView.setTag(FORME, holder);
				} else {
					holder = (ViewFormeHolder) convertView.getTag(FORME);
					holder.reset(context);
				}
				
			}
						
			holder.equipe1.setText(forme.getNomEquipe1());
			holder.equipe2.setText(forme.getNomEquipe2());
			// Slots 1 to 6 come from letters 1 to 6 in upper case, so "w" and "W" render alike. A
			// string shorter than 6 fills what it has and the catch leaves the rest blank; a null
			// form leaves all slots as reset or inflated.
			try {
				if (forme.getFormeEquipe1() != null) {
					getLibelleStatus(holder.forme1Equipe1,forme.getFormeEquipe1().substring(0,1).toUpperCase(),isLong);
					getLibelleStatus(holder.forme2Equipe1,forme.getFormeEquipe1().substring(1,2).toUpperCase(),isLong);
					getLibelleStatus(holder.forme3Equipe1,forme.getFormeEquipe1().substring(2,3).toUpperCase(),isLong);
					getLibelleStatus(holder.forme4Equipe1,forme.getFormeEquipe1().substring(3,4).toUpperCase(),isLong);
					getLibelleStatus(holder.forme5Equipe1,forme.getFormeEquipe1().substring(4,5).toUpperCase(),isLong);
					getLibelleStatus(holder.forme6Equipe1,forme.getFormeEquipe1().substring(5,6).toUpperCase(),isLong);
				}				
			} catch (StringIndexOutOfBoundsException e) {
			}
			try {
				if (forme.getFormeEquipe2() != null) {
					getLibelleStatus(holder.forme1Equipe2,forme.getFormeEquipe2().substring(0,1).toUpperCase(),isLong);
					getLibelleStatus(holder.forme2Equipe2,forme.getFormeEquipe2().substring(1,2).toUpperCase(),isLong);
					getLibelleStatus(holder.forme3Equipe2,forme.getFormeEquipe2().substring(2,3).toUpperCase(),isLong);
					getLibelleStatus(holder.forme4Equipe2,forme.getFormeEquipe2().substring(3,4).toUpperCase(),isLong);
					getLibelleStatus(holder.forme5Equipe2,forme.getFormeEquipe2().substring(4,5).toUpperCase(),isLong);
					getLibelleStatus(holder.forme6Equipe2,forme.getFormeEquipe2().substring(5,6).toUpperCase(),isLong);
				}												
			} catch (StringIndexOutOfBoundsException e) {
			}
			// The ad shows in a form row only when that Forme asks for it and an ad image exists;
			// otherwise image and warning are removed with GONE, which reset undoes on reuse.
			if (forme.isPubVisible() && pub != null 
					&& pub.getUrlImage() != null
					&& !pub.getUrlImage().equals("")) {
				
				holder.pub.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(pub.getUrlWeb()));
						context.startActivity(i);		
					}
				});
				String uri = ImageDownloader.getImageUri(context.getApplicationContext(), "pubs_basket/", pub.getUrlImage());
				ImageLoader.getInstance().displayImage(uri, holder.pub, ImageDownloader.getDisplayPubOptions());
			} else {
				holder.pub.setVisibility(View.GONE);		
				holder.avertissement.setVisibility(View.GONE);
			}	
			
		} else if(groupe.get(groupPosition) == Constants.Stats.historique ) {
			
			// A row shows a past match unless it is the last row. The last row also shows a match
			// when the section has at most 5 rows and a stats section exists. Otherwise the last
			// row is the ad footer. With 7 rows, row 6 becomes the footer.
			if ((children.get(groupPosition).size() <= 5 && groupe.contains(Constants.Stats.stats)) || children.get(groupPosition).size() - 1 != childPosition) {
				
				ViewHistoriqueHolder holder;
				
				if (convertView == null || convertView.getTag(HISTORIQUE) == null ) {
					convertView = layoutInflater.inflate(HISTORIQUE, null);
					holder = new ViewHistoriqueHolder();
					holder.temps = (TextView) convertView.findViewById(R.id.textView1);
					holder.champs = (TextView) convertView.findViewById(R.id.championnat);
					holder.equipe1 = (TextView) convertView.findViewById(R.id.EquipeA);
					holder.scoreJ1 = (TextView) convertView.findViewById(R.id.ScoreJ1);
					holder.scoreJ2 = (TextView) convertView.findViewById(R.id.ScoreJ2);
					holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);
					convertView.setTag(HISTORIQUE, holder);
	
				} else {
					// reset restores the normal team style because a winner style set for an
					// earlier match would otherwise stay on the recycled row.
					holder = (ViewHistoriqueHolder) convertView.getTag(HISTORIQUE);
					holder.reset(context);
				}
				
				Historique historique = (Historique) children.get(groupPosition).get(childPosition);
				holder.champs.setText(historique.getLibelleChampionnat()); 
				
				String joueur1 = historique.getEquipe1().getNom();
				String joueur2 = historique.getEquipe2().getNom();
	
				// Large and bigger screens show full names. Smaller screens cut names over 13
				// characters to their first 10 plus "...": "Real Madrid Baloncesto" becomes "Real
				// Madri...".
				if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
					holder.equipe1.setText(joueur1);
					holder.equipe2.setText(joueur2);
				} else {
					if(joueur1.length()>13){
						holder.equipe1.setText(joueur1.substring(0, 10) + "...");
					} else {
						holder.equipe1.setText(joueur1);
					}
					
					if(joueur2.length()>13){
						holder.equipe2.setText(joueur2.substring(0, 10) + "...");
					} else {
						holder.equipe2.setText(joueur2);
					}
				}
	
				// Only the first score entry is shown and decides the winner; with no scores the
				// score fields keep their previous or layout text.
				if (historique.getScore()!=null && historique.getScore().size()>0){
					holder.scoreJ1.setText(Integer.toString(historique.getScore().get(0).getScoreJ1()));
					holder.scoreJ2.setText(Integer.toString(historique.getScore().get(0).getScoreJ2()));
	
					// The higher score gets the winner style. A tie leaves both names in the
					// normal style reset or inflation gave them.
					if (historique.getScore().get(0).getScoreJ1()>historique.getScore().get(0).getScoreJ2()){
						holder.equipe1.setTextAppearance(context,R.style.historiqueGagnant);	
					} else if (historique.getScore().get(0).getScoreJ1()==historique.getScore().get(0).getScoreJ2()){
						
					} else {
						holder.equipe2.setTextAppearance(context,R.style.historiqueGagnant);
					}
				}
	
				holder.temps.setText(historique.getDateDebut());
				holder.temps.setTextAppearance(context, R.style.textHistorique);
				
			} else {
				
				ViewStatFootHolder holder;
				
				// Footer rows keep their own holder under the STATS_VIDE key. The stats branch
				// inflates the same layout without a tag, so those views are not reused here.
				if (convertView == null || convertView.getTag(STATS_VIDE) == null ) {
	
					holder = new ViewStatFootHolder();
					convertView = layoutInflater.inflate(STATS_VIDE, null);
					holder.pub = (ImageView)convertView.findViewById(R.id.pub_stats);
					holder.avertissement = (TextView) convertView.findViewById(R.id.texte_avertissement);
					convertView.setTag(STATS_VIDE, holder);
	
				} else {
					holder = (ViewStatFootHolder) convertView.getTag(STATS_VIDE);
					holder.reset();
				}
				
				// Same ad loading as the stats footer, through the cached holder.
				if (pub != null 
						&& pub.getUrlImage() != null
						&& !pub.getUrlImage().equals("")) {
					
					holder.pub.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(pub.getUrlWeb()));
							context.startActivity(i);		
						}
					});
					String uri = ImageDownloader.getImageUri(context.getApplicationContext(), "pubs_basket/", pub.getUrlImage());
					ImageLoader.getInstance().displayImage(uri, holder.pub, ImageDownloader.getDisplayPubOptions());	
				} else {
					// Without an ad, the footer image stays in the layout as INVISIBLE, keeping
					// its space, while the warning is removed.
					holder.hidePub();
				}
			}
		}
		return convertView;
	}
	
	/** Affiche le libellé et le style correspondant au statut de forme
	 * 
	 * @param textView
	 * @param status
	 * @param isLong
	 */
	private void getLibelleStatus(TextView textView,String status,
			boolean isLong) {
		// Maps one form letter to text and style: V or W is a win, D or L a loss, and any other
		// letter, including an unknown one, shows the draw label and style.
		if (isVictoire(status)) {
			textView.setTextAppearance(context, R.style.victoireStyle);
			textView.setText(context.getString(R.string.victoire));
		} else if (isDefaite(status)){
			textView.setTextAppearance(context, R.style.defaiteStyle);
			textView.setText(context.getString(R.string.defaite));
		} else {
			textView.setTextAppearance(context, R.style.textFormeClassique);
			textView.setText(context.getString(R.string.nul));
		}
		
		// On hdpi or lower densities only, the slot gets a left margin of 3 px in the ten-slot
		// layout or 10 px in the six-slot one. On denser screens the layout's own params stay.
		if (context.getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_HIGH) {
			LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(isLong ? 3 : 10, 0, 0 ,0);
			textView.setLayoutParams(params);
		}
	}

	/**
	 * Scales a value against 15: 6 gives 6 / 15 * 100 = 40, and values above 15 go past 100.
	 */
	private int getPourcentageAvecSeuil(int statistique) {
		float progress = ((float) statistique / (float) 15) * 100;
		return (int) progress;
	}
	
	/** Calcule le pourcentage d'une valeur
	 * 
	 * @param statistique
	 * @param stats
	 * @return
	 */
	private int getPourcentage(int statistique, Statistique stats) {
		// The sum of both sides is the 100% reference, so the two results add up to about 100,
		// less any truncation.
		int total = stats.getStatsJ1() + stats.getStatsJ2();
		float progress = (float) statistique / (float) total * 100;
		return (int) progress;
	}

	/** Renvoie vrai si le substring est égal à "L" ou "D", faux sinon
	 * 
	 * @param substring
	 * @return
	 */
	private static boolean isDefaite(String substring) {
		return substring.equals("D") || substring.equals("L");
	}

	/** Renvoie vrai si le substring est égal à "V" ou "W", faux sinon
	 * 
	 * @param substring
	 * @return
	 */
	private static boolean isVictoire(String substring) {
		return substring.equals("V") || substring.equals("W");
	}


	@Override
	public int getChildrenCount(int groupPosition) {
		// Counts include the ad footer row when the section has one.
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		View view = layoutInflater.inflate(R.layout.stats_header, null);		
		// A stats section with only one row gets no title and keeps the layout's default text.
		// Headers are inflated fresh each call, ignoring convertView.
		if (groupe.get(groupPosition) == Constants.Stats.stats && children.get(groupPosition).size() > 1) {
			((TextView) view.findViewById(R.id.title)).setText(context.getString(R.string.stats_match));
		} else if (groupe.get(groupPosition) == Constants.Stats.forme) {
			((TextView) view.findViewById(R.id.title)).setText(context.getString(R.string.forme));
		} else if (groupe.get(groupPosition) == Constants.Stats.historique) {
			((TextView) view.findViewById(R.id.title)).setText(context.getString(R.string.dernieres_confrontations));
		}
		
		return view;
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
		// Empties both parallel lists together so they stay aligned; the caller's lists are
		// emptied too.
		groupe.clear();
		children.clear();
	}
	
	@Override
	public void addItem(Data data) {
		// A type seen for the first time becomes a new section at the end, so sections keep the
		// order in which types first arrive.
		if (!groupe.contains(data.getTypeData())) {
			groupe.add(data.getTypeData());		
		}
		int index = groupe.indexOf(data.getTypeData());
		// Adds exactly one new row list when the section is new. Example: groupe [forme] and
		// children of size 1; a stats item makes groupe [forme, stats], index 1, and 1 < 2 adds
		// the second list. This relies on children never being longer than groupe.
		if (children.size() < index+1) {
			children.add(new ArrayList<Data>());
		}
		children.get(index).add(data);
	}
	

	
	/**
	 * Cached views of a history row, stored under the HISTORIQUE tag key.
	 */
	public static class ViewHistoriqueHolder {
		public TextView temps;
		public TextView champs;
		public TextView equipe1;
		public TextView scoreJ1;
		public TextView scoreJ2;
		public TextView equipe2;
		
		/** Reset la TextView des équipes
		 * 
		 * @param context
		 */
		void reset(Context context) {
			// Undoes the winner style that getChildView puts on one team name.
			equipe1.setTextAppearance(context, R.style.textHistorique);
			equipe2.setTextAppearance(context, R.style.textHistorique);
		}
	}
	
	/**
	 * Cached views of a form row. In the short layout the slots 7 to 10 stay null, which reset has
	 * to tolerate.
	 */
	public static class ViewFormeHolder {
		public TextView equipe1;
		public TextView equipe2;
		public TextView avertissement;
		public ImageView pub;
		
		public TextView forme1Equipe1;
		public TextView forme2Equipe1;
		public TextView forme3Equipe1;
		public TextView forme4Equipe1;
		public TextView forme5Equipe1;
		public TextView forme6Equipe1;
		public TextView forme7Equipe1;
		public TextView forme8Equipe1;
		public TextView forme9Equipe1;
		public TextView forme10Equipe1;

		public TextView forme1Equipe2;
		public TextView forme2Equipe2;
		public TextView forme3Equipe2;
		public TextView forme4Equipe2;
		public TextView forme5Equipe2;
		public TextView forme6Equipe2;
		public TextView forme7Equipe2;
		public TextView forme8Equipe2;
		public TextView forme9Equipe2;
		public TextView forme10Equipe2;
		
		/** Reset les TextView dédiés au status, à remettre lors d'un passage dans getView() où la vue est réutilisée
		 * 
		 */
		void reset(Context context) {
			// The bind path hides the ad and its warning with GONE when there is nothing to show,
			// so a reused row must make them visible again first. A shorter form fills fewer
			// slots, so every slot's letter is cleared too (the short layout has no slots 7 to 10).
			pub.setVisibility(View.VISIBLE);
			avertissement.setVisibility(View.VISIBLE);
			for (TextView slot : new TextView[] { forme1Equipe1, forme2Equipe1, forme3Equipe1, forme4Equipe1, forme5Equipe1,
					forme6Equipe1, forme7Equipe1, forme8Equipe1, forme9Equipe1, forme10Equipe1, forme1Equipe2, forme2Equipe2,
					forme3Equipe2, forme4Equipe2, forme5Equipe2, forme6Equipe2, forme7Equipe2, forme8Equipe2, forme9Equipe2,
					forme10Equipe2 })
				if (slot != null)
					slot.setText("");
			try {

				// In the short layout slots 7 to 10 are null, so the NullPointerException on slot
				// 7 ends the block after slots 1 to 6 are restyled. Keeping the null slots last is
				// what lets the rest be reset.
				forme1Equipe1.setTextAppearance(context, R.style.textFormeClassique);
				forme2Equipe1.setTextAppearance(context, R.style.textFormeClassique);
				forme3Equipe1.setTextAppearance(context, R.style.textFormeClassique);
				forme4Equipe1.setTextAppearance(context, R.style.textFormeClassique);
				forme5Equipe1.setTextAppearance(context, R.style.textFormeClassique);
				forme6Equipe1.setTextAppearance(context, R.style.textFormeClassique);
				forme7Equipe1.setTextAppearance(context, R.style.textFormeClassique);
				forme8Equipe1.setTextAppearance(context, R.style.textFormeClassique);
				forme9Equipe1.setTextAppearance(context, R.style.textFormeClassique);
				forme10Equipe1.setTextAppearance(context, R.style.textFormeClassique);
				
			} catch ( NullPointerException e ){}
			
			// Same order rule for the second team: slots 1 to 6 come before the slots that can be
			// null.
			try {

				forme1Equipe2.setTextAppearance(context, R.style.textFormeClassique);
				forme2Equipe2.setTextAppearance(context, R.style.textFormeClassique);
				forme3Equipe2.setTextAppearance(context, R.style.textFormeClassique);
				forme4Equipe2.setTextAppearance(context, R.style.textFormeClassique);
				forme5Equipe2.setTextAppearance(context, R.style.textFormeClassique);
				forme6Equipe2.setTextAppearance(context, R.style.textFormeClassique);
				forme7Equipe2.setTextAppearance(context, R.style.textFormeClassique);
				forme8Equipe2.setTextAppearance(context, R.style.textFormeClassique);
				forme9Equipe2.setTextAppearance(context, R.style.textFormeClassique);
				forme10Equipe2.setTextAppearance(context, R.style.textFormeClassique);
				
			} catch ( NullPointerException e ){}
		}  
	}
	
	
	/**
	 * Cached views of the history ad footer; avertissement is checked for null before each use.
	 */
	public static class ViewStatFootHolder {
		public ImageView pub;
		public TextView avertissement;
		
		/**
		 * Undoes hidePub for a recycled footer so a later ad can appear.
		 */
		void reset() {
			pub.setVisibility(View.VISIBLE);	
			if (avertissement != null) {
				avertissement.setVisibility(View.VISIBLE);
			}
		}
		
		/**
		 * INVISIBLE keeps the image's space in the row, while GONE removes the warning text
		 * entirely.
		 */
		public void hidePub() {
			pub.setVisibility(View.INVISIBLE);	
			if (avertissement != null) {
				avertissement.setVisibility(View.GONE);	
			}
		}
	}
	
}
