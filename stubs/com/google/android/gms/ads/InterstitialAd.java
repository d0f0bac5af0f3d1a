/* Stand-in for Google Mobile Ads (no ad network here): no ad ever fills. */
package com.google.android.gms.ads;

import android.content.Context;

/** Never loads: isLoaded() stays false and no listener is called. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
