/*
 * Wraps one TBViva interstitial as a lazily created singleton. onCreate stores the Activity and
 * starts the first load. A successful load sets isInsterstitialAdReady, and prepare and canShow
 * start a new load whenever that flag is false. Closing the ad or a play error clears the flag and
 * builds a fresh interstitial, so another ad is fetched after each close.
 */
package com.cmcm.arrowio.ad;

import android.app.Activity;

import com.cmcm.arrowio.ad.base.BaseAds;
import com.cmcm.arrowio.ad.base.IAdListener;
import com.vivatb.sdk.TBVivaError;
import com.vivatb.sdk.interstitial.TBVivaInterstitial;
import com.vivatb.sdk.interstitial.TBVivaInterstitialListener;
import com.vivatb.sdk.interstitial.TBVivaInterstitialRequest;
import com.vivatb.sdk.models.AdInfo;

import java.util.HashMap;

public class XiaomiAd extends BaseAds {

    private static final String TAG = "XiaomiXXXXAd";

    private static XiaomiAd sInstance;
    private Activity m_activity;

    private String positionId = "231ba84063eb5e1cbdd9f758452dd9e9";

    private String positionId2 = "2ed42a7e546f7999619c67c87ca367ee";

    private IAdListener mIAdListener;

    /**
     * Double-checked lock: the synchronized block is entered only while no instance exists yet.
     */
    public static XiaomiAd getInstance() {
        if (sInstance == null) {
            synchronized(XiaomiAd.class) {
                if (sInstance == null)
                    sInstance = new XiaomiAd();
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
        InitXiaomiInters();
    }

    /**
     * Set only by the listener callbacks below, and read by prepare and canShow to decide whether
     * to reload.
     */
    private boolean isInsterstitialAdReady = false;

    /**
     * Each call builds a new request and a new interstitial, replacing mInterstitialAdnew and its
     * listener, and then starts loading. m_activity must already have been set by onCreate.
     */
    public void InitXiaomiInters() {
        TBVivaInterstitialRequest request = new TBVivaInterstitialRequest("8343516588451463", "", null);
        mInterstitialAdnew = new TBVivaInterstitial(m_activity, request);
        mInterstitialAdnew.setInterstitialAdListener(new TBVivaInterstitialListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                isInsterstitialAdReady = true;
            }

            @Override
            public void onInterstitialAdLoadError(TBVivaError error, String placementId) {
                isInsterstitialAdReady = false;
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdPlayError(TBVivaError error, String placementId) {
                isInsterstitialAdReady = false;
                InitXiaomiInters();
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                isInsterstitialAdReady = false;
                InitXiaomiInters();
            }
        });
        if(mInterstitialAdnew!=null){
            mInterstitialAdnew.loadAd();
        }
    }

    TBVivaInterstitial mInterstitialAdnew;

    public void prepare() {
        if (!isInsterstitialAdReady)
            InitXiaomiInters();
    }

    /**
     * This check has a side effect. When the ad is not ready it starts a new load but still
     * returns false, so readiness only shows on a later call, after onInterstitialAdLoadSuccess
     * has fired.
     */
    public boolean canShow() {
        if (!isInsterstitialAdReady)
            InitXiaomiInters();
        return isInsterstitialAdReady;
    }

    /**
     * Shows the ad only when the SDK itself reports it ready, whatever the flag says, and returns
     * false in every case.
     */
    public boolean show() {
        if (mInterstitialAdnew != null && mInterstitialAdnew.isReady()) {
            HashMap<String, String> map = new HashMap<>();
            mInterstitialAdnew.show(m_activity, map);
        }
        return false;
    }
}
