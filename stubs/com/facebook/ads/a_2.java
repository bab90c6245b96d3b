// Stand-in for the ad network's SDK (ads are not rebuilt here): an ad, as its listener sees it.
package com.facebook.ads;

public interface a_2 {
}
