/*
 * Base for a payment channel. Subclasses implement paying, SDK login and the activity lifecycle
 * hooks. Product lookup is shared and goes through the generator passed to
 * setProductInfoGenerator.
 */
package com.cmcm.arrowio.pay;

import android.app.Activity;
import android.content.Intent;

public abstract class PayAgent {

    private AbsProductInfoGenerator mProductInfoGenerator;

    public abstract void pay(String userId, String productId, PayCallBack callBack);

    public abstract void loginBySDK(Object callBack);

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Intent intent);

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void exitGame(Activity activity) {
    }

    public void setProductInfoGenerator(AbsProductInfoGenerator generator) {
        mProductInfoGenerator = generator;
    }

    /**
     * The generator's product for that id, or null when there is no such product.
     */
    public ProductInfo getProductInfo(String productId) {
        // An unset generator also gives null. A set generator finds nothing until its init has
        // filled its map.
        if (mProductInfoGenerator == null)
            return null;
        return mProductInfoGenerator.getProductInfo(productId);
    }
}
