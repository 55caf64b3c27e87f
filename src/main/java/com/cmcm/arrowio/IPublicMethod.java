/*
 * Host-side values the activity supplies: device id, channel name and a purchase's user JSON.
 */
package com.cmcm.arrowio;

public interface IPublicMethod {

    String getUUID();

    String getChannelId();

    String getUserData(String userId, String productId);
}
