/*
 * Contract for one ad unit: a listener, preparing, a can-show check, and a show that returns a
 * boolean.
 */
package com.cmcm.arrowio.ad.base;

public interface IAds {

    void setListener(IAdListener listener);

    void prepare();

    boolean canShow();

    boolean show();
}
