/*
 * Sets up the native side of the game. onCreate stores the activity in a static field and
 * registers it as the IPublicMethod that PublicMethodUtil hands out. It then starts the pay agent
 * and the three ad singletons with it. As IPublicMethod it gives the device's Android ID, a fixed
 * channel name, and a JSON string of a user id and a product id.
 */
package com.cmcm.arrowio;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import com.cmcm.arrowio.ad.XiaomiAd;
import com.cmcm.arrowio.ad.XiaomiBannerAd;
import com.cmcm.arrowio.ad.XiaomiVideoAd;
import com.cmcm.arrowio.pay.PayAgentHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity: starts the pay agent and the ad units that the game's scripts call.
 */
public class AppActivity extends Activity implements IPublicMethod {

    private static Activity sActivity;

    public static Activity getActivityRef() {
        return sActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before the pay and ad start-up calls below, so getActivityRef already
        // returns this activity while they run.
        sActivity = this;
        PublicMethodUtil.getInst().setiPublicMethod(this);
        PayAgentHolder.createInstance().getThirdPartyPay().onCreate(this);
        XiaomiAd.getInstance().onCreate(this);
        XiaomiVideoAd.getInstance().onCreate(this);
        XiaomiBannerAd.getInstance().onCreate(this);
    }

    @Override
    public String getUUID() {
        return Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getChannelId() {
        return "xiaomi";
    }

    @Override
    public String getUserData(String userId, String productId) {
        // With Android's org.json, a null userId or productId is not stored, so its key is missing
        // from the result. For ("7", "d_60") the result is {"userId":"7","productId":"d_60"}.
        JSONObject userData = new JSONObject();
        try {
            userData.put("userId", userId);
            userData.put("productId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userData.toString();
    }
}
