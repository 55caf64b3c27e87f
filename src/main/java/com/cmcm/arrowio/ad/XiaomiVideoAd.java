/*
 * Manages one TBViva rewarded video as a singleton. onCreate stores the Activity and calls
 * InitXiaomiReward, which builds the loader and its listener once and on later calls only asks it
 * to load again. isAdReady is set by a successful load and cleared when the reward is granted or
 * the video closes; closing also starts the next load. The reward callback reports completion
 * through the listener given to setListener, so a listener must be set before a video is shown.
 */
package com.cmcm.arrowio.ad;

import android.app.Activity;
import android.provider.Settings;

import com.cmcm.arrowio.ad.base.BaseAds;
import com.cmcm.arrowio.ad.base.IAdListener;
import com.vivatb.sdk.TBVivaError;
import com.vivatb.sdk.models.AdInfo;
import com.vivatb.sdk.reward.TBVivaReward;
import com.vivatb.sdk.reward.TBVivaRewardInfo;
import com.vivatb.sdk.reward.TBVivaRewardListener;
import com.vivatb.sdk.reward.TBVivaRewardRequest;

import java.util.HashMap;

public class XiaomiVideoAd extends BaseAds {

    private static final String TAG = "XiaomiVideoAd";

    private static XiaomiVideoAd sInstance;
    public Activity m_activity;
    private String positionId = "a5ba59a82f206165978f0cc2b9a59c86";
    private IAdListener mIAdListener;
    public static boolean isInitSDK = false;

    private boolean isAdReady = false;

    public static XiaomiVideoAd getInstance() {
        if (sInstance == null) {
            synchronized(XiaomiVideoAd.class) {
                if (sInstance == null)
                    sInstance = new XiaomiVideoAd();
            }
        }
        return sInstance;
    }

    @Override
    public void setListener(IAdListener listener) {
        mIAdListener = listener;
    }

    public void onCreate(Activity activity) {
        super.onCreate(activity);
        m_activity = activity;
        InitXiaomiReward();
    }

    public String getDeviceId() {
        return Settings.Secure.getString(m_activity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The first call needs m_activity from onCreate to get the device id and build the loader.
     * After that, mAdRewardVideoNew is reused and only loadAd is called.
     */
    public void InitXiaomiReward() {
        if (mAdRewardVideoNew != null) {
            mAdRewardVideoNew.loadAd();
        } else {
            TBVivaRewardRequest request = new TBVivaRewardRequest("2658913958911860", getDeviceId(), null);
            mAdRewardVideoNew = new TBVivaReward(m_activity, request);
            mAdRewardVideoNew.setRewardedAdListener(new TBVivaRewardListener() {
                @Override
                public void onVideoAdLoadSuccess(String placementId) {
                    isAdReady = true;
                }

                @Override
                public void onVideoAdLoadError(TBVivaError error, String placementId) {
                }

                @Override
                public void onVideoAdPlayStart(AdInfo adInfo) {

                }

                @Override
                public void onVideoAdPlayEnd(AdInfo adInfo) {

                }

                @Override
                public void onVideoRewarded(AdInfo adInfo, TBVivaRewardInfo reward) {
                    isAdReady = false;
                    // Readiness is cleared as soon as the reward is earned, before the close
                    // callback starts the next load.
                    mIAdListener.onVideoCompleted(false);
                }

                @Override
                public void onVideoAdPlayError(TBVivaError error, String placementId) {

                }

                @Override
                public void onVideoAdClicked(AdInfo adInfo) {

                }

                @Override
                public void onVideoAdClosed(AdInfo adInfo) {
                    isAdReady = false;
                    InitXiaomiReward();
                }
            });

            mAdRewardVideoNew.loadAd();
        }
    }

    TBVivaReward mAdRewardVideoNew = null;

    /**
     * Any exception thrown by InitXiaomiReward is swallowed here, so prepare does not throw.
     */
    public void prepare() {
        try {
            if (!isAdReady)
                InitXiaomiReward();
        } catch (Exception e) {

        }
    }

    /**
     * Requires both the callback flag and the SDK's isReady. If either is false, a reload starts
     * and false is returned; for example, with the flag true but the SDK not ready, loadAd is
     * called and false comes back.
     */
    public boolean canShow() {
        if (!isAdReady) {
            InitXiaomiReward();
            return false;
        }
        if (mAdRewardVideoNew != null) {
            if(!mAdRewardVideoNew.isReady()){
                InitXiaomiReward();
                return false;
            }
        }
        return isAdReady;
    }

    /**
     * Returns isAdReady after show, and it stays true until onVideoRewarded or onVideoAdClosed
     * clears it.
     */
    public boolean show() {
        if (canShow()) {
            HashMap<String, String> extraParams = new HashMap<>();
            mAdRewardVideoNew.show(m_activity, extraParams);
        }
        return isAdReady;
    }
}
