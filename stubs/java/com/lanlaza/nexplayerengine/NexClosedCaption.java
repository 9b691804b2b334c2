/*
 * Stand-in for the native video player SDK (com.lanlaza.nexplayerengine), which can't be had
 * here. Only the members that the app uses are written. It decodes and draws nothing.
 */
package com.lanlaza.nexplayerengine;

/**
 * One piece of caption data handed to onTextRenderRender: its text type (17 for CEA-708, 20 and
 * 21 for the CEA-608 channels) and, for CEA-708, the service number and bytes.
 */
public class NexClosedCaption {
    /** The colours a caption's text, background, window and edge can take. */
    public enum CaptionColor {
        WHITE, BLACK, RED, GREEN, BLUE, YELLOW, MAGENTA, CYAN, TRANSPARENT
    }

    public byte[] mCEA708Data;
    public int mCEA708ServiceNO;
    public int mCEA708Len;

    private final int textType;

    public NexClosedCaption(int textType) {
        this.textType = textType;
    }

    public int getTextType() {
        return textType;
    }
}
