package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the Xiaomi game SDK's purchase request. */
public class MiBuyInfo {

    private String cpOrderId;
    private String productCode;
    private int count;
    private String cpUserInfo;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    @Override
    public String toString() {
        return "order " + cpOrderId + ", product " + productCode + ", count " + count + ", user " + cpUserInfo;
    }
}
