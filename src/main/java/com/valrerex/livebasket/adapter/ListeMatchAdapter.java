package com.valrerex.livebasket.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerex.livebasket.GCMIntentService;
import com.valrerex.livebasket.ListeMatchsActivity;
import com.valrerex.livebasket.R;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.entities.Sport;
import com.valrerex.livebasket.favoris.AddMatchAction;
import com.valrerex.livebasket.favoris.RemoveMatchAction;
import com.valrerex.livebasket.helper.DataHelper;

import java.util.ArrayList;

/**
 * The results list of ListeMatchsActivity: matches grouped by championship. Grouping, the
 * championship header and its star come from ListePronoMatchAdapter (same screen); only the match
 * row differs: teams, score, start time before the match or its state after, and the match star.
 */
public class ListeMatchAdapter extends ListePronoMatchAdapter {

	private ListeMatchsActivity context;
	private LayoutInflater layoutInflater;
	private int idSport;

	public ListeMatchAdapter(ListeMatchsActivity context, ArrayList<Long> groupe,
			ArrayList<ArrayList<Match>> children, Sport sport) {
		super(context, groupe, children);
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		idSport = sport.id;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ListeMatchDirectAdapter.ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.liste_match_item, null);
			holder = new ListeMatchDirectAdapter.ViewHolder();
			holder.temps = (TextView) convertView.findViewById(R.id.Temps);
			holder.debut = (TextView) convertView.findViewById(R.id.Debut);
			holder.equipe1 = (TextView) convertView.findViewById(R.id.EquipeA);
			holder.scoreJ1 = (TextView) convertView.findViewById(R.id.ScoreJ1);
			holder.scoreJ2 = (TextView) convertView.findViewById(R.id.ScoreJ2);
			holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);
			holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);
			// The start time goes in temps until the match begins.
			holder.debut.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ListeMatchDirectAdapter.ViewHolder) convertView.getTag();
			holder.reset(context);
		}

		final Match match = (Match) getChild(groupPosition, childPosition);
		holder.favoris.setSelected(match.isFavorites());
		holder.favoris.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Disabled until the action answers; the selected state chooses add or remove.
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
		// As in the favourites list, a match is followed only while it can still change.
		if (match.getEtat() > 2 && match.getEtat() != 7) {
			holder.favoris.setVisibility(View.INVISIBLE);
		}

		holder.equipe1.setText(match.getEquipe1().getNom());
		holder.equipe2.setText(match.getEquipe2().getNom());
		if (match.getScore() != null && match.getScore().size() > 0) {
			holder.scoreJ1.setText(Integer.toString(match.getScore().get(0).getScoreJ1()));
			holder.scoreJ2.setText(Integer.toString(match.getScore().get(0).getScoreJ2()));
			if (match.getScore().get(0).isNouveauScore()) {
				holder.scoreJ1.setTextAppearance(context, R.style.textVertClassique);
				holder.scoreJ2.setTextAppearance(context, R.style.textVertClassique);
			}
		}
		// Etat 1: not started, the start time; otherwise the state the server sends, in green bold
		// while live (etat 2).
		if (match.getEtat() == 1) {
			holder.temps.setText(DataHelper.getHeureFormat().format(match.getDebut()));
		} else {
			holder.temps.setText(match.getTempsEcoule());
			if (match.getEtat() == 2) {
				holder.temps.setTextAppearance(context, R.style.textVertGras);
			}
		}
		return convertView;
	}

}
