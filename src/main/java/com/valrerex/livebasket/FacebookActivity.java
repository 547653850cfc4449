package com.valrerex.livebasket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stands in for the Facebook share: the Facebook sign-in is not rebuilt. The String extra
 * "message" is handed to the system's share as plain text, then this screen closes and the caller
 * (started for result, result ignored) comes back.
 */
public class FacebookActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent partage = new Intent(Intent.ACTION_SEND);
		partage.setType("text/plain");
		partage.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("message"));
		startActivity(partage);
		finish();
	}
}
