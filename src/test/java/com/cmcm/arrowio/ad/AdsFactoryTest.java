/*
 * Drives AdsFactory after a fresh TestGame.start. Each test prepares an ad type and shows an ad by
 * its code. It then checks readiness, reloading, the listener's calls and, for banners, the view
 * added to the activity's content.
 */
package com.cmcm.arrowio.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cmcm.arrowio.AppActivity;
import com.cmcm.arrowio.TestGame;
import com.cmcm.arrowio.ad.base.IAdListener;
import com.vivatb.sdk.interstitial.TBVivaInterstitial;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsFactoryTest {

    private final List<Boolean> completed = new ArrayList<>();
    /**
     * Each onVideoCompleted call appends its flag, so the list holds every result in call order.
     */
    private final IAdListener listener = completed::add;
    private AppActivity activity;

    @Before
    public void startGame() throws Exception {
        activity = TestGame.start();
    }

    @Test
    public void interstitialShowsAndTheNextLoadsAfterClose() {
        AdsFactory.prepareAd(2);
        assertTrue(AdsFactory.isSomeoneReady(0, 2));
        // Keeps the interstitial that is about to be shown. After show, the test checks that it is
        // spent and that a different, ready one has replaced it.
        TBVivaInterstitial shown = XiaomiAd.getInstance().mInterstitialAdnew;

        AdsFactory.getAdInstance(2011, listener).show();

        assertFalse(shown.isReady());
        assertNotSame(shown, XiaomiAd.getInstance().mInterstitialAdnew);
        assertTrue(XiaomiAd.getInstance().mInterstitialAdnew.isReady());
    }

    @Test
    public void rewardedVideoRewardsTheGameAndReloadsAfterClose() {
        AdsFactory.prepareAd(1);
        assertTrue(AdsFactory.isSomeoneReady(0, 1));

        AdsFactory.getAdInstance(1001, listener).show();

        // Exactly one callback is expected, with false.
        assertEquals(Collections.singletonList(false), completed);
        assertTrue(XiaomiVideoAd.getInstance().mAdRewardVideoNew.isReady());
    }

    @Test
    public void bannerShowsAtTheTopAndOnlyCloseBanner5RemovesItAndLoadsTheNext() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        AdsFactory.prepareAd(5);
        assertTrue(AdsFactory.isSomeoneReady(0, 5));

        AdsFactory.getAdInstance(5001, listener).show();

        assertEquals(1, content.getChildCount());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams();
        // The banner is expected to be 500 by 200, gravity TOP, in the content FrameLayout.
        assertEquals(500, params.width);
        assertEquals(200, params.height);
        assertEquals(Gravity.TOP, params.gravity);
        // Closing by the ad code 5001 leaves the banner in place. Only the type number 5 removes
        // it, and after that a new banner is ready.
        AdsFactory.closeBanner(5001);
        assertEquals(1, content.getChildCount());
        AdsFactory.closeBanner(5);
        assertEquals(0, content.getChildCount());
        assertTrue(AdsFactory.isSomeoneReady(0, 5));
    }

    @Test
    public void bannerShownAgainAfterAReloadReplacesTheFirstAndCloseLeavesNone() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is shown once before any prepareAd and again after a reload. The content must
        // still hold one banner, not two.
        AdsFactory.getAdInstance(5001, listener).show();
        AdsFactory.prepareAd(5);

        AdsFactory.getAdInstance(5001, listener).show();

        assertEquals(1, content.getChildCount());
        AdsFactory.closeBanner(5);
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void adCodesMapToTheirTypesAndOtherCodesToNothing() {
        // Codes come back in this order: interstitial 2011, video 1001, banner 5001.
        assertArrayEquals(new Integer[] {2011, 1001, 5001}, AdsFactory.getCloudKey());
        assertEquals(2, AdsFactory.getADTyle(2011));
        assertEquals(1, AdsFactory.getADTyle(1001));
        assertEquals(5, AdsFactory.getADTyle(5001));
        // 2 is a type, not a code, so no instance is returned. Type 3 has no unit, so nothing is
        // ready.
        assertNull(AdsFactory.getAdInstance(2, listener));
        assertFalse(AdsFactory.isSomeoneReady(0, 3));
    }
}
