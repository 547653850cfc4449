/*
 * Shows one bookmaker per row with its odds for a match, highlighting the best odds. Rows come in
 * through addItem and the best values through setMeilleurCotes, which needs to run before the list
 * draws because getView compares each parsed odd against those fields. getView picks a
 * three-column layout, or a two-column one when no row offers a draw odd, and uses a header
 * variant at position 0. Tapping a row logs an analytics event and opens the bookmaker's URL.
 */
package com.valrerex.livebasket.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.valrerex.livebasket.R;
import com.valrerex.livebasket.entities.Cote;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.helper.ImageBookmakerDownloader;

import java.util.ArrayList;
import java.util.HashMap;

public class ListeCotesAdapter extends MySimpleListAdapter<Cote> {


	private Context context;
	private int sport;
	private LayoutInflater layoutInflater;
	private ArrayList<Cote> children;
	private ImageBookmakerDownloader imageLoader;
	/**
	 * Best home, away and draw odds. They stay 0f until setMeilleurCotes runs, so until then only
	 * odds that parse to zero would be highlighted.
	 */
	private float meilleurCote1, meilleurCote2, meilleurCoteN;

	public ListeCotesAdapter(Context c, int sport) {

		context = c;
		this.sport = sport;
		children = new ArrayList<Cote>();
		layoutInflater = LayoutInflater.from(context);
		imageLoader = new ImageBookmakerDownloader(c.getApplicationContext());
	}

	public static class ViewHolderEquipe {

		TextView nomBookmaker;
		TextView cote1;
		TextView coteN;
		TextView cote2;
		ImageView logo;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public View getView(int position, View childView, ViewGroup parent) {

		// A new holder and a new inflated view are built on every call. The recycled childView is
		// never reused, and the holder is not stored as a tag.
		final ViewHolderEquipe holder = new ViewHolderEquipe();

		// When position is out of range or the item is null, nothing is inflated and the passed-in
		// view, possibly null, is returned unchanged.
		if (children.size() > position && children.get(position) != null) {

			final Cote item = children.get(position);

			// The layout is chosen for the whole list, not per row: a single row with a real draw
			// odd keeps every row on the three-column layout.
			if (!isToutesCotesNAZero()) {

				if (position == 0) {

					childView = layoutInflater.inflate(R.layout.fiche_cote_header, null);

				} else {

					childView = layoutInflater.inflate(R.layout.fiche_cote, null);
				}

				holder.coteN = (TextView) childView.findViewById(R.id.textView2);
				holder.logo  = (ImageView) childView.findViewById(R.id.imageView1);
				holder.cote1 = (TextView) childView.findViewById(R.id.textView1);
				holder.cote2 = (TextView) childView.findViewById(R.id.textView3);

				// "0" or null means no odd is offered; the cell keeps the text from the layout.
				if (item.getCoteN() != null && !item.getCoteN().equals("0")) {

					holder.coteN.setText(item.getCoteN());
				}


				// This is an exact float comparison, so meilleurCoteN must be the parsed value of
				// one of these strings. For example, "1.85" only matches if 1.85f was passed in.
				// A null odd is never the best; Float.parseFloat throws on non-numeric text.
				if (item.getCoteN() != null && Float.parseFloat(item.getCoteN()) == meilleurCoteN) {

					holder.coteN.setTextAppearance(context, R.style.meilleurCote);

				} else {

					holder.coteN.setTextAppearance(context, R.style.textCote);
				}

			} else {

				if (position == 0) {

					childView = layoutInflater.inflate(R.layout.fiche_cote_header_tennis, null);

				} else {

					childView = layoutInflater.inflate(R.layout.fiche_cote_tennis, null);
				}

				// In the two-column layout coteN stays unset, and the second odd sits in textView2
				// rather than textView3.
				holder.logo  = (ImageView) childView.findViewById(R.id.imageView1);
				holder.cote1 = (TextView) childView.findViewById(R.id.textView1);
				holder.cote2 = (TextView) childView.findViewById(R.id.textView2);
			}


			// getCote1 and getCote2 must be non-null here, and they must also parse as floats
			// further down, or drawing the row throws.
			if (!item.getCote1().equals("0")) {

				holder.cote1.setText(item.getCote1());
			}

			if (!item.getCote2().equals("0")) {

				holder.cote2.setText(item.getCote2());
			}

			holder.nomBookmaker = (TextView) childView.findViewById(R.id.nomBookmaker);
			holder.nomBookmaker.setText(item.getNom());

			imageLoader.DisplayImage(item.getLogo(), context, holder.logo, R.drawable.vide, "bookmakers/", holder.nomBookmaker);

			if (Float.parseFloat(item.getCote1()) == meilleurCote1) {

				holder.cote1.setTextAppearance(context, R.style.meilleurCote);

			} else {

				holder.cote1.setTextAppearance(context, R.style.textCote);
			}

			if (Float.parseFloat(item.getCote2()) == meilleurCote2) {

				holder.cote2.setTextAppearance(context, R.style.meilleurCote);

			} else {

				holder.cote2.setTextAppearance(context, R.style.textCote);
			}

			// The listener captures this row's item, so a click acts on the Cote that was shown
			// when the view was built.
			childView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// Only the literal text "null" disables the link; a real null url would throw
					// here.
					if (!item.getUrl().equals("null")) {

						openBookmaker(item.getNom(), item.getUrl());
					}

				}
			});

		}
		
		return childView;
	}

	/**
	 * Scans every row on each getView call, and an empty list returns true. A null coteN and "0"
	 * both count as no draw odd.
	 */
	private boolean isToutesCotesNAZero() {

		for (Cote c: children) {

			if (c.getCoteN() != null && !c.getCoteN().equals("0")) {

				return false;
			}
		}

		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	public void clear() {

		children.clear();
	}

	public void addItem(Cote data) {

		children.add(data);
	}

	public int getCount() {
		return children.size();
	}

	public Object getItem(int position) {
		return children.get(position);
	}

	public long getItemId(int position) {
		return position;
	}


	private void openBookmaker(String nomBookmaker, String url) {


		//Flurry Log
		HashMap<String, String> parameterKey = new HashMap<String, String>();
		parameterKey.put(Constants.Flurry.Nom_de_Bookmaker, nomBookmaker);
		// The event name is CLIC_BOOKMAKER followed by the basketball label in parentheses, with
		// the bookmaker name as its only parameter.
		FlurryAgent.onEvent(Constants.Flurry.CLIC_BOOKMAKER + " " + "(" + context.getString(R.string.basketball) + ")", parameterKey);

		// Create URI
		Intent intentClic =new Intent(Intent.ACTION_VIEW);
		intentClic.setData(Uri.parse(url));

		context.startActivity(intentClic);
	}

	/**
	 * Arguments come in home, draw, away order, while the fields are assigned home, away, draw;
	 * the middle argument is the draw.
	 */
	public void setMeilleurCotes(float meilleurCote1, float meilleurCoteN, float meilleurCote2) {

		this.meilleurCote1 = meilleurCote1;
		this.meilleurCote2 = meilleurCote2;
		this.meilleurCoteN = meilleurCoteN;

	}

}
