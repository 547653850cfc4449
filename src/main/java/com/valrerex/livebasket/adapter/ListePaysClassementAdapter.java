/*
 * Lists countries for the standings screen under a single header group. Each child row is a
 * Categorie whose sub-categories are that country's championships. A row shows the country name, a
 * comma-separated list of its championships sorted with ComparatorCategorieByOrdre and cut to a
 * length that depends on screen size, and a flag. The adapter stores the caller's list itself
 * rather than a copy, so clear empties that same list.
 */
package com.valrerex.livebasket.adapter;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livebasket.CustomActivity;
import com.valrerex.livebasket.R;
import com.valrerex.livebasket.comparator.ComparatorCategorieByOrdre;
import com.valrerex.livebasket.entities.Categorie;
import com.valrerex.livebasket.helper.ImageDownloader;

import java.util.ArrayList;
import java.util.Collections;

public class ListePaysClassementAdapter extends MyExpandableListAdapter<Categorie> {

	/**
	 * Caches a country row's subviews in the row's tag.
	 */
	static public class ViewHolderPays {
		ImageView drapeau;
		TextView libelle;
		public TextView listeChampionnat;
		Button favoris;
	}

	private ArrayList<Categorie> children;
	private CustomActivity context;
	private LayoutInflater layoutInflater;
	private int idSport;

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	public ListePaysClassementAdapter(CustomActivity context, ArrayList<Categorie> children, int sport) {
		super();
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		this.children = children;
		// idSport picks the default flag name, the default drawable and the ImageLoader display
		// options.
		this.idSport = sport;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public Categorie getChild(int groupPosition, int childPosition) {
		return children.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View v, ViewGroup parent) {
		ViewHolderPays holder;
		if (v == null) {
			v = layoutInflater.inflate(R.layout.list_item_global_classement, null);
			holder = new ViewHolderPays();
			holder.libelle = (TextView) v.findViewById(R.id.PaysChamp);
			holder.listeChampionnat = (TextView) v.findViewById(R.id.listeChampionnats);
			holder.drapeau = (ImageView) v.findViewById(R.id.Drapeau);
			v.setTag(holder);
		} else {
			holder = (ViewHolderPays) v.getTag();
		}
		// res gathers "label, " for each sub-category. Example: sub-categories A and B give "A, B,
		// ".
		String res = "";
		// If any step inside throws, the rest of the binding is skipped and the row keeps whatever
		// a reused view showed before.
		try {
			// trier pour l'affichage par ordre
			Collections.sort(children.get(childPosition).getSousCategorie(), new ComparatorCategorieByOrdre());

			// The sort works in place, so the Categorie's own sub-category list stays reordered
			// after display.
			for (Categorie e : children.get(childPosition).getSousCategorie()) {
				res = res + e.getLibelle() + ", ";
			}
			holder.libelle.setText(children.get(childPosition).getLibelle());
			// ajout des ... selon la taille de tel ou tablet
			Configuration config = context.getResources().getConfiguration();
			// Cut-off by screen size: below large at 40 characters, large at 65, xlarge at 85,
			// then "...". Otherwise the trailing ", " is dropped: "A, B, " becomes "A, B". With no
			// sub-categories res is empty and the list text is cleared.
			if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE
					&& res.length() > 40) {
				// The cut ignores word boundaries. Example: a normal-size screen with 50
				// characters shows the first 40 plus "...". A large screen with the same 50
				// characters reaches the final branch and only loses the trailing ", ".
				holder.listeChampionnat.setText(res.substring(0, 40) + "...");
			} else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
					&& res.length() > 65) {
				holder.listeChampionnat.setText(res.substring(0, 65) + "...");
			} else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
					&& res.length() > 85) {
				holder.listeChampionnat.setText(res.substring(0, 85) + "...");
			} else
				holder.listeChampionnat.setText(res.substring(0, Math.max(0, res.length() - 2)));

			String imgUri = ImageDownloader.getImageUri(context, "pays/", children.get(childPosition).getImg());
			// For the default flag name, any pending load is cancelled and the bitmap cleared
			// before the sport's default drawable is set as background, so a reused row does not
			// keep an earlier flag.
			if (!children.get(childPosition).getImg().trim()
					.equals(ImageDownloader.getDefaultPaysDrawableName(idSport))) {
				ImageLoader.getInstance().displayImage(imgUri, holder.drapeau,
						ImageDownloader.getDisplayOptions(idSport));
			} else {
				ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
				holder.drapeau.setImageBitmap(null);
				holder.drapeau.setBackgroundResource(ImageDownloader.getDefaultPaysDrawable(idSport));
			}
		} catch (Exception e) {
		}
		return v;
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
		// A single header group holds every country.
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_entete_classement, null);
		}
		TextView titre = (TextView) convertView.findViewById(R.id.list_header_resultats);
		titre.setText(context.getString(R.string.classement));
		// The empty listener makes the header consume taps instead of passing them to the list's
		// group click handling.
		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	// A ne pas supprimer meme si non utilise dans le code car herite de
	// MyExpandableListAdapter
	public void addItem(Categorie item) {

	}

	@Override
	public void clear() {
		// The list is shared with the caller, so the caller's list is emptied too.
		this.children.clear();
	}

	@Override
	public ArrayList<Categorie> getChildren() {
		return null;
	}

}
