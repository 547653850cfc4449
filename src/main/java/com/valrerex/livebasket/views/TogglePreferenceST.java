package com.valrerex.livebasket.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * An on/off application preference: an icon, the title and a toggle button. The state is kept
 * under the preference's key in the "parameters_valrerex" preferences, where Parametres and
 * GCMIntentService read it (default true).
 */
public class TogglePreferenceST extends Preference implements
		CompoundButton.OnCheckedChangeListener {

	/** Created with the preference, so Parametres can set it before any view exists. */
	private ToggleButton toggle;

	private int imageResId;

	private Context context;

	public TogglePreferenceST(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		toggle = new ToggleButton(context);
		toggle.setOnCheckedChangeListener(this);
	}

	public void setImageView(int resId) {
		imageResId = resId;
	}

	public ToggleButton getToggleButton() {
		return toggle;
	}

	/**
	 * The row: icon, then the title (android.R.id.title, filled by onBindView). The toggle is
	 * added in onBindView, because the list may reuse this row for another toggle preference.
	 */
	@Override
	protected View onCreateView(ViewGroup parent) {
		LinearLayout view = new LinearLayout(getContext());
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setPadding(10, 5, 10, 5);
		view.addView(new ImageView(getContext()));
		TextView titre = new TextView(getContext());
		titre.setId(android.R.id.title);
		titre.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
		titre.setPadding(10, 0, 10, 0);
		view.addView(titre, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return view;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		LinearLayout ligne = (LinearLayout) view;
		((ImageView) ligne.getChildAt(0)).setImageResource(imageResId);
		// A reused row still holds the previous preference's toggle in third place.
		if (ligne.getChildCount() > 2) {
			ligne.removeViewAt(2);
		}
		if (toggle.getParent() != null) {
			((ViewGroup) toggle.getParent()).removeView(toggle);
		}
		ligne.addView(toggle);
	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"parameters_valrerex", Context.MODE_APPEND).edit();
		editor.putBoolean(getKey(), isChecked);
		editor.commit();
	}

}
