package com.valrerex.livebasket.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView that sets its own height to fit every row, recomputed only when the item count changes.
 */
public class ExpandedListView extends ListView {

	public ExpandedListView(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}
	

	private ViewGroup.LayoutParams params;
	private int old_count = 0;
	@Override
	protected void onDraw(Canvas canvas)
	{
	    // Grow the list to the full height of its rows whenever the item count changes
	    if (getCount() != old_count) {
	        old_count = getChildCount() > 0 ? getCount() : 0;
	        params = this.getLayoutParams();
	        // Height is count × first visible child's height, e.g. 5 rows of 60 px give 300 px.
	        // This assumes every row matches the first row's height. While no row is laid out (an
	        // emptied list), the list wraps its content so that its first row can be laid out.
	        params.height = getChildCount() > 0 ? getCount() * getChildAt(0).getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
	        this.setLayoutParams(params);
	    }

	    super.onDraw(canvas);
	}

}
