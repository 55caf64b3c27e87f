package com.vivatb.sdk.reward;

import com.vivatb.sdk.TBVivaError;
import com.vivatb.sdk.models.AdInfo;

/** Stand-in for the TBViva ad SDK's rewarded-video callbacks. */
public interface TBVivaRewardListener {

    void onVideoAdLoadSuccess(String placementId);

    void onVideoAdLoadError(TBVivaError error, String placementId);

    void onVideoAdPlayStart(AdInfo adInfo);

    void onVideoAdPlayEnd(AdInfo adInfo);

    void onVideoRewarded(AdInfo adInfo, TBVivaRewardInfo reward);

    void onVideoAdPlayError(TBVivaError error, String placementId);

    void onVideoAdClicked(AdInfo adInfo);

    void onVideoAdClosed(AdInfo adInfo);
}
