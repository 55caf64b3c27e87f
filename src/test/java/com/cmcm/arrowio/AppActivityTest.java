/*
 * Checks that starting AppActivity registers it as the IPublicMethod and readies the image, video
 * and banner ads.
 */
package com.cmcm.arrowio;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cmcm.arrowio.ad.AdsFactory;
import com.cmcm.arrowio.pay.IplPayCallback;
import com.cmcm.arrowio.pay.PayAgentHolder;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startSignsInToXiaomiAndLoadsTheThreeAds() throws Exception {
        AppActivity activity = TestGame.start();

        assertSame(activity, PublicMethodUtil.getInst().getiPublicMethod());
        // After start-up, loginBySDK is expected to send nothing to Unity, because start-up has
        // already signed in.
        PayAgentHolder.createInstance().getThirdPartyPay().loginBySDK(new IplPayCallback());
        assertTrue("already signed in, so no new sign-in", UnityPlayer.messages.isEmpty());
        assertTrue(AdsFactory.isSomeoneReady(0, AdsFactory.TYPE_AD_IMAGE));
        assertTrue(AdsFactory.isSomeoneReady(0, AdsFactory.TYPE_AD_VIDEO));
        assertTrue(AdsFactory.isSomeoneReady(0, AdsFactory.TYPE_AD_BANNER));
    }
}
