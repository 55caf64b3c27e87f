/*
 * Results of a pay agent's login and payment, handed back to the game.
 */
package com.cmcm.arrowio.pay;

public interface PayCallBack {

    void onPayCallbackFailed(int status);

    void LoginBackLogic(String sdkUserData);

    void onPayCallbackSucced(String userId, String productId, String orderId, int payPlatform);
}
