/*
 * Runs the game's host side once under Robolectric and prints each step instead of asserting
 * anything. For each ad type in the ads property, it prepares that type and shows every ad code of
 * the type. For the banner type it also checks that the banner enters and leaves the content view.
 * It then logs in, pays for one product, runs PayLogicNew and exits.
 */
package com.cmcm.arrowio;

import android.os.Process;
import android.view.ViewGroup;

import com.cmcm.arrowio.ad.AdsFactory;
import com.cmcm.arrowio.ad.base.IAdListener;
import com.cmcm.arrowio.pay.IplPayCallback;
import com.cmcm.arrowio.pay.PayAgent;
import com.cmcm.arrowio.pay.PayAgentHolder;
import com.cmcm.arrowio.pay.XiaomiPay;

import example.arrowpay.PayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/**
 * Not a test: plays the Unity game's part on the Android host, with input from the command line.
 * mvn -B test -Dtest=UnityHostExample -Dads=2,1,5 -Duser=1 -Dproduct=d_60
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void play() throws Exception {
        PayServer.start();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        IAdListener listener = new IAdListener() {
            @Override
            public void onVideoCompleted(boolean completed) {
                System.out.println("game's ad listener: onVideoCompleted(" + completed + ")");
            }
        };
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The ads property is a comma-separated list of type numbers. Entries are trimmed, and an
        // entry that is not a number stops the run with a NumberFormatException.
        for (String ad : System.getProperty("ads", "2,1,5").split(",")) {
            int type = Integer.parseInt(ad.trim());
            AdsFactory.prepareAd(type);
            System.out.println("ad type " + type + " ready: " + AdsFactory.isSomeoneReady(0, type));
            // Shows each code from getCloudKey whose type matches. With the codes AdsFactoryTest
            // expects (2011, 1001, 5001), type 2 shows 2011, type 1 shows 1001 and type 5 shows
            // 5001.
            for (Integer code : AdsFactory.getCloudKey()) {
                if (AdsFactory.getADTyle(code) == type) {
                    System.out.println("show ad " + code);
                    AdsFactory.getAdInstance(code, listener).show();
                }
            }
            if (type == AdsFactory.TYPE_AD_BANNER) {
                System.out.println("banner in the content: " + (content.getChildCount() > 0));
                // closeBanner is given the type number. AdsFactoryTest shows that the type 5
                // removes the banner while the code 5001 does not.
                AdsFactory.closeBanner(type);
                System.out.println("after closeBanner, banner in the content: " + (content.getChildCount() > 0));
            }
        }

        PayAgent payAgent = PayAgentHolder.createInstance().getThirdPartyPay();
        String user = System.getProperty("user", "1");
        String product = System.getProperty("product", "d_60");
        System.out.println("loginBySDK");
        payAgent.loginBySDK(new IplPayCallback());
        System.out.println("pay(" + user + ", " + product + ")");
        payAgent.pay(user, product, new IplPayCallback());
        System.out.println("PayLogicNew");
        XiaomiPay.getInstance().PayLogicNew();
        System.out.println("exitGame");
        payAgent.exitGame(activity);
        // If exitGame kills the process, Robolectric's ShadowProcess only records it, so this line
        // still runs and prints true.
        System.out.println("process ended: " + ShadowProcess.wasKilled(Process.myPid()));
    }
}
