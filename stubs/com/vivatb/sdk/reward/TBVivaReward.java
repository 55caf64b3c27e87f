package com.vivatb.sdk.reward;

import android.app.Activity;

import com.vivatb.sdk.models.AdInfo;

import java.util.Map;

/**
 * Stand-in for the TBViva ad SDK's rewarded video: a load succeeds at once, and a show plays
 * the video to its end, rewards it and closes.
 */
public class TBVivaReward {

    private final TBVivaRewardRequest request;
    private TBVivaRewardListener listener;
    private boolean ready;

    public TBVivaReward(Activity activity, TBVivaRewardRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(TBVivaRewardListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = true;
        listener.onVideoAdLoadSuccess(request.placementId);
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, Map<String, String> options) {
        ready = false;
        AdInfo adInfo = new AdInfo();
        System.out.println("TBViva: rewarded video " + request.placementId + " played");
        listener.onVideoAdPlayStart(adInfo);
        listener.onVideoAdPlayEnd(adInfo);
        listener.onVideoRewarded(adInfo, new TBVivaRewardInfo());
        listener.onVideoAdClosed(adInfo);
    }
}
