/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the natives
 * of VGDrmContentInfoImpl, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.impl.media.VGDrmContentInfoImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a content info from what its session read from the playlist: the audio (1) and subtitle
 * (2) tracks through setSize and setAudioNameAndLanguage, and the stream bitrates.
 */
@Implements(value = VGDrmContentInfoImpl.class, isInAndroidSdk = false)
public class ShadowVGDrmContentInfoImpl {

    private static final int TRACK_TYPE_AUDIO = 1, TRACK_TYPE_SUBTITLES = 2;

    @RealObject
    private VGDrmContentInfoImpl realInfo;

    @Implementation
    protected void natGetContentLanguages(long sessionId, int streamType) {
        List<String[]> tracks = new ArrayList<>();
        VgcCore core = VgcCore.get();
        synchronized (core) {
            VgcCore.Session s = core.session(sessionId);
            if (s != null && streamType == TRACK_TYPE_AUDIO) {
                tracks.addAll(s.audioTracks);
            } else if (s != null && streamType == TRACK_TYPE_SUBTITLES) {
                tracks.addAll(s.subtitleTracks);
            }
        }
        realInfo.setSize(streamType, tracks.size());
        for (String[] track : tracks) {
            realInfo.setAudioNameAndLanguage(streamType, track[0], track[1]);
        }
    }

    @Implementation
    protected int[] natGetContentBitrates(long sessionId) {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            VgcCore.Session s = core.session(sessionId);
            return s == null ? new int[0] : s.bitrates.clone();
        }
    }
}
