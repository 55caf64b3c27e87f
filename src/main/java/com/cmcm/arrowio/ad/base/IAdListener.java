/*
 * Callback that an ad unit calls with one boolean result for a video ad.
 */
package com.cmcm.arrowio.ad.base;

public interface IAdListener {

    void onVideoCompleted(boolean completed);
}
