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
 * The view that shows CEA-708 captions over the video. The stand-in draws nothing: it takes the
 * service bytes handed to it and the style settings without showing them.
 */
public class NexEIA708CaptionView extends View {
    private NexEIA708Struct eia708Struct;

    public NexEIA708CaptionView(Context context) {
        super(context);
    }

    public void setEIA708CC(NexEIA708Struct struct) {
        this.eia708Struct = struct;
    }

    /**
     * Takes len bytes of caption data for a service. Returns true when there is data to show,
     * false when data is missing or empty.
     */
    public boolean SetSourceByteStream(int serviceNo, byte[] data, int len) {
        return data != null && len > 0 && len <= data.length;
    }

    public void setDisplayArea(int left, int top, int width, int height) {
    }

    public void setValidateUpdate(boolean validate) {
    }

    public void clearCaptionString() {
    }

    /** Back to the default style. */
    public void initCaptionStyle() {
    }

    public void resetEdgeEffect() {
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

    public void setRaiseWithColor(boolean raise, CaptionColor color, int alpha) {
    }

    public void setDepressedWithColor(boolean depressed, CaptionColor color, int alpha) {
    }

    public void setShadowWithColor(boolean shadow, CaptionColor color, int alpha) {
    }

    public void setCaptionStroke(CaptionColor color, float width) {
    }

    public void setEmbossSpecular(float specular) {
    }
}
