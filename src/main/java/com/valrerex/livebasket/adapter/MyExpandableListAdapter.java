/*
 * Joins BaseExpandableListAdapter with the clear and addItem contract, and adds access to every
 * child as one list.
 */
package com.valrerex.livebasket.adapter;

import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;

public abstract class MyExpandableListAdapter<T> extends BaseExpandableListAdapter implements MyListAdapter <T>{
	
	public abstract ArrayList<T> getChildren();
}
