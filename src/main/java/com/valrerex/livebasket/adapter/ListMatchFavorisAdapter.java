package com.valrerex.livebasket.adapter;

/**
 * Callback for the outcome of a favourites action: its type ("mid" match, "cid" championship), the
 * group and child position of the row, and the new favourite state.
 */
public interface ListMatchFavorisAdapter {

	void notifyData(String type, int groupId, int childId, boolean favoris);
	
}
