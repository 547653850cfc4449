/*
 * Holds the freshness state of the ad parameters and downloads the interstitial image into the
 * shared Cache. loadImageInterstitiel first recycles and drops any cached bitmap. Then, when the
 * cached Publicite has a non-empty image name not containing "php", it fetches that name with an
 * "@2x" suffix over HTTP and decodes it into the cache. The download is synchronous network I/O,
 * so on Android it must run off the main thread. isDonneeValide compares the time given to
 * setDernierAppelParametre against a thirty-minute window.
 */
package com.valrerex.livebasket.ads;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.entities.Publicite;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ParametreST {
	/**
	 * 30 × 60 × 1000 = 1,800,000 ms during which parameters count as valid.
	 */
	public static final long DELAI_PARAMETRES = 30 * 60 * 1000;
	/**
	 * Starts at 0, so isDonneeValide is false until a call time is set.
	 */
	private long dernierAppelParametre;
	private boolean isLoadingParametres;
	private boolean isParametreEnCache;
	
	private Context context;
	
	public ParametreST(Context context) {
		this.context = context;
	}
	
	public void loadImageInterstitiel() {
		
		if (Cache.getInstance(context).publiciteIntertitiel != null && Cache.getInstance(context).publiciteIntertitiel.getBitmap() != null) {
				Cache.getInstance(context).publiciteIntertitiel.getBitmap().recycle();
				// Dropped as well, so a failed or skipped download leaves no recycled bitmap to show.
				Cache.getInstance(context).publiciteIntertitiel.setBitmap(null);
		}
		
		if (Cache.getInstance(context).publiciteIntertitiel != null && Cache.getInstance(context).publiciteIntertitiel.getUrlImage() != null && !Cache.getInstance(context).publiciteIntertitiel.getUrlImage().equals("") && !Cache.getInstance(context).publiciteIntertitiel.getUrlImage().contains("php")){
			String chemin =  "http://www.pubserver.example/meas/pubs/" +  Cache.getInstance(context).publiciteIntertitiel.getUrlImage() + "@2x";
			
			try {
				URL aURL = new URL(chemin );
				HttpURLConnection conn= (HttpURLConnection)aURL.openConnection();
				conn.setDoInput(true);
				
				conn.connect();
				InputStream is = conn.getInputStream();
				// The cache entry is read again here; if it is null at this point, a new Publicite
				// is created to hold the decoded bitmap.
				if (Cache.getInstance(context).publiciteIntertitiel == null) {
					Cache.getInstance(context).publiciteIntertitiel = new Publicite();
				}
				Cache.getInstance(context).publiciteIntertitiel.setBitmap(BitmapFactory.decodeStream(is));
				// Both exception types are only logged, which leaves the cached bitmap null.
				is.close();
				conn.disconnect();

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}
	
	public boolean isLoadingParametres() {
		return isLoadingParametres;
	}
	
	public void setLoadingParametres(boolean isLoadingParametres) {
		this.isLoadingParametres = isLoadingParametres;
	}
	
	public boolean isParametreEnCache() {
		return isParametreEnCache;
	}
	
	public void setParametreEnCache(boolean isParametreEnCache) {
		this.isParametreEnCache = isParametreEnCache;
	}
	
	public boolean isDonneeValide() {
		// Example: set at 1,000,000 ms, then at 2,500,000 the difference of 1,500,000 is below
		// 1,800,000, so the data is still valid.
		return ((System.currentTimeMillis() - dernierAppelParametre < DELAI_PARAMETRES));
	}

	
	public void setDernierAppelParametre(long dernierAppelParametre) {
		this.dernierAppelParametre = dernierAppelParametre;
	}

}
