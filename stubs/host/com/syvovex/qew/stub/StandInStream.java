package com.syvovex.qew.stub;

import java.nio.charset.StandardCharsets;

/**
 * The stand-in home media device's HLS stream of one recording or live channel: the session
 * answer to the "Stream:" command, its variant and media playlists (10-second segments over the
 * recording's duration; a live channel's list has no end) and each of them as the device sends it
 * (an HTTP header, then the list or a few MPEG-TS packets whose bytes come from the recording id and segment).
 */
public final class StandInStream {

    public static final int SEGMENT_SECONDS = 10;
    public static final int PACKETS = 4;

    /** The recording (or "live:" + channel) the device streams now, or null. */
    static String current;

    private StandInStream() {
    }

    /** The session answer to "Stream:id;resolution;0;0;0", or an error for an unknown recording. */
    static String session(StandInDevice device, String args) {
        String id = args.split(";")[0];
        if (!device.recordings().contains(id) && !id.startsWith("live:")) {
            return "<NCK errorCode=\"110\" message=\"no such recording\"/>";
        }
        // A live channel streams only when the device tunes it (data `channels`, number:name).
        if (id.startsWith("live:") && device.list("channels").stream().noneMatch(channel -> channel.startsWith(id.substring(5) + ":"))) {
            return "<NCK errorCode=\"110\" message=\"no such channel\"/>";
        }
        current = id;
        return "<port number=\"" + device.get("device.streamPort") + "\"/><URI path=\"/stream/vplaylist.m3u8\"/>"
                + "<Bookmark position=\"0\"/><Session inprogress=\"" + id.startsWith("live:") + "\"/>";
    }

    /** A playlist as the device answers it: an HTTP header, then the list. */
    static String response(String list) {
        return "HTTP/1.0 200 OK\nContent-Type: application/vnd.apple.mpegurl\nContent-Length: " + list.length() + "\n\n" + list;
    }

    static String variantPlaylist(String prefix) {
        return "#EXTM3U\n#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=1200000\n/stream/playlist.m3u8" + prefix + "\n";
    }

    /** The media playlist: its content lines carry the session prefix and the segment id. */
    static String playlist(String prefix) {
        boolean live = current.startsWith("live:");
        int count = live ? 3 : segments();
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS + "\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int i = 0; i < count; i++) {
            // A live list carries no segment durations: the app reads a zero total as live.
            b.append(live ? "#EXTINF:0,\n" : "#EXTINF:" + SEGMENT_SECONDS + ",\n");
            b.append("/stream/content.ts").append(prefix).append("&segid=").append(i).append('\n');
        }
        if (!live) {
            b.append("#EXT-X-ENDLIST\n");
        }
        return b.toString();
    }

    static int segments() {
        String duration = StandInDevice.get().get("recording." + current + ".duration");
        return Math.max(1, Integer.parseInt(duration.isEmpty() ? "60" : duration) / SEGMENT_SECONDS);
    }

    static String header() {
        return "HTTP/1.0 200 OK\nContent-type: video/MP2T\nContent-Length: " + PACKETS * 188 + "\n\n";
    }

    /** One segment with its header, or null past the end of a recording. */
    static byte[] segment(int id) {
        if (current == null || id < 0 || (!current.startsWith("live:") && id >= segments())) {
            return null;
        }
        byte[] head = header().getBytes(StandardCharsets.US_ASCII);
        byte[] out = new byte[head.length + PACKETS * 188];
        System.arraycopy(head, 0, out, 0, head.length);
        int seed = (current + ":" + id).hashCode();
        for (int p = 0; p < PACKETS; p++) {
            int at = head.length + p * 188;
            out[at] = 0x47;
            for (int i = 1; i < 188; i++) {
                seed = seed * 1103515245 + 12345;
                out[at + i] = (byte) (seed >>> 16);
            }
        }
        return out;
    }
}
