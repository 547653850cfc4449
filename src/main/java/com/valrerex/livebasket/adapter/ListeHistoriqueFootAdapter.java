/*
 * Shows past matches in a plain list, one row per match with team names, the first recorded score
 * and the start date, and puts the winning side in green bold. The adapter keeps the list passed
 * to its constructor, so addItem and clear change the caller's list too.
 */
package com.valrerex.livebasket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrerex.livebasket.R;
import com.valrerex.livebasket.entities.Match;

import java.util.ArrayList;

public class ListeHistoriqueFootAdapter extends BaseAdapter {


	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<Match> children;

	


	public static class ViewHolderMatch {
		
		TextView temps;
		TextView equipe1;
		TextView equipe2;
		TextView scoreJ1;
		TextView scoreJ2;
	}


	public ListeHistoriqueFootAdapter(Context context, ArrayList<Match> matchs) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.children = matchs;
	}

	
	public void addItem(Match match) {
		children.add(match);
	}
		

	@Override
	public View getView(int childPosition, View convertView, ViewGroup parent) {


		// A new view is inflated for every row and convertView is not reused, though the holder is
		// stored as the view's tag.
		View view = layoutInflater.inflate(R.layout.list_historique_match, null);

		final ViewHolderMatch holder = new ViewHolderMatch();

		holder.temps = (TextView) view.findViewById(R.id.Temps);
		holder.equipe1 = (TextView) view.findViewById(R.id.EquipeA);
		holder.scoreJ1 = (TextView) view.findViewById(R.id.ScoreJ1);
		holder.scoreJ2 = (TextView) view.findViewById(R.id.ScoreJ2);
		holder.equipe2 = (TextView) view.findViewById(R.id.EquipeB);

		view.setTag(holder);
		
		Match match = children.get(childPosition);

		holder.equipe1.setText(match.getEquipe1().getNom());
		holder.equipe2.setText(match.getEquipe2().getNom());
		
		// Only the first score entry is shown. With a null or empty score list, the score cells
		// keep their layout text.
		if (match.getScore() != null && match.getScore().size() > 0) {
			
			holder.scoreJ1.setText(Integer.toString(match.getScore().get(0).getScoreJ1()));
			holder.scoreJ2.setText(Integer.toString(match.getScore().get(0).getScoreJ2()));
			
		}


		// If both teams are flagged as winners, only the first is highlighted; with neither
		// flagged, both keep the default style.
		if (children.get(childPosition).getEquipe1().isGagnant() || children.get(childPosition).getEquipe2().isGagnant()) {

			if (children.get(childPosition).getEquipe1().isGagnant()) {

				holder.equipe1.setTextAppearance(context, R.style.textVertGras);

			} else {

				holder.equipe2.setTextAppearance(context, R.style.textVertGras);

			}

		}

		// getDateDebut is displayed as given, with no formatting.
		holder.temps.setText(match.getDateDebut());

		holder.temps.setTextAppearance(context, R.style.textClassique);

		return view;
	}

	

	public void clear() {
		children.clear();
	}

	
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

}
