// Stand-in for the alviro SDK's Ad (com.alviro.sdk), written from the app's callers: the ad a listener
// is told about.
package com.alviro.sdk;

public interface Ad {
}
