package com.solvolia.vgdrm.impl.media;

import com.solvolia.vgdrm.api.media.VGDrmAudioInfo;
import com.solvolia.vgdrm.api.media.VGDrmContentInfo;
import com.solvolia.vgdrm.api.media.VGDrmStreamInfo;
import com.solvolia.vgdrm.api.media.VGDrmSubtitleInfo;

/**
 * Holds the audio, subtitle and bitrate lists of one content query. Each array stays null until a
 * non-zero size is set for it, and the getters return null in that case.
 */
public class VGDrmContentInfoImpl implements VGDrmContentInfo {

    private static final String CLASS_NAME = VGDrmContentInfoImpl.class.getSimpleName();

    private int    audioInfoIndex    = 0;
    private int    subtitleInfoIndex = 0;
    /**
     * Track type codes: 0 video, 1 audio, 2 subtitles, 3 closed captions. Only audio and subtitles
     * have arrays here.
     */
    private int    TRACK_TYPE_VIDEO  = 0;
    private int    TRACK_TYPE_AUDIO  = 1;
    private int    TRACK_TYPE_SUBTITLES = 2;
    private int    TRACK_TYPE_CC = 3;

    private VGDrmAudioInfo[]    audioInfoArray    = null;
    private VGDrmSubtitleInfo[] subtitleInfoArray = null;
    private VGDrmStreamInfo[]   streamInfoArray   = null;

    /**
     * Gets a list of available stream bitrates
     *
     * @return Array of VGDrmStreamInfo if supported/available or null
     *
     * @see VGDrmStreamInfo
     */
    @Override
    public VGDrmStreamInfo[] getStreamInfo() {
        return streamInfoArray;
    }

    /**
     * Gets a list of available content audio tracks with title
     *
     * @return Array of VGDrmAudioInfo if supported/available or null
     *
     * @see VGDrmAudioInfo
     */
    @Override
    public VGDrmAudioInfo[] getAudioInfo() {
        return audioInfoArray;
    }


    /**
     * Gets a list of available content subtitle tracks with tracks title
     *
     * @return Array of VGDrmSubtitleInfo if supported/available or null
     *
     * @see VGDrmSubtitleInfo
     */
    @Override
    public VGDrmSubtitleInfo[] getSubtitleInfo() {
        return subtitleInfoArray;
    }

    /**
     * Set size of array of audio or subtitles
     *
     * @param trackType the track type
     * @param size      the new size
     *
     */
    public void setSize(int trackType, int size) {

        // A zero size leaves the array null rather than empty. Any type other than audio or
        // subtitles is ignored.
        if (size == 0) {
            return;
        }

        if (trackType == TRACK_TYPE_AUDIO) {
            audioInfoArray = new VGDrmAudioInfo[size];
        }

        if (trackType == TRACK_TYPE_SUBTITLES) {
            subtitleInfoArray = new VGDrmSubtitleInfo[size];
        }
    }

    /**
     * Add new audio or subtitle info
     *
     * @param trackType the track type
     * @param title     the new title
     * @param language  the language
     *
     */

    public void setAudioNameAndLanguage(int trackType, String title, String language) {

        // Null or empty titles are dropped and do not advance the index. Call setSize for the type
        // first. At most size titles fit, and the next one overflows the array.
        if (title == null || title.length() == 0) {
            return;
        }

        if (trackType == TRACK_TYPE_AUDIO) {
            VGDrmAudioInfoImpl audioInfo = new VGDrmAudioInfoImpl(title, language);
            audioInfoArray[audioInfoIndex++] = audioInfo;
        }

        if (trackType == TRACK_TYPE_SUBTITLES) {
            VGDrmSubtitleInfoImpl subtitleInfo = new VGDrmSubtitleInfoImpl(title, language);
            subtitleInfoArray[subtitleInfoIndex++] = subtitleInfo;
        }
    }

    private void setBitrates(int[] bitrates) {
        int size = bitrates.length;
        if ( size == 0 ) {
            return;
        }

        // One entry per bitrate, in native order. For example, {800000, 1500000} yields two stream
        // infos. An empty result leaves the array null.
        streamInfoArray = new VGDrmStreamInfo[size];
        VGDrmStreamInfoImpl streamInfo;
        for ( int i=0; i<size; i++ ) {
            streamInfo = new VGDrmStreamInfoImpl(bitrates[i]);
            streamInfoArray[i] = streamInfo;
        }
    }

    /**
     * populate content info self.
     *
     * @param sessionId the viewing session handle
     */

    void populateSelf(long sessionId) {

        // Fills audio, then subtitles, then bitrates, all read from the same session handle.
        natGetContentLanguages(sessionId, TRACK_TYPE_AUDIO);
        natGetContentLanguages(sessionId, TRACK_TYPE_SUBTITLES);
        setBitrates(natGetContentBitrates(sessionId));

    }

    public native void natGetContentLanguages(long sessionId, int streamType);
    public native int[] natGetContentBitrates(long sessionId);

}
