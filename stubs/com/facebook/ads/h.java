// Stand-in for the ad network's SDK (ads are not rebuilt here): an interstitial that loads
// nothing, is never loaded and shows nothing.
package com.facebook.ads;

import android.content.Context;

public class h implements a_2 {

    public h(Context context, String placementId) {
    }

    /** Takes the listener: with nothing ever loaded, it is never called. */
    public void a(j listener) {
    }

    /** Loads an ad: nothing is loaded here. */
    public void a() {
    }

    /** Whether an ad is loaded: never. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void c() {
    }
}
