/*
 * Gives ad units no-op onCreate, prepare and setListener defaults. Subclasses must still supply
 * canShow and show.
 */
package com.cmcm.arrowio.ad.base;

import android.app.Activity;

public abstract class BaseAds implements IAds {

    public void onCreate(Activity activity) {
    }

    @Override
    public void prepare() {
    }

    @Override
    public void setListener(IAdListener listener) {
    }
}
