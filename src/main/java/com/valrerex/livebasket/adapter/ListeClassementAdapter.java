/*
 * Single hook an adapter implements so callers can make it refresh and redraw.
 */
package com.valrerex.livebasket.adapter;

public interface ListeClassementAdapter {

	void notifyData();

}
