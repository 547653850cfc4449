package com.valrerex.livebasket.adapter;

/**
 * Callback for the outcome of a favourites request: the request URL, its request code and result
 * code, and an error flag.
 */
public interface ListMatchFavorisAdapter {

	void notifyData(String url, int requestCode, int code, boolean error);
	
}
