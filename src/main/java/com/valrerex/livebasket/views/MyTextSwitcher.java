/*
 * A TextSwitcher that callers need not give a factory: both constructors install one that inflates
 * text_defilant for each child it creates.
 */
package com.valrerex.livebasket.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.valrerex.livebasket.R;

public class MyTextSwitcher extends TextSwitcher {

	public MyTextSwitcher (Context context) {
		super(context);
		init();
	}

	public MyTextSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		this.setFactory(new ViewFactory() {

			@Override
			public View makeView() {
				// Inflated without a parent, so the XML root's layout parameters are dropped; the
				// cast needs that root to be a TextView.
				return (TextView)LayoutInflater.from(getContext()).inflate(R.layout.text_defilant, null);
			}
			
		});		
	}			

}
