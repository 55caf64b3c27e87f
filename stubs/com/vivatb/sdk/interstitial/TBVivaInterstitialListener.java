package com.vivatb.sdk.interstitial;

import com.vivatb.sdk.TBVivaError;
import com.vivatb.sdk.models.AdInfo;

/** Stand-in for the TBViva ad SDK's interstitial callbacks. */
public interface TBVivaInterstitialListener {

    void onInterstitialAdLoadSuccess(String placementId);

    void onInterstitialAdLoadError(TBVivaError error, String placementId);

    void onInterstitialAdPlayStart(AdInfo adInfo);

    void onInterstitialAdPlayEnd(AdInfo adInfo);

    void onInterstitialAdClicked(AdInfo adInfo);

    void onInterstitialAdPlayError(TBVivaError error, String placementId);

    void onInterstitialAdClosed(AdInfo adInfo);
}
