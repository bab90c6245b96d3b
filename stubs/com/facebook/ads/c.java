// Stand-in for the ad network's SDK (ads are not rebuilt here): an ad error.
package com.facebook.ads;

public class c {
}
