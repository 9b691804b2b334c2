/*
 * Stand-in for the native video player SDK (com.lanlaza.nexplayerengine), which can't be had
 * here. Only the members that the app uses are written. It decodes and draws nothing.
 */
package com.lanlaza.nexplayerengine;

import android.os.Build;

/** The platform the player runs on. */
public class NexSystemInfo {
    /** The platform's API level. */
    public static int getPlatformInfo() {
        return Build.VERSION.SDK_INT;
    }
}
