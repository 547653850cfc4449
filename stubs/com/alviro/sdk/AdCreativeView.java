// Stand-in for the alviro SDK's AdCreativeView (com.alviro.sdk), written from SDK.java's use: the view
// that shows an ad's creative, only stored and handed out by the SDK's depot. The stand-in never
// makes one.
package com.alviro.sdk;

import android.content.Context;
import android.view.View;

class AdCreativeView extends View {

  AdCreativeView(Context context) {
    super(context);
  }

}
