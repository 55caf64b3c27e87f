/*
 * A singleton that forwards a message to a named game object and method in the Unity player
 * through UnityPlayer.UnitySendMessage.
 */
package com.cmcm.arrowio;

import com.unity3d.player.UnityPlayer;

public class NativeUtil {

    private static final NativeUtil sInstance = new NativeUtil();

    public static NativeUtil getInstance() {
        return sInstance;
    }

    public void sendUnityMessage(String gameObject, String method, String message) {
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }
}
