/*
 * Adapts basketball standings to an expandable list in which each group is a championship id held
 * in groupe and the list at the same index in children holds that championship's teams. addItem
 * grows both lists in step, so group i of groupe goes with list i of children. getGroupView reads
 * every header value (title, live flag, NBA flag, championship favourite id and flag) from the
 * first team of the group, so a group must hold at least one team. getChildView works out the
 * shown figures from the team's totals according to typeClassement. The stars on rows and headers
 * pass add or remove actions bound to this adapter to GCMIntentService.notifAction, and notifyData
 * reloads the championship favourite flags from the Cache before redrawing.
 */
package com.valrerex.livebasket.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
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
import com.valrerex.livebasket.entities.Equipe;
import com.valrerex.livebasket.favoris.AddClassementChampAction;
import com.valrerex.livebasket.favoris.AddClassementEquipeAction;
import com.valrerex.livebasket.favoris.RemoveClassementChampAction;
import com.valrerex.livebasket.favoris.RemoveClassementEquipeAction;
import com.valrerex.livebasket.helper.Constants;
import com.valrerex.livebasket.helper.DimensionHelper;
import com.valrerex.livebasket.helper.ImageDownloader;

import java.util.ArrayList;

public class ListeClassementBasketAdapter extends MyExpandableListAdapter<Equipe> implements ListeClassementAdapter {
	
	/**
	 * Helper to optimize more than needing to find the main tag from the current element
	 *
	 */
	public static class ViewHolder{
		ImageView favoris;
		TextView numero;
		TextView equipe;
		TextView points;
		TextView joues;
		TextView gagnes;
		TextView perdus;
		TextView diff;
		ImageView progression;
		
		
		/**
		 * Clears everything a previous team may have left on a recycled row: the arrow goes back
		 * to hidden with the up drawable and the star is visible again. getChildView then only has
		 * to set what applies to the new team.
		 */
		public void reset() {
            numero.setText("");
            equipe.setText("");
            points.setText("");
            joues.setText("");
            gagnes.setText("");
            perdus.setText("");
            diff.setText("");
            progression.setVisibility(View.INVISIBLE);
            progression.setBackgroundResource(R.drawable.fleche_up);
            favoris.setVisibility(View.VISIBLE);
        }

	}
	
	
	
	public static class ViewHolderGroup{
		TextView titre;
		TextView point;
		ImageView drapeau;
		ImageView live;
		ImageView favoris;
		
		/**
		 * Brings a recycled header back to a neutral state, and point is checked for null here.
		 * When the live animation is not running, its start is posted to the view's queue instead
		 * of being called directly. The if statement with no braces guards only that post.
		 */
		public void reset(){
			favoris.setVisibility(View.VISIBLE);
			titre.setText("");
			if(point!=null){
				point.setText("");
			}
			if (!((AnimationDrawable) live.getDrawable()).isRunning())
			live.post(new Runnable() {
				
				@Override
				public void run() {
					AnimationDrawable frame = (AnimationDrawable) live.getDrawable();
					frame.start();					
				}
			});
		}
	}
	
	/**
	 * Index-aligned with groupe: children.get(i) holds the rows under the championship at
	 * groupe.get(i).
	 */
	private ArrayList<ArrayList<Equipe>> children; //equipes
	private ArrayList<Long> groupe; //championnats
	private LayoutInflater layoutInflater ;
	private ClassementTabActivity context;
	private String libellePays;
	private String imgPays;
	private long idPays;
	/**
	 * Set to basketball in the constructor and passed to the image options and to every favourite
	 * action.
	 */
	private int idSport;
	@Override
	public boolean areAllItemsEnabled(){ return true; }


	/**
	 * Picks which set of figures getChildView shows, compared against the Constants.Classement
	 * values. The setter does not refresh the list, so a redraw is needed before the change shows.
	 */
	private int typeClassement;

	
	public int getTypeClassement() {
		return typeClassement;
	}

	public void setTypeClassement(int typeClassement) {
		this.typeClassement = typeClassement;
	}

	public ArrayList<Long> getGroupe() {
		return groupe;
	}

	/**
	 * Keeps references to the passed lists and does not copy them, so addItem and clear change the
	 * caller's lists too.
	 */
	public ListeClassementBasketAdapter(ClassementTabActivity context, ArrayList<Long> groupe, ArrayList<ArrayList<Equipe>> children, String imgPays, String libellePays, long idPays,int typeClassement) {
		this.context = context;
		this.libellePays = libellePays;
		this.imgPays = imgPays;		
		this.idPays = idPays;
		this.layoutInflater  = LayoutInflater.from(this.context);		
		this.groupe = groupe;
		this.typeClassement = typeClassement;
		this.children = children;	
		idSport = Constants.SportID.BASKET_BALL;
	}
	
	
	/**
	 * Adds the team under its championship and creates the group the first time that id appears.
	 * Example: with groupe [5] and children [[a]], a team b of championship 7 gives groupe [5,7];
	 * indexOf is 1 and children.size() 1 < 2, so a new list is added and children becomes
	 * [[a],[b]]. A later team of championship 5 goes into list 0.
	 */
	@Override
	public void addItem(Equipe data){
		if (!groupe.contains(data.getIdChampionnat()))
			groupe.add(data.getIdChampionnat());
		int indexOf = groupe.indexOf(data.getIdChampionnat());
		if (children.size() < indexOf+1)
			children.add(new ArrayList<Equipe>());
		children.get(indexOf).add(data);	
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition,final int  childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its holder as tag and only needs reset. A new row is
		// inflated once and its subviews are cached.
		if (convertView == null) {
			 convertView = layoutInflater.inflate(R.layout.list_item_classement_basket, null);
			 holder = new ViewHolder();
			 holder.numero = (TextView)convertView.findViewById(R.id.Numero);
			 holder.equipe = (TextView)convertView.findViewById(R.id.EquipeA);
			 holder.points = (TextView)convertView.findViewById(R.id.Points);
			 holder.joues = (TextView)convertView.findViewById(R.id.Joues);
			 holder.gagnes = (TextView)convertView.findViewById(R.id.Gagnes);
			 holder.perdus = (TextView)convertView.findViewById(R.id.Perdus);
			 holder.diff = (TextView)convertView.findViewById(R.id.Diff);
			 holder.favoris = (ImageView)convertView.findViewById(R.id.Button01);
			 holder.progression = (ImageView)convertView.findViewById(R.id.progression);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
            holder.reset();
        }
		
		// pp goes to the points column, dd to diff, de to perdus, vd to gagnes and j to joues. All
		// of them stay 0 if typeClassement matches none of the four cases.
		int pp=0, dd=0, de=0, j=0, vd=0; 
		holder.equipe.setText(DimensionHelper.getClassementItemLabel(context,children.get(groupPosition).get(childPosition).getNom()));
		holder.numero.setText(Integer.toString(childPosition+1));
 		
		// 1000: general, 1010: home, 1020: away, 1030: form (last 10 games)
		if(getTypeClassement() == Constants.Classement.general){
			// General view: dd is BPD + BPE minus (BCE + BCD), for example 800 + 700 - (750 + 720)
			// = 30, while vd and de add the D and E counts.
			pp=children.get(groupPosition).get(childPosition).getPoints();
			dd=children.get(groupPosition).get(childPosition).getBPD()+children.get(groupPosition).get(childPosition).getBPE()-(children.get(groupPosition).get(childPosition).getBCE()+children.get(groupPosition).get(childPosition).getBCD());
			vd=children.get(groupPosition).get(childPosition).getVD()+children.get(groupPosition).get(childPosition).getVE();
			de=children.get(groupPosition).get(childPosition).getDD()+children.get(groupPosition).get(childPosition).getDE();
			j=children.get(groupPosition).get(childPosition).getJ();
		}else if(getTypeClassement() == Constants.Classement.domicile){
			// Home view uses only the D-suffixed figures, and games come from vd + de instead of
			// getJ: VD 9 and DD 4 give j = 13.
			pp=children.get(groupPosition).get(childPosition).getPointsDom();
			dd=children.get(groupPosition).get(childPosition).getBPD()-children.get(groupPosition).get(childPosition).getBCD();
			vd=children.get(groupPosition).get(childPosition).getVD();
			de=children.get(groupPosition).get(childPosition).getDD();
			j=vd+de;
		}else if(getTypeClassement() == Constants.Classement.visiteur){
			// Away view mirrors the home case with the E-suffixed figures and pointsExt, so VE 6
			// and DE 7 give j = 13.
			pp=children.get(groupPosition).get(childPosition).getPointsExt();
			dd=	children.get(groupPosition).get(childPosition).getBPE()-children.get(groupPosition).get(childPosition).getBCE();
			vd=children.get(groupPosition).get(childPosition).getVE();
			de=children.get(groupPosition).get(childPosition).getDE();
			j=vd+de;
		}else if(getTypeClassement() == Constants.Classement.forme){
			// Form view takes overall points with the D-suffixed figures and caps games at 10:
			// getJ 24 shows 10 and getJ 7 shows 7.
			pp=children.get(groupPosition).get(childPosition).getPoints();
			dd=	children.get(groupPosition).get(childPosition).getBPD()-children.get(groupPosition).get(childPosition).getBCD();
			vd=children.get(groupPosition).get(childPosition).getVD();
			de=children.get(groupPosition).get(childPosition).getDD();
			if(children.get(groupPosition).get(childPosition).getJ()<10){
				j=children.get(groupPosition).get(childPosition).getJ();
			}else{	j=10;	}
			
		}
		// Final copies for the listener, which looks the team up again by position when clicked,
		// so it acts on whichever team sits there at that moment.
		final int groupId = groupPosition;
		final int childId = childPosition;

		// A star only works for a team with a non-zero getIdCotes. Its selected state comes from
		// isFavorites, and teams with id 0 get a hidden star, which reset makes visible again on
		// reuse.
		if( children.get(groupPosition).get(childPosition).getIdCotes() != 0  ){
			holder.favoris.setSelected(children.get(groupPosition).get(childPosition).isFavorites());
			holder.favoris.setOnClickListener(new View.OnClickListener() {
	               @Override
	               public void onClick(View v) {
	 				// The star is disabled before the request and passed to notifAction as v. Its
	 				// selected state decides whether the add or the remove action is sent.
	 				v.setEnabled(false);
	                   if (!v.isSelected()) {
	                       GCMIntentService.notifAction(context, new AddClassementEquipeAction(ListeClassementBasketAdapter.this), idSport, children.get(groupId).get(childId), Long.toString(children.get(groupId).get(childId).getIdCotes()), v);
	                   }
	                   else {
	                       GCMIntentService.notifAction(context, new RemoveClassementEquipeAction(ListeClassementBasketAdapter.this), idSport, children.get(groupId).get(childId), Long.toString(children.get(groupId).get(childId).getIdCotes()), v);
	                   }
	               }
	           });			
	    	holder.favoris.invalidate();
		}else{
			holder.favoris.setVisibility(View.INVISIBLE);		 
		}
		holder.diff.setText(Integer.toString(dd));
		holder.perdus.setText(Integer.toString(de));
		holder.gagnes.setText(Integer.toString(vd));
		holder.points.setText(Integer.toString(pp));
		holder.joues.setText(Integer.toString(j));
		// The arrow follows the sign of getEvolution. Negative shows the down drawable, positive
		// the up one, and zero hides it.
		if(children.get(groupPosition).get(childPosition).getEvolution()<0){
		 	holder.progression.setBackgroundResource(R.drawable.fleche_down);	
		 	holder.progression.setVisibility(View.VISIBLE);
	  }else if(children.get(groupPosition).get(childPosition).getEvolution()>0){
			holder.progression.setBackgroundResource(R.drawable.fleche_up);	
			holder.progression.setVisibility(View.VISIBLE);
	  }else{
			holder.progression.setVisibility(View.INVISIBLE);
  }
		convertView.setOnClickListener(
				new View.OnClickListener(){
					
					@Override
					public void onClick(View v) {
						
					}
			
		});
		
		return convertView;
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
		return  groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		// Same recycling scheme as the rows: a new header inflates and caches its views, and a
		// reused one resets them.
		ViewHolderGroup groupHolder;
		 if (convertView == null) {
			 convertView = layoutInflater.inflate(R.layout.list_entete_classement_basket, null);
			 groupHolder = new ViewHolderGroup();
			 groupHolder.titre = (TextView) convertView.findViewById(R.id.list_header_title);
			 groupHolder.point = (TextView) convertView.findViewById(R.id.Points);
			 groupHolder.drapeau = (ImageView) convertView.findViewById(R.id.list_header_logo);
			 groupHolder.favoris = (ImageView) convertView.findViewById(R.id.Button01);
			 groupHolder.live = (ImageView) convertView.findViewById(R.id.live);
			 convertView.setTag(groupHolder);
        }else {
            groupHolder = (ViewHolderGroup) convertView.getTag();
            groupHolder.reset();
        }		
		
		// The first team decides the column label: NBA groups show win percentage, other groups
		// show points.
		if(children.get(groupPosition).get(0).isNBA()){
			groupHolder.point.setText(context.getString(R.string.classement_pourcentVictoire));
		}else{
			groupHolder.point.setText(context.getString(R.string.classement_pts));	
		}
		
		// The live indicator is visible only when the first team's isDirect is true.
		groupHolder.live.setVisibility(children.get(groupPosition).get(0).isDirect()? View.VISIBLE:View.INVISIBLE);
		groupHolder.titre.setText(children.get(groupPosition).get(0).getLibelleChampionnat());
		
		// Titles longer than 10 characters get the smaller group text size, others the layout's
		// 14sp, which a recycled header may have lost.
		if (children.get(groupPosition).get(0).getLibelleChampionnat().length() > 10)
            groupHolder.titre.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimensionHelper.getClassementGroupSmallSize(context));
		else
			groupHolder.titre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		
		final int groupId = groupPosition; 
		
		// The flag is the same for every group because imgPays belongs to the adapter. When the
		// trimmed name equals the sport's default drawable name, no load is made; the bitmap is
		// cleared and the default drawable is set as background.
		String uri = ImageDownloader.getImageUri(context.getApplicationContext(),"pays/", this.imgPays);
	    if(!imgPays.trim().equals(ImageDownloader.getDefaultPaysDrawableName(idSport)))
	    	ImageLoader.getInstance().displayImage(uri, groupHolder.drapeau, ImageDownloader.getDisplayOptions(idSport));
	    else{
	    	groupHolder.drapeau.setImageBitmap(null);
	        groupHolder.drapeau.setBackgroundResource(ImageDownloader.getDefaultPaysDrawable(idSport));
	    }
	    
		convertView.setOnClickListener(
				new View.OnClickListener(){
					
					@Override
					public void onClick(View v) {	}
			
		});
		// The championship star shows only for a non-zero getIdCoteChampionnat, and its state
		// comes from the first team's flag that notifyData refreshes. The add action also carries
		// idPays and libellePays.
		if( children.get(groupPosition).get(0).getIdCoteChampionnat()!= 0 ){
			groupHolder.favoris.setVisibility(View.VISIBLE);
			groupHolder.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());

			groupHolder.favoris.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
    				v.setEnabled(false);
                   if (!v.isSelected()) {
                       GCMIntentService.notifAction(context, new AddClassementChampAction(idPays, libellePays, ListeClassementBasketAdapter.this), idSport, children.get(groupId).get(0), Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), v);
                   }
                   else {
                       GCMIntentService.notifAction(context, new RemoveClassementChampAction(ListeClassementBasketAdapter.this), idSport, children.get(groupId).get(0), Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), v);
                   }
               }
           });
		}else{
			groupHolder.favoris.setVisibility(View.INVISIBLE);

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


    /**
     * Empties both lists together so they stay index-aligned. The caller still has to trigger a
     * redraw.
     */
    @Override
    public void clear() {
        groupe.clear();
        children.clear();
    }

   	@Override
	public ArrayList<Equipe> getChildren(){
		//un problème avec cette méthode car on ne peut retourné qu'une liste
		return null;
	}

    /**
     * For each group, sets the first team's championship favourite flag from whether the Cache's
     * basketball favourites contain its getIdCoteChampionnat. That is the team and flag
     * getGroupView reads, and notifyDataSetChanged then redraws the headers.
     */
    @Override
    public void notifyData() {
    	for (int i=0 ; i < children.size() ; i++) {
    		Equipe classementBasket = children.get(i).get(0);
    		Cache currentCache = Cache.getInstance(context.getApplicationContext());
    		boolean favoris = currentCache.containsChampionnatFavoris(classementBasket.getIdCoteChampionnat(), Cache.getInstance(context).basketball);
    		if (favoris)
    			classementBasket.setFavoritesChampionnat(true);
    		else
        		classementBasket.setFavoritesChampionnat(false);
    	}
		notifyDataSetChanged();
			
    }

}
