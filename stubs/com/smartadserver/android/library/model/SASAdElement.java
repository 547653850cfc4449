// Stand-in for SmartAdServer's SASAdElement (com.smartadserver.android.library.model), written from the
// app's callers: a loaded ad, which the stand-in never makes.
package com.smartadserver.android.library.model;

public class SASAdElement {

	/** Whether a click opens the ad's page inside the application; no ad here is ever clicked. */
	public void setOpenClickInApplication(boolean openClickInApplication) {
	}

}
