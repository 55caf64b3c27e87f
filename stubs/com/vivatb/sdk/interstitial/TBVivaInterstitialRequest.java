package com.vivatb.sdk.interstitial;

import java.util.Map;

/** Stand-in for the TBViva ad SDK's interstitial request. */
public class TBVivaInterstitialRequest {

    final String placementId;

    public TBVivaInterstitialRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
