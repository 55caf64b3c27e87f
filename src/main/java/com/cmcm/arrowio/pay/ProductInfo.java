/*
 * Immutable pair of a product id and its raw id. AbsProductInfoGenerator.init builds each one with
 * both ids equal.
 */
package com.cmcm.arrowio.pay;

public class ProductInfo {

    private final String mProductId;

    private final String mRawProductId;

    public ProductInfo(String productId, String rawProductId) {
        mProductId = productId;
        mRawProductId = rawProductId;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getRawProductId() {
        return mRawProductId;
    }
}
