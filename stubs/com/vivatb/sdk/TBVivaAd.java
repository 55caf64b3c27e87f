package com.vivatb.sdk;

import android.content.Context;

/** Stand-in for the TBViva ad SDK's entry point: it takes its settings and starts at once. */
public class TBVivaAd {

    private static final TBVivaAd sInstance = new TBVivaAd();

    private boolean adult;
    private boolean personalized;
    private boolean debug;

    public static TBVivaAd sharedAds() {
        return sInstance;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setPersonalizedAdvertisingOn(boolean personalized) {
        this.personalized = personalized;
    }

    public void setDebugEnable(boolean debug) {
        this.debug = debug;
    }

    /**
     * Only prints here, ignoring context and config; the real SDK initializes itself.
     */
    public void startWithAppId(Context context, String appId, TBVivaAdConfig config) {
        System.out.println("TBViva started: app " + appId + ", adult " + adult + ", personalized " + personalized + ", debug " + debug);
    }
}
