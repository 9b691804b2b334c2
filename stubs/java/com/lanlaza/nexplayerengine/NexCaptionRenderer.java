/*
 * Stand-in for the native video player SDK (com.lanlaza.nexplayerengine), which can't be had
 * here. Only the members that the app uses are written. It decodes and draws nothing.
 */
package com.lanlaza.nexplayerengine;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.lanlaza.nexplayerengine.NexClosedCaption.CaptionColor;

/**
 * The view that shows CEA-608 captions over the video. The stand-in draws nothing: it keeps the
 * caption last handed to it, and takes the style settings without showing them.
 */
public class NexCaptionRenderer extends View {
    private NexClosedCaption caption;

    public NexCaptionRenderer(Context context, int width, int height) {
        super(context);
    }

    /** The caption to show next. */
    public void SetData(NexClosedCaption caption) {
        this.caption = caption;
    }

    /** Clears the shown caption. */
    public void makeBlankData() {
        caption = null;
    }

    /** Back to the default style. */
    public void initCaptionStyle() {
    }

    public void setRenderArea(int left, int top, int width, int height) {
    }

    public void changeTextSize(float scale) {
    }

    public void setFonts(Typeface english, Typeface multifunction, Typeface symbol, Typeface cjk) {
    }

    public void setFGCaptionColor(CaptionColor color, int alpha) {
    }

    public void setBGCaptionColor(CaptionColor color, int alpha) {
    }

    public void setWindowColor(CaptionColor color, int alpha) {
    }

    public void setRaise(boolean raise) {
    }

    public void setDepressed(boolean depressed) {
    }

    public void setShadow(boolean shadow) {
    }

    public void setShadowWithColor(boolean shadow, CaptionColor color, int alpha) {
    }

    public void setCaptionStroke(CaptionColor color, float width) {
    }

    public void setEmbossSpecular(float specular) {
    }
}
