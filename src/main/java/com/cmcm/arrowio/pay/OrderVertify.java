/*
 * Verifies an order on the pay server. Each call starts its own thread and sends one GET to the
 * verify URL with the caller's name=value query, each value URL-encoded. The outcome is posted to
 * the caller's Handler, which delivers it on that handler's looper.
 */
package com.cmcm.arrowio.pay;

import android.os.Handler;
import android.os.Message;

import com.cmcm.arrowio.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Verifies a paid order on the game's pay server. Answers on the handler: 13 with the body when
 * the server answers, 3 for another HTTP status, 21 when the request fails.
 */
public class OrderVertify {

    private static final String URL_ORDER_VERIFY = XiaomiPay.URL_TOP + "/pay/order/verify?";

    private static final OrderVertify sInstance = new OrderVertify();

    public static OrderVertify getInstance() {
        return sInstance;
    }

    public void httpGetRequestRepairOrdid(final String params, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The message starts as 21, so an IOException anywhere below still ends in the
                // failure message. That covers encodeQuery, opening the connection and reading the
                // body.
                Message msg = handler.obtainMessage(21);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(URL_ORDER_VERIFY + encodeQuery(params)).openConnection();
                    // Without these, HttpURLConnection's default of zero would wait without limit
                    // for a server that never answers.
                    conn.setConnectTimeout(XiaomiPay.SOCKET_TIMEOUT);
                    conn.setReadTimeout(XiaomiPay.SOCKET_TIMEOUT);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = conn.getInputStream()) {
                            msg.obj = new String(in.readAllBytes(), "UTF-8");
                        }
                        msg.what = 13;
                    } else {
                        msg.what = 3;
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    LogUtil.d("order verify failed: " + e);
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Keeps each name and its '=' as given and encodes only the value, so "orderId=a b&sign=x/y"
     * gives "orderId=a+b&sign=x%2Fy". A pair without '=' has eq -1, so the whole pair is encoded.
     * A value that holds '&' is cut into a new pair.
     */
    private static String encodeQuery(String params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            if (query.length() > 0)
                query.append('&');
            query.append(pair, 0, eq + 1).append(URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
        }
        return query.toString();
    }
}
