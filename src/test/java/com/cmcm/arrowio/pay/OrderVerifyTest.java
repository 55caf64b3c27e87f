/*
 * Tests order verification against the local PayServer. A registered order gives a payCallBack
 * with status 100, its count and the product. An order the server does not know gives 203 after
 * eleven checks. A closed port or an HTML page each give 202.
 */
package com.cmcm.arrowio.pay;

import static org.junit.Assert.assertEquals;

import com.cmcm.arrowio.TestGame;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import example.arrowpay.PayServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A paid order is verified on the game's pay server; a failed check is retried every 5 s, 10 times. */
@RunWith(RobolectricTestRunner.class)
public class OrderVerifyTest {

    /**
     * Ten retries 5 s apart take about 50 s after the first check, so 60 s leaves room before
     * awaitMessage gives up.
     */
    private static final long RETRIES_MILLIS = 60_000;

    private String payServerPort;

    @Before
    public void startGame() throws Exception {
        TestGame.start();
        // Verify requests reach whatever server the http.proxyPort system property names. The
        // value that TestGame.start leaves is saved here and restored after each test, because two
        // tests point it at other ports.
        payServerPort = System.getProperty("http.proxyPort");
    }

    @After
    public void pointAtThePayServer() {
        System.setProperty("http.proxyPort", payServerPort);
    }

    @Test
    public void paidOrderIsVerifiedAndDelivered() throws Exception {
        XiaomiPay pay = XiaomiPay.getInstance();
        pay.pay("7", "d_60", new IplPayCallback());
        List<MiBuyInfo> buyInfos = MiCommplatform.getInstance().buyInfos;
        // The order id is read from the last purchase request handed to the SDK. It is then
        // registered on the pay server with a count of 60.
        String orderId = buyInfos.get(buyInfos.size() - 1).getCpOrderId();
        PayServer.addOrder(orderId, 60);
        // Cleared so that awaitMessage finds only the verify result and not the message that pay
        // sent earlier.
        UnityPlayer.messages.clear();

        pay.finishPayProcess(0);

        assertEquals("DeviceHelper.payCallBack {\"count\":60,\"status\":100,\"orderId\":\"" + orderId + "\",\"productId\":\"d_60\"}",
                TestGame.awaitMessage("payCallBack", 10_000));
    }

    @Test
    public void orderTheServerDoesNotKnowIsRetriedThenFails203() throws Exception {
        int before = PayServer.orderVerifications.get();

        new IplPayCallback().onPayCallbackSucced("7", "d_60", "unknown-order", 0);

        assertEquals("DeviceHelper.payCallBack {\"msg\":\"\",\"status\":203}", TestGame.awaitMessage("payCallBack", RETRIES_MILLIS));
        // Eleven checks: the first one plus ten retries.
        assertEquals(11, PayServer.orderVerifications.get() - before);
    }

    @Test
    public void noAnswerFromThePayServerIsRetriedThenFails202() throws Exception {
        // Binding port 0 takes a free port, and closing it at once leaves nothing listening there,
        // so each connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }

        new IplPayCallback().onPayCallbackSucced("7", "d_60", "any-order", 0);

        assertEquals("DeviceHelper.payCallBack {\"msg\":\"\",\"status\":202}", TestGame.awaitMessage("payCallBack", RETRIES_MILLIS));
    }

    @Test
    public void answerThatIsNotJsonFails202() throws Exception {
        // A loopback server that answers every path with 200 and an HTML body. It shows that a
        // success status with a body that is not JSON still gives 202.
        HttpServer html = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        html.createContext("/", exchange -> {
            byte[] page = "<html>busy</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        html.start();
        System.setProperty("http.proxyPort", String.valueOf(html.getAddress().getPort()));
        try {
            new IplPayCallback().onPayCallbackSucced("7", "d_60", "any-order", 0);

            assertEquals("DeviceHelper.payCallBack {\"msg\":\"\",\"status\":202}", TestGame.awaitMessage("payCallBack", 10_000));
        } finally {
            // stop(0) closes the server at once, whether or not the assertion passed.
            html.stop(0);
        }
    }
}
