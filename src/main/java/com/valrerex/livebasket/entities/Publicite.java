package com.valrerex.livebasket.entities;

import android.graphics.Bitmap;

import com.valrerex.livebasket.ads.AnnonceurConfiguration;

import java.io.Serializable;

/**
 * One ad placement (banner, interstitial, or the image of a match sheet): the image name, the
 * link, the delay and display time (seconds), and the settings of the ad networks. The bitmap is
 * not serialized.
 */
public class Publicite implements Serializable {
	private static final long serialVersionUID = 1L;

	private String urlImage;
	private int delaiAvantAffichage;
	private int tempsAffichage;
	private String urlWeb;
	private transient Bitmap bitmap;
	private AnnonceurConfiguration smartAdConfig;
	private String madvertiseToken;
	private String adMarvelSiteId;
	private String adMarvelPartnerId;

	public Publicite() {
	}

	public Publicite(String urlImage, int delaiAvantAffichage, int tempsAffichage, String urlWeb) {
		this.urlImage = urlImage;
		this.delaiAvantAffichage = delaiAvantAffichage;
		this.tempsAffichage = tempsAffichage;
		this.urlWeb = urlWeb;
	}

	public String getUrlImage() {
		return urlImage;
	}
	public int getDelaiAvantAffichage() {
		return delaiAvantAffichage;
	}
	public int getTempsAffichage() {
		return tempsAffichage;
	}
	public String getUrlWeb() {
		return urlWeb;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * The SmartAdServer settings, or null when there are none.
	 */
	public AnnonceurConfiguration getSmartAdConfig() {
		return smartAdConfig;
	}
	public void setSmartAdConfig(int siteId, String pageId, int formatId) {
		this.smartAdConfig = new AnnonceurConfiguration();
		this.smartAdConfig.siteId = siteId;
		this.smartAdConfig.pageId = pageId;
		this.smartAdConfig.formatId = formatId;
	}
	/**
	 * Reads the form the cache stores, "siteId;pageId;formatId" (pageId may be empty). Null (no
	 * settings were stored) leaves no settings.
	 */
	public void setSmartAdConfig(String config) {
		this.smartAdConfig = null;
		if (config == null)
			return;
		String[] d = config.split(";", -1);
		setSmartAdConfig(Integer.parseInt(d[0]), d[1], Integer.parseInt(d[2]));
	}

	public String getMadvertiseToken() {
		return madvertiseToken;
	}
	public void setMadvertiseToken(String madvertiseToken) {
		this.madvertiseToken = madvertiseToken;
	}

	public void setAdMarvelConfig(String adMarvelSiteId, String adMarvelPartnerId) {
		this.adMarvelSiteId = adMarvelSiteId;
		this.adMarvelPartnerId = adMarvelPartnerId;
	}
	public String getAdMarvelSiteId() {
		return adMarvelSiteId;
	}
	public String getAdMarvelPartnerId() {
		return adMarvelPartnerId;
	}
}
