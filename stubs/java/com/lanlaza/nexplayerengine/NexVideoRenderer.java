/*
 * Stand-in for the native video player SDK (com.lanlaza.nexplayerengine), which can't be had
 * here. Only the members that the app uses are written. It decodes and draws nothing.
 */
package com.lanlaza.nexplayerengine;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view a player's video is shown in, placed in a layout. The stand-in draws nothing: it keeps
 * the player and listeners it is given, and has no video size until a frame is decoded, which
 * never happens here.
 */
public class NexVideoRenderer extends View {

    /** Told about the renderer's size and the shown video's size. */
    public interface IListener {
        void onVideoSizeChanged();
        void onDisplayedRectChanged();
        void onSizeChanged();
        void onFirstVideoRenderCreate();
    }

    private static final int COLOR_DEPTH = 4;

    private IListener listener;
    private NexPlayer.IVideoRendererListener postListener;
    private NexPlayer player;
    private int videoWidth;
    private int videoHeight;

    public NexVideoRenderer(Context context) {
        super(context);
    }

    public NexVideoRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    /** The listener that gets the player's video render events after the renderer. */
    public void setPostNexPlayerVideoRendererListener(NexPlayer.IVideoRendererListener listener) {
        this.postListener = listener;
    }

    /** Bytes per pixel of the rendered frames. */
    public int getColorDepth() {
        return COLOR_DEPTH;
    }

    public void setShouldFilterBitmap(boolean filter) {
    }

    /** Binds the renderer to its player. */
    public void init(NexPlayer player) {
        this.player = player;
    }

    /** Where in the view the video is placed. */
    public void setOutputPos(int left, int top, int width, int height) {
    }

    public void clearCanvas() {
    }

    /** The size of the video, 0 by 0 while no frame has been decoded. */
    public void getVideoSize(Point size) {
        size.x = videoWidth;
        size.y = videoHeight;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeChanged();
        }
    }
}
