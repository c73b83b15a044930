// Stand-in for Google Mobile Ads (see MobileAds): takes a load request and logs it; no ad arrives,
// so the listener is never called and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "Interstitial requested: " + adUnitId);
    }

    public void setAdListener(AdListener listener) {
    }

    public void show() {
    }
}
