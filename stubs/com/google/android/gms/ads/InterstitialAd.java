// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a full-screen ad that
// keeps its unit id and loads nothing; no network.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;

    /**
     * This stub ignores the context, which the SDK's InterstitialAd uses.
     */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * This stub's loadAd does nothing, while the SDK's InterstitialAd fetches a full-screen ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
