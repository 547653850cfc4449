/*
 * Acts as a segmented tab bar over a map of Onglet entries, swapping the selected entry's view
 * into an external RelativeLayout. setListe and setView must be called before notifyAllChanged,
 * which rebuilds the radio buttons when their count no longer matches the map and then draws the
 * selection. A button click records its index and redraws. Map keys double as button positions and
 * child indices, so they are expected to run from 0 to size - 1.
 */
package com.valrerex.livebasket.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.valrerex.livebasket.R;
import com.valrerex.livebasket.adapter.MyExpandableListAdapter;
import com.valrerex.livebasket.helper.DataHelper;

import java.util.Map;
import java.util.TreeMap;

public class ClassementTabController extends RadioGroup
{
	private int size;
	private TreeMap<Integer, Onglet> liste;
	private RelativeLayout view;
	/**
	 * Key of the displayed tab; -1 before the first rebuild.
	 */
	private int selectedItem = -1;
	private Context context;
	private OngletDimension dimension;
	private int idSport;

	public ClassementTabController(Context context)
	{
		super(context);
		this.context = context;
	}

	public ClassementTabController(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public RelativeLayout getView()
	{
		return view;
	}

	public void setView(RelativeLayout view)
	{
		this.view = view;
	}

	public TreeMap<Integer, Onglet> getListe()
	{
		return liste;
	}

	public void setListe(TreeMap<Integer, Onglet> liste)
	{
		this.liste = liste;
	}

	public int getSize()
	{
		return size;
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	public void notifyAllChanged()
	{
		RadioButton button;

		// Rebuilds only when the count changed; a map of the same size keeps the existing buttons
		// and selection.
		if (getChildCount() != liste.size())
		{
			removeAllViews();
			selectedItem = -1;

			dimension = new OngletDimension(context, liste.size());

			for (Map.Entry<Integer, Onglet> entry : liste.entrySet())
			{
				// TreeMap iterates keys in ascending order, so the lowest key becomes the default
				// selection.
				if (selectedItem == -1)
				{
					selectedItem = entry.getKey();
				}

				button = getRadioButton(context, entry.getValue(), this, entry.getKey());

				if (button != null)
				{
					addView(button);
				}
			}
		}

		onFinishInflate();
		drawCurrentView();
	}

	private RadioButton getRadioButton(Context context, Onglet onglet, ClassementTabController classementTabController, int index)
	{
		int count = liste.size();
		RadioButton segment;

		// Shape follows position: a single tab is full-width; with three tabs keyed 0, 1 and 2
		// they come out left, middle and right.
		if (count == 1)
		{
			segment = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button_full, null);
		}
		else
		{
			if (index == 0)
			{
				segment = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button_left, null);
			}
			else if (index == count - 1)
			{
				segment = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button_right, null);
			}
			else
			{
				segment = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button_middle, null);
			}
		}

		// A null entry still yields a button, but without a label, id or listener.
		if (onglet != null)
		{
			// A generated id lets drawCurrentView check the button through the RadioGroup.
			segment.setId(DataHelper.generateViewId());
			segment.setMinimumWidth(dimension.buttonWidth);
			segment.setMinimumHeight(dimension.height);
			segment.setText(onglet.getTitle());
			segment.setClickable(true);
			segment.setFocusable(true);
			segment.setTag(onglet.getId());
			segment.setOnClickListener(new ClassementOngletClickedListener(index, onglet));
		}

		return segment;
	}

	private class ClassementOngletClickedListener implements View.OnClickListener
	{
		private final int mSegmentIndex;
		private Onglet mOnglet;

		private ClassementOngletClickedListener(int segmentNumber, Onglet onglet)
		{
			this.mSegmentIndex = segmentNumber;
			this.mOnglet = onglet;
		}

		public void onClick(View v)
		{
			// Logs the tab's event with the id from setSport, then shows the tab.
			selectedItem = mSegmentIndex;
			mOnglet.putFlurryEvent(idSport);
			drawCurrentView();
		}
	}

	private void drawCurrentView()
	{
		// Unchecks first so that nothing stays checked when the guard below fails.
		clearCheck();

		// Requires view to be set and selectedItem to be an existing key; a null tab draws nothing.
		// Each redraw calls the tab's web service again.
		if (liste != null && liste.size() > 0 && liste.get(selectedItem) != null && liste.get(selectedItem).getView() != null)
		{
			view.removeAllViewsInLayout();
			liste.get(selectedItem).callWS(false);
			view.addView(liste.get(selectedItem).getView());

			if (liste.get(selectedItem).getAdapter() != null)
			{
				((MyExpandableListAdapter) liste.get(selectedItem).getAdapter()).notifyDataSetChanged();
			}

			// Uses the key as a child index to check the matching button.
			if (getChildAt(selectedItem) != null)
			{
				check(getChildAt(selectedItem).getId());
			}
		}
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}

	public void setSport(int id)
	{
		idSport = id;
	}
}
