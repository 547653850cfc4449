// Stand-in for AdMarvel's AdMarvelActivity (com.admarvel.android.ads), written from the app's callers:
// the screen an ad is shown in. The stand-in never launches it.
package com.admarvel.android.ads;

import android.app.Activity;

public class AdMarvelActivity extends Activity {
}
