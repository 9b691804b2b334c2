/*
 * Stand-in for the native video player SDK (com.lanlaza.nexplayerengine), which can't be had
 * here. Only the members that the app uses are written. It decodes and draws nothing.
 */
package com.lanlaza.nexplayerengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SDK's player: it keeps the player states (closed 1, stopped 2, playing 3,
 * paused 4), opens a file, a file: URL or an http(s) URL only to learn its length, and reports
 * each asynchronous command (open, start, stop, seek) to its listener on the main looper. stop and
 * close change the state at once, since callers poll it.
 */
public class NexPlayer {

    public static final int NEXPLAYER_STATE_PLAY = 3;
    public static final int NEXPLAYER_STATE_PAUSE = 4;

    private static final int NEXPLAYER_STATE_CLOSED = 1;
    private static final int NEXPLAYER_STATE_STOP = 2;

    // command ids reported through onAsyncCmdComplete, as the screens compare them
    private static final int CMD_OPEN_LOCAL = 1;
    private static final int CMD_OPEN_STREAMING = 2;
    private static final int CMD_START_LOCAL = 5;
    private static final int CMD_START_STREAMING = 6;
    private static final int CMD_STOP = 8;
    private static final int CMD_SEEK = 11;

    // getContentInfoInt index of the media duration
    private static final int CONTENT_INFO_INDEX_MEDIA_DURATION = 1;

    private static final String PLAYLIST_TAG = "#EXTM3U";

    /** Player properties that the app sets and reads. */
    public enum NexProperty {
        ALWAYS_BUFFERING,
        AV_SYNC_OFFSET,
        DATA_INACTIVITY_TIMEOUT,
        ENABLE_CEA708,
        ENABLE_TRACKDOWN,
        HLS_RUNMODE,
        IGNORE_ABNORMAL_SEGMENT_TIMESTAMP,
        IGNORE_CARRIAGERETURN_WHEN_RECEIVE_ROLLUP,
        INITIAL_BUFFERING_DURATION,
        LOG_LEVEL,
        MAX_BW,
        OPEN_MEDIA_FILE_FROM_SPECIFIED_TS,
        PREFER_AV,
        PREFER_BANDWIDTH,
        RE_BUFFERING_DURATION,
        SOCKET_CONNECTION_TIMEOUT,
        START_NEARESTBW,
        START_WITH_AV,
        TIMESTAMP_DIFFERENCE_VDISP_SKIP,
        TIMESTAMP_DIFFERENCE_VDISP_WAIT
    }

    /** Error codes that this stand-in reports, each with its integer code and category. */
    public enum NexErrorCode {
        NONE(0x0, "NO_ERROR"),
        UNKNOWN(0x1, "GENERAL"),
        INVALID_PARAMETER(0x2, "API_FAIL"),
        INVALID_STATE(0x3, "API_FAIL"),
        NOT_SUPPORT_MEDIA(0x4, "CONTENT_ERROR"),
        FILE_OPERATION(0x5, "SYSTEM");

        private final int code;
        private final String category;

        NexErrorCode(int code, String category) {
            this.code = code;
            this.category = category;
        }

        public int getIntegerCode() {
            return code;
        }

        public String getCategory() {
            return category;
        }

        /** The error with this integer code; UNKNOWN for any code this stand-in doesn't have. */
        public static NexErrorCode fromIntegerValue(int code) {
            for (NexErrorCode error : values()) {
                if (error.code == code) {
                    return error;
                }
            }
            return UNKNOWN;
        }
    }

    /** Player events. */
    public interface IListener {
        void onEndOfContent(NexPlayer player);
        void onStartVideoTask(NexPlayer player);
        void onStartAudioTask(NexPlayer player);
        void onTime(NexPlayer player, int data);
        void onProgramTime(NexPlayer player, String uri, int programTime);
        void onError(NexPlayer player, NexErrorCode data);
        void onSignalStatusChanged(NexPlayer player, int status, int strength);
        void onStateChanged(NexPlayer player, int prevState, int nextState);
        void onRecordingErr(NexPlayer player, int result);
        void onRecordingEnd(NexPlayer player, int result);
        void onRecording(NexPlayer player, int sec, int size);
        void onTimeshiftErr(NexPlayer player, int result);
        void onTimeshift(NexPlayer player, int sec, int size);
        void onAsyncCmdComplete(NexPlayer player, int command, int asyncResult, int param1, int param2);
        void onRTSPCommandTimeOut(NexPlayer player);
        void onPauseSupervisionTimeOut(NexPlayer player);
        void onDataInactivityTimeOut(NexPlayer player);
        void onBufferingBegin(NexPlayer player);
        void onBufferingEnd(NexPlayer player);
        void onBuffering(NexPlayer player, int percent);
        void onAudioRenderPrepared(NexPlayer player);
        void onAudioRenderCreate(NexPlayer player, int mixerID, int codecType);
        void onAudioRenderDelete(NexPlayer player);
        void onVideoRenderPrepared(NexPlayer player);
        void onVideoRenderCreate(NexPlayer player, int codecType, int frameWidth, Object renderInfo);
        void onVideoRenderDelete(NexPlayer player);
        void onVideoRenderRender(NexPlayer player);
        void onVideoRenderCapture(NexPlayer player, int width, int height, int timestamp, Object frameData);
        void onTextRenderInit(NexPlayer player, int display_number);
        void onTextRenderRender(NexPlayer player, int display_number, NexClosedCaption caption);
        void onTimedMetaRenderRender(NexPlayer player, NexID3TagInformation caption);
        void onStatusReport(NexPlayer player, int timeStamp, int curFPS);
        void onDownloaderError(NexPlayer player, int errorCode, int errorSubCode);
        void onDownloaderAsyncCmdComplete(NexPlayer player, int cmdId, int errorCode, int errorSubCode);
        void onDownloaderEventBegin(NexPlayer player, int errorCode, int errorSubCode);
        void onDownloaderEventProgress(NexPlayer player, int nProgressType, int paramID, long param1, long param2);
        void onDownloaderEventComplete(NexPlayer player, int errorCode);
        void onDownloaderEventState(NexPlayer player, int curState, int prevState);
        void onPictureTimingInfo(NexPlayer player, NexPictureTimingInfo[] timingInfo);
        void onHTTPResponse(NexPlayer player, String str);
        void onHTTPRequest(NexPlayer player, String str);
        String onModifyHttpRequest(NexPlayer player, int typeError, Object object);
    }

    /** Told when the player is released. */
    public interface IReleaseListener {
        void onPlayerRelease(NexPlayer player);
    }

    /** Video render events, passed on by the video renderer after the player's own handling. */
    public interface IVideoRendererListener {
        void onVideoRenderPrepared(NexPlayer player);
        void onVideoRenderCreate(NexPlayer player, int width, int height, Object renderInfo);
        void onVideoRenderDelete(NexPlayer player);
        void onVideoRenderRender(NexPlayer player);
        void onVideoRenderCapture(NexPlayer player, int width, int height, int timestamp, Object frameData);
    }

    private final NexEventForwarder forwarder = new NexEventForwarder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<NexProperty, Integer> properties = new EnumMap<NexProperty, Integer>(NexProperty.class);
    private final Map<Integer, Integer> numberedProperties = new HashMap<Integer, Integer>();

    private IListener listener;
    private NexALFactory alFactory;
    private boolean initialized;
    private volatile int state = NEXPLAYER_STATE_CLOSED;
    private boolean streaming;
    private int position;
    // counts closes, so an open that completes after a close is dropped
    private int openSerial;
    private NexContentInformation contentInfo = new NexContentInformation();

    public NexPlayer() {
    }

    /** Parts 0 to 3 of the version number; the stand-in reports 0.0.0.0. */
    public int getVersion(int part) {
        return 0;
    }

    /** The one listener that gets the player's events; it replaces the one set before. */
    public void setListener(IListener listener) {
        if (this.listener != null) {
            forwarder.removeListener(this.listener);
        }
        this.listener = listener;
        forwarder.addListener(listener);
    }

    public void setNexALFactory(NexALFactory factory) {
        this.alFactory = factory;
    }

    public boolean init(Context context, int logLevel) {
        initialized = true;
        return true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int setProperty(NexProperty property, int value) {
        properties.put(property, value);
        return 0;
    }

    /** The value last set for the property, or 0. */
    public int getProperty(NexProperty property) {
        Integer value = properties.get(property);
        return value == null ? 0 : value;
    }

    /** Sets a property given by its numeric id. */
    public int setProperties(int id, int value) {
        numberedProperties.put(id, value);
        return 0;
    }

    public void setCEA608CaptionChannel(int channel) {
    }

    public void setDebugLogs(int codecLevel, int rendererLevel, int protocolLevel) {
    }

    public void setVolume(float volume) {
    }

    public int getState() {
        return state;
    }

    /**
     * Opens the content at path (a file path, a file: URL or an http(s) URL). Returns 0 when the
     * request is taken, or an error code when the player is not closed or no path is given. The
     * content is read on a worker thread and the open command is then reported on the main looper:
     * with 0 (the player is then stopped and the content information holds its length), or with
     * FILE_OPERATION when it can't be read, or NOT_SUPPORT_MEDIA when it is empty.
     */
    public int open(final String path, String smiPath, String externalPDPath, int type, int transportType,
                    int bufferingTime) {
        if (state != NEXPLAYER_STATE_CLOSED) {
            return NexErrorCode.INVALID_STATE.getIntegerCode();
        }
        if (path == null || path.length() == 0) {
            return NexErrorCode.INVALID_PARAMETER.getIntegerCode();
        }
        streaming = path.startsWith("http://") || path.startsWith("https://");
        final int command = streaming ? CMD_OPEN_STREAMING : CMD_OPEN_LOCAL;
        final int serial = openSerial;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final NexContentInformation info = new NexContentInformation();
                int result;
                try {
                    result = measure(path, info);
                } catch (IOException | RuntimeException e) {
                    result = NexErrorCode.FILE_OPERATION.getIntegerCode();
                }
                final int openResult = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (serial != openSerial) {
                            return;
                        }
                        if (openResult == 0) {
                            contentInfo = info;
                            position = 0;
                            state = NEXPLAYER_STATE_STOP;
                        }
                        forwarder.onAsyncCmdComplete(NexPlayer.this, command, openResult, 0, 0);
                    }
                });
            }
        }, "NexPlayer-open").start();
        return 0;
    }

    /**
     * Starts playback at the given position (ms) of opened content. Returns 0 when taken; the
     * player is then playing and the start is reported.
     */
    public int start(int msec) {
        if (state != NEXPLAYER_STATE_STOP) {
            return NexErrorCode.INVALID_STATE.getIntegerCode();
        }
        state = NEXPLAYER_STATE_PLAY;
        position = msec;
        report(streaming ? CMD_START_STREAMING : CMD_START_LOCAL, 0);
        return 0;
    }

    public int pause() {
        if (state != NEXPLAYER_STATE_PLAY) {
            return NexErrorCode.INVALID_STATE.getIntegerCode();
        }
        state = NEXPLAYER_STATE_PAUSE;
        return 0;
    }

    public int resume() {
        if (state != NEXPLAYER_STATE_PAUSE) {
            return NexErrorCode.INVALID_STATE.getIntegerCode();
        }
        state = NEXPLAYER_STATE_PLAY;
        return 0;
    }

    /** Moves to the given position (ms) while playing or paused; the seek is reported. */
    public int seek(int msec) {
        if (state != NEXPLAYER_STATE_PLAY && state != NEXPLAYER_STATE_PAUSE) {
            return NexErrorCode.INVALID_STATE.getIntegerCode();
        }
        position = msec;
        report(CMD_SEEK, 0);
        return 0;
    }

    /** Stops playing or paused playback at once (the player is then stopped); the stop is reported. */
    public int stop() {
        if (state != NEXPLAYER_STATE_PLAY && state != NEXPLAYER_STATE_PAUSE) {
            return NexErrorCode.INVALID_STATE.getIntegerCode();
        }
        state = NEXPLAYER_STATE_STOP;
        position = 0;
        report(CMD_STOP, 0);
        return 0;
    }

    /** Closes the content at once; the player is then closed. */
    public int close() {
        openSerial++;
        state = NEXPLAYER_STATE_CLOSED;
        contentInfo = new NexContentInformation();
        position = 0;
        return 0;
    }

    /** Closes the player and tells the release listeners. */
    public void release() {
        close();
        initialized = false;
        forwarder.onPlayerRelease(this);
    }

    /** From 0 to the content length, or null when nothing is open. */
    public long[] getSeekableRangeInfo() {
        if (state == NEXPLAYER_STATE_CLOSED) {
            return null;
        }
        return new long[] {0, contentInfo.mMediaDuration};
    }

    /** Index 1 is the media duration; the stand-in has no other values. */
    public int getContentInfoInt(int index) {
        if (index == CONTENT_INFO_INDEX_MEDIA_DURATION) {
            return contentInfo.mMediaDuration;
        }
        return 0;
    }

    public NexContentInformation getContentInfo() {
        return contentInfo;
    }

    /** The stand-in renders nothing, so its render mode is 0. */
    public int GetRenderMode() {
        return 0;
    }

    public int DownloaderStop() {
        return 0;
    }

    public int DownloaderClose() {
        return 0;
    }

    private void report(final int command, final int result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                forwarder.onAsyncCmdComplete(NexPlayer.this, command, result, 0, 0);
            }
        });
    }

    /**
     * Reads what path names and fills in its length. A playlist (#EXTM3U) reports the sum of its
     * #EXTINF durations in ms; any other content, which the stand-in can't decode, reports its
     * length in bytes as its length. Returns 0, or NOT_SUPPORT_MEDIA for empty content.
     */
    private static int measure(String path, NexContentInformation info) throws IOException {
        InputStream in;
        long length;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            URLConnection connection = new URL(path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection instanceof HttpURLConnection
                    && ((HttpURLConnection) connection).getResponseCode() >= 400) {
                ((HttpURLConnection) connection).disconnect();
                throw new IOException("HTTP " + ((HttpURLConnection) connection).getResponseCode());
            }
            length = connection.getContentLengthLong();
            in = connection.getInputStream();
        } else {
            File file = new File(path.startsWith("file://") ? path.substring("file://".length()) : path);
            if (!file.isFile() || !file.canRead()) {
                throw new IOException("cannot read " + file);
            }
            length = file.length();
            in = new FileInputStream(file);
        }
        try {
            BufferedInputStream input = new BufferedInputStream(in);
            byte[] head = new byte[PLAYLIST_TAG.length()];
            input.mark(head.length);
            int headLength = 0;
            int count;
            while (headLength < head.length && (count = input.read(head, headLength, head.length - headLength)) > 0) {
                headLength += count;
            }
            if (headLength == 0) {
                return NexErrorCode.NOT_SUPPORT_MEDIA.getIntegerCode();
            }
            long duration;
            if (PLAYLIST_TAG.equals(new String(head, 0, headLength, "US-ASCII"))) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                double seconds = 0;
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.startsWith("#EXTINF:")) {
                        String value = line.substring("#EXTINF:".length());
                        int comma = value.indexOf(',');
                        if (comma >= 0) {
                            value = value.substring(0, comma);
                        }
                        try {
                            seconds += Double.parseDouble(value.trim());
                        } catch (NumberFormatException e) {
                            // a segment without a readable duration adds nothing
                        }
                    }
                }
                duration = Math.round(seconds * 1000);
            } else if (length >= 0) {
                duration = length;
            } else {
                // no length given: count the bytes
                input.reset();
                byte[] buffer = new byte[8192];
                duration = 0;
                while ((count = input.read(buffer)) > 0) {
                    duration += count;
                }
            }
            info.mMediaDuration = (int) Math.min(duration, Integer.MAX_VALUE);
            info.mIsSeekable = 1;
            info.mIsPausable = 1;
            return 0;
        } finally {
            in.close();
        }
    }
}
