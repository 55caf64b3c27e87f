/*
 * Picks the payment agents for this build through one shared instance, created by a nested holder
 * class the first time createInstance runs. Third-party payment goes to the XiaomiPay singleton,
 * SMS pay is null and mobile pay is reported unsupported.
 */
package com.cmcm.arrowio.pay;

public class PayAgentHolder extends AbsPayAgentHolder {

    static final class Holder {

        public static final AbsPayAgentHolder Instance = new PayAgentHolder();
    }

    public static AbsPayAgentHolder createInstance() {
        return Holder.Instance;
    }

    @Override
    public PayAgent getThirdPartyPay() {
        return XiaomiPay.getInstance();
    }

    @Override
    public void generateProductInfo() {
    }

    @Override
    public PayAgent getSMSPay() {
        return null;
    }

    @Override
    public boolean isSupportMobilePay() {
        return false;
    }

    @Override
    public boolean isSupportThirdPartyPay() {
        return true;
    }
}
