// Stand-in for the Unity engine's UnityPlayer (com.unity3d.player): prints each message the game would receive and keeps it.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores and prints messages; Unity instead delivers them to game scripts.
 */
public class UnityPlayer {

    /**
     * Every message sent to the game, in order, as {object, method, message}; the example and tests read it.
     */
    public static final List<String[]> received = Collections.synchronizedList(new ArrayList<>());

    public static void UnitySendMessage(String object, String method, String message) {
        received.add(new String[]{object, method, message});
        System.out.println("UnitySendMessage " + object + "." + method + " " + message);
    }
}
