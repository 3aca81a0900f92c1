// Stand-in for the ad service's interstitial (the ad service is not rebuilt): it never has an ad
// loaded, so callers take their no-ad branch.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) { }
    public void setAdUnitId(String id) { }
    public void loadAd(AdRequest request) { }
    /**
     * Ignored, so onAdClosed never runs; the real class calls it when an ad closes.
     */
    public void setAdListener(AdListener listener) { }
    public boolean isLoaded() { return false; }
    public void show() { }
}
