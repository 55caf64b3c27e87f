/*
 * Tests XiaomiPay's login, pay, PayLogicNew and exit paths after a fresh TestGame.start. Purchase
 * requests that reach the SDK are read from MiCommplatform's buyInfos. Messages that reach the
 * game are read from UnityPlayer.messages.
 */
package com.cmcm.arrowio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.cmcm.arrowio.AppActivity;
import com.cmcm.arrowio.TestGame;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XiaomiPayTest {

    /**
     * These are the exact strings the game receives. pay is expected to send UNPAID right after
     * each purchase request.
     */
    private static final String UNPAID = "DeviceHelper.payCallBack {\"msg\":\"\",\"status\":204}";
    private static final String FAILED = "DeviceHelper.payCallBack {\"msg\":\"\",\"status\":200}";

    private AppActivity activity;
    private XiaomiPay pay;
    private List<MiBuyInfo> buyInfos;

    @Before
    public void startGame() throws Exception {
        activity = TestGame.start();
        pay = XiaomiPay.getInstance();
        buyInfos = MiCommplatform.getInstance().buyInfos;
    }

    @Test
    public void loginBySDKSignsInAndSendsTheSessionAndUid() {
        // Finishes a login with code -18004 and then clears the messages, so only the message from
        // loginBySDK is counted.
        pay.finishLoginProcess(-18004, null);
        UnityPlayer.messages.clear();

        pay.loginBySDK(new IplPayCallback());

        assertEquals(1, UnityPlayer.messages.size());
        // The text after the prefix is split on spaces into two words, and isSessionOf takes them
        // in reverse order.
        String[] sessionUid = UnityPlayer.messages.get(0).substring("DeviceHelper.getSDKUserData ".length()).split(" ");
        assertTrue(MiCommplatform.getInstance().isSessionOf(sessionUid[1], sessionUid[0]));
    }

    @Test
    public void payAsksXiaomiForTheProductWithANewOrderAndPassesOnUnpaid() {
        pay.pay("7", "d_60", new IplPayCallback());
        pay.pay("7", "d_60", new IplPayCallback());

        // Two calls give two requests with different order ids. Each carries the product code,
        // count 1 and getUserData's JSON for user 7.
        assertEquals(2, buyInfos.size());
        assertEquals("d_60", buyInfos.get(0).getProductCode());
        assertNotEquals(buyInfos.get(0).getCpOrderId(), buyInfos.get(1).getCpOrderId());
        assertTrue(buyInfos.get(0).toString().endsWith("count 1, user {\"userId\":\"7\",\"productId\":\"d_60\"}"));
        assertEquals(Arrays.asList(UNPAID, UNPAID), UnityPlayer.messages);
    }

    @Test
    public void unknownProductSendsNothingToXiaomi() {
        pay.pay("7", "nope", new IplPayCallback());

        // An id that is not in the catalogue is expected to stop before the SDK and send the game
        // nothing, not even a failure.
        assertTrue(buyInfos.isEmpty());
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void payLogicNewPaysOnceThePayServerAcceptsTheSession() {
        pay.pay("7", "d_60", new IplPayCallback());
        // Cleared so that only the request from PayLogicNew is counted.
        buyInfos.clear();

        pay.PayLogicNew();

        assertEquals(1, buyInfos.size());
        assertEquals("d_60", buyInfos.get(0).getProductCode());
    }

    @Test
    public void payLogicNewWithASessionXiaomiDidNotIssueFails200() {
        pay.pay("7", "d_60", new IplPayCallback());
        // A login result with an account id and session that the SDK never issued. PayLogicNew is
        // then expected to send no request and send FAILED.
        pay.finishLoginProcess(0, new MiAccountInfo("42", "forged"));
        buyInfos.clear();
        UnityPlayer.messages.clear();

        pay.PayLogicNew();

        assertTrue(buyInfos.isEmpty());
        assertEquals(Collections.singletonList(FAILED), UnityPlayer.messages);
    }

    @Test
    public void failedSignInAndFailedPayTellTheWaitingCallback200() {
        pay.pay("7", "d_60", new IplPayCallback());
        UnityPlayer.messages.clear();

        // Three failures are expected to each send one FAILED to the callback from the earlier
        // pay: login code -18006, which also shows this toast, then login -1, then pay -1.
        pay.finishLoginProcess(-18006, null);
        assertEquals("小米登陆失败", ShadowToast.getTextOfLatestToast());
        pay.finishLoginProcess(-1, null);
        pay.finishPayProcess(-1);

        assertEquals(Arrays.asList(FAILED, FAILED, FAILED), UnityPlayer.messages);
    }

    @Test
    public void exitGameEndsTheProcessWhenThePlayerConfirms() {
        pay.exitGame(activity);

        // ShadowProcess records the kill instead of ending the JVM, so the test keeps running and
        // can check it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void xiaomiPaySellsTheCatalogue() {
        AbsPayAgentHolder holder = PayAgentHolder.createInstance();
        assertTrue(holder.getThirdPartyPay() instanceof XiaomiPay);
        // Every id in this list must resolve to a product, while TEST_PRODUCT_ID must not.
        for (String productId : new String[] {"d_60", "d_188", "d_315", "d_715", "d_1346", "d_3478", "d_7168",
                "d_w6", "d_w30", "d_b30", "d_g30", "d_l30", "christmas_hero_2", "nyear_hero_1", "yiyuan_activity",
                "christmas_hero_3", "nyear_hero_2", "gold_skins_trial_card", "first_recharge"}) {
            assertNotNull(productId, holder.getThirdPartyPay().getProductInfo(productId));
        }
        assertNull(holder.getThirdPartyPay().getProductInfo(XiaomiPay.TEST_PRODUCT_ID));
    }
}
