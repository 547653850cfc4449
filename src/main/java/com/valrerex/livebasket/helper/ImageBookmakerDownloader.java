/*
 * Loads logo bitmaps for ImageViews off the UI thread. DisplayImage builds a density-specific URL
 * and records it in imageViews as the URL the view now expects. It then shows a bundled drawable
 * of the same name if one exists, else a bitmap from the shared memory cache, else it pushes a
 * request onto photosQueue. A single PhotosLoader thread, started by the first queued request,
 * pops requests, fetches through the file cache or the network and fills the memory cache. It
 * posts a BitmapDisplayer to the UI thread only if the view still expects that URL.
 */
package com.valrerex.livebasket.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerex.livebasket.cache.Cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

public class ImageBookmakerDownloader {
	/**
	 * Holds the latest URL requested for each view. Weak keys let discarded views drop out. The
	 * synchronized wrapper matters because the UI thread writes to it and the loader thread reads
	 * it.
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private Context context;

	PhotosQueue photosQueue = new PhotosQueue();

	PhotosLoader photoLoaderThread =  new PhotosLoader(); 

	FileCache fileCache ; 
	private static final String FOLDER_LOGOS = "logos/";
	private static final String FOLDER_LOGOS_ANDROID = "logos/android/";

	public ImageBookmakerDownloader(Context context) {
		// Runs the loader one step below normal priority, so it yields to the UI thread.
		photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
		fileCache = new FileCache(context);
		this.context = context; 
	}

	public void DisplayImage(String namePicture, Context activity, ImageView imageView, int temporarydrawable, String folder, TextView textView) {
		String urlImage = "http://www.images.example/meas/" + FOLDER_LOGOS_ANDROID +folder+namePicture;

		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		Configuration configuration = activity.getResources().getConfiguration(); 		
		switch (metrics.densityDpi) {

			case DisplayMetrics.DENSITY_LOW :
				urlImage+="_ldpi";
				break;
			case DisplayMetrics.DENSITY_MEDIUM :
				urlImage+="_mdpi";
				break;
			case DisplayMetrics.DENSITY_TV :
				urlImage = "http://www.images.example/meas/" +FOLDER_LOGOS+folder+namePicture+"@2x";
				break; 
			case DisplayMetrics.DENSITY_HIGH :
				urlImage+="_hdpi";
				break;
			case DisplayMetrics.DENSITY_XXHIGH :
				urlImage = "http://www.images.example/meas/" +FOLDER_LOGOS+folder+namePicture+"@2x";
				break;
		
			default :
				urlImage+="_hdpi";
				break; 
		}
		// tablette (écran xlarge)
		if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

			urlImage = "http://www.images.example/meas/" +FOLDER_LOGOS+folder+namePicture+"@2x";
		}
		urlImage+=".png";

		// An empty or null name stops here, before the view is recorded, so the view keeps
		// whatever it showed.
		if (namePicture == null || namePicture.equals("")) {
			return ; 
		}

		// Recording the URL before any load means a later call on the same reused view replaces
		// it. The loader then discards the older result.
		imageViews.put(imageView, urlImage);
		// getIdentifier returns 0 when the package has no drawable of that name. A bundled logo
		// therefore takes precedence over the cache and the network.
		if (activity.getResources().getIdentifier(namePicture, "drawable", activity.getPackageName())>0) {
			Drawable drawable = activity.getResources().getDrawable(activity.getResources().getIdentifier(namePicture, "drawable", activity.getPackageName()));
			imageView.setImageDrawable(drawable);
		} else {
			Bitmap bitmap = Cache.getInstance(context).memoryCache.get(urlImage);
			if(bitmap != null) {
				imageView.setImageBitmap(bitmap);
				textView.setVisibility(View.GONE);
			} else {
				queuePhoto(urlImage, activity, textView, imageView, temporarydrawable, namePicture);
			}
		}
	}

	private void queuePhoto(String urlImage, Context activity, TextView textView,
			ImageView imageView, int temporarydrawable, String namePicture) {
		PhotoToLoad p=new PhotoToLoad(urlImage, imageView, textView, temporarydrawable, namePicture);
		// Push and notifyAll happen under the stack's monitor, the same one the loader waits on,
		// so a waiting loader wakes for the new request.
		synchronized(photosQueue.photosToLoad){
			photosQueue.photosToLoad.push(p);
			photosQueue.photosToLoad.notifyAll();
		}
		// A Java thread can be started only once. Once stopThread has interrupted it, it is never
		// started again.
		if(photoLoaderThread.getState() == Thread.State.NEW)
			photoLoaderThread.start();
	}
	/**
	 * The file cache is tried before the network. The response is written to the cache file and
	 * decoded from there. Network errors are rethrown, and the loader skips that logo.
	 */
	private Bitmap getBitmap(String urlImage)  throws Exception {
		File file = fileCache.getFile(urlImage);
		Bitmap bitmap = decodeFile(file);
		if(bitmap != null)
			return bitmap;

		try {
			URL imageUrl = new URL(urlImage);
			HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
			// Connecting and reading may each take up to 30 seconds before the call fails.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);

			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(file);
			Utils.CopyStream(is, os);
			os.close();
			is.close();
			conn.disconnect();
			bitmap = decodeFile(file);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			throw(e); 
		}
	}

	//decodes image and scales it to reduce memory consumption
	private Bitmap decodeFile(File f){
		// Returns null when the file is missing or unreadable. FileNotFoundException is an
		// IOException and is swallowed here, which is how getBitmap detects a cache miss.
		Bitmap b = null;
		try {
			//Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis,null,o);
			fis.close();

			//Find the correct scale value. It should be the power of 2.
			final int REQUIRED_SIZE = 70;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			// Halves while both halves stay at least 70 px. Example: 300x200 becomes 150x100 with
			// scale 2, then stops because 100/2 is 50; inSampleSize 2 then decodes about 150x100.
			int scale = 1;
			while(true){
				if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) 
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			//Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();
		} catch (IOException e) {
		}
		return b;
	}

	//Task for the PhotosQueue
	private class PhotoToLoad {
		public String url;
		public ImageView imageView;
		public TextView textView;
		public int temporaryDrawable; 
		public String namePicture; 
		public PhotoToLoad(String u, ImageView i, TextView nom, int t, String n){
			url=u; 
			imageView=i;
			textView=nom;
			temporaryDrawable = t; 
			namePicture = n; 
		}
	}

	class PhotosQueue {
		/**
		 * Serves both as the request store and as the lock and wait/notify monitor shared by
		 * queuePhoto and the loader.
		 */
		private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();
	}

	/**
	 * Pops from a stack, so the newest request is served first. A load that fails leaves that logo
	 * unloaded; only an interrupt ends the thread.
	 */
	class PhotosLoader extends Thread {
		public void run() {
			try {
				while(true) {
					//thread waits until there are images in the
					//queue to be retrieved
					synchronized(photosQueue.photosToLoad) {
						// Waits only while the stack is empty, and queuePhoto's notifyAll wakes
						// it. An interrupt during wait throws InterruptedException, which ends
						// run.
						if(photosQueue.photosToLoad.size() == 0) { 
							photosQueue.photosToLoad.wait();
						}
					}

					//When we have images to be loaded
					try {
						if(photosQueue.photosToLoad.size() != 0) {
							PhotoToLoad photoToLoad;
							synchronized(photosQueue.photosToLoad){
								photoToLoad = photosQueue.photosToLoad.pop();
							}
							Bitmap bmp = getBitmap(photoToLoad.url);
							Cache.getInstance(context).memoryCache.put(photoToLoad.url, bmp);
							// A view reused for another logo has a different entry by now. The
							// stale bitmap is still cached but not shown.
							String tag = imageViews.get(photoToLoad.imageView);
							//Check if the image is from the row view reused for another product
							if(tag != null && tag.equals(photoToLoad.url)){
								BitmapDisplayer bmpDisplayer = new BitmapDisplayer(bmp, photoToLoad.textView, photoToLoad.imageView, photoToLoad.temporaryDrawable); 
								// The view's context must be an Activity. Otherwise the cast fails
								// and the catch below drops this logo.
								Activity a=(Activity)photoToLoad.imageView.getContext();
								a.runOnUiThread(bmpDisplayer);
							}
						}
					} catch (Exception e) {
						// This logo stays unloaded; the loader goes on with the next request.
					}
					// interrupted() also clears the flag, so an interrupt that arrived outside
					// wait is seen here once and ends the loop.
					if(Thread.interrupted())
						break;
				}
			} catch (InterruptedException e) {}
		}
	}

	//Used to display bitmap in the UI thread
	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		ImageView imageView;
		TextView textView; 
		int temporaryDrawable;
		public BitmapDisplayer(Bitmap b, TextView n, ImageView i, int t){
			bitmap=b;
			imageView=i;
			textView = n; 
			temporaryDrawable = t; 
		}

		/**
		 * Runs on the UI thread. A null bitmap, from a response that did not decode, shows the
		 * placeholder and makes the text view visible instead.
		 */
		public void run() {
			if(bitmap != null) {
				textView.setVisibility(View.GONE);
				imageView.setImageBitmap(bitmap);
			}
			else {
				textView.setVisibility(View.VISIBLE);
				imageView.setImageResource(temporaryDrawable);
			}
		}
	}

	public void stopThread() { 
		photoLoaderThread.interrupt();
	}
}
