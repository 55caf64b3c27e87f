package com.vivatb.sdk.interstitial;

import android.app.Activity;

import com.vivatb.sdk.models.AdInfo;

import java.util.Map;

/**
 * Stand-in for the TBViva ad SDK's interstitial: a load succeeds at once, and a show plays
 * through to the close.
 */
public class TBVivaInterstitial {

    private final TBVivaInterstitialRequest request;
    private TBVivaInterstitialListener listener;
    private boolean ready;

    public TBVivaInterstitial(Activity activity, TBVivaInterstitialRequest request) {
        this.request = request;
    }

    public void setInterstitialAdListener(TBVivaInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Ready and reported loaded at once, on the calling thread; the real SDK loads over the
     * network first.
     */
    public void loadAd() {
        ready = true;
        listener.onInterstitialAdLoadSuccess(request.placementId);
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, Map<String, String> options) {
        ready = false;
        AdInfo adInfo = new AdInfo();
        System.out.println("TBViva: interstitial " + request.placementId + " played");
        listener.onInterstitialAdPlayStart(adInfo);
        listener.onInterstitialAdPlayEnd(adInfo);
        listener.onInterstitialAdClosed(adInfo);
    }
}
