/*
 * Maps integer ad codes to the three singleton ad providers, and offers static helpers to preload
 * them, ask whether they are ready and close them. There are two sets of codes. The provider keys
 * TYPE_AD_OPPO, REWARD_AD and BANNER_AD select an instance in getAdInstance. prepareAd and
 * isSomeoneReady take the short TYPE_AD_* codes and translate them into those keys first.
 * Exceptions thrown by providers are caught and printed, so callers get null or false instead of a
 * throw.
 */
package com.cmcm.arrowio.ad;

import android.app.Activity;

import com.cmcm.arrowio.ad.base.IAdListener;
import com.cmcm.arrowio.ad.base.IAds;

public class AdsFactory {

    public static final int TYPE_AD_OPPO = 2011;

    public final static int REWARD_AD = 1001;

    public final static int BANNER_AD = 5001;

    public static int TYPE_AD_VIDEO = 1;

    public static int TYPE_AD_BANNER = 5;

    public static int TYPE_AD_IMAGE = 2;

    public static int TYPE_AD_REWARD_IMAGE = 4;

    public static int TYPE_AD_OFFERWALL = 3;

    /**
     * The three checks are separate ifs rather than else-if, but the keys differ, so at most one
     * matches and any other code returns null. A non-null listener is attached only when an
     * instance was found.
     */
    public static IAds getAdInstance(int adType, IAdListener listener) {
        IAds curAds = null;
        if (adType == TYPE_AD_OPPO)
            curAds = XiaomiAd.getInstance();

        if (adType == REWARD_AD)
            curAds = XiaomiVideoAd.getInstance();

        if (adType == BANNER_AD)
            curAds = XiaomiBannerAd.getInstance();

        if (listener != null && curAds != null) {
            try {
                curAds.setListener(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return curAds;
    }

    public static void prepareAd(int adType) {
        try {
            IAds curAds = null;
            if (adType == TYPE_AD_VIDEO) {
                curAds = AdsFactory.getAdInstance(REWARD_AD, null);
            } else if (adType == TYPE_AD_IMAGE)
                curAds = AdsFactory.getAdInstance(TYPE_AD_OPPO, null);
            else if (adType == TYPE_AD_BANNER)
                curAds = AdsFactory.getAdInstance(BANNER_AD, null);
            if (curAds != null)
                curAds.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * supportId is never read, so the result depends on adType alone. An unknown type or any
     * exception gives false.
     */
    public static boolean isSomeoneReady(int supportId, int adType) {
        try {
            IAds curAds = null;
            if (adType == TYPE_AD_VIDEO) {
                curAds = AdsFactory.getAdInstance(REWARD_AD, null);
            } else if (adType == TYPE_AD_IMAGE) {
                curAds = AdsFactory.getAdInstance(TYPE_AD_OPPO, null);
            } else if (adType == TYPE_AD_BANNER)
                curAds = AdsFactory.getAdInstance(BANNER_AD, null);
            if (curAds != null && curAds.canShow()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Integer[] getCloudKey() {
        return new Integer[]{
                TYPE_AD_OPPO,
                REWARD_AD,
                BANNER_AD,
        };
    }

    /**
     * Recovers the short type from a provider key by integer division: 5001 / 1000 = 5
     * (TYPE_AD_BANNER), 1001 / 1000 = 1 (TYPE_AD_VIDEO) and 2011 / 1000 = 2 (TYPE_AD_IMAGE).
     */
    public static int getADTyle(int id) {
        return id / 1000;
    }

    public static void closeTuiaDobber(int id, Activity activity) {
    }


    /**
     * Only id 5 (TYPE_AD_BANNER) reaches the banner; passing the key 5001 does nothing.
     */
    public static void closeBanner(int id) {
        try {
            if (id == TYPE_AD_BANNER) {
                XiaomiBannerAd.getInstance().CloseBanner();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
