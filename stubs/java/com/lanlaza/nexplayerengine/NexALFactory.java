/*
 * Stand-in for the native video player SDK (com.lanlaza.nexplayerengine), which can't be had
 * here. Only the members that the app uses are written. It decodes and draws nothing.
 */
package com.lanlaza.nexplayerengine;

import android.content.Context;

/**
 * Chooses and holds the decoders and renderers a player uses. The stand-in has none: init always
 * succeeds and no native decoder can be used.
 */
public class NexALFactory {
    public NexALFactory() {
    }

    public static boolean canUseNativeDecoder(String model, int platformInfo) {
        return false;
    }

    public boolean init(Context context, String model, String renderMode, int logLevel, int colorDepth) {
        return true;
    }

    public void release() {
    }
}
