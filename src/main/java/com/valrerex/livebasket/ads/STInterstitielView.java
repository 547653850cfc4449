/*
 * A pop-up window that shows a full-width interstitial ad image with a close button. Each
 * constructor inflates the interstitiel layout and wires the close button to dismiss the window
 * and then notify the listener. loadSTAd asks the cache's parametreApplication to load the
 * interstitial image on a worker thread, then posts back through the handler. Back on that thread
 * it shows the bitmap of the Publicite given to setPublicite, or reports failure. A listener must
 * be set with setAdSTListener before the close button is pressed or loadSTAd is called, because
 * both paths call it directly.
 */
package com.valrerex.livebasket.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.valrerex.livebasket.R;
import com.valrerex.livebasket.cache.Cache;
import com.valrerex.livebasket.entities.Publicite;

public class STInterstitielView extends PopupWindow
{
	/**
	 * activité creatice
	 */
	private Context context;
	
	/**
	 * l'view du bouton close de la pub
	 */
	private Button closeButton;
	
	/**
	 * l'image view pub
	 */
	private ImageView imageView;
	
	/**
	 * listener d'event
	 */
	private InterstitielSTListener listener;
	
	/**
	 * la publicité
	 */
	private Publicite publicite;
	
	/**
     * Handler to run Runnable in the UI Thread.
     */
	private volatile Handler handler = new Handler();
	
	
	public STInterstitielView(Context context)
	{
		super(context);
		
		this.context = context;
		this.handler = new Handler();
		initViews();
	}

	public STInterstitielView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.context = context;
		this.handler = new Handler();
		initViews();
	}
	
	/**
	 * Inflates with a null parent, so layout parameters declared on the layout's root element are
	 * not applied to the pop-up content.
	 */
	public void setContentView(int layoutId)
	{
		final LayoutInflater layoutInflanter = LayoutInflater.from(context);
		final View contentView = layoutInflanter.inflate(layoutId, null);
		this.setContentView(contentView);
	}
	
	/**
	 * initialise l'interface graphique
	 */
	private void initViews()
	{
	    this.setContentView(R.layout.interstitiel);
	    closeButton = (Button) this.getContentView().findViewById(R.id.closeButton);
	    closeButton.setOnClickListener(new View.OnClickListener()
	    {
			public void onClick(View v)
			{
				// The window is dismissed before the listener hears of it, so onDismissAd sees an
				// already closed pop-up.
				STInterstitielView.this.dismiss();
				listener.onDismissAd();
			}
	    });
	    
	    imageView = (ImageView) this.getContentView().findViewById(R.id.fondInterstitiel);
	    
	    
	}
	
	public void loadSTAd()
	{
		Thread thread = new Thread(new Runnable() {
			
			public void run() 
			{
				Cache.getInstance(context).parametreApplication.loadImageInterstitiel();
				// The result is posted back to the handler's thread because the ImageView and the
				// listener callbacks must not be touched from the worker thread.
				handler.post(new Runnable() {
					
					public void run() 
					{
						// Success needs both a Publicite set beforehand and a loaded bitmap;
						// otherwise failure is reported with a fresh NullPointerException as the
						// cause.
						if(publicite != null && publicite.getBitmap() != null)
						{
							imageView.setImageBitmap(publicite.getBitmap());
							listener.onReceiveAd();
						}
						else
						{
							listener.onFailedToReceiveAd(new NullPointerException());
						}
					}
				});
			}
		});
		thread.start();
	}
	
	public void setAdSTListener(InterstitielSTListener listener)
	{
		this.listener = listener;
	}
	
	public void setPublicite(Publicite publicite)
	{
		this.publicite = publicite;
	}
	
	public ImageView getImageView()
	{
		return this.imageView;
	}
	
	public void setOnClickInterstitiel(View.OnClickListener listener)
	{
		imageView.setOnClickListener(listener);
	}
	
	public void show(View contentView)
	{
		this.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        this.setWidth(LayoutParams.MATCH_PARENT);
        // Height copies the anchor view's current height, so an anchor that has not been laid out
        // yet gives a zero-height pop-up.
        this.setHeight(contentView.getHeight());
        this.setAnimationStyle(R.style.InterstitielAnimation);
        this.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
	}

	public interface InterstitielSTListener
	{
		abstract void onDismissAd();
		abstract void onReceiveAd();
		abstract void onFailedToReceiveAd(Exception ex);
	}
}
