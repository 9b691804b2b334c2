package com.syvovex.qew.stub;

import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.engine.playback.streaming.StreamingInterruptingReason;
import com.syvovex.qew.engine.playback.streaming.StreamingServerThread;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for StreamingServerThread's natives (the engine's native streaming client, which
 * can't be had here): it fetches the variant playlist, playlist and segments of the stand-in
 * device's stream (StandInStream) for the app's own HLS proxy, and asks the device for a live
 * channel's session. A segment past the end answers 404 in the reason.
 */
@Implements(StreamingServerThread.class)
public class ShadowStreamingServerThread {

    @RealObject
    private StreamingServerThread real;

    public static String stopped;

    @Implementation
    public void getLiveStreamingUrl(String stbUuid, String channelId, String resolution, DongleResponse response) {
        response.xml = StandInDevice.get().answer("Stream:live:" + channelId + ";" + resolution + ";0;0;0");
    }

    @Implementation
    protected String getVariantPlaylist(String callerAddress, StreamingInterruptingReason reason) {
        return StandInStream.current == null ? null : StandInStream.response(StandInStream.variantPlaylist(real.uriPrefix));
    }

    @Implementation
    protected String getPlaylist(StreamingInterruptingReason reason) {
        return StandInStream.current == null ? null : StandInStream.response(StandInStream.playlist(real.uriPrefix));
    }

    @Implementation
    protected byte[] getSegmentContent(int segId, StreamingInterruptingReason reason) {
        byte[] data = StandInStream.segment(segId);
        if (data == null) {
            reason.statusCode = 404;
            reason.statusMessage = "Not Found";
        }
        return data;
    }

    @Implementation
    public void streamResume() {
    }

    @Implementation
    public void streamPause(StreamingInterruptingReason reason) {
    }

    @Implementation
    public void streamStop(String uriAddress) {
        // The device serves the session last asked for: a new stream's request comes before the old one's stop.
        stopped = uriAddress;
    }

    @Implementation
    protected int getSegmentHeaderSize() {
        return StandInStream.header().length();
    }

    @Implementation
    protected void httpRequestTermination() {
    }
}
