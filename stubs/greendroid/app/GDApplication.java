// Stand-in for GreenDroid's GDApplication (greendroid.app), written from the app's callers: an
// Application that names the activity the action bar's home button opens.
package greendroid.app;

import android.app.Application;

public class GDApplication extends Application {

	/**
	 * The activity the home button of a GDActivity's bar opens; null (the default) means the home
	 * button does nothing.
	 */
	public Class<?> getHomeActivityClass() {
		return null;
	}

}
