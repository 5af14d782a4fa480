package com.cs.sdk;

import com.unity3d.player.UnityPlayerActivity;

/**
 * Entry activity for the Unity player; adds nothing of its own.
 */
public class CSProxyActivity extends UnityPlayerActivity {

}
