// Stand-in for the alviro SDK's LocationProvider (com.alviro.sdk), written from SDK.java's use: the
// device's last known location, when the app holds a location permission.
package com.alviro.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

class LocationProvider {

  private final Context context;

  LocationProvider(Context context) {
    this.context = context;
  }

  /**
   * The most recent last known location among the enabled providers; null without a location
   * permission or when no provider knows one.
   */
  Location getLocation() {
    if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      return null;
    }
    LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    if (manager == null) {
      return null;
    }
    Location best = null;
    for (String provider : manager.getProviders(true)) {
      Location location = manager.getLastKnownLocation(provider);
      if (location != null && (best == null || location.getTime() > best.getTime())) {
        best = location;
      }
    }
    return best;
  }

}
