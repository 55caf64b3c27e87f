package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's player: the game is not here, so each message sent to it is
 * printed on one line and kept in {@link #messages} as "gameObject.method message".
 */
public class UnityPlayer {

    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + " " + message;
        System.out.println("Unity <- " + line);
        messages.add(line);
    }
}
