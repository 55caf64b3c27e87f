package com.vivatb.sdk.natives;

import android.app.Activity;

import com.vivatb.sdk.TBVivaError;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the TBViva ad SDK's native-ad loader: a load gives the count of ads asked for, at once. */
public class TBVivaNative {

    private final Activity activity;
    private final TBVivaNativeRequest request;
    private final List<TBVivaNativeData> nativeADDataList = new ArrayList<>();

    public TBVivaNative(Activity activity, TBVivaNativeRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public interface NativeAdLoadListener {

        void onFeedAdLoad(String placementId);

        void onError(TBVivaError error, String placementId);
    }

    /**
     * Calls onFeedAdLoad before returning and never onError; the real SDK loads ads over the
     * network.
     */
    public void loadAd(NativeAdLoadListener listener) {
        nativeADDataList.clear();
        for (int i = 0; i < request.count; i++) {
            nativeADDataList.add(new TBVivaNativeData(activity));
        }
        listener.onFeedAdLoad(request.placementId);
    }

    public List<TBVivaNativeData> getNativeADDataList() {
        return nativeADDataList;
    }
}
