/*
 * Shows a banner image downloaded from a URL built from the Publicite image name, the screen
 * density suffix and ".png", then hides the banner after the ad's display time. loadSTAd fetches
 * the image on a background thread and posts each outcome it handles to the handler created with
 * the view. Listener calls and view changes therefore run on the thread that built the view.
 * Tapping the image opens WebViewActivity on the ad's web address when one is set. setPublicite
 * and setAdSTListener must be called first, since the load reports through the listener and the
 * click reads publicite.
 */
package com.valrerex.livebasket.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrerex.livebasket.WebViewActivity;
import com.valrerex.livebasket.entities.Publicite;
import com.valrerex.livebasket.helper.DimensionHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class STAdView extends LinearLayout implements View.OnClickListener {

	private static final String DOSSIERS_BANNIERE = "pubs_basket/";
	private ImageView image;
	private Bitmap pub;
	/**
	 * Created with the view, so posted work runs on the thread that constructed it.
	 */
	private Handler handler = new Handler();
	private Publicite publicite;
	private Context context;
	private AdSTListener listener;

	public STAdView(Context context) {
		super(context);
		this.context = context;
		image = new ImageView(context);
		image.setOnClickListener(this);
		addView(image);
	}
	
	public STAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		image = new ImageView(context, attrs);
		image.setOnClickListener(this);
		addView(image);

	}
	
	/**
	 * Every failure the code handles, whether no publicite, an empty image name, or a URL or I/O
	 * error, ends in onFailedToReceiveAd posted to the handler.
	 */
	public void loadSTAd() {
		new Thread() {
			public void run() {
				if (publicite != null) {
					try {
						if (publicite.getUrlImage() != null && !publicite.getUrlImage().equals("")) {
							String chemin =  "http://www.pubserver.example/meas/" + DOSSIERS_BANNIERE + publicite.getUrlImage() + DimensionHelper.getPictureDensity(context) + ".png";
							URL aURL = new URL(chemin );
							HttpURLConnection conn= (HttpURLConnection)aURL.openConnection();
							conn.setDoInput(true);
							conn.connect();
							InputStream is = conn.getInputStream();
							pub = BitmapFactory.decodeStream(is);
							is.close();
							conn.disconnect();
							// An answer that is not an image, such as an error page, is a failure.
							if (pub == null)
								throw new IOException("Image illisible : " + chemin);
							handler.post(new Runnable() {
								@Override
								public void run() {
									// The listener is told before the bitmap is set, inside the
									// same posted runnable.
									listener.onReceiveAd();
									image.setImageBitmap(pub);
									invalidate();
									// Masque la bannière après sa durée d'affichage
									new Thread() {
										public void run() {
											try {
										        // getTempsAffichage is in seconds: for example, 5
										        // gives a 5,000 ms sleep before the view is set to
										        // GONE. An interrupt only shortens the wait.
										        Thread.sleep(publicite.getTempsAffichage() * 1000);
										    } catch (InterruptedException e) {
										        e.printStackTrace();
										    }
									
									    	handler.post(new Runnable() {

												@Override
												public void run() {
													setVisibility(View.GONE);
												}
									    	});
										}
									}.start();
								}
							});
						} else {
							handler.post(new Runnable() {
								@Override
								public void run() {
									listener.onFailedToReceiveAd();
								}
							});
						}

					} catch (MalformedURLException e) {
						e.printStackTrace();
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.onFailedToReceiveAd();
							}
						});
					} catch (IOException e) {
						e.printStackTrace();
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.onFailedToReceiveAd();
							}
						});
					}

				}  else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onFailedToReceiveAd();
						}
					});

				}
			}
		}.start();
	}

	public interface AdSTListener {
		
		public void onReceiveAd();
		
		public void onFailedToReceiveAd();

	}

	public void setAdSTListener(AdSTListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Relies on setPublicite having been called; an empty or null web address makes the tap do
		// nothing.
		if (publicite.getUrlWeb() != null && !publicite.getUrlWeb().equals("")) {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("URL", publicite.getUrlWeb());
			context.startActivity(intent);
		}
	}

	public void setPublicite(Publicite publicite) {
		this.publicite = publicite;
	}

}
