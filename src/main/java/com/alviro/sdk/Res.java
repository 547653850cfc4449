/*
 * Loads images packed as classpath resources, rescales them from 3x artwork to the device's
 * density and returns them as drawables. getDrawable keeps each name's result in a static map, so
 * buildDrawable reads, decodes, resizes and wraps a given name only once.
 */
package com.alviro.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class Res {

  /**
   * For the package com.alviro.sdk this gives "com/alviro/sdk/res/", and each requested name is
   * appended to it as a resource path.
   */
  private static final String PREFIX = Res.class.getPackage().getName().replace(".", "/") + "/res/";

  private static final float DRAWABLES_SCALE = 3.0F;

  private static Map<String, Drawable> drawables = new HashMap<String, Drawable>();

  public static Drawable getDrawable(Context context, String name) {
    Drawable drawable;
    // The check uses containsKey, not a null test, so a name that failed to load stays cached as
    // null and is not tried again.
    if (drawables.containsKey(name)) {
      drawable = drawables.get(name);
    } else {
      drawable = buildDrawable(context, name);
      drawables.put(name, drawable);
    }
    return drawable;
  }

  private static Drawable buildDrawable(Context context, String name) {
    Drawable drawable = null;
    InputStream in = context.getClass().getClassLoader().getResourceAsStream(PREFIX + name);
    if (in != null) {
      Bitmap b = BitmapFactory.decodeStream(in);
      try {
        in.close();
      } catch (IOException e) {
        // the image is already read
      }
      if (b != null) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        // bundled images are drawn at 3x; convert to dp and scale to the device density
        float w = b.getWidth() / DRAWABLES_SCALE;
        float h = b.getHeight() / DRAWABLES_SCALE;
        // Example: a 300-pixel-wide image gives w = 100 dp; at density 2.0 that becomes 200 px and
        // the bitmap is rescaled, while at 3.0 it stays 300 px and no scaled copy is made.
        int imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w, m);
        int imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, m);
        if (imageWidth != b.getWidth() || imageHeight != b.getHeight()) {
          b = Bitmap.createScaledBitmap(b, imageWidth, imageHeight, true);
        }
        drawable = new BitmapDrawable(context.getResources(), b);
      }

    }
    // This is reached when the resource is missing or does not decode; the null result is still
    // returned and cached by getDrawable.
    if (drawable == null && Logger.isLoggable(Log.ASSERT)) {
      Logger.wtf(Res.class, "Failed to load drawable. name: " + name);
    }
    return drawable;
  }

}
