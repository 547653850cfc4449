/*
 * A preference whose slider sets the refresh interval. The bar runs from 0 to maximum minus
 * Cache.intervalMinimum, and the label shows progress plus that minimum in seconds. Releasing the
 * bar stores the value in milliseconds, both in SharedPreferences and in Cache.interval.
 */
package com.valrerex.livebasket.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valrerex.livebasket.R;
import com.valrerex.livebasket.cache.Cache;

/**
 * This is an application preference that has a slider bar in it, with the
 * value displayed in a text view.
 * 
 */
public class SeekBarPreferenceST extends Preference implements
		SeekBar.OnSeekBarChangeListener {

	private TextView monitorBox;

	/**
	 * Upper bound, in seconds, of the shown value.
	 */
	public static int maximum = 120;

	private boolean isInit;

	private SeekBar bar;

	TextView value;

	private Context context;

	public SeekBarPreferenceST(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	@Override
	protected View onCreateView(ViewGroup parent) {

		View view = LayoutInflater.from(this.getContext()).inflate(
				R.layout.dialog_input_text_layout, null);

		bar = (SeekBar) view.findViewById(R.id.seekBar1);
		// Example: a minimum of 10 gives a bar max of 110, which covers 10s to 120s.
		bar.setMax(maximum - Cache.getInstance(context).intervalMinimum);

		bar.setOnSeekBarChangeListener(this);

		isInit = true;
		((TextView) view.findViewById(R.id.minValueText)).setText(Integer
				.toString(Cache.getInstance(context).intervalMinimum)
				+ "s");
		monitorBox = (TextView) view.findViewById(R.id.value);
		monitorBox.setText(Cache.getInstance(context).interval / 1000 + "s");

		// Converts the stored milliseconds to seconds and removes the minimum; for example, 30000
		// ms with a minimum of 10 gives progress 20.
		bar
				.setProgress(Cache.getInstance(context).interval / 1000
						- Cache.getInstance(context).intervalMinimum);
		// setProgress calls back only when the progress changes; either way the flag is cleared.
		isInit = false;
		bar.setPressed(false);
		bar.setSaveEnabled(true);

		return view;

	}

	public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {

		// Skips the label update during the programmatic setProgress in onCreateView; any later
		// change updates it, whether from touch or not.
		if (!isInit) {
			monitorBox.setText((seek.getProgress() + Cache.getInstance(context).intervalMinimum)
					+ "s");

		}

		isInit = false;
	}

	public void onStartTrackingTouch(SeekBar seek) {
	}

	public void onStopTrackingTouch(SeekBar seek) {
		// Example: progress 20 with a minimum of 10 saves 30000.
		updatePreference((seek.getProgress() + Cache.getInstance(context).intervalMinimum) * 1000);
	}

	/**
	 * commit writes synchronously, and Cache.interval is updated too, so the next wait of the
	 * refresh loop uses the new value.
	 */
	private void updatePreference(int newValue) {
		SharedPreferences.Editor editor = getPreferenceManager()
				.getSharedPreferences().edit();
		editor.putInt(getKey(), newValue);
		editor.commit();

		Cache.getInstance(context).interval = newValue;
	}

}
