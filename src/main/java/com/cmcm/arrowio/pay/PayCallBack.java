package com.cmcm.arrowio.pay;

public interface PayCallBack {

    void onPayCallbackFailed(int status);

    void LoginBackLogic(String ProductId);

    void onPayCallbackSucced(String userId, String productId, String orderId, int payPlatform);
}
