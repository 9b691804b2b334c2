/*
 * Stand-in for the native video player SDK (com.lanlaza.nexplayerengine), which can't be had
 * here. Only the members that the app uses are written. It decodes and draws nothing.
 */
package com.lanlaza.nexplayerengine;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lanlaza.nexplayerengine.NexClosedCaption.CaptionColor;

/**
 * A view, placed in a layout, that previews a caption style on a sample text. The stand-in draws
 * nothing: it keeps the sample text and takes the style settings without showing them.
 */
public class NexCaptionPreview extends View {
    private String previewText;
    private int previewTextSize;

    public NexCaptionPreview(Context context) {
        super(context);
    }

    public NexCaptionPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The sample text and its base size. */
    public void setPreviewText(String text, int textSize) {
        this.previewText = text;
        this.previewTextSize = textSize;
    }

    public void setPreviewTextAlign(int horizontal, int vertical) {
    }

    public void changeFontSize(float scale) {
    }

    public void setFonts(Typeface english, Typeface multifunction, Typeface symbol, Typeface cjk) {
    }

    public void setFGCaptionColor(CaptionColor color, int alpha) {
    }

    public void setBGCaptionColor(CaptionColor color, int alpha) {
    }

    public void setCaptionWindowColor(CaptionColor color, int alpha) {
    }

    /** Clears every edge effect. */
    public void resetEdgeStyle() {
    }

    public void setShadow(boolean shadow, CaptionColor color, int alpha) {
    }

    public void setUniform(boolean uniform) {
    }

    public void setCaptionStroke(CaptionColor color, int alpha, float width) {
    }

    public void setRaisedWithColor(boolean raised, CaptionColor color, int alpha) {
    }

    public void setDepressedWithColor(boolean depressed, CaptionColor color, int alpha) {
    }

    public void setEmbossSpecular(float specular) {
    }
}
