package com.cmcm.arrowio.pay;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsProductInfoGenerator {

    private final Map<String, ProductInfo> mProductInfos = new HashMap<>();

    protected abstract String[] getRawProductIDs();

    /**
     * One product for each raw id; the game buys a product by its raw id.
     */
    public void init() {
        for (String rawProductId : getRawProductIDs()) {
            mProductInfos.put(rawProductId, new ProductInfo(rawProductId, rawProductId));
        }
    }

    public ProductInfo getProductInfo(String productId) {
        return mProductInfos.get(productId);
    }
}
