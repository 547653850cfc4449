// Stand-in for the alviro SDK's HTTPRequestCenter (com.alviro.sdk), written from SDK.java's use: the
// SDK's ad requests would go through it; the stand-in sends none, so it has nothing to do.
package com.alviro.sdk;

class HTTPRequestCenter {
}
