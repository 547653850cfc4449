/*
 * Builds the expandable list of a match's betting tips: each group header stands for a data type,
 * and each child row is filled from the one shared Match rather than from its own Data. addItem
 * sorts incoming Data into groups and keeps the groupe list of types and the children lists
 * aligned by index. getGroupView and getChildView read both lists through those shared indexes. A
 * pre-match row shows the odds as buttons that open the bookmaker page, highlights the predicted
 * outcome and shows an advert image. An in-play advice row shows the advice text and the advert,
 * and each click starts an ACTION_VIEW intent through the stored context.
 */
package com.valrerex.livebasket.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livebasket.R;
import com.valrerex.livebasket.entities.Data;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.helper.ImageDownloader;

import java.util.ArrayList;

public class ListePronosticAdapter extends MyExpandableListAdapter<Data>{

	
	private LayoutInflater layoutInflater; //Inflater utilise pour cree les vues
	/**
	 * One entry per group, holding its data type; a type appears once, in the order it was first
	 * added.
	 */
	private ArrayList<Integer> groupe; //contient le type de chaque groupe
	/**
	 * children.get(i) holds the rows of the group whose type is groupe.get(i), so the two lists
	 * must keep the same length and order.
	 */
	private ArrayList<ArrayList<Data>> children; // contient les enfants de chaque groupe
	private Context context; // Le contexte
	/**
	 * Every child row reads its content from this match, so two rows of the same type show the
	 * same thing.
	 */
	private Match match;
	private int sportID;
	
	
	
	/**
	 * The given lists are kept as they are, not copied, so later addItem and clear calls also
	 * change the caller's lists.
	 */
	public ListePronosticAdapter(Context context, ArrayList<Integer> groups,	ArrayList<ArrayList<Data>> children, Match match, int sportID) {
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		this.groupe = groups; this.children = children;
		this.match = match;
		this.sportID = sportID;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the row's Data, not the Match that the row displays.
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions inside one group, so they are unique only within that group.
		return childPosition;
	}
	/**
	 * Picks the layout from the row's type, either pre-match tip or in-play advice; for any other
	 * type the given convertView is returned unchanged. A new row is inflated on every call, so
	 * nothing set on an earlier row carries over.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		// Creation / inflate du lister item view
		// 2002 : pronostic avant match
		if(children.get(groupPosition).get(childPosition).getTypeData() == Constants.Pronostic.pronostic_avant_match){

			// A draw odd that is set and is not "0" selects the three-button layout; a missing
			// draw odd or "0" falls back to the two-button layout liste_item_pronostic_tennis.
			if(match.getCoteN() != null && match.getCoteN().getCote() !=null && !match.getCoteN().getCote().equals("0")){
				convertView = layoutInflater.inflate(R.layout.liste_item_pronostic, null);
				
				// set le texte 
				if(match.getJustification() != null && !match.getJustification().equals("")){
					((TextView)convertView.findViewById(R.id.textProno)).setText(match.getJustification());
				}else{
					((TextView)convertView.findViewById(R.id.textProno)).setVisibility(View.INVISIBLE);
				}
				
				
				// An odd button is shown only when its value is non-empty; otherwise it is set to
				// GONE so it takes no space.
				if(match.getCote1() != null && match.getCote1().getCote() !=null && !match.getCote1().getCote().equals("")){
					((Button)convertView.findViewById(R.id.imageView2)).setText(match.getCote1().getCote());
					((Button)convertView.findViewById(R.id.imageView2)).setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(Intent.ACTION_VIEW); 
							// Opens this odd's bookmaker page in whatever app handles the URL.
							i.setData(Uri.parse(match.getCote1().getUrlSiteBookMaker()));
							context.startActivity(i); 
						}
					});
				}else{
					((Button)convertView.findViewById(R.id.imageView2)).setVisibility(View.GONE);
				}
				
				if(match.getCoteN() != null && match.getCoteN().getCote() !=null && !match.getCoteN().getCote().equals("")){
					
					((Button)convertView.findViewById(R.id.imageView3)).setText(match.getCoteN().getCote());
					((Button)convertView.findViewById(R.id.imageView3)).setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(Intent.ACTION_VIEW); 
							i.setData(Uri.parse(match.getCoteN().getUrlSiteBookMaker()));
							context.startActivity(i); 
						}
					});
					
				}else{
					((Button)convertView.findViewById(R.id.imageView3)).setVisibility(View.GONE);
				}
				
				if(match.getCote2() != null && match.getCote2().getCote() !=null && !match.getCote2().getCote().equals("")){
					
					((Button)convertView.findViewById(R.id.imageView4)).setText(match.getCote2().getCote());
					((Button)convertView.findViewById(R.id.imageView4)).setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(Intent.ACTION_VIEW); 
							i.setData(Uri.parse(match.getCote2().getUrlSiteBookMaker()));
							context.startActivity(i); 
						}
					});
					
				}else{
					((Button)convertView.findViewById(R.id.imageView4)).setVisibility(View.GONE);
				}
				
	
				
				// The tip is a three-character code with one flag per outcome, in the order team
				// 1, draw, team 2, and each 1 selects that outcome's button. For example, "101"
				// selects imageView2 and imageView4, while a code not listed here leaves every
				// button unselected.
				if(match.getPronostiqueSportrend() != null && !match.getPronostiqueSportrend().equals("")){
					if(match.getPronostiqueSportrend().equals("100")){
						((Button)convertView.findViewById(R.id.imageView2)).setSelected(true);
					}else if(match.getPronostiqueSportrend().equals("110")){
						((Button)convertView.findViewById(R.id.imageView2)).setSelected(true);
						((Button)convertView.findViewById(R.id.imageView3)).setSelected(true);
					}else if(match.getPronostiqueSportrend().equals("101")){
						((Button)convertView.findViewById(R.id.imageView2)).setSelected(true);
						((Button)convertView.findViewById(R.id.imageView4)).setSelected(true);
					}else if(match.getPronostiqueSportrend().equals("010")){
						((Button)convertView.findViewById(R.id.imageView3)).setSelected(true);
					}else if(match.getPronostiqueSportrend().equals("011")){
						((Button)convertView.findViewById(R.id.imageView3)).setSelected(true);
						((Button)convertView.findViewById(R.id.imageView4)).setSelected(true);
					}else if(match.getPronostiqueSportrend().equals("001")){
						((Button)convertView.findViewById(R.id.imageView4)).setSelected(true);
					}
				}
			}else{
				
				// Two-outcome layout, used when there is no usable draw odd.
				convertView = layoutInflater.inflate(R.layout.liste_item_pronostic_tennis, null);
				
				// set le texte 
				if(match.getJustification() != null && !match.getJustification().equals("")){
					((TextView)convertView.findViewById(R.id.textProno)).setText(match.getJustification());
				}else{
					((TextView)convertView.findViewById(R.id.textProno)).setVisibility(View.INVISIBLE);
				}
				
				
				// Only null is checked here, so an empty odd still appears as a blank button.
				if(match.getCote1() != null && match.getCote1().getCote() !=null){
					((Button)convertView.findViewById(R.id.imageView2)).setText(match.getCote1().getCote());
					((Button)convertView.findViewById(R.id.imageView2)).setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(Intent.ACTION_VIEW); 
							i.setData(Uri.parse(match.getCote1().getUrlSiteBookMaker()));
							context.startActivity(i); 
						}
					});
					
				}else{
					((Button)convertView.findViewById(R.id.imageView2)).setVisibility(View.GONE);
				}
				
				if(match.getCote2() != null && match.getCote2().getCote() !=null){
					((Button)convertView.findViewById(R.id.imageView4)).setText(match.getCote2().getCote());
					((Button)convertView.findViewById(R.id.imageView4)).setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(Intent.ACTION_VIEW); 
							i.setData(Uri.parse(match.getCote2().getUrlSiteBookMaker()));
							context.startActivity(i); 
						}
					});
				}else{
					((Button)convertView.findViewById(R.id.imageView4)).setVisibility(View.GONE);
				}
				
	
				
				// Only codes with no draw flag select a button in this layout; a code such as
				// "110" or "010" selects nothing here.
				if(match.getPronostiqueSportrend() != null && !match.getPronostiqueSportrend().equals("") ){
					if(match.getPronostiqueSportrend().equals("100")){
						((Button)convertView.findViewById(R.id.imageView2)).setSelected(true);
					}else if(match.getPronostiqueSportrend().equals("101")){
						((Button)convertView.findViewById(R.id.imageView2)).setSelected(true);
						((Button)convertView.findViewById(R.id.imageView4)).setSelected(true);
					}else if(match.getPronostiqueSportrend().equals("001")){
						((Button)convertView.findViewById(R.id.imageView4)).setSelected(true);
					}
				}
			}
			
			
			
			// Turns the same codes into the tip text, for both layouts, so pronoST must exist in
			// each. For example, "110" gives team 1's name, the R.string.ou word and the draw
			// label joined by single spaces.
			if(match.getPronostiqueSportrend() != null && !match.getPronostiqueSportrend().equals("") ){
				if(match.getPronostiqueSportrend().equals("100")){
					((TextView)convertView.findViewById(R.id.pronoST)).setText(match.getEquipe1().getNom());
				}else if(match.getPronostiqueSportrend().equals("110")){
					((TextView)convertView.findViewById(R.id.pronoST)).setText(new StringBuilder(String.valueOf(match.getEquipe1().getNom())).append(" ").append(context.getString(R.string.ou)).append(" ").append(context.getString(R.string.match_nul)).toString());
				}else if(match.getPronostiqueSportrend().equals("101")){
					((TextView)convertView.findViewById(R.id.pronoST)).setText(new StringBuilder(String.valueOf(match.getEquipe1().getNom())).append(" ").append(context.getString(R.string.ou)).append(" ").append(match.getEquipe2().getNom()).toString());
				}else if(match.getPronostiqueSportrend().equals("010")){
					((TextView)convertView.findViewById(R.id.pronoST)).setText(context.getString(R.string.match_nul));
				}else if(match.getPronostiqueSportrend().equals("011")){
					((TextView)convertView.findViewById(R.id.pronoST)).setText(new StringBuilder(String.valueOf(match.getEquipe2().getNom())).append(" ").append(context.getString(R.string.ou)).append(" ").append(context.getString(R.string.match_nul)).toString());
				}else if(match.getPronostiqueSportrend().equals("001")){
					((TextView)convertView.findViewById(R.id.pronoST)).setText(match.getEquipe2().getNom());
				}
			}
			
			
			// The advert is shown only when the match has a pub with a non-empty image URL;
			// otherwise both the image and its warning text are hidden.
			if(match != null && match.getPub() != null){
				
				if(match.getPub().getUrlImage() != null && !match.getPub().getUrlImage().equals("")){
					
					((ImageView)convertView.findViewById(R.id.pub_prono)).setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(Intent.ACTION_VIEW); 
							i.setData(Uri.parse(match.getPub().getUrlWeb()));
							context.startActivity(i); 
						}
					});
							

					// The URI is built from the pubs_basket/ folder and the pub's image name, then
					// Universal Image Loader loads it asynchronously into the view with the advert
					// display options.
					String ImageURI = ImageDownloader.getImageUri(context.getApplicationContext(), "pubs_basket/", match.getPub().getUrlImage());
					ImageLoader.getInstance().displayImage(ImageURI, ((ImageView)convertView.findViewById(R.id.pub_prono)), ImageDownloader.getDisplayPubOptions());
				}else {
					((ImageView)convertView.findViewById(R.id.pub_prono)).setVisibility(View.GONE);
					((TextView)convertView.findViewById(R.id.texte_avertissement)).setVisibility(View.GONE);
				}
			}else{
				
				((ImageView)convertView.findViewById(R.id.pub_prono)).setVisibility(View.GONE);
				((TextView)convertView.findViewById(R.id.texte_avertissement)).setVisibility(View.GONE);
			}
			
			
				
			
		// 2001 : conseil pari en direct
		}else if(children.get(groupPosition).get(childPosition).getTypeData() == Constants.Pronostic.conseil){
			
			// The advice block is hidden entirely when the match has no advice text.
			convertView = layoutInflater.inflate(R.layout.liste_item_conseil, null);
			// set le texte 
			if(match.getConseil() != null && !match.getConseil().equals("")){
				((RelativeLayout)convertView.findViewById(R.id.relativeLayout2)).setVisibility(View.VISIBLE);							
				((TextView)convertView.findViewById(R.id.textConseil)).setText(match.getConseil());
			}else{
				((RelativeLayout)convertView.findViewById(R.id.relativeLayout2)).setVisibility(View.GONE);
			}
	
			// Same advert rule as the pre-match row but for the pub_forme view; this layout has no
			// warning text to hide.
			if(match != null && match.getPub() != null){
				
				if(match.getPub().getUrlImage() != null && !match.getPub().getUrlImage().equals("")){
					
					((ImageView)convertView.findViewById(R.id.pub_forme)).setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(Intent.ACTION_VIEW); 
							i.setData(Uri.parse(match.getPub().getUrlWeb()));
							context.startActivity(i); 
						}
					});
					
							
					String ImageURI = ImageDownloader.getImageUri(context.getApplicationContext(), "pubs_basket/", match.getPub().getUrlImage());
					ImageLoader.getInstance().displayImage(ImageURI, ((ImageView)convertView.findViewById(R.id.pub_forme)), ImageDownloader.getDisplayPubOptions());
				}else {
					((ImageView)convertView.findViewById(R.id.pub_forme)).setVisibility(View.GONE);
				}
			}else{
				
				((ImageView)convertView.findViewById(R.id.pub_forme)).setVisibility(View.GONE);
			}
			
		}
		
		
		return convertView;
	}
	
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
	/**
	 * Headers are inflated afresh and titled from the group's type; any other type keeps the
	 * layout's default title.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		

		
	    // Le header de la liste
		convertView = layoutInflater.inflate(R.layout.stats_header, null);
		
		if(groupe.get(groupPosition) == Constants.Pronostic.conseil){
			((TextView)convertView.findViewById(R.id.title)).setText(context.getString(R.string.conseil_pari_direct));
		}else if(groupe.get(groupPosition) == Constants.Pronostic.pronostic_avant_match){
			((TextView)convertView.findViewById(R.id.title)).setText(context.getString(R.string.notre_pronostic_avant_match));
		}
		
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
		// Both lists are cleared together so their indexes stay aligned.
		groupe.clear();
		children.clear();
	}
	@Override
	public void addItem(Data data) {
		// Groups by type in order of first appearance: adding types A, B, A gives groupe [A, B]
		// and children [[a1, a2], [b1]].
		if(!groupe.contains(data.getTypeData()))
			groupe.add(data.getTypeData());

		int index = groupe.indexOf(data.getTypeData());
		
		// A new type's index equals the old group count, so exactly one list is appended for it;
		// this depends on children already being as long as groupe.
		if(children.size() < index+1 )
			children.add(new ArrayList<Data>());
		
		children.get(index).add(data);
	}

	@Override
	public ArrayList<Data> getChildren() {
		// Flattens all groups, in group order, into a new list; adding to or removing from it does
		// not change the adapter.
		ArrayList<Data> liste = new ArrayList<Data>();
		for(ArrayList<Data> list : children){
			for(Data data : list){
				liste.add(data);
			}
			
		}
		return liste;
	}
	
	
	
	

}
