package com.valrerex.livebasket.helper;

import android.content.Context;

import java.io.File;

/**
 * Downloaded images on disk, one file per URL, in the application's cache directory.
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	/**
	 * The file for this URL, named after its hash. It may not exist yet.
	 */
	public File getFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}
}
