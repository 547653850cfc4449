/*
 * Feeds a wheel from an internal list of date strings, each drawn with the calendrier_item
 * layout's calendar_name text. The list starts empty and is filled only through setDate.
 */
package com.valrerex.livebasket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valrerex.livebasket.R;

import java.util.ArrayList;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class CalendarAdapter extends AbstractWheelTextAdapter {
	private ArrayList<String> date;

	public ArrayList<String> getDate() {
		return date;
	}

	public CalendarAdapter(Context context, ArrayList<String> allDates) {
		super(context, R.layout.calendrier_item, 0);
		this.setItemTextResource(R.id.calendar_name);
		date = new ArrayList<String>();
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
	    return super.getItem(index, cachedView, parent);
	}

	@Override
	public int getItemsCount() {
		return date.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		return date.get(index);
	}

	/**
	 * Appends rather than replaces, so calling it twice with the same dates lists each one twice.
	 */
	public void setDate(ArrayList<String> allDates) {
		for (String c : allDates) {
			date.add(c);
		}

	}

}
