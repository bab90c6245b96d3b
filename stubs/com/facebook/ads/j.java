// Stand-in for the ad network's SDK (ads are not rebuilt here): the interstitial's listener. The
// stand-in loads nothing, so none of these is ever called.
package com.facebook.ads;

public interface j {
    void a(a_2 ad);

    void a(a_2 ad, c error);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
