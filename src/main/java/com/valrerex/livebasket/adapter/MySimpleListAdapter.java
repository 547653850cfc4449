/*
 * Joins BaseAdapter with MyListAdapter so that flat lists share the clear and addItem contract.
 */
package com.valrerex.livebasket.adapter;

import android.widget.BaseAdapter;

public abstract class MySimpleListAdapter<T> extends BaseAdapter implements MyListAdapter<T>{

}
