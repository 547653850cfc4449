/*
 * Maps the current display to layout choices. Each method reads densityDpi and the screen-size
 * bits of the configuration, picks a value in a switch on density, then lets an xlarge screen
 * override that pick. The results are image name suffixes, text sizes and shortened labels,
 * recomputed on every call with no shared state beyond the XXHIGH constant. getListViewSize stands
 * apart: it measures every row of a ListView's adapter and fixes the list's height to their sum
 * plus dividers.
 */
package com.valrerex.livebasket.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class DimensionHelper {

	/**
	 * Equals DisplayMetrics.DENSITY_XXHIGH; the switches below use it as the case label for that
	 * density.
	 */
	public static final int XXHIGH = 480; 
	
	public static String getPictureDensity(Context context) {

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Configuration configuration = context.getResources().getConfiguration(); 

		String retour = "_hdpi";
			
		switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW :
				retour = "_ldpi";
				break;
			case DisplayMetrics.DENSITY_MEDIUM :
				retour = "_mdpi";
				break;
			
			case DisplayMetrics.DENSITY_HIGH :
				retour = "_hdpi";
				break;
			
			default :
				retour = "_hdpi";
				break; 
		}
		// tablette (écran xlarge) => @2x
		if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

			// Masking screenLayout with SCREENLAYOUT_SIZE_MASK isolates the size class. The check
			// runs after the switch, so it overrides whatever the density chose.
			retour = "@2x";
		}
		return retour; 
	}

	public static String getBookmakerDensity(Context context) {

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Configuration configuration = context.getResources().getConfiguration(); 

		String retour = "_hdpi";
			
		switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW :
				retour = "_ldpi";
				break;
			case DisplayMetrics.DENSITY_MEDIUM :
				retour = "_mdpi";
				break;
			case DisplayMetrics.DENSITY_TV :
				retour = "@2x";
				break;
			case DisplayMetrics.DENSITY_HIGH :
				retour = "_hdpi";
				break;
			case DisplayMetrics.DENSITY_XHIGH :
				retour = "_hdpi";
				break;
			case XXHIGH :
				retour = "@2x";
				break;
			
			default :
				retour = "_hdpi";
				break; 
		}
		// tablette (écran xlarge) => @2x
		if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

			retour = "@2x";
		}
		return retour; 
	}

	/**
	 * Returns a whole number as a float. LOW, MEDIUM, HIGH and XHIGH give 10; TV, XXHIGH and any
	 * other density give 16. Every xlarge screen gets 16 regardless of density.
	 */
	public static float getSizeMatchProno(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Configuration configuration = context.getResources().getConfiguration(); 
		int sizePoliceEquipe = 16; 

		switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW :
				sizePoliceEquipe = 10;
				break;
			case DisplayMetrics.DENSITY_MEDIUM :
				sizePoliceEquipe = 10;
				break;
			case DisplayMetrics.DENSITY_TV :
				sizePoliceEquipe = 16;
				break; 
			case DisplayMetrics.DENSITY_HIGH :
				sizePoliceEquipe = 10; 
				break;
			case DisplayMetrics.DENSITY_XHIGH :
				sizePoliceEquipe = 10; 
				break;
			case XXHIGH :
				sizePoliceEquipe = 16;
				break;
		
			default :
				sizePoliceEquipe = 16;
				break; 
		}
		// tablette (écran xlarge)
		if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

			sizePoliceEquipe = 16;
		}
		return sizePoliceEquipe; 
	}

	/**
	 * Returns 12 for every density except TV, which gets 18. An xlarge screen also gets 18.
	 */
	public static float getClassementGroupSmallSize(Context context) {

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Configuration configuration = context.getResources().getConfiguration(); 

		int size = 12;

		switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW :
				size = 12;
				break;
			case DisplayMetrics.DENSITY_MEDIUM :
				size = 12;
				break;
			case DisplayMetrics.DENSITY_TV :
				size = 18;
				break; 
			case DisplayMetrics.DENSITY_HIGH :
				size = 12; 
				break;
			case DisplayMetrics.DENSITY_XHIGH :
				size = 12;
				break;
			case XXHIGH :
				size = 12;
				break;
			default :
				size = 12;
				break; 
		}
		// tablette (écran xlarge)
		if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			size = 18;
		}
		return size; 
	}

	/**
	 * A label longer than 17 chars keeps its first 14 and gains three dots, so the result is at
	 * most 17 chars. Example: a 20-char name becomes 14 chars plus dots, 17 in total, while a
	 * 17-char name stays whole. TV and XXHIGH densities and xlarge screens keep the full label.
	 * XHIGH is unlisted, so it falls to the default branch and is shortened. label must be
	 * non-null, since length() is called on it unchecked.
	 */
	public static String getClassementItemLabel(Context context, String label) {
		String retour = "";
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Configuration configuration = context.getResources().getConfiguration(); 
		switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW :
				if (label.length() > 17) {
					 retour = new String(label.substring(0, 14)) + "..." ;
				} else {
					retour = new String(label);
				}
				break;
			case DisplayMetrics.DENSITY_MEDIUM :
				if (label.length() > 17) {
					retour = new String(label.substring(0, 14)) + "..." ;
				} else {
					retour = new String(label);
				}
				break;
			case DisplayMetrics.DENSITY_TV :
				retour = new String(label);
				break; 
			case DisplayMetrics.DENSITY_HIGH :
				if (label.length() > 17) {
					retour = new String(label.substring(0, 14)) + "..." ;
				} else {
					retour = new String(label);
				}
				break;
			case XXHIGH :
				retour = new String(label);
				break;
			default :
				if (label.length() > 17) {
					retour = new String(label.substring(0, 14)) + "..." ;
				} else {
					retour = new String(label);
				}
				break; 
		}
		if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			retour = new String(label);
		}
		return retour; 
	}
		
	/**
	 * Same pattern with a 27-char limit: longer labels keep 24 chars plus three dots, so the
	 * result is at most 27 chars. Only LOW, MEDIUM, HIGH and XHIGH shorten; TV, XXHIGH, unlisted
	 * densities and xlarge screens return the full text. A null label returns null before the
	 * configuration is read.
	 */
	public static String getListeMatchItemLabel(Context context, String label) {
		String retour = null;
		
		if (label == null) return retour; 
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Configuration configuration = context.getResources().getConfiguration(); 	
		switch (metrics.densityDpi) {

			case DisplayMetrics.DENSITY_LOW :
				if (label.length() > 27) {
					retour = new String(label.substring(0, 24)) + "..." ;
				} else {
					retour = new String(label);
				}
				break;
			case DisplayMetrics.DENSITY_MEDIUM :
				if (label.length() > 27) {
					retour = new String(label.substring(0, 24)) + "..." ;
				} else {
					retour = new String(label);
				}
				break;
			case DisplayMetrics.DENSITY_TV :
				retour = new String(label);
				break; 
			case DisplayMetrics.DENSITY_HIGH :
				if (label.length() > 27) {
					retour = new String(label.substring(0, 24)) + "..." ;
				} else {
					retour = new String(label);
				}
				break;
			case DisplayMetrics.DENSITY_XHIGH :
				if (label.length() > 27) {
					retour = new String(label.substring(0, 24)) + "..." ;
				} else {
					retour = new String(label);
				}
				break;
			case XXHIGH :
				retour = new String(label);
				break;
		
			default :
				retour = label;
				break; 
		}
		if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			retour = new String(label);
		}
		return retour; 
	}

	/**
	 * Same rule as getListeMatchItemLabel: labels over 27 chars keep 24 plus dots, on LOW, MEDIUM,
	 * HIGH and XHIGH only. Other densities and xlarge screens get the full text, and a null label
	 * gives null.
	 */
	public static String getCalendrierItemLabel(Context context, String label) {
		String retour = null;
		
		if (label == null) return retour; 
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Configuration configuration = context.getResources().getConfiguration(); 	
		switch (metrics.densityDpi) {

			case DisplayMetrics.DENSITY_LOW :
				if (label.length() > 27) {
					retour = new String(label.substring(0, 24)) + "..." ;
				} else {
					retour = new String(label);
				}
				break;
			case DisplayMetrics.DENSITY_MEDIUM :
				if (label.length() > 27) {
					retour = new String(label.substring(0, 24)) + "..." ;
				} else {
					retour = new String(label);
				}
				break;
			case DisplayMetrics.DENSITY_TV :
				retour = new String(label);
				break; 
			case DisplayMetrics.DENSITY_HIGH :
				if (label.length() > 27) {
					retour = new String(label.substring(0, 24)) + "..." ;
				} else {
					retour = new String(label);
				}
				break;
			case DisplayMetrics.DENSITY_XHIGH :
				if (label.length() > 27) {
					retour = new String(label.substring(0, 24)) + "..." ;
				} else {
					retour = new String(label);
				}
				break;
			case XXHIGH :
				retour = new String(label);
				break;
		
			default :
				retour = new String(label);
				break; 
		}
		if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			retour = new String(label);
		}
		return retour; 
	}

	/**
	 * Shortens on every density: a label above 15 chars keeps 12 plus three dots, giving at most
	 * 15. XHIGH is unlisted but the default applies the same rule, so only an xlarge screen keeps
	 * a long name whole. Example: a 16-char name becomes 12 chars plus dots.
	 */
	public static String getFicheMatchEquipeLabel(Context context, String label) {
		String retour = null;
		
		if (label == null) return retour; 
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Configuration configuration = context.getResources().getConfiguration(); 	
		switch (metrics.densityDpi) {

			case DisplayMetrics.DENSITY_LOW :
				if (label.length() > 15) {
					retour = new String(label.substring(0, 12)) + "..." ;
				} else {
					retour = new String(label);
				}
				break;
			case DisplayMetrics.DENSITY_MEDIUM :
				if (label.length() > 15) {
					retour = new String(label.substring(0, 12)) + "..." ;
				} else {
					retour = new String(label);
				}
				break;
			case DisplayMetrics.DENSITY_TV :
				if (label.length() > 15) {
					retour = new String(label.substring(0, 12)) + "..." ;
				} else {
					retour = new String(label);
				}
				break; 
			case DisplayMetrics.DENSITY_HIGH :
				if (label.length() > 15) {
					retour = new String(label.substring(0, 12)) + "..." ;
				} else {
					retour = new String(label);
				}
				break;
			case XXHIGH :
				if (label.length() > 15) {
					retour = new String(label.substring(0, 12)) + "..." ;
				} else {
					retour = new String(label);
				}
				break;
			default :
				if (label.length() > 15) {
					retour = new String(label.substring(0, 12)) + "..." ;
				} else {
					retour = new String(label);
				}
				break; 
		}
		if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			retour = new String(label);
		}
		return retour; 
	}
	
	/**
	 * Sizes a ListView so that all its rows show at once. Each adapter position is built fresh,
	 * with no recycled view passed. It is given match-parent width and wrap-content height,
	 * measured without limits, and summed. Without an adapter nothing changes. The list must
	 * already have layout params, because their height is overwritten.
	 */
	public static void getListViewSize(ListView myListView) {
	    ListAdapter myListAdapter = myListView.getAdapter();
	    if (myListAdapter == null) {
	        return;
	    }
	    // measure every item to get the total height
	    int totalHeight = 0;
	    for (int position = 0; position < myListAdapter.getCount(); position++) {
	        View listItem = myListAdapter.getView(position, null, myListView);
	        listItem.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	        // UNSPECIFIED in both directions lets each row report its natural size, free of any
	        // parent constraint.
	        listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	        totalHeight += listItem.getMeasuredHeight();
	    }
	    // apply items height plus dividers to the list view
	    ViewGroup.LayoutParams params = myListView.getLayoutParams();
	    // Dividers sit only between rows. For example, 5 rows of 40 px with a 2 px divider give
	    // 200 + 2 * 4 = 208. An empty adapter gives 0.
	    params.height = totalHeight + (myListView.getDividerHeight() * Math.max(0, myListAdapter.getCount() - 1));
	    myListView.setLayoutParams(params);
	    myListView.requestLayout();
	}

	/**
	 * Returns 17 for LOW, MEDIUM, HIGH and any unlisted density, XHIGH included, and 25 for TV and
	 * XXHIGH. Here the xlarge check sits inside the LOW and MEDIUM cases only. So a LOW or MEDIUM
	 * tablet gets 25, while a HIGH or XHIGH tablet still gets 17.
	 */
	public static int getWheelTextSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Configuration configuration = context.getResources().getConfiguration(); 
		int sizePoliceEquipe = 25; 

		switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW :
				sizePoliceEquipe = 17;
				// tablette (écran xlarge)
				if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					sizePoliceEquipe = 25;
				}
				break;
			case DisplayMetrics.DENSITY_MEDIUM :
				sizePoliceEquipe = 17;
				// tablette (écran xlarge)
				if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					sizePoliceEquipe = 25;
				}
				break;
			case DisplayMetrics.DENSITY_TV :
				sizePoliceEquipe = 25;
				break; 
			case DisplayMetrics.DENSITY_HIGH :
				sizePoliceEquipe = 17; 
				break;
			case XXHIGH :
				sizePoliceEquipe = 25;
				break;
		
			default :
				sizePoliceEquipe = 17;
				break; 
		}
		
		return sizePoliceEquipe; 

	}
}
