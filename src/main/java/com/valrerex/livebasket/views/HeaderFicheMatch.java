/*
 * Builds the header of a basketball match sheet: team names and logos, favourite stars,
 * competition phase, elapsed time, start date and a per-period score table with half-time,
 * full-time and overtime totals. Callers set match and sport, then call loadView to inflate the
 * layout and keep references to its child views. After that, initializeDataView sets the parts
 * that are set once, redrawViewEntete runs whenever the match data changes, and afficherPanneaux
 * picks between the date panel and the score panel. Every method after loadView reads the shared
 * match field and the view references it stored.
 */
package com.valrerex.livebasket.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livebasket.GCMIntentService;
import com.valrerex.livebasket.R;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.entities.Match;
import com.valrerex.livebasket.entities.Score;
import com.valrerex.livebasket.entities.Sport;
import com.valrerex.livebasket.favoris.AddEquipeAction;
import com.valrerex.livebasket.favoris.AddMatchAction;
import com.valrerex.livebasket.favoris.RemoveEquipeAction;
import com.valrerex.livebasket.favoris.RemoveMatchAction;
import com.valrerex.livebasket.helper.DimensionHelper;
import com.valrerex.livebasket.helper.ImageDownloader;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class HeaderFicheMatch extends RelativeLayout{

	private TextView phaseCompetition;
	private TextView scoreJ1P1;
	private TextView scoreJ2P1;
	private TextView scoreJ1P2;
	private TextView scoreJ1P3;
	private TextView scoreJ1P4;
	private TextView scoreJ1MT;
	private TextView scoreJ2P2;
	private TextView scoreJ2P3;
	private TextView scoreJ2P4;
	private TextView scoreJ2MT;
	private TextView scoreJ1FM;
	private TextView scoreJ2FM;
	private TextView scoreJ1P5;
	private TextView scoreJ2P5;
	private TextView scoreJ1P6;
	private TextView scoreJ2P6;
	private TextView scoreJ1P7;
	private TextView scoreJ2P7;
	private TextView scoreJ1P8;
	private TextView scoreJ2P8;
	private TextView scoreJ1P9;
	private TextView scoreJ2P9;
	private TextView scoreJ1P10;
	private TextView scoreJ2P10;
	/**
	 * Public totals of all periods for each team, rewritten by redrawViewEntete; they keep their
	 * previous value when the score list is null or empty.
	 */
	public int scoreFinalJ1Value;
	public int scoreFinalJ2Value;
	private TextView temps;
	private TextView debut;
	private TextView heure;
	
	private TextView titre;
	
	private RelativeLayout navigation;
	
	private TextView champs;
	
	private TextView scoreFinalJ1;
	private TextView scoreFinalJ2;
	private TextView equipe1Text;
	private TextView equipe2Text;
	private TextView equipe1TextTab;
	private TextView equipe2TextTab;
	private ImageView logoEquipe1;
	private ImageView logoEquipe2;
	
	private ImageView favoris;
	
	private ImageView favorisJ1;
	private ImageView favorisJ2;
	
	private Match match;
	
	/**
	 * 24-hour hours and minutes, formatted in the device's default time zone since none is set.
	 */
	private SimpleDateFormat dfHeure = new SimpleDateFormat("HH:mm");
	
	private Sport sport;
	
	private Context context;
	
	private LinearLayout dateLayout;
	private LinearLayout scoreLayout;
	
	private Activity activity;
	
	/**
	 * True until afficherPanneaux first runs, so the fade-in animation plays at most once per view
	 * instance.
	 */
	private boolean isFirst;
	
	/**
	 * Only stores the context; no child view exists until loadView runs.
	 */
	public HeaderFicheMatch(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		isFirst = true;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Match getMatch() {
		return match;
	}

	public void setMatch(Match match) {
		this.match = match;
	}	
	
	/**
	 * Inflates fiche_match_basket without a parent and adds it as a child of this layout, keeping
	 * references to its views. It must run before the other methods, which dereference these
	 * fields. The quarters and playoffs boxes and both panels start hidden until data arrives.
	 */
	public void loadView() {				
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		View vue = mInflater.inflate(R.layout.fiche_match_basket, null);
    	
		scoreLayout = (LinearLayout)vue.findViewById(R.id.Score);
		
		scoreJ1P1 = (TextView)vue.findViewById(R.id.ScoreJ1Q1);
		scoreJ1P2 = (TextView)vue.findViewById(R.id.ScoreJ1Q2);
		
		scoreJ1MT = (TextView)vue.findViewById(R.id.ScoreJ1MT);
		
		scoreJ1P3 = (TextView)vue.findViewById(R.id.ScoreJ1Q3);
		scoreJ1P4 = (TextView)vue.findViewById(R.id.ScoreJ1Q4);
		scoreJ1FM = (TextView)vue.findViewById(R.id.ScoreJ1FM);
		
		scoreJ1P5 = (TextView)vue.findViewById(R.id.ScoreJ1PR);
		
		scoreJ2P1 = (TextView)vue.findViewById(R.id.ScoreJ2Q1);
		scoreJ2P2 = (TextView)vue.findViewById(R.id.ScoreJ2Q2);
		
		scoreJ2MT = (TextView)vue.findViewById(R.id.ScoreJ2MT);
		
		scoreJ2P3 = (TextView)vue.findViewById(R.id.ScoreJ2Q3);
		scoreJ2P4 = (TextView)vue.findViewById(R.id.ScoreJ2Q4);
		scoreJ2FM = (TextView)vue.findViewById(R.id.ScoreJ2FM);
		
		scoreJ2P5 = (TextView)vue.findViewById(R.id.ScoreJ2PR);
		
		// The layout has a single overtime column: later overtimes go there too.
		scoreJ1P6 = scoreJ1P7 = scoreJ1P8 = scoreJ1P9 = scoreJ1P10 = scoreJ1P5;
		scoreJ2P6 = scoreJ2P7 = scoreJ2P8 = scoreJ2P9 = scoreJ2P10 = scoreJ2P5;
		
		equipe1TextTab = (TextView)vue.findViewById(R.id.NomEquipe1Tab);
		equipe2TextTab = (TextView)vue.findViewById(R.id.NomEquipe2Tab);		
		
		((RelativeLayout)vue.findViewById(R.id.Quarters)).setVisibility(View.GONE);
		((RelativeLayout)vue.findViewById(R.id.Playoffs)).setVisibility(View.GONE);
		
		temps = (TextView)vue.findViewById(R.id.Temps);
		
		scoreFinalJ1 = (TextView)vue.findViewById(R.id.ScoreFinalJ1);
		// The same scoreboard.ttf asset font is applied to both totals and to the dash between
		// them, with a new Typeface loaded for each.
		scoreFinalJ1.setTypeface(Typeface.createFromAsset(context.getAssets(), "scoreboard.ttf"));
		
		scoreFinalJ2 = (TextView)vue.findViewById(R.id.ScoreFinalJ2);
		scoreFinalJ2.setTypeface(Typeface.createFromAsset(context.getAssets(), "scoreboard.ttf"));
		
		((TextView)vue.findViewById(R.id.ScoreFinalTiret)).setTypeface(Typeface.createFromAsset(context.getAssets(), "scoreboard.ttf"));
		
		phaseCompetition = (TextView)vue.findViewById(R.id.Phase);
		
		equipe1Text = (TextView)vue.findViewById(R.id.NomEquipe1);
		equipe2Text = (TextView)vue.findViewById(R.id.NomEquipe2);
		
		favorisJ1 = (ImageView)vue.findViewById(R.id.FavorisJ1);
		favorisJ2 = (ImageView)vue.findViewById(R.id.FavorisJ2);
		
		equipe2Text = (TextView)vue.findViewById(R.id.NomEquipe2);
		
		champs = (TextView)vue.findViewById(R.id.Championnat);
		
		logoEquipe1 = (ImageView)vue.findViewById(R.id.LogoEquipe1);
		logoEquipe2 = (ImageView)vue.findViewById(R.id.LogoEquipe2);
		
		navigation = (RelativeLayout)vue.findViewById(R.id.Navigation);
		
		titre = (TextView)vue.findViewById(R.id.titreMatch);
		
		dateLayout = (LinearLayout)vue.findViewById(R.id.DateLayout);
		debut = (TextView)vue.findViewById(R.id.DebutMatch);
		heure = (TextView)vue.findViewById(R.id.HeureMatch);
		
		favoris = (ImageView)vue.findViewById(R.id.favorisMatch);
		
		// Both stay hidden until afficherPanneaux picks one of them from the match state.
		dateLayout.setVisibility(View.GONE);
		scoreLayout.setVisibility(View.GONE);
		addView(vue);
	}
	
	/**
	 * Needs match, sport and activity set. sport.id picks the logo display options and goes into
	 * every favourite request, and activity is passed to those requests.
	 */
	public void initializeDataView(){		
		titre.setText(match.getEquipe1().getNom() + " - " + match.getEquipe2().getNom());
		
		String uriEquipe1  = ImageDownloader.getImageUri(context.getApplicationContext(), "fiches/", match.getEquipe1().getImg());		
		String uriEquipe2  = ImageDownloader.getImageUri(context.getApplicationContext(), "fiches/", match.getEquipe2().getImg());
		// Logos are loaded asynchronously by the shared ImageLoader, from URIs built under the
		// fiches/ folder.
		ImageLoader.getInstance().displayImage(uriEquipe1, logoEquipe1, ImageDownloader.getDisplayFicheOptions(sport.id));
		ImageLoader.getInstance().displayImage(uriEquipe2, logoEquipe2, ImageDownloader.getDisplayFicheOptions(sport.id));                
		
		if(match.isFavorites())
			favoris.setSelected(true);
		
		favoris.setVisibility(View.VISIBLE);		
		favoris.setSelected(match.isFavorites());
		
		favoris.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {	
				// Disabling the view first blocks further taps while the request runs. The
				// selected state decides the action: a selected star sends a remove, an unselected
				// one sends an add.
				v.setEnabled(false);
				if(!v.isSelected())
					GCMIntentService.notifAction(activity, new AddMatchAction(), sport.id, match, Long.toString(match.getId()), v);
				else
					GCMIntentService.notifAction(activity, new RemoveMatchAction(), sport.id, match, Long.toString(match.getId()), v);
			}
		});
		
		favoris.invalidate();
		
		// A team whose idCotes is 0 gets no star. INVISIBLE rather than GONE keeps the star's
		// space, so the row does not shift. The 1 or 2 given to the team actions matches the team
		// whose idCotes is sent.
		if(match.getEquipe1().getIdCotes() != 0){
			favorisJ1.setVisibility(View.VISIBLE);
			favorisJ1.setSelected(match.getEquipe1().isFavorites());
			favorisJ1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.setEnabled(false);
					if(!v.isSelected())
						GCMIntentService.notifAction(activity, new AddEquipeAction(1), sport.id, match, Long.toString(match.getEquipe1().getIdCotes()), v);
					else
						GCMIntentService.notifAction(activity, new RemoveEquipeAction(1), sport.id, match, Long.toString(match.getEquipe1().getIdCotes()), v);
				}
			});
			
			favorisJ1.invalidate();
		}
		else{
			favorisJ1.setVisibility(View.INVISIBLE);
		}
		if(match.getEquipe2().getIdCotes() != 0){
			favorisJ2.setVisibility(View.VISIBLE);
			favorisJ2.setSelected(match.getEquipe2().isFavorites());
			favorisJ2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.setEnabled(false);
					if(!v.isSelected())
						GCMIntentService.notifAction(activity, new AddEquipeAction(2), sport.id, match, Long.toString(match.getEquipe2().getIdCotes()), v);
					else
						GCMIntentService.notifAction(activity, new RemoveEquipeAction(2), sport.id, match, Long.toString(match.getEquipe2().getIdCotes()), v);
				}
			});
			
			favorisJ2.invalidate();
		}
		else{
			favorisJ2.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Can be called repeatedly, because every header is cleared and every shown value is rewritten
	 * from match. The findViewById lookups search the layout that loadView added, so loadView must
	 * have run first.
	 */
	public void redrawViewEntete(){				
		// A null or empty phase also blanks the textView1 label.
		if(match.getPhaseCompetition() != null && !match.getPhaseCompetition().equals(""))
			phaseCompetition.setText(match.getPhaseCompetition());
		else{
			((TextView)findViewById(R.id.textView1)).setText("");
			phaseCompetition.setText("");
		}
		
		// State codes above 2 hide the match favourite button, except state 7.
		if(match.getEtat() > 2 && match.getEtat() != 7)
			favoris.setVisibility(View.GONE);		
		
		((TextView)findViewById(R.id.Quarter1Header)).setText("");
		((TextView)findViewById(R.id.Quarter2Header)).setText("");
		((TextView)findViewById(R.id.Quarter3Header)).setText("");
		((TextView)findViewById(R.id.Quarter4Header)).setText("");
		((TextView)findViewById(R.id.Quarter5Header)).setText("");
		((TextView)findViewById(R.id.Quarter6Header)).setText("");
		((TextView)findViewById(R.id.Quarter7Header)).setText("");
		
		// Affiche le temps
		if(match.getEtat() == 5 || match.getEtat() == 6)
			temps.setText(match.getTempsEcoule().replace("1", match.getEquipe1().getNom()).replace("2", match.getEquipe2().getNom()));
		else
			temps.setText(match.getTempsEcoule());		
		
		// The quarters box is shown here for every state but 4, but the score check below sets its
		// visibility again in both branches.
		if(match.getEtat() != 4)
			((RelativeLayout)findViewById(R.id.Quarters)).setVisibility(View.VISIBLE);
		
		// State 2 gets the live style for the time text; every other state gets the plain one.
		if(match.getEtat() == 2){
			temps.setTextAppearance(context, R.style.tempsLive);
		}
		else
			temps.setTextAppearance(context, R.style.textClassique);
		
		// Affiche les informations de debut du match
		debut.setText(getDateDebutMatch());
		heure.setText(getHeureDebutMatch());		
		
		// A null or empty score list hides the score table and leaves the total fields unchanged.
		if(match.getScore() != null && match.getScore().size() > 0){												
			int mitempsJ1 = 0;
			int mitempsJ2 = 0;
			Integer.valueOf(scoreFinalJ1Value);
			Integer.valueOf(scoreFinalJ2Value);
			// Pour chaque un score on palce dans la bonne colonne suivant son index			
			
			for(int i = 0; i < match.getScore().size(); ++i){
				// Each period goes to its column, and the first four also label their header.
				// Periods from index 4 on all write to the one overtime view, which the overtime
				// sum below then replaces.
				putScore(i, match.getScore().get(i));				
				setQuarterHeader(i);
			}			
			
			// Example: periods 20-18, 25-22, 19-24 and 21-20 give totals of 85 and 84.
			scoreFinalJ1Value = getScoreFinal(1, match.getScore());
			scoreFinalJ2Value = getScoreFinal(2, match.getScore());
			scoreFinalJ1.setText(Integer.toString(scoreFinalJ1Value));
			scoreFinalJ2.setText(Integer.toString(scoreFinalJ2Value));
						
			// Half-time is Q1 plus Q2 and is shown once a third period exists. Its label takes
			// header slot 3, so the Q3 and Q4 labels use slots 4 and 5. With the example above it
			// shows 45 and 40.
			if(match.getScore().size() >= 3){
				mitempsJ1 = match.getScore().get(0).getScoreJ1()+match.getScore().get(1).getScoreJ1();
				mitempsJ2 = match.getScore().get(0).getScoreJ2()+match.getScore().get(1).getScoreJ2();
				
				scoreJ1MT.setText(mitempsJ1+"");								
				scoreJ2MT.setText(mitempsJ2+"");								
				
				((TextView)findViewById(R.id.Quarter3Header)).setText(context.getString(R.string.mt));
			}
			else
				((TextView)findViewById(R.id.Quarter3Header)).setText("");
			
			// The full-time column appears in state 3 once four periods exist, or in state 2 only
			// once a fifth has started. It adds Q3 and Q4 to the half-time sums, which are already
			// set because four periods pass the size check above: 45+19+21 = 85 and 40+24+20 = 84.
			if((match.getEtat() == 3 && match.getScore().size() >= 4) || (match.getEtat() == 2 && match.getScore().size() > 4)){
				((TextView)findViewById(R.id.Quarter6Header)).setText(context.getString(R.string.fm));
				
				scoreJ1FM.setText((mitempsJ1+match.getScore().get(2).getScoreJ1()+match.getScore().get(3).getScoreJ1())+"");
				scoreJ2FM.setText((mitempsJ2+match.getScore().get(2).getScoreJ2()+match.getScore().get(3).getScoreJ2())+"");
			}
			else
				((TextView)findViewById(R.id.Quarter6Header)).setText("");
			
			// The overtime header appears from the fifth period on, and all overtime lands in that
			// single column, as its sum: 10 then 8 show 18.
			if(match.getScore().size() >= 5){
				((TextView)findViewById(R.id.Quarter7Header)).setText(context.getString(R.string.pr));
				scoreJ1P5.setText(Integer.toString(getScoreFinal(1, new ArrayList<Score>(match.getScore().subList(4, match.getScore().size())))));
				scoreJ2P5.setText(Integer.toString(getScoreFinal(2, new ArrayList<Score>(match.getScore().subList(4, match.getScore().size())))));
			}
			else
				((TextView)findViewById(R.id.Quarter7Header)).setText("");
			
			((RelativeLayout)findViewById(R.id.Quarters)).setVisibility(View.VISIBLE);
		}
		else{
			((RelativeLayout)findViewById(R.id.Quarters)).setVisibility(View.GONE);
		}
		
		// Shown only when the match is flagged as playoffs and has a playoff score, as the label,
		// a colon, then the two series scores.
		if(match.getScorePlayoffs() != null && match.isPlayoffs){
			((RelativeLayout)findViewById(R.id.Playoffs)).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.PlayoffsText)).setText(context.getString(R.string.score_actuel_playoffs) + " : " +
					   ""+match.getScorePlayoffs().getScoreJ1()+" - " +
					   ""+match.getScorePlayoffs().getScoreJ2());
		}
		else
			((RelativeLayout)findViewById(R.id.Playoffs)).setVisibility(View.GONE);
		
		// The header labels go through DimensionHelper, while the tab row shows the raw names.
		equipe1Text.setText(DimensionHelper.getFicheMatchEquipeLabel(context, match.getEquipe1().getNom()));
		equipe2Text.setText(DimensionHelper.getFicheMatchEquipeLabel(context, match.getEquipe2().getNom()));
		
		equipe1TextTab.setText(match.getEquipe1().getNom());
		equipe2TextTab.setText(match.getEquipe2().getNom());
		
		champs.setText(match.getLibelleChampionnat());			
	}
	
	/**
	 * Builds weekday, day of month, month and year in the cached locale. DAY_OF_WEEK runs 1 to 7,
	 * matching getWeekdays, whose index 0 is empty; MONTH runs 0 to 11, matching getMonths. Only
	 * the weekday's first letter is upper-cased, and the month is lower-cased. Returns an empty
	 * string when there is no start date.
	 */
	private CharSequence getDateDebutMatch(){
		String dateDebutMatch = "";
		
		if(match.getDebut() != null){			
			Calendar c = Calendar.getInstance();
			c.setTime(match.getDebut());
			int jourSemaine = c.get(Calendar.DAY_OF_WEEK);
			int mois = c.get(Calendar.MONTH); 
			DateFormatSymbols symbols = new DateFormatSymbols(Cache.getInstance(context).helper.getLocale());
			
			// On met la première lettre en maj
			char[] char_table = symbols.getWeekdays()[jourSemaine].toCharArray();
			char_table[0] = Character.toUpperCase(char_table[0]);
			dateDebutMatch = new String(char_table)+" "+c.get(Calendar.DAY_OF_MONTH)+" "+
														symbols.getMonths()[mois].toLowerCase()+
														" " + c.get(Calendar.YEAR);
		}
		
		return dateDebutMatch;
	}
	
	/**
	 * Start time as HH:mm, or an empty string when there is no start date.
	 */
	private CharSequence getHeureDebutMatch(){
		String dateHeureMatch = "";
		
		if(match.getDebut() != null){			
			dateHeureMatch = dfHeure.format(match.getDebut());			
		}
		return dateHeureMatch;
	}
	
	/**
	 * Retourne le score final
	 * 
	 * @param joueur : le joueur (1 ou 2)
	 * @param liste : les scores de chaque période
	 * @return la somme des scores du joueur
	 */
	private int getScoreFinal(int joueur, ArrayList<Score> liste){
		// Any team number other than 1 or 2, and an empty list, both give 0.
		int resultat = 0;
		
		switch(joueur){
			case 1:
				
				for(Score score : liste){
					resultat += score.getScoreJ1();
				}
				break;
				
			case 2:
				for(Score score : liste){
					resultat += score.getScoreJ2();
				}
				break;
		}
		
		return resultat;
	}
	
	/**
	 * Place le score de la période dans la colonne appropriée
	 * 
	 * @param numPeriode : l'index de la période
	 * @param score : le score de la période
	 */
	private void putScore(int numPeriode, Score score){
		// Indices 4 to 9 all point at the one overtime view, so each later period overwrites the
		// one before; indices above 9 are ignored.
		switch(numPeriode){
			case 0:
				scoreJ1P1.setText(""+score.getScoreJ1());
				scoreJ2P1.setText(""+score.getScoreJ2());
			break;
				
			case 1:
				scoreJ1P2.setText(""+score.getScoreJ1());
				scoreJ2P2.setText(""+score.getScoreJ2());
			break;
				
			case 2:
				scoreJ1P3.setText(""+score.getScoreJ1());
				scoreJ2P3.setText(""+score.getScoreJ2());
			break;
			
			case 3:
				scoreJ1P4.setText(""+score.getScoreJ1());
				scoreJ2P4.setText(""+score.getScoreJ2());
			break;
			
			case 4:
				scoreJ1P5.setText(""+score.getScoreJ1());
				scoreJ2P5.setText(""+score.getScoreJ2());
			break;
			
			case 5:
				scoreJ1P6.setText(""+score.getScoreJ1());
				scoreJ2P6.setText(""+score.getScoreJ2());
			break;
				
			case 6:
				scoreJ1P7.setText(""+score.getScoreJ1());
				scoreJ2P7.setText(""+score.getScoreJ2());
			break;
			
			case 7:
				scoreJ1P8.setText(""+score.getScoreJ1());
				scoreJ2P8.setText(""+score.getScoreJ2());
			break;
			
			case 8:
				scoreJ1P9.setText(""+score.getScoreJ1());
				scoreJ2P9.setText(""+score.getScoreJ2());
			break;
			
			case 9:
				scoreJ1P10.setText(""+score.getScoreJ1());
				scoreJ2P10.setText(""+score.getScoreJ2());
			break;								
		}
	}
	
	/**
	 * Only the first four periods get a header. Q3 and Q4 skip slot 3, which holds the half-time
	 * label.
	 */
	private void setQuarterHeader(int numPeriode) {					
		switch(numPeriode){
			case 0:
				((TextView)findViewById(R.id.Quarter1Header)).setText("Q1");
			break;
				
			case 1:
				((TextView)findViewById(R.id.Quarter2Header)).setText("Q2");
			break;
				
			case 2:
				((TextView)findViewById(R.id.Quarter4Header)).setText("Q3");
			break;
			
			case 3:
				((TextView)findViewById(R.id.Quarter5Header)).setText("Q4");
			break;						
		}
	}

	public Sport getSport() {
		return sport;
	}

	public void setSport(Sport sport) {
		this.sport = sport;
	}

	/**
	 * States 2 and above show the score panel, lower states the date panel. Only the first call
	 * plays the apparition animation, on whichever panel it shows.
	 */
	public void afficherPanneaux() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.apparition);
		
		if(match.getEtat() >= 2){
			scoreLayout.setVisibility(View.VISIBLE);
			dateLayout.setVisibility(View.GONE);
			
			if(isFirst){
				scoreLayout.startAnimation(animation);
				isFirst = false;
			}
		}else{
			dateLayout.setVisibility(View.VISIBLE);
			scoreLayout.setVisibility(View.GONE);
			
			if(isFirst){
				dateLayout.startAnimation(animation);
				isFirst = false;
			}
		}
	}
}
