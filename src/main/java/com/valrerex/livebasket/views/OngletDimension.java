/*
 * Sizes tab buttons from the screen: height by density bucket, total width at 95% of the screen
 * width, split evenly among the pages.
 */
package com.valrerex.livebasket.views;

import android.content.Context;
import android.util.DisplayMetrics;

public class OngletDimension {

	public int height;
	public int width;
	public int buttonWidth;
	
	public OngletDimension(Context ctx, int nbPage) {
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		ctx.getResources().getConfiguration();
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			height = 20;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			height = 30;
			break;
		case DisplayMetrics.DENSITY_TV:
			height = 55;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			height = 50;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			height = 60;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			height = 60;
			break;
		default:
			height = 50;
		}

		width = (int) (metrics.widthPixels * 0.95);
		// With zero pages, the button takes the whole width. For example, a 1080 px screen gives a
		// width of 1026, or 342 per button with 3 pages.
		if (nbPage != 0)
			this.buttonWidth = width / nbPage;
		else
			this.buttonWidth = width;
	}
}
