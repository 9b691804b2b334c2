/*
 * Stand-in for the native video player SDK (com.lanlaza.nexplayerengine), which can't be had
 * here. Only the members that the app uses are written. It decodes and draws nothing.
 */
package com.lanlaza.nexplayerengine;

/** Timed metadata (ID3 tags) passed to onTimedMetaRenderRender; the stand-in reads none. */
public class NexID3TagInformation {
}
