package com.syvovex.qew.stub;

import com.syvovex.qew.engine.playback.httpserver.HttpResponseThread;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for HttpResponseThread's natives (the DRM decoder of a downloaded file, which can't
 * be had here): the "decoded" buffers are the downloaded file's own bytes, read in 64 KB pieces
 * from the thread's file, from the start or from the byte offset asked for; null at its end.
 */
@Implements(HttpResponseThread.class)
public class ShadowHttpResponseThread {

    static final int PIECE = 64 * 1024;

    @RealObject
    private HttpResponseThread real;

    private long position;

    @Implementation
    protected byte[] getNextDecodedBuffer() {
        File file = ReflectionHelpers.getField(real, "mediaFile");
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            if (position >= in.length()) {
                return null;
            }
            byte[] piece = new byte[(int) Math.min(PIECE, in.length() - position)];
            in.seek(position);
            in.readFully(piece);
            position += piece.length;
            return piece;
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected byte[] getOffsetDecodedBuffer(long offset) {
        position = offset;
        return getNextDecodedBuffer();
    }
}
