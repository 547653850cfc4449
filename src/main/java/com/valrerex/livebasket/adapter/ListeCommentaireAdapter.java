/*
 * Shows match commentary lines, one row per Commentaire in the list passed in, which addItem and
 * clear change directly. Each call to getView inflates a fresh row and ignores convertView, so no
 * state from another item carries over. A row shows the game time, the text and an action logo
 * that ImageLoader loads by the item's img name. Items with a URL are styled as links and open
 * WebViewActivity when tapped.
 */
package com.valrerex.livebasket.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livebasket.R;
import com.valrerex.livebasket.WebViewActivity;
import com.valrerex.livebasket.entities.Commentaire;
import com.valrerex.livebasket.helper.ImageDownloader;

import java.util.ArrayList;

public class ListeCommentaireAdapter extends MySimpleListAdapter<Commentaire> {
	
	public static class ViewHolderCommentaire{
	      TextView tempsCommentaire;
	      TextView texteCommentaire;
	      ImageView logoCommentaire;
	}
	    
	private ArrayList<Commentaire> children;
	private  LayoutInflater layoutInflater ;
	private  Context context;
	@Override
	public boolean areAllItemsEnabled(){ return true; }

	/**
	 * Keeps the caller's list itself, so adding to or clearing the adapter changes that list.
	 */
	public ListeCommentaireAdapter (Context ctx, ArrayList<Commentaire> list){
		this.context = ctx;
	    this.layoutInflater  = LayoutInflater.from(this.context);
	    this.children = list;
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
	public int getCount() {
		return children.size();
	}

	@Override
	public Object getItem(int position) {
		return children.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void addItem(Commentaire data) {
		children.add(data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 View rowView = layoutInflater.inflate(R.layout.list_item_commentaire_match, null);
		 
		 ViewHolderCommentaire  holder = new ViewHolderCommentaire();
		 holder.tempsCommentaire = (TextView)rowView.findViewById(R.id.tempsCommentaire);
		 holder.logoCommentaire = (ImageView)rowView.findViewById(R.id.logoCommentaire);
		 holder.texteCommentaire = (TextView)rowView.findViewById(R.id.texteCommentaire);
	
		  final Commentaire item = children.get(position);
		  if (item != null) {
		      // The time is left empty when it is null or the literal text "null".
		      if(item.getTempsDeJeu()!=null  && !item.getTempsDeJeu().equals("null"))
		    	  holder.tempsCommentaire.setText(item.getTempsDeJeu());
		      holder.texteCommentaire.setText(item.getTexte());
		      String stringLogo = item.getImg();
		      String[] partsLogo = stringLogo != null ? stringLogo.split("_") : new String[0];
		      String formatLogo = null;
		      if(partsLogo.length>1){
		    	  formatLogo = partsLogo[0];
		      }
		      // The logo is requested only for a non-empty img; its address is a fixed prefix,
		      // then img, then ".png".
		      if(item.getImg() != null && !item.getImg().equals("")){
			      String uri = "http://www.assets.example/meas/logos/actions/"+item.getImg()+".png";
			      ImageLoader imageLoader = ImageLoader.getInstance();
			      imageLoader.displayImage(uri, holder.logoCommentaire,ImageDownloader.getDisplayActionsOptions());

		      }
		  }

		  // Rows with a URL get the lienResume style, and a tap starts WebViewActivity with the
		  // URL under the extra key "URL".
		  if(item.getUrl()!= null){
			  holder.texteCommentaire.setTextAppearance(context, R.style.lienResume);
			  rowView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent webView = new Intent(context, WebViewActivity.class);
							webView.putExtra("URL", item.getUrl());
						context.startActivity(webView);
						
					}
				});
		}
		return rowView;
	}
 
}
