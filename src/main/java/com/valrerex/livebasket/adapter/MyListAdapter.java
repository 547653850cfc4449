/*
 * Lets callers empty any adapter and append items one at a time.
 */
package com.valrerex.livebasket.adapter;

public interface MyListAdapter<T> {

	void clear();
	void addItem(T data);
	
}
