package com.syvovex.qew.stub;

import com.syvovex.qew.engine.playback.httpserver.ClosedCaption;
import com.syvovex.qew.engine.playback.httpserver.ClosedCaptionManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for ClosedCaptionManager's natives (the native 608 caption extractor, which can't be
 * had here): from the start time given (in 90 kHz units) it hands out one caption frame every two
 * seconds of media time, its text the stand-in device's caption lines (data key "captions",
 * separated by '|') in turn, on row 14; channels 1 to 4 exist.
 */
@Implements(ClosedCaptionManager.class)
public class ShadowClosedCaptionManager {

    private long timeMs;
    private int count;
    public int channel;

    @Implementation
    protected boolean initCcFrame(long start90k, boolean remote) {
        timeMs = start90k / 90;
        return true;
    }

    @Implementation
    protected boolean isGetNextCcFrame() {
        return true;
    }

    @Implementation
    protected ClosedCaption[] getNextCcFrame(ClosedCaption[] frame) {
        String[] lines = StandInDevice.get().get("captions").split("\\|");
        frame[0] = new ClosedCaption(timeMs, lines[count % lines.length], 14, 0);
        count++;
        timeMs += 2000;
        return frame;
    }

    @Implementation
    protected void setCcChannel(int channel) {
        this.channel = channel;
    }

    @Implementation
    public boolean hasCCChannel(int channel) {
        return channel >= 1 && channel <= 4;
    }
}
