/*
 * Stand-in for the native video player SDK (com.lanlaza.nexplayerengine), which can't be had
 * here. Only the members that the app uses are written. It decodes and draws nothing.
 */
package com.lanlaza.nexplayerengine;

/**
 * What the player knows about the open content. The stand-in fills in only the length, and
 * that the content can be paused and sought; it has no streams.
 */
public class NexContentInformation {
    public int mMediaType;
    public int mMediaDuration;
    public int mVideoCodec;
    public int mVideoWidth;
    public int mVideoHeight;
    public int mAudioCodec;
    public int mAudioSamplingRate;
    public int mAudioNumOfChannel;
    public int mIsPausable;
    public int mIsSeekable;
    public int mStreamNum;
    public int mCurrAudioStreamID;
    public int mCurrVideoStreamID;
    public NexStreamInformation[] mArrStreamInformation = new NexStreamInformation[0];

    /** One stream of the content. */
    public static class NexStreamInformation {
        public int mID;
        public int mType;
        public NexID3TagText mName;
        public NexID3TagText mLanguage;
        public int mCurrTrackID;
        public int mCurrCustomAttrID;
        public int mAttrCount;
        public int mTrackCount;
        public NexCustomAttribInformation[] mArrCustomAttribInformation = new NexCustomAttribInformation[0];
        public NexTrackInformation[] mArrTrackInformation = new NexTrackInformation[0];
    }

    /** A named attribute of a stream. */
    public static class NexCustomAttribInformation {
        public int mID;
        public NexID3TagText mName;
        public NexID3TagText mValue;
    }

    /** One track of a stream. */
    public static class NexTrackInformation {
        public int mTrackID;
        public int mCustomAttribID;
        public int mBandWidth;
        public int mType;
    }
}
