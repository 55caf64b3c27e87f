/*
 * Base for the holder that hands out the third-party and SMS pay agents and says which of them are
 * supported.
 */
package com.cmcm.arrowio.pay;

public abstract class AbsPayAgentHolder {

    public abstract PayAgent getThirdPartyPay();

    public abstract void generateProductInfo();

    public abstract PayAgent getSMSPay();

    public abstract boolean isSupportMobilePay();

    public abstract boolean isSupportThirdPartyPay();
}
