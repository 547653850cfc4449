// Stand-in for AdMarvel's AdMarvelAd (com.admarvel.android.ads), written from the app's callers: the
// received ad, which the app only passes on. The stand-in never makes one.
package com.admarvel.android.ads;

public class AdMarvelAd {
}
