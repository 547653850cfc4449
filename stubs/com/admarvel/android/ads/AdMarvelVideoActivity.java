// Stand-in for AdMarvel's AdMarvelVideoActivity (com.admarvel.android.ads), written from the app's
// callers: the screen a video ad is shown in. The stand-in never launches it.
package com.admarvel.android.ads;

import android.app.Activity;

public class AdMarvelVideoActivity extends Activity {
}
