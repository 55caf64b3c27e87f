package com.vivatb.sdk.reward;

import java.util.Map;

/** Stand-in for the TBViva ad SDK's rewarded-video request. */
public class TBVivaRewardRequest {

    final String placementId;

    public TBVivaRewardRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
