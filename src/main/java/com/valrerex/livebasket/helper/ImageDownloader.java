/*
 * Builds image-host URLs and image-loader display options. getImageUri and getImageActionsUri
 * choose a folder path, add a suffix chosen by density and screen size, then append .png; an empty
 * or null name yields an empty string. Each options getter builds a new DisplayImageOptions that
 * caches in memory and on disc. It stores the object in the static displayOptions and returns it,
 * so that field holds only the last one built.
 */
package com.valrerex.livebasket.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valrerex.livebasket.R;

public class ImageDownloader {
	public static final String FOLDER_LOGOS = "logos/";
	public static final String FOLDER_PUBS = "pubs_basket/";

	private static DisplayImageOptions displayOptions; 
	
	public static String getImageUri(Context context, String folder, String namePicture) { 
		String urlImage = "";
	
		if (namePicture == null || namePicture.equals("")) {
			return urlImage; 
		}
		
		if (folder.equals(FOLDER_PUBS)) {
			urlImage = "http://www.images.example/meas/" +folder+namePicture;
		} else if (folder.equals("fiches/")) {
			urlImage = "http://www.images.example/meas/"+FOLDER_LOGOS+"basket/"+folder+namePicture;
		} else {
			urlImage = "http://www.images.example/meas/"+FOLDER_LOGOS+folder+namePicture;
		}

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Configuration configuration = context.getResources().getConfiguration(); 		
	
		switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW :
				urlImage+="_ldpi";
				break;
			case DisplayMetrics.DENSITY_MEDIUM :
				// MEDIUM density is split by screen size. Large screens get @2x for pubs only;
				// larger screens get @2x for pubs and fiches; all other folders get _hdpi. Small
				// and normal screens get _mdpi. The > test relies on the size constants growing
				// with screen size.
				if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
					if (folder.equals(FOLDER_PUBS)) {
						urlImage+="@2x";
					} else {
						urlImage+="_hdpi";
					}
				} else if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)> Configuration.SCREENLAYOUT_SIZE_LARGE) {
					if (folder.equals(FOLDER_PUBS) || folder.equals("fiches/")) {
						urlImage+="@2x";
					} else {
						urlImage+="_hdpi";
					}								
				} else {
					urlImage+="_mdpi";
				}
				break;
			case DisplayMetrics.DENSITY_TV :
				// TV density uses @2x except for the pays/ folder, which keeps _hdpi.
				if (folder.equals("pays/")) {
					urlImage+="_hdpi";
				} else {
					urlImage+="@2x";
				}
				break;
			case DisplayMetrics.DENSITY_HIGH :
				urlImage+="_hdpi";
				break;
			case DisplayMetrics.DENSITY_XHIGH :
				// At XHIGH and XXHIGH, pubs get their own _xhdpi and _xxhdpi files, while other
				// folders use _hdpi and @2x.
				if (folder.equals("pubs_basket/")) {
					urlImage+="_xhdpi";
				} else {
					urlImage+="_hdpi";
				}
				break;	
			case DisplayMetrics.DENSITY_XXHIGH :
				if (folder.equals("pubs_basket/")) {
					urlImage += "_xxhdpi";
				} else {
					urlImage+="@2x";
				}
				break;
			default :
				urlImage+="_hdpi";
				break; 
		}
		
		
		urlImage+=".png";
		
		return urlImage; 
	}
	
	public static String getImageActionsUri(Context context, String folder, String namePicture) { 
		String urlImage = "";
	
		if (namePicture == null || namePicture.equals("")) {
			return urlImage; 
		}
		
		urlImage = "http://www.images.example/meas/"+FOLDER_LOGOS+folder+namePicture;
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Configuration configuration = context.getResources().getConfiguration(); 		
	
		switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW :
				urlImage+="_ldpi";
				break;
			case DisplayMetrics.DENSITY_MEDIUM :
				if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
					
					urlImage+="_hdpi";
							
				} else {
					urlImage+="_mdpi";
				}
				break;
			case DisplayMetrics.DENSITY_HIGH :
				urlImage+="_hdpi";
				break;	
			default :
				urlImage+="_hdpi";
				break; 
		}
		
		
		urlImage+=".png";
		
		return urlImage; 
	}
	
	/**
	 * The sport's placeholder shows for an empty URI, while loading and on failure, and the view
	 * is cleared before each load. For any sport id other than basketball the placeholder id is
	 * -1.
	 */
	public static DisplayImageOptions getDisplayOptions(int sportID) {
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(getDefaultPaysDrawable(sportID)) 
				.showStubImage(getDefaultPaysDrawable(sportID)) 
				.showImageOnFail(getDefaultPaysDrawable(sportID)) 
				.cacheInMemory() 
				.cacheOnDisc()
				.resetViewBeforeLoading() 
				.build();
				
		return displayOptions;
	}
	/**
	 * Sets only caching, with no placeholder images.
	 */
	public static DisplayImageOptions getDisplayPubOptions() {
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory() 
				.cacheOnDisc() 
				.build();
				
		return displayOptions;
	}
	
	/**
	 * A failed load shows the vide drawable; no stub or empty-URI image is set.
	 */
	public static DisplayImageOptions getDisplayActionsOptions() {
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.vide) 
				.cacheInMemory() 
				.cacheOnDisc()
				.resetViewBeforeLoading() 
				.build();
				
		return displayOptions;
	}
	/**
	 * Like getDisplayOptions but with the team default drawable, and without resetting the view
	 * before loading.
	 */
	public static DisplayImageOptions getDisplayFicheOptions(int sportID) {
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(getDefaultEquipeDrawable(sportID)) 
				.showStubImage(getDefaultEquipeDrawable(sportID)) 
				.showImageOnFail(getDefaultEquipeDrawable(sportID)) 
				.cacheInMemory() 
				.cacheOnDisc() 
				.build();
				
		return displayOptions;
	}
	
	private static int getDefaultEquipeDrawable(int sportID) {  
 	int defaultDrawable = -1;
  		 	
 		switch (sportID) {
 			case Constants.SportID.BASKET_BALL:
 				defaultDrawable = R.drawable.basket_defaut; 
 				break;
 		}
 		
 		return defaultDrawable;

 	}
	
	/**
	 * Returns the drawable name as an Object holding a String. Any sport other than basketball
	 * gives an empty string.
	 */
	public static Object getDefaultPaysDrawableName(int sport) {  
	 	String defaultDrawable = "";
	  		 	
	 		switch (sport) {
	 			case Constants.SportID.BASKET_BALL:
	 				defaultDrawable = "basket_item"; 
	 				break;
	 		}
    	return defaultDrawable;
	}
	
	public static int getDefaultPaysDrawable(int sport) {  
	 	int defaultDrawable = -1;
	  		 	
	 		switch (sport) {
	 			case Constants.SportID.BASKET_BALL:
	 				defaultDrawable = R.drawable.basket_item; 
	 				break;
	 		}
		
		return defaultDrawable;
		 	}
	
}
