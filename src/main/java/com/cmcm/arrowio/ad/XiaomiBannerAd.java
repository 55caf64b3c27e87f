/*
 * Loads one TBViva native ad and places its rendered template view at the top of the Activity as a
 * 500 by 200 banner. The Activity and the listener are static fields shared by every user of the
 * singleton. InitBanner fills nativeAdDataList and sets loadAdSuccess. show renders the first
 * entry, attaches it and clears loadAdSuccess. CloseBanner removes the view on the UI thread and
 * starts a new load. onCreate must run first, because getDeviceId and InitBanner both read
 * mActivity.
 */
package com.cmcm.arrowio.ad;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cmcm.arrowio.ad.base.BaseAds;
import com.cmcm.arrowio.ad.base.IAdListener;
import com.vivatb.sdk.TBVivaError;
import com.vivatb.sdk.natives.TBVivaNative;
import com.vivatb.sdk.natives.TBVivaNativeData;
import com.vivatb.sdk.natives.TBVivaNativeRequest;

import java.util.List;

public class XiaomiBannerAd extends BaseAds {

    private static final String TAG = "XiaomiBannerAd";

    private static XiaomiBannerAd sInstance;
    private static Activity mActivity;

    /**
     * Holds a FrameLayout whose only role is to carry the layout params that are passed to
     * addContentView.
     */
    private FrameLayout layoutParams = null;
    private boolean loadAdSuccess = false;
    /**
     * True while expressAdView is attached. ShowXiaomiAd and CloseBanner use it to detach the
     * previous view.
     */
    public boolean isShowed = false;

    private static IAdListener mIAdListener;

    public static XiaomiBannerAd getInstance() {
        if (sInstance == null) {
            synchronized(XiaomiBannerAd.class) {
                if (sInstance == null)
                    sInstance = new XiaomiBannerAd();
            }
        }
        return sInstance;
    }

    public void onCreate(Activity activity) {
        mActivity = activity;
        InitBanner();
    }

    View expressAdView = null;

    public String getDeviceId() {
        return Settings.Secure.getString(mActivity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    TBVivaNative mmBannerAdNew;
    List<TBVivaNativeData> nativeAdDataList;

    /**
     * Every call creates a new native loader whose request asks for one ad and is keyed by the
     * device's ANDROID_ID. A null or empty result list leaves loadAdSuccess unchanged rather than
     * setting it to false.
     */
    public void InitBanner() {

        TBVivaNativeRequest request = new TBVivaNativeRequest("5839353325222049", getDeviceId(), 1, null);

        mmBannerAdNew = new TBVivaNative(mActivity, request);
        mmBannerAdNew.loadAd(new TBVivaNative.NativeAdLoadListener() {
            @Override
            public void onFeedAdLoad(String placementId) {
                final List<TBVivaNativeData> nativeADDataList = mmBannerAdNew.getNativeADDataList();
                if (nativeADDataList == null || nativeADDataList.size() <= 0) {
                    return;
                }
                loadAdSuccess = true;
                System.out.println("XiaomiYuanshengAd初始化原生广告===== 成功了==");
                nativeAdDataList = nativeADDataList;

            }

            @Override
            public void onError(TBVivaError error, String placementId) {
                loadAdSuccess = false;
            }
        });

    }

    /**
     * Does nothing unless a load has succeeded. Only the first list entry is used, and ads that
     * are not template-rendered are skipped.
     */
    public void ShowXiaomiAd() {
        System.out.println(" XiaomiYuanshengAd==ShowXiaomiAd=======");
        if (loadAdSuccess) {

            final TBVivaNativeData nativeAdData = nativeAdDataList.get(0);

            if (nativeAdData == null || !nativeAdData.isExpressAd()) {// 非模板渲染广告
                return;
            }

            // 模板渲染
            nativeAdData.render();

            // A banner still shown makes way for the new one.
            if (isShowed && expressAdView != null) {
                ((ViewGroup) expressAdView.getParent()).removeView(expressAdView);
            }

            // 获取渲染后的view
            expressAdView = nativeAdData.getExpressAdView();

            // The width of 500 and height of 200 are raw pixel values for
            // FrameLayout.LayoutParams, and Gravity.TOP pins the view to the top edge.
            layoutParams = new FrameLayout(mActivity);
            int width = 500;
            int height = 200;

            FrameLayout.LayoutParams wrapContentLayout = new FrameLayout.LayoutParams(width, height, Gravity.TOP);
            layoutParams.setLayoutParams(wrapContentLayout);
            mActivity.addContentView(expressAdView, layoutParams.getLayoutParams());
            isShowed = true;
        }
    }

    /**
     * Reloads only after InitBanner has run at least once (so mmBannerAdNew is set) and while no
     * ad is loaded.
     */
    public void prepare() {
        super.prepare();
        if (mmBannerAdNew != null && !loadAdSuccess) {
            Log.d(TAG, "prepare");
            InitBanner();
        }
    }

    public boolean canShow() {
        return loadAdSuccess;
    }

    /**
     * Clearing loadAdSuccess after showing means a second show displays nothing until a new load
     * completes. The method returns false either way.
     */
    public boolean show() {
        if (canShow()) {
            ShowXiaomiAd();
            loadAdSuccess = false;
        }
        return false;
    }

    /**
     * Posted with runOnUiThread because it detaches a view. The reload at the end runs whenever no
     * ad is loaded, even if no banner was showing.
     */
    public void CloseBanner() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isShowed) {
                    isShowed = false;
                    if (mmBannerAdNew != null && expressAdView != null) {
                        loadAdSuccess = false;
                        ((ViewGroup) expressAdView.getParent()).removeView(expressAdView);
                    }
                    isShowed = false;
                }

                if (!loadAdSuccess) {
                    InitBanner();
                }
            }
        });

    }
}
