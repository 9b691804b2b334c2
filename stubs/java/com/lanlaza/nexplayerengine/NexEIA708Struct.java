/*
 * Stand-in for the native video player SDK (com.lanlaza.nexplayerengine), which can't be had
 * here. Only the members that the app uses are written. It decodes and draws nothing.
 */
package com.lanlaza.nexplayerengine;

/** Holds the state of the EIA-708 caption decoding behind a NexEIA708CaptionView. */
public class NexEIA708Struct {
    public NexEIA708Struct() {
    }
}
