package com.valrerex.livebasket.helper;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Downloaded images of this session, by URL. Soft references let the system reclaim them when
 * memory runs low. Used from the loader thread and the UI thread.
 */
public class MemoryCache {

	private final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * The image of this URL, or null when it is not (or no longer) in memory.
	 */
	public synchronized Bitmap get(String url) {
		SoftReference<Bitmap> ref = cache.get(url);
		return ref == null ? null : ref.get();
	}

	public synchronized void put(String url, Bitmap bitmap) {
		cache.put(url, new SoftReference<Bitmap>(bitmap));
	}
}
