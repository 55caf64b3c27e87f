package com.vivatb.sdk.natives;

import java.util.Map;

/** Stand-in for the TBViva ad SDK's native-ad request: a placement and how many ads. */
public class TBVivaNativeRequest {

    final String placementId;
    final int count;

    public TBVivaNativeRequest(String placementId, String userId, int count, Map<String, Object> options) {
        this.placementId = placementId;
        this.count = count;
    }
}
