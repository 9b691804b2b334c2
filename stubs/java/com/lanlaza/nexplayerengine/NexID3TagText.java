/*
 * Stand-in for the native video player SDK (com.lanlaza.nexplayerengine), which can't be had
 * here. Only the members that the app uses are written. It decodes and draws nothing.
 */
package com.lanlaza.nexplayerengine;

/** A text field of a timed-metadata tag, as raw bytes. */
public class NexID3TagText {
    private final byte[] textData;

    public NexID3TagText(byte[] textData) {
        this.textData = textData;
    }

    public byte[] getTextData() {
        return textData;
    }
}
